/*
 * Lets the user pick a class from a spinner and lists that class's exam results; tapping a result
 * opens its document in WebActivity. onCreate sets the localized texts, attaches an empty
 * ExaminationResultAdapter and requests the class list using ids from SharedPreferences. That
 * response refills listClass and hashMapClass. The spinner listener then uses the name-to-id map
 * to request results for the chosen class, and that response fills the adapter. Both requests go
 * through volly, which tells them apart by the tag it was given.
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
import com.lanvaria.schoolzoneint.Adapter.ExaminationResultAdapter;
import com.lanvaria.schoolzoneint.Bean.ExaminationResultItem;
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

public class ExamResultActivity extends AppCompatActivity implements
        ExaminationResultAdapter.ItemListener {

    /**
     * Opened in onCreate; supplies School_id and TeacherID for the class-list request.
     */
    private SharedPreferences pref = null;
    private GridLayoutManager lLayout;

    private TextView toolbarText;

    ExaminationResultAdapter rcAdapter;
    List<ExaminationResultItem> list;

    private Spinner spinClass;

    /**
     * Spinner rows: the localized prompt at index 0, then the class names returned by the server.
     */
    private ArrayList<String> listClass = new ArrayList<>();
    /**
     * Maps a displayed class name to its server id. The prompt has no entry, and a repeated name
     * keeps the last id put for it.
     */
    private HashMap<String, String> hashMapClass = new HashMap<>();
    /**
     * Prompt text placed first in listClass; replaced in onCreate according to the language
     * preference.
     */
    private String selectClassSpinner = "Select Class";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_result);

        Util.setSelectedLang(this);

        ImageView back = (ImageView) findViewById(R.id.img_back);
        toolbarText = (TextView) findViewById(R.id.toolbarText);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        spinClass = (Spinner) findViewById(R.id.spinner_class);
        // Language code "2" or "1" selects fixed title and prompt strings; any other value falls
        // back to English.
        if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
            toolbarText.setText("\u09aa\u09f0\u09c0\u0995\u09cd\u09b7\u09be\u09f0 \u09ab\u09b2\u09be\u09ab\u09b2 ");
            selectClassSpinner = "\u09b6\u09cd\u09f0\u09c7\u09a3\u09c0\u00a0\u09ac\u09be\u099a\u09a8\u09bf \u0995\u09f0\u0995";
        } else if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
            toolbarText.setText("ผลการตรวจ ");
            selectClassSpinner = "เลือก ชั้น";
        } else {
            toolbarText.setText("Exam Result");
            selectClassSpinner = "Select Class";
        }

        lLayout = new GridLayoutManager(ExamResultActivity.this, 1);

        pref = getSharedPreferences("zone.project.com.schoolzoneind.DB", MODE_PRIVATE);

        RecyclerView rView = (RecyclerView) findViewById(R.id.recyclerView);
        // The RecyclerView's own size does not depend on its contents, so data changes do not
        // trigger a re-layout of the list view itself.
        rView.setHasFixedSize(true);

        rView.setLayoutManager(lLayout);

        rcAdapter = new ExaminationResultAdapter(ExamResultActivity.this, this);
        rView.setAdapter(rcAdapter);

        // Both ids default to empty, so with nothing stored the query becomes
        // "schoolid=&teacherid=".
        String param = "schoolid=" + pref.getString("School_id", "") + "&teacherid=" + pref.getString("TeacherID", "");
        volly(URLConstants.CLASS_WORK_ADD_CLASS_TAG, Request.Method.GET, URLConstants.CLASS_WORK_ADD_CLASS_URL + param, null);
        // The listener and an empty spinner adapter are set now; the real class rows appear only
        // when the class-list response calls loadClass again.
        initListner();

        loadClass();
    }

    @Override
    public void onItemClick(String p) {
        // A result with an empty document link is ignored. Otherwise the link goes in "website"
        // and a localized title in "tittle".
        if (!p.equalsIgnoreCase("")) {
            Intent intent = new Intent(ExamResultActivity.this, WebActivity.class);

            intent.putExtra("website", p);

            if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
                intent.putExtra("tittle", "\u09aa\u09f0\u09c0\u0995\u09cd\u09b7\u09be\u09f0 \u09ab\u09b2\u09be\u09ab\u09b2");
            } else if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
                intent.putExtra("tittle", "ผลการตรวจ");
            } else {
                intent.putExtra("tittle", "Exam Result");
            }

            startActivity(intent);
        }
    }

    /**
     * Builds a new adapter over the current listClass. It has to run again whenever listClass is
     * replaced, because the earlier adapter was given the previous list object.
     */
    private void loadClass() {
        ClassWorkSpinnerClassAdapter adapter = new ClassWorkSpinnerClassAdapter(ExamResultActivity.this, R.layout.custom_spinner_country_items_c, listClass);
        spinClass.setAdapter(adapter);
    }

    private void initListner() {
        spinClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Nothing is styled or requested when the spinner supplies no row view.
                if (view != null) {
                    view.findViewById(R.id.view_divider).setVisibility(View.GONE);
                    view.findViewById(R.id.view_arrow).setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.txt_name)).setTextColor(ContextCompat.getColor(ExamResultActivity.this, android.R.color.white));
                    ((TextView) view.findViewById(R.id.txt_name)).setGravity(Gravity.LEFT);
                    // The class is looked up by its displayed text, not by position.
                    String txt = "" + ((TextView) view.findViewById(R.id.txt_name)).getText().toString();
                    // The prompt row has no map key, so get returns null and the concatenation
                    // gives the text "null", which the check below uses to skip the request. A
                    // name mapped to "12" gives "12".
                    String classes = "" + hashMapClass.get(txt);
                    // Old results are cleared first, so choosing the prompt leaves the list empty.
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
        // This school id comes from the "schoolzone" EasyPreference store, defaulting to "1", not
        // from the SharedPreferences read in onCreate.
        String school_id = EasyPreference.with(this, "schoolzone").getString("school_id", "1");
        String tag_data = "tag";
        // The query "schoolid=<id>&classid=<id>" is appended directly to the base URL.
        volly(tag_data, Request.Method.GET, URLConstants.GET_EXAM_RESULT_URL + "schoolid=" + school_id
                + "&classid=" + classId, null);
    }

    /**
     * Sends one string request through the Volley wrapper; the callback captures the final tag to
     * decide which handler runs.
     */
    private void volly(final String tag, int method, String url, final HashMap<String, String> params) {
        new Volley(this).makeStringReq(tag, method, url, params, new VolleyListner() {

            @Override
            public void onVolleyRespondString(int requestCode, String response) {
                // tag is the exact String object passed in, so the identity test matches the
                // literal from callApi or the class-list constant from onCreate.
                if (tag == "tag") {
                    // Only requestCode 1 is parsed; any other code shows the no-records toast.
                    if (requestCode == 1) {
                        try {
                            rcAdapter.clear();
                            list = new ArrayList<>();
                            JSONObject object = new JSONObject(response);
                            JSONArray resultArray = object.getJSONArray("Examinations");
                            // Each element needs ResultDoc, ExamName and id. If one is missing,
                            // the exception is only logged and the adapter stays cleared; an empty
                            // Examinations array gives an empty list.
                            for (int i = 0; i < resultArray.length(); i++) {
                                ExaminationResultItem item = new ExaminationResultItem();
                                item.setDocUrl(resultArray.getJSONObject(i).getString("ResultDoc"));
                                item.setExamName(resultArray.getJSONObject(i).getString("ExamName"));
                                item.setId(resultArray.getJSONObject(i).getString("id"));
                                list.add(item);
                            }
                            // The adapter gets the whole new list, then is told every row may have
                            // changed.
                            rcAdapter.updateList(list);
                            rcAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(ExamResultActivity.this, getString(R.string.no_recrds_fnd), Toast.LENGTH_SHORT).show();
                    }
                } else if (tag == URLConstants.CLASS_WORK_ADD_CLASS_TAG) {
                    if (requestCode == 1) {
                        try {
                            // New collections replace the old ones, so a repeated response does
                            // not append duplicate rows.
                            listClass = new ArrayList<>();
                            hashMapClass = new HashMap<>();
                            JSONObject object = new JSONObject(response);
                            JSONArray child = object.getJSONArray("ClassList");
                            // The prompt goes first, so spinner index 0 is never a real class.
                            listClass.add(selectClassSpinner);
                            for (int i = 0; i < child.length(); i++) {
                                listClass.add("" + child.getJSONObject(i).getString("Classsecname"));
                                hashMapClass.put("" + child.getJSONObject(i).getString("Classsecname"), child.getJSONObject(i).getString("id"));
                            }
                            // Rebinds the spinner, since the adapter built earlier holds the old
                            // list.
                            loadClass();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A class-list response that is not code 1 shows a failure dialog rather
                        // than a toast.
                        new Dilog(ExamResultActivity.this).show(Util.DILOG_FAIL, getString(R.string.no_recrds_fnd));
                    }
                }

            }

            @Override
            public void onVolleyError(String result) {
                // A network error on either request shows the same toast; nothing is cleared or
                // retried.
                Toast.makeText(ExamResultActivity.this, "Try again", Toast.LENGTH_SHORT).show();
            }

        });
    }
}
