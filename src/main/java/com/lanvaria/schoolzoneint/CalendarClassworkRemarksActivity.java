/*
 * Shows a classwork item's teacher remarks and lets the student attach cropped photos to a
 * classwork submission. On creation it reads the item from the launching intent and then sends a
 * submit call, whose response supplies the submission id. Each image cropped afterwards is
 * compressed, shown as a new row in the container and uploaded against that id. Every row keeps
 * its own progress bar and retry button, and the upload callbacks hold on to them, so several rows
 * can be in flight at once. A successful upload marks the data as changed, and both exit paths
 * turn that into a result for the caller.
 */
package com.lanvaria.schoolzoneint;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Bean.AssignmentSubmitResponse;
import com.lanvaria.schoolzoneint.Bean.Attachment;
import com.lanvaria.schoolzoneint.Bean.CalanderClassWorkItem;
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

public class CalendarClassworkRemarksActivity extends AppCompatActivity {

    /**
     * Private preferences store opened in onCreate; submitAssignment reads ClassID and StudentID
     * from it, each defaulting to an empty string.
     */
    private SharedPreferences pref = null;

    private TextView toolbarText;
    private ImageView imgBack;

    private TextView txtDesc;

    // Attachment
    private ImageButton attachment, click;
    /**
     * Static and replaced on every successful crop; each row's preview and retry handlers keep
     * the path from when their row was added.
     */
    private static Uri compressedImagePath;
    private ImageOverlayView overlayView;
    private ImageViewer imagrBuliderDilog;
    private List<CustomImage> images;
    private LinearLayout imgContainer;
    /**
     * Points at the progress bar of the most recently added row. uploadAttachment reads it at call
     * time, so a row's retry handler puts its own bar back here before calling it.
     */
    ProgressBar progressBar;
    private LoadingView load;
    /**
     * Follows the same rule as progressBar: it is the latest row's retry button unless a row's
     * retry handler has just restored its own.
     */
    private ImageButton retry;
    /**
     * Reassigned for each new row, so only the latest row's animation is held.
     */
    ObjectAnimator animation;
    private List<Uri> filepathList = new ArrayList<>();

    /**
     * Set only by a successful upload; the back arrow and onBackPressed read it to decide whether
     * to report INTENT_DATA_CHANGE.
     */
    private boolean dataChange = false;

    /**
     * Holds whichever call was created last: the submit call from onCreate until the first upload
     * starts, then the latest upload.
     */
    private Request request;

    /**
     * Every upload started on this screen, kept so clear() can cancel them all; entries are only
     * ever added.
     */
    private List<Request> uploadRequests = new ArrayList<>();

