/*
 * Shows the logged-in teacher's remarks in a list, newest first. loadRemarks reads TeacherID and
 * School_id from the shared preferences file. With no teacher id it shows the empty-state image
 * and sends no request. Otherwise it sends a GET, parses the string reply into RemarkItem objects,
 * sorts them and passes them to RemarkAdapter. The add button opens RemarkAddActivity for a
 * result, and a data-change result reloads the list.
 */
package com.lanvaria.schoolzoneint;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.lanvaria.schoolzoneint.Adapter.RemarkAdapter;
import com.lanvaria.schoolzoneint.Bean.RemarkItem;
import com.lanvaria.schoolzoneint.Utility.Constant;
import com.lanvaria.schoolzoneint.Utility.Dilog;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.lanvaria.schoolzoneint.Utility.Util;
import com.lanvaria.schoolzoneint.asynchronous.Volley;
import com.lanvaria.schoolzoneint.asynchronous.VolleyListner;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemarkActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private RemarkAdapter adapter;
    /**
     * Rebuilt on every usable reply and then handed to the adapter.
     */
    private List<RemarkItem> list;
    /**
     * Holds the item being parsed and is replaced on each pass of the loop.
     */
    private RemarkItem remark;
    private Button btnAdd;
    private ImageView imgNoRecord;
    private SharedPreferences pref = null;
    private TextView toolbarText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_remark);
        Util.setSelectedLang(this);
        // Same preferences file the registration screen writes to; TeacherID and School_id are
        // read from it here.
        pref = getSharedPreferences("zone.project.com.schoolzoneind.DB", MODE_PRIVATE);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        btnAdd = (Button) findViewById(R.id.btn_add);
        imgNoRecord = (ImageView) findViewById(R.id.img_no_record);
        toolbarText = (TextView) findViewById(R.id.toolbarText);
        adapter = new RemarkAdapter(this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        ImageView imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent p = new Intent(RemarkActivity.this, RemarkAddActivity.class);
                // Started for a result so that onActivityResult can refresh the list after a
                // remark is added.
                RemarkActivity.this.startActivityForResult(p, Constant.SHAREPREFRENCE.INTENT_REMARK_ADD);
            }
        });
        // Loads once on creation. Later reloads come only from onActivityResult.
        loadRemarks();
    }

    public void loadRemarks() {

        // An empty TeacherID counts as no teacher: nothing is requested and the placeholder shows.
        // Otherwise the list is made visible before the reply arrives.
        if (pref.getString("TeacherID", "").equalsIgnoreCase("")) {
            imgNoRecord.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            imgNoRecord.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // Two query parameters for the remark URL; stored values 12 and 3 give
            // teacherid=12&schoolid=3.
            String Tschoolid = "teacherid=" + pref.getString("TeacherID", "") + "&schoolid=" + pref.getString("School_id", "");


            String teacherurl = URLConstants.REMARK_TEACHER_URL + Tschoolid;


            volly(URLConstants.REMARK_TEACHER_TAG, Request.Method.GET, teacherurl, null);
        }
    }


    private void loadData(List<RemarkItem> list) {
        // The adapter gets the new list and is told the whole data set changed, so every row is
        // rebound.
        adapter.updateValue(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Wraps the project's Volley helper. The tag passed in chooses which reply branch runs, and
     * only the remark tag is handled.
     */
    private void volly(final String tag, int method, String url, HashMap<String, String> params) {
        Volley volley = new Volley(this);
        volley.makeStringReq(tag, method, url, params, new VolleyListner() {
            @Override
            public void onVolleyRespondString(int respondCode, String response) {

                if (tag == URLConstants.REMARK_TEACHER_TAG) {
                    // A respond code of 1 marks a usable reply; any other code shows the
                    // placeholder.
                    if (respondCode == 1) {
                        try {
                            // Parsing stops at the first remark that lacks a key. When that
                            // happens the catch below runs, loadData is skipped, and the
                            // empty-state image shows.
                            list = new ArrayList<>();
                            JSONObject Obj = new JSONObject(response);
                            JSONArray remarks = Obj.getJSONArray("Remarks");
                            for (int i = 0; i < remarks.length(); i++) {
                                remark = new RemarkItem();
                                remark.setId(remarks.getJSONObject(i).getString("id"));
                                remark.setDescription(remarks.getJSONObject(i).getString("Remark"));
                                remark.setSubjectName(remarks.getJSONObject(i).getString("Subject_name"));
                                remark.setClassName(remarks.getJSONObject(i).getString("Class_name"));
                                remark.setTeacherName(remarks.getJSONObject(i).getString("TeacherName"));
                                remark.setStudentName(remarks.getJSONObject(i).getString("StudentName"));
                                remark.setDate(remarks.getJSONObject(i).getString("Date"));
                                list.add(remark);
                            }
                            // Sorts by "dd-MM-yyyy" dates, newest first, because the arguments are
                            // swapped in compareTo. A date that fails to parse sorts last.
                            Collections.sort(list, new Comparator<RemarkItem>() {
                                // Worked case: if o1 is later than o2, date2.compareTo(date1) is
                                // negative, so o1 is placed first.
                                public int compare(RemarkItem o1, RemarkItem o2) {
                                    DateFormat f = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                                    Date date1 = new Date(Long.MIN_VALUE);
                                    try {
                                        date1 = f.parse(o1.getDate());
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    Date date2 = new Date(Long.MIN_VALUE);
                                    try {
                                        date2 = f.parse(o2.getDate());
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    return date2.compareTo(date1);
                                }
                            });
                            loadData(list);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            imgNoRecord.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    } else {
                        imgNoRecord.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }

                }


            }

            @Override
            public void onVolleyError(String respondCode) {
                // A network failure shows a try-again dialog and leaves the current list and its
                // visibility as they were.
                new Dilog(RemarkActivity.this).show(Util.DILOG_FAIL, getString(R.string.try_agn));
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Check which request we're responding to
        if (requestCode == Constant.SHAREPREFRENCE.INTENT_REMARK_ADD) {
            if (resultCode == Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE) {
                loadRemarks();
            }
        }
    }


}
