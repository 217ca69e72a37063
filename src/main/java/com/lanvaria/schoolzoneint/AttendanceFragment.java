/*
 * A teacher picks one of their classes, toggles each listed student on or off, optionally filters
 * by name and picks a date, then submits attendance for that class. onCreateView binds the views,
 * initListner wires the spinner, search and submit handlers, and initValue chooses the label set,
 * resets the spinner to its placeholder and requests the class list through Volley. Choosing a
 * class requests that class's students for today; the response becomes AttendanceAddItem rows in
 * the adapter. Submit turns the toggled rows into a query string sent through Retrofit, and
 * success runs initValue again. The class name-to-id map and the static date field are shared
 * across these callbacks.
 */
package com.lanvaria.schoolzoneint;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Adapter.AttendanceAddAdapter;
import com.lanvaria.schoolzoneint.Adapter.ClassWorkSpinnerClassAdapter;
import com.lanvaria.schoolzoneint.Bean.AttendanceAddItem;
import com.lanvaria.schoolzoneint.Bean.ResponseResult;
import com.lanvaria.schoolzoneint.Utility.Dilog;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.lanvaria.schoolzoneint.Utility.Util;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitClient;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitRequest;
import com.lanvaria.schoolzoneint.asynchronous.LoadingView;
import com.lanvaria.schoolzoneint.asynchronous.Volley;
import com.lanvaria.schoolzoneint.asynchronous.VolleyListner;
import com.lanvaria.schoolzoneint.callbacks.Request;
import com.lanvaria.schoolzoneint.callbacks.ResponseListener;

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

public class AttendanceFragment extends Fragment {

    /**
     * Students parsed from the most recent student-list response; loadData hands this list to the
     * adapter.
     */
    private List<AttendanceAddItem> list;
    private AttendanceAddAdapter adapter;
    /**
     * Holder for the item being parsed; it only has meaning inside the student-list parsing loop.
     */
    private AttendanceAddItem consults;
    private RecyclerView recyclerView;

    private Spinner spinClass;
    private Button click;
    private EditText search;
    /**
     * Most recent attendance submission; retry and clear act on it, and it stays null until the
     * first submit.
     */
    Request request;

    /**
     * Spinner entries: index 0 is always the placeholder label, followed by class names in
     * response order.
     */
    private ArrayList<String> listClass = new ArrayList<>();
    /**
     * Maps a displayed class name to its id. The placeholder has no entry, and a repeated name
     * keeps only the last id put.
     */
    private HashMap<String, String> hashMapClass = new HashMap<>();
    private SharedPreferences pref = null;
    private String selectClassSpinner = "Select Class";
    private String unSelectAllTop = "Unselect All";
    private String selectAllTop = "Select All";
    /**
     * This and the next three strings stay empty until initValue fills them from the chosen label
     * set.
     */
    private String fillAllField = "";
    private String attendAddSucess = "";
    private String tryAgain = "";
    private String noDataFound = "";

