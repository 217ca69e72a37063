/*
 * Shows the home screen's grid of module tiles for the student currently stored in preferences,
 * and lets the user switch to another student. onCreateView opens the private preferences, then
 * initIconAPICall builds a modules-with-badge URL from the stored school, class and student ids
 * plus today's date, and apiCall fetches it with Volley. The response's badge counts are written
 * back to preferences and setIcon turns each module name into a localized tile, appends Help and
 * About Us, and installs a three-column grid whose taps go to onItemClick. Tapping the avatar
 * opens showStudentList; on OK, callApiProfile fetches that student's profile and setValueNew
 * stores it and replaces the screen, so the new fragment reads the new ids. The code shares the
 * preferences file, the "schoolzone" EasyPreference store and the static Functions fields with the
 * host, and needs onAttach to have set activity before onCreateView runs.
 */
package com.lanvaria.schoolzoneint;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Adapter.RecyclerViewAdapter;
import com.lanvaria.schoolzoneint.Bean.DataModel;
import com.lanvaria.schoolzoneint.Bean.ProfileViewParentItem;
import com.lanvaria.schoolzoneint.Bean.SettingProfileItem;
import com.lanvaria.schoolzoneint.Utility.Constant;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.lanvaria.schoolzoneint.Utility.Util;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitClient;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitRequest;
import com.lanvaria.schoolzoneint.asynchronous.LoadingView;
import com.lanvaria.schoolzoneint.callbacks.ResponseListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Headers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Home grid fragment for MainScreen. It builds module tiles from the server's module list,
 * lets the user switch the selected student, and routes tile taps to screens. Much of it
 * dereferences the activity field, so it needs a MainScreen host.
 */
public class ActivityFragmentHomeSecond extends Fragment implements RecyclerViewAdapter.ItemListener {
    /**
     * Callback contract for the host activity. onActivityCreated casts the host to this interface,
     * so a host that does not implement it fails there with a ClassCastException.
     */
    public interface ActivityFragmentHomeSecondListener {
        void onSettingsHomeClicked();
    }

    /**
     * Set from the host in onActivityCreated; it stays null until that lifecycle step has run.
     */
    private ActivityFragmentHomeSecondListener activityFragmentHomeSecondListener;

    /**
     * Static, so every instance of this fragment shares one client. In the code shown it is used
     * for the volunteer check-out post in redirectToDetailVolunteerPage.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();
    /**
     * Static Volley queue, created lazily on the first apiCall and reused by later instances of
     * this fragment.
     */
    private static RequestQueue requestQueue;
    /**
     * Root view inflated in onCreateView. initView looks up the grid inside it, so initView must
     * run after the inflate.
     */
    View itemView;
    /**
     * Private preferences file opened in onCreateView. It holds the ParentProfile JSON, the
     * selected StudentID and ClassID, and the badge counts stored by apiCall. It stays null before
     * onCreateView, so no method that reads it may run earlier.
     */
    private SharedPreferences pref = null;
    private String fees_url = "";

    /**
     * Typed host reference, assigned in onAttach only when the context is a MainScreen. onResume,
     * onCreateView, setIcon and the tile handlers dereference it without a null check.
     */
    MainScreen activity;
    RecyclerView recyclerView;
    /**
     * Raw list of DataModel tiles. setIcon rebuilds it from scratch on each module response and
     * hands it to a new adapter.
     */
    ArrayList arrayList;
    private LinearLayout absentDirectory, busDirectory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Util.setSelectedLang is given the host activity here, before onCreateView inflates the
        // layout.
        super.onCreate(savedInstanceState);
        Util.setSelectedLang(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A host that is not an ActivityFragmentHomeSecondListener throws ClassCastException on
        // this line.
        activityFragmentHomeSecondListener = (ActivityFragmentHomeSecondListener) getActivity();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves activity null, and the later calls that use it would then throw.
        if (context instanceof MainScreen) {
            this.activity = (MainScreen) context;
        }
    }

    @Override
    public void onResume() {
        // This runs each time the fragment comes back to the front, for example after Back from a
        // module screen. It marks the Home tab again and clears the open-module marker that the
        // tile handlers set.
        super.onResume();
        Functions.focusOnHome(((Button) getActivity().findViewById(R.id.tab_btn_home)));
        Functions.current_item = "";

        // The language code comes from the "schoolzone" store with a default of "0". "2" and "1"
        // select localized footer text, and any other value, the default included, uses the
        // English footer. The title is the school name in all three branches.
        if (EasyPreference.with(getActivity(), "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
            activity.setTitle(Functions.getSchoolName(getActivity()), false, false);
            // Footer text for language "2", written as Unicode escapes.
            activity.txtPowered.setText("Brightfield\u09f0 \u09b8\u09cc\u099c\u09a8\u09cd\u09af\u09a4 ");
        } else if (EasyPreference.with(getActivity(), "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
            activity.setTitle(Functions.getSchoolName(getActivity()), false, false);
            // Footer text for language "1", written as Unicode escapes.
            activity.txtPowered.setText("\u0e2a\u0e19\u0e31\u0e1a\u0e2a\u0e19\u0e38\u0e19\u0e42\u0e14\u0e22 Brightfield");
        } else {
            activity.setTitle(Functions.getSchoolName(getActivity()), false, false);
            activity.txtPowered.setText("Powered by Lumentra");
        }

        // The avatar view doubles as the student switcher, so it is made visible again every time
        // the screen resumes.
        activity.tv_student.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters here. The view must exist before initView looks up the grid, and pref
        // must be opened before initIconAPICall reads ClassID and StudentID from it.
        itemView = inflater.inflate(R.layout.activity_fragment_home_second, container, false);
        pref = getActivity().getSharedPreferences("zone.project.com.schoolzoneind.DB", Context.MODE_PRIVATE);

        initView();
        // This only starts an asynchronous request. The grid is filled later in setIcon when the
        // response arrives, so the view returned below is still empty at first.
        initIconAPICall();

        Functions.focusOnHome(((Button) getActivity().findViewById(R.id.tab_btn_home)));
        Functions.current_item = "";

        // Both host views are shown here as well as in onResume, because onCreateView runs before
        // onResume on the first display.
        activity.txtPowered.setVisibility(View.VISIBLE);
        activity.tv_student.setVisibility(View.VISIBLE);

        // initValue must run before the next two lines. They read the first parsed student, so
        // they are skipped when the stored profile yields none.
        initValue();

        if (!students.isEmpty()) {
            // These seed the selection from the first parsed student. The dialog's OK handler
            // overwrites them with the row the user picks.
            schoolIdSelected = students.get(0).getSchoolId();
            studentlIdSelected = students.get(0).getStudentId();
        }

        // Tapping the student avatar in the host's toolbar opens the student chooser dialog.
        activity.tv_student.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStudentList();
            }
        });

