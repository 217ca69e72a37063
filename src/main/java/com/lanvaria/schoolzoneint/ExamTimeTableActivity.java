/*
 * Lets the user pick a class from a spinner and lists that class's exam timetables; tapping one
 * opens its document in WebActivity under a localized title. onCreate sets the localized texts,
 * attaches an empty ExamTimeTableAdapter and requests the class list using ids from
 * SharedPreferences. The class-list response rebuilds listClass and hashMapClass and rebinds the
 * spinner. Choosing a class maps its displayed name to an id and requests that class's timetables,
 * which then fill the adapter. Both requests pass through volly, which routes each response by the
 * tag it was given.
 */
package com.lanvaria.schoolzoneint;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Adapter.ClassWorkSpinnerClassAdapter;
import com.lanvaria.schoolzoneint.Adapter.ExamTimeTableAdapter;
import com.lanvaria.schoolzoneint.Bean.ExamTimeTableItem;
import com.lanvaria.schoolzoneint.Utility.Dilog;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.lanvaria.schoolzoneint.Utility.Util;
import com.lanvaria.schoolzoneint.asynchronous.Volley;
import com.lanvaria.schoolzoneint.asynchronous.VolleyListner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExamTimeTableActivity extends AppCompatActivity implements ExamTimeTableAdapter.ItemListener {

    /**
     * Opened in onCreate; supplies School_id and TeacherID for the class-list request.
     */
    private SharedPreferences pref = null;
    private GridLayoutManager lLayout;

    private TextView toolbarText;

    ExamTimeTableAdapter rcAdapter;
    List<ExamTimeTableItem> list;

    private Spinner spinClass;

    /**
     * Spinner rows: the localized prompt first, then class names from the server in response
     * order.
     */
    private ArrayList<String> listClass = new ArrayList<>();
    /**
     * Displayed class name to server id. The prompt is never a key, and if two classes share a
     * name the later id wins.
     */
    private HashMap<String, String> hashMapClass = new HashMap<>();
    /**
     * Prompt text for spinner index 0; onCreate overwrites it to match the language preference.
     */
    private String selectClassSpinner = "Select Class";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_time_table);

        ImageView back = (ImageView) findViewById(R.id.img_back);
        toolbarText = (TextView) findViewById(R.id.toolbarText);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        spinClass = (Spinner) findViewById(R.id.spinner_class);

        // Language code "2" or "1" picks fixed title and prompt strings, compared ignoring case;
        // anything else, including the default "0", uses English.
        if (EasyPreference.with(ExamTimeTableActivity.this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
            toolbarText.setText("\u09aa\u09f0\u09c0\u0995\u09cd\u09b7\u09be\u09f0 \u09b8\u09ae\u09df\u09b8\u09c2\u099a\u09c0");
            selectClassSpinner = "\u09b6\u09cd\u09f0\u09c7\u09a3\u09c0\u00a0\u09ac\u09be\u099a\u09a8\u09bf \u0995\u09f0\u0995";
        } else if (EasyPreference.with(ExamTimeTableActivity.this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
            toolbarText.setText("ตารางเวลาการสอบ");
            selectClassSpinner = "เลือก ชั้น";
        } else {
            toolbarText.setText("Exam Timetable");
            selectClassSpinner = "Select Class";
        }

        lLayout = new GridLayoutManager(ExamTimeTableActivity.this, 1);

        pref = getSharedPreferences("zone.project.com.schoolzoneind.DB", MODE_PRIVATE);

        RecyclerView rView = (RecyclerView) findViewById(R.id.recyclerView);
        // The list view's own bounds do not change with its data, so updates do not re-layout the
        // RecyclerView itself.
        rView.setHasFixedSize(true);

        rView.setLayoutManager(lLayout);

        rcAdapter = new ExamTimeTableAdapter(ExamTimeTableActivity.this, this);
        rView.setAdapter(rcAdapter);

        // Missing preferences default to empty strings, giving "schoolid=&teacherid=" in the
        // query.
        String param = "schoolid=" + pref.getString("School_id", "") + "&teacherid=" + pref.getString("TeacherID", "");
        volly(URLConstants.CLASS_WORK_ADD_CLASS_TAG, Request.Method.GET, URLConstants.CLASS_WORK_ADD_CLASS_URL + param, null);
        // The spinner starts with an empty adapter; loadClass runs again once the class-list
        // response has rebuilt listClass.
        initListner();

        loadClass();

    }

    @Override
    public void onItemClick(String p) {
        // Rows whose document link is empty do nothing when tapped. Otherwise the link travels as
        // "website" and the title as "tittle".
        if (!p.equalsIgnoreCase("")) {
            Intent intent = new Intent(ExamTimeTableActivity.this, WebActivity.class);

            intent.putExtra("website", p);

            if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
                intent.putExtra("tittle", "\u09aa\u09f0\u09c0\u0995\u09cd\u09b7\u09be\u09f0 \u09b8\u09ae\u09df\u09b8\u09c2\u099a\u09c0");
            } else if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
                intent.putExtra("tittle", "ตารางเวลาการสอบ");
            } else {
                intent.putExtra("tittle", "Exam Timetable");
            }

            startActivity(intent);
        }
    }

    /**
     * Creates a new adapter each call. It is needed after every replacement of listClass, since an
     * older adapter still refers to the list it was built with.
     */
    private void loadClass() {
        ClassWorkSpinnerClassAdapter adapter = new ClassWorkSpinnerClassAdapter(ExamTimeTableActivity.this, R.layout.custom_spinner_country_items_c, listClass);
        spinClass.setAdapter(adapter);
    }

    private void initListner() {
        spinClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Without a row view, the selection is ignored entirely.
                if (view != null) {
                    view.findViewById(R.id.view_divider).setVisibility(View.GONE);
                    view.findViewById(R.id.view_arrow).setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.txt_name)).setTextColor(ContextCompat.getColor(ExamTimeTableActivity.this, android.R.color.white));
                    ((TextView) view.findViewById(R.id.txt_name)).setGravity(Gravity.LEFT);
                    // Selection is resolved through the shown text, so the map key has to equal
                    // the displayed class name exactly.
                    String txt = "" + ((TextView) view.findViewById(R.id.txt_name)).getText().toString();
                    // For the prompt, get returns null and the concatenation turns it into the
                    // text "null", so the check below skips the request. A class mapped to "7"
                    // yields "7" and is requested.
                    String classes = "" + hashMapClass.get(txt);
                    // The list is emptied before any new request, so a request that fails or the
                    // prompt row leaves it blank.
                    rcAdapter.clear();
                    if (!classes.equalsIgnoreCase("null")) {
                        callApi(classes);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void callApi(String classId) {
        // This id is read from the "schoolzone" EasyPreference store with default "1", not from
        // the SharedPreferences used in onCreate.
        String school_id = EasyPreference.with(ExamTimeTableActivity.this, "schoolzone").getString("school_id", "1");
        String tag_data = "tag";
        // Produces "<base URL>schoolid=<school>&classid=<class>" with no extra separator added
        // here.
        volly(tag_data, Request.Method.GET, URLConstants.GET_EXAM_TIME_TABLE_URL + "schoolid=" + school_id
                + "&classid=" + classId, null);
    }

    /**
     * One string request via the Volley wrapper; tag is final so the anonymous callback can branch
     * on it.
     */
    private void volly(final String tag, int method, String url, final HashMap<String, String> params) {
        new Volley(this).makeStringReq(tag, method, url, params, new VolleyListner() {

            @Override
            public void onVolleyRespondString(int requestCode, String response) {
                // Both tags reach this callback as the same String objects given to volly, so the
                // identity test tells the timetable request from the class-list request.
                if (tag == "tag") {
                    // Any requestCode other than 1 means no usable data and shows the no-records
                    // toast.
                    if (requestCode == 1) {
                        try {
                            // Cleared again right before parsing, so only rows from this response
                            // are shown.
                            rcAdapter.clear();
                            list = new ArrayList<>();
                            JSONObject object = new JSONObject(response);
                            JSONArray timeTableArray = object.getJSONArray("ExamExamTimeTables");
                            // Each element needs Timetable_Path, Examination_Name and ID. A
                            // missing key throws, a retry message is shown, and the adapter
                            // stays cleared.
                            for (int i = 0; i < timeTableArray.length(); i++) {
                                ExamTimeTableItem item = new ExamTimeTableItem();
                                item.setDocUrl(timeTableArray.getJSONObject(i).getString("Timetable_Path"));
                                item.setExamName(timeTableArray.getJSONObject(i).getString("Examination_Name"));
                                item.setId(timeTableArray.getJSONObject(i).getString("ID"));
                                list.add(item);
                            }
                            // The adapter receives the full new list, followed by a full refresh
                            // of its rows.
                            rcAdapter.updateList(list);
                            rcAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(ExamTimeTableActivity.this, "Try again", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(ExamTimeTableActivity.this, getString(R.string.no_recrds_fnd), Toast.LENGTH_SHORT).show();
                    }
                } else if (tag == URLConstants.CLASS_WORK_ADD_CLASS_TAG) {
                    if (requestCode == 1) {
                        try {
                            // New collections replace the old ones, so a second class-list
                            // response does not stack duplicate names.
                            listClass = new ArrayList<>();
                            hashMapClass = new HashMap<>();
                            JSONObject object = new JSONObject(response);
                            JSONArray child = object.getJSONArray("ClassList");
                            // Adding the prompt before any class keeps index 0 from mapping to a
                            // real class id.
                            listClass.add(selectClassSpinner);
                            for (int i = 0; i < child.length(); i++) {
                                listClass.add("" + child.getJSONObject(i).getString("Classsecname"));
                                hashMapClass.put("" + child.getJSONObject(i).getString("Classsecname"), child.getJSONObject(i).getString("id"));
                            }
                            // The spinner must be rebound here because listClass is now a
                            // different object.
                            loadClass();
                        } catch (Exception e) {
                            // A malformed class list leaves the spinner on whatever it last showed
                            // and asks the user to retry.
                            e.printStackTrace();
                            Toast.makeText(ExamTimeTableActivity.this, "Try again", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // A failed class-list request shows a failure dialog instead of a toast.
                        new Dilog(ExamTimeTableActivity.this).show(Util.DILOG_FAIL, getString(R.string.no_recrds_fnd));
                    }
                }

            }

            @Override
            public void onVolleyError(String result) {
                // A network error on either request shows the retry toast; the list and spinner
                // stay as they were.
                Toast.makeText(ExamTimeTableActivity.this, "Try again", Toast.LENGTH_SHORT).show();
            }

        });
    }
}