    private TextView txtSelect;
    /**
     * Static so the static DatePickerFragment can write the chosen date into it; it holds the view
     * from the most recent onCreateView.
     */
    private static EditText txtDate;
    private LoadingView load;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_attendance, container, false);

        // This preference file supplies School_id and TeacherID to every request; a missing key
        // becomes an empty string in the URL.
        pref = getActivity().getSharedPreferences("zone.project.com.schoolzoneind.DB", Context.MODE_PRIVATE);
        spinClass = (Spinner) v.findViewById(R.id.spinner_class);
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        search = (EditText) v.findViewById(R.id.search);
        click = (Button) v.findViewById(R.id.click);
        txtSelect = (TextView) v.findViewById(R.id.txt_select);
        txtDate = (EditText) v.findViewById(R.id.edit_text_date);

        adapter = new AttendanceAddAdapter(getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // Listeners are attached before initValue so the spinner handler is already in place when
        // initValue binds the spinner adapter.
        initListner();

        txtSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 0 is the reset state and 1 follows "select all"; 2 follows "unselect
                // all". The label names the action the next tap performs: from 0 or 2 a tap
                // selects everyone and offers "Unselect All".
                if (adapter.status == 0 || adapter.status == 2) {
                    adapter.selectToggleStatus(1);
                    txtSelect.setText(unSelectAllTop);
                } else if (adapter.status == 1) {
                    adapter.selectToggleStatus(2);
                    txtSelect.setText(selectAllTop);
                }

            }
        });

        txtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker reports back only by writing into the static txtDate in onDateSet.
                DatePickerFragment newFragment = new DatePickerFragment();
                newFragment.show(getActivity().getSupportFragmentManager(), "datepicker");

            }
        });


        initValue();
        return v;
    }

    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);

        if (isVisibleToUser){
            isResumed();
        }
    }

    /**
     * Resets the screen and also runs again after a successful submit. The spinner shrinks to the
     * placeholder, the search text clears, the teacher's classes are requested again, and the
     * toggle status returns to 0.
     */
    public void initValue() {

        // The value is compared case-insensitively: "2" and "1" pick the two alternative label
        // sets, while the default "0" or any other value gives the English labels.
        if (EasyPreference.with(getActivity(), "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
            selectClassSpinner = "শ্ৰেণী\u00a0বাচনি কৰক";
            click.setText("দাখিল কৰক");
            search.setHint("শিক্ষাৰ্থী অন্বেষণ কৰক");
            txtDate.setHint("উপস্থিতিৰ তাৰিখ");
            selectAllTop = "সকলোবোৰ বাচনি কৰক";
            unSelectAllTop = "সকলোবোৰ বাচনিমুক্ত কৰক";
            fillAllField = "অনুগ্ৰহ কৰি সকলোবোৰ ক্ষেত্ৰ পূৰণ কৰক";
            attendAddSucess = "উপস্থিতি সফলতাৰে সংযোজিত কৰা হ’ল";
            tryAgain = "অনুগ্ৰহ কৰি পুনৰ চেষ্টা কৰক";
            noDataFound = "কোনো তথ্য নাই";
        } else if (EasyPreference.with(getActivity(), "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {

            selectClassSpinner = "เลือกชั้น";
            click.setText("เสนอ");
            search.setHint("ค้นหานักเรียน");
            txtDate.setHint("วันที่เข้าร่วม");
            selectAllTop = "เลือกทั้งหมด";
            unSelectAllTop = "ไม่เลือกทั้งหมด";
            fillAllField = "กรุณาใส่ทุกช่อง";
            attendAddSucess = "การเข้าร่วมการโพสต์สำเร็จแล้ว";
            tryAgain = "กรุณาลองอีกครั้ง";
            noDataFound = "ไม่พบข้อมูล";

        } else {
            selectClassSpinner = "Select Class";
            click.setText("Submit");
            search.setHint("Search Student");
            txtDate.setHint("Attendance Date");
            selectAllTop = "Select All";
            unSelectAllTop = "Unselect All";
            fillAllField = "Please enter all fields";
            attendAddSucess = "Attendance submitted successfully";
            tryAgain = "Please try again";
            noDataFound = "No Data Found";
        }
        // Matches the status reset to 0 at the end of this method, where the next tap selects
        // everyone.
        txtSelect.setText(unSelectAllTop);

        // Fresh collections stop classes from an earlier load from lingering; until the class
        // response arrives, the spinner shows only the placeholder.
        hashMapClass = new HashMap<>();
        listClass = new ArrayList<>();
        listClass.add(selectClassSpinner);
        if (search == null) {
            return;
        }
        search.setText("");
        loadClass();
        // For example, School_id 12 and TeacherID 7 give "schoolid=12&teacherid=7", appended
        // directly to the URL constant.
        String class_param = "schoolid=" + pref.getString("School_id", "") + "&teacherid=" + pref.getString("TeacherID", "");
        volly(URLConstants.CLASS_WORK_ADD_CLASS_TAG, com.android.volley.Request.Method.GET, URLConstants.CLASS_WORK_ADD_CLASS_URL + class_param, null);
        // Keeps the adapter's status in step with the label set above.
        adapter.selectToggleStatus(0);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    private void initListner() {
        spinClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Restyles the selected row for the collapsed spinner: the divider is hidden, the
                // arrow is shown, and the text turns white and left-aligned.
                if (view != null) {
                    view.findViewById(R.id.view_divider).setVisibility(View.GONE);
                    view.findViewById(R.id.view_arrow).setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.txt_name)).setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
                    ((TextView) view.findViewById(R.id.txt_name)).setGravity(Gravity.LEFT);

                    // The id is looked up by displayed text, so the right id is found only when
                    // class names are distinct.
                    String selectClass = "" + ((TextView) view.findViewById(R.id.txt_name)).getText().toString();
                    // For the placeholder, get returns null and "" + null yields the string
                    // "null", which the check below relies on.
                    String classId = "" + hashMapClass.get(selectClass);

                    // Clearing first means the previous class's rows are not shown while the new
                    // request is pending or if it fails.
                    adapter.clear();
                    // the placeholder entry has no class id
                    if (!classId.equalsIgnoreCase("null")) {

                        Calendar c = Calendar.getInstance(Locale.ENGLISH);
                        // An English locale keeps ASCII digits whatever the device locale; day 5
                        // of month 3 formats as "05-03-" followed by the four-digit year.
                        SimpleDateFormat dfDate = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                        String parameter = "schoolid=" + pref.getString("School_id", "") + "&classid=" +
                                classId + "&subjectid=&date=" + dfDate.format(c.getTime());


                        // The response is handled in the ATTENDENCE_STUDENT_LIST_TAG branch of
                        // volly.
                        volly(URLConstants.ATTENDENCE_STUDENT_LIST_TAG, com.android.volley.Request.Method.GET, URLConstants.GET_STUDENT_ATTENDANCE_URL + parameter, null);

                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Refilters on every edit, so the list narrows as the teacher types.
                adapter.getFilter().filter(s.toString());
            }
        });

        click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String select;
                // The selected spinner text is the key for hashMapClass when building the class id
                // below.
                select = spinClass.getSelectedItem().toString();


                // Submits only when students are loaded; otherwise the select-class label is shown
                // as a toast prompt.
                if (adapter.list != null && adapter.list.size() > 0) {
                    String selectStudentIds = "";
                    // Each toggled student adds a repeated studentid parameter: toggled ids 4 and
                    // 9 give "&studentid=4&studentid=9", and no toggled rows leave the string
                    // empty.
                    for (int i = 0; i < adapter.list.size(); i++) {
                        if (adapter.list.get(i).isToggle()) {
                            selectStudentIds = selectStudentIds + "&studentid=" + adapter.list.get(i).getId();
                        }
                    }

                    // An empty date defaults to today in dd-MM-yyyy, the same format onDateSet
                    // writes, so the server always gets one date format.
                    if (txtDate.getText().toString().length() == 0) {
                        try {
                            SimpleDateFormat dfDate = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                            Date d2 = dfDate.parse(dfDate.format(new Date()));
                            txtDate.setText(new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(d2));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Shape: base URL, then schoolid, teacherid and classid, then the studentid
                    // list, an empty subjectid, Date and status=1.
                    String url = URLConstants.ADD_STUDENT_ATTENDANCE_URL + "schoolid=" + pref.getString("School_id", "") +
                            "&teacherid=" + pref.getString("TeacherID", "") + "&classid=" + hashMapClass.get(select) +
                            selectStudentIds + "&subjectid=&Date=" + txtDate.getText().toString() + "&status=1";
                    Log.e("URL","Attendance Submit URL:" + url );
                    callApi(url);
                } else {
                    Toast.makeText(getActivity(), selectClassSpinner, Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * The adapter wraps listClass as it is at call time, so it must be rebuilt whenever listClass
     * is replaced.
     */
    private void loadClass() {
        ClassWorkSpinnerClassAdapter adapter = new ClassWorkSpinnerClassAdapter(getActivity(), R.layout.custom_spinner_country_items_c, listClass);
        spinClass.setAdapter(adapter);
    }

    /**
     * Sends one Volley string request and routes the response by the captured tag. Flag 1 means
     * success and the body is parsed; any other flag shows noDataFound. Both callbacks return
     * early once the fragment has no activity.
     */
    private void volly(final String tag, int method, String url, final HashMap<String, String> param) {
        Volley m_volly = new Volley(getActivity());
        m_volly.makeStringReq(tag, method, url, param, new VolleyListner() {
            @Override
            public void onVolleyRespondString(int flag, String respond) {
                if (getActivity() == null) {
                    return;
                }
                if (tag == URLConstants.CLASS_WORK_ADD_CLASS_TAG) {

                    if (flag == 1) {
                        try {
                            // Rebuilds both collections from scratch and re-adds the placeholder
                            // first, keeping it at index 0.
                            listClass = new ArrayList<>();
                            hashMapClass = new HashMap<>();

                            JSONObject jsonObject = new JSONObject(respond);
                            JSONArray jsonArray = jsonObject.getJSONArray("ClassList");
                            listClass.add(selectClassSpinner);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // "Classsecname" serves as both the spinner text and the map key
                                // for the id.
                                listClass.add("" + jsonArray.getJSONObject(i).getString("Classsecname"));
                                hashMapClass.put("" + jsonArray.getJSONObject(i).getString("Classsecname"), jsonArray.getJSONObject(i).getString("id"));
                            }

                            // Required because listClass is now a new object that the old spinner
                            // adapter does not see.
                            loadClass();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        Dilog dilog = new Dilog(getActivity());
                        dilog.show(Util.DILOG_FAIL, noDataFound);
                    }

                } else if (tag == URLConstants.CLASS_WORK_ADD_SUBJECT_TAG) {


                } else if (tag == URLConstants.ATTENDENCE_STUDENT_LIST_TAG) {
                    if (flag == 1) {
                        try {
                            // A new list per response, so rows from a previously selected class
                            // are not mixed in.
                            list = new ArrayList<>();
                            JSONObject jsonObject = new JSONObject(respond);
                            JSONArray jsonArray = jsonObject.getJSONArray("StudentAttendance");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                consults = new AttendanceAddItem();
                                consults.setId(jsonArray.getJSONObject(i).getString("id"));
                                consults.setName(jsonArray.getJSONObject(i).getString("StudentName"));
                                consults.setRollNo(jsonArray.getJSONObject(i).getString("RollNumber"));
                                consults.setImage(jsonArray.getJSONObject(i).getString("ProfileImage"));

                                // Only "0" (any case) starts a row untoggled; any other status,
                                // such as "1", starts it toggled, so it is included on submit
                                // unless switched off.
                                if (jsonArray.getJSONObject(i).getString("Status").equalsIgnoreCase("0")) {
                                    consults.setToggle(false);
                                } else {
                                    consults.setToggle(true);
                                }
                                list.add(consults);
                            }
                            loadData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Dilog dilog = new Dilog(getActivity());
                        dilog.show(Util.DILOG_FAIL, noDataFound);
                    }
                }
            }

            // Transport-level failure; shows the shared generic error string instead of parsing
            // anything.
            @Override
            public void onVolleyError(String error) {
                if (getActivity() == null) {
                    return;
                }
                Dilog dilog = new Dilog(getActivity());
                dilog.show(Util.DILOG_FAIL, getResources().getString(R.string.something_went_wrong));
            }
        });
    }

    /**
     * Replaces the adapter's data with the parsed list and redraws every row.
     */
    private void loadData() {
        adapter.updateValue(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Date dialog that opens on today and writes the picked date as dd-MM-yyyy into the outer
     * fragment's static txtDate.
     */
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {


        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // Locale.setDefault changes the default for the whole process, so later default-locale
            // formatting anywhere in the app also uses English.
            Locale locale = Locale.ENGLISH;
            Locale.setDefault(locale);

            android.content.res.Configuration config = getActivity().getResources().getConfiguration();
            config.setLocale(locale);
            config.setLayoutDirection(locale);
            getActivity().createConfigurationContext(config);
            final Calendar c = Calendar.getInstance(Locale.ENGLISH);
            int year = c.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based (0 is January), which is the convention
            // DatePickerDialog expects.
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            final DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);

            datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    datePickerDialog.cancel();
                }
            });
            // The OK button reads the picker's current values and passes them straight to
            // onDateSet.
            datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {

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

        /**
         * Converts the zero-based month to one-based and pads the month and day to two digits. For
         * month 2 and day 7, month becomes "03" and day "07", giving "07-03-" plus the year.
         */
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {

            String year1 = String.valueOf(year);
            String month1 = String.valueOf((month + 1));
            String day1 = String.valueOf(day);

            if (month1.length() >= 0) {
                int i;
                // Months 0 to 8 become 01 to 09; months 9 to 11 already give two digits.
                if (month >= 0 && month < 9) {
                    i = month + 1;
                    month1 = "0" + i;
                }
            }
            if (day1.length() > 0) {
                int i;
                // Days 1 to 9 get a leading zero; (day + 1) - 1 is simply the day.
                if (day > 0 && day < 10) {
                    i = day + 1;
                    day1 = "0" + (i - 1);
                }
            }

            txtDate.setText(day1 + "-" + month1 + "-" + year1);
        }
    }


    /**
     * Shows a non-cancelable loader, cancels any pending submission, then sends the submit URL
     * through Retrofit. Each outcome dismisses the loader; success also resets the screen and
     * shows a success dialog.
     */
    private void callApi(String url) {

        load = new LoadingView(getActivity());
        load.setCancalabe(false);
        load.showLoading();

        // Cancels any earlier submission still pending before request is replaced by the new one.
        clear();
        Call<ResponseResult> call = RetrofitClient.getAPIInterface().sendAttendance(url);
        request = new RetrofitRequest(call, new ResponseListener<ResponseResult>() {
            @Override
            public void onResponse(ResponseResult response, Headers headers) {
                Log.e("respond", "---->");
                adapter.clear();
                // Resets the screen to the placeholder class and an empty list, so the teacher
                // picks a class again for the next submission.
                initValue();
                load.dismissLoading();
                Dilog dilog = new Dilog(getActivity());
                dilog.show(Util.DILOG_SUCCESS, attendAddSucess);

            }

            @Override
            public void onError(String message) {
                load.dismissLoading();
                Log.e("respond", "error ---->");
                // show error message
                Dilog dilog = new Dilog(getActivity());
                dilog.show(Util.DILOG_FAIL, getResources().getString(R.string.something_went_wrong));
                load.dismissLoading();
            }

            // No dialog appears on this path; the loader is dismissed and the failure is logged.
            @Override
            public void onFailure(Throwable t) {
                load.dismissLoading();
                Log.e("respond", "failure ---->");

            }
        });
        // Runs asynchronously; the results arrive in the listener above.
        request.enqueue();
    }


    /**
     * Re-sends the last submission; it does nothing before the first submit.
     */
    public void retry() {
        if (null != request) {
            request.retry();
        }
    }

    /**
     * use to cancel the current api
     */
    public void clear() {
        if (null != request) {
            request.cancel();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels any pending submission when the fragment leaves its activity.
        clear();
    }
}
