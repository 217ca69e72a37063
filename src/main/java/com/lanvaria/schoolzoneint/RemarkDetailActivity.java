/*
 * Shows one remark taken from the "RemarkExtra" intent extra, lists its replies and lets the
 * teacher post a new reply. onCreate fills the header labels with one of three text sets chosen by
 * the stored language code, wires the send button and then calls callApi to fetch the replies.
 * callApiPost sends the typed text with the TeacherID from the shared preferences file and an
 * empty parentid. When the server returns a success code, it reloads the list through callApi.
 * Both network methods show a non-cancellable LoadingView held in the shared load field and
 * dismiss it in each of their callbacks. setListAdapter passes a fetched list to the
 * RemarksRepliesAdapter.
 */
package com.lanvaria.schoolzoneint;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Adapter.RemarksRepliesAdapter;
import com.lanvaria.schoolzoneint.Bean.RemarkItem;
import com.lanvaria.schoolzoneint.Bean.RemarksRepliesItem;
import com.lanvaria.schoolzoneint.Bean.ResponseResult;
import com.lanvaria.schoolzoneint.Utility.LoadingView;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitClient;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitRequest;
import com.lanvaria.schoolzoneint.callbacks.ResponseListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Headers;

import retrofit2.Call;

public class RemarkDetailActivity extends AppCompatActivity {
    private ImageView imgBack;
    private TextView txtClass;
    private TextView txtDate;
    private TextView txtSubject;
    private TextView txtDesc;
    private TextView txtStudent;
    /**
     * Starts as an empty RemarkItem and is replaced by the parcelable extra when the intent has
     * extras. Its id is the remarkid sent in both the reply request and the reply-list request.
     */
    private RemarkItem item;
    private RecyclerView recyclerView;
    private RemarksRepliesAdapter adapterRecycle;
    private EditText et_desc;
    private Button click;
    private SharedPreferences pref = null;
    private TextView txt_name;
    private ImageView imgShare;
    private TextView toolbarText;
    private CardView card1;
    /**
     * Reassigned by every request, so each callback dismisses whatever dialog the field holds when
     * that callback runs.
     */
    private LoadingView load;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remark_detail);
        // This is the same preferences file the parent screen opens. Here it is used only to read
        // TeacherID when posting.
        pref = getApplicationContext().getSharedPreferences("zone.project.com.schoolzoneind.DB", MODE_PRIVATE);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        item = new RemarkItem();
        // Bundle
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            item = extras.getParcelable("RemarkExtra");
        }
        txtClass = (TextView) findViewById(R.id.txt_class);
        txtDate = (TextView) findViewById(R.id.txt_date);
        txtSubject = (TextView) findViewById(R.id.txt_subject);
        txtDesc = (TextView) findViewById(R.id.txt_desc);
        txtStudent = (TextView) findViewById(R.id.txt_student);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        et_desc = (EditText) findViewById(R.id.et_desc);
        click = (Button) findViewById(R.id.click);
        txt_name = (TextView) findViewById(R.id.txt_name);
        toolbarText = (TextView) findViewById(R.id.toolbarText);
        adapterRecycle = new RemarksRepliesAdapter(this);
        // Recycle View
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapterRecycle);
        // The code picks the label set: "2" and "1" select the two translated sets. Any other
        // value, including the default "0" used when nothing is stored, falls through to English.
        String language = EasyPreference.with(this, "schoolzone").getString("language", "0");
        if (language.equalsIgnoreCase("2")) {
            toolbarText.setText("বিস্তৃত মন্তব্য");
            txtDesc.setText("\u09ac\u09bf\u09ac\u09f0\u09a3:\n" + item.getDescription());
            txtClass.setText("শ্রেণী " + item.getClassName());
            txtSubject.setText("\u09ac\u09bf\u09b7\u09af\u09bc " + item.getSubjectName());
            txtStudent.setText("\u09b6\u09bf\u0995\u09cd\u09b7\u09be\u09b0\u09cd\u09a5\u09c0\u09f0 \u09a8\u09be\u09ae: " + item.getStudentName());
            txt_name.setText("\u09b6\u09bf\u0995\u09cd\u09b7\u0995\u09f0 \u09a8\u09be\u09ae: " + item.getTeacherName());
        } else if (language.equalsIgnoreCase("1")) {
            toolbarText.setText("สังเกต รายละเอียด");
            txtDesc.setText("\u0e25\u0e31\u0e01\u0e29\u0e13\u0e30:\n" + item.getDescription());
            txtClass.setText("ชั้น " + item.getClassName());
            txtSubject.setText("เรื่อง " + item.getSubjectName());
            txtStudent.setText("นักเรียน ชื่อ: " + item.getStudentName());
            txt_name.setText("ครู ชื่อ: " + item.getTeacherName());
        } else {
            toolbarText.setText("Remark Details");
            txtDesc.setText("Description:\n" + item.getDescription());
            txtClass.setText("Class " + item.getClassName());
            txtSubject.setText("Subject " + item.getSubjectName());
            txtStudent.setText("Student name: " + item.getStudentName());
            txt_name.setText("Teacher name: " + item.getTeacherName());
        }
        // Parses the remark date as day-month-year and formats it back with the same pattern, so
        // only a parsable date reaches txtDate. SimpleDateFormat is lenient by default, so an
        // out-of-range day rolls over: day 32 of month 01 comes out as day 01 of month 02. Any
        // exception is only printed, and txtDate keeps its layout text.
        try {
            SimpleDateFormat s = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            Date date = s.parse(item.getDate());
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            String date1 = simpleDateFormat.format(date);
            txtDate.setText(date1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // OnClick
        click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact empty string is rejected, so input made of spaces is still
                // posted.
                if (!et_desc.getText().toString().equalsIgnoreCase("")) {
                    callApiPost(item.getId());
                }
            }
        });
        // Load the replies of this remark
        callApi(item.getId());
    }

    /**
     * Posts the typed reply to the remark.
     */
    private void callApiPost(String remarkId) {
        // One Calendar instant feeds both Date and actualdatetime, so the two values sent are
        // identical. Each is a two-digit day and month, a four-digit year and a 24-hour time.
        Calendar c = Calendar.getInstance(Locale.ENGLISH);
        DateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
        // school id
        String school_id = EasyPreference.with(this, "schoolzone").getString("school_id", "1");
        // TeacherID defaults to an empty string, which is then sent as an empty teacherid. From
        // this screen parentid is always sent empty.
        String TeacherId = pref.getString("TeacherID", "");
        // Only the reply text is percent-encoded; every other value is appended as it is.
        String params = URLConstants.ADD_REMARKS_REPLY_URL + "schoolid=" + school_id + "&parentid=&teacherid=" + TeacherId + "&remarkid=" + remarkId + "&Date=" + format.format(c.getTime()) + "&reply=" + encodeQueryValue(et_desc.getText().toString()) + "&actualdatetime=" + format.format(c.getTime());
        Log.e("URL", "API CALL " + params);
        // Dialog
        load = new LoadingView(RemarkDetailActivity.this);
        // The dialog cannot be cancelled, so the screen stays blocked until onResponse, onError
        // or onFailure dismisses it.
        load.setCancalabe(false);
        load.showLoading();
        // HTTP
        Call call = RetrofitClient.getAPIInterface().sendRemark(params);
        RetrofitRequest<ResponseResult> requestService = new RetrofitRequest<ResponseResult>(call, new ResponseListener<ResponseResult>() {
            @Override
            public void onResponse(ResponseResult result, Headers headers) {
                Log.e("respond", "---->");
                // The post's dialog is dismissed before callApi runs. callApi replaces load with a
                // new dialog, so a later dismiss would reach that new dialog instead.
                load.dismissLoading();
                // A responseval of 1 means the reply was stored, so the list is reloaded and the
                // input cleared. Any other value shows a toast and keeps the typed text for
                // another attempt.
                if (result.response.responseval == 1) {
                    callApi(item.getId());
                    et_desc.setText("");
                } else {
                    Toast.makeText(RemarkDetailActivity.this, "Error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String Error) {
                // Errors and failures only dismiss the dialog and log, so the typed reply stays in
                // the box.
                load.dismissLoading();
                Log.e("respond", "error ---->");
            }

            @Override
            public void onFailure(Throwable t) {
                load.dismissLoading();
                Log.e("respond", "failure ---->");
            }
        });
        requestService.enqueue();
    }

    /**
     * Loads the replies of a remark.
     */
    private void callApi(String remarkId) {
        // school id
        String school_id = EasyPreference.with(this, "schoolzone").getString("school_id", "1");
        // The list request carries only the school id, which defaults to "1", and the remark id.
        String params = URLConstants.GET_REMARKS_REPLY_URL + "schoolid=" + school_id + "&remarkid=" + remarkId;
        Log.e("URL", "API CALL " + params);
        // Dialog
        load = new LoadingView(RemarkDetailActivity.this);
        load.setCancalabe(false);
        load.showLoading();
        // HTTP
        Call call = RetrofitClient.getAPIInterface().sendRemarksReplies(params);
        RetrofitRequest<RemarksRepliesItem> requestService = new RetrofitRequest<RemarksRepliesItem>(call, new ResponseListener<RemarksRepliesItem>() {
            @Override
            public void onResponse(RemarksRepliesItem replies, Headers headers) {
                Log.e("respond", "---->" + replies.remarksreplies);
                load.dismissLoading();
                List<RemarksRepliesItem.Remarksreplies> remarks = replies.remarksreplies;
                // A null or empty list leaves the adapter untouched, so rows from an earlier load
                // stay on screen.
                if (remarks != null) {
                    if (remarks.size() > 0) {
                        setListAdapter(replies.remarksreplies);
                    }
                }
            }

            @Override
            public void onError(String Error) {
                load.dismissLoading();
                Log.e("respond", "error ---->");
            }

            @Override
            public void onFailure(Throwable t) {
                load.dismissLoading();
                Log.e("respond", "failure ---->");
            }
        });
        requestService.enqueue();
    }

    private void setListAdapter(List<RemarksRepliesItem.Remarksreplies> list) {
        // Replaces the adapter's data and redraws every row; it is reached only with a non-empty
        // list.
        adapterRecycle.updateValue(list);
        adapterRecycle.notifyDataSetChanged();
    }

    /**
     * Percent-encodes a query value in UTF-8 and turns URLEncoder's plus signs for spaces into
     * %20. For example, "Good job" becomes "Good+job" and then "Good%20job". A typed plus is
     * already "%2B" at that point, so the replace leaves it alone. UTF-8 is a charset every Java
     * platform must support, so the catch only wraps the checked exception.
     */
    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
