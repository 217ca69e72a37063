/*
 * A form with class and subject spinners and five text fields. On create, each spinner gets a
 * placeholder at position 0, and a Volley GET fetches the teacher's classes. Choosing a real class
 * fires a second GET for that class's subjects. The spinners show names, while two HashMaps map
 * each shown name back to its server id. submit turns those ids and the URL-encoded text fields
 * into one Retrofit request. Ids come from two preference files: the DB file gives "School_id" and
 * "TeacherID" for the Volley lookups, and "schoolzone" gives "school_id" for the submit.
 */
package com.lanvaria.schoolzoneint;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Adapter.AssignmentSpinnerClassAdapter;
import com.lanvaria.schoolzoneint.Adapter.AssignmentSpinnerSubjectAdapter;
import com.lanvaria.schoolzoneint.Bean.APIResponse;
import com.lanvaria.schoolzoneint.Utility.Constant;
import com.lanvaria.schoolzoneint.Utility.Dilog;
import com.lanvaria.schoolzoneint.Utility.LoadingView;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.lanvaria.schoolzoneint.Utility.Util;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitClient;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitRequest;
import com.lanvaria.schoolzoneint.asynchronous.Volley;
import com.lanvaria.schoolzoneint.asynchronous.VolleyListner;
import com.lanvaria.schoolzoneint.callbacks.ResponseListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Headers;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Adds an online class for one of the teacher's classes and subjects; opened from the add icon of
 * ActivityOnlineClass (request 15). The fields are those the list shows (OnlineClassModel), posted
 * with postOnlineClass next to GetOnlineClassTeacher. A saved class sets result 99, so the list
 * reloads on return.
 */
public class ActivityOnlineClassAdd extends AppCompatActivity {

