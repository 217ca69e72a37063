/*
 * Shows the discussion thread of one assignment, passed in as a parcelable extra, and lets the
 * student post a text remark or attach a PDF or a cropped photo to it. onCreate binds the views,
 * wires the listeners, sets the localized text and the list, then fetches the remarks through
 * Retrofit; a remark post that succeeds clears the input and the attachment rows and fetches the
 * thread again. Each attachment adds a row to imgContainer and uploads at once, after the
 * progressBar, tvQuery and retry fields are pointed at that row. The submission id from
 * setAssignmentSubmissionId is shared by remark posts and uploads, and every request is kept so
 * that onDestroy can cancel it.
 */
package com.lanvaria.schoolzoneint;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Adapter.AssignmentRemarksAdapter;
import com.lanvaria.schoolzoneint.Bean.AssignmentRemarkItem;
import com.lanvaria.schoolzoneint.Bean.AssignmentSubmitResponse;
import com.lanvaria.schoolzoneint.Bean.Attachment;
import com.lanvaria.schoolzoneint.Bean.CalanderAssignmentItem;
import com.lanvaria.schoolzoneint.Utility.ClickListener;
import com.lanvaria.schoolzoneint.Utility.CompressImage;
import com.lanvaria.schoolzoneint.Utility.Constant;
import com.lanvaria.schoolzoneint.Utility.Util;
import com.lanvaria.schoolzoneint.Utility.common.data.models.CustomImage;
import com.lanvaria.schoolzoneint.Utility.common.views.ImageOverlayView;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitClient;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitRequest;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitUtil;
import com.lanvaria.schoolzoneint.asynchronous.LoadingView;
import com.lanvaria.schoolzoneint.callbacks.Request;
import com.lanvaria.schoolzoneint.callbacks.ResponseListener;
import com.nineoldandroids.animation.ObjectAnimator;
import com.stfalcon.frescoimageviewer.ImageViewer;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.Headers;
import okhttp3.MultipartBody;

import retrofit2.Call;

/**
 * Activity screen for one assignment's remarks; its result code tells the caller whether a remark
 * was posted.
 */
public class CalendarAssignmentRemarksActivity extends AppCompatActivity {


    /**
     * Created in initValue but set on the RecyclerView only once a fetch returns at least one
     * remark.
     */
    private AssignmentRemarksAdapter adapter;
    private RecyclerView recyclerView;
    private EditText txtRemark;
    private ImageButton click, attachment;
    /**
     * Holds one inflated item_image_upload row for each attachment picked since the last
     * successful remark post.
     */
    private LinearLayout imgContainer;

    /**
     * Progress bar of the attachment row being uploaded; reassigned for each new row and on each
     * retry tap, so it only points at the current row.
     */
    ProgressBar progressBar;
    /**
     * Last submit or upload request, the only one that retry() repeats.
     */
    private Request request;
    private Request remarksRequest;
    /**
     * Every submit and upload request made on this screen, kept for clear(); entries are added and
     * never removed while the activity lives.
     */
    private List<Request> requests = new ArrayList<>();
    private SharedPreferences pref = null;
    /**
     * Assignment read from the intent in initValue; its id goes into every request URL.
     */
    private CalanderAssignmentItem.Assignments item;
    ObjectAnimator animation;
    /**
     * tvQuery, like progressBar and retry, is repointed at the row being uploaded.
     */
    private TextView txtDesc, tvQuery;
    private ImageButton retry;
    private LoadingView load;
    private static final int PICKFILE_REQUEST_CODE = 1;
    private ImageView imgBack;
    private TextView toolbarText;
    private TextView tvLock;
    /**
     * Null means no submission yet; the post and upload methods turn null into "" and send an
     * empty submissionid, and a remark post response sets it back to null.
     */
    private String assignmentSubmissionId;
    /**
     * Static, so it is shared by all instances of this activity; each crop result overwrites it,
     * which is why the crop branch copies it into a final local for its row.
     */
    private static Uri compressedImagePath;


