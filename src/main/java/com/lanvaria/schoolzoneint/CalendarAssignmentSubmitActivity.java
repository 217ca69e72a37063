/*
 * Lets a student hand in a calendar assignment. On start it registers a submission with the
 * server, then lets the student attach PDFs or cropped photos and post description text against
 * that submission. onCreate reads the assignment from the launching intent and calls
 * submitAssignment, whose reply supplies the submission id that every later call needs; until that
 * id arrives, attach and send are refused. Each attachment or posted description appends a row to
 * imgContainer, and each upload shows progress and retry on its own row. Every network call is
 * kept in requests so onDestroy can cancel it, and a successful upload or update makes both back
 * paths return a data-change result.
 */
package com.lanvaria.schoolzoneint;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Bean.APIResponse;
import com.lanvaria.schoolzoneint.Bean.AssignmentSubmitResponse;
import com.lanvaria.schoolzoneint.Bean.Attachment;
import com.lanvaria.schoolzoneint.Bean.CalanderAssignmentItem;
import com.lanvaria.schoolzoneint.Utility.CompressImage;
import com.lanvaria.schoolzoneint.Utility.Constant;
import com.lanvaria.schoolzoneint.Utility.Util;
import com.lanvaria.schoolzoneint.Utility.common.data.models.CustomImage;
import com.lanvaria.schoolzoneint.Utility.common.views.ImageOverlayView;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitClient;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitRequest;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitUtil;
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

public class CalendarAssignmentSubmitActivity extends AppCompatActivity {

    /**
     * txtDesc shows the assignment's own description from the intent, txtQuery is the student's
     * text input, toolbarText is the localized title, and tvQuery points at the text view of the
     * most recently built row.
     */
    private TextView txtDesc,txtQuery,toolbarText,tvQuery;
    /**
     * retry always refers to the retry button of the newest row; click sends the description, and
     * attachment opens the source picker.
     */
    private ImageButton click,attachment,retry;
    private ImageView imgBack;
    /**
     * Static and overwritten by each crop. Each image row copies it when built, so its preview and
     * retry handlers act on the image that row was built for.
     */
    private static Uri compressedImagePath;
    /**
     * Rows for each attachment and each posted description are appended here in the order they are
     * created.
     */
    private LinearLayout imgContainer;
    /**
     * Holds the most recently started request; retry() re-runs only this one.
     */
    private Request request;
    /**
     * Grows with every request and is never trimmed, so clear() walks the whole history of this
     * screen.
     */
    private List<Request> requests = new ArrayList<>();
    private static final int PICKFILE_REQUEST_CODE = 1;
    /**
     * Like tvQuery and retry, this is rebound to each new row's progress view; the upload
     * callbacks use their own captured copy.
     */
    ProgressBar progressBar;
    /**
     * Opened in onCreate; supplies ClassID and StudentID for submitAssignment, both defaulting to
     * empty strings.
     */
    private SharedPreferences pref = null;
    /**
     * Set by a successful attachment upload or description update; imgBack and onBackPressed then
     * return Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE as the result.
     */
    private boolean dataChange = false;
    private String uploadError = "Error Uploading Attachment!";
    /**
     * Only the animator of the latest row is kept here.
     */
    ObjectAnimator animation;
    private CalanderAssignmentItem.Assignments item;
    /**
     * overlayView, imageBuliderDilog and images belong to the full-screen viewer built by
     * openWebView, and all three are replaced each time it opens.
     */
    private ImageOverlayView overlayView;
    private ImageViewer imageBuliderDilog;
    private List<CustomImage> images;

