/*
 * Lets a student submit homework for one homework item, passed in the launching intent. onCreate
 * asks the AddHomeworkSubmit endpoint for a submission id, and every later call needs that id. The
 * attachment button opens a picker: camera or gallery images go through the cropper and are
 * compressed, while a document comes from a file chooser. Each pick adds a row to imgContainer and
 * uploads the file as multipart against the submission id. The send button posts the typed
 * description and, on success, adds a text row. The fields progressBar, tvQuery and retry always
 * point at the latest row, so each upload and retry first captures or restores the views of its
 * own row. Every request is kept in requests and cancelled in onDestroy, and dataChange decides
 * whether back navigation returns INTENT_DATA_CHANGE.
 */
package com.lanvaria.schoolzoneint;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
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
import com.lanvaria.schoolzoneint.Bean.Attachment;
import com.lanvaria.schoolzoneint.Bean.CalanderHomeWorkItem;
import com.lanvaria.schoolzoneint.Bean.HomeworkSubmitResponse;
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
 * A successful upload or description update sets dataChange, which the back arrow and the back key
 * turn into a result for the caller.
 */
public class CalendarHomeworkSubmitActivity extends AppCompatActivity{

    private SharedPreferences pref = null;

    /**
     * txtDesc shows the homework remarks from the intent extra, and txtQuery is the description
     * input read by UpdateHomeworkSubmit.
     */
    private TextView txtDesc, toolbarText,txtQuery;
    /**
     * click sends the description, and attachment opens the camera, gallery and document picker,
     * after a storage permission check on API 23 and later.
     */
    private ImageButton click, attachment;
    private ImageView imgBack;
    private LoadingView load;

    /**
     * Replaced each time a row is added, so it only ever refers to the newest row's progress
     * animation.
     */
    ObjectAnimator animation;
    /**
     * progressBar, tvQuery and retry are repointed to the views of each newly inflated row, and
     * uploadAttachment reads them directly.
     */
    ProgressBar progressBar;
    private TextView tvQuery;
    private ImageButton retry;

    private ImageOverlayView overlayView;
    /**
     * The viewer returned by show(), handed to the overlay so the overlay can act on the open
     * viewer.
     */
    private ImageViewer imageBuliderDilog;
    /**
     * Rebuilt with a single entry on every openWebView call. The image change listener indexes
     * into it by position.
     */
    private List<CustomImage> images;
    /**
     * request holds only the most recent call, for retry(). requests collects every call made
     * here, for clear().
     */
    private Request request;
    private List<Request> requests = new ArrayList<>();

    private LinearLayout imgContainer;
    /**
     * Result code for the document chooser. The cropper result is matched on
     * CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE instead.
     */
    private static final int PICKFILE_REQUEST_CODE = 1;
    private List<Uri> filepathList = new ArrayList<>();

    /**
     * Filled from the CalanderHomeWorkExtra parcelable. Its id is part of the submission request
     * and its remarks fill txtDesc.
     */
    private CalanderHomeWorkItem.Homeworks item;

    /**
     * Static, so the id is shared by every instance. It is reset to -1 whenever a submission is
     * requested and set when AddHomeworkSubmit answers with ResponseVal 1. Until then, uploads and
     * the description update send nothing.
     */
    private static int homeworkSubmissionId = -1;
    /**
     * Static and overwritten by every crop. Each row's preview and retry listeners keep their own
     * copy, taken when the row is added.
     */
    private static Uri compressedImagePath;