    private Spinner spinClass, spinSubject;
    private EditText txtTitle, txtDesc, txtStartDate, txtEndDate, txtURL;
    /**
     * This file supplies the school and teacher ids for both spinner lookups and the teacher id on
     * submit. The school id sent on submit comes from "schoolzone" instead.
     */
    private SharedPreferences pref = null;
    private LoadingView load;
    /**
     * The spinners show these lists. Each map is keyed by display name, so when the server sends
     * two classes with the same name, both rows resolve to the id put last.
     */
    private ArrayList<String> listClass = new ArrayList<>(), listSubject = new ArrayList<>();
    private HashMap<String, String> hashMapClass = new HashMap<>(), hashMapSubject = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_class_add);
        pref = getApplicationContext().getSharedPreferences("zone.project.com.schoolzoneind.DB", MODE_PRIVATE);

        ((TextView) findViewById(R.id.toolbarText)).setText(R.string.add_online_class);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        spinClass = findViewById(R.id.spinner_class);
        spinSubject = findViewById(R.id.spinner_subject);
        txtTitle = findViewById(R.id.txtTitle);
        txtDesc = findViewById(R.id.txtDesc);
        txtStartDate = findViewById(R.id.txtStartDate);
        txtEndDate = findViewById(R.id.txtEndDate);
        txtURL = findViewById(R.id.txtURL);

        spinClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The placeholder at position 0 has no id, so it loads no subjects.
                String classId = hashMapClass.get(listClass.get(i));
                if (classId != null) {
                    // The subject lookup is sent again on every selection of a real class, with
                    // the ids appended unencoded.
                    volly(URLConstants.CLASS_WORK_ADD_SUBJECT_TAG, URLConstants.CLASS_WORK_ADD_SUBJECT_URL + "schoolid=" + pref.getString("School_id", "")
                            + "&classid=" + classId + "&teacherid=" + pref.getString("TeacherID", ""));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        findViewById(R.id.click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        // The placeholder must go in before the first adapter so it stays at position 0. submit
        // rejects position 0, and the map lookup skips it.
        listClass.add(getString(R.string.select_class));
        loadClass();
        listSubject.add(getString(R.string.select_subject));
        loadSubject();
        // Only classes are fetched at start, because subjects depend on the chosen class.
        volly(URLConstants.CLASS_WORK_ADD_CLASS_TAG, URLConstants.CLASS_WORK_ADD_CLASS_URL + "schoolid=" + pref.getString("School_id", "")
                + "&teacherid=" + pref.getString("TeacherID", ""));
    }

    private void loadClass() {
        // A new adapter over the same list makes the spinner show the rows the class response
        // appended.
        spinClass.setAdapter(new AssignmentSpinnerClassAdapter(this, R.layout.custom_spinner_country_items, listClass));
    }

    private void loadSubject() {
        // The subject response replaces listSubject with a new object, so the spinner needs a new
        // adapter over it. That new adapter also puts the selection back on the placeholder.
        spinSubject.setAdapter(new AssignmentSpinnerSubjectAdapter(this, R.layout.custom_spinner_country_items, listSubject));
    }

    private static String encodeParam(String value) {
        try {
            // Encodes for a query string, so a space becomes '+'. Java platforms must support
            // UTF-8, so the catch branch, which returns the raw text, is not reached on a
            // conforming runtime.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    private void submit() {
        String topic = txtTitle.getText().toString().trim();
        String description = txtDesc.getText().toString().trim();
        String start = txtStartDate.getText().toString().trim();
        String end = txtEndDate.getText().toString().trim();
        String url = txtURL.getText().toString().trim();

        // A position of 0 or less covers both the placeholder (0) and no selection (-1).
        // Description is the only optional field. For example, with a class chosen but the subject
        // still on the placeholder, the toast shows and nothing is sent.
        if (spinClass.getSelectedItemPosition() <= 0 || spinSubject.getSelectedItemPosition() <= 0 || topic.equalsIgnoreCase("")
                || start.equalsIgnoreCase("") || end.equalsIgnoreCase("") || url.equalsIgnoreCase("")) {
            Toast.makeText(this, getString(R.string.fill_all_fields), Toast.LENGTH_SHORT).show();
            return;
        }

        // Class and subject ids are looked up by the selected display names and sent unencoded.
        // The five text fields go through encodeParam, so characters such as '&' in a topic cannot
        // split the query.
        String URL = "https://api.edu-portal.example/api/AddOnlineClass?schoolid="
                + EasyPreference.with(this, "schoolzone").getString("school_id", "1")
                + "&teacherid=" + pref.getString("TeacherID", "")
                + "&classid=" + hashMapClass.get(spinClass.getSelectedItem().toString())
                + "&subjectid=" + hashMapSubject.get(spinSubject.getSelectedItem().toString())
                + "&topic=" + encodeParam(topic)
                + "&description=" + encodeParam(description)
                + "&startdatetime=" + encodeParam(start)
                + "&enddatetime=" + encodeParam(end)
                + "&url=" + encodeParam(url);
        Log.e("URL", "API CALL " + URL);

        load = new LoadingView(this);
        load.setCancalabe(false);
        load.showLoading();
        Call<APIResponse> call = RetrofitClient.getAPIInterface().postOnlineClass(URL);
        new RetrofitRequest<APIResponse>(call, new ResponseListener<APIResponse>() {
            @Override
            public void onResponse(APIResponse response, Headers headers) {
                load.dismissLoading();
                // Only a ResponseVal of 1 counts as saved. Any other value keeps the form open
                // with its text, so the teacher can retry.
                if (response.ResponseVal == 1) {
                    setResult(Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE, new Intent());
                    finish();
                } else {
                    Toast.makeText(ActivityOnlineClassAdd.this, getString(R.string.nt_able), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String error) {
                load.dismissLoading();
                // A server error opens a failure dialog, while onFailure below only logs and
                // closes the loader.
                new Dilog(ActivityOnlineClassAdd.this).show(Util.DILOG_FAIL, getString(R.string.something_went_wrong));
            }

            @Override
            public void onFailure(Throwable t) {
                load.dismissLoading();
                Log.e("respond", "failure ---->");
            }
        }).enqueue();
    }

    /**
     * Tags are compared by reference, so callers pass the URLConstants fields themselves.
     */
    private void volly(final String tag, String url) {
        new Volley(this).makeStringReq(tag, Request.Method.GET, url, null, new VolleyListner() {
            @Override
            public void onVolleyRespondString(int status, String response) {
                // Responses whose status is not 1 are ignored without any message.
                if (status != 1) {
                    return;
                }
                try {
                    JSONArray jsonArray;
                    // Every tag other than the class tag is parsed as a subject response.
                    if (tag == URLConstants.CLASS_WORK_ADD_CLASS_TAG) {
                        // Class rows are appended after the placeholder without resetting the
                        // list, and onCreate is the only place that sends this request.
                        jsonArray = new JSONObject(response).getJSONArray("ClassList");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            listClass.add(jsonArray.getJSONObject(i).getString("Classsecname"));
                            hashMapClass.put(jsonArray.getJSONObject(i).getString("Classsecname"), jsonArray.getJSONObject(i).getString("id"));
                        }
                        loadClass();
                    } else {
                        // Subjects are rebuilt from scratch for each class choice. For example,
                        // picking a class with 3 subjects and then one with 2 leaves the
                        // placeholder plus 2 rows.
                        listSubject = new ArrayList<>();
                        hashMapSubject = new HashMap<>();
                        listSubject.add(getString(R.string.select_subject));
                        jsonArray = new JSONObject(response).getJSONArray("SubjectList");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            listSubject.add(jsonArray.getJSONObject(i).getString("Subjectname"));
                            hashMapSubject.put(jsonArray.getJSONObject(i).getString("Subjectname"), jsonArray.getJSONObject(i).getString("id"));
                        }
                        loadSubject();
                    }
                } catch (Exception e) {
                    // A parse failure, such as a missing key, is only printed, and the spinners
                    // keep whatever rows they already had.
                    e.printStackTrace();
                }
            }

            @Override
            public void onVolleyError(String error) {
                // The same failure dialog covers both the class request and the subject request.
                new Dilog(ActivityOnlineClassAdd.this).show(Util.DILOG_FAIL, getString(R.string.something_went_wrong));
            }
        });
    }
}
