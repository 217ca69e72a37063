/*
 * Shows the remark thread for one student's homework submission and lets the teacher add replies
 * or lock the discussion. The homework, student and submission ids arrive as string extras on the
 * launching intent. getRemarks fetches every reply for the homework and student, keeps those whose
 * student and submission ids both match, and shows them in the RecyclerView. addRemark posts the
 * typed text and reloads the list on success, while lockDiscussion closes the screen once the
 * server confirms. The dataChange flag is shared by the back arrow, the back key and the lock
 * path, and decides whether the caller gets the INTENT_DATA_CHANGE result.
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
import com.lanvaria.schoolzoneint.Adapter.HomeworkRemarksAdapterTeacher;
import com.lanvaria.schoolzoneint.Bean.APIResponse;
import com.lanvaria.schoolzoneint.Bean.HomeworkRemarkItem;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.Headers;

import retrofit2.Call;

public class HomeworkRemarksActivity extends AppCompatActivity {
    String homeworkDesc;
    /**
     * Filled once in onCreate from the intent extras and then used to build every request URL and
     * to filter the fetched replies.
     */
    Integer homeworkId, studentId, submissionId;
    private ImageButton click,buttonLock,retry,attachment;
    private ImageView imgBack;
    private TextView tvQuery,tvLock,txtDesc,toolbarText;
    private EditText txtRemark;
    /**
     * Holds the most recent add or lock request so that retry() and clear() can act on it. The
     * fetch in getRemarks is never stored here.
     */
    private Request request;
    ObjectAnimator animation;
    ProgressBar progressBar;
    private LoadingView load;
    private SharedPreferences pref=null;
    private HomeworkRemarksAdapterTeacher adapter;
    private RecyclerView recyclerView;
    /**
     * Becomes true after a reply is posted successfully, so leaving the screen reports a data
     * change to the caller.
     */
    private boolean dataChange = false;
    /**
     * Snackbar text shown when the lock succeeds; initValue replaces it with the text for the
     * selected language.
     */
    private String successMsg = "Action Success";
    private Integer isLock = 0;
    private List<CustomImage> images;
    private ImageViewer imageBuliderDilog;
    private LinearLayout imgContainer;
    private ImageOverlayView overlayView;
    private static Uri compressedImagePath;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_work_remarks);
        Util.setSelectedLang(HomeworkRemarksActivity.this);
        pref = getApplicationContext().getSharedPreferences("zone.project.com.schoolzoneind.DB", Context.MODE_PRIVATE);
        Util.hideKeyboardFromClass(HomeworkRemarksActivity.this);
        tvLock = (TextView) findViewById(R.id.tvLock);
        txtDesc = (TextView) findViewById(R.id.txt_desc);
        txtRemark = (EditText) findViewById(R.id.txtRemark);
        click = (ImageButton) findViewById(R.id.click);
        buttonLock = (ImageButton) findViewById(R.id.buttonLock);
        imgBack = (ImageView) findViewById(R.id.img_back);
        toolbarText = (TextView) findViewById(R.id.toolbarText);
        imgContainer = (LinearLayout) findViewById(R.id.imgContainer);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        Intent intent = getIntent();
        // Each id extra must be a numeric string. A missing or non-numeric value makes
        // Integer.parseInt throw and stops onCreate.
        homeworkId = Integer.parseInt(intent.getExtras().getString("homeworkId"));
        homeworkDesc = intent.getExtras().getString("homeworkDesc");
        studentId=Integer.parseInt(intent.getExtras().getString("studentId"));
        submissionId=Integer.parseInt(intent.getExtras().getString("submissionId"));

        // Listeners and localized text are set up before getRemarks, so the screen is ready when
        // the first response arrives.
        initListner();
        initValue();
        getRemarks();
    }

    /**
     * Only a value of 1 changes the views: it hides the input and send button, shows the ended
     * label, and greys out and disables the lock button. Any other value is stored, but the views
     * are left as they are.
     */
    public void setLockStatus(Integer lockVal) {
        isLock = lockVal;
        Log.e("isLocked", "isLocked: "+isLock);
        if(isLock==1){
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
            public void onClick(View v) {
                // The result is set only when a reply was posted; otherwise finish() returns the
                // default result.
                if(dataChange) {
                    Intent in = new Intent();
                    setResult(Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE,in);
                }
                finish();
            }
        });

        click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addRemark(v);
            }
        });

        buttonLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lockDiscussion(v);
            }
        });

    }

    private void initValue() {
        // The language setting comes from the "schoolzone" preference store and defaults to "0".
        // Value "2" and value "1" each get their own translated text, and any other value falls
        // back to English.
        if(EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")){
            toolbarText.setText("শিক্ষকৰ মন্তব্য");
            txtRemark.setHint("ইয়াত মন্তব্য পূৰণ কৰক");
            tvLock.setText("আলোচনা সমাপ্ত |");
            successMsg="আলোচনা সমাপ্ত";
        }else
        if(EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")){
            toolbarText.setText("สังเกต ครู");
            txtRemark.setHint("ล็อคการสนทนา");
            tvLock.setText("การสนทนาสิ้นสุดลง");
            successMsg=("การสนทนาสิ้นสุดลง");
        }else{ toolbarText.setText("Teacher's Remarks");
            txtRemark.setHint("Enter Remarks Here");
            tvLock.setText("Discussion Ended.");
            successMsg="Discussion Locked";
        }
        // Description text passed in by the launching intent under "homeworkId"'s companion extra
        // "homeworkDesc".
        txtDesc.setText(homeworkDesc);

        // External storage permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The runtime permission check runs only on API 23 and above; older versions grant
            // storage access at install time.
            if(!isStoragePermissionGranted()){
                askForStoragePermission();
            }
        }

    }

