/*
 * A form for reporting a student's absence. onCreateView fills parent contact fields from stored
 * preferences and builds a student spinner from the cached parent profile, keeping only students
 * of the current school. It also picks one of three label sets from the stored language value.
 * Spinner listeners keep the chosen student and class ids and the "others" flag in fields, and two
 * static date-picker dialogs write dd-MM-yyyy text into static EditTexts. Submit checks the
 * fields, asks for confirmation, then initializeAbsentList builds a GET URL from that shared state
 * and sends it through Retrofit, resetting the form on success. initView must run before any view
 * is touched, and onAttach must have set activity first.
 */
package com.lanvaria.schoolzoneint;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Bean.ResponseResult;
import com.lanvaria.schoolzoneint.Bean.SettingProfileItem;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.lanvaria.schoolzoneint.Utility.Util;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitClient;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitRequest;
import com.lanvaria.schoolzoneint.callbacks.ResponseListener;
import com.yarolegovich.lovelydialog.LovelyInfoDialog;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.Headers;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Fragment holding the absent-report form; all UI wiring happens in onCreateView, and the nested
 * dialog fragments reach back only through the static date fields.
 */
public class FragmentAbsentReport extends Fragment {

    /**
     * Host activity cast in onAttach; onCreateView uses it for txtPowered and setTitle, so it must
     * be set before the view is built.
     */
    MainScreen activity;
    private View itemView;
    private Spinner spinnerGrade, spinnerReason;
    private EditText etChildName, etRoomNumber, etOther, etParentname, etParentemail, etParentphone;
    private Button btnSubmit;
    /**
     * Static so the static nested DatePickerFragment and EndDatePickerFragment, which hold no
     * reference to this fragment, can write the picked dates; initView reassigns them each time
     * the view is created.
     */
    private static EditText etDate, etEndDate;
    private ImageView imgHistory;
    /**
     * Set by the reason spinner listener; true only while the last reason is selected, and then
     * the free-text field supplies the reason.
     */
    private boolean others_selected = false;
    /**
     * Filled by the student spinner listener from the parallel id lists; they keep their last
     * value when the placeholder is reselected, so the position-0 check at submit is what stops a
     * stale id being sent.
     */
    private String studentIdStr, classIdStr;
    private String user_name,  parent_mobile;
    /**
     * Reason labels for the current language, built in onCreateView; its length also locates the
     * "others" entry.
     */
    String[] string_reason;
    private TextView absentInfoL;

