/*
 * Shows the home screen for a signed-in parent: a three-column grid of module tiles fetched from
 * the server, a tappable student picture for switching between the parent's children, and a
 * notification shortcut. When the view is built, the fragment parses the stored parent profile
 * into a student list and requests the module list, with badge counts, for the current school,
 * class and student. The response saves the counts and is turned into labelled tiles by setIcon. A
 * tapped tile comes back through onItemClick, which matches its label and opens a fragment or an
 * activity. Picking another student fetches that profile, rewrites the shared preference keys and
 * replaces this fragment with a fresh one, so the module request runs again for the new student.
 * State is shared through the "pref" store, the "schoolzone" EasyPreference store and the static
 * fields of Functions.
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
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Adapter.RecyclerViewAdapter;
import com.lanvaria.schoolzoneint.Bean.DataModel;
import com.lanvaria.schoolzoneint.Bean.ModuleItem;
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
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Headers;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Implements the adapter's ItemListener so that every tile tap built in setIcon is routed back to
 * onItemClick.
 */
public class FragmentHome extends Fragment implements RecyclerViewAdapter.ItemListener {
    /**
     * Set in onAttach by casting the host context, and used to reach the host's title, student
     * picture, caption text and fragment manager.
     */
    MainScreen activity;
    RecyclerView recyclerView;
    /**
     * Raw list of DataModel tiles, rebuilt from nothing on every setIcon call and handed to a new
     * adapter each time.
     */
    ArrayList arrayList;
    ImageView menuNotification;
    View itemView;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Opened in onCreateView, before any method that reads it; it holds the ParentProfile JSON,
     * the selected StudentID and ClassID, and the badge counts.
     */
    private SharedPreferences pref = null;
    private FragmentHomeListener fragmentHomeListener;
    private String fees_url = "";
    private LinearLayout busDirectory,absentDirectory;

    /**
     * Static, so one client is shared by every instance of this fragment; in this file it is used
     * only for the volunteer check-out post.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();
    /**
     * Loading dialog for the profile request only; apiCall creates its own local dialog instead.
     */
    private LoadingView load;

    /**
     * Filled by initValue in the order the stored profile lists the students; indexes in the
     * chooser dialog are indexes into this list.
     */
    private List<SettingProfileItem> students;
    private String schoolIdSelected, studentlIdSelected;

    //FRAGMENT LIFE CYCLE------------------------------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, so the language is applied before onCreateView inflates any layout.
        Util.setSelectedLang(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast throws ClassCastException if the host activity does not implement
        // FragmentHomeListener.
        this.fragmentHomeListener = (FragmentHomeListener) getActivity();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so activity is already set when onCreateView uses it;
        // hosting this fragment anywhere but MainScreen fails this cast.
        activity = (MainScreen) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment returns to the front, the home tab is refocused and the current
        // item cleared, so the tab bar shows home as selected.
        final Button b = (Button) getActivity().findViewById(R.id.tab_btn_home);
        Functions.focusOnHome(b);
        Functions.current_item = "";
        // The language preference defaults to "0". Codes "2" and "1" each pick their own caption
        // text, and any other value falls to the last branch; all three branches set the same
        // school-name title.
        if (EasyPreference.with(getActivity(), "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
            activity.setTitle(Functions.getSchoolName(getActivity()), false, false);
            activity.txtPowered.setText("Brightpath\u09f0 \u09b8\u09cc\u099c\u09a8\u09cd\u09af\u09a4 ");
        } else if (EasyPreference.with(getActivity(), "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
            activity.setTitle(Functions.getSchoolName(getActivity()), false, false);
            activity.txtPowered.setText("สนับสนุนโดย Brightpath");
        } else {
            activity.setTitle(Functions.getSchoolName(getActivity()), false, false);
            activity.txtPowered.setText("Powered by Northvale");
        }
        activity.tv_student.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        itemView = inflater.inflate(R.layout.fragment_home, container, false);
        // Must come before initView and initIconAPICall, because initIconAPICall reads ClassID and
        // StudentID from this store.
        pref = getActivity().getSharedPreferences("zone.project.com.schoolzoneind.DB", Context.MODE_PRIVATE);
        initView();
        // The module request is sent on every view creation, including the fresh instance that
        // setValueNew pushes after a student switch.
        initIconAPICall();

        final Button b = (Button) getActivity().findViewById(R.id.tab_btn_home);
        Functions.focusOnHome(b);
        Functions.current_item = "";

        // The caption and the student picture belong to the host activity, and this screen turns
        // both on.
        activity.txtPowered.setVisibility(View.VISIBLE);
        activity.tv_student.setVisibility(View.VISIBLE);

        //----new student selection
        initValue();
        // The first stored student is the default selection, when initValue parsed at least one
        // student.
        if (!students.isEmpty()) {
            schoolIdSelected = students.get(0).getSchoolId();
            studentlIdSelected = students.get(0).getStudentId();
        }
        // Tapping the student picture in the host's toolbar opens the chooser built from students.
        activity.tv_student.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStudentList();
            }
        });