/**
 * Sends the homework id to the lock endpoint. On success it shows successMsg and finishes the
 * activity, so the user never sees the locked state on this screen.
 */
private void lockDiscussion(final View view) {
        String apiParam = "homeworkid="+homeworkId;
        String url = "https://api.portal.example/api/lockHomework?"+apiParam;
        Log.e("lockAssignment", "lockAssignment: "+url);
        Call<APIResponse> call = RetrofitClient.getAPIInterface().updateSubmission(url);
        request = new RetrofitRequest<APIResponse>(call, new ResponseListener<APIResponse>() {
            @Override
            public void onResponse(APIResponse response, Headers header) {
                // Only ResponseVal 1 counts as success. Any other value leaves the screen open and
                // shows no message.
                if (response.ResponseVal==1) {

                    Log.e("ResponseVal", "ResponseVal: "+response.ResponseVal);
                    Snackbar.make(view, successMsg, Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                    // Carries a data change forward when replies were posted earlier in this
                    // visit, before the activity closes.
                    if(dataChange) {
                        Intent in = new Intent();
                        setResult(Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE,in);

                    }
                    finish();
                }
            }
            @Override
            public void onError(String error) {
                Log.e("lockAssignment", "lockAssignmentResp " + error);
                Snackbar.make(view, error, Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }

            @Override
            public void onFailure(Throwable t) {
                Snackbar.make(view, "Action Failed", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
        request.enqueue();
    }

    /**
     * Shows a loading view the user cannot cancel, then requests the replies. The three callbacks
     * each dismiss the loading view, so it never stays on screen after the call ends.
     */
    private void getRemarks() {
        load = new LoadingView(this);
        load.setCancalabe(false);
        load.showLoading();
        // The school id comes from preferences and falls back to "1" when it is not stored.
        String apiParam = "schoolid="+EasyPreference.with(this, "schoolzone").getString("school_id", "1")+"&studentid="+studentId+"&homeworkid="+homeworkId;
        String url = "https://api.portal.example/api/GetHomeworkReply?"+apiParam;
        Log.e("GetHomeworkReplyURL", "GetHomeworkReplyURL ---> "+url);
        Call<HomeworkRemarkItem> call = RetrofitClient.getAPIInterface().getHomeworkRemarks(url);
        new RetrofitRequest<HomeworkRemarkItem>(call, new ResponseListener<HomeworkRemarkItem>() {
            @Override
            public void onResponse(HomeworkRemarkItem response, Headers header) {
                List<HomeworkRemarkItem.homeworkremarks> homeworkRemarksItems = response.homeworkremarks;
                List<HomeworkRemarkItem.homeworkremarks> filterHomeworkRemarkItems = new ArrayList<>();
                // A null or empty reply list skips the loop, which leaves
                // filterHomeworkRemarkItems empty.
                if(homeworkRemarksItems != null && homeworkRemarksItems.size()>0) {
                    for(int i=0; i<homeworkRemarksItems.size(); i++) {
                        HomeworkRemarkItem.homeworkremarks homeworkRemarkObj = homeworkRemarksItems.get(i);
                        Log.e("Remarks", "getRemark():"+homeworkRemarkObj.getRemark());
                        Log.e("submission id", "studentis: "+homeworkRemarkObj.getStudentId()+", subid: "+homeworkRemarkObj.getSubmissionId());
                        // The server returns the ids as strings, so they are parsed before
                        // comparing. For example, with studentId 12 and submissionId 40, a reply
                        // carrying "12" and "41" is dropped, and one carrying "12" and "40" is
                        // kept. A non-numeric id throws inside the callback.
                        if(Integer.parseInt(homeworkRemarkObj.getStudentId())==(studentId) && Integer.parseInt(homeworkRemarkObj.getSubmissionId())==submissionId) {
                            filterHomeworkRemarkItems.add(homeworkRemarkObj);
                        }
                    }
                }
                // A new adapter and layout manager are built on every load, including the reload
                // after a posted reply. When nothing matches, the list already on screen stays
                // unchanged.
                if(filterHomeworkRemarkItems.size()>0) {
                    adapter = new HomeworkRemarksAdapterTeacher(HomeworkRemarksActivity.this);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(HomeworkRemarksActivity.this);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    // The measurement cache is turned off so rows are measured again for each new
                    // list of replies.
                    recyclerView.getLayoutManager().setMeasurementCacheEnabled(false);
                    recyclerView.setAdapter(adapter);
                    adapter.updateValue(filterHomeworkRemarkItems);
                    // Scrolls to the newest entry. With 5 replies, for example, it scrolls to
                    // position 4.
                    recyclerView.scrollToPosition(adapter.getItemCount()-1);
                }
                load.dismissLoading();
            }

            @Override
            public void onError(String error) {
                load.dismissLoading();
                Log.e("respond", "error ---->");
            }

            @Override
            public void onFailure(Throwable t) {
                load.dismissLoading();
                Log.e("respond", "failure ---->");
            }
        }).enqueue();
    }

    private void addRemark(final View v) {
        // Only an exactly empty string is rejected, so text made only of spaces is still sent.
        if(txtRemark.getText().toString().equalsIgnoreCase("")) {
            if(EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")){
                Snackbar.make(v, "অনুগ্ৰহ কৰি মন্তব্য পূৰণ কৰক", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }else
            if(EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")){
                Snackbar.make(v, "กรุณากรอกคำอธิบาย", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }else
            if(EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("0")){
                Snackbar.make(v, "Please Enter the description", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }

        } else {
            // The timestamp uses the English locale and a day-month-year, 24-hour pattern, so the
            // digits and separators do not depend on the device locale.
            Calendar cal = Calendar.getInstance(Locale.ENGLISH);
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
            // The reply text is encoded so that characters like '&' or '=' stay part of it
            String apiParam = "schoolid="+EasyPreference.with(this, "schoolzone").getString("school_id", "1")+"&studentid=&teacherid="+pref.getString("TeacherID", "")+"&submissionid="+submissionId+"&date="+dateFormat.format(cal.getTime())+"&reply="+Uri.encode(txtRemark.getText().toString());
            // Uses a final local variable so it can be referenced inside the anonymous listener if
            // needed.
            final String url = "https://api.portal.example/api/AddHomeworkReply?"+apiParam;
            Log.e("AddHomeworkReply", "AddHomeworkReply: "+url);
            Call<APIResponse> call = RetrofitClient.getAPIInterface().addHomeworkRemarkReply(url);
            request = new RetrofitRequest<APIResponse>(call, new ResponseListener<APIResponse>() {
                @Override
                public void onResponse(APIResponse response, Headers header) {
                    Log.e("ResponseVal", "ResponseVal: "+response.ResponseVal);
                    // On success the input is cleared, dataChange is set, the keyboard is hidden,
                    // and the list is fetched again, so the new reply shows only after the server
                    // has stored it.
                    if (response.ResponseVal==1) {
                        txtRemark.setText("");
                        dataChange = true;
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(txtRemark.getWindowToken(), 0);
                        getRemarks();
                    }
                }
                @Override
                public void onError(String error) {
                     Log.e("AddHomeworkReply", "AddHomeworkReplyResponse " + error);
                    // Shows the server's error text to the user as it was received.
                    Snackbar.make(v, error, Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }

                @Override
                public void onFailure(Throwable t) {
                    Snackbar.make(v, "Action Failed", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
            });
            request.enqueue();
        }
    }

    /**
     * Re-runs only the last add or lock request; does nothing when neither has been made yet.
     */
    public void retry() {
        if (request != null)
            request.retry();
    }

    /**
     * Cancels the last add or lock request if one exists. The fetch started by getRemarks is not
     * affected.
     */
    public void clear() {
        if (request != null)
            request.cancel();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling on destroy stops a pending add or lock callback from touching views or
        // calling finish() on a destroyed activity.
        clear();
    }

    /**
     * Turns taps and long presses on RecyclerView rows into ClickListener callbacks, passing the
     * touched row view and its adapter position.
     */
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clicklistener;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final ClickListener clicklistener) {

            this.clicklistener = clicklistener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true here makes the detector report a completed single tap, which
                    // is what triggers onClick in onInterceptTouchEvent.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Finds the row under the press point; a press between rows finds no child and
                    // is ignored.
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
            // Because of the && order, the gesture detector is fed an event only when a row is
            // under the touch and a listener exists.
            if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e)) {
                clicklistener.onClick(child, rv.getChildAdapterPosition(child));

            }
            // Always returns false, so the RecyclerView keeps handling scrolling and child clicks
            // itself.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

    /**
     * When Android says a rationale should be shown, meaning the user has denied the permission
     * before, the app settings screen is opened instead. Otherwise the system dialog is shown with
     * request code 656.
     */
    public void askForStoragePermission() {
        if ((ActivityCompat.shouldShowRequestPermissionRationale(HomeworkRemarksActivity.this,Manifest.permission.READ_EXTERNAL_STORAGE))) {
            Util.openAppSettingScreen(HomeworkRemarksActivity.this);
        } else {
            ActivityCompat.requestPermissions(HomeworkRemarksActivity.this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 656);
        }
    }
    /**
     * Returns true only when read access to external storage is currently granted.
     */
    public boolean isStoragePermissionGranted() {
        return ContextCompat.checkSelfPermission(HomeworkRemarksActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onBackPressed() {
        // Mirrors the back-arrow handler, so both ways of leaving report a posted reply in the
        // same way.
        if(dataChange) {
            Intent in = new Intent();
            setResult(Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE,in);
        }
        super.onBackPressed();
    }
}