    /**
     * Set after a remark is accepted; read on back navigation to return INTENT_DATA_CHANGE.
     */
    private boolean dataChange = false;
    /**
     * 1 means locked; see setLockStatus.
     */
    private Integer isLock = 0;
    private ScrollView svContainer;
    private List<CustomImage> images;
    private ImageOverlayView overlayView;
    private ImageViewer imageBuliderDilog;
    private CardView swipedItemContainer;
    private ImageView swipedItemContainerClose;
    AssignmentRemarkItem.assignmentremarks swipedItem;
    private View swipedItemView;
    List<AssignmentRemarkItem.assignmentremarks> list;
    /**
     * English default; initValue replaces it only for language values "1" and "2".
     */
    private String uploadError = "Error Uploading Attachment!";
    private String descError = "Please Enter Description";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are looked up before initListner and initValue because both use them, and
        // initValue must run before getRemarks, which reads item and fills the adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calander_assignment_remarks);

        Util.setSelectedLang(CalendarAssignmentRemarksActivity.this);

        // Class and student ids for the request URLs come from this private preferences file,
        // while the school id and language come from EasyPreference.
        pref = getApplicationContext().getSharedPreferences("zone.project.com.schoolzoneind.DB", MODE_PRIVATE);
        Util.hideKeyboardFromClass(CalendarAssignmentRemarksActivity.this);

