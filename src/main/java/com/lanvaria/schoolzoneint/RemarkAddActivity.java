/*
 * Lets a teacher pick a class and a subject, tick students, and send one free-text remark for them
 * to the server. Classes, subjects and students load through Volley GET calls chained by the
 * spinners: opening the screen fetches classes, choosing a class fetches its subjects, and
 * choosing a subject fetches its students, with every reply routed through volly() by tag.
 * Name-to-id maps filled from each reply turn the spinner text back into ids for the next request.
 * Submitting builds one query URL and sends it with Retrofit; success resets the form and sets
 * dataChange, which both back paths turn into an activity result.
 */
package com.lanvaria.schoolzoneint;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Adapter.AssignmentSpinnerClassAdapter;
import com.lanvaria.schoolzoneint.Adapter.AssignmentSpinnerSubjectAdapter;
import com.lanvaria.schoolzoneint.Adapter.RemarkAddAdapter;
import com.lanvaria.schoolzoneint.Bean.RemarkAddItem;
import com.lanvaria.schoolzoneint.Bean.ResponseResult;
import com.lanvaria.schoolzoneint.Utility.Constant;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Headers;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class RemarkAddActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private RemarkAddAdapter adapterRecycle;
    /**
     * Read for "School_id" and "TeacherID"; a missing key yields an empty string, which goes into
     * every request URL as is.
     */
    private SharedPreferences pref = null;
    private Spinner spinClass, spinSubject;
    /**
     * Spinner labels with the placeholder always at index 0, so position 0 means nothing is
     * chosen. initValue and each reply swap in new lists, so loadClass or loadSubject must run
     * afterwards to give the spinner an adapter over the new list.
     */
    private ArrayList<String> listClass = new ArrayList<>(), listSubject = new ArrayList<>();
    /**
     * Map each label to its server id. The placeholder is never a key, so looking it up gives
     * null.
     */
    private HashMap<String, String> hashMapClass, hashMapSubject;
    /**
     * Set only after a successful submit and cleared when a new submit starts; it decides whether
     * closing the screen reports INTENT_DATA_CHANGE.
     */
    private boolean dataChange = false;
    /**
     * Holds only the last student parsed; it serves as the loop item while a student reply is
     * parsed.
     */
    private RemarkAddItem student;
    private EditText search, etDesc;
    private Button click;
    private TextView txtSelect;
    private ImageView imgBelow;
    /**
     * English defaults. initValue overwrites these in onCreate, before any spinner or toggle shows
     * them.
     */
    private String unSelectAllTop = "Unselect All", selectAllTop = "Select All";
    private String selectClassSpinner = "Select Class", selectSubjectSpinner = "Select Subject";
    private LoadingView load;
    /**
     * noRecordFound has no default, but initValue sets it before the first request is made.
     */
    private String remarkdAddSucess = "", noRecordFound, tryAgain = "";
    private TextView toolbarText;
    /**
     * The latest submit request, kept so that clear() and retry() can act on it; it stays null
     * until the first submit.
     */
    private Request request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remark_add);
        Util.setSelectedLang(this);

        Util.hideKeyboardFromClass(this);
        pref = getApplicationContext().getSharedPreferences("zone.project.com.schoolzoneind.DB",
                MODE_PRIVATE);
        spinClass = findViewById(R.id.spinner_class);
        spinSubject = findViewById(R.id.spinner_subject);
        recyclerView = findViewById(R.id.recyclerView);
        search = findViewById(R.id.search);
        click = findViewById(R.id.click);
        txtSelect = findViewById(R.id.txt_select);
        ImageView imgBack = findViewById(R.id.img_back);
        etDesc = findViewById(R.id.et_desc);
        imgBelow = findViewById(R.id.img_below);
        toolbarText = findViewById(R.id.toolbarText);

        imgBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Same result handling as onBackPressed, so the toolbar arrow and the system back
                // key report a saved remark the same way.
                if (dataChange) {
                    Intent returnIntent = new Intent();
                    setResult(Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE, returnIntent);
                }
                finish();
            }
        });


        //------------Recyclerview-----------------
        adapterRecycle = new RemarkAddAdapter(this);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter must be attached before initValue runs, because initValue calls
        // adapterRecycle.clear().
        recyclerView.setAdapter(adapterRecycle);


        // initValue runs before the text watcher is added, so its search.setText("") filters
        // nothing on first load. Later resets after a submit do pass through the watcher and
        // filter with an empty string.
        initValue();
        initListner();
        // Set after initListner, so this listener replaces the one registered there, and it shows
        // the localized labels.
        txtSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Status 0 and 2 both lead to selectToggleStatus(1) and the "unselect" label;
                // status 1 leads to 2 and the "select" label. Any other status leaves both
                // unchanged.
                if (adapterRecycle.status == 0 || adapterRecycle.status == 2) {
                    adapterRecycle.selectToggleStatus(1);
                    txtSelect.setText(unSelectAllTop);
                } else if (adapterRecycle.status == 1) {
                    adapterRecycle.selectToggleStatus(2);
                    txtSelect.setText(selectAllTop);
                }
            }
        });


    }

    private void initListner() {

        search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-filters with the whole current text, not just the changed part.
                adapterRecycle.getFilter().filter(s.toString());
            }
        });


        spinClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // When view is null, nothing is restyled or fetched.
                if (view != null) {


                    // Restyles the closed spinner's item view: divider hidden, arrow shown, white
                    // left-aligned text.
                    view.findViewById(R.id.view_divider).setVisibility(View.GONE);
                    view.findViewById(R.id.view_arrow).setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.txt_name)).setTextColor(ContextCompat.getColor(RemarkAddActivity.this, android.R.color.white));
                    ((TextView) view.findViewById(R.id.txt_name)).setGravity(Gravity.LEFT);

                    String name = ((TextView) view.findViewById(R.id.txt_name)).getText().toString();

                    // String concatenation turns a missing key into "null". For example, the
                    // placeholder "Select Class" is not in hashMapClass, so id becomes "null" and
                    // no subject request is sent.
                    String id = hashMapClass.get(name) + "";
                    if (!id.equalsIgnoreCase("null")) {

                        // Students shown for the previous class are removed before its subjects
                        // load.
                        adapterRecycle.clear();

                        // With school "3", class "12" and teacher "7", the query is
                        // "schoolid=3&classid=12&teacherid=7".
                        String url = "schoolid=" + pref.getString("School_id", "") +
                                "&classid=" + id + "&teacherid=" + pref.getString("TeacherID", "");
                        volly(URLConstants.CLASS_WORK_ADD_SUBJECT_TAG, com.android.volley.Request.Method.GET,
                                URLConstants.CLASS_WORK_ADD_SUBJECT_URL + url, null);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        spinSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {

                if (view != null) {

                    view.findViewById(R.id.view_divider).setVisibility(View.GONE);
                    view.findViewById(R.id.view_arrow).setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.txt_name)).setTextColor(ContextCompat.getColor(RemarkAddActivity.this, android.R.color.white));
                    ((TextView) view.findViewById(R.id.txt_name)).setGravity(Gravity.LEFT);

                    String name = ((TextView) view.findViewById(R.id.txt_name)).getText().toString();

                    // The same "null" check as for classes keeps the subject placeholder from
                    // starting a student request.
                    String id = hashMapSubject.get(name) + "";
                    if (!id.equalsIgnoreCase("null")) {
                        adapterRecycle.clear();
                        // The class id is looked up again from the class spinner's current text,
                        // so the student request always uses the class now shown.
                        String class_name = spinClass.getSelectedItem().toString();
                        String url = "schoolid=" + pref.getString("School_id", "") +
                                "&classid=" + hashMapClass.get(class_name) +
                                "&subjectid=" + id;
                        volly(URLConstants.ASSIGNMENT_STUDENT_LIST_TAG, com.android.volley.Request.Method.GET,
                                URLConstants.ASSIGNMENT_STUDENT_LIST_URL + url, null);
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Replaced by the listener that onCreate sets after this method returns.
        txtSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (adapterRecycle.status == 0 || adapterRecycle.status == 2) {
                    adapterRecycle.selectToggleStatus(1);
                    txtSelect.setText("Unselect All");
                } else if (adapterRecycle.status == 1) {
                    adapterRecycle.selectToggleStatus(2);
                    txtSelect.setText("Select All");
                }
            }
        });

        click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Calendar c = Calendar.getInstance(Locale.ENGLISH);
                // The date sent is the device's current day, in day-month-year order with dashes.
                DateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

                String class_selected = spinClass.getSelectedItem().toString();
                String subject_name = spinSubject.getSelectedItem().toString();

                String studentID = "";

                // Each ticked student adds one repeated parameter. Ticked ids 5 and 9 give
                // "&studentid=5&studentid=9"; with none ticked, the string stays empty.
                if (adapterRecycle.list != null && adapterRecycle.list.size() > 0) {
                    for (int i = 0; i < adapterRecycle.list.size(); i++) {
                        if (adapterRecycle.list.get(i).isToggle())
                            studentID += "&studentid=" + adapterRecycle.list.get(i).getId();
                    }
                }

                // The remark is free text, so encode it as a query value
                String remark = etDesc.getText().toString();
                // If encoding fails, the unencoded text stays in remark.
                try {
                    remark = URLEncoder.encode(remark, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // The URL is built before the checks below and is used only if they pass.
                String url = URLConstants.ADD_REMARKS_URL + "schoolid=" + pref.getString("School_id", "") +
                        "&teacherid=" + pref.getString("TeacherID", "") + "&classid=" + hashMapClass.get(class_selected) +
                        studentID + "&subjectid=" + hashMapSubject.get(subject_name) + "&Date=" + df.format(c.getTime()) + "&remark=" +
                        remark;

                Log.e("URL", "" + url);

                // Rejects the form while either spinner still shows its placeholder or the remark
                // is empty. Having no students ticked is not checked here.
                if (spinClass.getSelectedItemPosition() == 0 || spinSubject.getSelectedItemPosition() == 0 ||
                        etDesc.getText().toString().equalsIgnoreCase("")) {

                    // Language "2" and "1" each have their own message; any other value, including
                    // the default "0", shows English.
                    if (EasyPreference.with(RemarkAddActivity.this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
                        Toast.makeText(RemarkAddActivity.this, "\u0985\u09a8\u09c1\u0997\u09cd\u09f0\u09b9 \u0995\u09f0\u09bf \u09b8\u0995\u09b2\u09cb\u09ac\u09cb\u09f0 \u0995\u09cd\u09b7\u09c7\u09a4\u09cd\u09f0 \u09aa\u09c2\u09f0\u09a3 \u0995\u09f0\u0995", Toast.LENGTH_SHORT).show();
                    }
                    else if (EasyPreference.with(RemarkAddActivity.this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
                        Toast.makeText(RemarkAddActivity.this, "เติมทุกช่อง", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(RemarkAddActivity.this, "Fill All The Fields.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    callAttachmentApi(url);
                }
            }
        });
    }

    /**
     * Sets every visible text for the stored language, then resets the form to its starting state
     * and requests the teacher's classes. It runs from onCreate and again after each successful
     * submit.
     */
    private void initValue() {

        if (EasyPreference.with(RemarkAddActivity.this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
            toolbarText.setText("\u09ae\u09a8\u09cd\u09a4\u09ac\u09cd\u09af \u09b8\u0982\u09af\u09cb\u099c\u09a8 \u0995\u09f0\u0995");
            search.setHint("\u09b6\u09bf\u0995\u09cd\u09b7\u09be\u09f0\u09cd\u09a5\u09c0 \u0985\u09a8\u09cd\u09ac\u09c7\u09b7\u09a3 \u0995\u09f0\u0995");
            etDesc.setHint("\u0987\u09df\u09be\u09a4 \u09ac\u09f0\u09cd\u09a3\u09a8\u09be \u0995\u09f0\u0995 (\u09b8\u09f0\u09cd\u09ac\u09be\u09a7\u09bf\u0995 \u09e8\u09e6\u09e6 \u09ac\u09f0\u09cd\u09a3\u09f0 \u09ad\u09bf\u09a4\u09f0\u09a4)");
            click.setText("\u09a6\u09be\u0996\u09bf\u09b2 \u0995\u09f0\u0995");
            selectAllTop = "\u09b8\u0995\u09b2\u09cb\u09ac\u09cb\u09f0 \u09ac\u09be\u099a\u09a8\u09bf \u0995\u09f0\u0995";
            unSelectAllTop = "\u09b8\u0995\u09b2\u09cb\u09ac\u09cb\u09f0 \u09ac\u09be\u099a\u09a8\u09bf\u09ae\u09c1\u0995\u09cd\u09a4 \u0995\u09f0\u0995";
            selectClassSpinner = "\u09b6\u09cd\u09f0\u09c7\u09a3\u09c0\u00a0\u09ac\u09be\u099a\u09a8\u09bf \u0995\u09f0\u0995";
            selectSubjectSpinner = "\u09ac\u09bf\u09b7\u09af\u09bc \u09ac\u09be\u099a\u09a8\u09bf \u0995\u09f0\u0995";
            noRecordFound = "\u0995\u09cb\u09a8\u09cb \u09a4\u09a5\u09cd\u09af \u0989\u09aa\u09b2\u09ac\u09cd\u09a7 \u09a8\u09b9\u2019\u09b2";
            tryAgain = "\u0985\u09a8\u09c1\u0997\u09cd\u09f0\u09b9 \u0995\u09f0\u09bf \u09aa\u09c1\u09a8\u09f0 \u099a\u09c7\u09b7\u09cd\u099f\u09be \u0995\u09f0\u0995";
            remarkdAddSucess = "\u09ae\u09a8\u09cd\u09a4\u09ac\u09cd\u09af \u09b8\u09ab\u09b2\u09a4\u09be\u09f0\u09c7 \u09b8\u0982\u09af\u09cb\u099c\u09bf\u09a4 \u0995\u09f0\u09be \u09b9\u2019\u09b2";
        }
        else if (EasyPreference.with(RemarkAddActivity.this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {

            toolbarText.setText("เพิ่มหมายเหตุ");
            search.setHint("ค้นหานักศึกษา");
            etDesc.setHint("คำอธิบายที่นี่ (สูงสุดไม่เกิน 200 ตัว)");
            click.setText("เสนอ");
            unSelectAllTop = "ไม่เลือกทั้งหมด";
            selectAllTop = "เลือกทั้งหมด";
            selectClassSpinner = "เลือกคลาส";
            selectSubjectSpinner = "เลือกหัวเรื่อง";
            noRecordFound = "ไม่พบบันทึก";
            tryAgain = "กรุณาลองอีกครั้ง";
            remarkdAddSucess = "เพิ่มคำพูดสำเร็จแล้ว";
        }
        else {

            toolbarText.setText("Add Remark");
            search.setHint("Search Student");
            etDesc.setHint("Description Here ( max 200 characters)");
            click.setText("Submit");
            unSelectAllTop = "Unselect All";
            selectAllTop = "Select All";
            selectClassSpinner = "Select Class";
            selectSubjectSpinner = "Select Subject";
            noRecordFound = "No Record Found";
            tryAgain = "Try Again";
            remarkdAddSucess = "Remark Added Successfully";
        }

        // The label always starts as "select", whatever state the adapter was in.
        txtSelect.setText(selectAllTop);

        // Both lists are rebuilt with only their placeholder, so until the class reply arrives,
        // both spinners offer nothing to pick.
        hashMapClass = new HashMap<>();
        listClass = new ArrayList<>();
        listClass.add(selectClassSpinner);
        loadClass();

        hashMapSubject = new HashMap<>();
        listSubject = new ArrayList<>();
        listSubject.add(selectSubjectSpinner);
        loadSubject();


        // Clears the previous search and remark and hides imgBelow so that a reset after a submit
        // starts empty.
        search.setText("");
        etDesc.setText("");
        imgBelow.setVisibility(View.GONE);
        adapterRecycle.clear();


        // Load the teacher's classes
        String url = "schoolid=" + pref.getString("School_id", "") + "&teacherid=" + pref.getString("TeacherID", "");
        // The class reply is handled in volly() under CLASS_WORK_ADD_CLASS_TAG, which refills the
        // class spinner.
        volly(URLConstants.CLASS_WORK_ADD_CLASS_TAG, com.android.volley.Request.Method.GET, URLConstants.CLASS_WORK_ADD_CLASS_URL + url, null);
    }


    /**
     * A new adapter is made each time because the lists are replaced rather than changed in place.
     */
    private void loadSubject() {

        AssignmentSpinnerSubjectAdapter subjectAdapter = new AssignmentSpinnerSubjectAdapter(this, R.layout.custom_spinner_country_items, listSubject);
        spinSubject.setAdapter(subjectAdapter);
    }

    private void loadClass() {

        AssignmentSpinnerClassAdapter classAdapter = new AssignmentSpinnerClassAdapter(this, R.layout.custom_spinner_country_items, listClass);
        spinClass.setAdapter(classAdapter);
    }

    /**
     * Sends one Volley string request and dispatches the reply on the tag it was sent with. The
     * class and subject branches refill their spinners, and the student branch fills the list. obj
     * is passed through as is; every call shown here passes null.
     */
    private void volly(final String tag, int method, String url, final HashMap<String, String> obj) {

        new Volley(this).makeStringReq(tag, method, url, obj, new VolleyListner() {
            @Override
            public void onVolleyRespondString(int status, String response) {

                JSONObject jObj;

                if (tag == URLConstants.CLASS_WORK_ADD_CLASS_TAG) {
                    // Only status 1 is parsed. A parse failure is logged and leaves the class
                    // list empty except for the placeholder.
                    if (status == 1) {
                        try {

                            // New collections are built, so classes from an earlier load never
                            // remain. The placeholder is added back first so that it keeps index
                            // 0.
                            listClass = new ArrayList<>();
                            hashMapClass = new HashMap<>();
                            jObj = new JSONObject(response);

                            JSONArray jsonArray = jObj.getJSONArray("ClassList");
                            listClass.add(selectClassSpinner);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                listClass.add(jsonArray.getJSONObject(i).getString("Classsecname") + "");
                                // A name that appears twice is listed twice, but the map keeps the
                                // id of the last one, so both entries resolve to that id.
                                hashMapClass.put(jsonArray.getJSONObject(i).getString("Classsecname"), jsonArray.getJSONObject(i).getString("id"));
                            }

                            // A new adapter resets the class spinner to the placeholder, so any
                            // earlier class choice is dropped.
                            loadClass();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (tag == URLConstants.CLASS_WORK_ADD_SUBJECT_TAG) {
                    if (status == 1) {
                        try {

                            // Built like the class list. Setting the new adapter puts the subject
                            // spinner back on its placeholder, so students are fetched only after
                            // a subject is chosen again.
                            listSubject = new ArrayList<>();
                            hashMapSubject = new HashMap<>();
                            jObj = new JSONObject(response);

                            JSONArray jsonArray = jObj.getJSONArray("SubjectList");
                            listSubject.add(selectSubjectSpinner);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                listSubject.add(jsonArray.getJSONObject(i).getString("Subjectname") + "");
                                hashMapSubject.put(jsonArray.getJSONObject(i).getString("Subjectname"), jsonArray.getJSONObject(i).getString("id"));
                            }

                            loadSubject();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (tag == URLConstants.ASSIGNMENT_STUDENT_LIST_TAG) {
                    // Only the student list shows a message for a non-1 status. Class and
                    // subject replies with other statuses are ignored silently.
                    if (status == 1) {
                        // A reply with status 1 that fails to parse shows tryAgain; any other
                        // status shows noRecordFound.
                        try {
                            List<RemarkAddItem> students = new ArrayList<>();
                            jObj = new JSONObject(response);

                            JSONArray jsonArray = jObj.getJSONArray("Students");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                student = new RemarkAddItem();
                                student.setId(jsonArray.getJSONObject(i).getString("id"));
                                student.setName(jsonArray.getJSONObject(i).getString("StudentName"));
                                student.setRollNo(jsonArray.getJSONObject(i).getString("RollNumber"));
                                student.setImage(jsonArray.getJSONObject(i).getString("ProfileImage"));
                                // Every student starts unticked, whatever the select-all label
                                // currently says.
                                student.setToggle(false);
                                students.add(student);
                            }


                            // The adapter receives the whole new list at once.
                            loadData(students);
                        } catch (Exception e) {
                            e.printStackTrace();
                            new Dilog(RemarkAddActivity.this).show(Util.DILOG_FAIL, tryAgain);
                        }
                    } else {

                        new Dilog(RemarkAddActivity.this).show(Util.DILOG_FAIL, noRecordFound);
                    }
                }


            }

            @Override
            public void onVolleyError(String error) {
                // A network or server error gives the same generic message for every tag.
                new Dilog(RemarkAddActivity.this).show(Util.DILOG_FAIL, getResources().getString(R.string.something_went_wrong));
            }
        });
    }


    /**
     * Hands the list to the adapter and redraws all rows.
     */
    private void loadData(List<RemarkAddItem> list) {

        adapterRecycle.updateValue(list);
        adapterRecycle.notifyDataSetChanged();
    }

    /**
     * Sends the remark URL built by the submit button. A loading view that can't be cancelled
     * blocks input until a callback dismisses it.
     */
    private void callAttachmentApi(String url) {

        load = new LoadingView(this);
        load.setCancalabe(false);
        load.showLoading();
        // Cancels any earlier submit before request is replaced, so only the newest one can
        // finish.
        clear();

        Call<ResponseResult> call = RetrofitClient.getAPIInterface().sendRemarkAdd(url);
        // Reset here so that a failed submit never reports a change.
        dataChange = false;

        request = new RetrofitRequest<>(call, new ResponseListener<ResponseResult>() {
            @Override
            public void onResponse(ResponseResult result, Headers headers) {

                Log.e("status", "---> " + result.response.responseval);

                load.dismissLoading();
                // Only responseval 1 counts as success; any other value keeps the form as it is so
                // the teacher can resend.
                if (result.response.responseval == 1) {
                    // Resets the whole form and fetches the classes again.
                    initValue();
                    dataChange = true;
                    new Dilog(RemarkAddActivity.this).show(Util.DILOG_SUCCESS, remarkdAddSucess);
                } else {
                    Toast.makeText(RemarkAddActivity.this, "Not able to submit", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String message) {
                Log.e("status", "---> " + message);
                // The message is shown before the loading view is dismissed; onFailure below
                // dismisses it without any message.
                new Dilog(RemarkAddActivity.this).show(Util.DILOG_FAIL, getResources().getString(R.string.something_went_wrong));
                load.dismissLoading();

            }

            @Override
            public void onFailure(Throwable t) {
                load.dismissLoading();
            }
        });

        request.enqueue();

    }

    /**
     * If the system says a rationale should be shown, the app settings screen opens; otherwise
     * read-storage access is requested under request code 656.
     */
    public void askForStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Util.openAppSettingScreen(this);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 656);
        }
    }

    /**
     * True only if read-storage access is already granted.
     */
    public boolean isStoragePermissionGranted() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onBackPressed() {
        // Reports INTENT_DATA_CHANGE only if the last submit succeeded; otherwise the result is
        // left as it was.
        if (dataChange) {
            Intent returnIntent = new Intent();
            setResult(Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE, returnIntent);
        }
        super.onBackPressed();
    }

    /**
     * Runs the last submit request again, if there is one; before any submit, it does nothing.
     */
    public void retry() {

        if (request != null) {
            request.retry();
        }
    }

    /**
     * Cancels the last submit request, if any. It is called both before a new submit and when the
     * activity is destroyed.
     */
    public void clear() {
        if (request != null) {
            request.cancel();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending submit when the activity is destroyed.
        clear();
    }
}