        return itemView;
    }


    /**
     * Rebuilds students from the stored "ParentProfile" JSON, then loads into the host's student
     * picture the image of the entry whose id matches the stored StudentID.
     */
    private void initValue() {
        // The default is an empty string, which the JSONObject constructor rejects; the exception
        // is caught below and students stays empty.
        String jsonResponse = pref.getString("ParentProfile", "");
        students = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(jsonResponse);
            // The list stays empty if the profile or its "Students" array is missing. A missing
            // key in any entry stops parsing there, and students keeps only the entries before it.
            JSONArray resultArray = json.getJSONArray("Students");
            // Each of the 19 fields is a required key read with getString. For example, if entry 2
            // lacks "RollNumber", entries 0 and 1 are kept and parsing stops.
            for (int i = 0; i < resultArray.length(); i++) {
                SettingProfileItem item = new SettingProfileItem();
                item.setSchoolId(resultArray.getJSONObject(i).getString("School_id"));
                item.setSchoolName(resultArray.getJSONObject(i).getString("School_Name"));
                item.setFirstName(resultArray.getJSONObject(i).getString("FirstName"));
                item.setMiddleName(resultArray.getJSONObject(i).getString("MiddleName"));
                item.setLastName(resultArray.getJSONObject(i).getString("LastName"));
                item.setFatherName(resultArray.getJSONObject(i).getString("FatherName"));
                item.setMotherName(resultArray.getJSONObject(i).getString("MotherName"));
                item.setParentMobile(resultArray.getJSONObject(i).getString("ParentMobile"));
                item.setParentEmail(resultArray.getJSONObject(i).getString("ParentEmail"));
                item.setDob(resultArray.getJSONObject(i).getString("DOB"));
                item.setGender(resultArray.getJSONObject(i).getString("Gender"));
                item.setProfileImage(resultArray.getJSONObject(i).getString("ProfileImage"));
                item.setParentId(resultArray.getJSONObject(i).getString("ParentID"));
                item.setClassName(resultArray.getJSONObject(i).getString("ClassName"));
                item.setSchoolAddress(resultArray.getJSONObject(i).getString("SchoolAddress"));
                item.setSchoolLogo(resultArray.getJSONObject(i).getString("SchoolLogo"));
                item.setStudentId(resultArray.getJSONObject(i).getString("Student_id"));
                item.setClassId(resultArray.getJSONObject(i).getString("Class_Id"));
                item.setRollNo(resultArray.getJSONObject(i).getString("RollNumber"));

                // Added only after all fields were read, so a half-filled item never enters the
                // list.
                students.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //set profile
        String studId = pref.getString("StudentID", "");
        // The comparison ignores case. If no id matches the stored StudentID, the picture is left
        // as it was.
        for (int i = 0; i < students.size(); i++) {
            if (students.get(i).getStudentId().equalsIgnoreCase(studId)) {
                // MemoryPolicy.NO_CACHE skips Picasso's memory cache, so a changed image at the
                // same address is fetched again; male_icon shows while loading and on error.
                Picasso.with(getActivity())
                        .load(students.get(i).getProfileImage())
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .error(R.drawable.male_icon)
                        .placeholder(R.drawable.male_icon)
                        .into(activity.tv_student);
            }
        }
    }

    private void initView() {
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        menuNotification = (ImageView) itemView.findViewById(R.id.menuNotification);
        swipeRefreshLayout = (SwipeRefreshLayout) itemView.findViewById(R.id.simpleSwipeRefreshLayout);

        // hide the refresh spinner circle
        try {
            // Reads SwipeRefreshLayout's private mCircleView field by reflection and makes it
            // fully transparent, so the pull gesture still fires onRefresh but no spinner is seen.
            // If the field is absent, the exception is caught and the spinner stays visible.
            Field f = swipeRefreshLayout.getClass().getDeclaredField("mCircleView");
            f.setAccessible(true);
            ImageView img = (ImageView) f.get(swipeRefreshLayout);
            img.setAlpha(0.0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.e("Refresh Tag", "Refreshing");
                // The refresh state is ended at once, because the module request shows its own
                // LoadingView; posting defers the request until the current gesture handling is
                // done.
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        initIconAPICall();
                    }
                });

            }
        });
        menuNotification.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {

                // Opens the notifications screen as a separate activity, so this fragment stays on
                // the back stack unchanged.
                Intent i = new Intent(getActivity(), ActivityNotifications.class);
                startActivity(i);
            }
        });

        // The notification icon blinks for as long as the view exists: it fades out over one
        // second and back in, with nothing that stops it.
        Animation animation = new AlphaAnimation(1, 0); // Change alpha from fully visible to invisible
        animation.setDuration(1000); // duration - one second
        animation.setInterpolator(new LinearInterpolator()); // do not alter animation rate
        animation.setRepeatCount(Animation.INFINITE); // Repeat animation infinitely
        animation.setRepeatMode(Animation.REVERSE); // Reverse animation at the end so the button will fade back in
        menuNotification.startAnimation(animation);

    }

    /**
     * Builds a single-choice dialog of the student names, pre-checks the stored student, and on OK
     * requests the chosen student's profile.
     */
    private void showStudentList() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle(getString(R.string.chse_st));

        // Keys are display names, so two students with the same full name leave only the later
        // one's id in the map.
        HashMap<String, String> map = new HashMap<>();
        String[] arrStudentList = new String[students.size()];
        // Stays 0 when no student matches the stored StudentID, so the first student is
        // pre-checked.
        int selIndex = 0;
        String studId = pref.getString("StudentID", "");

        for (int i = 0; i < students.size(); i++) {
            // Names are joined as first, middle and last with single spaces; an empty middle name
            // leaves two spaces in the row.
            arrStudentList[i] = students.get(i).getFirstName() + " " + students.get(i).getMiddleName() + " " +
                    students.get(i).getLastName();
            map.put(arrStudentList[i], students.get(i).getStudentId());

            //selected index
            if (students.get(i).getStudentId().equalsIgnoreCase(studId)) {
                selIndex = i;
            }
        }

        // A one-element array lets the anonymous listener change the choice, since a captured
        // local must be effectively final.
        final int[] userIDSel = new int[]{selIndex};
        alertDialog.setSingleChoiceItems(arrStudentList, selIndex, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Here which is the tapped row's index, so the array always holds the last row the
                // user checked.
                userIDSel[0] = which;
            }
        });


        alertDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // With one student, OK does nothing because that student is already selected. The
                // positive listener receives DialogInterface.BUTTON_POSITIVE, which is -1, so
                // which + 1 is 0. For example, checking row 2 makes userIDSel[0] equal 2, and
                // students.get(2) supplies both ids.
                if (students.size() > 1) {
                    FragmentHome.this.schoolIdSelected = students.get(userIDSel[which + 1]).getSchoolId();
                    FragmentHome.this.studentlIdSelected = students.get(userIDSel[which + 1]).getStudentId();

                    callApiProfile(students.get(userIDSel[0]).getSchoolId(),
                            students.get(userIDSel[0]).getStudentId());
                }
            }
        });
        // Cancel only closes the dialog, leaving both the selection and the preferences unchanged.
        alertDialog.setNegativeButton(getString(R.string.cancel), null);
        alertDialog.create().show();
    }

    /**
     * Fetches one student's profile, showing a non-cancelable loading dialog that each of the
     * three callbacks dismisses, and passes the first returned student to setValueNew.
     */
    private void callApiProfile(String schoolId, String studentId) {
        load = new LoadingView(getActivity());
        load.setCancalabe(false);
        load.showLoading();

        // For example, school "7" and student "42" give GET_STUDENT_PROFILE_URL followed by
        // "schoolid=7&studentid=42".
        String myUrl = URLConstants.GET_STUDENT_PROFILE_URL +
                "schoolid=" + schoolId + "&" +
                "studentid=" + studentId;
        Log.e("URL", "API CALL " + myUrl);

        Call<ProfileViewParentItem> call = RetrofitClient.getAPIInterface().sendProfileViewParent(myUrl);
        RetrofitRequest<ProfileViewParentItem> retrofitRequest = new RetrofitRequest<>(call, new ResponseListener<ProfileViewParentItem>() {
            @Override
            public void onResponse(ProfileViewParentItem rs, Headers headers) {
                if (rs.students != null && rs.students.size() > 0) {
                    Log.e("VOLLEY", "---->" + rs.students.get(0).getProfileimage());
                }

                load.dismissLoading();
                // This local list shadows the field; only the server's first entry is used, and an
                // empty or null list shows the "Profile Empty" toast without changing anything.
                List<ProfileViewParentItem.Students> students = rs.students;
                if (students != null && students.size() > 0) {
                    setValueNew(students.get(0));
                } else {
                    Toast.makeText(getActivity(), "Profile Empty", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String error) {
                load.dismissLoading();
                Log.e("respond", "error ---->");
            }

            @Override
            public void onFailure(Throwable t) {
                load.dismissLoading();
                Log.e("respond", "failure ---->");
            }
        });
        retrofitRequest.enqueue();
    }

    /**
     * Makes the fetched student current: it writes the ids and names to the stores, updates the
     * picture, and rebuilds whichever screen is showing so it reloads for that student.
     */
    private void setValueNew(ProfileViewParentItem.Students students) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("StudentID", students.getStudentId());
        editor.putString("ClassID", students.getClassId());
        editor.putString("ClassName", students.getClassname());
        editor.putString("FirstName", students.getFirstname());
        editor.putString("MiddleName", students.getMiddlename());
        editor.putString("LastName", students.getLastname());
        editor.putString("ProfileImage", students.getProfileimage());
        // commit writes before it returns; the fragment created below reads StudentID and ClassID
        // from this store when its view is built.
        editor.commit();

        // initIconAPICall reads school_id from this store, so the next module request targets the
        // new student's school.
        EasyPreference.with(getActivity(), "schoolzone").addString("school_id", students.getSchoolId()).save();
        EasyPreference.with(getActivity(), "schoolzone").addString("school_name", students.getSchoolName()).save();
        EasyPreference.with(getActivity(), "schoolzone").addString("school_address", students.getSchooladdress()).save();

        Picasso.with(getActivity())
                .load(students.getProfileimage())
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .error(R.drawable.male_icon)
                .placeholder(R.drawable.male_icon)
                .into(activity.tv_student);

        // If the profile screen is showing, it is popped and a new copy is pushed so it reloads
        // for the new student. The counter is decremented and then incremented, leaving it
        // unchanged. Otherwise a new home fragment is pushed and the counter rises by one.
        if (getActivity().getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof FragmentSettingProfile) {
            activity.getSupportFragmentManager().popBackStackImmediate();
            Functions.iNumberOfLoadedFragments--;
            activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, new FragmentSettingProfile(), "My Profile").addToBackStack(null).commit();
            Functions.iNumberOfLoadedFragments++;
        } else {
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, new FragmentHome(), "Home").addToBackStack(null).commit();
            Functions.iNumberOfLoadedFragments++;
        }

        activity.callLaodingAdv();
    }


    /**
     * Builds the module-with-badge request URL from the stored school, class and student ids plus
     * today's date, then sends it through apiCall.
     */
    private void initIconAPICall() {
        // Falls back to school id "1" when none has been stored.
        String schoolID = EasyPreference.with(getActivity(), "schoolzone").getString("school_id", "1");
        String schoolPara = "schoolid" + "=" + schoolID;

        Calendar c = Calendar.getInstance(Locale.ENGLISH);
        // Day, month and four-digit year with leading zeros and hyphens, using English digits
        // whatever the device locale.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        // For example, school "3", ClassID "12" and StudentID "40" give GET_MODULES_WITH_BADGE_URL
        // plus "schoolid=3&classid=12&studentid=40&accessdate=" and today's date; missing ids send
        // empty values.
        String myUrl = URLConstants.GET_MODULES_WITH_BADGE_URL + "schoolid" + "=" + schoolID + "&" +
                "classid=" + pref.getString("ClassID", "") + "&" +
                "studentid=" + pref.getString("StudentID", "") + "&" +
                "accessdate=" + df.format(c.getTime());
        Log.e("URL", "API CALL " + myUrl);
        apiCall(myUrl, 2);
    }


    /**
     * Turns the server's module list into grid tiles. For each module, it picks a label by
     * language and then an icon by module name, appends five fixed tiles, and installs a new
     * adapter.
     */
    private void setIcon(List<ModuleItem.Modules> modules) {
        arrayList = new ArrayList();
        String lang = "0";
        try {
            // Any failure reading the preference leaves lang at "0", which selects the last branch
            // of each chain below.
            lang = EasyPreference.with(activity, "schoolzone").getString("language", "0");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A module name not listed in the icon chain gets no tile, because that chain has no
        // fallback, so modules the app does not know are dropped from the grid.
        for (int i = 0; i < modules.size(); i++) {
            String name = modules.get(i).getModuleName();
            String label;
            // Code "1" takes index 1 of each Constant array; "PTA" keeps the server's name in
            // every language.
            if (lang.equals("1")) {
                if (name.equalsIgnoreCase("Notice")) label = Constant.news[1];
                else if (name.equalsIgnoreCase("Edu Forum")) label = Constant.edu_forum[1];
                else if (name.equalsIgnoreCase("Events")) label = Constant.events[1];
                else if (name.equalsIgnoreCase("Class Announcement"))
                    label = Constant.announcement[1];
                else if (name.equalsIgnoreCase("Volunteer")) label = Constant.volunteer[1];
                else if (name.equalsIgnoreCase("Media")) label = Constant.video_album[1];
                else if (name.equalsIgnoreCase("Photos")) label = Constant.photo[1];
                else if (name.equalsIgnoreCase("Resources")) label = Constant.resources[1];
                else if (name.equalsIgnoreCase("Directory")) label = Constant.directory[1];
                else if (name.equalsIgnoreCase("Payments")) label = Constant.payment[1];
                else if (name.equalsIgnoreCase("Supply")) label = Constant.supply[1];
                else if (name.equalsIgnoreCase("School Rank")) label = Constant.shool_rank[1];
                else if (name.equalsIgnoreCase("Google Classroom"))
                    label = Constant.google_classroom[1];
                else if (name.equalsIgnoreCase("Reports")) label = Constant.absent_report[1];
                else if (name.equalsIgnoreCase("Review")) label = Constant.review[1];
                else if (name.equalsIgnoreCase("About Us")) label = Constant.about_us[1];
                else if (name.equalsIgnoreCase("School Bus")) label = Constant.school_bus[1];
                else if (name.equalsIgnoreCase("PTA")) label = name;
                else if (name.equalsIgnoreCase("Classroom")) label = Constant.classroom[1];
                else if (name.equalsIgnoreCase("School Diary")) label = Constant.school_diary[1];
                else if (name.equalsIgnoreCase("Examination")) label = Constant.examination[1];
                else if (name.equalsIgnoreCase("Library System")) label = Constant.library[1];
                else label = null;
            } else if (lang.equals("2")) {
                // Code "2" takes index 2 of the same Constant arrays.
                if (name.equalsIgnoreCase("Notice")) label = Constant.news[2];
                else if (name.equalsIgnoreCase("Edu Forum")) label = Constant.edu_forum[2];
                else if (name.equalsIgnoreCase("Library System")) label = Constant.library[2];
                else if (name.equalsIgnoreCase("Events")) label = Constant.events[2];
                else if (name.equalsIgnoreCase("Class Announcement"))
                    label = Constant.announcement[2];
                else if (name.equalsIgnoreCase("Volunteer")) label = Constant.volunteer[2];
                else if (name.equalsIgnoreCase("Media")) label = Constant.video_album[2];
                else if (name.equalsIgnoreCase("Photos")) label = Constant.photo[2];
                else if (name.equalsIgnoreCase("Resources")) label = Constant.resources[2];
                else if (name.equalsIgnoreCase("Directory")) label = Constant.directory[2];
                else if (name.equalsIgnoreCase("Payments")) label = Constant.payment[2];
                else if (name.equalsIgnoreCase("Supply")) label = Constant.supply[2];
                else if (name.equalsIgnoreCase("School Rank")) label = Constant.shool_rank[2];
                else if (name.equalsIgnoreCase("Google Classroom"))
                    label = Constant.google_classroom[2];
                else if (name.equalsIgnoreCase("Reports")) label = Constant.absent_report[2];
                else if (name.equalsIgnoreCase("Review")) label = Constant.review[2];
                else if (name.equalsIgnoreCase("About Us")) label = Constant.about_us[2];
                else if (name.equalsIgnoreCase("School Bus")) label = Constant.school_bus[2];
                else if (name.equalsIgnoreCase("PTA")) label = name;
                else if (name.equalsIgnoreCase("Classroom")) label = Constant.classroom[2];
                else if (name.equalsIgnoreCase("School Diary")) label = Constant.school_diary[2];
                else if (name.equalsIgnoreCase("Examination")) label = Constant.examination[2];
                else if (name.equalsIgnoreCase("Library System")) label = Constant.library[2];
                else label = null;
            } else {
                // Most names are kept as sent, but five are renamed, for example "Resources"
                // becomes "Edu Bank". onItemClick matches these exact strings, including the
                // newline in "School \nInformation", so a renamed label here needs the same change
                // there.
                if (name.equalsIgnoreCase("Notice")) label = name;
                else if (name.equalsIgnoreCase("Edu Forum")) label = name;
                else if (name.equalsIgnoreCase("Events")) label = name;
                else if (name.equalsIgnoreCase("Class Announcement")) label = "Announcement";
                else if (name.equalsIgnoreCase("Volunteer")) label = name;
                else if (name.equalsIgnoreCase("Media")) label = "Videos";
                else if (name.equalsIgnoreCase("Photos")) label = name;
                else if (name.equalsIgnoreCase("Resources")) label = "Edu Bank";
                else if (name.equalsIgnoreCase("Directory")) label = "School \nInformation";
                else if (name.equalsIgnoreCase("Payments")) label = name;
                else if (name.equalsIgnoreCase("Supply")) label = name;
                else if (name.equalsIgnoreCase("School Rank")) label = name;
                else if (name.equalsIgnoreCase("Google Classroom")) label = name;
                else if (name.equalsIgnoreCase("Reports")) label = "Absent Report";
                else if (name.equalsIgnoreCase("Review")) label = name;
                else if (name.equalsIgnoreCase("About Us")) label = name;
                else if (name.equalsIgnoreCase("School Bus")) label = name;
                else if (name.equalsIgnoreCase("PTA")) label = name;
                else if (name.equalsIgnoreCase("Classroom")) label = name;
                else if (name.equalsIgnoreCase("School Diary")) label = name;
                else if (name.equalsIgnoreCase("Examination")) label = name;
                else if (name.equalsIgnoreCase("Library System")) label = name;
                else label = null;
            }


            // Some modules share an icon: "Class Announcement" uses the school-rank icon, and
            // "Google Classroom" and "Classroom" use the same one.
            if (name.equalsIgnoreCase("Notice")) {
                arrayList.add(new DataModel(label, R.drawable.home_news_alerts));
            } else if (name.equalsIgnoreCase("Edu Forum")) {
                arrayList.add(new DataModel(label, R.drawable.edu_forum_finals));
            } else if (name.equalsIgnoreCase("Events")) {
                arrayList.add(new DataModel(label, R.drawable.home_events));
            } else if (name.equalsIgnoreCase("Class Announcement")) {
                arrayList.add(new DataModel(label, R.drawable.home_school_rank));
            } else if (name.equalsIgnoreCase("Volunteer")) {
                arrayList.add(new DataModel(label, R.drawable.home_volunteer));
            } else if (name.equalsIgnoreCase("Media")) {
                arrayList.add(new DataModel(label, R.drawable.home_media));
            } else if (name.equalsIgnoreCase("Photos")) {
                arrayList.add(new DataModel(label, R.drawable.photos));
            } else if (name.equalsIgnoreCase("Resources")) {
                arrayList.add(new DataModel(label, R.drawable.home_resources));
            } else if (name.equalsIgnoreCase("Directory")) {
                arrayList.add(new DataModel(label, R.drawable.home_directory));
            } else if (name.equalsIgnoreCase("Payments")) {
                arrayList.add(new DataModel(label, R.drawable.home_school_payment));
            } else if (name.equalsIgnoreCase("Supply")) {
                arrayList.add(new DataModel(label, R.drawable.home_school_supply));
            } else if (name.equalsIgnoreCase("School Rank")) {
                arrayList.add(new DataModel(label, R.drawable.home_school_rank));
            } else if (name.equalsIgnoreCase("Google Classroom")) {
                arrayList.add(new DataModel(label, R.drawable.home_google_classroom));
            } else if (name.equalsIgnoreCase("Reports")) {
                arrayList.add(new DataModel(label, R.drawable.home_absent_report));
            } else if (name.equalsIgnoreCase("Review")) {
                arrayList.add(new DataModel(label, R.drawable.home_review));
            } else if (name.equalsIgnoreCase("About Us")) {
                arrayList.add(new DataModel(label, R.drawable.home_about_us));
            } else if (name.equalsIgnoreCase("School Bus")) {
                arrayList.add(new DataModel(label, R.drawable.home_school_bus));
            } else if (name.equalsIgnoreCase("PTA")) {
                arrayList.add(new DataModel(label, R.drawable.home_join_pta));
            } else if (name.equalsIgnoreCase("Classroom")) {
                arrayList.add(new DataModel(label, R.drawable.home_google_classroom));
            } else if (name.equalsIgnoreCase("School Diary")) {
                arrayList.add(new DataModel(label, R.drawable.school_diary));
            } else if (name.equalsIgnoreCase("Examination")) {
                arrayList.add(new DataModel(label, R.drawable.examination));
            } else if (name.equalsIgnoreCase("Library System")) {
                arrayList.add(new DataModel(label, R.drawable.shopping_bag));
            }
        }

        // These five tiles always follow the server modules. If the server also sends "About Us",
        // the grid shows two tiles that open the same screen.
        if (lang.equals("1")) {
            arrayList.add(new DataModel(Constant.online_class[1], R.drawable.homework));
            arrayList.add(new DataModel(Constant.online_test[1], R.drawable.home_quiz));
            arrayList.add(new DataModel(Constant.write_to_school[1], R.drawable.home_writetoschool));
            arrayList.add(new DataModel(Constant.help[1], R.drawable.home_help));
            arrayList.add(new DataModel(Constant.about_us[1], R.drawable.home_about_us));
        } else if (lang.equals("2")) {
            arrayList.add(new DataModel(Constant.online_class[2], R.drawable.homework));
            arrayList.add(new DataModel(Constant.online_test[2], R.drawable.home_quiz));
            arrayList.add(new DataModel(Constant.write_to_school[2], R.drawable.home_writetoschool));
            arrayList.add(new DataModel(Constant.help[2], R.drawable.home_help));
            arrayList.add(new DataModel(Constant.about_us[2], R.drawable.home_about_us));
        } else {
            arrayList.add(new DataModel(Constant.online_class[0], R.drawable.homework));
            arrayList.add(new DataModel(Constant.online_test[0], R.drawable.home_quiz));
            arrayList.add(new DataModel(Constant.write_to_school[0], R.drawable.home_writetoschool));
            // The default branch uses the literals "Help" and "About Us", which are the English
            // strings onItemClick compares against.
            arrayList.add(new DataModel("Help", R.drawable.home_help));
            arrayList.add(new DataModel("About Us", R.drawable.home_about_us));
        }

        // The adapter is given this fragment as its listener, which is how taps reach onItemClick.
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(getActivity(), arrayList, this);
        recyclerView.setAdapter(adapter);
        // Three tiles per row; for example, 10 server modules plus the 5 fixed tiles make 15 tiles
        // in 5 rows.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(mLayoutManager);

        // Resets the host activity's own list to its first position when it has an adapter and a
        // list.
        if (activity.adapter != null && activity.recyclerView != null) {
            activity.recyclerView.scrollToPosition(0);
        }
        activity.sliderEnable(true);
    }

    //FRAGMENT LOADER---------------------------------------------------------------------------------------
    private void loadFragment(Fragment fragment, String tag) {
        // Every tile that opens a fragment passes through here: it replaces the container content,
        // adds the step to the back stack, and raises the shared loaded-fragment counter by one.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragmentContainer, fragment, tag).addToBackStack(null);
        ft.commit();
        Functions.iNumberOfLoadedFragments++;
    }

    /**
     * Dispatches a tapped tile by its displayed text, compared without case against an English
     * literal and the Constant entries at indexes 1 and 2. The first matching branch wins, so the
     * order of the branches matters.
     */
    @Override
    public void onItemClick(DataModel item) {
        // A null item is ignored, and the logo is hidden only once a real tile is tapped.
        if (item != null) {
            activity.tool_imgLogo.setVisibility(View.GONE);
            String label = item.text;
            if (label.equalsIgnoreCase("Health") || label.equalsIgnoreCase(Constant.health[1]) || label.equalsIgnoreCase(Constant.health[2])) {
                startActivity(new Intent(getActivity(), activity_health_profile.class));
            } else if (label.equalsIgnoreCase("Edu Forum") || label.equalsIgnoreCase(Constant.edu_forum[1]) || label.equalsIgnoreCase(Constant.edu_forum[2])) {
                startActivity(new Intent(getActivity(), EduForumOuterParent.class));
            } else if (label.equalsIgnoreCase("Library System") || label.equalsIgnoreCase(Constant.library[1]) || label.equalsIgnoreCase(Constant.library[2])) {
                loadFragment(new FragmentShop(), "Library System");
                Functions.unfocusOnHome((Button) getActivity().findViewById(R.id.tab_btn_home));
                Functions.current_item = "Library System";
                activity.scrollTO("Library System");
            } else if (label.equalsIgnoreCase("Notice") || label.equalsIgnoreCase(Constant.news[1]) || label.equalsIgnoreCase(Constant.news[2])) {
                loadFragment(new FragmentNews(), "NEWS");
                Functions.unfocusOnHome((Button) getActivity().findViewById(R.id.tab_btn_home));
                activity.scrollTO("Notice");

            } else if (label.equalsIgnoreCase("Events") || label.equalsIgnoreCase(Constant.events[1]) || label.equalsIgnoreCase(Constant.events[2])) {
                loadFragment(new FragmentEvent(), "Events");
                Functions.unfocusOnHome((Button) getActivity().findViewById(R.id.tab_btn_home));
                Functions.current_item = getResources().getString(R.string.events);
                activity.scrollTO("Events");
            } else if (label.equalsIgnoreCase("Fundraising") || label.equalsIgnoreCase(Constant.fundraising[1]) || label.equalsIgnoreCase(Constant.fundraising[2])) {
                loadFragment(new FundraisingFragment(), "FUNDRAISING");
                Functions.unfocusOnHome((Button) getActivity().findViewById(R.id.tab_btn_home));
                Functions.current_item = getResources().getString(R.string.fundraising);
                activity.scrollTO("Fundraising");
            } else if (label.equalsIgnoreCase("Announcement") || label.equalsIgnoreCase(Constant.announcement[1]) || label.equalsIgnoreCase(Constant.announcement[2])) {
                loadFragment(new FragmentAnnouncement(), "Announcement");
                Functions.unfocusOnHome((Button) getActivity().findViewById(R.id.tab_btn_home));
                Functions.current_item = getResources().getString(R.string.announcement);
                activity.scrollTO("Announcement");
            } else if (label.equalsIgnoreCase("Volunteer") || label.equalsIgnoreCase(Constant.volunteer[1]) || label.equalsIgnoreCase(Constant.volunteer[2])) {
                // A saved check-in of "yes" sends the user to the check-out flow; anything else,
                // including no value, opens the volunteer list.
                String strCheckIn = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext())
                        .getString("checkIn", "");
                if (strCheckIn != null && strCheckIn.equals("yes")) {
                    redirectToDetailVolunteerPage();
                } else {
                    loadFragment(new VolunteerFragment(), "Volunteer");
                    Functions.unfocusOnHome((Button) getActivity().findViewById(R.id.tab_btn_home));
                    Functions.current_item = "Volunteer";
                    activity.scrollTO("Volunteer");
                }
            } else if (label.equalsIgnoreCase("Photos") || label.equalsIgnoreCase(Constant.photo[1]) || label.equalsIgnoreCase(Constant.photo[2])) {
                loadFragment(new FragmentPhotosAlbum(), "PhotosAlbum");
                Functions.unfocusOnHome((Button) getActivity().findViewById(R.id.tab_btn_home));
                Functions.current_item = "Photos";
                activity.scrollTO("Photos");
            } else if (label.equalsIgnoreCase("Videos") || label.equalsIgnoreCase("Media") || label.equalsIgnoreCase(Constant.media[1]) || label.equalsIgnoreCase(Constant.media[2])) {
                loadFragment(new FragmentVideoAlbum(), "Videos");
                Functions.unfocusOnHome((Button) getActivity().findViewById(R.id.tab_btn_home));
                Functions.current_item = "Videos";
                activity.scrollTO("Videos");
            } else if (label.equalsIgnoreCase("Resources") || label.equalsIgnoreCase(Constant.resources[1]) || label.equalsIgnoreCase(Constant.resources[2]) || label.equalsIgnoreCase("Edu Bank")) {
                // The resources screen is a separate activity opened with accessBy set to
                // "Parent", yet the home tab is still unfocused and the host list scrolled.
                Intent intent = new Intent(activity, GKOuter.class);
                intent.putExtra("accessBy", "Parent");
                startActivity(intent);

                Functions.unfocusOnHome((Button) getActivity().findViewById(R.id.tab_btn_home));
                Functions.current_item = getResources().getString(R.string.resources);
                activity.scrollTO("Resources");
            } else if (label.equalsIgnoreCase("School \nInformation") || label.equalsIgnoreCase(Constant.directory[1]) || label.equalsIgnoreCase(Constant.directory[2])) {
                loadFragment(new FragmentDirectory(), "DIRECTORY");
                Functions.unfocusOnHome((Button) getActivity().findViewById(R.id.tab_btn_home));
                Functions.current_item = getResources().getString(R.string.directory);
                activity.scrollTO("Directory");
            } else if (label.equalsIgnoreCase("Payments") || label.equalsIgnoreCase(Constant.payment[1]) || label.equalsIgnoreCase(Constant.payment[2])) {
                // Payments opens its own activity and leaves the home tab focused and the host
                // list where it was.
                Intent intent = new Intent(getActivity(), ActivityPayment.class);
                startActivity(intent);
            } else if (label.equalsIgnoreCase("Supply") || label.equalsIgnoreCase(Constant.supply[1]) || label.equalsIgnoreCase(Constant.supply[2])) {
                loadFragment(new FragmentSupply(), "Supply");
                Functions.unfocusOnHome((Button) getActivity().findViewById(R.id.tab_btn_home));
                Functions.current_item = "Supply";
                activity.scrollTO("Supply");
            } else if (label.equalsIgnoreCase("School Rank") || label.equalsIgnoreCase(Constant.shool_rank[1]) || label.equalsIgnoreCase(Constant.shool_rank[2])) {
                loadFragment(new FragmentSchoolRank(), "School Rank");
                Functions.unfocusOnHome((Button) getActivity().findViewById(R.id.tab_btn_home));
                Functions.current_item = "School Rank";
                activity.scrollTO("School Rank");
            } else if (label.equalsIgnoreCase("Google Classroom") || label.equalsIgnoreCase(Constant.google_classroom[1]) || label.equalsIgnoreCase(Constant.google_classroom[2])) {
                // no action for this module
            } else if (label.equalsIgnoreCase("Lunch Menu") || label.equalsIgnoreCase(Constant.lunch_menu[1]) || label.equalsIgnoreCase(Constant.lunch_menu[2])) {
                loadFragment(new FragmentLunchMenu(), "Lunch Menu");
                Functions.unfocusOnHome((Button) getActivity().findViewById(R.id.tab_btn_home));
                Functions.current_item = "Lunch Menu";
                activity.scrollTO("Lunch Menu");
            } else if (label.equalsIgnoreCase("Absent Report") || label.equalsIgnoreCase(Constant.absent_report[1]) || label.equalsIgnoreCase(Constant.absent_report[2])) {
                loadFragment(new FragmentAbsentReport(), "Reports");
                Functions.unfocusOnHome((Button) getActivity().findViewById(R.id.tab_btn_home));
                Functions.current_item = "Reports";
                activity.scrollTO("Reports");
            } else if (label.equalsIgnoreCase("Review") || label.equalsIgnoreCase(Constant.review[1]) || label.equalsIgnoreCase(Constant.review[2])) {
                loadFragment(new FragmentReview(), "Review");
                Functions.unfocusOnHome((Button) getActivity().findViewById(R.id.tab_btn_home));
                Functions.current_item = "Review";
                activity.scrollTO("Review");
            } else if (label.equalsIgnoreCase("About Us") || label.equalsIgnoreCase(Constant.about_us[1]) || label.equalsIgnoreCase(Constant.about_us[2])) {
                loadFragment(new FragmentAboutus(), "About Us");
                Functions.unfocusOnHome((Button) getActivity().findViewById(R.id.tab_btn_home));
                Functions.current_item = "About Us";
                activity.scrollTO("About Us");
            } else if (label.equalsIgnoreCase("School Bus") || label.equalsIgnoreCase(Constant.school_bus[1]) || label.equalsIgnoreCase(Constant.school_bus[2])) {
                loadFragment(new FragmentSelectBus(), "School Bus");
                Functions.unfocusOnHome((Button) getActivity().findViewById(R.id.tab_btn_home));
                Functions.current_item = "School Bus";
                activity.scrollTO("School Bus");

            } else if (label.equalsIgnoreCase(Constant.online_class[0]) || label.equalsIgnoreCase(Constant.online_class[1]) || label.equalsIgnoreCase(Constant.online_class[2])) {
                startActivity(new Intent(activity, ActivityOnlineClassParent.class));
            } else if (label.equalsIgnoreCase(Constant.write_to_school[0]) || label.equalsIgnoreCase(Constant.write_to_school[1]) || label.equalsIgnoreCase(Constant.write_to_school[2])) {
                startActivity(new Intent(activity, ActivityWiteToSchoolTeacher.class));
            } else if (label.equalsIgnoreCase(Constant.online_test[0]) || label.equalsIgnoreCase(Constant.online_test[1]) || label.equalsIgnoreCase(Constant.online_test[2])) {
                startActivity(new Intent(activity, ActivityOnlineTest.class));
            } else if (label.equalsIgnoreCase("Help") || label.equalsIgnoreCase(Constant.help[1]) || label.equalsIgnoreCase(Constant.help[2])) {
                loadFragment(new FragmentWebView(), "Help");
                Functions.unfocusOnHome((Button) getActivity().findViewById(R.id.tab_btn_home));
                Functions.current_item = "Help";
                activity.scrollTO("Help");
            } else if (label.equalsIgnoreCase("Classroom") || label.equalsIgnoreCase(Constant.classroom[1]) || label.equalsIgnoreCase(Constant.classroom[2])) {
                startActivity(new Intent(activity, CalanderActivity.class));
            } else if (label.equalsIgnoreCase("School Diary") || label.equalsIgnoreCase(Constant.school_diary[1]) || label.equalsIgnoreCase(Constant.school_diary[2])) {
                loadFragment(new FragmentSchoolDiary(), "School Diary");
                Functions.unfocusOnHome((Button) getActivity().findViewById(R.id.tab_btn_home));
                Functions.current_item = "School Diary";
                activity.scrollTO("School Diary");
            } else if (label.equalsIgnoreCase("Examination") || label.equalsIgnoreCase(Constant.examination[1]) || label.equalsIgnoreCase(Constant.examination[2])) {
                loadFragment(new FragmentExamination(), "Examination");
                Functions.unfocusOnHome((Button) getActivity().findViewById(R.id.tab_btn_home));
                Functions.current_item = "Examination";
                activity.scrollTO("Examination");
            }
        }
    }

    /**
     * Decides what a tap on Volunteer does while checked in: after four or more hours it checks
     * the user out on the server, otherwise it opens the volunteer details page filled from saved
     * values.
     */
    private void redirectToDetailVolunteerPage() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        final String strCheckIn = preferences.getString("checkIn", "");

        if (strCheckIn != null && strCheckIn.equals("yes")) {
            //Checking out..
            String strCheckOutTime = preferences.getString("checkInTime", "");
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
            String currTime = formatter.format(new Date());
            Date date1 = null, date2 = null;

            try {
                date1 = formatter.parse(currTime);
                date2 = formatter.parse(strCheckOutTime);
            } catch (Exception e) {

            }
            long diff = date1.getTime() - date2.getTime();
            // Integer division truncates to whole hours. For example, a check-in at 09:15:00 and a
            // tap at 13:20:00 give 14,700,000 ms, which is 4 hours and triggers check-out, while a
            // tap at 13:14:59 gives 3 and opens the details page.
            int hrs = (int) (diff / (1000 * 60 * 60));

            // after 4 hours the check-in is closed automatically
            if (hrs >= 4) {
                final SharedPreferences finalPreferences = preferences;

                String userId = EasyPreference.with(getActivity(), "schoolzone").getString("user_id", "1");
                String schId = EasyPreference.with(getActivity(), "schoolzone").getString("school_id", "1");
                String strVDate = preferences.getString("volunteerCheckInDate", "");
                String strCheckInId = preferences.getString("checkInId", "");

                // All values come from what was saved at check-in, except the end time, which is
                // this moment's time.
                RequestParams params = new RequestParams();
                params.put("school_id", schId);
                params.put("userid", userId);
                params.put("volunteer_action_id", preferences.getString("volunteerActionId", ""));
                params.put("volunteer_date", strVDate);
                params.put("volunteer_starttime", "");
                // The time of this check-out is sent as the end time and the start time is left
                // empty.
                params.put("volunteer_endtime", currTime);
                params.put("volunteer_cat", preferences.getString("volunteerTitle", ""));
                params.put("checkinid", strCheckInId);

                // Asynchronous form post through the shared static client; the callbacks run
                // later, and none of them navigates anywhere.
                client.post("https://ws.campusnotes.example/vzons.asmx/insertVolunteerTimeJsnV2", params, new JsonHttpResponseHandler() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onRetry(int retryNo) {

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        // A JSON object reply and a JSON array reply both clear the check-in, so
                        // either response shape counts as success.
                        super.onSuccess(statusCode, headers, response);
                        SharedPreferences.Editor editor = finalPreferences.edit();
                        //Clearing checkin... so avoiding checkout again on same instruction
                        editor.putString("checkInId", null);
                        editor.putString("checkIn", "no");
                        editor.apply();
                    }

                    @Override
                    public void onSuccess(final int statusCode, Header[] headers, JSONArray response) {
                        super.onSuccess(statusCode, headers, response);
                        SharedPreferences.Editor editor = finalPreferences.edit();
                        //Clearing checkin... so avoiding checkout again on same instruction
                        editor.putString("checkInId", null);
                        editor.putString("checkIn", "no");
                        editor.apply();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        // Neither failure callback touches the preferences, so checkIn stays "yes"
                        // and the next tap on Volunteer tries the check-out again.
                        Toast.makeText(activity, "Error: Couldn't Checked Out." + responseString, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        Toast.makeText(activity, "Error: Couldn't Checked Out.", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                // Under four hours, the details fragment is built from the saved check-in values.
                // This transaction does not go through loadFragment, so the counter is raised here
                // by hand.
                Bundle args = new Bundle();
                args.putString("volunteerActionId", preferences.getString("volunteerActionId", ""));
                args.putString("volunteerTitle", preferences.getString("volunteerTitle", ""));
                args.putString("volunteerDate", preferences.getString("volunteerDate", ""));
                args.putString("volunteerComment", preferences.getString("volunteerComment", ""));
                Fragment checkOutFrag = new Fragment_Details_Volunteer();
                checkOutFrag.setArguments(args);
                getActivity().getSupportFragmentManager().beginTransaction().
                        replace(R.id.fragmentContainer, checkOutFrag, "VOLUNTEERDETAILS").addToBackStack(null).commit();
                Functions.iNumberOfLoadedFragments++;
                Functions.unfocusOnHome((Button) getActivity().findViewById(R.id.tab_btn_home));
                Functions.current_item = "Volunteer";
                activity.scrollTO("Volunteer");

            }
        }
    }


    /**
     * Requests the module list and shows a non-cancelable loading dialog. On a response it saves
     * today's date with the badge counts, then builds the grid; on error or failure it only
     * dismisses the dialog, so the grid keeps its previous tiles, or stays empty on first load.
     */
    private void apiCall(String url, final int key) {
        Log.e("Result", "GetModuleNamesWithBadgeV3 URL: " + url);
        final LoadingView load = new LoadingView(getActivity());
        load.setCancalabe(false);
        load.showLoading();
        Call<ModuleItem> call = RetrofitClient.getAPIInterface().getModules(url);
        RetrofitRequest<ModuleItem> retrofitRequest = new RetrofitRequest<>(call, new ResponseListener<ModuleItem>() {
            @Override
            public void onResponse(ModuleItem rs, Headers headers) {
                load.dismissLoading();

                Calendar c1 = Calendar.getInstance(Locale.ENGLISH);
                SimpleDateFormat df1 = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                SharedPreferences.Editor editor = pref.edit();
                // DateCount records the day these counts were fetched, stored in the same
                // day-month-year format as the request's accessdate.
                editor.putString("DateCount", df1.format(c1.getTime()));

                // Counts are saved as strings; note that the notice count is stored under the key
                // "Notice" rather than a "...Count" key.
                editor.putString("ClassWorkCount", Integer.toString(rs.getClassWorkCount()));
                editor.putString("HomeWorkCount", Integer.toString(rs.getHomeWorkCount()));
                editor.putString("AssignmentCount", Integer.toString(rs.getAssignmentCount()));
                editor.putString("AnnouncementCount", Integer.toString(rs.getAnnouncementCount()));
                editor.putString("RemarkCount", Integer.toString(rs.getRemarkCount()));

                editor.putString("Notice", Integer.toString(rs.getNoticeCount()));
                editor.putString("EventCount", Integer.toString(rs.getEventCount()));

                // The counts are committed before the grid is built, so they are stored before any
                // tile can be tapped.
                editor.commit();

                setIcon(rs.modules);

            }

            @Override
            public void onError(String error) {
                load.dismissLoading();
                Log.e("respond", "error ---->");
                Log.e("ERROR IS : ", error);
            }

            @Override
            public void onFailure(Throwable t) {
                load.dismissLoading();
                Log.e("respond", "failure ---->");
            }
        });
        retrofitRequest.enqueue();
    }

    /**
     * The host activity must implement this interface, because onActivityCreated casts the
     * activity to it.
     */
    public interface FragmentHomeListener {
        void onSettingsHomeClicked();
    }

}