    /**
     * Private preferences file holding the cached "ParentProfile" JSON read by getStudentList.
     */
    private SharedPreferences pref = null;


    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // hideKeyboard catches its own exceptions, so this is harmless when no view has focus or
        // the activity is gone.
        hideKeyboard();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance is kept across configuration changes, so fields such as list and
        // the ids survive a rotation while the views are rebuilt.
        setRetainInstance(true);
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any Activity context is cast to MainScreen, so this fragment expects to be hosted there.
        if (context instanceof Activity){
            this.activity = (MainScreen) context;
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated view stored in itemView, which initView searches; initView must run before the
        // label and listener code below.
        itemView = inflater.inflate(R.layout.fragment_absent_report, container, false);
        pref = getActivity().getSharedPreferences("zone.project.com.schoolzoneind.DB", Context.MODE_PRIVATE);
        // Applies the stored language to the activity before text and hints are set.
        Util.setSelectedLang(getActivity());
        initView();
        activity.txtPowered.setVisibility(View.GONE);
        // Each missing preference falls back to the string "1", which then shows in the field as
        // is.
        String parent_email = EasyPreference.with(getActivity(), "schoolzone").getString("email","1");
         // Kept in fields so the success handler can restore the parent name and phone after
         // clearing the form.
         user_name = EasyPreference.with(getActivity(), "schoolzone").getString("user_name","1");
         parent_mobile = EasyPreference.with(getActivity(), "schoolzone").getString("mobile","1");
        etParentemail.setText(parent_email);
        etParentname.setText(user_name);
        etParentphone.setText(parent_mobile);
        list = new ArrayList<>();
        // getStudentList returns null when the profile JSON cannot be read, so list may be null
        // here; the check below guards that.
        list = getStudentList();
        // Three parallel lists: labels get a placeholder at index 0, so label i+1 matches ids at
        // index i in stridlist and stridclasslist.
        final List<String> stringArrayDropdownType = new ArrayList<String>();
        final List<String> stridlist = new ArrayList<String>();
        final List<String> stridclasslist = new ArrayList<String>();

        // Language preference "2" picks the first non-English label set, "1" the second, and any
        // other value, including the default "0", falls through to English.
        if(EasyPreference.with(getActivity(), "schoolzone").getString("language","0").equalsIgnoreCase("2")){
            activity.setTitle("অনুপস্থিতিৰ অৱগতকৰণ", false,true);
            absentInfoL.setText("অনুপস্থিতৰ অবগতকৰণ");
            stringArrayDropdownType.add("শিক্ষাৰ্থী বাচনি কৰক");
            // Reason arrays must keep the placeholder at index 0 and "others" last. The success
            // handler resets the spinner to position 0, and submit validation refuses position 0.
            string_reason = new String[]{"অনুপস্থিতিৰ কাৰণ", "অসুস্থ", "ভ্ৰমণ", "ব্যক্তিগত কাৰণত", "বাহিৰলৈ যোৱাৰ বাবে",
                    "আত্মীয়ৰ ঘৰলৈ যোৱাৰ উদ্দেশ্যে", "অন্যান্য কাৰণত"};
            etDate.setHint("অনুপস্থিতৰ প্ৰথম তাৰিখ");
            etEndDate.setHint("অনুপস্থিতৰ অন্তিম তাৰিখ");
            etParentname.setHint("অভিভাৱকৰ নাম");
            etParentphone.setHint("অভিভাৱকৰ মোবাইল নম্বৰ");
            btnSubmit.setText("দাখিল কৰক");
        } else if(EasyPreference.with(getActivity(), "schoolzone").getString("language","0").equalsIgnoreCase("1")) {
            activity.setTitle("ขาดรายงาน", false,true);
            absentInfoL.setText("ขาดข้อมูล");
            stringArrayDropdownType.add("เลือกนักเรียน");
            string_reason = new String[]{"เหตุผล การขาด", "ป่วย", "การท่องเที่ยว", "เหตุผลส่วนตัว", "การย้ายออก",
                    "เยี่ยมครอบครัวและเพื่อน", "คนอื่น ๆ"};
            etDate.setHint("ป้อนวันที่ที่ไม่มีอยู่");
            etEndDate.setHint("วันที่สิ้นสุดการขาด");

            etParentname.setHint("ผู้ปกครอง ชื่อ");
            etParentphone.setHint("ผู้ปกครอง เบอร์มือถือ");
            btnSubmit.setText("เสนอ");

        }else {
            activity.setTitle("Absent Reporting", false,true);
            absentInfoL.setText("Absent Information");
            stringArrayDropdownType.add("Select Student");
            string_reason = new String[]{"Reason of Absence", "Sick", "Travel", "Personal reason", "Moving out",
                    "Visiting family and Friends", "Others"};
            etDate.setHint("Absence Start Date");
            etEndDate.setHint("Absence End Date");
            etParentname.setHint("Parent Name");
            etParentphone.setHint("Parent Phone");
            btnSubmit.setText("Submit");
        }

        // Each student adds "first middle last" to the labels and its class and student ids at the
        // same offset, keeping the three lists aligned.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                stringArrayDropdownType.add( list.get(i).getFirstName()+" "+list.get(i).getMiddleName() + " " +list.get(i).getLastName() );
                stridclasslist.add(list.get(i).getClassId());
                stridlist.add(list.get(i).getStudentId());
            }

        }
        // Student spinner shows the placeholder plus one row per student of the current school.
        final ArrayAdapter grad_adapter=new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1,stringArrayDropdownType);
        grad_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerGrade.setAdapter(grad_adapter);

        final ArrayAdapter reason_adapter=new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1,string_reason);
        reason_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerReason.setAdapter(reason_adapter);

        spinnerGrade.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The label text is looked up again with indexOf to get its index in
                // stringArrayDropdownType.
                String standard = parent.getItemAtPosition(position).toString();
                int std = stringArrayDropdownType.indexOf(standard);
                // index 0 is the "select student" placeholder
                if (std > 0){
                    // Example: picking the second student gives std 2, so ids come from index 1 of
                    // both id lists.
                    studentIdStr = ""+stridlist.get(std-1);
                    classIdStr = ""+stridclasslist.get(std-1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Only the last reason, "others" in every language, shows the free-text field.
                // others_selected then decides whether initializeAbsentList sends etOther's text or
                // the spinner label as the reason.
                if (position == string_reason.length - 1){
                    etOther.setVisibility(View.VISIBLE);
                    others_selected = true;
                }else {
                    etOther.setVisibility(View.GONE);
                    others_selected = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        etDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both pickers use the same tag; each writes only its own static field.
                DialogFragment newFragment = new DatePickerFragment();
                newFragment.show(getActivity().getSupportFragmentManager(), "datepicker");
            }
        });

        etEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment newFragment = new EndDatePickerFragment();
                newFragment.show(getActivity().getSupportFragmentManager(), "datepicker");
            }
        });

        // The history icon replaces this form with FragmentAbsentHistory and records it as the
        // current item.
        imgHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentAbsentHistory fragmentAbsentHistory = new FragmentAbsentHistory();
                loadFragment(fragmentAbsentHistory, "Absent Reports");
                Functions.current_item = "Absent Reports";
                Functions.unfocusOnHome((Button) getActivity().findViewById(R.id.tab_btn_home));
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All values are read as text at click time; the dates are the dd-MM-yyyy strings
                // the pickers wrote.
                String etParent_phone = etParentphone.getText().toString();
                String etRoom = etRoomNumber.getText().toString();
                String etDateString = etDate.getText().toString();
                String etEndDateString = etEndDate.getText().toString();
                String etParentName = etParentname.getText().toString();
                String etparentEmail = etParentemail.getText().toString();
                // Position 0 of both spinners is the placeholder entry, in every language.
                int spinner_grade = spinnerGrade.getSelectedItemPosition();
                int spinner_reason = spinnerReason.getSelectedItemPosition();

                //------ Validations----------------
                if (etparentEmail.equals("") || etParentName.equals("") || etParent_phone.equals("") ||
                        etDateString.equals("") || etEndDateString.equals("") ){

                    // Shown when email, name, phone, start date or end date is empty; the room
                    // number and the free-text reason are not checked.
                    new LovelyInfoDialog(getContext())
                            .setConfirmButtonText(getString(R.string.ok))
                            .setTopColor(Functions.getBackColor())
                            .setIcon(R.drawable.ic_info_outline_white_36dp)
                            .setTitle(getString(R.string.sme_fields_emp))
                            .setMessage(getString(R.string.entr_all_field_sunmt))
                            .show();
                } else if( !Util.validatFromToDate(etDateString,etEndDateString) ) {

                    // Reached only when all required text is present; Util.validatFromToDate
                    // judges the two date strings, and a false result shows this message.
                    new LovelyInfoDialog(getContext())
                            .setConfirmButtonText(getString(R.string.ok))
                            .setTopColor(Functions.getBackColor())
                            .setIcon(R.drawable.ic_info_outline_white_36dp)
                            .setTitle(getString(R.string.absent_report))
                            .setMessage(getString(R.string.frm_date_lessr))
                            .show();
                }else {

                    // Either spinner still on its placeholder blocks submission, even if ids
                    // remain from an earlier selection.
                    if (spinner_grade == 0 || spinner_reason == 0) {
                        new LovelyInfoDialog(getContext())
                                .setConfirmButtonText(getString(R.string.ok))
                                .setTopColor(Functions.getBackColor())
                                .setIcon(R.drawable.ic_info_outline_white_36dp)
                                .setTitle(getString(R.string.absent_report))
                                .setMessage(getString(R.string.entr_all_field_sunmt))
                                .show();
                    } else {
                        // Only the Yes button sends the report; No closes the dialog without any
                        // action.
                        new LovelyStandardDialog(getActivity())
                                .setTopColor(Functions.getBackColor())
                                .setIcon(R.drawable.ic_info_outline_white_36dp)
                                .setTitle(getResources().getString(R.string.Submit_Absent_report))
                                .setMessage(getResources().getString(R.string.Confirm_Submit))
                                .setPositiveButton(R.string.yes, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        initializeAbsentList();
                                    }
                                })
                                .setNegativeButton(R.string.no, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                })
                                .show();
                    }
                }
            }
        });
        return itemView;
    }



    List<SettingProfileItem> list = new ArrayList<>();
    /**
     * Parses the cached "ParentProfile" JSON and keeps only entries of the "Students" array whose
     * School_id equals the stored school_id. The default "" or any bad JSON throws before item is
     * created, so the method returns null. A missing key in a matching entry throws part way
     * through; the exception is printed and the students added before it are still returned.
     */
    private List<SettingProfileItem> getStudentList() {
        JSONObject mainJsonObject;
        JSONArray array = null;
        List<SettingProfileItem> item = null;
        try {
            mainJsonObject = new JSONObject(pref.getString("ParentProfile", ""));
            array = mainJsonObject.getJSONArray("Students");
            item = new ArrayList<>();
            for (int j = 0; j < array.length(); j++) {
                // Stored school id, defaulting to "1" when missing, compared as a string with each
                // entry's School_id.
                String schoolId =  EasyPreference.with(getActivity(), "schoolzone").getString("school_id","1");
                Log.e("respond","School ID:"+array.getJSONObject(j).getString("School_id"));
                Log.e("respond","PRE_SCHOOL_ID:"+schoolId);
                // Only entries of the current school become spinner rows; every other entry is
                // skipped.
                if (array.getJSONObject(j).getString("School_id").equals(schoolId)) {
                    SettingProfileItem itemData = new SettingProfileItem();
                    itemData.setSchoolId(array.getJSONObject(j).getString("School_id"));
                    itemData.setSchoolName(array.getJSONObject(j).getString("School_Name"));
                    itemData.setFirstName(array.getJSONObject(j).getString("FirstName"));
                    itemData.setMiddleName(array.getJSONObject(j).getString("MiddleName"));
                    itemData.setLastName(array.getJSONObject(j).getString("LastName"));
                    itemData.setFatherName(array.getJSONObject(j).getString("FatherName"));
                    itemData.setMotherName(array.getJSONObject(j).getString("MotherName"));
                    itemData.setParentMobile(array.getJSONObject(j).getString("ParentMobile"));
                    itemData.setParentEmail(array.getJSONObject(j).getString("ParentEmail"));
                    itemData.setDob(array.getJSONObject(j).getString("DOB"));
                    itemData.setGender(array.getJSONObject(j).getString("Gender"));
                    itemData.setProfileImage(array.getJSONObject(j).getString("ProfileImage"));
                    itemData.setParentId(array.getJSONObject(j).getString("ParentID"));
                    itemData.setClassName(array.getJSONObject(j).getString("ClassName"));
                    itemData.setSchoolAddress(array.getJSONObject(j).getString("SchoolAddress"));
                    itemData.setSchoolLogo(array.getJSONObject(j).getString("SchoolLogo"));
                    // Student_id and Class_Id are the values later sent in the report URL.
                    itemData.setStudentId(array.getJSONObject(j).getString("Student_id"));
                    itemData.setClassId(array.getJSONObject(j).getString("Class_Id"));
                    itemData.setRollNo(array.getJSONObject(j).getString("RollNumber"));
                    item.add(itemData);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * for date pickers
     */
    public static class EndDatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        /**
         * DatePicker months start at 0, so one is added and single digits get a leading zero.
         * Example: month 2, day 5 gives "05-03-" followed by the year. Months 9 to 11 become 10 to
         * 12 and are not padded.
         */
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {

            String strMonth = "" + (month + 1);
            String strDay = "" + day;
            if ((month >= 0) && (month < 9)) {
                strMonth = "0" + (month + 1);
            }
            if ((day > 0) && (day < 10)) {
                strDay = "0" + day;
            }
            // Writes into the static end-date field, the value initializeAbsentList sends as
            // absentenddate.
            etEndDate.setText(strDay + "-" + strMonth + "-" + year);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // Sets the process default locale to English before building the picker, so its text
            // and digits are shown in English whatever language the app uses.
            Locale mLocale = Locale.ENGLISH;
            Locale.setDefault(mLocale);
            Configuration mConfiguration = getActivity().getResources().getConfiguration();
            mConfiguration.setLocale(mLocale);
            mConfiguration.setLayoutDirection(mLocale);
            getActivity().createConfigurationContext(mConfiguration);
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance(Locale.ENGLISH);
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
            // The negative button only cancels, leaving the field unchanged.
            datePickerDialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    datePickerDialog.cancel();
                }
            });
            // The positive button reads the picker's current values itself and passes them to
            // onDateSet, so the field is filled from this handler.
            datePickerDialog.setButton(DatePickerDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DatePicker datePicker = datePickerDialog.getDatePicker();
                    int year = datePicker.getYear();
                    int month = datePicker.getMonth();
                    int day = datePicker.getDayOfMonth();
                    onDateSet(datePicker, year, month, day);
                }
            });
            return datePickerDialog;
        }
    }
    /**
     * Same as EndDatePickerFragment, but it fills the start date field.
     */
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        /**
         * Same padding as the end date: month 0 becomes "01", day 9 becomes "09", day 10 stays
         * "10".
         */
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {

            String strMonth = "" + (month + 1);
            String strDay = "" + day;
            if ((month >= 0) && (month < 9)) {
                strMonth = "0" + (month + 1);
            }
            if ((day > 0) && (day < 10)) {
                strDay = "0" + day;
            }
            // Writes into the static start-date field, sent as absentdate.
            etDate.setText(strDay + "-" + strMonth + "-" + year);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // English default locale, as in EndDatePickerFragment.
            Locale mLocale = Locale.ENGLISH;
            Locale.setDefault(mLocale);
            Configuration mConfiguration = getActivity().getResources().getConfiguration();
            mConfiguration.setLocale(mLocale);
            mConfiguration.setLayoutDirection(mLocale);
            getActivity().createConfigurationContext(mConfiguration);
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance(Locale.ENGLISH);
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
            datePickerDialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    datePickerDialog.cancel();
                }
            });
            // Reads the picker directly and fills the start date through onDateSet.
            datePickerDialog.setButton(DatePickerDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DatePicker datePicker = datePickerDialog.getDatePicker();
                    int year = datePicker.getYear();
                    int month = datePicker.getMonth();
                    int day = datePicker.getDayOfMonth();
                    onDateSet(datePicker, year, month, day);
                }
            });
            return datePickerDialog;
        }
    }

    /**
     * Binds every view from itemView, including the static date fields; it must run before any
     * setter or listener in onCreateView.
     */
    private void initView() {

        spinnerGrade = (Spinner) itemView.findViewById(R.id.spinner_grade);
        spinnerReason = (Spinner) itemView.findViewById(R.id.spinner_reason);
        etChildName = (EditText) itemView.findViewById(R.id.edit_text_name);
        etDate = (EditText) itemView.findViewById(R.id.edit_text_date);
        etEndDate = (EditText) itemView.findViewById(R.id.edit_text_end_date);
        etRoomNumber = (EditText) itemView.findViewById(R.id.edit_text_room);
        etParentname = (EditText) itemView.findViewById(R.id.edit_text_Pname);
        etParentemail = (EditText) itemView.findViewById(R.id.edit_text_Pemail);
        etParentphone = (EditText) itemView.findViewById(R.id.edit_text_Pphone);
        etOther = (EditText) itemView.findViewById(R.id.edit_text_other);
        btnSubmit = (Button) itemView.findViewById(R.id.btn_submit);
        imgHistory = (ImageView) itemView.findViewById(R.id.image_absent_history);
        absentInfoL = (TextView)itemView.findViewById(R.id.text_view_header);
    }

    /**
     * Builds the report request from the current form state and the values stored by the spinner
     * listeners.
     */
    private void initializeAbsentList() {
        // Parent id and school id come from preferences, each defaulting to "1".
        String parent_id = EasyPreference.with(getActivity(),"schoolzone").getString("user_id","1");
        String schoolId = EasyPreference.with(getActivity(),"schoolzone").getString("school_id","1");
        String reason = "";
        // The spinner label is sent in the current language; with "others" the typed text is sent
        // instead, and it may be empty.
        if (!others_selected ) {
            reason = spinnerReason.getSelectedItem().toString();
        }else {
            reason = etOther.getText().toString();
        }

        // Only the reason is URL-encoded; dates go in as written, roomnumber is always empty, and
        // currentdate is today in the same dd-MM-yyyy form as the pickers.
        String ab_url = URLConstants.URL_ADD_ABSENT_REPORT+"?studentid="+studentIdStr+"&classid="+classIdStr
                +"&schoolid="+schoolId+"&absentdate="+etDate.getText().toString()+"&absentenddate="+etEndDate.getText().toString()
                +"&roomnumber=&reason="+Uri.encode(reason)+"&parentid="+parent_id+"&currentdate="
                +getDate("dd-MM-yyyy");
        callApiAddAbsentReport(ab_url);
    }
    private void callApiAddAbsentReport(String url){

        Log.e("URL","API CALL "+url);
        // The whole query URL is passed to the API call, with no separate query parameters.
        Call<ResponseResult> call = RetrofitClient.getAPIInterface().sendAddAbsentReport(url);
        // RetrofitRequest pairs the call with the listener below; nothing is sent until enqueue.
        RetrofitRequest retrofitRequest = new RetrofitRequest<>(call, new ResponseListener<ResponseResult>() {
            @Override
            public void onResponse(ResponseResult ResponseResult, Headers headers) {
                // ResponseResult contain the json parsed response
                // header contains the response headers, if needed
                Log.e("respond","---->");
                // The reply can arrive after the fragment is detached, and getString or view
                // updates would then fail, so the handler stops.
                if (getActivity() == null) {
                    return;
                }
                // A response value of 1 means the report was accepted; any other value shows the
                // fixed failure text.
                if (ResponseResult.response.getResponseval() == 1) {
                    // Clears the child name, free text and start date, restores the stored parent
                    // name and phone, and moves both spinners back to their placeholders so a
                    // resubmit needs new selections.
                    etChildName.setText("");
                    etOther.setText("");
                    etDate.setText("");
                    etParentphone.setText(parent_mobile);
                    etParentname.setText(user_name);
                    spinnerGrade.setSelection(0);
                    spinnerReason.setSelection(0);
                    new LovelyInfoDialog(getContext())
                            .setConfirmButtonText(getString(R.string.ok))
                            .setTopColor(Functions.getBackColor())
                            .setIcon(R.drawable.ic_info_outline_white_36dp)
                            .setTitle(getResources().getString(R.string.Successful))
                            .setMessage(getResources().getString(R.string.absent_report_submit_success))
                            .show();

                } else {
                    new LovelyInfoDialog(getContext())
                            .setConfirmButtonText(getString(R.string.ok))
                            .setTopColor(Functions.getBackColor())
                            .setIcon(R.drawable.ic_info_outline_white_36dp)
                            .setTitle("Not Submitted")
                            .setMessage("Error in submitting absent report")
                            .show();

                }
            }

            @Override
            public void onError(String ResponseResult) {
                Log.e("respond","error ---->");
                // Same detach guard as onResponse, since onFailure also ends here.
                if (getActivity() == null) {
                    return;
                }
                new LovelyInfoDialog(getContext())
                        .setConfirmButtonText(getString(R.string.ok))
                        .setTopColor(Functions.getBackColor())
                        .setIcon(R.drawable.ic_info_outline_white_36dp)
                        .setTitle("Not Submitted")
                        .setMessage("Error in submitting absent report")
                        .show();
            }

            @Override
            public void onFailure(Throwable t) {
                // Network Failure: the same message as a refused report
                Log.e("respond","failure ---->");
                // Network failures reuse onError, so the user sees the same message as a refused
                // report.
                onError(String.valueOf(t));
            }

        });
        // Sends the request asynchronously; the listener methods run later, which is why each one
        // checks getActivity first.
        retrofitRequest.enqueue();

    }
    /**
     * Replaces the content of fragmentContainer and adds the change to the back stack so Back
     * returns to this form.
     */
    private void loadFragment(Fragment fragment, String fragment_name) {
        // load fragment

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragmentContainer, fragment, fragment_name).addToBackStack(null);
        transaction.commit();
        // Keeps the shared fragment counter in Functions in step with each fragment pushed here.
        Functions.iNumberOfLoadedFragments++;
    }

    /**
     * Handles a raw JSON reply: "ResponseVal" under "Response" is compared as the string "1".
     * Unlike the Retrofit handler it also clears the room number, and any JSON error is only
     * printed without a dialog.
     */
    private void volleyAbsentResponse(JSONObject response){

        try {
            if (response.getJSONObject("Response").getString("ResponseVal").equals("1")) {
                etChildName.setText("");
                etOther.setText("");
                etDate.setText("");
                etParentphone.setText(parent_mobile);
                etRoomNumber.setText("");
                etParentname.setText(user_name);
                spinnerGrade.setSelection(0);
                spinnerReason.setSelection(0);
                new LovelyInfoDialog(getContext())
                        .setConfirmButtonText(getString(R.string.ok))
                        .setTopColor(Functions.getBackColor())
                        .setIcon(R.drawable.ic_info_outline_white_36dp)
                        .setTitle(getResources().getString(R.string.Successful))
                        .setMessage("Absent report has been submitted successfully")
                        .show();
            } else {
                new LovelyInfoDialog(getContext())
                        .setConfirmButtonText(getString(R.string.ok))
                        .setTopColor(Functions.getBackColor())
                        .setIcon(R.drawable.ic_info_outline_white_36dp)
                        .setTitle("Not Submitted")
                        .setMessage("Error in submitting absent report")
                        .show();

            }
            }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Hides the soft keyboard for the focused view; a missing activity or focused view throws, and
     * the catch drops it.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }
    /**
     * Formats the current time with the given pattern in an English locale, so digits are ASCII;
     * "dd-MM-yyyy" yields the same form as the pickers.
     */
    public static String getDate(String dateFormat){
        final Calendar c = Calendar.getInstance(Locale.ENGLISH);
        SimpleDateFormat  df = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
        return df.format(c.getTime());
    }
}