        return itemView;
    }

    /**
     * Written in onCreateView and by the dialog's OK button. callApiProfile receives its ids as
     * arguments rather than reading these fields.
     */
    private String schoolIdSelected, studentlIdSelected;
    /**
     * Reassigned on every callApiProfile call. The Retrofit callbacks dismiss whatever instance
     * the field holds when they run.
     */
    private LoadingView load;
    /**
     * Students parsed from the stored ParentProfile, in array order. Dialog row indexes map
     * one-to-one onto this list.
     */
    private List<SettingProfileItem> students;

    /**
     * Expects JSON shaped like {"Students":[{...}]}, and each student object must carry all
     * nineteen keys read below. getString throws on the first missing key, which ends the loop
     * early, but students added before it stay in the list. For example, if the third student
     * lacks RollNumber, the list keeps the first two.
     */
    private void initValue() {
        // An absent profile yields "", which the JSONObject constructor rejects with a
        // JSONException. That exception is caught below and leaves the list empty.
        String strProfileJson = pref.getString("ParentProfile", "");
        // The list is created before the try, so a parse failure leaves an empty list rather than
        // null. onCreateView and showStudentList both call methods on it.
        students = new ArrayList<>();
        try {
            JSONObject jobj = new JSONObject(strProfileJson);
            JSONArray jArray = jobj.getJSONArray("Students");
            students = new ArrayList<>();
            for (int i = 0; i < jArray.length(); i++) {
                SettingProfileItem item = new SettingProfileItem();
                item.setSchoolId(jArray.getJSONObject(i).getString("School_id"));
                item.setSchoolName(jArray.getJSONObject(i).getString("School_Name"));
                item.setFirstName(jArray.getJSONObject(i).getString("FirstName"));
                item.setMiddleName(jArray.getJSONObject(i).getString("MiddleName"));
                item.setLastName(jArray.getJSONObject(i).getString("LastName"));
                item.setFatherName(jArray.getJSONObject(i).getString("FatherName"));
                item.setMotherName(jArray.getJSONObject(i).getString("MotherName"));
                item.setParentMobile(jArray.getJSONObject(i).getString("ParentMobile"));
                item.setParentEmail(jArray.getJSONObject(i).getString("ParentEmail"));
                item.setDob(jArray.getJSONObject(i).getString("DOB"));
                item.setGender(jArray.getJSONObject(i).getString("Gender"));
                item.setProfileImage(jArray.getJSONObject(i).getString("ProfileImage"));
                item.setParentId(jArray.getJSONObject(i).getString("ParentID"));
                item.setClassName(jArray.getJSONObject(i).getString("ClassName"));
                item.setSchoolAddress(jArray.getJSONObject(i).getString("SchoolAddress"));
                item.setSchoolLogo(jArray.getJSONObject(i).getString("SchoolLogo"));
                item.setStudentId(jArray.getJSONObject(i).getString("Student_id"));
                item.setClassId(jArray.getJSONObject(i).getString("Class_Id"));
                item.setRollNo(jArray.getJSONObject(i).getString("RollNumber"));
                students.add(item);
            }
        } catch (Exception e) {
            // Parse errors are only logged. If ParentProfile is missing or lacks "Students", the
            // list stays empty and the loop below has nothing to iterate.
            e.printStackTrace();
        }

        // Only the student whose id matches the stored StudentID, compared ignoring case, gets its
        // image loaded into the avatar. With no match, for example an empty StudentID, the avatar
        // is left as it was. If several entries match, each load is issued and the last one wins.
        String UserPrefStudentId = pref.getString("StudentID", "");
        for (int i = 0; i < students.size(); i++) {
            if (students.get(i).getStudentId().equalsIgnoreCase(UserPrefStudentId)) {
                Glide.with(getActivity()).load(students.get(i).getProfileImage()).diskCacheStrategy(DiskCacheStrategy.SOURCE).crossFade().into(activity.tv_student);
            }
        }
    }

    private void initView() {
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
    }

    /**
     * Builds one row per parsed student and pre-checks the row whose id matches the stored
     * StudentID, or row 0 if none matches. For example, with students id 11 and id 12 and a stored
     * StudentID of "12", val becomes 1 and the dialog opens with the second name checked.
     */
    private void showStudentList() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle(getString(R.string.chse_st));

        HashMap<String, String> vals = new HashMap<String, String>();
        int val = 0;
        String[] strArrName = new String[students.size()];
        String UserPrefStudentId = pref.getString("StudentID", "");
        for (int i = 0; i < students.size(); i++) {
            // The display name is first, middle and last joined by single spaces, so an empty
            // middle name leaves two spaces between the first and last names.
            String strName = students.get(i).getFirstName() + " " + students.get(i).getMiddleName() + " " + students.get(i).getLastName();
            strArrName[i] = strName;
            vals.put(strName, students.get(i).getStudentId());

            if (students.get(i).getStudentId().equalsIgnoreCase(UserPrefStudentId)) {
                val = i;
            }
        }

        // A one-element array lets the anonymous click listener change the checked index, which a
        // captured local could not. It starts at the pre-checked row, so pressing OK without
        // tapping any row keeps the current student.
        final int[] userIDSel = {0};
        userIDSel[0] = val;
        alertDialog.setSingleChoiceItems(strArrName, val, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {

                // Tapping a row only records its index. Nothing is fetched or stored until OK is
                // pressed.
                userIDSel[0] = item;
            }
        });
        alertDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // whichButton is BUTTON_POSITIVE (-1), so whichButton + 1 selects index 0
                schoolIdSelected = students.get(userIDSel[whichButton + 1]).getSchoolId();
                studentlIdSelected = students.get(userIDSel[whichButton + 1]).getStudentId();
                // Fetches the chosen student's profile. The preferences and the screen change only
                // when that response arrives, in setValueNew.
                callApiProfile(students.get(userIDSel[0]).getSchoolId(), students.get(userIDSel[0]).getStudentId());
            }
        });
        // With a null listener, Cancel just closes the dialog and leaves the stored student
        // unchanged.
        alertDialog.setNegativeButton(getString(R.string.cancel), null);
        AlertDialog al = alertDialog.create();
        al.show();
    }

    /**
     * Stores the given student the same way setValueNew does, but never replaces the current
     * fragment. Only the avatar is refreshed.
     */
    private void setRefreshValueNew(ProfileViewParentItem.Students studentSetting) {

        SharedPreferences.Editor editor = pref.edit();
        editor.putString("StudentID", studentSetting.getStudentId());
        editor.putString("ClassID", studentSetting.getClassId());
        editor.putString("ClassName", studentSetting.getClassname());
        editor.putString("FirstName", studentSetting.getFirstname());
        editor.putString("MiddleName", studentSetting.getMiddlename());
        editor.putString("LastName", studentSetting.getLastname());
        editor.putString("ProfileImage", studentSetting.getProfileimage());
        // commit writes synchronously, so the new ids are on disk before this method returns.
        editor.commit();

        // Each EasyPreference chain saves on its own, so these are three separate writes to the
        // "schoolzone" store.
        EasyPreference.with(getActivity(), "schoolzone")
                .addString("school_id", studentSetting.getSchoolId())
                .save();
        EasyPreference.with(getActivity(), "schoolzone")
                .addString("school_name", studentSetting.getSchoolName())
                .save();
        EasyPreference.with(getActivity(), "schoolzone")
                .addString("school_address", studentSetting.getSchooladdress())
                .save();

        Glide.with(getActivity()).load(studentSetting.getProfileimage()).diskCacheStrategy(DiskCacheStrategy.SOURCE).crossFade().into(activity.tv_student);

    }

    private void callApiProfile(String schoolId, String studentId) {

        // Shows a blocking loader that the user cannot cancel. All three callbacks below dismiss
        // it, so it closes whether the call succeeds, errors or fails.
        load = new LoadingView(getActivity());
        load.setCancalabe(false);
        load.showLoading();

        // The query string is appended straight to the base constant without URL encoding. For
        // example, ids "5" and "42" give the base followed by "schoolid=5&studentid=42".
        String url = URLConstants.GET_STUDENT_PROFILE_URL + "schoolid=" + schoolId + "&studentid=" + studentId;
        Log.e("URL", "API CALL " + url);
        Call<ProfileViewParentItem> call = RetrofitClient.getAPIInterface().sendProfileViewParent(url);
        // RetrofitRequest wraps the call with this listener. Nothing is sent until enqueue runs
        // below, and the callbacks arrive later.
        RetrofitRequest<ProfileViewParentItem> retro = new RetrofitRequest<>(call, new ResponseListener<ProfileViewParentItem>() {
            @Override
            public void onResponse(ProfileViewParentItem response, Headers headers) {
                if (response.students != null && response.students.size() > 0) {
                    Log.e("VOLLEY", "---->" + response.students.get(0).getProfileimage());
                }
                load.dismissLoading();
                List<ProfileViewParentItem.Students> tempStudent = response.students;
                // Only the first student in the response is applied. An empty or missing list
                // shows a toast and leaves the stored selection as it was.
                if (tempStudent != null && tempStudent.size() > 0) {
                    setValueNew(tempStudent.get(0));
                } else {
                    Toast.makeText(getActivity(), "Profile Empty", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String error) {
                // Errors and transport failures are only logged. The user sees the loader close
                // with no message, and the stored student is unchanged.
                load.dismissLoading();
                Log.e("respond", "error ---->");
            }

            @Override
            public void onFailure(Throwable t) {
                load.dismissLoading();
                Log.e("respond", "failure ---->");
            }
        });
        retro.enqueue();
    }

    /**
     * Persists the fetched student and then rebuilds the visible screen. The preferences are
     * written first so that the new fragment's onCreateView and initIconAPICall read the new
     * StudentID, ClassID and school_id.
     */
    private void setValueNew(ProfileViewParentItem.Students studentSetting) {

        SharedPreferences.Editor editor = pref.edit();
        editor.putString("StudentID", studentSetting.getStudentId());
        editor.putString("ClassID", studentSetting.getClassId());
        editor.putString("ClassName", studentSetting.getClassname());
        editor.putString("FirstName", studentSetting.getFirstname());
        editor.putString("MiddleName", studentSetting.getMiddlename());
        editor.putString("LastName", studentSetting.getLastname());
        editor.putString("ProfileImage", studentSetting.getProfileimage());
        editor.commit();

        EasyPreference.with(getActivity(), "schoolzone")
                .addString("school_id", studentSetting.getSchoolId())
                .save();
        EasyPreference.with(getActivity(), "schoolzone")
                .addString("school_name", studentSetting.getSchoolName())
                .save();
        EasyPreference.with(getActivity(), "schoolzone")
                .addString("school_address", studentSetting.getSchooladdress())
                .save();

        Glide.with(getActivity()).load(studentSetting.getProfileimage()).diskCacheStrategy(DiskCacheStrategy.SOURCE).crossFade().into(activity.tv_student);

        // When the profile screen is showing, it is popped and a fresh copy is pushed, so it
        // displays the new student. The counter is decremented for the pop and incremented for the
        // push, which keeps Functions.iNumberOfLoadedFragments matched to the back stack.
        if (getActivity().getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof FragmentSettingProfile) {

            activity.getSupportFragmentManager().popBackStackImmediate();
            Functions.iNumberOfLoadedFragments--;

            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            Fragment fragment = new FragmentSettingProfile();
            fragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment, "My Profile").addToBackStack(null).commit();
            Functions.iNumberOfLoadedFragments++;

        } else {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            // Otherwise a new home fragment replaces this one and is added to the back stack, and
            // the counter goes up by one.
            Fragment fragment = new ActivityFragmentHomeSecond();
            fragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment, "Home").addToBackStack(null).commit();
            Functions.iNumberOfLoadedFragments++;

        }
        // Called on the host after every student switch, whichever branch ran above.
        activity.callLaodingAdv();
    }

    private void initIconAPICall() {
        // school_id defaults to "1" when none is stored. ClassID and StudentID default to "",
        // which are sent as empty query values.
        String school_id = EasyPreference.with(getActivity(), "schoolzone").getString("school_id", "1");
        String schoolPath = "schoolid=" + school_id;
        Calendar c = Calendar.getInstance(Locale.ENGLISH);
        // English locale keeps the digits ASCII whatever the device locale is. Day 7 of month 3,
        // for example, formats as 07-03 followed by the four-digit year.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

        String path = URLConstants.GET_MODULES_WITH_BADGE_URL + "schoolid=" + school_id + "&classid=" + pref.getString("ClassID", "") + "&studentid=" + pref.getString("StudentID", "") + "&accessdate=" + dateFormat.format(c.getTime());
        Log.e("URL", "API CALL " + path);
        // Request code 2 selects the branch in apiCall that stores the badge counts and builds the
        // tiles.
        apiCall(path, 2);
    }

    /**
     * Each server ModuleName is matched against fixed English names, ignoring case. For language
     * "1" or "2" the tile label is taken from index 1 or 2 of the matching Constant array;
     * otherwise the English name is used, with four renamed. The label becomes DataModel.text,
     * which onItemClick matches, so any label change here needs the matching change there.
     */
    private void setIcon(JSONObject jsonObject) {
        try {
            JSONArray iconArray = jsonObject.getJSONArray("Modules");
            arrayList = new ArrayList();
            Log.e("FrgHome", " " + iconArray);
            String language = "0";
            try {
                // If reading the language throws, it stays "0" and the English labels are used.
                language = EasyPreference.with(activity, "schoolzone").getString("language", "0");
            } catch (Exception e) {
                e.printStackTrace();
            }

            for (int i = 0; i < iconArray.length(); i++) {

                // A module without ModuleName throws JSONException and the whole method exits
                // through the catch below. The tiles built so far are dropped, because no adapter
                // is ever set.
                String item = iconArray.getJSONObject(i).getString("ModuleName");
                Log.e("FrgHome", i + " " + item);
                if (language.equals("1")) {
                    if (item.equalsIgnoreCase("Notice")) {
                        arrayList.add(new DataModel(Constant.news[1], R.drawable.home_news_alerts));
                    } else if (item.equalsIgnoreCase("Edu Forum")) {
                        arrayList.add(new DataModel(Constant.edu_forum[1], R.drawable.edu_forum_finals));
                    } else if (item.equalsIgnoreCase("Events")) {
                        arrayList.add(new DataModel(Constant.events[1], R.drawable.home_events));
                    } else if (item.equalsIgnoreCase("Class Announcement")) {
                        arrayList.add(new DataModel(Constant.announcement[1], R.drawable.home_school_rank));
                    } else if (item.equalsIgnoreCase("Volunteer")) {
                        arrayList.add(new DataModel(Constant.volunteer[1], R.drawable.home_volunteer));
                    } else if (item.equalsIgnoreCase("Media")) {
                        arrayList.add(new DataModel(Constant.video_album[1], R.drawable.home_media));
                    } else if (item.equalsIgnoreCase("Photos")) {
                        arrayList.add(new DataModel(Constant.photo[1], R.drawable.photos));
                    } else if (item.equalsIgnoreCase("Resources")) {
                        arrayList.add(new DataModel(Constant.resources[1], R.drawable.home_resources));
                    } else if (item.equalsIgnoreCase("Directory")) {
                        arrayList.add(new DataModel(Constant.directory[1], R.drawable.home_directory));
                    } else if (item.equalsIgnoreCase("Payments")) {
                        arrayList.add(new DataModel(Constant.payment[1], R.drawable.home_school_payment));
                    } else if (item.equalsIgnoreCase("Supply")) {
                        arrayList.add(new DataModel(Constant.supply[1], R.drawable.home_school_supply));
                    } else if (item.equalsIgnoreCase("School Rank")) {
                        arrayList.add(new DataModel(Constant.shool_rank[1], R.drawable.home_school_rank));
                    } else if (item.equalsIgnoreCase("Google Classroom")) {
                        arrayList.add(new DataModel(Constant.google_classroom[1], R.drawable.home_google_classroom));
                    } else if (item.equalsIgnoreCase("Reports")) {
                        arrayList.add(new DataModel(Constant.absent_report[1], R.drawable.home_absent_report));
                    } else if (item.equalsIgnoreCase("Review")) {
                        arrayList.add(new DataModel(Constant.review[1], R.drawable.home_review));
                    } else if (item.equalsIgnoreCase("About Us")) {
                        arrayList.add(new DataModel(Constant.about_us[1], R.drawable.home_about_us));
                    } else if (item.equalsIgnoreCase("School Bus")) {
                        arrayList.add(new DataModel(Constant.school_bus[1], R.drawable.home_school_bus));
                    } else if (item.equalsIgnoreCase("PTA")) {
                        // PTA keeps the server's own module name as its label in every language.
                        arrayList.add(new DataModel(item, R.drawable.home_join_pta));
                    } else if (item.equalsIgnoreCase("Classroom")) {
                        arrayList.add(new DataModel(Constant.classroom[1], R.drawable.home_google_classroom));
                    } else if (item.equalsIgnoreCase("School Diary")) {
                        arrayList.add(new DataModel(Constant.school_diary[1], R.drawable.school_diary));
                    } else if (item.equalsIgnoreCase("Examination")) {
                        arrayList.add(new DataModel(Constant.examination[1], R.drawable.examination));
                    } else if (item.equalsIgnoreCase("Library System")) {
                        arrayList.add(new DataModel(Constant.library[1], R.drawable.shopping_bag));
                    }
                } else if (language.equals("2")) {
                    if (item.equalsIgnoreCase("Notice")) {
                        arrayList.add(new DataModel(Constant.news[2], R.drawable.home_news_alerts));
                    } else if (item.equalsIgnoreCase("Edu Forum")) {
                        arrayList.add(new DataModel(Constant.edu_forum[2], R.drawable.edu_forum_finals));
                    } else if (item.equalsIgnoreCase("Library System")) {
                        arrayList.add(new DataModel(Constant.library[2], R.drawable.shopping_bag));
                    } else if (item.equalsIgnoreCase("Events")) {
                        arrayList.add(new DataModel(Constant.events[2], R.drawable.home_events));
                    } else if (item.equalsIgnoreCase("Class Announcement")) {
                        arrayList.add(new DataModel(Constant.announcement[2], R.drawable.home_school_rank));
                    } else if (item.equalsIgnoreCase("Volunteer")) {
                        arrayList.add(new DataModel(Constant.volunteer[2], R.drawable.home_volunteer));
                    } else if (item.equalsIgnoreCase("Media")) {
                        arrayList.add(new DataModel(Constant.video_album[2], R.drawable.home_media));
                    } else if (item.equalsIgnoreCase("Photos")) {
                        arrayList.add(new DataModel(Constant.photo[2], R.drawable.photos));
                    } else if (item.equalsIgnoreCase("Resources")) {
                        arrayList.add(new DataModel(Constant.resources[2], R.drawable.home_resources));
                    } else if (item.equalsIgnoreCase("Directory")) {
                        arrayList.add(new DataModel(Constant.directory[2], R.drawable.home_directory));
                    } else if (item.equalsIgnoreCase("Payments")) {
                        arrayList.add(new DataModel(Constant.payment[2], R.drawable.home_school_payment));
                    } else if (item.equalsIgnoreCase("Supply")) {
                        arrayList.add(new DataModel(Constant.supply[2], R.drawable.home_school_supply));
                    } else if (item.equalsIgnoreCase("School Rank")) {
                        arrayList.add(new DataModel(Constant.shool_rank[2], R.drawable.home_school_rank));
                    } else if (item.equalsIgnoreCase("Google Classroom")) {
                        arrayList.add(new DataModel(Constant.google_classroom[2], R.drawable.home_google_classroom));
                    } else if (item.equalsIgnoreCase("Reports")) {
                        arrayList.add(new DataModel(Constant.absent_report[2], R.drawable.home_absent_report));
                    } else if (item.equalsIgnoreCase("Review")) {
                        arrayList.add(new DataModel(Constant.review[2], R.drawable.home_review));
                    } else if (item.equalsIgnoreCase("About Us")) {
                        arrayList.add(new DataModel(Constant.about_us[2], R.drawable.home_about_us));
                    } else if (item.equalsIgnoreCase("School Bus")) {
                        arrayList.add(new DataModel(Constant.school_bus[2], R.drawable.home_school_bus));
                    } else if (item.equalsIgnoreCase("PTA")) {
                        arrayList.add(new DataModel(item, R.drawable.home_join_pta));
                    } else if (item.equalsIgnoreCase("Classroom")) {
                        arrayList.add(new DataModel(Constant.classroom[2], R.drawable.home_google_classroom));
                    } else if (item.equalsIgnoreCase("School Diary")) {
                        arrayList.add(new DataModel(Constant.school_diary[2], R.drawable.school_diary));
                    } else if (item.equalsIgnoreCase("Examination")) {
                        arrayList.add(new DataModel(Constant.examination[2], R.drawable.examination));
                    } else if (item.equalsIgnoreCase("Library System")) {
                        arrayList.add(new DataModel(item, R.drawable.shopping_bag));
                    }
                } else {
                    if (item.equalsIgnoreCase("Notice")) {
                        arrayList.add(new DataModel(item, R.drawable.home_news_alerts));
                    } else if (item.equalsIgnoreCase("Edu Forum")) {
                        arrayList.add(new DataModel(item, R.drawable.edu_forum_finals));
                    } else if (item.equalsIgnoreCase("Events")) {
                        arrayList.add(new DataModel(item, R.drawable.home_events));
                    } else if (item.equalsIgnoreCase("Class Announcement")) {
                        // The English renames are Class Announcement to Announcement, Media to
                        // Videos, Resources to Edu Bank and Reports to Absent Report. onItemClick
                        // matches these renamed labels. Module names that match none of the listed
                        // names add no tile.
                        arrayList.add(new DataModel("Announcement", R.drawable.home_school_rank));
                    } else if (item.equalsIgnoreCase("Volunteer")) {
                        arrayList.add(new DataModel(item, R.drawable.home_volunteer));
                    } else if (item.equalsIgnoreCase("Media")) {
                        arrayList.add(new DataModel("Videos", R.drawable.home_media));
                    } else if (item.equalsIgnoreCase("Photos")) {
                        arrayList.add(new DataModel(item, R.drawable.photos));
                    } else if (item.equalsIgnoreCase("Resources")) {
                        arrayList.add(new DataModel("Edu Bank", R.drawable.home_resources));
                    } else if (item.equalsIgnoreCase("Directory")) {
                        arrayList.add(new DataModel(item, R.drawable.home_directory));
                    } else if (item.equalsIgnoreCase("Payments")) {
                        arrayList.add(new DataModel(item, R.drawable.home_school_payment));
                    } else if (item.equalsIgnoreCase("Supply")) {
                        arrayList.add(new DataModel(item, R.drawable.home_school_supply));
                    } else if (item.equalsIgnoreCase("School Rank")) {
                        arrayList.add(new DataModel(item, R.drawable.home_school_rank));
                    } else if (item.equalsIgnoreCase("Google Classroom")) {
                        arrayList.add(new DataModel(item, R.drawable.home_google_classroom));
                    } else if (item.equalsIgnoreCase("Reports")) {
                        arrayList.add(new DataModel("Absent Report", R.drawable.home_absent_report));
                    } else if (item.equalsIgnoreCase("Review")) {
                        arrayList.add(new DataModel(item, R.drawable.home_review));
                    } else if (item.equalsIgnoreCase("About Us")) {
                        arrayList.add(new DataModel(item, R.drawable.home_about_us));
                    } else if (item.equalsIgnoreCase("School Bus")) {
                        arrayList.add(new DataModel(item, R.drawable.home_school_bus));
                    } else if (item.equalsIgnoreCase("PTA")) {
                        arrayList.add(new DataModel(item, R.drawable.home_join_pta));
                    } else if (item.equalsIgnoreCase("Classroom")) {
                        arrayList.add(new DataModel(item, R.drawable.home_google_classroom));
                    } else if (item.equalsIgnoreCase("School Diary")) {
                        arrayList.add(new DataModel(item, R.drawable.school_diary));
                    } else if (item.equalsIgnoreCase("Examination")) {
                        arrayList.add(new DataModel(item, R.drawable.examination));
                    } else if (item.equalsIgnoreCase("Library System")) {
                        arrayList.add(new DataModel(item, R.drawable.shopping_bag));
                    }
                }
            }
            // Help and About Us are appended after the server's modules in every language, so the
            // grid always ends with these two tiles. For example, Modules
            // [{"ModuleName":"Media"},{"ModuleName":"Foo"}] with language "0" gives the tiles
            // Videos, Help and About Us.
            if (language.equals("1")) {
                arrayList.add(new DataModel(Constant.help[1], R.drawable.home_help));
                arrayList.add(new DataModel(Constant.about_us[1], R.drawable.home_about_us));
            } else if (language.equals("2")) {
                arrayList.add(new DataModel(Constant.help[2], R.drawable.home_help));
                arrayList.add(new DataModel(Constant.about_us[2], R.drawable.home_about_us));
            } else {
                arrayList.add(new DataModel("Help", R.drawable.home_help));
                arrayList.add(new DataModel("About Us", R.drawable.home_about_us));
            }

            RecyclerViewAdapter adapter = new RecyclerViewAdapter(getActivity(), arrayList, this);
            recyclerView.setAdapter(adapter);
            // Three columns filled row by row, so eight tiles lay out as rows of 3, 3 and 2.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(gridLayoutManager);

            // The host's own list adapter and list are refreshed and scrolled to the top once the
            // grid is built, and each step is skipped if the host has not created that object.
            if (activity.adapter != null) {
                activity.adapter.notifyDataSetChanged();
            }

            if (activity.recyclerView != null) {
                activity.recyclerView.scrollToPosition(0);
            }

            activity.sliderEnable(true);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void loadFragment(Fragment fragment, String tag) {
        // commit only schedules the replace. The fragment counter is incremented straight away,
        // matching the back-stack entry the commit will add.
        FragmentTransaction ft = this.getActivity().getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragmentContainer, fragment, tag).addToBackStack(null);
        ft.commit();
        Functions.iNumberOfLoadedFragments++;
    }

    @Override
    public void onItemClick(DataModel item) {
        // Branches are tried in order and the first match wins. Each branch compares the tile
        // text, ignoring case, with an English label and with index 1 and 2 of the matching
        // Constant array, which are the labels setIcon produces. Most fragment branches load the
        // screen, unmark the Home tab, record the module in Functions.current_item, refresh the
        // host adapter and call scrollTO with the module's name.
        if (item == null) {
            return ;
        }

        if (item.text.equalsIgnoreCase("Health")  || item.text.equalsIgnoreCase(Constant.health[1]) || item.text.equalsIgnoreCase(Constant.health[2])) {
            startActivity(new Intent(getActivity(), activity_health_profile.class));

        } else if (item.text.equalsIgnoreCase("Edu Forum") || item.text.equalsIgnoreCase(Constant.edu_forum[1]) || item.text.equalsIgnoreCase(Constant.edu_forum[2])) {
            startActivity(new Intent(getActivity(), EduForumOuterParent.class));

        }else if (item.text.equalsIgnoreCase("Library System") || item.text.equalsIgnoreCase(Constant.library[1]) || item.text.equalsIgnoreCase(Constant.library[2])) {
            loadFragment(new FragmentShop(), "Library System");
            Functions.unfocusOnHome(((Button) getActivity().findViewById(R.id.tab_btn_home)));
            Functions.current_item = "Library System";
            activity.adapter.notifyDataSetChanged();
            activity.scrollTO("Library System");
        } else if (item.text.equalsIgnoreCase("Notice") || item.text.equalsIgnoreCase(Constant.news[1]) || item.text.equalsIgnoreCase(Constant.news[2])) {
            loadFragment(new FragmentNews(), "NEWS");
            Functions.unfocusOnHome(((Button) getActivity().findViewById(R.id.tab_btn_home)));
            Functions.current_item = getResources().getString(R.string.news);
            activity.adapter.notifyDataSetChanged();
            activity.scrollTO("Notice");
        }  else if (item.text.equalsIgnoreCase("Events") || item.text.equalsIgnoreCase(Constant.events[1]) || item.text.equalsIgnoreCase(Constant.events[2])) {
            loadFragment(new FragmentEvent(), "Events");
            Functions.unfocusOnHome(((Button) getActivity().findViewById(R.id.tab_btn_home)));
            Functions.current_item = getResources().getString(R.string.events);
            activity.adapter.notifyDataSetChanged();
            activity.scrollTO("Events");
        } else if (item.text.equalsIgnoreCase("Fundraising") || item.text.equalsIgnoreCase(Constant.fundraising[1]) || item.text.equalsIgnoreCase(Constant.fundraising[2])) {
            loadFragment(new FundraisingFragment(), "FUNDRAISING");
            Functions.unfocusOnHome(((Button) getActivity().findViewById(R.id.tab_btn_home)));
            Functions.current_item = getResources().getString(R.string.fundraising);
            activity.adapter.notifyDataSetChanged();
            activity.scrollTO("Fundraising");
        } else if (item.text.equalsIgnoreCase("Announcement") || item.text.equalsIgnoreCase(Constant.announcement[1]) ||item.text.equalsIgnoreCase(Constant.announcement[2])) {
            loadFragment(new FragmentAnnouncement(), "Announcement");
            Functions.unfocusOnHome(((Button) getActivity().findViewById(R.id.tab_btn_home)));
            Functions.current_item = getResources().getString(R.string.announcement);
            activity.adapter.notifyDataSetChanged();
            activity.scrollTO("Announcement");

        } else if (item.text.equalsIgnoreCase("Volunteer") || item.text.equalsIgnoreCase(Constant.volunteer[1]) ||item.text.equalsIgnoreCase(Constant.volunteer[2])) {
            // An active check-in is recorded as "yes" in the default shared preferences. That case
            // goes to the check-in handling instead of the volunteer list.
            String checkIn = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()).getString("checkIn", "");
            if (checkIn != null && checkIn.equals("yes")) {
                redirectToDetailVolunteerPage();
            } else {
                loadFragment(new VolunteerFragment(), "Volunteer");
                Functions.unfocusOnHome(((Button) getActivity().findViewById(R.id.tab_btn_home)));
                Functions.current_item = "Volunteer";
                activity.adapter.notifyDataSetChanged();
                activity.scrollTO("Volunteer");
            }
        } else if (item.text.equalsIgnoreCase("Photos") || item.text.equalsIgnoreCase(Constant.photo[1]) ||item.text.equalsIgnoreCase(Constant.photo[2])) {
            loadFragment(new FragmentPhotosAlbum(), "PhotosAlbum");
            Functions.unfocusOnHome(((Button) getActivity().findViewById(R.id.tab_btn_home)));
            Functions.current_item = "Photos";
            activity.adapter.notifyDataSetChanged();
            activity.scrollTO("Photos");
        } else if (item.text.equalsIgnoreCase("Videos") || item.text.equalsIgnoreCase("Media") || item.text.equalsIgnoreCase(Constant.media[1]) || item.text.equalsIgnoreCase(Constant.media[2])) {
            // This branch matches both "Videos", the English label setIcon gives to Media, and the
            // raw "Media" name.
            loadFragment(new FragmentVideoAlbum(), "Videos");
            Functions.unfocusOnHome(((Button) getActivity().findViewById(R.id.tab_btn_home)));
            Functions.current_item = "Videos";
            activity.adapter.notifyDataSetChanged();
            activity.scrollTO("Videos");
        } else if (item.text.equalsIgnoreCase("Resources") || item.text.equalsIgnoreCase(Constant.resources[1]) || item.text.equalsIgnoreCase(Constant.resources[2]) || item.text.equalsIgnoreCase("Edu Bank")) {
            // Resources opens a separate activity but still updates the tab state and current_item
            // like the fragment branches.
            startActivity(new Intent(activity, GKOuter.class));
            Functions.unfocusOnHome(((Button) getActivity().findViewById(R.id.tab_btn_home)));
            Functions.current_item = getResources().getString(R.string.resources);
            activity.adapter.notifyDataSetChanged();
            activity.scrollTO("Resources");
        } else if (item.text.equalsIgnoreCase("Directory") || item.text.equalsIgnoreCase(Constant.directory[1]) || item.text.equalsIgnoreCase(Constant.directory[2])) {
            loadFragment(new FragmentDirectory(), "DIRECTORY");
            Functions.unfocusOnHome(((Button) getActivity().findViewById(R.id.tab_btn_home)));
            Functions.current_item = getResources().getString(R.string.directory);
            activity.adapter.notifyDataSetChanged();
            activity.scrollTO("Directory");
        } else if (item.text.equalsIgnoreCase("Payments") || item.text.equalsIgnoreCase(Constant.payment[1]) || item.text.equalsIgnoreCase(Constant.payment[2])) {
            // Payments opens its own activity and leaves the tab state and current_item untouched.
            startActivity(new Intent(getContext(), ActivityPayment.class));
        } else if (item.text.equalsIgnoreCase("Supply") || item.text.equalsIgnoreCase(Constant.supply[1]) || item.text.equalsIgnoreCase(Constant.supply[2])) {
            loadFragment(new FragmentSupply(), "Supply");
            Functions.unfocusOnHome(((Button) getActivity().findViewById(R.id.tab_btn_home)));
            Functions.current_item = "Supply";
            activity.adapter.notifyDataSetChanged();
            activity.scrollTO("Supply");
        } else if (item.text.equalsIgnoreCase("School Rank") || item.text.equalsIgnoreCase(Constant.shool_rank[1]) || item.text.equalsIgnoreCase(Constant.shool_rank[2])) {
            loadFragment(new FragmentSchoolRank(), "School Rank");
            Functions.unfocusOnHome(((Button) getActivity().findViewById(R.id.tab_btn_home)));
            Functions.current_item = "School Rank";
            activity.adapter.notifyDataSetChanged();
            activity.scrollTO("School Rank");
        } else if (item.text.equalsIgnoreCase("Google Classroom") || item.text.equalsIgnoreCase(Constant.google_classroom[1]) || item.text.equalsIgnoreCase(Constant.google_classroom[2])) {
            // Google Classroom opens nothing from this screen
        } else if (item.text.equalsIgnoreCase("Lunch Menu") || item.text.equalsIgnoreCase(Constant.lunch_menu[1]) || item.text.equalsIgnoreCase(Constant.lunch_menu[2])) {
            loadFragment(new FragmentLunchMenu(), "Lunch Menu");
            Functions.unfocusOnHome(((Button) getActivity().findViewById(R.id.tab_btn_home)));
            Functions.current_item = "Lunch Menu";
            activity.adapter.notifyDataSetChanged();
            activity.scrollTO("Lunch Menu");
        } else if (item.text.equalsIgnoreCase("Absent Report") || item.text.equalsIgnoreCase(Constant.absent_report[1]) || item.text.equalsIgnoreCase(Constant.absent_report[2])) {
            loadFragment(new FragmentAbsentReport(), "Reports");
            Functions.unfocusOnHome(((Button) getActivity().findViewById(R.id.tab_btn_home)));
            Functions.current_item = "Reports";
            activity.adapter.notifyDataSetChanged();
            activity.scrollTO("Reports");
        } else if (item.text.equalsIgnoreCase("Review") || item.text.equalsIgnoreCase(Constant.review[1]) || item.text.equalsIgnoreCase(Constant.review[2])) {
            loadFragment(new FragmentReview(), "Review");
            Functions.unfocusOnHome(((Button) getActivity().findViewById(R.id.tab_btn_home)));
            Functions.current_item = "Review";
            activity.adapter.notifyDataSetChanged();
            activity.scrollTO("Review");
        } else if (item.text.equalsIgnoreCase("About Us") || item.text.equalsIgnoreCase(Constant.about_us[1]) || item.text.equalsIgnoreCase(Constant.about_us[2])) {
            loadFragment(new FragmentAboutus(), "About Us");
            Functions.unfocusOnHome(((Button) getActivity().findViewById(R.id.tab_btn_home)));
            Functions.current_item = "About Us";
            activity.adapter.notifyDataSetChanged();
            activity.scrollTO("About Us");
        }else if (item.text.equalsIgnoreCase("School Bus") || item.text.equalsIgnoreCase(Constant.school_bus[1]) || item.text.equalsIgnoreCase(Constant.school_bus[2])) {
            loadFragment(new FragmentSelectBus(), "School Bus");
            Functions.unfocusOnHome(((Button) getActivity().findViewById(R.id.tab_btn_home)));
            Functions.current_item = "School Bus";
            activity.adapter.notifyDataSetChanged();
            activity.scrollTO("School Bus");
        }else if (item.text.equalsIgnoreCase("Help") || item.text.equalsIgnoreCase(Constant.help[1]) || item.text.equalsIgnoreCase(Constant.help[2])) {
            Bundle b = new Bundle();
            b.putString("website", "http://help.campus-portal.example/");
            // Sets a localized title for language "2" or "1" and an English one otherwise, using
            // the same language codes as onResume. Unlike the other branches, Help does not change
            // Functions.current_item.
            if(EasyPreference.with(getActivity(), "schoolzone").getString("language", "0").equalsIgnoreCase("2")){
                activity.setTitle("\u09b8\u09b9\u09be\u09df \u09b2\u0993\u0981\u0995", false, true);
            }else if(EasyPreference.with(getActivity(), "schoolzone").getString("language", "0").equalsIgnoreCase("1")){
                activity.setTitle("\u0e0a\u0e48\u0e27\u0e22\u0e14\u0e49\u0e27\u0e22", false, true);
            }else{
                activity.setTitle("Help", false, true);
            }
            // The web view fragment receives its address through the "website" argument set above.
            Fragment fragment = new fragment_webview();
            fragment.setArguments(b);
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment, "WEBDETAILS").addToBackStack(null).commit();
            Functions.iNumberOfLoadedFragments++;
            Functions.unfocusOnHome(((Button) getActivity().findViewById(R.id.tab_btn_home)));
        } else if (item.text.equalsIgnoreCase("Classroom") || item.text.equalsIgnoreCase(Constant.classroom[1]) || item.text.equalsIgnoreCase(Constant.classroom[2])) {
            // The Classroom tile opens the calendar activity and leaves the tab state unchanged.
            Intent intent = new Intent(activity, CalanderActivity.class);
            startActivity(intent);
        } else if (item.text.equalsIgnoreCase("School Diary")|| item.text.equalsIgnoreCase(Constant.school_diary[1]) || item.text.equalsIgnoreCase(Constant.school_diary[2])) {
            loadFragment(new FragmentSchoolDiary(), "School Diary");
            Functions.unfocusOnHome(((Button)getActivity().findViewById(R.id.tab_btn_home)));
            Functions.current_item = "School Diary";
            activity.adapter.notifyDataSetChanged();
            activity.scrollTO("School Diary");
        }
        else if (item.text.equalsIgnoreCase("Examination")|| item.text.equalsIgnoreCase(Constant.examination[1]) || item.text.equalsIgnoreCase(Constant.examination[2])) {
            loadFragment(new FragmentExamination(), "Examination");
            Functions.unfocusOnHome(((Button)getActivity().findViewById(R.id.tab_btn_home)));
            Functions.current_item = "Examination";
            activity.adapter.notifyDataSetChanged();
            activity.scrollTO("Examination");
        }

    }

    private void redirectToDetailVolunteerPage() {
        // Decides what a tap on Volunteer does while a check-in is active. After four or more
        // hours since the stored check-in time it posts a check-out; otherwise it opens the
        // check-in details page.
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        String checkIn = prefs.getString("checkIn", "");
        if (checkIn != null && checkIn.equals("yes")) {

            String slotEndTime = prefs.getString("checkInTime", "");
            final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
            String currentTime = sdf.format(new Date());
            Date d1 = null;
            Date d2;
            try {
                // Both times are parsed from HH:mm:ss with no date, so they fall on the same day
                // and their difference stays within one day. A check-in before midnight viewed
                // after midnight gives a negative difference, which falls below the threshold.
                d1 = sdf.parse(currentTime);
                d2 = sdf.parse(slotEndTime);
            } catch (Exception e) {
                d2 = null;
            }
            // hours elapsed since the stored check-in time
            long hoursElapsed = (d1.getTime() - d2.getTime()) / (1000 * 60 * 60);

            // Integer division truncates. A check-in at "09:15:00" with the current time
            // "13:20:00" gives 4 and triggers the check-out, while "13:10:00" gives 3 and opens
            // the details page.
            if ((int) hoursElapsed >= 4) {

                String userId = EasyPreference.with(getActivity(), "schoolzone").getString("user_id", "1");
                String schoolId = EasyPreference.with(getActivity(), "schoolzone").getString("school_id", "1");
                String checkInDate = prefs.getString("volunteerCheckInDate", "");
                String checkInId = prefs.getString("checkInId", "");
                // The post carries the stored check-in data and sends the current time as the end
                // time. The start time is sent empty.
                String serverpath = "https://ws.campus-portal.example/vzons.asmx" + "/insertVolunteerTimeJsnV2";

                RequestParams params = new RequestParams();
                params.put("school_id", schoolId);
                params.put("userid", userId);
                params.put("volunteer_action_id", prefs.getString("volunteerActionId", ""));
                params.put("volunteer_date", checkInDate);
                params.put("volunteer_starttime", "");
                params.put("volunteer_endtime", currentTime);
                params.put("volunteer_cat", prefs.getString("volunteerTitle", ""));
                params.put("checkinid", checkInId);

                // The post is asynchronous, and this branch opens no screen. The user stays on the
                // home grid while the check-out runs.
                client.post(serverpath, params, new JsonHttpResponseHandler() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                        super.onSuccess(statusCode, headers, response);
                        // A success with either a JSON array or a JSON object body clears the
                        // check-in, so the next Volunteer tap opens the volunteer list. apply
                        // writes the change in the background.
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("checkInId", null);
                        editor.putString("checkIn", "no");
                        editor.apply();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("checkInId", null);
                        editor.putString("checkIn", "no");
                        editor.apply();
                    }

                    @Override
                    public void onRetry(int retryNo) {
                        // called when request is retried
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                        super.onFailure(statusCode, headers, res, t);
                        // Both failure handlers only show a toast and leave the check-in flags
                        // alone, so the next Volunteer tap tries the check-out again.
                        Toast.makeText(activity, "Error: Couldn't Checked Out." + res, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, t, errorResponse);
                        Toast.makeText(activity, "Error: Couldn't Checked Out.", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                Bundle bundle = new Bundle();
                // Passes the stored check-in details to the details screen, each defaulting to ""
                // when absent.
                bundle.putString("volunteerActionId", prefs.getString("volunteerActionId", ""));
                bundle.putString("volunteerTitle", prefs.getString("volunteerTitle", ""));
                bundle.putString("volunteerDate", prefs.getString("volunteerDate", ""));
                bundle.putString("volunteerComment", prefs.getString("volunteerComment", ""));

                Fragment fragment = new Fragment_Details_Volunteer();
                fragment.setArguments(bundle);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment, "VOLUNTEERDETAILS").addToBackStack(null).commit();
                Functions.iNumberOfLoadedFragments++;
                Functions.unfocusOnHome(((Button) getActivity().findViewById(R.id.tab_btn_home)));
                Functions.current_item = "Volunteer";
                activity.adapter.notifyDataSetChanged();
                activity.scrollTO("Volunteer");
            }
        }
    }

    /**
     * Sends a Volley GET, with a loader the user cannot cancel that closes on both success and
     * error. Only request code 2 is parsed. Any other code just closes the loader.
     */
    private void apiCall(String url, final int api) {
        Log.e("Result", "GetModuleNamesWithBadgeV3 URL: " + url);
        final LoadingView loadingView = new LoadingView(getActivity());
        loadingView.setCancalabe(false);
        loadingView.showLoading();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loadingView.dismissLoading();
                        Log.e("Result", "GetModuleNamesWithBadgeV3: " + response);
                        if (api == 2) {
                            try {
                                JSONObject obj = new JSONObject(response);
                                Calendar c = Calendar.getInstance(Locale.ENGLISH);
                                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                                // All seven counts are staged before commit. If any key is
                                // missing, getString throws before commit, so none of them are
                                // written and setIcon is skipped, which leaves the grid empty.
                                SharedPreferences.Editor editor = pref.edit();
                                // Records today's date, in the same dd-MM-yyyy form as the
                                // request's accessdate, next to the counts it belongs to.
                                editor.putString("DateCount", dateFormat.format(c.getTime()));
                                editor.putString("ClassWorkCount", obj.getString("ClassWorkCount"));
                                editor.putString("HomeWorkCount", obj.getString("HomeWorkCount"));
                                editor.putString("AssignmentCount", obj.getString("AssignmentCount"));
                                editor.putString("AnnouncementCount", obj.getString("AnnouncementCount"));
                                editor.putString("RemarkCount", obj.getString("RemarkCount"));
                                editor.putString("Notice", obj.getString("Notice"));
                                editor.putString("EventCount", obj.getString("EventCount"));
                                editor.commit();
                                setIcon(obj);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // An error only closes the loader. No tiles are built and the grid stays empty.
                loadingView.dismissLoading();
            }
        });
        // All calls share one request queue bound to the application context.
        if (requestQueue == null) {
            // The queue is built on the application context, so the static field keeps no
            // reference to a single activity. The host still has to be attached the first time,
            // because activity is dereferenced here.
            requestQueue = Volley.newRequestQueue(activity.getApplicationContext());
        }
        requestQueue.add(stringRequest);
    }
}
