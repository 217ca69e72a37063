/*
 * Shows the remark thread for one student's submission of an assignment, and lets the teacher post
 * a new remark or lock the discussion. onCreate reads the assignment, student and submission ids
 * from the intent, wires the buttons, applies the chosen language and then loads the thread. The
 * server returns every reply for the assignment, and the list is filtered here to the one student
 * and submission. A posted remark reloads the thread, while a lock finishes the screen. The shared
 * dataChange flag decides whether the caller gets an INTENT_DATA_CHANGE result on every exit path.
 */
package com.lanvaria.schoolzoneint;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Adapter.AssignmentRemarksAdapterTeacher;
import com.lanvaria.schoolzoneint.Bean.APIResponse;
import com.lanvaria.schoolzoneint.Bean.AssignmentRemarkItem;
import com.lanvaria.schoolzoneint.Utility.ClickListener;
import com.lanvaria.schoolzoneint.Utility.Constant;
import com.lanvaria.schoolzoneint.Utility.Util;
import com.lanvaria.schoolzoneint.Utility.common.data.models.CustomImage;
import com.lanvaria.schoolzoneint.Utility.common.views.ImageOverlayView;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitClient;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitRequest;
import com.lanvaria.schoolzoneint.asynchronous.LoadingView;
import com.lanvaria.schoolzoneint.callbacks.Request;
import com.lanvaria.schoolzoneint.callbacks.ResponseListener;
import com.nineoldandroids.animation.ObjectAnimator;
import com.stfalcon.frescoimageviewer.ImageViewer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.Headers;

import retrofit2.Call;

public class AssignmentRemarksActivity extends AppCompatActivity {

    private TextView tvQuery;
    /**
     * Parsed from string intent extras in onCreate and used both in request URLs and as the filter
     * key for returned replies.
     */
    private Integer assignmentId;
    private Integer studentId;
    private Integer submissionId;
    private String assignmentDesc;

    /**
     * Opened in onCreate and read for StudentID and TeacherID when building the lock and reply
     * queries.
     */
    private SharedPreferences pref = null;

    private TextView txtDesc, toolbarText;
    private EditText txtRemark;
    private ImageButton click, buttonLock;
    private RecyclerView recyclerView;
    private ImageView imgBack;

    private LoadingView load;

    private AssignmentRemarksAdapterTeacher adapter;

    /**
     * Holds only the most recent lock or reply request, so retry and clear act on that one call;
     * the fetch in getRemarks is not stored here.
     */
    private Request request;

    private ImageButton attachment;
    private ImageViewer imageBuliderDilog;
    private List<CustomImage> images;

    ObjectAnimator animation;

    //flag to change refresh status on previous activity
    private boolean dataChange = false;

    private LinearLayout imgContainer;

    //retry button object
    private ImageButton retry;
    private ProgressBar progressBar;

    private TextView tvLock;
    /**
     * Snackbar text shown after a successful lock; initValue replaces it with the text for the
     * current language.
     */
    private String successMsg = "Action Success";
    /**
     * Zero until setLockStatus stores a new value.
     */
    private Integer isLock = 0;