    /**
     * Filled from the launching intent in initValue; submitAssignment builds its URL from this
     * item's id, so initValue must run first.
     */
    private CalanderClassWorkItem.Classworks item;
    /**
     * Static, so it outlives a single instance; submitAssignment resets it to -1 on each creation,
     * so uploads wait for this screen's own submit response.
     */
    private static int classworkSubmissionId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calander_class_work_submit);
        Util.setSelectedLang(CalendarClassworkRemarksActivity.this);

        pref = getApplicationContext().getSharedPreferences("zone.project.com.schoolzoneind.DB", MODE_PRIVATE);

        Util.hideKeyboardFromClass(this);

        txtDesc = (TextView) findViewById(R.id.txt_desc);
        click = (ImageButton) findViewById(R.id.click);
        attachment = (ImageButton) findViewById(R.id.attach);
        imgBack = (ImageView) findViewById(R.id.img_back);
        toolbarText = (TextView) findViewById(R.id.toolbarText);
        imgContainer = (LinearLayout) findViewById(R.id.imgContainer);

        // Listeners are attached only after the views are found. initValue runs before
        // submitAssignment because the submit URL needs the item it loads.
        initListner();
        initValue();

        submitAssignment();
    }

    /**
     * OnClickListener For Back Arrow, Attachment Button and Click Button
     */
    private void initListner() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the change only when an upload succeeded; otherwise the activity
                // finishes with whatever result was already set, by default cancelled.
                if (dataChange) {
                    Intent data = new Intent();
                    setResult(Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE, data);
                }
                finish();
            }
        });
        attachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From Android M on, storage access is a runtime permission. When it is missing,
                // this tap only asks for it, and the user must tap again once it is granted. Below
                // M the dialog opens directly.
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
                updateSumissionRow(filepathList, "", "");
            }
        });
    }

    /**
     * Init Data
     */
    private void initValue() {
        // Language "2" and "1" pick the two translated titles; any other value, including the
        // default "0" when nothing is stored, shows English.
        if (EasyPreference.with(CalendarClassworkRemarksActivity.this, "schoolzone").
                getString("language", "0").
                equalsIgnoreCase("2")) {
            toolbarText.setText("শিক্ষকৰ মন্তব্য");
        } else if (EasyPreference.with(CalendarClassworkRemarksActivity.this, "schoolzone").
                getString("language", "0").
                equalsIgnoreCase("1")) {
            toolbarText.setText("สังเกต ครู");
        } else {
            toolbarText.setText("Teacher's Remarks");
        }

        item = new CalanderClassWorkItem.Classworks();
        // Replaces the object just built. The activity must be launched with extras holding a
        // parcelable under this key, because getExtras() is dereferenced directly.
        item = getIntent().getExtras().getParcelable("CalanderClassWorkExtra");

        txtDesc.setText(item.getRemarks());

        // Asks for storage access as soon as the screen opens, not only on the first attachment
        // tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!isStoragePermissionGranted()) {
                askForStoragePermission();
            }
        }
    }

    /**
     * Open Uploading Options Dialog
     */
    private void openDilog() {
        // Builds a fresh dialog on each call. The file option and its divider are hidden, so only
        // camera and gallery remain.
        final Dialog dialog = new Dialog(CalendarClassworkRemarksActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dilog_camera_galary);
        final TextView camera = (TextView) dialog.findViewById(R.id.txt_camera);
        final TextView galary = (TextView) dialog.findViewById(R.id.txt_gallery);
        final TextView file = (TextView) dialog.findViewById(R.id.txt_file);
        View fileDivider = dialog.findViewById(R.id.divider_File);
        file.setVisibility(View.GONE);
        fileDivider.setVisibility(View.GONE);
        TextView cancel = (TextView) dialog.findViewById(R.id.txt_cancel);
        TextView txtTop = (TextView) dialog.findViewById(R.id.txtTop);
        // Uses the same language codes as the toolbar title: "2", then "1", otherwise English.
        if (EasyPreference.with(CalendarClassworkRemarksActivity.this, "schoolzone").
                getString("language", "0").
                equalsIgnoreCase("2")) {
            txtTop.setText("ফাইল এটা বাচনি কৰক");
            camera.setText("কেমেৰা");
            galary.setText("গেলেৰী");
        } else if (EasyPreference.with(CalendarClassworkRemarksActivity.this, "schoolzone").
                getString("language", "0").
                equalsIgnoreCase("1")) {
            txtTop.setText("เลือกไฟล์จาก");
            camera.setText("กล้อง");
            galary.setText("เฉลียง");
        } else {
            txtTop.setText("Select a File From");
            camera.setText("Camera");
            galary.setText("Gallery");
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        galary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Allow file:// URIs to be passed to the cropper on Android N and above
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                        m.invoke(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Shows guidelines, enables multi-touch and leaves the aspect ratio free, so any
                // rectangle can be cropped.
                CropImage.activity()
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setMultiTouchEnabled(true)
                        .setFixAspectRatio(false)
                        .start(CalendarClassworkRemarksActivity.this, 3);
            }
        });
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same reflective StrictMode switch as the gallery path; a failure is
                // only logged and the cropper still starts.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                        m.invoke(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Uses the same cropper settings as the gallery path, and only the request code
                // differs. Here the dialog is dismissed after launching, whereas the gallery path
                // dismisses it first.
                CropImage.activity()
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setMultiTouchEnabled(true)
                        .setFixAspectRatio(false)
                        .start(CalendarClassworkRemarksActivity.this, 2);
                dialog.dismiss();
            }
        });
        if(!dialog.isShowing()){
            dialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK or a crop error, including a cancelled crop, is dropped
        // before the request code is checked.
        if (RESULT_OK != resultCode && resultCode != CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
            return;
        }
        // Only results arriving with request code 203 are handled here; anything else is ignored
        // after the result code check.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // Read before branching so both the success path and the error toast can use it.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                // Adding a View to the Container.
                final View newView = LayoutInflater.from(CalendarClassworkRemarksActivity.this).inflate(R.layout.item_image_upload, null);

                final ImageView imageView = (ImageView) newView.findViewById(R.id.imgPreview);
                VideoView videoView = (VideoView) newView.findViewById(R.id.videoPreview);
                progressBar = (ProgressBar) newView.findViewById(R.id.progressImage);
                retry = (ImageButton) newView.findViewById(R.id.retry);
                imageView.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);

                if (newView != null) {

                    compressedImagePath = Uri.parse("file://" + new CompressImage(getApplicationContext()).compressImage(result.getUri().getPath()));

                    Log.e("Image Path", "Image Path: " + result.getUri().getPath());
                    // To Preview the Image
                    try {
                        //Getting the Bitmap of the cropped image
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), result.getUri());
                        //Setting the Bitmap to ImageView
                        imageView.setImageBitmap(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    imgContainer.addView(newView);
                    // Animates the bar's progress value from 0 to 500 over 5000 ms, slowing toward
                    // the end. It only moves the bar and is not tied to actual upload progress.
                    animation = ObjectAnimator.ofInt (progressBar, "progress", 0, 500);
                    animation.setDuration (5000);
                    animation.setInterpolator (new DecelerateInterpolator());
                    animation.start ();

                    //  Method To Upload the Attachment
                    uploadAttachment(compressedImagePath);
                }

                // Copies of this row's views and path are needed because the fields change when
                // the next image is cropped; the handlers below must keep acting on this row.
                final ProgressBar rowProgressBar = progressBar;
                final ImageButton rowRetry = retry;
                final Uri rowImagePath = compressedImagePath;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Rebuilds a file URI from the stored path; openWebView only shows it
                            // if it ends in png, jpg or jpeg.
                            openWebView("file://" + rowImagePath.getPath());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                retry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // uploadAttachment reads the progressBar and retry fields, so they are
                        // pointed back at this row first. Without this, the latest row's views
                        // would be toggled instead.
                        progressBar = rowProgressBar;
                        retry = rowRetry;
                        uploadAttachment(rowImagePath);
                    }
                });
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Image Preview
     *
     * @param url
     */
    private void openWebView(String url) {
        if (url.toLowerCase().endsWith("png") || url.toLowerCase().endsWith("jpg") || url.toLowerCase().endsWith("jpeg")) {
            Log.e("docPath", "docPath-->" + url);
            // Builds a one-image list for the viewer, which starts at position 0; the overlay is
            // given the viewer instance that show() returns.
            images = new ArrayList<>();
            images.add(new CustomImage(url, "1"));
            overlayView = new ImageOverlayView(this);
            imagrBuliderDilog = new ImageViewer.Builder<>(this, images)
                    .setFormatter(getCustomFormatter())
                    .setStartPosition(0)
                    .setImageChangeListener(getImageChangeListener())
                    .setOverlayView(overlayView)
                    .show();
            overlayView.setImageDilogListner(imagrBuliderDilog);
        }
    }

    /**
     * Uploading Attachment to server
     *
     * @param fileurl
     */
    private void uploadAttachment(final Uri fileurl) {
        Log.e("uploadAttachment", "uploadAttachment: " + fileurl.getPath());
        // Captured before the request is queued, so the callbacks update the row that started this
        // upload even if the fields are repointed later. If the first image is cropped while the
        // submit call is still pending, the id is still -1 and the row shows retry; tapping it
        // after the response arrives uploads normally.
        final ProgressBar rowProgressBar = progressBar;
        final ImageButton rowRetry = retry;
        // Without a submission id there is nothing to attach to yet; retry stays available.
        if (classworkSubmissionId == -1) {
            rowProgressBar.setVisibility(View.GONE);
            rowRetry.setVisibility(View.VISIBLE);
            return;
        }
        retry.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        // The multipart file part is built from the URI by the project's helper.
        MultipartBody.Part file = RetrofitUtil.getImageMultipart(this, fileurl);

        // The URL carries the server's SubmissionID that the submit call made in onCreate stored.
        String attachmentURL = "https://api.classportal.example/api/AddClassworkAttachment?submissionid=" + classworkSubmissionId;

        Call<Attachment> call = RetrofitClient.getAPIInterface().submitAssignmentAttachment(file, attachmentURL);

        // This replaces the stored request, so retry() only reaches the most recent call;
        // clear() also cancels every upload.
        request = new RetrofitRequest<>(call, new ResponseListener<Attachment>() {
            @Override
            public void onResponse(Attachment obj, Headers headers) {
                Log.d("status", "---> " + obj);
                rowProgressBar.setVisibility(View.GONE);
                // ResponseVal 0 counts as a failed upload and shows retry; any other value
                // hides the progress bar and marks the data as changed.
                if (obj.ResponseVal == 0) {
                    rowRetry.setVisibility(View.VISIBLE);
                } else {
                    dataChange = true;
                }
            }

            @Override
            public void onError(String errorMessage) {
                // An error response and a failure (below) behave alike: the row shows retry and
                // dataChange is left as it was.
                Log.e("status", "---> " + errorMessage);
                rowProgressBar.setVisibility(View.GONE);
                rowRetry.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Throwable t) {
                rowProgressBar.setVisibility(View.GONE);
                rowRetry.setVisibility(View.VISIBLE);
            }
        });
        // The request is queued before being recorded, and every attempt adds a new list entry, so
        // each retry of a row adds another one.
        request.enqueue();
        uploadRequests.add(request);
    }



    /**
     * Based on Image Preview
     */
    private ImageViewer.Formatter<CustomImage> getCustomFormatter() {
        // The viewer labels each image by its URL.
        return new ImageViewer.Formatter<CustomImage>() {
            @Override
            public String format(CustomImage customImage) {
                return customImage.getUrl();
            }
        };
    }

    private ImageViewer.OnImageChangeListener getImageChangeListener() {
        return new ImageViewer.OnImageChangeListener() {
            @Override
            public void onImageChange(int position) {
                // Keeps the overlay's share text and description in step with the shown image;
                // since openWebView builds a one-image list, position is 0.
                CustomImage image = images.get(position);
                overlayView.setShareText(image.getUrl());
                overlayView.setDescription(image.getDescription());
            }
        };
    }

    private void updateSumissionRow(final List<Uri> fileUri, String remarks, String methodType) {
    }


    /**
     * Submitting Assignment Details
     */
    private void submitAssignment() {
        // Cleared before the call, so uploads started while it is in flight see -1 and offer
        // retry.
        classworkSubmissionId = -1;

        // Today's date in day-month-year form with two-digit day and month, e.g. day 9 of month 3
        // gives "09-03-" followed by the four-digit year.
        Calendar c = Calendar.getInstance(Locale.ENGLISH);
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        // The school id falls back to "1", and the class and student ids fall back to empty
        // strings. The description is always sent empty.
        String param = "schoolid="+ EasyPreference.with(this, "schoolzone").getString("school_id","1")
                +"&classid="+pref.getString("ClassID","")
                +"&classworkid="+item.getId()
                +"&studentid="+pref.getString("StudentID","")
                +"&description="
                +"&sub_date="+df.format(c.getTime());

        String SubmitClassworkURL = "https://api.classportal.example/api/AddClassworkSubmit" + "?" + param;

        Log.e("SubmitClassworkURL","SubmitClassworkURL ---> "+SubmitClassworkURL);

        Call<AssignmentSubmitResponse> call1 = RetrofitClient.getAPIInterface().submitAssignment(SubmitClassworkURL);

        // Stored as request, so retry() re-sends this submit call until the first upload replaces
        // it.
        request = new RetrofitRequest<>(call1, new ResponseListener<AssignmentSubmitResponse>() {
            @Override
            public void onResponse(AssignmentSubmitResponse obj, Headers headers) {

                // Only ResponseVal 1 records the id; any other value, an error or a failure leaves
                // it at -1.
                if (obj.ResponseVal == 1) {
                    classworkSubmissionId = obj.SubmissionID;
                }

                Log.e("status","AssignmentSubmitResponse: "+classworkSubmissionId);
            }

            @Override
            public void onError(String errorMessage) {
                // An error response is only logged, so no id is stored, the user sees no message,
                // and new rows will show retry.
                Log.e("status","AssignmentSubmitResponse "+errorMessage);
            }

            @Override
            public void onFailure(Throwable t) {
                Log.e("status","AssignmentSubmitResponse failure", t);
                Toast.makeText(CalendarClassworkRemarksActivity.this, "Could not submit classwork: " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
        request.enqueue();
    }


    /**
     * Re-sends only the call held in request: the submit call before any upload, and afterwards
     * the most recent upload.
     */
    public void retry() {
        if (request != null) {
            request.retry();
        }
    }

    public void clear() {
        if (request != null) {
            request.cancel();
        }
        // Cancels each recorded upload, one entry per attempt.
        for (Request uploadRequest : uploadRequests) {
            uploadRequest.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the request stored last, which is the latest upload if one was started,
        // otherwise the submit call, and every upload started on this screen.
        clear();
    }


    /**
     * If the system says a rationale should be shown, meaning the user declined before, the app
     * settings screen opens instead of a new prompt. Otherwise it requests read access with
     * request code 656.
     */
    public void askForStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(CalendarClassworkRemarksActivity.this,
                Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Util.openAppSettingScreen(CalendarClassworkRemarksActivity.this);
        } else {
            ActivityCompat.requestPermissions(CalendarClassworkRemarksActivity.this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    656);
        }
    }

    /**
     * True only when read access to external storage is already granted.
     */
    public boolean isStoragePermissionGranted() {
        return ContextCompat.checkSelfPermission(CalendarClassworkRemarksActivity.this,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onBackPressed() {
        // Follows the same rule as the back arrow. The result is set before super.onBackPressed,
        // so it is in place when the activity finishes.
        if (dataChange) {
            Intent data = new Intent();
            setResult(Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE, data);
        }
        super.onBackPressed();
    }
}