        tvLock = (TextView) findViewById(R.id.tvLock);
        txtDesc = (TextView) findViewById(R.id.txt_desc);
        txtRemark = (EditText) findViewById(R.id.txtRemark);
        click = (ImageButton) findViewById(R.id.click);
        attachment = (ImageButton) findViewById(R.id.attach);
        imgBack = (ImageView) findViewById(R.id.img_back);
        toolbarText = (TextView) findViewById(R.id.toolbarText);
        imgContainer = (LinearLayout) findViewById(R.id.imgContainer);
        swipedItemContainer = (CardView) findViewById(R.id.swipedItemContainer);
        swipedItemContainerClose = (ImageView) findViewById(R.id.swipedItemContainerClose);
        svContainer = (ScrollView) findViewById(R.id.svContainer);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        initListner();
        initValue();
        getRemarks();
    }


    /**
     * Public so code holding this activity can give the submission id that later remark posts and
     * uploads send.
     */
    public void setAssignmentSubmissionId(String assignemtSubId) {
        assignmentSubmissionId = assignemtSubId;
    }

    /**
     * Only status 1 changes anything: it hides the remark box and both buttons and shows the lock
     * notice. Any other value leaves the views as they are, so a screen hidden by an earlier 1
     * stays hidden.
     */
    public void setLockStatus(Integer status) {
        isLock = status;
        Log.e("isLocked", "isLocked: " + isLock);
        if (isLock == 1) {
            txtRemark.setVisibility(View.GONE);
            click.setVisibility(View.GONE);
            attachment.setVisibility(View.GONE);
            attachment.setColorFilter(R.color.iron);
            click.setColorFilter(R.color.iron);
            tvLock.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Binds the back, send and attach buttons; the views must already be found.
     */
    private void initListner() {

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same result logic as onBackPressed, so the toolbar arrow and the system back key
                // report a change alike.
                if (dataChange) {
                    Intent intent = new Intent();
                    CalendarAssignmentRemarksActivity.this.setResult(Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE, intent);
                }
                CalendarAssignmentRemarksActivity.this.finish();
            }
        });
        click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes any swiped remark row in the adapter before posting; adapter is not null
                // here because initValue creates it in onCreate.
                adapter.removeSwipedView();
                addRemark(view);
            }
        });
        attachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runtime permissions exist from Android 6 (M); below that the storage permission
                // is granted at install, so the dialog opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (isStoragePermissionGranted()) {
                        openDilog();
                    } else {
                        // Without the permission the dialog is not shown on this tap; the user has
                        // to tap attach again once it is granted.
                        askForStoragePermission();
                    }
                } else {
                    openDilog();
                }

            }
        });

    }

    /**
     * Picks the screen text by the saved language value: "2" and "1" select other translations,
     * and any other value, including the default "0", falls back to English.
     */
    private void initValue() {

        if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("2"))
        {
            toolbarText.setText("দাখিল কৰক ");
            tvLock.setText("আলোচনা সমাপ্ত |");
            txtRemark.setHint("ইয়াত বৰ্ণনা পূৰণ কৰক");
            uploadError = "সংযোজন সফল নহ'ল |";
            descError = "অনুগ্ৰহ কৰি বৰ্ণনা সংযোজন কৰক";
        }
        else if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("1"))
        {
            toolbarText.setText("เสนอ");
            tvLock.setText("การสนทนาสิ้นสุดลง");
            txtRemark.setHint("ป้อนคำอธิบายที่นี่");
            uploadError = "ไม่ได้เพิ่มไฟล์แนบ";
            descError = "กรุณากรอกคำอธิบาย";
        }
        else
        {
            toolbarText.setText("Submit");
            txtRemark.setHint("Enter Description Here");
            tvLock.setText("Discussion Ended.");
            descError = "Please enter description";
        }

        item = new CalanderAssignmentItem.Assignments();
        // Requires the activity to be started with the "CalanderAssignmentExtra" parcelable; the
        // object created on the line before is replaced at once.
        item = getIntent().getExtras().getParcelable("CalanderAssignmentExtra");
        txtDesc.setText(item.getDescription());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Asks for storage access as soon as the screen opens, so that the attach flow usually
            // finds it granted.
            if (!isStoragePermissionGranted()) {
                askForStoragePermission();
            }
        }
        adapter = new AssignmentRemarksAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(CalendarAssignmentRemarksActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        // Item measurement caching is off and up to 20 off-screen item views are kept, so rows of
        // different heights are measured each time they are laid out.
        recyclerView.getLayoutManager().setMeasurementCacheEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);


    }


    /**
     * Shows a non-cancelable loading view and asks GetAssignmentReply for the remarks of item's id
     * with the saved school id, defaulting to "1". All three callbacks dismiss the loader; only a
     * non-empty list reaches the adapter.
     */
    private void getRemarks() {
        // A new LoadingView is made on each call, so the field refers to the one from the latest
        // fetch.
        load = new LoadingView(this);
        load.setCancalabe(false);
        load.showLoading();


        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

        String schoolId = EasyPreference.with(this, "schoolzone").getString("school_id", "1");
        String param = "schoolid=" + schoolId + "&assignmentid=" + item.getId();
        String url = "https://api.portal.example/api/GetAssignmentReply?" + param;
        Log.e("GetAssignmentReplyURL", "GetAssignmentReplyURL ---> " + url);
        Call<AssignmentRemarkItem> observable = RetrofitClient.getAPIInterface().getAssignmentRemarks(url);

        // This request is a local that shadows the field. It is kept in remarksRequest so that
        // clear() and onDestroy can cancel it; retry() acts only on the last submit or upload.
        RetrofitRequest<AssignmentRemarkItem> request = new RetrofitRequest<>(observable, new ResponseListener<AssignmentRemarkItem>() {
            @Override
            public void onResponse(AssignmentRemarkItem items, Headers headers) {
                Log.e("respond", "Remarks:" + items.assignmentremarks);
                List<AssignmentRemarkItem.assignmentremarks> remarks = items.assignmentremarks;
                if (remarks != null && remarks.size() > 0) {
                    // The adapter is set only here, so with no remarks the list shows nothing, and
                    // an empty reply after a full one leaves the old rows in place.
                    recyclerView.setAdapter(adapter);
                    adapter.updateValue(remarks);
                    // Scrolls to the newest remark, the last one; for five remarks getItemCount()
                    // - 1 gives position 4.
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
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
        });
        remarksRequest = request;
        request.enqueue();

    }


    /**
     * Posts the text of txtRemark to AddAssignmentSubmit. Only a fully empty box is refused, with
     * a message in the saved language; whitespace-only text is sent. For a language value outside
     * "0", "1" and "2" the empty case shows no message.
     */
    private void addRemark(View v) {

        if (txtRemark.getText().toString().equalsIgnoreCase("")) {
            if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("2"))
            {
                Snackbar.make(v, "অনুগ্ৰহ কৰি সবিশেষ পূৰণ কৰক", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
            else if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("1"))
            {
                Snackbar.make(v, "กรุณากรอกคำอธิบาย", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
            else if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("0"))
            {
                Snackbar.make(v, "Please Enter the description", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        } else {
            Calendar cal = Calendar.getInstance(Locale.ENGLISH);
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);


            String schoolId = EasyPreference.with(this, "schoolzone").getString("school_id", "1");
            String params;

            // A null id is stored as "" here, so later posts and uploads take the other branch and
            // send the same empty submissionid.
            if (assignmentSubmissionId == null) {
                assignmentSubmissionId = "";
                // Uri.encode escapes the description for the query string, so "a b&c" is sent as
                // "a%20b%26c". sub_date uses day-month-year with 24-hour time.
                params = "schoolid=" + schoolId + "&classid=" + pref.getString("ClassID", "") + "&assignmentid=" + item.getId() + "&studentid=" + pref.getString("StudentID", "") + "&description=" + Uri.encode(txtRemark.getText().toString()) + "&sub_date=" + sdf.format(cal.getTime()) + "&submissionid=";
            } else {
                params = "schoolid=" + schoolId + "&classid=" + pref.getString("ClassID", "") + "&assignmentid=" + item.getId() + "&studentid=" + pref.getString("StudentID", "") + "&description=" + Uri.encode(txtRemark.getText().toString()) + "&sub_date=" + sdf.format(cal.getTime()) + "&submissionid=" + assignmentSubmissionId;
            }

            String url = "https://api.portal.example/api/AddAssignmentSubmit?" + params;
            Log.e("AddAssignmentSubmit", "AddAssignmentSubmit: " + url);
            Call<AssignmentSubmitResponse> call = RetrofitClient.getAPIInterface().addAssignmentRemark(url);
            request = new RetrofitRequest<>(call, new ResponseListener<AssignmentSubmitResponse>() {
                @Override
                public void onResponse(AssignmentSubmitResponse response, Headers headers) {

                    // Cleared before ResponseVal is checked, so even a rejected post leaves no
                    // submission id behind.
                    assignmentSubmissionId = null;

                    Log.e("ResponseVal", "ResponseVal: " + response.ResponseVal);
                    // Only ResponseVal 1 counts as success; any other value leaves the text and
                    // attachment rows in place with no message.
                    if (response.ResponseVal == 1) {
                        dataChange = true;
                        txtRemark.setText("");
                        // Drops every attachment row, as those files went up with their own upload
                        // requests.
                        imgContainer.removeAllViews();

                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Hides the soft keyboard, then fetches the thread again so the new remark
                        // appears.
                        imm.hideSoftInputFromWindow(txtRemark.getWindowToken(), 0);
                        getRemarks();
                    }
                }

                @Override
                public void onError(String error) {
                    Log.e("AddAssignmentReply", "AddAssignmentReplyResponse " + error);
                    Toast.makeText(CalendarAssignmentRemarksActivity.this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(Throwable t) {
                    Toast.makeText(CalendarAssignmentRemarksActivity.this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                }
            });
            // Kept in requests so onDestroy can cancel it, and in request so retry() can repeat
            // it.
            requests.add(request);
            request.enqueue();
        }
    }

    /**
     * Builds a title-less dialog with camera, gallery, document and cancel entries; the document
     * entry and its divider are hidden in the layout and made visible here.
     */
    private void openDilog() {
        final Dialog dlg = new Dialog(CalendarAssignmentRemarksActivity.this);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setContentView(R.layout.dilog_camera_galary);
        TextView txtCamera = (TextView) dlg.findViewById(R.id.txt_camera);
        TextView txtGallery = (TextView) dlg.findViewById(R.id.txt_gallery);
        TextView txtFile = (TextView) dlg.findViewById(R.id.txt_file);
        View divider = dlg.findViewById(R.id.divider_File);
        divider.setVisibility(View.VISIBLE);
        txtFile.setVisibility(View.VISIBLE);
        TextView txtCancel = (TextView) dlg.findViewById(R.id.txt_cancel);
        TextView txtTop = (TextView) dlg.findViewById(R.id.txtTop);


        if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("2"))
        {
            txtTop.setText("ফাইল এটা বাচনি কৰক");
            txtCamera.setText("কেমেৰা");
            txtGallery.setText("গেলেৰী");
            txtFile.setText("নথিপত্র");
        }
        else if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("1"))
        {
            txtTop.setText("เลือกไฟล์จาก");
            txtCamera.setText("กล้อง");
            txtGallery.setText("เฉลียง");
            txtFile.setText("เอกสาร");
        }
        else
        {
            txtTop.setText("Select a File From");
            txtCamera.setText("Camera");
            txtGallery.setText("Gallery");
            txtFile.setText("Document");
        }

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        txtFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                // Generic picker limited to PDF files that can be opened as streams.
                Intent intentGallery = new Intent(Intent.ACTION_GET_CONTENT);
                intentGallery.setType("application/pdf");
                intentGallery.addCategory(Intent.CATEGORY_OPENABLE);

                // Vendor file manager action; its chooser is used only when resolveActivity finds
                // an app for it.
                Intent myfilesIntent = new Intent("com.sec.android.app.myfiles.PICK_DATA");
                myfilesIntent.putExtra("CONTENT_TYPE", "application/pdf");
                myfilesIntent.addCategory(Intent.CATEGORY_DEFAULT);

                Intent chooser = null;
                if (getPackageManager().resolveActivity(myfilesIntent, 0) != null) {
                    // Prefer the Samsung file picker, keeping the generic picker as an extra option
                    chooser = Intent.createChooser(myfilesIntent, "Open file");
                    chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{intentGallery});
                } else {
                    chooser = Intent.createChooser(intentGallery, "Open file");
                }

                // startActivityForResult throws ActivityNotFoundException when no app can take the
                // chooser; that is caught and a toast is shown.
                try {
                    startActivityForResult(chooser, PICKFILE_REQUEST_CODE);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getApplicationContext(), "No suitable File Manager was found.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        txtGallery.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dlg.dismiss();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                        m.invoke(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Starts the cropper with guidelines, multi-touch and a free aspect ratio; its
                // result comes back to onActivityResult under
                // CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                CropImage.activity()
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setMultiTouchEnabled(true).setFixAspectRatio(false)
                        .start(CalendarAssignmentRemarksActivity.this, 3);

            }
        });
        txtCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                        m.invoke(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                CropImage.activity()
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setMultiTouchEnabled(true).setFixAspectRatio(false)
                        .start(CalendarAssignmentRemarksActivity.this, 2);
                // Unlike the gallery entry, this one dismisses the dialog after starting the
                // cropper.
                dlg.dismiss();
            }
        });
        // Guards against showing the same dialog twice.
        if (!dlg.isShowing()) {
            dlg.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Any result other than RESULT_OK or a crop error, including a picker or cropper the user
        // backed out of, shows the error toast and returns here. This happens before either
        // request code is examined.
        if (RESULT_OK != resultCode && resultCode != CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
            // Error feedback message
            Toast.makeText(this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
            return;
        }
        // PDF branch: inflates an upload row with the image and video previews hidden and a "View
        // Attachment" link shown, points the shared row fields at it, then uploads the picked
        // file.
        if (requestCode == PICKFILE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            final View childview = LayoutInflater.from(CalendarAssignmentRemarksActivity.this).inflate(R.layout.item_image_upload, null);
            ImageView imgPreview = (ImageView) childview.findViewById(R.id.imgPreview);
            VideoView videoPreview = (VideoView) childview.findViewById(R.id.videoPreview);

            progressBar = (ProgressBar) childview.findViewById(R.id.progressImage);
            tvQuery = (TextView) childview.findViewById(R.id.tvQuery);
            RelativeLayout layoutAttachment = (RelativeLayout) childview.findViewById(R.id.layoutAttachment);
            TextView txtView = (TextView) childview.findViewById(R.id.txtView);
            retry = (ImageButton) childview.findViewById(R.id.retry);
            imgPreview.setVisibility(View.GONE);
            videoPreview.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            tvQuery.setVisibility(View.GONE);
            layoutAttachment.setVisibility(View.VISIBLE);

            if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("2"))
            {
                txtView.setText("সংযোজন দৃষ্টিপাত কৰক");
            }
            else if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("1"))
            {
                txtView.setText("ดู ความผูกพัน");
            }
            else
            {
                txtView.setText("View Attachment");
            }

            // Adds the underline flag to the existing paint flags, so the link keeps its other
            // text settings.
            txtView.setPaintFlags(txtView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            if (childview != null) {
                // Captured as final so this row's link and retry button keep using this file after
                // later picks.
                final Uri selectedFileURI = data.getData();
                txtView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        if (selectedFileURI.toString().startsWith("content://")) {
                            i.setData(selectedFileURI);
                        } else {
                            File file = new File(selectedFileURI.getPath());
                            Log.e("Doc Path", "Doc Path: " + file.getAbsolutePath());
                            i.setData(FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", file));
                        }
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Lets the viewer app read the URI without its own storage permission.
                        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(i);


                    }
                });

                retry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Points the shared row fields back at this row before uploading, because
                        // a later attachment may have moved them to another row.
                        progressBar = (ProgressBar) childview.findViewById(R.id.progressImage);
                        tvQuery = (TextView) childview.findViewById(R.id.tvQuery);
                        retry = (ImageButton) v;
                        uploadAttachment(selectedFileURI);
                    }
                });

                imgContainer.addView(childview);
                // Animates the bar's progress from 0 to 500 over 5000 ms with deceleration. The
                // animation runs on a timer and does not follow the upload; the animation field
                // holds only the latest one.
                animation = ObjectAnimator.ofInt(progressBar, "progress", 0, 500);
                animation.setDuration(5000);
                animation.setInterpolator(new DecelerateInterpolator());
                animation.start();

                uploadAttachment(selectedFileURI);

            }
        }
        // Crop branch: compresses the cropped image, shows it as a preview, adds the row and
        // uploads the compressed file.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {

                final View childview = LayoutInflater.from(CalendarAssignmentRemarksActivity.this).inflate(R.layout.item_image_upload, null);
                ImageView imgPreview = (ImageView) childview.findViewById(R.id.imgPreview);
                VideoView videoPreview = (VideoView) childview.findViewById(R.id.videoPreview);
                progressBar = (ProgressBar) childview.findViewById(R.id.progressImage);
                tvQuery = (TextView) childview.findViewById(R.id.tvQuery);
                retry = (ImageButton) childview.findViewById(R.id.retry);
                imgPreview.setVisibility(View.VISIBLE);
                videoPreview.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                tvQuery.setVisibility(View.GONE);
                if (childview != null) {
                    CompressImage compressImage = new CompressImage(this.getApplicationContext());
                    compressedImagePath = Uri.parse("file://" + compressImage.compressImage(result.getUri().getPath()));
                    Log.e("Image Path", "Image Path: " + result.getUri().getPath());
                    Bitmap bitmap = null;
                    try {
                        // The preview bitmap is read from the cropper's output, not the compressed
                        // copy; if reading fails the row is still added, with no preview.
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), result.getUri());
                        imgPreview.setImageBitmap(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    imgContainer.addView(childview);

                    animation = ObjectAnimator.ofInt(progressBar, "progress", 0, 500);
                    animation.setDuration(5000);
                    animation.setInterpolator(new DecelerateInterpolator());
                    animation.start();

                    uploadAttachment(compressedImagePath);

                }

                // Copies the static field so this row keeps its own image when a later crop
                // overwrites compressedImagePath.
                final Uri rowImagePath = compressedImagePath;
                imgPreview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            String imgPath = "file://" + rowImagePath.getPath();
                            openWebView(imgPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                retry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uploads the image that was compressed for this row, on this row's views.
                        progressBar = (ProgressBar) childview.findViewById(R.id.progressImage);
                        tvQuery = (TextView) childview.findViewById(R.id.tvQuery);
                        retry = (ImageButton) view;
                        uploadAttachment(rowImagePath);
                    }
                });
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // A crop error passes the early guard and ends here with the cropper's error in a
                // long toast.
                Toast.makeText(this, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
            }
        }

    }
    /**
     * Opens a full-screen viewer for one image; only paths ending in png, jpg or jpeg, in any
     * case, are handled, and any other path does nothing.
     */
    private void openWebView(String docPath) {
        if (docPath.toLowerCase().endsWith("png") || docPath.toLowerCase().endsWith("jpg") || docPath.toLowerCase().endsWith("jpeg")) {
            Log.e("docPath", "docPath-->" + docPath);
            images = new ArrayList<>();
            images.add(new CustomImage(docPath, "1"));
            GenericDraweeHierarchyBuilder builder =
                    GenericDraweeHierarchyBuilder.newInstance(getApplicationContext().getResources())
                            .setFailureImage(R.drawable.error)
                            .setProgressBarImage(new ProgressBarDrawable());
            overlayView = new ImageOverlayView(this);


            // The viewer gets the one-item list, starts at position 0, and uses the overlay for
            // sharing; the overlay then receives the viewer so it can act on it.
            imageBuliderDilog = new ImageViewer.Builder<>(CalendarAssignmentRemarksActivity.this, images)
                    .setFormatter(getCustomFormatter())
                    .setImageChangeListener(getImageChangeListener())
                    .setOverlayView(overlayView)
                    .setCustomDraweeHierarchyBuilder(builder)
                    .setStartPosition(0)
                    .show();
            overlayView.setImageDilogListner(imageBuliderDilog);
        }
    }

    /**
     * The viewer shows each image by its URL string, the first argument given to CustomImage in
     * openWebView.
     */
    private ImageViewer.Formatter<CustomImage> getCustomFormatter() {
        return new ImageViewer.Formatter<CustomImage>() {
            @Override
            public String format(CustomImage customImage) {
                return customImage.getUrl();
            }
        };
    }

    /**
     * On each page change the overlay takes the share text and description from images at that
     * position; openWebView puts one image there, so the position is 0.
     */
    private ImageViewer.OnImageChangeListener getImageChangeListener() {
        return new ImageViewer.OnImageChangeListener() {
            @Override
            public void onImageChange(int position) {
                CustomImage image = images.get(position);
                overlayView.setShareText(image.getUrl());
                overlayView.setDescription(image.getDescription());
            }
        };
    }

    /**
     * Works on progressBar, tvQuery and retry, which point at the views of the attachment row
     * added most recently, or of the row whose retry was tapped.
     */
    private void uploadAttachment(Uri uri) {
        // Copies the current row's bar and retry button into final locals, so the callbacks update
        // this row even if another attachment repoints the fields first. tvQuery is only hidden
        // here and not captured.
        Log.e("uploadAttachment", "uploadAttachment: " + uri.getPath());
        final ProgressBar rowProgress = progressBar;
        final ImageButton rowRetry = retry;
        retry.setVisibility(View.GONE);
        tvQuery.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);

        String schoolId = EasyPreference.with(this, "schoolzone").getString("school_id", "1");
        String params;

        // Same submission id handling as addRemark; the current remark text is sent as the
        // description, so a half-typed remark goes along with the file.
        if (assignmentSubmissionId == null) {
            assignmentSubmissionId = "";
            params = "submissionid=&" + "schoolid=" + schoolId + "&classid=" + pref.getString("ClassID", "") + "&assignmentid=" + item.getId() + "&studentid=" + pref.getString("StudentID", "") + "&description=" + Uri.encode(txtRemark.getText().toString()) + "&sub_date=" + sdf.format(cal.getTime());
        } else {
            params = "submissionid=" + assignmentSubmissionId+"&" + "schoolid=" + schoolId + "&classid=" + pref.getString("ClassID", "") + "&assignmentid=" + item.getId() + "&studentid=" + pref.getString("StudentID", "") + "&description=" + Uri.encode(txtRemark.getText().toString()) + "&sub_date=" + sdf.format(cal.getTime());
        }
        // RetrofitUtil builds the multipart file part from the URI; the other fields travel in the
        // query string.
        MultipartBody.Part multipartBody = RetrofitUtil.getImageMultipart(this, uri);
        String url = "https://api.portal.example/api/AddAssignmentAttachment?" + params;
        Call<Attachment> call = RetrofitClient.getAPIInterface().submitAssignmentAttachment(multipartBody, url);
        Log.e("AddAssignmentAttachment", "AddAssignmentAttachment: " + url);
        request = new RetrofitRequest<>(call, new ResponseListener<Attachment>() {
            @Override
            public void onResponse(Attachment attachment, Headers headers) {
                rowProgress.setVisibility(View.GONE);
                // ResponseVal 0 brings back the row's retry button; any other value only hides the
                // bar.
                if (attachment.ResponseVal == 0) {
                    rowRetry.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onError(String error) {
                Log.e("status", "---> " + error);
                // Only this error path shows the localized upload message; a failure just shows
                // retry.
                Toast.makeText(CalendarAssignmentRemarksActivity.this,uploadError, Toast.LENGTH_LONG).show();
                rowProgress.setVisibility(View.GONE);
                rowRetry.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Throwable t) {
                rowProgress.setVisibility(View.GONE);
                rowRetry.setVisibility(View.VISIBLE);
            }
        });
        requests.add(request);
        request.enqueue();

    }


    /**
     * Repeats only the last submit or upload request; the remarks fetch is never retried here.
     */
    public void retry() {
        if (request != null)
            request.retry();
    }

    public void clear() {
        // Cancels the remarks fetch and every submit or upload request. It is called from
        // onDestroy so that their callbacks do not update a destroyed screen.
        for (Request r : requests)
            r.cancel();
        if (remarksRequest != null)
            remarksRequest.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clear();
    }

    /**
     * Turns a single tap on a list row into clicklistener.onClick and a long press into
     * onLongClick, both with the row's adapter position.
     */
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private ClickListener clicklistener;
        private GestureDetector gestureDetector;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final ClickListener clicklistener) {

            this.clicklistener = clicklistener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes the detector report the tap on finger lift, which is
                    // when onInterceptTouchEvent calls onClick.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    View child = recycleView.findChildViewUnder(e.getX(), e.getY());
                    // Long press is reported from the detector's own callback, and only when a row
                    // lies under the touch point.
                    if (child != null && clicklistener != null) {
                        clicklistener.onLongClick(child, recycleView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e)) {
                clicklistener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Never intercepts, so the rows and the RecyclerView still get every touch event.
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
     * If the system says a rationale should be shown, the app settings screen opens so the user
     * can grant storage there; otherwise the system prompt is shown with request code 656.
     */
    public void askForStoragePermission() {

        boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (showRationale) {
            Util.openAppSettingScreen(this);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 656);
        }
    }

    /**
     * Checks only READ_EXTERNAL_STORAGE, the permission the attach flow needs to read picked
     * files.
     */
    public boolean isStoragePermissionGranted() {
        return ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

    }

    @Override
    public void onBackPressed() {
        // Sets INTENT_DATA_CHANGE before the default back handling finishes the activity, so the
        // caller knows a remark was posted.
        if (dataChange) {
            Intent intent = new Intent();
            CalendarAssignmentRemarksActivity.this.setResult(Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE, intent);

        }
        super.onBackPressed();
    }
}
