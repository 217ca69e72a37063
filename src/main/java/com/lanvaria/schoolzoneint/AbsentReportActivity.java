/*
 * Shows the absences for one class on one date. onCreate picks the labels from the stored
 * "language" value, seeds the class spinner with a placeholder entry, then loads the teacher's
 * classes through Volley into the same categoryList. Choosing a class sets classId through
 * DescItemSelectedListener. Tapping the check button runs callApi only when classId is non-empty;
 * callApi cancels any held Retrofit request, empties the list and fills AbsentReportAdapter with
 * the result. The request field is shared by callApi, retry, clear and onDestroy.
 */
package com.lanvaria.schoolzoneint;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Adapter.AbsentReportAdapter;
import com.lanvaria.schoolzoneint.Bean.AbsentReportItem;
import com.lanvaria.schoolzoneint.Bean.ModelPaymentCategory;
import com.lanvaria.schoolzoneint.Utility.DatePickerUtil;
import com.lanvaria.schoolzoneint.Utility.Dilog;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.lanvaria.schoolzoneint.Utility.Util;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitClient;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitRequest;
import com.lanvaria.schoolzoneint.asynchronous.Volley;
import com.lanvaria.schoolzoneint.asynchronous.VolleyListner;
import com.lanvaria.schoolzoneint.callbacks.Request;
import com.lanvaria.schoolzoneint.callbacks.ResponseListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Headers;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class AbsentReportActivity extends AppCompatActivity {
    private SharedPreferences pref = null;
    private Spinner spinnerClass;
    /**
     * Raw list of ModelPaymentCategory entries that backs every spinner adapter built here. Index
     * 0 is the placeholder, so a spinner position is also an index into this list.
     */
    private List categoryList;
    /**
     * An empty string means no class has been chosen, and the click handler will not call the API
     * while it stays empty.
     */
    private String classId = "";
    private TextView txtDate, click, toolbarText;
    /**
     * Holds only the most recent absent-report request, so retry and clear act on that request
     * alone.
     */
    private Request request;
    private AbsentReportAdapter adapterRecycle;
    private RecyclerView recyclerView;
    /**
     * These defaults are overwritten by the language branches in onCreate before anything reads
     * them.
     */
    private String selectClassSpinner = "Select Class";
    private String pleaseSelectClass = "";
    private String noDataFound = "";
    private String tryAgain = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_absent_report);

        pref = getSharedPreferences("zone.project.com.schoolzoneind.DB", MODE_PRIVATE);
        spinnerClass = (Spinner) findViewById(R.id.spinner_class);
        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        txtDate = (TextView)findViewById(R.id.txt_date);
        click = (TextView)findViewById(R.id.click);
        toolbarText = (TextView)findViewById(R.id.toolbarText);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }


        });
        // The values "2" and "1" each select a hard-coded label set. Any other value, including
        // the default "0", falls through to the English labels and the Absent_Report string
        // resource.
        if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
            toolbarText.setText("\u0985\u09a8\u09c1\u09aa\u09b8\u09cd\u09a5\u09bf\u09a4\u09bf\u09f0 \u09aa\u09cd\u09f0\u09a4\u09bf\u09ac\u09c7\u09a6\u09a8");
            selectClassSpinner = "\u09b6\u09cd\u09f0\u09c7\u09a3\u09c0\u00a0\u09ac\u09be\u099a\u09a8\u09bf \u0995\u09f0\u0995";
            pleaseSelectClass = "\u0985\u09a8\u09c1\u0997\u09cd\u09f0\u09b9 \u0995\u09f0\u09bf \u09b6\u09cd\u09b0\u09c7\u09a3\u09c0 \u09ac\u09be\u099a\u09a8\u09bf \u0995\u09f0\u0995";
            noDataFound = "\u0995\u09cb\u09a8\u09cb \u09a4\u09a5\u09cd\u09af \u09a8\u09be\u0987";
            tryAgain = "\u0985\u09a8\u09c1\u0997\u09cd\u09f0\u09b9 \u0995\u09f0\u09bf \u09aa\u09c1\u09a8\u09f0 \u099a\u09c7\u09b7\u09cd\u099f\u09be \u0995\u09f0\u0995";
            click.setText("\u09aa\u09f0\u09c0\u0995\u09cd\u09b7\u09be \u0995\u09f0\u0995");
        } else if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
            toolbarText.setText("\u0e44\u0e21\u0e48\u0e21\u0e35\u0e23\u0e32\u0e22\u0e07\u0e32\u0e19");
            selectClassSpinner = "\u0e40\u0e25\u0e37\u0e2d\u0e01\u0e0a\u0e31\u0e49\u0e19";
            pleaseSelectClass = "\u0e42\u0e1b\u0e23\u0e14 \u0e40\u0e25\u0e37\u0e2d\u0e01\u0e0a\u0e31\u0e49\u0e19";
            noDataFound = "\u0e44\u0e21\u0e48\u0e1e\u0e1a\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25";
            tryAgain = "\u0e01\u0e23\u0e38\u0e13\u0e32\u0e25\u0e2d\u0e07\u0e2d\u0e35\u0e01\u0e04\u0e23\u0e31\u0e49\u0e07";
            click.setText("\u0e15\u0e23\u0e27\u0e08\u0e2a\u0e2d\u0e1a");
        } else {
            toolbarText.setText(getResources().getString(R.string.Absent_Report));
            selectClassSpinner = "Select Class";
            pleaseSelectClass = "Please Select Class";
            noDataFound = "No Data Found";
            tryAgain = "Please try again";
            click.setText("Check");
        }

        try {
            categoryList = new ArrayList();
            // The placeholder has code "0", which onItemSelected treats as "no class" because 0 is
            // not greater than 0.
            categoryList.add(new ModelPaymentCategory("0", selectClassSpinner));
            ArrayAdapter dataAdapter = new ArrayAdapter(AbsentReportActivity.this, R.layout.spinner_item, categoryList);
            // Drop down layout style - list view with radio button
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            dataAdapter.notifyDataSetChanged();

            // attaching data adapter to spinner
            spinnerClass.setAdapter(dataAdapter);
            spinnerClass.setOnItemSelectedListener(new DescItemSelectedListener());

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Starts the field at today's date in dd-MM-yyyy, the same pattern that callApi parses
        // later.
        txtDate.setText(""+ Util.getDate("dd-MM-yyyy"));


        txtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker always opens on today's date, not on the date currently shown. The
                // chosen date is written back in the same dd-MM-yyyy pattern.
                new DatePickerUtil(AbsentReportActivity.this, false, false, "" + Util.getDate("dd-MM-yyyy"), "dd-MM-yyyy", new DatePickerUtil.DatePickerUtilListener() {
                    @Override
                    public void onDateSelected(Date date) {
                        DateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                        String newDate = df.format(date);
                        txtDate.setText(""+newDate);
                    }
                });
            }
        });


        click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (classId.equalsIgnoreCase("")){
                    Toast.makeText(AbsentReportActivity.this, ""+pleaseSelectClass, Toast.LENGTH_SHORT).show();
                }else {
                    callApi();
                }
            }
        });


        //recyler view
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapterRecycle = new AbsentReportAdapter(this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapterRecycle);


        // The class list uses the School_id and TeacherID keys from the private SharedPreferences
        // file and appends them to the URL as a query string.
        String parameter="schoolid="+pref.getString("School_id","")+"&teacherid="+pref.getString("TeacherID","");
        // GET request with no body parameters. Its response is routed by tag inside volly.
        volly(URLConstants.CLASS_WORK_ADD_CLASS_TAG, com.android.volley.Request.Method.GET, URLConstants.CLASS_WORK_ADD_CLASS_URL + parameter, null);
    }

    private void callApi() {
        // The shown text is parsed and then formatted again with the same pattern, so the date
        // sent to the server is always written in canonical dd-MM-yyyy form, with a zero-padded
        // day and month.
        DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        Date strDate = null;
        try {
            strDate = formatter.parse(txtDate.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        DateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        String newDate = df.format(strDate);
        // The school id for this report comes from the EasyPreference "schoolzone" store, with a
        // default of "1". It is not taken from the SharedPreferences file that the class-list call
        // uses.
        String	schoolid= EasyPreference.with(this,"schoolzone").getString("school_id","1");
        // parentid and studentid are sent with empty values. Only school, class and date narrow
        // the query.
        String url=URLConstants.GET_ABSENT_REPORT_URL+"schoolid="+schoolid+"&classid="+classId+"&parentid=&studentid=&absentdate="+newDate;
        Log.e("URL","API CALL "+url);
        // Old rows are removed and any earlier request is cancelled before the new one is built,
        // so the request field never holds more than one request.
        adapterRecycle.clear();
        clear();
        Call call = RetrofitClient.getAPIInterface().sendAbsentReport(url);
        request = new RetrofitRequest<AbsentReportItem>(call, new ResponseListener<AbsentReportItem>() {
            @Override
            public void onResponse(AbsentReportItem respond, Headers header) {
                Log.e("respond","response" + respond);

                // A missing or empty absentreports list shows the noDataFound dialog and leaves
                // the list empty.
                List<AbsentReportItem.Absentreports> list = respond.absentreports;
                if (list != null && list.size() > 0)
                    setListAdapter(list);
                else
                    new Dilog(AbsentReportActivity.this).show(Util.DILOG_FAIL,noDataFound);
            }

            @Override
            public void onError(String error) {
                Log.e("respond","error ---->");
                new Dilog(AbsentReportActivity.this).show(Util.DILOG_FAIL,tryAgain);
            }

            @Override
            public void onFailure(Throwable t) {
                Log.e("respond","failure ---->");
                new Dilog(AbsentReportActivity.this).show(Util.DILOG_FAIL,tryAgain);
            }
        });
        request.enqueue();
    }

    /**
     * Replaces the adapter's rows and then tells the RecyclerView to redraw all of them.
     */
    private void setListAdapter(List<AbsentReportItem.Absentreports> list) {
        adapterRecycle.updateValue(list);
        adapterRecycle.notifyDataSetChanged();
    }

    /**
     * Generic Volley wrapper. Only responses tagged CLASS_WORK_ADD_CLASS_TAG are acted on, and
     * other tags are ignored.
     */
    private void volly(final String tag, int method, String url, final HashMap<String, String> params) {
        Volley volley = new Volley(this);
        volley.makeStringReq(tag, method, url, params, new VolleyListner() {

            @Override
            public void onVolleyRespondString(int respond_code, String respond_String) {
                if (tag == URLConstants.CLASS_WORK_ADD_CLASS_TAG){
                    // A respond_code of 1 takes the parse path. Any other code shows the
                    // noDataFound dialog.
                    if (respond_code == 1) {
                        try {
                            JSONObject rspns = new JSONObject(respond_String);
                            JSONArray classdetials = rspns.getJSONArray("ClassList");
                            for (int i = 0; i < classdetials.length(); i++) {
                                // Each entry in ClassList becomes an item built from its "id" and
                                // "Classsecname" fields. The items are appended after the
                                // placeholder, so spinner positions still line up with list
                                // indexes.
                                categoryList.add(new ModelPaymentCategory(classdetials.getJSONObject(i).getString("id"),classdetials.getJSONObject(i).getString("Classsecname")) );
                            }
                            // A new adapter over the same list replaces the spinner's adapter so
                            // the added classes appear.
                            ArrayAdapter dataAdapter = new ArrayAdapter(AbsentReportActivity.this, R.layout.spinner_item, categoryList);
                            // Drop down layout style - list view with radio button
                            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            dataAdapter.notifyDataSetChanged();
                            spinnerClass.setAdapter(dataAdapter);
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }else
                        new Dilog(AbsentReportActivity.this).show(Util.DILOG_FAIL,noDataFound );
                }

            }

            @Override
            public void onVolleyError(String error) {
                // Any Volley error shows the generic something_went_wrong resource text, not a
                // localized label.
                new Dilog(AbsentReportActivity.this).show(Util.DILOG_FAIL,getResources().getString(R.string.something_went_wrong) );
            }
        });

    }

    /**
     * Re-runs the last absent-report request. It does nothing until callApi has run at least once.
     */
    public void retry() {
        if (request != null)
            request.retry();
    }

    /**
     * Cancels the held request. It is called from callApi before each new query and from
     * onDestroy.
     */
    public void clear() {
        if (request != null)
            request.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any absent-report request still outstanding when the activity is destroyed.
        clear();
    }

    /**
     * Maps the selected spinner position to its categoryList entry and keeps classId in step with
     * it.
     */
    public class DescItemSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            ModelPaymentCategory object = (ModelPaymentCategory) categoryList.get(pos);
            // The code is compared as a number. The placeholder "0" clears classId, while a class
            // id such as "12" parses to 12, which is greater than 0, and is stored as text.
            if (Double.parseDouble(object.getCategoryCode())>0) {
                classId=object.getCategoryCode();
                click.setBackgroundColor(ContextCompat.getColor(AbsentReportActivity.this,R.color.blue));
            } else {
                // Both branches give the check button the same blue background. Only classId
                // differs between them.
                click.setBackgroundColor(ContextCompat.getColor(AbsentReportActivity.this,R.color.blue));
                classId="";
            }

        }

        @Override
        public void onNothingSelected(AdapterView parent) {
            // Do nothing.
        }
    }
}