    /**
     * Set only by a successful upload (ResponseVal not 0) or a successful description update
     * (ResponseVal 1). It is never reset to false.
     */
    private boolean dataChange = false;
    /**
     * Shown both when an upload is refused for lack of a submission id and when the server reports
     * an upload error.
     */
    private String uploadError = "Error Uploading Attachment!";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_calander_home_work_submit);
        Util.setSelectedLang(this);

        // ClassID and StudentID are read from this file.
        pref = getApplicationContext().getSharedPreferences("zone.project.com.schoolzoneind.DB", MODE_PRIVATE);
        Util.hideKeyboardFromClass(this);

        txtDesc = (TextView) findViewById(R.id.txt_desc);
        txtQuery = (TextView) findViewById(R.id.txtQuery);
        click = (ImageButton) findViewById(R.id.click);
        attachment = (ImageButton) findViewById(R.id.attach);
        imgBack = (ImageView) findViewById(R.id.img_back);
        toolbarText = (TextView) findViewById(R.id.toolbarText);
        imgContainer = (LinearLayout) findViewById(R.id.imgContainer);
        initListner();
        // initValue must run before submitHomework, because submitHomework reads item.getId() and
        // item is only assigned in initValue.
        initValue();
        submitHomework();
    }

    private void initListner() {

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without data changes no result is set, so the caller gets the default cancelled
                // result.
                if (dataChange) {
                    Intent returnIntent = new Intent();
                    setResult(Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE, returnIntent);
                }

                finish();
            }
        });

        attachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API 23 and later, storage read permission must be granted at runtime. If it
                // is missing, only the permission request runs and the user has to tap again to
                // get the picker.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!isStoragePermissionGranted()) {
                        askForStoragePermission();
                    } else {
                        openDilog();
                    }
                } else {
                    openDilog();
                }

            }
        });

        click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation and the submission id check happen inside UpdateHomeworkSubmit, not
                // here.
                UpdateHomeworkSubmit();
            }
        });

    }


    private void initValue() {
        // A language preference of "2" or "1" selects hard-coded labels. Any other value,
        // including the default "0", falls through to English.
        if (EasyPreference.with(CalendarHomeworkSubmitActivity.this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
            toolbarText.setText("\u0998\u09f0\u09c1\u09f1\u09be \u0995\u09be\u09f0\u09cd\u09af\u09cd\u09af \u09a6\u09be\u0996\u09bf\u09b2 \u0995\u09f0\u0995 ");
            txtQuery.setHint("\u09ac\u09bf\u09ac\u09f0\u09a3");

        } else if(EasyPreference.with(CalendarHomeworkSubmitActivity.this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
            toolbarText.setText("ส่งการบ้าน");
            txtQuery.setHint("ลักษณะ");
        } else {
            toolbarText.setText("Submit Homework");
            txtQuery.setHint("Description");
        }

        item = new CalanderHomeWorkItem.Homeworks();
        // The placeholder instance above is replaced at once. The launching intent must carry
        // extras with CalanderHomeWorkExtra, since both getExtras() and the parcelable are used
        // without checks.
        item = (CalanderHomeWorkItem.Homeworks) getIntent().getExtras().getParcelable("CalanderHomeWorkExtra");
        txtDesc.setText(item.getRemarks());


        // Asks for the permission up front when the screen opens, so the attachment button usually
        // finds it already granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!isStoragePermissionGranted()) {
                askForStoragePermission();
            }
        }
    }


    private void openDilog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dilog_camera_galary);

        TextView txtCamera = (TextView) dialog.findViewById(R.id.txt_camera);
        TextView txtGallery = (TextView) dialog.findViewById(R.id.txt_gallery);
        TextView txtFile = (TextView) dialog.findViewById(R.id.txt_file);
        View divider_File = dialog.findViewById(R.id.divider_File);
        TextView txtCancel = (TextView) dialog.findViewById(R.id.txt_cancel);
        TextView txtTop = (TextView) dialog.findViewById(R.id.txtTop);

        // The dialog layout is shared, and the document option and its divider are turned on
        // explicitly for this screen.
        divider_File.setVisibility(View.VISIBLE);
        txtFile.setVisibility(View.VISIBLE);

        // Same language selection as initValue, using the same preference and the same fallback to
        // English.
        if (EasyPreference.with(CalendarHomeworkSubmitActivity.this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
            txtTop.setText("\u09ab\u09be\u0987\u09b2 \u098f\u099f\u09be \u09ac\u09be\u099a\u09a8\u09bf \u0995\u09f0\u0995");
            txtCamera.setText("\u0995\u09c7\u09ae\u09c7\u09f0\u09be");
            txtGallery.setText("\u0997\u09c7\u09b2\u09c7\u09f0\u09c0");
            txtFile.setText("\u09a8\u09a5\u09bf\u09aa\u09a4\u09cd\u09b0");
        } else if(EasyPreference.with(CalendarHomeworkSubmitActivity.this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
            txtTop.setText("เลือกไฟล์จาก");
            txtCamera.setText("กล้อง");
            txtGallery.setText("เฉลียง");
            txtFile.setText("เอกสาร");
        } else {
            txtTop.setText("Select a File From");
            txtCamera.setText("Camera");
            txtGallery.setText("Gallery");
            txtFile.setText("Document");
        }

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        txtGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                        m.invoke(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Starts the cropper with guidelines, multi-touch and a free aspect ratio. The
                // camera option below makes the same call, differing only in the number passed as
                // its second argument and in dismissing the dialog after the launch.
                CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).setMultiTouchEnabled(true).setFixAspectRatio(false).start(CalendarHomeworkSubmitActivity.this, 3);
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
                CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).setMultiTouchEnabled(true).setFixAspectRatio(false).start(CalendarHomeworkSubmitActivity.this, 2);
                dialog.dismiss();
            }
        });


        txtFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // A standard GET_CONTENT request limited to PDFs, plus a vendor-specific pick
                // action that takes its MIME type as an extra.
                Intent target = new Intent(Intent.ACTION_GET_CONTENT);
                target.setType("application/pdf");
                target.addCategory(Intent.CATEGORY_OPENABLE);
                Intent target1 = new Intent("com.sec.android.app.myfiles.PICK_DATA");
                target1.putExtra("CONTENT_TYPE", "application/pdf");
                target1.addCategory(Intent.CATEGORY_DEFAULT);
                Intent intent;
                // When a handler exists for the vendor action, the chooser is built on it and the
                // standard PDF request is added as an extra initial choice. Otherwise only the
                // standard request is offered.
                if (getPackageManager().resolveActivity(target1, 0) != null) {
                    intent = Intent.createChooser(target1, "Open file");
                    intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { target });
                } else {
                    intent = Intent.createChooser(target, "Open file");
                }
                try {
                    // If no activity handles the chooser, a toast is shown and no row is added.
                    startActivityForResult(intent, PICKFILE_REQUEST_CODE);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getApplicationContext(), "No suitable File Manager was found.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Shows the dialog only if it is not already showing.
        if (!dialog.isShowing())
            dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks return here and add no row. Crop results go on so that a crop
        // error can be shown.
        if (Activity.RESULT_OK != resultCode && requestCode != CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            return;
        }

        if (requestCode == PICKFILE_REQUEST_CODE && resultCode == RESULT_OK) {

            // A successful document pick carries the picked file's Uri in the data intent.
            final Uri selectedFileURI = data.getData();

            View imageView = LayoutInflater.from(this).inflate(R.layout.item_image_upload, null);

            ImageView imgPreview = (ImageView) imageView.findViewById(R.id.imgPreview);
            VideoView videoPreview = (VideoView)imageView.findViewById(R.id.videoPreview);
            // Repoints the shared fields at this new row before uploadAttachment runs, because
            // uploadAttachment reads progressBar, tvQuery and retry to decide which row to update.
            progressBar = (ProgressBar) imageView.findViewById(R.id.progressImage);
            tvQuery = (TextView) imageView.findViewById(R.id.tvQuery);

            final RelativeLayout layoutAttachment = (RelativeLayout) imageView.findViewById(R.id.layoutAttachment);
            final TextView txtView = (TextView) imageView.findViewById(R.id.txtView);
            retry = (ImageButton) imageView.findViewById(R.id.retry);

            // Document rows hide the image and video previews and instead show layoutAttachment,
            // whose underlined link opens the picked file.
            imgPreview.setVisibility(View.GONE);
            videoPreview.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            tvQuery.setVisibility(View.GONE);

            layoutAttachment.setVisibility(View.VISIBLE);

            if (EasyPreference.with(CalendarHomeworkSubmitActivity.this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
                txtView.setText("\u09a6\u09c3\u09b7\u09cd\u099f\u09bf\u09aa\u09be\u09a4 \u0995\u09f0\u0995");
            } else if (EasyPreference.with(CalendarHomeworkSubmitActivity.this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
                txtView.setText("ดู");
            } else {
                txtView.setText("View");
            }

            // The underline flag is OR-ed in, so the view's other paint flags are kept.
            txtView.setPaintFlags(txtView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            if (imageView != null) {
                Log.e("Doc Path", "Doc Path: "+selectedFileURI.getLastPathSegment());
                txtView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Uri path = selectedFileURI;

                        Intent intent = new Intent(Intent.ACTION_VIEW);

                        if (path.toString().startsWith("content://")) {
                            intent.setData(selectedFileURI);
                        } else {
                            File f = new File(path.getPath());
                            Log.e("Doc Path", "Doc Path: " + f.getAbsolutePath());
                            intent.setData(FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", f));
                        }

                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // The read grant lets the viewing app open the content Uri without holding
                        // storage permission itself.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        startActivity(intent);
                    }
                });

                imgContainer.addView(imageView);

		        // Animates the row's progress value from 0 to 500 over five seconds, slowing
		        // towards the end. uploadAttachment makes the bar visible only when a submission
		        // id exists.
		        animation = ObjectAnimator.ofInt (progressBar, "progress", 0, 500);
                animation.setDuration (5000); //in milliseconds
                animation.setInterpolator (new DecelerateInterpolator());
                animation.start ();

                // The document is uploaded from the Uri the chooser returned, without copying or
                // compressing it.
                uploadAttachment(selectedFileURI);
            }

        }

        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

            // Read before the result code is checked, so that the error branch below can show the
            // cropper's error.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {

                View imageView = LayoutInflater.from(this).inflate(R.layout.item_image_upload, null);

                ImageView imgPreview = (ImageView) imageView.findViewById(R.id.imgPreview);
                VideoView videoPreview = (VideoView)imageView.findViewById(R.id.videoPreview);
                progressBar = (ProgressBar) imageView.findViewById(R.id.progressImage);
                tvQuery = (TextView) imageView.findViewById(R.id.tvQuery);
                retry = (ImageButton) imageView.findViewById(R.id.retry);

                // Image rows show the bitmap preview and leave the document link layout hidden.
                imgPreview.setVisibility(View.VISIBLE);
                videoPreview.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                tvQuery.setVisibility(View.GONE);
                if (imageView != null) {
                    final Uri imagePath = result.getUri();
                    CompressImage compressImage = new CompressImage(getApplicationContext());
                    compressedImagePath = Uri.parse("file://"+compressImage.compressImage(imagePath.getPath()));

                    Log.e("Image Path", "Image Path: "+imagePath.getPath());
                    try {
                        // If decoding fails, the row is still added with an empty preview and the
                        // upload still goes ahead.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imagePath);
                        imgPreview.setImageBitmap(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    imgContainer.addView(imageView);

                    animation = ObjectAnimator.ofInt (progressBar, "progress", 0, 500);
                    animation.setDuration (5000); //in milliseconds
                    animation.setInterpolator (new DecelerateInterpolator());
                    animation.start ();

                    // The upload starts before the tap and retry listeners below are attached. It
                    // uses the static path, which the next crop overwrites.
                    uploadAttachment(compressedImagePath);
                }

                // These copies freeze this row's path and views. Later crops overwrite
                // compressedImagePath and the shared view fields, but this row's listeners keep
                // pointing at its own file and controls.
                final Uri rowImagePath = compressedImagePath;
                final ProgressBar rowProgressBar = progressBar;
                final TextView rowQuery = tvQuery;
                final ImageButton rowRetry = retry;

                imgPreview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // openWebView opens the file only when the path ends in png, jpg or
                            // jpeg, which compressed paths are expected to do. Any exception is
                            // printed and the tap does nothing.
                            openWebView("file://"+rowImagePath.getPath());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                retry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Points the shared fields back at this row, because uploadAttachment
                        // reads them to show the progress bar and hide the retry button and query
                        // text.
                        progressBar = rowProgressBar;
                        tvQuery = rowQuery;
                        retry = rowRetry;
                        uploadAttachment(rowImagePath);
                    }
                });

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {

                // The cropper reports the failure through the result's error, which is shown to
                // the user; no row is added.
                Toast.makeText(this, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();

            }

        }
    }

    private void openWebView(String docPath) {
        String out = docPath;
        Boolean isImage = false;
        if (out.toLowerCase().endsWith("png")) {
            isImage = true;
        } else if (out.toLowerCase().endsWith("jpg")) {
            isImage = true;
        } else if (out.toLowerCase().endsWith("jpeg")) {
            isImage = true;
        } else {
            isImage = false;
        }

        if (isImage) {
            Log.e("docPath", "docPath-->" + docPath);

            // The viewer gets a one-item list. "1" is passed as the image's description.
            images = new ArrayList<>();
            images.add(new CustomImage(docPath, "1"));

            // Viewer images show a drawable error image if loading fails and a progress bar while
            // loading.
            GenericDraweeHierarchyBuilder builder = GenericDraweeHierarchyBuilder.newInstance(getApplicationContext().getResources())
                    .setFailureImage(R.drawable.error)
                    .setProgressBarImage(new ProgressBarDrawable());

            overlayView = new ImageOverlayView(this);

            imageBuliderDilog = new ImageViewer.Builder<>(CalendarHomeworkSubmitActivity.this, images)
                    .setFormatter(getCustomFormatter())
                    .setImageChangeListener(getImageChangeListener())
                    .setOverlayView(overlayView)
                    .setCustomDraweeHierarchyBuilder(builder)
                    .setStartPosition(0)
                    .show();

            // The overlay receives the viewer instance only after show() has returned it.
            overlayView.setImageDilogListner(imageBuliderDilog);
        }
    }

    private ImageViewer.Formatter<CustomImage> getCustomFormatter() {
        return new ImageViewer.Formatter<CustomImage>() {
            @Override
            public String format(CustomImage customImage) {
                // The viewer displays the image's stored URL string as its text for that image.
                return customImage.getUrl();
            }
        };
    }

    private ImageViewer.OnImageChangeListener getImageChangeListener() {
        return new ImageViewer.OnImageChangeListener() {
            @Override
            public void onImageChange(int position) {
                // With the single-entry list built in openWebView, position can only be 0.
                CustomImage image = images.get(position);
                overlayView.setShareText(image.getUrl());
                overlayView.setDescription(image.getDescription());
            }
        };
    }

    // region Upload Attachment to Server
    private void uploadAttachment(Uri docPath) {
       
        Log.e("uploadAttachment", "uploadAttachment: "+docPath.getPath());
        // These fields point at the row this upload belongs to. The callbacks below keep their
        // own copies, so later rows do not change which row they update.
        final ProgressBar rowProgressBar = progressBar;
        final ImageButton rowRetry = retry;
        // Before the submission id arrives, no request is made. The row keeps its progress bar
        // hidden and shows retry, so the user can try again once the id is known.
        if (homeworkSubmissionId == -1) {
            Toast.makeText(this, uploadError, Toast.LENGTH_LONG).show();
            rowRetry.setVisibility(View.VISIBLE);
            return;
        }
        // The shared fields still equal this row's copies at this point, because callers set or
        // restore them just before the call.
        retry.setVisibility(View.GONE);
        tvQuery.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        Calendar c = Calendar.getInstance(Locale.ENGLISH);
        // Submission time is sent as day-month-year with 24-hour time, always with English digits
        // because of the fixed locale.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);

        // Builds the multipart file part from the Uri. The submission id and the timestamp go in
        // the query string of the full URL passed with the body.
        MultipartBody.Part body = RetrofitUtil.getImageMultipart(this, docPath);
        String param = "https://api.homework.example/api/AddHomeworkAttachment?"+
                "submissionid="+homeworkSubmissionId+"&sub_date="+sdf.format(c.getTime());
        Call<Attachment> call = RetrofitClient.getAPIInterface().submitHomeworkAttachment(body, param);
        Log.e("AddHomeworkAttachment", "AddHomeworkAttachment: "+param);
        // Each new call replaces the shared request field, so retry() reaches only the latest
        // call. Every call is also kept in requests, so clear() cancels them all.
        request = new RetrofitRequest<>(call, new ResponseListener<Attachment>() {
            @Override
            public void onResponse(Attachment response, Headers headers) {
                // The server reports success through ResponseVal, as the comment below describes.
                Log.d("status", "---> " + response);
                rowProgressBar.setVisibility(View.GONE);
                // Only ResponseVal 0 brings back the retry button. Any other value hides the
                // progress bar and marks the data as changed.
                if (response.ResponseVal == 0) {
                    rowRetry.setVisibility(View.VISIBLE);
                } else {
                    dataChange = true;
                }
            }

            @Override
            public void onError(String response) {
                Log.e("status", "---> " + response);
                // A server-side error shows the toast and brings back this row's retry button.
                Toast.makeText(CalendarHomeworkSubmitActivity.this, uploadError, Toast.LENGTH_LONG).show();
                rowProgressBar.setVisibility(View.GONE);
                rowRetry.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Throwable t) {
                // Transport failures restore retry the same way but without a toast.
                rowProgressBar.setVisibility(View.GONE);
                rowRetry.setVisibility(View.VISIBLE);
            }
        });
        // Adding the request to the list before enqueueing means onDestroy can cancel it even if
        // it is still running.
        requests.add(request);
        request.enqueue();
    }
    // endregion

    // region Submit Homework for make Homework submission ID
    private void submitHomework() {
        // Clearing the static id first makes uploads and description updates wait for this call,
        // rather than reuse an id left by an earlier instance.
        homeworkSubmissionId = -1;

        Calendar c = Calendar.getInstance(Locale.ENGLISH);
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);

        // The description is sent empty at this stage, and the real text goes later through
        // UpdateHomeworkSubmit. Missing preferences fall back to school "1" and empty class and
        // student ids, for example
        // "schoolid=1&classid=&homeworkid=...&studentid=&description=&sub_date=...".
        String param = "schoolid=" + EasyPreference.with(this, "schoolzone").getString("school_id", "1") +
                "&" + "classid="+ pref.getString("ClassID", "") +
                "&" + "homeworkid="+ item.getId() +
                "&" + "studentid="+ pref.getString("StudentID", "") +
                "&" + "description=" +
                "&" + "sub_date="+ sdf.format(c.getTime());
        String url = "https://api.homework.example/api/AddHomeworkSubmit?"+param;
        Log.e("SubmitClassworkURL", "SubmitClassworkURL" + " ---> " + url);
        Call<HomeworkSubmitResponse> call = RetrofitClient.getAPIInterface().submitHomework(url);
        request = new RetrofitRequest<>(call, new ResponseListener<HomeworkSubmitResponse>() {
            @Override
            public void onResponse(HomeworkSubmitResponse response, Headers headers) {
                // Any ResponseVal other than 1 leaves the id at -1. Uploads and description
                // updates then keep being refused until submitHomework runs again, which happens
                // only in onCreate.
                if(response.ResponseVal == 1){

                    // This is the only place that sets the submission id. The call is enqueued
                    // from onCreate; until this response arrives, uploads and the description
                    // update are refused.
                    homeworkSubmissionId = response.SubmissionID;
                }

                Log.e("status", "HomeworkSubmitResponse: "+homeworkSubmissionId);
            }

            @Override
            public void onError(String response) {
                // A server error is only logged and leaves the id at -1. Only a transport failure
                // also shows a toast.
                Log.e("status", "HomeworkSubmitResponse " + response);
            }

            @Override
            public void onFailure(Throwable t) {
                Log.e("status", "HomeworkSubmitResponse failure", t);
                Toast.makeText(CalendarHomeworkSubmitActivity.this, "Unable to start homework submission.", Toast.LENGTH_LONG).show();
            }
        });
        requests.add(request);
        request.enqueue();
    }
    // endregion

    // region Update Homework Submission with Description
    private void UpdateHomeworkSubmit() {
        // Only an exactly empty input is rejected, so text made only of spaces is still sent.
        if(txtQuery.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(this, "Please Enter Description!.", Toast.LENGTH_SHORT).show();
        } else if (homeworkSubmissionId == -1) {
            Toast.makeText(this, "Unable to start homework submission.", Toast.LENGTH_SHORT).show();
        } else {

            // The description is percent-encoded so that it cannot break the query. For example,
            // "a b&c" becomes "a%20b%26c".
            String param = "submissionid=" + homeworkSubmissionId +
                    "&" + "description=" + Uri.encode(txtQuery.getText().toString());
            String url = "https://api.homework.example/api/UpdateHomeworkSubmit?"+param;
            Log.e("UpdateHomeworkSubmit", "UpdateHomeworkSubmit: "+url);
            Call<APIResponse> call = RetrofitClient.getAPIInterface().updateSubmission(url);
            request = new RetrofitRequest<>(call, new ResponseListener<APIResponse>() {
                @Override
                public void onResponse(APIResponse response, Headers headers) {

                    // Only ResponseVal 1 adds the row and clears the input. Any other value, an
                    // error or a failure leaves the typed text in place so the user can send it
                    // again.
                    if(response.ResponseVal == 1){
                        Log.e("ResponseVal", "ResponseVal: "+response.ResponseVal);
                        dataChange = true;
                        // This adds a text-only row for the accepted description. It also repoints
                        // the shared progress, query and retry fields at this row.
                        View textView = LayoutInflater.from(CalendarHomeworkSubmitActivity.this).inflate(R.layout.item_image_upload, null);

                        ImageView imgPreview = (ImageView) textView.findViewById(R.id.imgPreview);
                        VideoView videoPreview = (VideoView) textView.findViewById(R.id.videoPreview);
                        progressBar = (ProgressBar) textView.findViewById(R.id.progressImage);
                        tvQuery = (TextView) textView.findViewById(R.id.tvQuery);
                        retry = (ImageButton) textView.findViewById(R.id.retry);

                        imgPreview.setVisibility(View.GONE);
                        videoPreview.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        tvQuery.setVisibility(View.VISIBLE);

                        // The text is copied into the row before the input is cleared below.
                        tvQuery.setText(txtQuery.getText().toString());

                        imgContainer.addView(textView);

                        txtQuery.setText("");

                        // Hides the soft keyboard after a successful send.
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(txtQuery.getWindowToken(), 0);
                    }

                }

                @Override
                public void onError(String response) {
                    Log.e("UpdateHomeworkSubmit", "UpdateHomeworkSubmitResponse " + response);
                }

                @Override
                public void onFailure(Throwable t) {

                }
            });
            requests.add(request);
            request.enqueue();
        }

    }
    // endregion

    public void retry(){
        // Re-runs only the most recent request, whatever kind it was, through its own retry.
        if(request != null){
            request.retry();
        }
    }

    public void clear(){
        // requests is never pruned, so requests that already finished are cancelled as well. What
        // cancel does on a finished request is up to Request.
        for (Request r : requests) {
            r.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request started here.
        clear();
    }

    // Storage Permissions
    public boolean isStoragePermissionGranted() {
        // Only the read permission is checked, which is also the only permission
        // askForStoragePermission requests.
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    // Storage Permissions variables
    private static final int REQUEST_STORAGE = 656;
    //persmission method.
    public void askForStoragePermission() {
        // shouldShowRequestPermissionRationale is true after an earlier denial. In that case the
        // user is sent to the app's settings screen instead of being asked again; otherwise the
        // system permission dialog is shown.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Util.openAppSettingScreen(this);
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_STORAGE);
        }
    }

    @Override
    public void onBackPressed() {
        // Mirrors the back arrow in the toolbar. The result must be set before super.onBackPressed
        // finishes the activity.
        if (dataChange) {
            Intent returnIntent = new Intent();
            setResult(Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE, returnIntent);
        }
        super.onBackPressed();
    }
}
