/*
 * Parent-side view of one remark taken from the "CalanderRemarksExtra" intent extra: it shows the
 * remark, lists its replies, posts parent replies and reports the remark as read. onCreate fills
 * the labels with the text set for the stored language code and wires the send button. It then
 * starts two independent requests: callApi, which loads replies behind a non-cancellable
 * LoadingView, and callReamrkReadApi, which shows no dialog and only logs its outcome. callApiPost
 * sends the typed text under the stored user_id as parentid with an empty teacherid, and on
 * success reloads through callApi. A broadcast receiver registered at the end of onCreate toasts
 * the id of matching broadcasts.
 */
package com.lanvaria.schoolzoneint;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.lanvaria.schoolzoneint.Bean.CalanderRemarkItem;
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

public class RemarkDetailParentActivity extends AppCompatActivity {
    private ImageView imgBack;
    private TextView txtClass;
    private TextView txtDate;
    private TextView txtSubject;
    private TextView txtDesc;
    private TextView txtStudent;
    /**
     * This is an empty CalanderRemarkItem.Remarks until the extra replaces it. Its id goes
     * straight to callReamrkReadApi, which takes an int, and is turned into text with + "" for the
     * reply requests.
     */
    private CalanderRemarkItem.Remarks item;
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
     * Holds the dialog of the latest reply request; callApi and callApiPost each overwrite it.
     */
    private LoadingView load;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remark_detail_parent);
        // Opens the same preferences file as the teacher screen, here through the activity.
        // StudentID is read from it for the read report.
        pref = getSharedPreferences("zone.project.com.schoolzoneind.DB", MODE_PRIVATE);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        item = new CalanderRemarkItem.Remarks();
        // Bundle
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            item = extras.getParcelable("CalanderRemarksExtra");
        }
        toolbarText = (TextView) findViewById(R.id.toolbarText);
        txtClass = (TextView) findViewById(R.id.txt_class);
        txtDate = (TextView) findViewById(R.id.txt_date);
        txtSubject = (TextView) findViewById(R.id.txt_subject);
        txtStudent = (TextView) findViewById(R.id.txt_student);
        txtDesc = (TextView) findViewById(R.id.txt_desc);
        txt_name = (TextView) findViewById(R.id.txt_name);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        et_desc = (EditText) findViewById(R.id.et_desc);
        click = (Button) findViewById(R.id.click);
        adapterRecycle = new RemarksRepliesAdapter(this);
        // Recycle View
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapterRecycle);
        // "2" and "1" select the two translated label sets. Any other value, including the default
        // "0" used when nothing is stored, falls through to English.
        String language = EasyPreference.with(this, "schoolzone").getString("language", "0");
        if (language.equalsIgnoreCase("2")) {
            toolbarText.setText("বিস্তৃত মন্তব্য");
            txtClass.setText("শ্রেণী " + item.getClassName());
            txtSubject.setText("\u09ac\u09bf\u09b7\u09af\u09bc " + item.getSubjectName());
            txtStudent.setText("\u09b6\u09bf\u0995\u09cd\u09b7\u09be\u09b0\u09cd\u09a5\u09c0\u09f0 \u09a8\u09be\u09ae: " + item.getStudentname());
            txt_name.setText("\u09b6\u09bf\u0995\u09cd\u09b7\u0995\u09f0 \u09a8\u09be\u09ae: " + item.getTeachername());
            txtDesc.setText("\u09ac\u09bf\u09ac\u09f0\u09a3:\n" + item.getRemark());
            txtDesc.setHint("\u09aa\u09cd\u09f0\u09a4\u09cd\u09af\u09c1\u09a4\u09cd\u09a4\u09f0 \u09b2\u09bf\u0996\u0995");
        } else if (language.equalsIgnoreCase("1")) {
            toolbarText.setText("สังเกต รายละเอียด");
            txtClass.setText("ชั้น " + item.getClassName());
            txtSubject.setText("เรื่อง " + item.getSubjectName());
            txtStudent.setText("นักเรียน: " + item.getStudentname());
            txt_name.setText("ครู ชื่อ: " + item.getTeachername());
            txtDesc.setText("\u0e25\u0e31\u0e01\u0e29\u0e13\u0e30:\n" + item.getRemark());
            txtDesc.setHint("ชนิด ตอบ");
        } else {
            toolbarText.setText("Remark Details");
            txtClass.setText("Class " + item.getClassName());
            txtSubject.setText("Subject " + item.getSubjectName());
            txtStudent.setText("Student name: " + item.getStudentname());
            txt_name.setText("Teacher name: " + item.getTeachername());
            txtDesc.setText("Description:\n" + item.getRemark());
            txtDesc.setHint("Type Reply");
        }
        // Parses and reformats with the same day-month-year pattern, so only a parsable date is
        // shown. Lenient parsing rolls an out-of-range day into the next month, and any exception
        // leaves txtDate with its layout text.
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
                    // + "" converts the numeric id into the String that callApiPost expects.
                    callApiPost(item.getId() + "");
                }
            }
        });
        // Load the replies and mark the remark as read
        callApi(item.getId() + "");
        // Runs alongside callApi without waiting for it, and its outcome never changes the screen.
        callReamrkReadApi(item.getId());
        // While this activity is registered, any broadcast with this action shows its "id" extra
        // (null when it carries none) in a short toast.
        IntentFilter intentFilter = new IntentFilter("com.yourcompany.testIntent");
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Toast.makeText(context, "****** " + intent.getStringExtra("id"), Toast.LENGTH_SHORT).show();
            }
        };
        registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Marks the remark as read for the current student.
     */
    private void callReamrkReadApi(int remarkId) {
        // school id
        String school_id = EasyPreference.with(this, "schoolzone").getString("school_id", "1");
        // student id
        String StudentId = pref.getString("StudentID", "");
        // This first string is only logged. The string actually sent is rebuilt below with
        // currentdate appended.
        String params = URLConstants.ADD_REMARKS_READ_URL + "remarkid=" + remarkId + "&studentid=" + StudentId + "&schoolid=" + school_id;
        Log.e("URL", "Params: " + params);
        // The current instant becomes currentdate, as two-digit day and month, four-digit year and
        // 24-hour time.
        Calendar c = Calendar.getInstance(Locale.ENGLISH);
        DateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
        // The query order is remarkid, studentid, schoolid, then currentdate. StudentId defaults
        // to empty and school_id to "1".
        params = URLConstants.ADD_REMARKS_READ_URL + "remarkid=" + remarkId + "&studentid=" + StudentId + "&schoolid=" + school_id + "&currentdate=" + format.format(c.getTime());
        // HTTP
        Call call = RetrofitClient.getAPIInterface().sendAttendance(params);
        RetrofitRequest<ResponseResult> requestService = new RetrofitRequest<ResponseResult>(call, new ResponseListener<ResponseResult>() {
            @Override
            public void onResponse(ResponseResult result, Headers headers) {
                // Every outcome is only logged. There is no dialog to dismiss and no retry, so a
                // failed read report leaves no trace on screen.
                Log.e("respond", "---->");
            }

            @Override
            public void onError(String Error) {
                Log.e("respond", "error ---->");
            }

            @Override
            public void onFailure(Throwable t) {
                Log.e("respond", "failure ---->");
            }
        });
        requestService.enqueue();
    }

    /**
     * Posts the typed reply to the remark.
     */
    private void callApiPost(String remarkId) {
        // One Calendar instant feeds both Date and actualdatetime, so the two values sent always
        // match.
        Calendar c = Calendar.getInstance(Locale.ENGLISH);
        DateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
        // Parent id
        String ParentId = EasyPreference.with(this, "schoolzone").getString("user_id", "");
        // school id
        String school_id = EasyPreference.with(this, "schoolzone").getString("school_id", "1");
        // The parent's user_id, defaulting to empty, goes in parentid and teacherid is sent empty,
        // the reverse of the teacher screen. Only the reply text is percent-encoded.
        String params = URLConstants.ADD_REMARKS_REPLY_URL + "schoolid=" + school_id + "&parentid=" + ParentId + "&teacherid=&remarkid=" + remarkId + "&Date=" + format.format(c.getTime()) + "&reply=" + encodeQueryValue(et_desc.getText().toString()) + "&actualdatetime=" + format.format(c.getTime());
        Log.e("URL", "API CALL " + params);
        // Dialog
        load = new LoadingView(RemarkDetailParentActivity.this);
        // The dialog cannot be cancelled, so input is blocked until onResponse, onError or
        // onFailure dismisses it.
        load.setCancalabe(false);
        load.showLoading();
        // HTTP
        Call call = RetrofitClient.getAPIInterface().sendRemark(params);
        RetrofitRequest<ResponseResult> requestService = new RetrofitRequest<ResponseResult>(call, new ResponseListener<ResponseResult>() {
            @Override
            public void onResponse(ResponseResult result, Headers headers) {
                Log.e("respond", "---->");
                // The dialog is dismissed before callApi runs, because callApi puts a new dialog
                // into load.
                load.dismissLoading();
                // A responseval of 1 means the reply was stored, so the list is reloaded and the
                // input cleared. Any other value shows a toast and keeps the typed text.
                if (result.response.responseval == 1) {
                    callApi(item.getId() + "");
                    et_desc.setText("");
                } else {
                    Toast.makeText(RemarkDetailParentActivity.this, "Error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String Error) {
                // Errors and failures only dismiss the dialog and log; the typed reply is kept.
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
        // The list request carries only the school id, which defaults to "1", and the remark id in
        // text form.
        String params = URLConstants.GET_REMARKS_REPLY_URL + "schoolid=" + school_id + "&remarkid=" + remarkId;
        Log.e("URL", "API CALL " + params);
        // Dialog
        load = new LoadingView(RemarkDetailParentActivity.this);
        load.setCancalabe(false);
        load.showLoading();
        // HTTP
        Call call = RetrofitClient.getAPIInterface().sendRemarksReplies(params);
        RetrofitRequest<RemarksRepliesItem> requestService = new RetrofitRequest<RemarksRepliesItem>(call, new ResponseListener<RemarksRepliesItem>() {
            @Override
            public void onResponse(RemarksRepliesItem replies, Headers headers) {
                Log.e("respond", "---->");
                load.dismissLoading();
                List<RemarksRepliesItem.Remarksreplies> remarks = replies.remarksreplies;
                // A null or empty list leaves the adapter as it was, so earlier rows stay visible.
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
     * Percent-encodes a query value in UTF-8 and swaps URLEncoder's plus for %20. For example, "a
     * b&c" becomes "a+b%26c" and then "a%20b%26c", so an ampersand in the reply cannot split the
     * query. UTF-8 is always available on a Java platform, so the catch only wraps the checked
     * exception.
     */
    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void onDestroy() {
        // Only defers to the superclass; this class adds no teardown of its own here.
        super.onDestroy();
    }
}
