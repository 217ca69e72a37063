/*
 * Lets a student submit one classwork item. onCreate reads the item from the intent, shows its
 * remarks, and at once sends AddClassworkSubmit; the answer stores a submission id in
 * classworkSubmissionId. Picking Camera or Gallery in a dialog opens the cropper. Each crop result
 * is compressed, added as a new row in imgContainer, and uploaded by uploadAttachment under that
 * id. Each upload keeps its own row's progress bar and retry button, so its callbacks change only
 * that row. Every request goes into requests and is cancelled in onDestroy, and an accepted upload
 * makes leaving the screen return INTENT_DATA_CHANGE.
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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.Headers;
import okhttp3.MultipartBody;

import retrofit2.Call;

public class CalendarClassworkSubmitActivity extends AppCompatActivity {


    /**
     * Holds the most recently created request; retry() acts only on this one.
     */
    private Request request;
    /**
     * Every enqueued request, submit and uploads alike, so clear() can cancel them all.
     */
    private List<Request> requests = new ArrayList<>();
    private TextView txtDesc;
    private ImageButton click, attachment;
    private ImageView imgBack;
    private TextView toolbarText;
    private SharedPreferences pref = null;
    /**
     * Read from the launching intent in initValue; its id goes into the submit URL.
     */
    private CalanderClassWorkItem.Classworks item;
    private LoadingView load;
    /**
     * Stays -1 until AddClassworkSubmit answers with ResponseVal 1. Being static, it outlives this
     * instance, so onCreate resets it. Uploads do not start while it is -1.
     */
    private static int classworkSubmissionId = -1;
    private List<Uri> filepathList = new ArrayList<>();
    /**
     * Set once any upload is answered with a ResponseVal other than 0; both the toolbar back
     * button and onBackPressed turn it into the INTENT_DATA_CHANGE result.
     */
    private boolean dataChange = false;
    private LinearLayout imgContainer;
    /**
     * Reassigned for every new image row; each upload keeps the row views that were current when
     * it started.
     */
    ProgressBar progressBar;

    private ImageViewer imagrBuliderDilog;
    private ImageOverlayView overlayView;
    /**
     * Rebuilt by openWebView for each preview and read by the image change listener.
     */
    private List<CustomImage> images;
    /**
     * Overwritten by each crop. Each row's preview and retry listeners keep the image of their
     * own row.
     */
    private static Uri compressedImagePath;
    private ImageButton retry;
    /**
     * Progress animation of the latest row's bar, replaced on every crop.
     */
    ObjectAnimator animation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calander_class_work_submit);
        Util.setSelectedLang(CalendarClassworkSubmitActivity.this);

        // Private preferences that supply ClassID and StudentID to submitAssignment.
        pref = getApplicationContext().getSharedPreferences("zone.project.com.schoolzoneind.DB", MODE_PRIVATE);
        Util.hideKeyboardFromClass(this);
        txtDesc = (TextView) findViewById(R.id.txt_desc);
        click = (ImageButton) findViewById(R.id.click);
        attachment = (ImageButton) findViewById(R.id.attach);
        imgBack = (ImageView) findViewById(R.id.img_back);
        toolbarText = (TextView) findViewById(R.id.toolbarText);
        imgContainer = (LinearLayout) findViewById(R.id.imgContainer);
        initListner();
        // initValue must run before submitAssignment, because the submit URL reads item.getId();
        // the id is reset between them so that only this request's answer can set it.
        initValue();
        classworkSubmissionId = -1;
        submitAssignment();
    }


    private void initListner() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same result handling as onBackPressed, so both ways out report accepted uploads.
                if (dataChange) {
                    Intent intent = new Intent();
                    setResult(Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE, intent);
                }
                finish();
            }
        });

        attachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On API 23 and up, a tap without storage permission only asks for it, and the
                // dialog does not open on that tap.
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
            public void onClick(View view) {
                updateSumissionRow(filepathList, "", "");
            }
        });
    }

    private void initValue() {
        // Language value "2" and "1" each pick a fixed title; any other value, including the
        // default "0", shows the English title.
        if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
            toolbarText.setText("শ্রেণীর কার্য্য দাখিল করক ");
        } else if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
            toolbarText.setText("เพิ่ม แฮสติ้ง ");
        } else {
            toolbarText.setText("Submit ClassWork");
        }
        item = new CalanderClassWorkItem.Classworks();
        // The object made on the line above is replaced at once; the launching intent must carry a
        // CalanderClassWorkExtra parcelable, since the next line dereferences it.
        item = getIntent().getExtras().getParcelable("CalanderClassWorkExtra");
        txtDesc.setText(item.getRemarks());

        // Permission is also asked up front, so that a later tap on attach can open the dialog
        // straight away.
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
        TextView cameraText = (TextView) dialog.findViewById(R.id.txt_camera);
        TextView galleryText = (TextView) dialog.findViewById(R.id.txt_gallery);
        TextView txtFile = (TextView) dialog.findViewById(R.id.txt_file);
        View viewfile = dialog.findViewById(R.id.divider_File);
        // The file option and its divider are hidden, leaving only camera, gallery and cancel.
        txtFile.setVisibility(View.GONE);
        viewfile.setVisibility(View.GONE);
        TextView cancelText = (TextView) dialog.findViewById(R.id.txt_cancel);
        TextView txtTop = (TextView) dialog.findViewById(R.id.txtTop);

        if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
            txtTop.setText("ফাইল এটা বাচনি কৰক");
            cameraText.setText("কেমেৰা");
            galleryText.setText("গেলেৰী");
        } else if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
            txtTop.setText("เลือกไฟล์จาก");
            cameraText.setText("กล้อง");
            galleryText.setText("เฉลียง");
        } else {
            txtTop.setText("Select a File From");
            cameraText.setText("Camera");
            galleryText.setText("Gallery");
        }
        cancelText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        galleryText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Allow file:// URIs to be passed to the cropper on API 24+
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        // The method is looked up by reflection; if the lookup or call throws, the
                        // trace is printed and the cropper is still started.
                        Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                        m.invoke(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Gallery starts the cropper with code 3 and camera with code 2; onActivityResult
                // only acts on CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                CropImage.activity()
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setMultiTouchEnabled(true)
                        .setFixAspectRatio(false)
                        .start(CalendarClassworkSubmitActivity.this, 3);
            }
        });

        cameraText.setOnClickListener(new View.OnClickListener() {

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
                        .setMultiTouchEnabled(true)
                        .setFixAspectRatio(false)
                        .start(CalendarClassworkSubmitActivity.this, 2);

                // Unlike the gallery choice, the camera choice dismisses the dialog after
                // launching the cropper.
                dialog.dismiss();

            }

        });

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results other than a crop error are dropped here, before the request
        // code is looked at.
        if (RESULT_OK != resultCode && resultCode != CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
            return;
        }

        // Results for any other request code are ignored.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {

                LayoutInflater inflater = LayoutInflater.from(CalendarClassworkSubmitActivity.this);
                View child = inflater.inflate(R.layout.item_image_upload, null);
                final ImageView imgPreview = (ImageView) child.findViewById(R.id.imgPreview);
                VideoView videoView = (VideoView) child.findViewById(R.id.videoPreview);
                // The shared progressBar and retry fields are pointed at this new row, because
                // uploadAttachment reads those fields rather than taking views as arguments.
                progressBar = (ProgressBar) child.findViewById(R.id.progressImage);
                retry = (ImageButton) child.findViewById(R.id.retry);
                // Final copies keep this row's views for its retry listener after the fields move
                // on to later rows.
                final ProgressBar rowProgress = progressBar;
                final ImageButton rowRetry = retry;


                imgPreview.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.GONE);
                // The bar stays hidden until uploadAttachment shows it; if the submission id is
                // not ready, the row shows retry instead.
                progressBar.setVisibility(View.GONE);
                if (child != null) {
                    CompressImage compressImage = new CompressImage(getApplicationContext());
                    // A compressed copy of the cropped file is uploaded, while the preview below
                    // is decoded from the crop's own URI.
                    String filePath = compressImage.compressImage(result.getUri().getPath());
                    compressedImagePath = Uri.parse("file://" + filePath);
                    Log.e("Image Path", "Image Path: " + result.getUri().getPath());

                    try {
                        // If decoding fails, the row is still added and the upload still runs;
                        // only the preview stays empty.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), result.getUri());
                        imgPreview.setImageBitmap(bitmap);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    imgContainer.addView(child);
                    // The animation runs the bar's progress from 0 to 500 over 5000 ms, slowing
                    // toward the end, separate from real upload progress.
                    animation = ObjectAnimator.ofInt(progressBar, "progress", 0, 500);
                    animation.setDuration(5000); //in milliseconds
                    animation.setInterpolator(new DecelerateInterpolator());
                    animation.start();

                    // Runs while progressBar and retry still point at this row, so the upload
                    // callbacks update it.
                    uploadAttachment(compressedImagePath);
                }

                final Uri rowImage = compressedImagePath;
                imgPreview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Only paths ending in png, jpg or jpeg open a viewer; rowImage keeps
                            // the image of this row.
                            openWebView("file://" + rowImage.getPath());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                retry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Restores the shared fields to this row before the upload reads them;
                        // without this, a retry would update the newest row's views instead.
                        progressBar = rowProgress;
                        retry = rowRetry;
                        uploadAttachment(rowImage);
                    }
                });

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // The crop error is shown and no row is added.
                Toast.makeText(this, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
            }
        }
    }

    private void openWebView(String docPath) {
        // The extension test is case-insensitive and looks only at the end of the path; other
        // files are ignored silently.
        if (docPath.toLowerCase().endsWith("png") || docPath.toLowerCase().endsWith("jpg") || docPath.toLowerCase().endsWith("jpeg")) {
            Log.e("docPath", "docPath-->" + docPath);

            images = new ArrayList<>();
            // A one-image list, so the viewer starts and stays at position 0.
            images.add(new CustomImage(docPath, "1"));

            overlayView = new ImageOverlayView(this);

            imagrBuliderDilog = new ImageViewer.Builder<>(this, images)
                    .setFormatter(getCustomFormatter())
                    .setStartPosition(0)
                    .setImageChangeListener(getImageChangeListener())
                    .setOverlayView(overlayView)
                    .show();
            // The overlay gets the viewer returned by show(), so it can act on the open dialog.
            overlayView.setImageDilogListner(imagrBuliderDilog);
        }
    }

    /**
     * Reads the progressBar and retry fields on entry; callers must point them at the target row
     * first.
     */
    private void uploadAttachment(Uri imgUri) {
        Log.e("uploadAttachment", "uploadAttachment: " + imgUri.getPath());
        final ProgressBar rowProgress = progressBar;
        final ImageButton rowRetry = retry;
        // With no submission id yet, no request is sent; the row shows retry so the user can
        // resend once the submit answer has come.
        if (classworkSubmissionId == -1) {
            rowProgress.setVisibility(View.GONE);
            rowRetry.setVisibility(View.VISIBLE);
            Toast.makeText(this, "Submission not ready, please try again", Toast.LENGTH_LONG).show();
            return;
        }
        rowRetry.setVisibility(View.GONE);
        rowProgress.setVisibility(View.VISIBLE);
        // The image at imgUri is sent as a multipart part.
        MultipartBody.Part body = RetrofitUtil.getImageMultipart(this, imgUri);

        // The submission id from AddClassworkSubmit ties the file to that submission.
        String url = "https://api.example/api/AddClassworkAttachment?submissionid=" + classworkSubmissionId;
        Call<Attachment> call = RetrofitClient.getAPIInterface().submitAssignmentAttachment(body, url);
        // Replaces the previous request, so retry() only reaches the newest one; clear() cancels all.
        request = new RetrofitRequest<>(call, new ResponseListener<Attachment>() {
            @Override
            public void onResponse(Attachment response, Headers headers) {

                Log.d("status", "---> " + response);
                rowProgress.setVisibility(View.GONE);
                // ResponseVal 0 is a refusal and shows retry; any other value counts as accepted.
                if (response.ResponseVal == 0) {
                    rowRetry.setVisibility(View.VISIBLE);
                } else {
                    dataChange = true;
                }
            }

            @Override
            public void onError(String message) {
                Log.e("status", "---> " + message);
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

    private void updateSumissionRow(List<Uri> filepaths, String desc, String classworkId) {
    }

    /**
     * The viewer loads each image from the string returned by CustomImage.getUrl().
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
     * Copies the shown image's url and description into the overlay; it indexes the current images
     * list.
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
     * Creates the submission record that every attachment upload needs; its id arrives only in the
     * callback.
     */
    private void submitAssignment() {
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

        // schoolid defaults to "1", classid and studentid default to empty, description is always
        // empty, and sub_date is today as two-digit day, two-digit month and four-digit year
        // joined by hyphens.
        String urlParameters = "schoolid=" + EasyPreference.with(this, "schoolzone").getString("school_id", "1") + "&classid=" + pref.getString("ClassID", "") + "&classworkid=" + item.getId() + "&studentid=" + pref.getString("StudentID", "") + "&description=&sub_date=" + dateFormat.format(calendar.getTime());
        String urlSubmitAssignment = "https://api.example/api/AddClassworkSubmit?" + urlParameters;
        Log.e("SubmitClassworkURL", "SubmitClassworkURL ---> " + urlSubmitAssignment);
        Call<AssignmentSubmitResponse> call = RetrofitClient.getAPIInterface().submitAssignment(urlSubmitAssignment);
        request = new RetrofitRequest<>(call, new ResponseListener<AssignmentSubmitResponse>() {
            @Override
            public void onResponse(AssignmentSubmitResponse response, Headers headers) {
                // Any other ResponseVal, and errors or failures, leave the id at -1.
                if (response.ResponseVal == 1) {
                    // Uploads started before this point have shown retry; pressing it now sends
                    // them under this id.
                    classworkSubmissionId = response.SubmissionID;
                } else {
                    Toast.makeText(CalendarClassworkSubmitActivity.this, "Could not create the submission", Toast.LENGTH_LONG).show();
                }
                Log.e("status", "AssignmentSubmitResponse: " + classworkSubmissionId);
            }

            @Override
            public void onError(String message) {
                Log.e("status", "AssignmentSubmitResponse " + message);
                Toast.makeText(CalendarClassworkSubmitActivity.this, "Could not create the submission", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(Throwable t) {
                Toast.makeText(CalendarClassworkSubmitActivity.this, "Could not create the submission", Toast.LENGTH_LONG).show();
            }
        });
        requests.add(request);
        request.enqueue();
    }


    /**
     * Re-sends only the latest request, which may be the submit request or the newest upload.
     */
    public void retry() {
        if (request != null) {
            request.retry();
        }
    }

    /**
     * Cancels each stored request; the list itself is not emptied.
     */
    public void clear() {
        for (Request r : requests) {
            r.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request, so their callbacks do not touch views after the screen is gone.
        clear();
    }

    public void askForStoragePermission() {
        // When a rationale should be shown, the app settings screen opens instead of the
        // permission prompt; otherwise the system prompt opens with request code 656.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Util.openAppSettingScreen(this);
        } else {
            // No explanation needed, we can request the permission.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 656);
        }
    }

    public boolean isStoragePermissionGranted() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Sets the result before the back press finishes the activity, so a caller sees
     * INTENT_DATA_CHANGE after any accepted upload.
     */
    @Override
    public void onBackPressed() {
        if (dataChange) {
            Intent intent = new Intent();
            setResult(Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE, intent);
        }
        super.onBackPressed();

    }
}
