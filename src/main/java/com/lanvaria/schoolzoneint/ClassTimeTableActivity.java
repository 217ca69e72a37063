/*
 * Shows a class timetable. On creation it requests the teacher's classes and fills a spinner with
 * a placeholder followed by their names. When a real class is picked, it requests that class's
 * timetable entries and shows them in a one-column list. Both requests go through volly, whose
 * callback branches on the tag to tell a class-list reply from a timetable reply. listClass and
 * hashMapClass are rebuilt by the class-list reply and read by the spinner listener to turn the
 * shown name back into a class id. Tapping an entry opens WebActivity on that entry's string with
 * a localized title.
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
import com.lanvaria.schoolzoneint.Adapter.ClassTimeTableAdapter;
import com.lanvaria.schoolzoneint.Adapter.ClassWorkSpinnerClassAdapter;
import com.lanvaria.schoolzoneint.Bean.ClassTimeTableItem;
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

public class ClassTimeTableActivity extends AppCompatActivity implements ClassTimeTableAdapter.ItemListener {

    private Spinner spinClass;
    private GridLayoutManager lLayout;
    ClassTimeTableAdapter rcAdapter;
    private SharedPreferences pref = null;
    private ArrayList<String> listClass = new ArrayList<String>();
    /**
     * Maps each class name shown in the spinner to its class id, and the placeholder has no entry.
     * If two classes share a name, the later put wins, so both spinner rows resolve to the last
     * id.
     */
    private HashMap<String, String> hashMapClass = new HashMap<String, String>();
    List<ClassTimeTableItem> list;
    private TextView toolbarText;
    /**
     * These texts are chosen in onCreate, and the initial values hold only until then.
     */
    private String selectClassSpinner = "Select Class";
    private String tryAgain = "";
    private String noDataFound = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_time_table);

        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        toolbarText = (TextView) findViewById(R.id.toolbarText);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        spinClass = (Spinner) findViewById(R.id.spinner_class);

        // The "language" preference, default "0", picks the texts. "2" and "1" each select their
        // own set, and any other value falls back to English.
        if (EasyPreference.with(ClassTimeTableActivity.this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
            toolbarText.setText("\u09b6\u09cd\u09b0\u09c7\u09a3\u09c0\u09f0 \u09b8\u09ae\u09df\u09b8\u09c2\u099a\u09c0");
            selectClassSpinner = "\u09b6\u09cd\u09f0\u09c7\u09a3\u09c0\u00a0\u09ac\u09be\u099a\u09a8\u09bf \u0995\u09f0\u0995";
            tryAgain = "\u0985\u09a8\u09c1\u0997\u09cd\u09f0\u09b9 \u0995\u09f0\u09bf \u09aa\u09c1\u09a8\u09f0 \u099a\u09c7\u09b7\u09cd\u099f\u09be \u0995\u09f0\u0995";
            noDataFound = "\u0995\u09cb\u09a8\u09cb \u09a4\u09a5\u09cd\u09af \u09a8\u09be\u0987";
        } else if (EasyPreference.with(ClassTimeTableActivity.this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
            toolbarText.setText("ตารางเวลาเรียน");
            selectClassSpinner = "เลือกชั้น";
            tryAgain = "กรุณาลองอีกครั้ง";
            noDataFound = "ไม่พบรายการ";
        } else {
            toolbarText.setText("Class Time Table");
            selectClassSpinner = "Select Class";
            tryAgain = "Please try again";
            noDataFound = "No Data Found";
        }


        // A grid with span count 1 lays the timetable out as a single column.
        lLayout = new GridLayoutManager(ClassTimeTableActivity.this, 1);
        pref = getSharedPreferences("zone.project.com.schoolzoneind.DB", MODE_PRIVATE);
        RecyclerView rView = (RecyclerView) findViewById(R.id.recyclerView);
        rView.setHasFixedSize(true);
        rView.setLayoutManager(lLayout);
        rcAdapter = new ClassTimeTableAdapter(this, this);
        rView.setAdapter(rcAdapter);
        // School and teacher ids come from the private SharedPreferences file, and a missing key
        // yields an empty string in the query.
        String param = "schoolid=" + pref.getString("School_id", "") + "&teacherid=" + pref.getString("TeacherID", "");
        // The class-list request starts before the listener is set and before the first loadClass.
        // The spinner therefore first gets an empty list and is refilled once the reply arrives.
        volly(URLConstants.CLASS_WORK_ADD_CLASS_TAG, Request.Method.GET, URLConstants.CLASS_WORK_ADD_CLASS_URL + param, null);
        initListner();
        loadClass();
    }

    private void initListner() {
        spinClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Without a row view there is no text to look the id up by, so the selection is
                // ignored.
                if (view != null) {
                    // Restyles the selected row shown in the closed spinner: the divider is
                    // hidden, the arrow shown, and the text made white and left-aligned.
                    view.findViewById(R.id.view_divider).setVisibility(View.GONE);
                    view.findViewById(R.id.view_arrow).setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.txt_name)).setTextColor(ContextCompat.getColor(ClassTimeTableActivity.this, android.R.color.white));
                    ((TextView) view.findViewById(R.id.txt_name)).setGravity(Gravity.LEFT);

                    // Entries without a class id (e.g. the placeholder) become "null"
                    String strClassId = "" + hashMapClass.get(((TextView) view.findViewById(R.id.txt_name)).getText().toString());


                    // The old timetable is cleared on every selection, so picking the placeholder
                    // leaves the list empty.
                    rcAdapter.clear();
                    if (!strClassId.equalsIgnoreCase("null"))
                        callApi(strClassId);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    private void callApi(String strClassId) {
        // The timetable request takes the school id from the EasyPreference store with default
        // "1". The class-list request instead used the SharedPreferences file.
        String strSchoolid = EasyPreference.with(ClassTimeTableActivity.this, "schoolzone").getString("school_id", "1");

        volly("tag", Request.Method.GET, URLConstants.GET_CLASS_TIME_TABLE_URL + "schoolid=" + strSchoolid +
                "&classid=" + strClassId, null);

    }


    /**
     * Sends a string request and routes the reply by tag. param is passed through, and both
     * callers here pass null.
     */
    private void volly(final String tag, final int method, final String url, final HashMap<String, String> param) {

        Volley mVolley = new Volley(ClassTimeTableActivity.this);
        mVolley.makeStringReq(tag, method, url, param, new VolleyListner() {

            @Override
            public void onVolleyRespondString(int code, String respond) {
                // Timetable replies carry the tag "tag". Code 1 means success, and any other code
                // shows the no-data toast.
                if (tag == "tag") {
                    if (code == 1) {
                        ClassTimeTableItem bean;
                        try {
                            // Clearing before parsing means a malformed reply leaves the list
                            // empty rather than showing the previous class.
                            rcAdapter.clear();
                            list = new ArrayList<ClassTimeTableItem>();
                            JSONObject jsonObj = new JSONObject(respond);
                            // Each element of the "Directories" array must have docpath, classname
                            // and id. A missing key throws, which lands in the catch and drops the
                            // partly built list.
                            JSONArray mJsonArry = jsonObj
                                    .getJSONArray("Directories");
                            for (int i = 0; i < mJsonArry.length(); i++) {
                                bean = new ClassTimeTableItem();
                                bean.setDocUrl(mJsonArry.getJSONObject(i)
                                        .getString("docpath"));
                                bean.setClassName(mJsonArry.getJSONObject(i)
                                        .getString("classname"));
                                bean.setId(mJsonArry.getJSONObject(i)
                                        .getString("id"));
                                list.add(bean);
                            }
                            // list is replaced, not appended to, on every reply, so the adapter
                            // receives exactly the entries of the latest class.
                            rcAdapter.updateList(list);
                            rcAdapter.notifyDataSetChanged();

                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any failure while parsing shows the localized retry text.
                            Toast.makeText(ClassTimeTableActivity.this, tryAgain, Toast.LENGTH_SHORT).show();
                        }
                    } else
                        Toast.makeText(ClassTimeTableActivity.this, noDataFound, Toast.LENGTH_SHORT).show();
                } else if (tag == URLConstants.CLASS_WORK_ADD_CLASS_TAG) {
                    if (code == 1) {
                        try {
                            // Fresh collections replace the old ones, so a repeated class-list
                            // reply does not duplicate entries.
                            listClass = new ArrayList<String>();
                            hashMapClass = new HashMap<String, String>();
                            JSONObject jsonObj = new JSONObject(respond);
                            JSONArray mJsonArry = jsonObj.getJSONArray("ClassList");
                            // The placeholder goes first, at position 0, so the spinner opens on
                            // it. Since it has no map entry, it triggers no timetable request.
                            listClass.add("" + selectClassSpinner);
                            for (int i = 0; i < mJsonArry.length(); i++) {
                                listClass.add("" + (mJsonArry.getJSONObject(i).getString("Classsecname")));
                                hashMapClass.put((""
                                                + mJsonArry.getJSONObject(i).getString(
                                        "Classsecname")), (""
                                                + mJsonArry.getJSONObject(i).getString(
                                        "id")));
                            }
                            // Rebuilds the spinner adapter over the new list; until this runs, the
                            // spinner from onCreate stays empty.
                            loadClass();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(ClassTimeTableActivity.this, tryAgain, Toast.LENGTH_SHORT).show();
                        }
                    } else
                        new Dilog(ClassTimeTableActivity.this).show(Util.DILOG_FAIL, noDataFound);
                }

            }

            @Override
            public void onVolleyError(String error) {
                // A network error on either request shows the same retry toast.
                Toast.makeText(ClassTimeTableActivity.this, tryAgain, Toast.LENGTH_SHORT).show();
            }
        });


    }

    @Override
    public void onItemClick(String bean) {
        // An empty string means the entry has nothing to open, so clicks on it are ignored.
        if (!bean.equalsIgnoreCase("")) {
            // "website" carries the entry string, and "tittle" carries the same localized title as
            // the toolbar, chosen by the same language rule.
            Intent intent = new Intent(ClassTimeTableActivity.this, WebActivity.class);
            intent.putExtra("website", bean);
            if (EasyPreference.with(ClassTimeTableActivity.this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
                intent.putExtra("tittle", "\u09b6\u09cd\u09b0\u09c7\u09a3\u09c0\u09f0 \u09b8\u09ae\u09df\u09b8\u09c2\u099a\u09c0");
            } else if (EasyPreference.with(ClassTimeTableActivity.this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
                intent.putExtra("tittle", "ตารางเวลาเรียน");
            } else {
                intent.putExtra("tittle", "Class Time Table");
            }
            startActivity(intent);
        }

    }


    private void loadClass() {
        // A new adapter is built on each call over the current listClass, which the class-list
        // reply may have replaced.
        ClassWorkSpinnerClassAdapter adapter = new ClassWorkSpinnerClassAdapter(ClassTimeTableActivity.this, R.layout.custom_spinner_country_items_c, listClass);
        spinClass.setAdapter(adapter);
    }
}