    private ImageOverlayView overlayView;
    private static Uri compressedImagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assignment_remarks);

        Util.setSelectedLang(AssignmentRemarksActivity.this);

        pref = getApplicationContext().getSharedPreferences("zone.project.com.schoolzoneind.DB", MODE_PRIVATE);

        Util.hideKeyboardFromClass(AssignmentRemarksActivity.this);

        tvLock = (TextView) findViewById(R.id.tvLock);

        txtDesc = (TextView) findViewById(R.id.txt_desc);
        txtRemark = (EditText) findViewById(R.id.txtRemark);

        click = (ImageButton) findViewById(R.id.click);
        buttonLock = (ImageButton) findViewById(R.id.buttonLock);
        imgBack = (ImageView) findViewById(R.id.img_back);
        toolbarText = (TextView) findViewById(R.id.toolbarText);

        imgContainer = (LinearLayout) findViewById(R.id.imgContainer);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // The extras must be present and hold numeric strings, since parseInt throws
        // NumberFormatException on anything else and the activity would fail to start.
        assignmentId = Integer.parseInt(getIntent().getExtras().getString("assignmentId"));
        assignmentDesc = getIntent().getExtras().getString("assignmentDesc");
        studentId = Integer.parseInt(getIntent().getExtras().getString("studentId"));
        submissionId = Integer.parseInt(getIntent().getExtras().getString("submissionId"));

        // Listeners and labels are set before the fetch starts, so the thread loads into a screen
        // that is already configured.
        initListner();
        initValue();
        getRemarks();
    }

    /**
     * Only the value 1 changes the UI: it hides the input box and send button, shows the ended
     * label and greys out the lock button. Any other value leaves the current views as they are
     * and does not re-enable them.
     */
    public void setLockStatus(Integer isLock) {
        this.isLock = isLock;
        Log.e("isLocked", "isLocked: "+isLock);


        if (isLock == 1) {
            txtRemark.setVisibility(View.GONE);
            click.setVisibility(View.GONE);
            tvLock.setVisibility(View.VISIBLE);
            buttonLock.setClickable(false);
            buttonLock.setColorFilter(ContextCompat.getColor(this, R.color.iron));
        }
    }

    private void initListner() {

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both the toolbar back arrow and the system back button report INTENT_DATA_CHANGE
                // only after a remark was posted, so the previous screen can refresh when it needs
                // to.
                if (dataChange) {
                    Intent returnIntent = new Intent();
                    setResult(Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE, returnIntent);
                }

                finish();
            }
        });

        click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addRemark(view);
            }
        });

        buttonLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lockDiscussion(view);
            }
        });

    }

    private void initValue() {


        // Language code "2" and code "1" each select their own localized strings. Any other value,
        // including the default "0", falls through to English.
        if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
            toolbarText.setText("শিক্ষকৰ মন্তব্য");
            txtRemark.setHint("ইয়াত মন্তব্য পূৰণ কৰক");
            tvLock.setText("আলোচনা সমাপ্ত |");
            successMsg = "আলোচনা সমাপ্ত";

        } else if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
            toolbarText.setText("สังเกต ครู");
            txtRemark.setHint("ล็อคการสนทนา");
            tvLock.setText("การสนทนาสิ้นสุดลง");
            successMsg = "การสนทนาสิ้นสุดลง";

        } else {
            toolbarText.setText("Teacher's Remarks");
            txtRemark.setHint("Enter Remarks Here");
            tvLock.setText("Discussion Ended.");
            successMsg = "Discussion Locked";
        }

        txtDesc.setText(assignmentDesc);

        // Before Android 6.0, storage access is granted at install time, so the runtime check is
        // skipped there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!isStoragePermissionGranted()) {
                askForStoragePermission();
            }
        }
    }

    private void lockDiscussion(final View view) {

        // The student id in this query comes from the StudentID saved in preferences, not from the
        // studentId extra, and an empty string is sent if nothing was saved.
        String urlString = "assignmentid=" + assignmentId + "&studentid=" + pref.getString("StudentID","");
        String urlTosend = "https://api.school-portal.example/api/lockAssignment?" + urlString;

        Log.e("lockAssignment", "lockAssignment: " + urlTosend);

        Call<APIResponse> call = RetrofitClient.getAPIInterface().updateSubmission(urlTosend);

        request = new RetrofitRequest<>(call, new ResponseListener<APIResponse>() {
            @Override
            public void onResponse(APIResponse response, Headers headers) {

                // Only a ResponseVal of 1 counts as success. Any other value leaves the screen
                // open with no message shown.
                if (response.ResponseVal == 1) {
                    Log.e("ResponseVal", "ResponseVal: " + response.ResponseVal);
                    Snackbar.make(view, successMsg, Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();

                    // The result is set before finish() so the caller learns the discussion
                    // changed even though the user never pressed back.
                    dataChange = true;
                    if (dataChange) {
                        Intent returnIntent = new Intent();
                        setResult(Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE, returnIntent);
                    }
                    finish();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Snackbar.make(view, "Action Failed", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }

            @Override
            public void onError(String msg) {

                Log.e("lockAssignment", "lockAssignmentResp " + msg);
                Snackbar.make(view, msg, Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();

            }
        });
        request.enqueue();




    }

    private void getRemarks() {

        // A new non-cancelable loading view is made on each call, including the reload after a
        // posted remark. Every callback below dismisses it so it never stays on screen.
        load = new LoadingView(this);
        load.setCancalabe(false);
        load.showLoading();

        // school_id falls back to "1" when none is stored.
        String urlString = "schoolid=" + EasyPreference.with(this, "schoolzone").getString("school_id", "1") + "&assignmentid=" + assignmentId;
        String urlTosend = "https://api.school-portal.example/api/GetAssignmentReply?" + urlString;
        Log.e("GetAssignmentReplyURL", "GetAssignmentReplyURL ---> " + urlTosend);


        Call<AssignmentRemarkItem> call = RetrofitClient.getAPIInterface().getAssignmentRemarks(urlTosend);

        new RetrofitRequest<>(call, new ResponseListener<AssignmentRemarkItem>() {
            @Override
            public void onResponse(AssignmentRemarkItem response, Headers headers) {

                List<AssignmentRemarkItem.assignmentremarks> mrs = response.assignmentremarks;
                List<AssignmentRemarkItem.assignmentremarks> filterList = new ArrayList<>();
                if(mrs != null && mrs.size() > 0){

                    for (int i = 0; i < mrs.size(); i ++){

                        AssignmentRemarkItem.assignmentremarks ar = mrs.get(i);
                        Log.e("Remarks","getRemark():"+ar.getRemark());
                        Log.e("submission id","studentis: "+ar.getStudentId()+", subid: "+ar.getSubmissionId());
                        // Ids arrive as strings and are parsed before comparison, with the boxed
                        // fields unboxed so values are compared. For example, with studentId 12
                        // and submissionId 40, a reply carrying "12" and "40" is kept, while "12"
                        // and "41" is dropped.
                        if(( Integer.parseInt(ar.getStudentId()) == studentId) && ( Integer.parseInt(ar.getSubmissionId()) == submissionId)){
                            filterList.add(ar);
                        }
                    }
                }

                // When nothing matches, no adapter is set. A first load then leaves the list
                // empty, and a reload keeps whatever list was shown before.
                if(filterList.size() > 0) {

                    adapter = new AssignmentRemarksAdapterTeacher(AssignmentRemarksActivity.this);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(AssignmentRemarksActivity.this);
                    recyclerView.setLayoutManager(layoutManager);

                    // Turning off the layout manager's measurement cache makes item sizes be
                    // measured again instead of reused from earlier passes.
                    recyclerView.getLayoutManager().setMeasurementCacheEnabled(false);
                    recyclerView.setAdapter(adapter);
                    adapter.updateValue(filterList);
                    // Jumps to the last index (item count minus one) so the most recent reply in
                    // server order is visible. For example, with 5 replies it scrolls to position
                    // 4.
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                }

                load.dismissLoading();
            }

            @Override
            public void onFailure(Throwable t) {
                load.dismissLoading();
                Log.e("respond","failure ---->");
            }

            @Override
            public void onError(String msg) {
                load.dismissLoading();
                Log.e("respond","error ---->");
            }
        }).enqueue();
    }

    private void addRemark(final View view) {

        // Only an exactly empty field is rejected, so text made of spaces alone is still sent. The
        // prompt is shown for codes "2", "1" and "0" only, so any other stored code rejects the
        // input silently.
        if (txtRemark.getText().toString().equalsIgnoreCase("")) {
            if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
                Snackbar.make(view, "অনুগ্ৰহ কৰি মন্তব্য পূৰণ কৰক", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            } else if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
                Snackbar.make(view, "กรุณากรอกคำอธิบาย", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            } else if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("0")) {
                Snackbar.make(view, "Please Enter the description", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }

        } else {

            // Locale.ENGLISH keeps the timestamp in Western digits whatever the device language.
            // The pattern gives day-month-year and then a 24-hour time.
            Calendar cal = Calendar.getInstance(Locale.ENGLISH);

            DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);

            // the reply is free text, so it is encoded to keep '&', '=' and '#' from breaking the query
            final String urlString = "schoolid=" + EasyPreference.with(this, "schoolzone").getString("school_id", "1")
                    + "&studentid=" + "" + "&teacherid=" + pref.getString("TeacherID","") + "&submissionid=" + submissionId + "&date=" + formatter.format(cal.getTime()) + "&reply=" + Uri.encode(txtRemark.getText().toString());
            // studentid is sent empty and teacherid is filled from preferences, so the reply is
            // recorded against the teacher.
            String urlTosend = "https://api.school-portal.example/api/AddAssignmentReply?" + urlString;

            Log.e("AddAssignmentReply", "AddAssignmentReply: " + urlTosend);

            Call<APIResponse> call = RetrofitClient.getAPIInterface().addAssignmentRemarkReply(urlTosend);

            request = new RetrofitRequest<>(call, new ResponseListener<APIResponse>() {
                @Override
                public void onResponse(APIResponse response, Headers headers) {
                    Log.e("ResponseVal", "ResponseVal: " + response.ResponseVal);
                    // On success the field is cleared and the keyboard hidden before reloading, so
                    // the new remark appears once in the refreshed list rather than also staying
                    // in the input box.
                    if (response.ResponseVal == 1) {
                        txtRemark.setText("");
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(txtRemark.getWindowToken(), 0);
                        dataChange = true;
                        // Re-fetching is how the new remark shows up, since the adapter is never
                        // appended to locally.
                        getRemarks();
                    }
                }
                @Override
                public void onFailure(Throwable t) {
                    Snackbar.make(view, "Action Failed", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
                @Override
                public void onError(String msg) {
                    Log.e("AddAssignmentReply", "AddAssignmentReplyResponse " + msg);
                    Snackbar.make(view, msg, Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
            });
            request.enqueue();
        }
    }

    //pass retry tap feedback to this object
    public void retry() {
        // Re-sends only the last lock or reply request held in the request field.
        if (request != null) request.retry();
    }

    //stop all requests when not needed
    public void clear() {
        if (request != null) request.cancel();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps a pending lock or reply callback from touching views or calling
        // finish after the activity is gone.
        clear();
    }

    public void askForStoragePermission() {

        // When the system says a rationale should be shown, meaning the user denied the permission
        // before, the app settings screen is opened instead of asking again. Otherwise the normal
        // dialog is shown.
        if (ActivityCompat.shouldShowRequestPermissionRationale(AssignmentRemarksActivity.this,
                Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Util.openAppSettingScreen(AssignmentRemarksActivity.this);

        } else {
            ActivityCompat.requestPermissions(AssignmentRemarksActivity.this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    656);

        }
    }

    public boolean isStoragePermissionGranted() {
        return ContextCompat.checkSelfPermission(AssignmentRemarksActivity.this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Turns raw touches on a RecyclerView into click and long-click callbacks that carry the
     * adapter position of the row under the finger.
     */
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clicklistener;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final ClickListener clicklistener) {

            this.clicklistener = clicklistener;
            // onSingleTapUp returning true is what makes gestureDetector.onTouchEvent report a
            // completed tap, and only that tap triggers onClick. A long press is reported directly
            // from onLongPress.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    View child = recycleView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clicklistener != null) {
                        clicklistener.onLongClick(child, recycleView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // The detector sees every event, but the click fires only when a child lies under the
            // touch point and the detector reports a single tap-up.
            if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e)) {
                clicklistener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false never claims the gesture, so scrolling and the row's own views still
            // receive every event.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

    @Override
    public void onBackPressed() {

        if (dataChange) {
            Intent returnIntent = new Intent();
            setResult(Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE, returnIntent);
        }

        // The result is set before super.onBackPressed(), because it must be in place before the
        // activity finishes for the caller to receive it.
        super.onBackPressed();
    }

}
