/*
 * Shows the profile of one of a parent's students and lets the user switch student or replace the
 * profile picture. On view creation it parses the "ParentProfile" JSON kept in SharedPreferences
 * into the students list. It then picks the entry whose id matches the stored "StudentID" and
 * fetches that student's full profile from the server. The response fills the labels, is written
 * back to preferences and notifies the host through SettingsFragmentListener. The edit icon checks
 * storage permission and starts a cropper, and gotUri is the public entry through which a cropped
 * URI reaches callApi, which patches the cached JSON and uploads the image. The host must be a
 * MainScreen that also implements SettingsFragmentListener.
 */
package com.lanvaria.schoolzoneint;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Bean.ProfileViewParentItem;
import com.lanvaria.schoolzoneint.Bean.Result;
import com.lanvaria.schoolzoneint.Bean.SettingProfileItem;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.lanvaria.schoolzoneint.Utility.Util;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitClient;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitRequest;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitUtil;
import com.lanvaria.schoolzoneint.asynchronous.LoadingView;
import com.lanvaria.schoolzoneint.callbacks.Request;
import com.lanvaria.schoolzoneint.callbacks.ResponseListener;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Headers;
import okhttp3.MultipartBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class FragmentSettingProfile extends Fragment {

    private View view;
    private ImageView imgEdit;
    private TextView txtSchoolName, txtName, txtClass, txtRoll, txtDob, txtFather, txtMother, txtPhone, txtEmail, txtGender;
    private ImageView imgRight, imgLeft, imgTop;
    private RelativeLayout relRight, relLeft;
    /**
     * Students parsed from the cached "ParentProfile" JSON; null until the first successful parse,
     * and replaced with a freshly rebuilt list by callApi.
     */
    List<SettingProfileItem> students;
    MainScreen activity;
    /**
     * Index into students of the entry chosen when the view was created, and the starting guess
     * for which entry callApi patches; local loop counters named i in several methods shadow it.
     */
    int i = 0;
    private SharedPreferences pref = null;
    /**
     * Student id of the profile last shown by setValueNew or setValue; callApi matches against it
     * to find the entry to patch.
     */
    private String userID = "";
    /**
     * Holds only the most recent image upload, so retry and clear act on that call and never on
     * the profile fetch.
     */
    Request request;
    /**
     * Replaced by each call to callApiProfile or callApi; the response callbacks dismiss whatever
     * LoadingView the field holds when they run.
     */
    private LoadingView load;
    private SettingsFragmentListener settingsFragmentListener;
    private TextView txtNameH,txtGenderH,txtDobH,emailH,mobileNumberH,schoolNameH,txtRollL, classL ,fatherNameL,motherNameL;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Util.setSelectedLang(getActivity());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a MainScreen; onCreateView relies
        // on this field for the title and the host's tv_student views.
        activity = (MainScreen) context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Same contract for the listener: the host must implement SettingsFragmentListener or this
        // cast throws, and setValueNew calls it after each profile load.
        settingsFragmentListener = (SettingsFragmentListener) getActivity();
    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_setting_profile, container, false);

        // Hides the host's txtPowered view and shows tv_student_setting, whose click opens the
        // student chooser wired up further down.
        activity.txtPowered.setVisibility(View.GONE);
        activity.tv_student_setting.setVisibility(View.VISIBLE);

        // This preferences file holds "ParentProfile", "StudentID" and the fields setValueNew
        // writes, which is how a later open preselects the last viewed student.
        pref = getActivity().getSharedPreferences("zone.project.com.schoolzoneind.DB", Context.MODE_PRIVATE);
        txtSchoolName = (TextView) view.findViewById(R.id.txt_school_name);
        txtName = (TextView) view.findViewById(R.id.txt_name);
        txtClass = (TextView) view.findViewById(R.id.txt_class);
        txtRoll = (TextView) view.findViewById(R.id.txt_roll);
        txtDob = (TextView) view.findViewById(R.id.txt_dob);
        txtFather = (TextView) view.findViewById(R.id.txt_father);
        txtMother = (TextView) view.findViewById(R.id.txt_mother);
        txtPhone = (TextView) view.findViewById(R.id.txt_phone);
        txtEmail = (TextView) view.findViewById(R.id.txt_email);
        txtGender = (TextView) view.findViewById(R.id.txt_sex);
        imgTop = (ImageView) view.findViewById(R.id.img_top);
        imgRight = (ImageView) view.findViewById(R.id.img_right);
        imgLeft = (ImageView) view.findViewById(R.id.img_left);
        relLeft = (RelativeLayout) view.findViewById(R.id.rel_left);
        relRight = (RelativeLayout) view.findViewById(R.id.rel_right);
        imgEdit = (ImageView) view.findViewById(R.id.img_edit);
        txtNameH= (TextView) view.findViewById(R.id.txtNameH);
        txtGenderH= (TextView) view.findViewById(R.id.txt_sex_t);
        txtDobH = (TextView) view.findViewById(R.id.txt_dob_t);
        emailH = (TextView) view.findViewById(R.id.emailH);
        mobileNumberH= (TextView) view.findViewById(R.id.mobileNumberH);
        schoolNameH = (TextView) view.findViewById(R.id.schoolNameH);
        txtRollL = (TextView) view.findViewById(R.id.txt_roll_t);
        classL = (TextView) view.findViewById(R.id.txt_class_t);
        fatherNameL = (TextView) view.findViewById(R.id.fatherNameL);
        motherNameL = (TextView) view.findViewById(R.id.motherNameL);
        // The language value in the "schoolzone" EasyPreference store defaults to "0"; only "2"
        // selects the alternate literal labels, and every other value falls back to the English
        // ones.
        if (EasyPreference.with(getActivity(), "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
            activity.setTitle("মোৰ প্ৰ'ফাইল", false, true);
            txtNameH.setText("নাম");
            txtGenderH.setText("লিঙ্গ");
            txtDobH.setText("জন্মৰ তাৰিখ");
            emailH.setText("ইমেইল");
            mobileNumberH.setText("মোবাইল নম্বৰ");
            schoolNameH.setText("বিদ্যালয়ৰ নাম");
            txtRollL.setText("ৰোল নম্বৰ");
            classL.setText("শ্ৰেণী");
            motherNameL.setText("মাতৃৰ নাম");
            fatherNameL.setText("পিতৃৰ নাম");
        }
        else {
            activity.setTitle("My Profile", false, true);
            txtNameH.setText("Name");
            txtGenderH.setText("Gender");
            txtDobH.setText("Date of birth");
            emailH.setText("Email");
            mobileNumberH.setText("Mobile Number");
            schoolNameH.setText("School Name");
            txtRollL.setText("Roll No.");
            classL.setText("Class");
            motherNameL.setText("Mother's Name");
            fatherNameL.setText("Father's Name");
        }

        activity.tv_student.setVisibility(View.VISIBLE);
        String result = "";
        result = pref.getString("ParentProfile", "");

        // If "ParentProfile" is missing, the empty string makes the JSONObject constructor throw,
        // the catch swallows it, and students stays as it was (null on a fresh fragment), so the
        // toast branch below runs.
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray = jsonObject.getJSONArray("Students");

            students = new ArrayList<SettingProfileItem>();
            // Each element must carry all nineteen keys read below; getString throws on a missing
            // key, which ends the loop, and the entries added before it stay in the list.
            for (int i = 0; i < jsonArray.length(); i++) {
                SettingProfileItem studentsModel = new SettingProfileItem();
                studentsModel.setSchoolId(jsonArray.getJSONObject(i).getString("School_id"));
                studentsModel.setSchoolName(jsonArray.getJSONObject(i).getString("School_Name"));
                studentsModel.setFirstName(jsonArray.getJSONObject(i).getString("FirstName"));
                studentsModel.setMiddleName(jsonArray.getJSONObject(i).getString("MiddleName"));
                studentsModel.setLastName(jsonArray.getJSONObject(i).getString("LastName"));
                studentsModel.setFatherName(jsonArray.getJSONObject(i).getString("FatherName"));
                studentsModel.setMotherName(jsonArray.getJSONObject(i).getString("MotherName"));
                studentsModel.setParentMobile(jsonArray.getJSONObject(i).getString("ParentMobile"));
                studentsModel.setParentEmail(jsonArray.getJSONObject(i).getString("ParentEmail"));
                studentsModel.setDob(jsonArray.getJSONObject(i).getString("DOB"));
                studentsModel.setGender(jsonArray.getJSONObject(i).getString("Gender"));
                studentsModel.setProfileImage(jsonArray.getJSONObject(i).getString("ProfileImage"));
                studentsModel.setParentId(jsonArray.getJSONObject(i).getString("ParentID"));
                studentsModel.setClassName(jsonArray.getJSONObject(i).getString("ClassName"));
                studentsModel.setSchoolAddress(jsonArray.getJSONObject(i).getString("SchoolAddress"));
                studentsModel.setSchoolLogo(jsonArray.getJSONObject(i).getString("SchoolLogo"));
                studentsModel.setStudentId(jsonArray.getJSONObject(i).getString("Student_id"));
                studentsModel.setClassId(jsonArray.getJSONObject(i).getString("Class_Id"));
                studentsModel.setRollNo(jsonArray.getJSONObject(i).getString("RollNumber"));

                students.add(studentsModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("RESULT ", "" + result);
        if (students != null && students.size() > 0) {
            String SPStudID = pref.getString("StudentID", "");
            if (!result.equalsIgnoreCase("")) {
                // Setting the loop counter to students.size() stops at the first match. With no
                // match, this.i keeps its previous value (0 on a fresh fragment). Example: stored
                // id "S2" with ids S1, S2, S3 gives this.i = 1.
                for (int i = 0; i < students.size(); i++) {
                    if (SPStudID.equalsIgnoreCase(students.get(i).getStudentId())) {
                        this.i = i;
                        i = students.size();
                    }
                }
            } else
                this.i = 0;

            // Here i is the field, because the loop variable is out of scope, so the fetch uses
            // the matched index or the previous one.
            callApiProfile(students.get(i).getSchoolId(), students.get(i).getStudentId());
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.no_recrds_fnd), Toast.LENGTH_SHORT).show();
        }

        imgEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storage permission is checked at runtime only from API 23; older versions open
                // the picker straight away. When the permission is missing, this listener only
                // asks for it and does not open the picker.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    if (!isStoragePermissionGranted()) {
                        askForStoragePermission();
                    } else {
                        openDilog();
                    }
                } else {
                    openDilog();
                }

            }
        });

        activity.tv_student_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards against a cached profile that never parsed.
                if (students != null)
                    showStudentList(students);
            }
        });

        relRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        relLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        return view;
    }

    /**
     * Shows a single-choice dialog of full names with the stored student preselected. OK fetches
     * the chosen student's profile through callApiProfile, and Cancel only closes the dialog.
     */
    private void showStudentList(List<SettingProfileItem> students) {
        // One-element array so the anonymous listeners can change the choice while capturing an
        // effectively final local.
        int userIDSel[] = {0};
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.chse_st));
        HashMap<String, String> studentMap=new HashMap<>();
        String[] names = new String[students.size()];
        int selectedIndex = 0;
        String SPStudID = pref.getString("StudentID", "");
        for (int i = 0; i < students.size(); i++) {
            // First, middle and last names are joined by single spaces, so an empty middle name
            // yields a double space.
            names[i] = students.get(i).getFirstName() + " " + students.get(i).getMiddleName() + " " + students.get(i).getLastName();
            studentMap.put(names[i],students.get(i).getStudentId());
            // If several entries match, the last one wins; with no match the dialog preselects
            // index 0.
            if (students.get(i).getStudentId().equalsIgnoreCase(SPStudID)) {
                selectedIndex = i;
            }
        }
        // Start from the preselected entry so OK without a new choice keeps it
        userIDSel[0] = selectedIndex;

        builder.setSingleChoiceItems(names, selectedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                userIDSel[0] = which;
            }
        });

        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Uses the students parameter, which shadows the field, so indices still line up
                // with the names shown even if the field is replaced meanwhile.
                callApiProfile(students.get(userIDSel[0]).getSchoolId(), students.get(userIDSel[0]).getStudentId());
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Shows a loader the user cannot cancel, then GETs the profile for the given school and
     * student; both values are appended to the query without encoding.
     */
    private void callApiProfile(String schoolid, String studentId) {
        load = new LoadingView(getActivity());
        load.setCancalabe(false);
        load.showLoading();
        final String url = URLConstants.GET_STUDENT_PROFILE_URL + "schoolid=" + schoolid + "&studentid=" + studentId;
        Log.e("URL", "API CALL " + url);

        Call<ProfileViewParentItem> call = RetrofitClient.getAPIInterface().sendProfileViewParent(url);
        new RetrofitRequest<>(call, new ResponseListener<ProfileViewParentItem>() {
            @Override
            public void onResponse(final ProfileViewParentItem parentItem, Headers headers) {
                Log.e("respond", "---->");
                load.dismissLoading();
                // The callback can arrive after the fragment is detached; returning here avoids
                // touching views with a null context.
                if (getActivity() == null) return;

                if (parentItem.students != null && parentItem.students.size() > 0) {
                    // Only the first student in the response is displayed; any further entries are
                    // ignored.
                    setValueNew(parentItem.students.get(0));
                } else
                    Toast.makeText(getActivity(), "Profile Empty", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String error) {
                load.dismissLoading();
                Log.e("respond", "error ---->");
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "Problem in Loading Profile", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Throwable e) {
                // A transport failure only dismisses the loader and logs, with no message to the
                // user.
                load.dismissLoading();
                Log.e("respond", "failure ---->");
            }
        }).enqueue();
    }

    /**
     * Stores the loaded student as the current one in both preference stores, then fills the
     * labels and photo and notifies the host. The stored "StudentID" is what the next onCreateView
     * and showStudentList preselect.
     */
    private void setValueNew(ProfileViewParentItem.Students students) {
        Util.setSelectedLang(getActivity());
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("StudentID", students.getStudentId());
        editor.putString("ClassID", students.getClassId());
        editor.putString("ClassName", students.getClassname());
        editor.putString("FirstName", students.getFirstname());
        editor.putString("MiddleName", students.getMiddlename());
        editor.putString("LastName", students.getLastname());
        editor.putString("ProfileImage", students.getProfileimage());
        // commit writes synchronously, so the new "StudentID" is already stored when the listener
        // below runs.
        editor.commit();

        EasyPreference.with(getActivity(), "schoolzone").addString("school_id", students.getSchoolId()).save();
        EasyPreference.with(getActivity(), "schoolzone").addString("school_name", students.getSchoolName()).save();
        EasyPreference.with(getActivity(), "schoolzone").addString("school_address", students.getSchooladdress()).save();

        txtSchoolName.setText("" + students.getSchoolName());
        txtName.setText("" + students.getFirstname() + " " + students.getMiddlename() + " " + students.getLastname());
        txtClass.setText("" + students.getClassname());
        txtRoll.setText("" + students.getRollnumber());
        txtGender.setText("" + students.getGender());
        SimpleDateFormat formatter = null, formatter1 = null;
        Log.d("VOLLEY", "DOB = " + students.getDob());
        // The raw DOB is shown first so it stays visible if the reformatting below fails.
        txtDob.setText("" + students.getDob());
        userID = students.getStudentId();

        try {
            // Example: "07-03-2011" parses and is shown as "07-Mar-2011". A value in another
            // pattern, or null, throws inside the try, which only logs it.
            formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            Date date = formatter.parse(students.getDob());
            formatter1 = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
            String strDate = formatter1.format(date);
            Log.d("VOLLEY", "DOB = " + strDate);
            txtDob.setText("" + strDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        txtFather.setText("" + students.getFathername());
        txtMother.setText("" + students.getMothername());
        txtPhone.setText("" + students.getParentmobile());
        txtEmail.setText("" + students.getParentemail());
        // NO_CACHE skips Picasso's memory cache, so a picture newly uploaded under the same URL is
        // fetched again; male_icon shows while loading and on error.
        Picasso.with(getActivity()).load(students.getProfileimage()).memoryPolicy(MemoryPolicy.NO_CACHE).error(R.drawable.male_icon).placeholder(R.drawable.male_icon).into(imgTop);
        // Runs after every successful load, including the first one started from onCreateView.
        settingsFragmentListener.onSettingsClicked();
    }

    /**
     * Does the same display and persistence as setValueNew, but from the cached students entry at
     * index i, and without notifying the listener.
     */
    private void setValue(int i) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("StudentID", students.get(i).getStudentId());
        editor.putString("ClassID", students.get(i).getClassId());
        editor.putString("ClassName", students.get(i).getClassName());
        editor.putString("FirstName", students.get(i).getFirstName());
        editor.putString("MiddleName", students.get(i).getMiddleName());
        editor.putString("LastName", students.get(i).getLastName());
        editor.putString("ProfileImage", students.get(i).getProfileImage());
        editor.commit();

        EasyPreference.with(getActivity(), "schoolzone").addString("school_id", students.get(i).getSchoolId()).save();
        EasyPreference.with(getActivity(), "schoolzone").addString("school_name", students.get(i).getSchoolName()).save();
        EasyPreference.with(getActivity(), "schoolzone").addString("school_address", students.get(i).getSchoolAddress()).save();

        txtSchoolName.setText("" + students.get(i).getSchoolName());
        txtName.setText("" + students.get(i).getFirstName() + " " + students.get(i).getMiddleName() + " " + students.get(i).getLastName());
        txtClass.setText("" + students.get(i).getClassName());
        txtRoll.setText("" + students.get(i).getRollNo());
        txtGender.setText("" + students.get(i).getGender());
        SimpleDateFormat formatter = null, formatter1 = null;
        Log.d("VOLLEY", "DOB = " + students.get(i).getDob());
        txtDob.setText("" + students.get(i).getDob());
        userID = students.get(i).getStudentId();
        try {
            formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            Date date = formatter.parse(students.get(i).getDob());
            formatter1 = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
            String strDate = formatter1.format(date);
            Log.d("VOLLEY", "DOB = " + strDate);
            txtDob.setText("" + strDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        txtFather.setText("" + students.get(i).getFatherName());
        txtMother.setText("" + students.get(i).getMotherName());
        txtPhone.setText("" + students.get(i).getParentMobile());
        txtEmail.setText("" + students.get(i).getParentEmail());
        Picasso.with(getActivity()).load(students.get(i).getProfileImage()).memoryPolicy(MemoryPolicy.NO_CACHE).error(R.drawable.male_icon).placeholder(R.drawable.male_icon).into(imgTop);
    }

    /**
     * Builds the image-source dialog from dilog_camera_galary and keeps the file option hidden.
     * The gallery and camera options start the same cropper builder and differ only in the request
     * code passed with the activity.
     */
    private void openDilog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dilog_camera_galary);
        TextView txtCamera = (TextView) dialog.findViewById(R.id.txt_camera);
        TextView txtGalary = (TextView) dialog.findViewById(R.id.txt_gallery);
        TextView txtCancel = (TextView) dialog.findViewById(R.id.txt_cancel);
        TextView txtTop = (TextView) dialog.findViewById(R.id.txtTop);
        TextView txt_file = (TextView) dialog.findViewById(R.id.txt_file);
        txtTop.setText(getString(R.string.msg_choose_img));
        txtCamera.setText(R.string.msg_camera);
        txtGalary.setText(R.string.msg_galry);
        txt_file.setVisibility(View.GONE);

        // Uses the same language preference: "2" sets all labels, "1" changes only the hidden file
        // label so the resource strings set above stay, and any other value uses English literals.
        if (EasyPreference.with(getActivity(), "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
            txtTop.setText("ফাইল এটা বাচনি কৰক");
            txtCamera.setText("কেমেৰা");
            txtGalary.setText("গেলেৰী");
            txt_file.setText("ফাইল");
        }
        else if (EasyPreference.with(getActivity(), "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
            txt_file.setText("ไฟล์");
        }
        else {
            txtTop.setText("Select a File From");
            txtCamera.setText("Camera");
            txtGalary.setText("Gallery");
        }

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        txtGalary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                // Allow file:// URIs to be handed to other apps on API 24+
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                        m.invoke(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Request code 3 marks the gallery option; the camera option passes 2 to an
                // otherwise identical builder.
                CropImage.activity()
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setMultiTouchEnabled(true)
                        .start(getActivity(), 3);
            }
        });

        txtCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same reflective StrictMode call as the gallery option; it is looked up by name
                // because it is not in the public SDK, and any failure is only logged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                        m.invoke(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                CropImage.activity()
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setMultiTouchEnabled(true)
                        .start(getActivity(), 2);

                dialog.dismiss();
            }
        });

        if (!dialog.isShowing())
            dialog.show();
    }

    /**
     * Uploads a cropped profile image and patches the stored profile. Before the lookup, j is i,
     * the index of the student whose profile was loaded.
     */
    private void callApi(Uri image) {
        // Without the cached list there is no entry to update, so nothing is stored or uploaded.
        if (students == null)
            return;
        int j = i;
        // The student currently shown takes precedence
        for (int p = 0; p < students.size(); p++) {
            // Example: onCreateView set i to 0, then the chooser loaded the student at index 2, so
            // userID holds that student's id and j becomes 2.
            if (students.get(p).getStudentId().equalsIgnoreCase(userID))
                j = p;
        }
        // Updates the in-memory entry and shows the local image at once, before the server
        // answers.
        students.get(j).setProfileImage("" + image);
        Picasso.with(getActivity()).load(students.get(j).getProfileImage()).memoryPolicy(MemoryPolicy.NO_CACHE).error(R.drawable.male_icon).placeholder(R.drawable.male_icon).into(imgTop);

        // The stored JSON is read and rewritten so the new image survives restarts; position j of
        // the stored array gets the URI, so its order must match students.
        String result = pref.getString("ParentProfile", "");

        try {
            JSONObject mainObject = new JSONObject(result);
            JSONObject obj = new JSONObject();
            // The field now gets a list rebuilt from the stored JSON, so later code reads entry j
            // from this new list.
            students = new ArrayList<SettingProfileItem>();
            JSONArray jsonArray = mainObject.getJSONArray("Students");
            JSONArray jsonArraySave = new JSONArray();
            for (int i = 0; i < jsonArray.length(); i++) {
                SettingProfileItem studentsModel = new SettingProfileItem();
                studentsModel.setSchoolId(jsonArray.getJSONObject(i).getString("School_id"));
                studentsModel.setSchoolName(jsonArray.getJSONObject(i).getString("School_Name"));
                studentsModel.setFirstName(jsonArray.getJSONObject(i).getString("FirstName"));
                studentsModel.setMiddleName(jsonArray.getJSONObject(i).getString("MiddleName"));
                studentsModel.setLastName(jsonArray.getJSONObject(i).getString("LastName"));
                studentsModel.setFatherName(jsonArray.getJSONObject(i).getString("FatherName"));
                studentsModel.setMotherName(jsonArray.getJSONObject(i).getString("MotherName"));
                studentsModel.setParentMobile(jsonArray.getJSONObject(i).getString("ParentMobile"));
                studentsModel.setParentEmail(jsonArray.getJSONObject(i).getString("ParentEmail"));
                studentsModel.setDob(jsonArray.getJSONObject(i).getString("DOB"));
                studentsModel.setGender(jsonArray.getJSONObject(i).getString("Gender"));
                // Only index j gets the new URI, stored as its string form; every other entry
                // keeps its saved image.
                if (i != j) {
                    studentsModel.setProfileImage(jsonArray.getJSONObject(i).getString("ProfileImage"));
                } else {
                    studentsModel.setProfileImage("" + image);
                }
                studentsModel.setParentId(jsonArray.getJSONObject(i).getString("ParentID"));
                studentsModel.setClassName(jsonArray.getJSONObject(i).getString("ClassName"));
                studentsModel.setSchoolAddress(jsonArray.getJSONObject(i).getString("SchoolAddress"));
                studentsModel.setSchoolLogo(jsonArray.getJSONObject(i).getString("SchoolLogo"));
                studentsModel.setStudentId(jsonArray.getJSONObject(i).getString("Student_id"));
                studentsModel.setClassId(jsonArray.getJSONObject(i).getString("Class_Id"));
                studentsModel.setRollNo(jsonArray.getJSONObject(i).getString("RollNumber"));

                students.add(studentsModel);

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("School_id", studentsModel.getSchoolId());
                jsonObject.put("School_Name", studentsModel.getSchoolName());
                jsonObject.put("FirstName", studentsModel.getFirstName());
                jsonObject.put("MiddleName", studentsModel.getMiddleName());
                jsonObject.put("LastName", studentsModel.getLastName());
                jsonObject.put("FatherName", studentsModel.getFatherName());
                jsonObject.put("MotherName", studentsModel.getMotherName());
                jsonObject.put("ParentMobile", studentsModel.getParentMobile());
                jsonObject.put("ParentEmail", studentsModel.getParentEmail());
                jsonObject.put("DOB", studentsModel.getDob());
                jsonObject.put("Gender", studentsModel.getGender());
                jsonObject.put("ProfileImage", studentsModel.getProfileImage());
                jsonObject.put("ParentID", studentsModel.getParentId());
                jsonObject.put("ClassName", studentsModel.getClassName());
                jsonObject.put("SchoolAddress", studentsModel.getSchoolAddress());
                jsonObject.put("SchoolLogo", studentsModel.getSchoolLogo());
                jsonObject.put("Student_id", studentsModel.getStudentId());
                jsonObject.put("Class_Id", studentsModel.getClassId());
                jsonObject.put("RollNumber", studentsModel.getRollNo());
                jsonArraySave.put(jsonObject);
            }
            // The saved object holds only the "Students" array, so any other top-level keys of the
            // previous ParentProfile are dropped.
            obj.put("Students", jsonArraySave);
            Log.e("result", obj.toString());
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("ParentProfile", obj.toString());
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }


        load = new LoadingView(getActivity());
        load.setCancalabe(false);
        load.showLoading();
        // The upload is keyed by the parent mobile and the student id of entry j.
        final String url = URLConstants.UPDATE_PROFILE_IMAGE_STUDENT_URL + "Mobile=" + Uri.encode(students.get(j).getParentMobile()) + "&studentid=" + students.get(j).getStudentId();
        // The URI is turned into a multipart part by RetrofitUtil and sent together with the URL
        // built above.
        MultipartBody.Part file = RetrofitUtil.getImageMultipart(getActivity(), image);
        Call<Result> call = RetrofitClient.getAPIInterface().sendProfileImageUpdate(file, url);
        request = new RetrofitRequest<>(call, new ResponseListener<Result>() {
            @Override
            public void onResponse(Result result, Headers headers) {
                Log.d("VOLLEY", "---> " + result);
                load.dismissLoading();
                if (getActivity() == null) return;
                // The server reports success with responseval 1; any other value shows its reason
                // as a failure. The local image and cached JSON stay updated either way.
                if (result.getResponseval() == 1) {
                    Toast.makeText(getActivity(), "Successfully Updated " + result.getReason(), Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(getActivity(), "Problem in Updating " + result.getReason(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String error) {
                // A server error only dismisses the loader and logs, with no message to the user.
                load.dismissLoading();
                Log.e("status", "---> " + error);
            }

            @Override
            public void onFailure(Throwable e) {
                load.dismissLoading();
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "Problem in Updating " + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        // Kept in request so retry and clear can reach this upload later.
        request.enqueue();
    }

    public void askForStoragePermission() {
        // When the system asks for a rationale (the user has refused before), the app settings
        // screen opens instead of a new prompt. Otherwise the permission is requested with code
        // 656, and the result goes to the activity.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Util.openAppSettingScreen(getActivity());
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 656);
        }
    }

    public boolean isStoragePermissionGranted() {
        // Only read access to external storage is checked here.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Public entry for a cropped image URI; it depends on students and userID having been set by
     * an earlier profile load.
     */
    public void gotUri(Uri resultUri) {
        callApi(resultUri);
    }

    public void retry() {
        // Does nothing until callApi has run at least once; the profile fetch is never retried
        // here.
        if (request != null)
            request.retry();
    }

    public void clear() {
        if (request != null)
            request.cancel();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels the last upload request when the fragment leaves its activity.
        clear();
    }

    /**
     * Implemented by the host activity; onSettingsClicked is called after each profile has been
     * shown.
     */
    public interface SettingsFragmentListener {
        void onSettingsClicked();
    }
}