    /**
     * Static, so every instance of this activity shares it and it outlives this one. onCreate
     * resets it, and it stays -1 until AddAssignmentSubmit answers with ResponseVal 1. Attachments
     * and description updates are refused while it is -1.
     */
    private static int assignmentSubmissionId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view must be set before the findViewById calls below, which would otherwise
        // find nothing.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calander_assignment_submit);
        Util.setSelectedLang(this);
        pref = getApplicationContext().getSharedPreferences("zone.project.com.schoolzoneind.DB", MODE_PRIVATE);
        Util.hideKeyboardFromClass(this);
        txtDesc = findViewById(R.id.txt_desc);
        txtQuery = findViewById(R.id.txtQuery);
        click = findViewById(R.id.click);
        attachment = findViewById(R.id.attach);
        imgBack = findViewById(R.id.img_back);
        toolbarText = findViewById(R.id.toolbarText);
        imgContainer = findViewById(R.id.imgContainer);
        initListner();
        initValue();
        // The reset comes after initValue has loaded item, because submitAssignment reads
        // item.getId(). It also keeps a value left by an earlier instance from reaching this
        // submission.
        assignmentSubmissionId = -1;
        submitAssignment();
    }

    private void initListner(){
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is set only when something was stored on the server; otherwise the
                // caller gets the default result.
                if(dataChange == true){
                    Intent intent = new Intent();
                    setResult(Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE, intent);
                }
                finish();
            }
        });

        attachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No attachment may be added before the server has issued a submission id, since
                // the upload URL carries that id.
                if(assignmentSubmissionId == -1){
                    Toast.makeText(CalendarAssignmentSubmitActivity.this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                    return;
                }
                // From Android M, storage access is a runtime permission. Below M the manifest
                // grant is enough, and the picker opens straight away.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                    if(!isStoragePermissionGranted()){
                        askForStoragePermission();
                    }else{
                        openDilog();
                    }
                }else{
                    openDilog();
                }
            }
        });

        click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UpdateAssignmentSubmit();
                }
            });
        }

    private void initValue(){
        // Language preference "2" and "1" select two alternate text sets; any other value,
        // including the default "0", falls back to English.
        if(EasyPreference.with(this,"schoolzone").getString("language","0").equalsIgnoreCase("2")){
            toolbarText.setText("নিৰ্ধাৰিত কাৰ্য্য দাখিল কৰক ");
            txtQuery.setHint("বিবৰণ");
        }else if(EasyPreference.with(this,"schoolzone").getString("language","0").equalsIgnoreCase("1")){
            toolbarText.setText("เพิ่ม รายละเอียดการมอบหมาย");
            txtQuery.setHint("ลักษณะ");
        }else {
            toolbarText.setText("Submit Assignment");
            txtQuery.setHint("Description");
        }
        // The new instance is replaced at once by the parcelable extra. getExtras() and the
        // "CalanderAssignmentExtra" extra must be present, or the lines below throw.
        item = new CalanderAssignmentItem.Assignments();
        item = getIntent().getExtras().getParcelable("CalanderAssignmentExtra");
        txtDesc.setText(item.getDescription());
        // The permission check comes last, so its early return skips nothing: item and the texts
        // are already set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!isStoragePermissionGranted()) {
                askForStoragePermission();
                return;
            }
        }
    }

    /**
     * Builds a title-less dialog offering camera, gallery or document, and forces the document row
     * and its divider visible. Each choice dismisses the dialog and starts an activity whose
     * result comes back to onActivityResult.
     */
    private void openDilog(){
        final Dialog dialog = new Dialog(CalendarAssignmentSubmitActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dilog_camera_galary);
        TextView txtCamera = dialog.findViewById(R.id.txt_camera);
        TextView txtGallery = dialog.findViewById(R.id.txt_gallery);
        TextView txtFile = dialog.findViewById(R.id.txt_file);

        View divider_File = dialog.findViewById(R.id.divider_File);
        divider_File.setVisibility(View.VISIBLE);
        txtFile.setVisibility(View.VISIBLE);

        TextView txtCancle = dialog.findViewById(R.id.txt_cancel);
        TextView txtTop = dialog.findViewById(R.id.txtTop);
        if(EasyPreference.with(this,"schoolzone").getString("language","0").equalsIgnoreCase("2")){
            txtTop.setText("ফাইল এটা বাচনি কৰক");
            txtCamera.setText("কেমেৰা");
            txtGallery.setText("গেলেৰী");
            txtFile.setText("নথিপত্র");
        }else if(EasyPreference.with(this,"schoolzone").getString("language","0").equalsIgnoreCase("1")){
            txtTop.setText("เลือกไฟล์จาก");
            txtCamera.setText("กล้อง");
            txtGallery.setText("เฉลียง");
            txtFile.setText("เอกสาร");
        }else{
            txtTop.setText("Select a File From");
            txtCamera.setText("Camera");
            txtGallery.setText("Gallery");
            txtFile.setText("Document");
        }
        txtCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        txtFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                contentSelectionIntent.setType("application/pdf");
                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);

                // A vendor-specific pick action, used only when some installed activity resolves
                // it.
                Intent myFilesIntent = new Intent("com.sec.android.app.myfiles.PICK_DATA");
                myFilesIntent.putExtra("CONTENT_TYPE", "application/pdf");
                myFilesIntent.addCategory(Intent.CATEGORY_DEFAULT);

                Intent finalIntent;
                // When the vendor picker exists, the chooser wraps it and adds the generic PDF
                // picker as an extra initial option. Otherwise the chooser holds the generic
                // picker alone.
                if (getPackageManager().resolveActivity(myFilesIntent, 0) != null) {
                    finalIntent = Intent.createChooser(myFilesIntent, "Open file");
                    finalIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{contentSelectionIntent});
                }
                else {
                    finalIntent = Intent.createChooser(contentSelectionIntent, "Open file");
                }
                // If no activity can handle the chooser, the exception is caught and a toast is
                // shown instead.
                try {
                    startActivityForResult(finalIntent, PICKFILE_REQUEST_CODE);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getApplicationContext(), "No suitable File Manager was found.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        txtGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Allow file:// URIs to be passed to other apps
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // disableDeathOnFileUriExposure is hidden API, so it is reached through
                    // reflection. A failure only prints the stack trace, and the crop flow starts
                    // anyway.
                    try{
                        Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                        m.invoke(null);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
                // Gallery and camera start the same cropper configuration and differ only in the
                // request-code argument (3 here, 2 for camera). The gallery dialog is dismissed
                // before starting, the camera one after.
                CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).setMultiTouchEnabled(true).setFixAspectRatio(false).start(CalendarAssignmentSubmitActivity.this,3);
            }
        });

        txtCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try{
                        Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                        m.invoke(null);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
                CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).setMultiTouchEnabled(true).setFixAspectRatio(false).start(CalendarAssignmentSubmitActivity.this,2);
                dialog.dismiss();
            }
        });

        if(!dialog.isShowing()){
            dialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK (-1) or a crop error, including a user cancel, only shows
        // the error toast. The branches below see no other failed result.
        if (RESULT_OK != resultCode && resultCode != CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
            Toast.makeText(this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
        }else{
            // Document branch: the row shows a localized, underlined View link instead of a
            // preview image, and the picked URI is uploaded as it is.
            if(requestCode == PICKFILE_REQUEST_CODE && resultCode == RESULT_OK) {
                View view = LayoutInflater.from(CalendarAssignmentSubmitActivity.this).inflate(R.layout.item_image_upload,null);
                final ImageView imgPreview =  view.findViewById(R.id.imgPreview);
                VideoView videoPreview = view.findViewById(R.id.videoPreview);
                // progressBar, tvQuery and retry are activity fields that each new row overwrites.
                // uploadAttachment copies them when called, so its callbacks drive the widgets of
                // the row that was current at that moment.
                progressBar = view.findViewById(R.id.progressImage);
                tvQuery = view.findViewById(R.id.tvQuery);
                RelativeLayout layoutAttachment = (RelativeLayout) view.findViewById(R.id.layoutAttachment);
                TextView txtView = (TextView) view.findViewById(R.id.txtView);
                retry=view.findViewById(R.id.retry);
                // Image, video, progress and text views start hidden; only the attachment link
                // area shows until uploadAttachment reveals the progress bar.
                imgPreview.setVisibility(View.GONE);
                videoPreview.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                tvQuery.setVisibility(View.GONE);
                layoutAttachment.setVisibility(View.VISIBLE);
                if(EasyPreference.with(this,"schoolzone").getString("language","0").equalsIgnoreCase("2")){
                    txtView.setText("দৃষ্টিপাত কৰক");
                }else if(EasyPreference.with(this,"schoolzone").getString("language","0").equalsIgnoreCase("1")){
                    txtView.setText("ดู");
                }else {
                    txtView.setText("View");
                }
                txtView.setPaintFlags(txtView.getPaintFlags()|Paint.UNDERLINE_TEXT_FLAG);
                if(view != null){
                    // Captured as final so the View link keeps opening this row's document after
                    // later picks.
                    final Uri selectedFileURI = data.getData();
                    txtView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            if (selectedFileURI.toString().startsWith("content://")) {
                                intent.setData(selectedFileURI);
                            } else {
                                File doc = new File(selectedFileURI.getPath());
                                Log.e("Doc Path","Doc Path: "+doc.getAbsolutePath());
                                Uri apkURI = FileProvider.getUriForFile(
                                        getApplicationContext(),
                                        getApplicationContext()
                                                .getPackageName() + ".provider", doc);
                                intent.setData(apkURI);
                            }
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // The read grant lets the receiving viewer open the content or
                            // provider URI without a storage permission of its own.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(intent);
                        }
                    });
                    imgContainer.addView(view);
                    // Steps the row's progress value from 0 to 500 over 5000 ms, fast at first and
                    // then slowing, so the bar moves on its own, apart from real upload progress.
                    animation = ObjectAnimator.ofInt (progressBar, "progress", 0, 500);
                    animation.setDuration (5000); //in milliseconds
                    animation.setInterpolator (new DecelerateInterpolator());
                    animation.start ();
                    // uploadAttachment reads progressBar, tvQuery and retry, so it must run after
                    // they are bound to this row.
                    uploadAttachment(selectedFileURI);
                }
            }
            // Crop branch: on RESULT_OK a compressed copy of the crop is uploaded, while the
            // preview shows the uncompressed crop.
            if(requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE){
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if(resultCode == RESULT_OK) {
                    View view = LayoutInflater.from(CalendarAssignmentSubmitActivity.this).inflate(R.layout.item_image_upload,null);
                    final ImageView imgPreview =  view.findViewById(R.id.imgPreview);
                    VideoView videoPreview = view.findViewById(R.id.videoPreview);
                    progressBar = view.findViewById(R.id.progressImage);
                    tvQuery = view.findViewById(R.id.tvQuery);
                    retry=view.findViewById(R.id.retry);
                    // Row-local copies for this row's retry handler, because the fields will point
                    // at later rows by the time it is pressed.
                    final ProgressBar rowProgressBar = progressBar;
                    final TextView rowQuery = tvQuery;
                    final ImageButton rowRetry = retry;
                    imgPreview.setVisibility(View.VISIBLE);
                    videoPreview.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    tvQuery.setVisibility(View.GONE);
                    if(view != null){
                        compressedImagePath = Uri.parse("file://" + new CompressImage(getApplicationContext()).compressImage(result.getUri().getPath()));
                        Log.e("Image Path","Image Path: "+result.getUri().getPath());
                        // If decoding fails, the row keeps an empty preview, but the upload still
                        // goes ahead.
                        try {
                            imgPreview.setImageBitmap(MediaStore.Images.Media.getBitmap(getContentResolver(), result.getUri()));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        imgContainer.addView(view);
                        animation = ObjectAnimator.ofInt (progressBar, "progress", 0, 500);
                        animation.setDuration (5000); //in milliseconds
                        animation.setInterpolator (new DecelerateInterpolator());
                        animation.start ();
                        uploadAttachment(compressedImagePath);
                    }
                    // A snapshot of the static path for this row, taken before another crop can
                    // overwrite it.
                    final Uri rowImagePath = compressedImagePath;
                    imgPreview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // openWebView only shows the image when the path ends in png, jpg
                                // or jpeg; any other path does nothing.
                                openWebView("file://" + rowImagePath.getPath());
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Rebinds the shared fields to this row before re-uploading, since
                            // uploadAttachment reads them instead of taking them as arguments.
                            progressBar = rowProgressBar;
                            tvQuery = rowQuery;
                            retry = rowRetry;
                            uploadAttachment(rowImagePath);
                        }
                    });
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    // The error code passes the outer check, so the crop library's own error text
                    // is shown here.
                    Toast.makeText(this, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Opens a single-image full-screen viewer for image paths. The extension test is
     * case-insensitive, so "PHOTO.JPG" qualifies, while a PDF path is silently ignored.
     */
    private void openWebView(String docPath){
        if(docPath.toLowerCase().endsWith("png") || docPath.toLowerCase().endsWith("jpg")  || docPath.toLowerCase().endsWith("jpeg")) {
            Log.e("docPath","docPath-->"+docPath);
            images = new ArrayList<>();
            images.add(new CustomImage(docPath, "1"));
            // Shows a progress drawable while loading, and the error drawable if the image cannot
            // be loaded.
            GenericDraweeHierarchyBuilder hierarchyBuilder = GenericDraweeHierarchyBuilder.newInstance(getApplicationContext().getResources()).setFailureImage(R.drawable.error).setProgressBarImage(new ProgressBarDrawable());
            overlayView = new ImageOverlayView(this);
            imageBuliderDilog= new ImageViewer.Builder<CustomImage>(CalendarAssignmentSubmitActivity.this, images)
                    .setFormatter(getCustomFormatter())
                    .setImageChangeListener(getImageChangeListener())
                    .setOverlayView(overlayView)
                    .setCustomDraweeHierarchyBuilder(hierarchyBuilder)
                    .setStartPosition(0)
                    .show();
            // The overlay receives the viewer after show() returns, so its controls can act on the
            // open dialog.
            overlayView.setImageDilogListner(imageBuliderDilog);
        }
    }
    /**
     * The viewer loads each item from the string this returns, here the stored path.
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
     * Keeps the overlay's share text and description in step with the image on screen; with one
     * image the position is always 0.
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
     * Uploads one file against the current assignmentSubmissionId. It reads progressBar, tvQuery
     * and retry from the fields at call time, so the caller must bind them to the target row
     * first. Only the progress bar and retry button are captured for the callbacks.
     */
    private void uploadAttachment(final Uri compressImagePath) {
        Log.e("uploadAttachment","uploadAttachment: "+compressImagePath.getPath());
        final ProgressBar rowProgressBar = progressBar;
        final ImageButton rowRetry = retry;
        // Retry hides while the request runs and reappears on any failed outcome, so a row shows
        // either progress or retry.
        retry.setVisibility(View.GONE);
        tvQuery.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        /** Showind Today's Date Here----**/
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        // sub_date is the device's current local time as two-digit day, two-digit month and
        // four-digit year, then HH:mm:ss in 24-hour form, with Locale.ENGLISH fixing the digits.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
        // RetrofitUtil turns the URI into the multipart file part sent as the request body.
        MultipartBody.Part part = RetrofitUtil.getImageMultipart(CalendarAssignmentSubmitActivity.this, compressImagePath);
        // The submission id is read now, so an upload targets the submission known at the moment
        // it starts.
        String url = "https://api.portal.example/api/AddAssignmentAttachment?submissionid=" + assignmentSubmissionId + "&sub_date=" + sdf.format(calendar.getTime());
        Call call = RetrofitClient.getAPIInterface().submitAssignmentAttachment(part,url);
        Log.e("AddAssignmentAttachment", "AddAssignmentAttachment: " + url);
        request = new RetrofitRequest<>(call, new ResponseListener<Attachment>() {
            @Override
            public void onResponse(Attachment response, Headers headers) {
                Log.d("status", "---> " + response);
                rowProgressBar.setVisibility(View.GONE);
                // A ResponseVal of 0 counts as failure and offers retry; any other value counts as
                // success and marks data as changed.
                if (response.ResponseVal == 0){
                    rowRetry.setVisibility(View.VISIBLE);
                } else {
                    dataChange = true;
                }
            }

            @Override
            public void onError(String message) {
                Log.e("status", "---> " + message);
                // Server-reported errors show the upload toast; a transport failure below only
                // restores retry, with no toast.
                Toast.makeText(CalendarAssignmentSubmitActivity.this, uploadError, Toast.LENGTH_LONG).show();
                rowProgressBar.setVisibility(View.GONE);
                rowRetry.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Throwable throwable) {
                rowProgressBar.setVisibility(View.GONE);
                rowRetry.setVisibility(View.VISIBLE);
            }
        });
        // Stored before enqueue so clear() can cancel it; request now points here, so retry()
        // re-runs this upload.
        requests.add(request);
        request.enqueue();
    }

    /**
     * Creates the server-side submission record with an empty description. Its reply provides the
     * id that every upload and update is sent with.
     */
    private void submitAssignment() {
        /** Showind Today's Date Here----**/
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);

        // The school id comes from the easy-preference store (default "1"), the class and student
        // ids from pref (default empty), and the assignment id from the intent's item.
        String attributes = "schoolid=" + EasyPreference.with(this, "schoolzone").getString("school_id", "1") +
                "&classid=" + pref.getString("ClassID", "") +
                "&assignmentid=" + item.getId()+
                "&studentid=" + pref.getString("StudentID", "") +
                "&description=" +
                "&sub_date=" + sdf.format(calendar.getTime());

        String url = "https://api.portal.example/api/AddAssignmentSubmit?"+attributes;
        Log.e("SubmitClassworkURL", "SubmitClassworkURL ---> " + url);
        Call call = RetrofitClient.getAPIInterface().submitAssignment(url);
        request = new RetrofitRequest<>(call, new ResponseListener<AssignmentSubmitResponse>() {
            @Override
            public void onResponse(AssignmentSubmitResponse response, Headers headers) {
                // Only ResponseVal 1 stores the id. Any other value, an error or a failure leaves
                // it at -1.
                if(response.ResponseVal == 1){
                    assignmentSubmissionId = response.SubmissionID;
                }
                // Logs the id even when it is unchanged, so -1 here means no submission was
                // created.
                Log.e("status", "AssignmentSubmitResponse: " + assignmentSubmissionId);
            }

            @Override
            public void onError(String message) {
                Log.e("status", "AssignmentSubmitResponse " + message);
                // Errors and failures leave the id at -1, so attach and send keep showing the
                // error toast for the rest of this screen.
                Toast.makeText(CalendarAssignmentSubmitActivity.this, getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(Throwable throwable) {
                Toast.makeText(CalendarAssignmentSubmitActivity.this, getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
            }
        });
        requests.add(request);
        request.enqueue();

    }

    /**
     * Posts the typed text as the submission's description; on success it appends the text as a
     * row and clears the input.
     */
    private void UpdateAssignmentSubmit() {

        // Only an exactly empty field is rejected; text made of spaces passes. This check runs
        // before the submission-id check.
        if(txtQuery.getText().toString().equalsIgnoreCase("")){
            Toast.makeText(this, "Please Enter Description!.", Toast.LENGTH_SHORT).show();
        }else if(assignmentSubmissionId == -1){
            Toast.makeText(this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
        }else{
            // The description is percent-encoded, so "my work" is sent as my%20work.
            String attributes = "submissionid=" + assignmentSubmissionId+
                    "&description=" + Uri.encode(txtQuery.getText().toString());


            String url = "https://api.portal.example/api/UpdateAssignmentSubmit?"+attributes;
            Log.e("UpdateAssignmentSubmit", "UpdateAssignmentSubmit: " + url);
            Call call = RetrofitClient.getAPIInterface().updateSubmission(url);
            request = new RetrofitRequest<>(call, new ResponseListener<APIResponse>() {
                @Override
                public void onResponse(APIResponse response,Headers headers) {
                    // Only ResponseVal 1 counts; any other value changes nothing and shows no
                    // message.
                    if(response.ResponseVal == 1){
                        Log.e("ResponseVal","ResponseVal: "+response.ResponseVal);
                        dataChange = true;
                        View view2 = LayoutInflater.from(CalendarAssignmentSubmitActivity.this).inflate(R.layout.item_image_upload,null);
                        ImageView imgPreview2 =  view2.findViewById(R.id.imgPreview);
                        VideoView videoPreview2 = view2.findViewById(R.id.videoPreview);
                        // Rebinds the shared row fields to this text row; later uploads rebind
                        // them again before use.
                        progressBar = view2.findViewById(R.id.progressImage);
                        tvQuery = view2.findViewById(R.id.tvQuery);
                        retry=view2.findViewById(R.id.retry);

                        imgPreview2.setVisibility(View.GONE);
                        videoPreview2.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        // Text row: only tvQuery is shown, holding the sent text, which is read
                        // before the input is cleared.
                        tvQuery.setVisibility(View.VISIBLE);
                        tvQuery.setText(txtQuery.getText().toString());
                        imgContainer.addView(view2);
                        txtQuery.setText("");
                        // Hides the keyboard after the input is cleared, using the input's window
                        // token.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(txtQuery.getWindowToken(), 0);
                    }
                }

                @Override
                public void onError(String message) {
                    Log.e("UpdateAssignmentSubmit", "UpdateAssignmentSubmitResponse " + message);
                    Toast.makeText(CalendarAssignmentSubmitActivity.this, getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
                }

                @Override
                public void onFailure(Throwable throwable) {
                    Toast.makeText(CalendarAssignmentSubmitActivity.this, getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
                }
            });
            requests.add(request);
            request.enqueue();
        }

    }


    /**
     * Re-runs whichever request was started last, which may be an upload, the initial submit or an
     * update, not necessarily the one that failed.
     */
    public void retry() {
        if (request != null) {
            request.retry();
        }
    }

    /**
     * Cancels every request started here, including earlier uploads that are still running.
     */
    public void clear() {
        for (Request r : requests) {
            r.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clear();
    }

    /**
     * When the system says a rationale should be shown, the user is sent to the app settings
     * screen instead of being asked again. Otherwise READ_EXTERNAL_STORAGE is requested with
     * request code 656.
     */
    public void askForStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Util.openAppSettingScreen(this);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 656);
        }
    }

    /**
     * Checks READ_EXTERNAL_STORAGE only, and returns true exactly when it is granted.
     */
    public boolean isStoragePermissionGranted() {
        int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Mirrors the imgBack handler, so the system back key returns the same data-change result.
        if(dataChange == true){
            Intent intent = new Intent();
            setResult(Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE, intent);
        }
        super.onBackPressed();
    }
}
