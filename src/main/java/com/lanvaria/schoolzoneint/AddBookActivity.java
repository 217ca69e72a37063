/*
 * Lets a teacher pick a class and subject, type a book name and submit the book to the server.
 * Every request goes through volly, whose callback branches on the tag. The class list fills the
 * class picker, and choosing a class fetches that class's subjects. A successful submit resets the
 * form through initValue. The names shown in the pickers are looked up in two maps to get the ids
 * sent to the server, and the school and teacher ids come from shared preferences.
 */
package com.lanvaria.schoolzoneint;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.lanvaria.schoolzoneint.Adapter.AssignmentSpinnerClassAdapter;
import com.lanvaria.schoolzoneint.Adapter.AssignmentSpinnerSubjectAdapter;
import com.lanvaria.schoolzoneint.Utility.Dilog;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.lanvaria.schoolzoneint.Utility.Util;
import com.lanvaria.schoolzoneint.asynchronous.Volley;
import com.lanvaria.schoolzoneint.asynchronous.VolleyListner;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adds a book to a class and subject; opened from the "Add Book" tile of AddNewActivity. The class
 * and subject pickers load as in AddBookChapterActivity, and the book goes to ADD_BOOK_URL.
 */
public class AddBookActivity extends AppCompatActivity {

    private Spinner spinClass, spinSubject;
    private EditText etBookName;
    /**
     * Set in onCreate before any request is made, because every URL reads School_id or TeacherID
     * from it.
     */
    private SharedPreferences pref = null;
    private ArrayList<String> listClass = new ArrayList<>(), listSubject = new ArrayList<>();
    /**
     * Map each shown name to its server id. Two entries with the same name keep the later id.
     */
    private HashMap<String, String> hashMapClass = new HashMap<>(), hashMapSubject = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_book);
        pref = getSharedPreferences("zone.project.com.schoolzoneind.DB", MODE_PRIVATE);

        ((TextView) findViewById(R.id.toolbarText)).setText(R.string.add_book);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        spinClass = findViewById(R.id.spinner_class);
        spinSubject = findViewById(R.id.spinner_subject);
        etBookName = findViewById(R.id.et_book_name);

        spinClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The placeholder at position 0 has no id, so it loads no subjects.
                String classId = hashMapClass.get(listClass.get(i));
                if (classId != null) {
                    // The subject picker keeps its old items until this reply arrives and is then
                    // rebuilt.
                    volly(URLConstants.CLASS_WORK_ADD_SUBJECT_TAG, Request.Method.GET, URLConstants.CLASS_WORK_ADD_SUBJECT_URL + "schoolid=" + pref.getString("School_id", "")
                            + "&classid=" + classId + "&teacherid=" + pref.getString("TeacherID", ""));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        findViewById(R.id.click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String bookName = etBookName.getText().toString().trim();
                // Position 0 is the placeholder and -1 means nothing is selected, so <= 0 rejects
                // both. A name of spaces alone is empty after trim.
                if (spinClass.getSelectedItemPosition() <= 0 || spinSubject.getSelectedItemPosition() <= 0 || bookName.equalsIgnoreCase("")) {
                    Toast.makeText(AddBookActivity.this, getString(R.string.fill_all_fields), Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // Encoding stops spaces and & in the name from breaking the query string:
                        // "Maths & Me" becomes "Maths+%26+Me". Every Java platform must support
                        // UTF-8, so the catch branch, which would send the raw name, does not run
                        // in practice.
                        bookName = URLEncoder.encode(bookName, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // The selected names are turned back into ids through the maps filled from the
                    // server replies.
                    volly(URLConstants.ADD_BOOK_TAG, Request.Method.POST, URLConstants.ADD_BOOK_URL + "schoolid=" + pref.getString("School_id", "")
                            + "&classid=" + hashMapClass.get(spinClass.getSelectedItem().toString())
                            + "&subjectid=" + hashMapSubject.get(spinSubject.getSelectedItem().toString())
                            + "&bookname=" + bookName);
                }
            }
        });

        initValue();
    }

    /**
     * Empties the form, puts both pickers back on their placeholder and reloads the teacher's classes.
     */
    private void initValue() {
        etBookName.setText("");
        // New list objects go to fresh adapters, so the pickers drop their old entries before the
        // class request returns.
        listClass = new ArrayList<>();
        hashMapClass = new HashMap<>();
        listClass.add(getString(R.string.select_class));
        loadClass();
        listSubject = new ArrayList<>();
        hashMapSubject = new HashMap<>();
        listSubject.add(getString(R.string.select_subject));
        loadSubject();

        // Sent after both pickers show only their placeholders. The reply appends classes behind
        // the placeholder.
        volly(URLConstants.CLASS_WORK_ADD_CLASS_TAG, Request.Method.GET, URLConstants.CLASS_WORK_ADD_CLASS_URL + "schoolid=" + pref.getString("School_id", "")
                + "&teacherid=" + pref.getString("TeacherID", ""));
    }

    private void loadClass() {
        spinClass.setAdapter(new AssignmentSpinnerClassAdapter(this, R.layout.custom_spinner_country_items, listClass));
    }

    private void loadSubject() {
        spinSubject.setAdapter(new AssignmentSpinnerSubjectAdapter(this, R.layout.custom_spinner_country_items, listSubject));
    }

    /**
     * Tags are compared by reference, so callers pass the URLConstants fields themselves.
     */
    private void volly(final String tag, int method, String url) {
        new Volley(this).makeStringReq(tag, method, url, null, new VolleyListner() {
            @Override
            public void onVolleyRespondString(int status, String response) {
                try {
                    // Status 1 marks success. Any other status for the two list requests is
                    // ignored and leaves the pickers as they are.
                    if (tag == URLConstants.CLASS_WORK_ADD_CLASS_TAG && status == 1) {
                        JSONArray jsonArray = new JSONObject(response).getJSONArray("ClassList");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Example: the row {"Classsecname":"5-A","id":"12"} adds "5-A" to the
                            // picker and maps "5-A" to "12".
                            listClass.add(jsonArray.getJSONObject(i).getString("Classsecname"));
                            hashMapClass.put(jsonArray.getJSONObject(i).getString("Classsecname"), jsonArray.getJSONObject(i).getString("id"));
                        }
                        // A new adapter is set so the picker shows the appended classes.
                        loadClass();
                    } else if (tag == URLConstants.CLASS_WORK_ADD_SUBJECT_TAG && status == 1) {
                        // Rebuilt from scratch so that subjects of a class chosen earlier do not
                        // linger.
                        listSubject = new ArrayList<>();
                        hashMapSubject = new HashMap<>();
                        listSubject.add(getString(R.string.select_subject));
                        JSONArray jsonArray = new JSONObject(response).getJSONArray("SubjectList");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            listSubject.add(jsonArray.getJSONObject(i).getString("Subjectname"));
                            hashMapSubject.put(jsonArray.getJSONObject(i).getString("Subjectname"), jsonArray.getJSONObject(i).getString("id"));
                        }
                        loadSubject();
                    } else if (tag == URLConstants.ADD_BOOK_TAG) {
                        if (status == 1) {
                            // Clears the name, resets both pickers and fetches the classes again,
                            // then shows the success dialog.
                            initValue();
                            new Dilog(AddBookActivity.this).show(Util.DILOG_SUCCESS, getString(R.string.book_added));
                        } else {
                            Toast.makeText(AddBookActivity.this, getString(R.string.nt_able), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    // A malformed reply or a missing key ends the handling here, with no message
                    // to the user.
                    e.printStackTrace();
                }
            }

            @Override
            public void onVolleyError(String error) {
                // A network failure on any of the three requests shows the same failure dialog.
                new Dilog(AddBookActivity.this).show(Util.DILOG_FAIL, getString(R.string.something_went_wrong));
            }
        });
    }
}
