/*
 * Activity where a student reads a homework item's description, sees earlier replies in a list,
 * posts a text remark and uploads attachments: a PDF document, a cropped and compressed image, or
 * a captured video. onCreate binds the views, wires the listeners, reads the homework from the
 * intent extras and then fetches the replies. Attachments come back through onActivityResult,
 * which adds a preview row to imgContainer and passes the file to uploadAttachment. addRemark
 * posts the text and, on success, clears the rows and reloads the replies. State shared across
 * these steps includes the static homeworkSubmissionId and parent, set from outside through the
 * setters, and the row fields progressBar, tvQuery and retry, which must point at the intended row
 * before uploadAttachment runs.
 */
package com.lanvaria.schoolzoneint;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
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
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Adapter.HomeworkRemarkAdapterStudent;
import com.lanvaria.schoolzoneint.Bean.Attachment;
import com.lanvaria.schoolzoneint.Bean.CalanderHomeWorkItem;
import com.lanvaria.schoolzoneint.Bean.HomeworkRemarkItem;
import com.lanvaria.schoolzoneint.Bean.HomeworkSubmitResponse;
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
import com.lanvaria.schoolzoneint.asynchronous.VideoCompressAsyncTask;
import com.lanvaria.schoolzoneint.callbacks.Request;
import com.lanvaria.schoolzoneint.callbacks.ResponseListener;
import com.nineoldandroids.animation.ObjectAnimator;
import com.stfalcon.frescoimageviewer.ImageViewer;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Headers;
import okhttp3.MultipartBody;

import retrofit2.Call;

public class CalendarHomeworkRemarksActivity extends AppCompatActivity
{

    private ImageButton click, attachment;
    /**
     * tvQuery holds the query label of the attachment row most recently added or retried; the
     * other three are fixed views bound once in onCreate.
     */
    private TextView toolbarText, txtDesc, tvQuery, tvLock;
    private EditText txtRemark;
    private RecyclerView recyclerView;
    private HomeworkRemarkAdapterStudent adapter;
    private Request request;
    /**
     * Every upload and remark request is added here so clear can cancel all of them. Entries are
     * never removed, so the list grows for the life of the activity.
     */
    private List<Request> requests = new ArrayList<>();
    private LoadingView load;
    private Context context;
    /**
     * Set in onCreate and cleared in onDestroy only while it still refers to this instance.
     * getParentActivity hands it to code outside the activity.
     */
    private static CalendarHomeworkRemarksActivity parent;
    /**
     * Static, so it outlives a single instance. It keeps whatever setHomeworkSubmissionId stored
     * until a remark response resets it to null. Both null and "" end up as an empty submissionid
     * parameter in the upload and remark queries.
     */
    private static String homeworkSubmissionId;
    private CalanderHomeWorkItem.Homeworks item;
    private ImageView imgBack;
    /**
     * Points at the progress bar of the newest attachment row, or of the row whose retry was
     * pressed last; uploadAttachment reads it when it starts.
     */
    ProgressBar progressBar;

    public final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 1;
    String CAMERA_PERMISSION = Manifest.permission.CAMERA;
    String READ_EXTERNAL_STORAGE_PERMISSION = Manifest.permission.READ_EXTERNAL_STORAGE;
    String WRITE_EXTERNAL_STORAGE_PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private boolean dataChange = false;
    /**
     * The value 1 is also the document picker's request code in onActivityResult, the permission
     * request code handled in onRequestPermissionsResult, and the image media type in
     * getOutputMediaFile.
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 1;
    private static final int CAMERA_CAPTURE_VIDEO_REQUEST_CODE = 2;
    private Uri fileUri; // file url to store image/video
    /**
     * Equal to CAMERA_CAPTURE_VIDEO_REQUEST_CODE, so getOutputMediaFile builds a VID_ .mp4 name
     * when given this value.
     */
    public static final int MEDIA_TYPE_VIDEO = 2;
    private SharedPreferences pref = null;
    private LinearLayout imgContainer;
    /**
     * Retry button of the newest or most recently retried row; uploadAttachment hides it at start
     * and copies it for its callbacks.
     */
    private ImageButton retry;
    /**
     * Static path of the latest compressed crop. It is replaced on each crop result.
     */
    private static Uri compressedImagePath;
    /**
     * A single MediaController is created lazily and shared by every video preview row. It stays
     * anchored to the first video preview it was created for.
     */
    MediaController mediaControls;
    /**
     * Holds only the most recently started progress animation; earlier ones keep running
     * unreferenced.
     */
    ObjectAnimator animation;

    /**
     * Only the value 1 changes the screen, through setLockStatus.
     */
    private Integer isLock = 0;
    /**
     * English defaults. initValue replaces both for language settings "1" and "2"; the English
     * branch there sets only descError, so uploadError keeps this text.
     */
    private String uploadError = "Error Uploading Attachment!";
    private String descError = "Please Enter Description";

    /**
     * Single-item list that openWebView builds for the image viewer; the page-change listener
     * reads it by position.
     */
    private List<CustomImage> images;
    private ImageViewer imageBuliderDilog;
    private ImageOverlayView overlayView;

    private View parentLayout;

    public static CalendarHomeworkRemarksActivity getParentActivity()
    {
        return parent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Published before anything else, so getParentActivity returns this instance as soon as
        // creation begins.
        parent = this;
        setContentView(R.layout.activity_calander_home_work_remarks);
        parentLayout = findViewById(R.id.svContainer);
        Util.setSelectedLang(CalendarHomeworkRemarksActivity.this);
        // This preferences file supplies the ClassID and StudentID values used in every query
        // string, with "" when a key is absent.
        pref = getApplicationContext().getSharedPreferences("zone.project.com.schoolzoneind.DB", MODE_PRIVATE);
        Util.hideKeyboardFromClass(CalendarHomeworkRemarksActivity.this);
        tvLock = (TextView) findViewById(R.id.tvLock);
        txtDesc = (TextView) findViewById(R.id.txt_desc);
        txtRemark = (EditText) findViewById(R.id.txtRemark);
        click = (ImageButton) findViewById(R.id.click);
        attachment = (ImageButton) findViewById(R.id.attach);
        imgBack = (ImageView) findViewById(R.id.img_back);
        toolbarText = (TextView) findViewById(R.id.toolbarText);
        imgContainer = findViewById(R.id.imgContainer);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Both callbacks are empty, so taps and long presses detected on reply rows have no
        // effect.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(CalendarHomeworkRemarksActivity.this, recyclerView, new ClickListener()
        {
            @Override
            public void onClick(View view, int position)
            {
            }

            @Override
            public void onLongClick(View view, int position)
            {
            }
        }));
        // Listeners are wired only after all views are bound above. initValue must run before
        // getRemarks, because getRemarks reads item.getId() and relies on the adapter created
        // there.
        initListner();
        initValue();
        getRemarks();
    }

    /**
     * Instance method that writes the static field, so the id also applies to any later instance
     * until a remark response clears it.
     */
    public void setHomeworkSubmissionId(String homeworkSubmissionId)
    {
        CalendarHomeworkRemarksActivity.homeworkSubmissionId = homeworkSubmissionId;
    }

    /**
     * Only 1 hides the remark box and both buttons and shows the lock text. Other values leave
     * visibility unchanged and do not re-show hidden controls. A null argument throws when unboxed
     * for the comparison.
     */
    public void setLockStatus(Integer isLock)
    {
        this.isLock = isLock;
        Log.e("isLocked", "isLocked: " + isLock);
        if (isLock == 1)
        {
            txtRemark.setVisibility(View.GONE);
            click.setVisibility(View.GONE);
            attachment.setVisibility(View.GONE);
            attachment.setColorFilter(ContextCompat.getColor(this, R.color.iron));
            click.setColorFilter(ContextCompat.getColor(this, R.color.iron));
            tvLock.setVisibility(View.VISIBLE);
        }
    }

    private void initListner()
    {

        imgBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // A result is set only after a successful remark (dataChange). Otherwise the
                // caller sees the default result, which lets it decide whether to reload.
                // onBackPressed follows the same rule.
                if (dataChange)
                {
                    Intent return_intent = new Intent();
                    setResult(Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE, return_intent);
                }

                finish();
            }
        });

        attachment.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Runtime permissions exist only from Android M, so older versions open the picker
                // dialog directly. On M and later the dialog opens only once read-storage access
                // is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    if (isStoragePermissionGranted())
                        openDilog();
                    else
                        askForStoragePermission();
                } else
                    openDilog();
            }
        });

        click.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The clicked button is passed on so addRemark can anchor its Snackbar to it.
                addRemark(view);
            }
        });
    }

    private void initValue()
    {

        // The stored language "2" and "1" each pick a localized string set. Any other value,
        // including the default "0", falls through to the English texts.
        if (EasyPreference.with(CalendarHomeworkRemarksActivity.this, "schoolzone").getString("language", "0").equalsIgnoreCase("2"))
        {
            toolbarText.setText("\u09a6\u09be\u0996\u09bf\u09b2 \u0995\u09f0\u0995 ");
            tvLock.setText("\u0986\u09b2\u09cb\u099a\u09a8\u09be \u09b8\u09ae\u09be\u09aa\u09cd\u09a4 |");
            txtRemark.setHint("\u0987\u09df\u09be\u09a4 \u09ac\u09f0\u09cd\u09a3\u09a8\u09be \u09aa\u09c2\u09f0\u09a3 \u0995\u09f0\u0995");
            uploadError = "\u09b8\u0982\u09af\u09cb\u099c\u09a8 \u09b8\u09ab\u09b2 \u09a8\u09b9'\u09b2 |";
            descError = "\u0985\u09a8\u09c1\u0997\u09cd\u09f0\u09b9 \u0995\u09f0\u09bf \u09ac\u09f0\u09cd\u09a3\u09a8\u09be \u09b8\u0982\u09af\u09cb\u099c\u09a8 \u0995\u09f0\u0995";
        } else if (EasyPreference.with(CalendarHomeworkRemarksActivity.this, "schoolzone").getString("language", "0").equalsIgnoreCase("1"))
        {
            toolbarText.setText("\u0e40\u0e2a\u0e19\u0e2d");
            tvLock.setText("\u0e01\u0e32\u0e23\u0e2a\u0e19\u0e17\u0e19\u0e32\u0e2a\u0e34\u0e49\u0e19\u0e2a\u0e38\u0e14\u0e25\u0e07");
            txtRemark.setHint("\u0e1b\u0e49\u0e2d\u0e19\u0e04\u0e33\u0e2d\u0e18\u0e34\u0e1a\u0e32\u0e22\u0e17\u0e35\u0e48\u0e19\u0e35\u0e48");
            uploadError = "\u0e44\u0e21\u0e48\u0e44\u0e14\u0e49\u0e40\u0e1e\u0e34\u0e48\u0e21\u0e44\u0e1f\u0e25\u0e4c\u0e41\u0e19\u0e1a";
            descError = "\u0e01\u0e23\u0e38\u0e13\u0e32\u0e01\u0e23\u0e2d\u0e01\u0e04\u0e33\u0e2d\u0e18\u0e34\u0e1a\u0e32\u0e22";
        } else
        {
            toolbarText.setText("Submit");
            txtRemark.setHint("Enter Description Here");
            tvLock.setText("Discussion Ended.");
            descError = "Please enter description";
        }

        item = new CalanderHomeWorkItem.Homeworks();
        // Replaces the placeholder created above. The intent must carry this parcelable; if the
        // extras are missing, getExtras() is null and this line throws, and if only the key is
        // missing, item becomes null and the next line throws.
        item = getIntent().getExtras().getParcelable("CalanderHomeWorkExtra");
        this.txtDesc.setText(item.getRemarks());

        // Prompts for read-storage access as soon as the screen opens, ahead of any attachment
        // attempt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if(!isStoragePermissionGranted())
                askForStoragePermission();
        }

        // The adapter is attached to the RecyclerView only in getRemarks, and only once at least
        // one reply arrives.
        adapter = new HomeworkRemarkAdapterStudent(CalendarHomeworkRemarksActivity.this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.getLayoutManager().setMeasurementCacheEnabled(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        // Only request code 1 is handled here. That is the code checkMultiplePermissions uses.
        // Storage prompts use 656 and go to super.
        switch (requestCode) {
            case CAMERA_CAPTURE_IMAGE_REQUEST_CODE:
                // Indexes 0..2 follow the order of the array built in checkMultiplePermissions:
                // camera, read storage, write storage. Video capture starts only when all three
                // are granted.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    fileUri = getOutputMediaFileUri(MEDIA_TYPE_VIDEO);
                    // EXTRA_VIDEO_QUALITY 0 asks the camera app for low quality. The recording
                    // goes to the file named by fileUri, which onActivityResult reads later.
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    startActivityForResult(intent, CAMERA_CAPTURE_VIDEO_REQUEST_CODE);
                }

                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * When any of the three permissions is missing, requests them and lets
     * onRequestPermissionsResult start capture on a grant. Otherwise it starts the same video
     * capture directly.
     */
    private void checkMultiplePermissions(int requestCamCaptureImageRequestCode, Context context) {
        String[] permissions = new String[]{CAMERA_PERMISSION, READ_EXTERNAL_STORAGE_PERMISSION, WRITE_EXTERNAL_STORAGE_PERMISSION};
        if (!hasPermissions(context, permissions)) {
            ActivityCompat.requestPermissions((Activity) context, permissions, requestCamCaptureImageRequestCode);
        }
        else
        {
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            fileUri = getOutputMediaFileUri(MEDIA_TYPE_VIDEO);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            startActivityForResult(intent, CAMERA_CAPTURE_VIDEO_REQUEST_CODE);
        }
    }

    /**
     * Returns true below Android M or when context or permissions is null, since no runtime check
     * applies there. Otherwise it returns false at the first permission not granted.
     */
    private boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Builds and shows a picker dialog with camera, gallery, document and cancel options. Each
     * option dismisses the dialog before launching its screen.
     */
    private void openDilog() {
        final Dialog dialog = new Dialog(CalendarHomeworkRemarksActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dilog_camera_galary);

        TextView camera = dialog.findViewById(R.id.txt_camera);
        TextView galary = dialog.findViewById(R.id.txt_gallery);
        TextView file = dialog.findViewById(R.id.txt_file);
        View divider = dialog.findViewById(R.id.divider_File);
        TextView cancel = dialog.findViewById(R.id.txt_cancel);
        TextView TxtTop = dialog.findViewById(R.id.txtTop);

        divider.setVisibility(View.VISIBLE);
        file.setVisibility(View.VISIBLE);

        // Same language selection as initValue: "2" and "1" pick localized labels, anything else
        // gets English.
        if (EasyPreference.with(CalendarHomeworkRemarksActivity.this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
            TxtTop.setText("\u09ab\u09be\u0987\u09b2 \u098f\u099f\u09be \u09ac\u09be\u099a\u09a8\u09bf \u0995\u09f0\u0995");
            camera.setText("\u0995\u09c7\u09ae\u09c7\u09f0\u09be");
            galary.setText("\u0997\u09c7\u09b2\u09c7\u09f0\u09c0");
            file.setText("\u09a8\u09a5\u09bf\u09aa\u09a4\u09cd\u09b0");
        } else if (EasyPreference.with(CalendarHomeworkRemarksActivity.this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
            TxtTop.setText("\u0e40\u0e25\u0e37\u0e2d\u0e01\u0e44\u0e1f\u0e25\u0e4c\u0e08\u0e32\u0e01");
            camera.setText("\u0e01\u0e25\u0e49\u0e2d\u0e07");
            galary.setText("\u0e40\u0e09\u0e25\u0e35\u0e22\u0e07");
            file.setText("\u0e40\u0e2d\u0e01\u0e2a\u0e32\u0e23");
        } else {
            TxtTop.setText("Select a File From");
            camera.setText("Camera");
            galary.setText("Gallery");
            file.setText("Document");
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
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                        m.invoke(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Opens the crop library's screen with guidelines shown, multi-touch on and a free
                // aspect ratio. The camera option builds the same screen and differs only in the
                // number passed to start.
                CropImage.activity().setGuidelines(CropImageView.Guidelines.ON)
                        .setMultiTouchEnabled(true)
                        .setFixAspectRatio(false)
                        .start(CalendarHomeworkRemarksActivity.this, 3);
            }
        });
        camera.setOnClickListener(new View.OnClickListener() {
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
                CropImage.activity().setGuidelines(CropImageView.Guidelines.ON)
                        .setMultiTouchEnabled(true)
                        .setFixAspectRatio(false)
                            .start(CalendarHomeworkRemarksActivity.this, 2);

            }
        });

        file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Generic picker restricted to PDFs and to content that can be opened as a stream.
                Intent target = new Intent(Intent.ACTION_GET_CONTENT);
                target.setType("application/pdf");
                target.addCategory(Intent.CATEGORY_OPENABLE);

                // A device file-manager action named by this string. It is offered only if some
                // app resolves it.
                Intent intent = new Intent("com.sec.android.app.myfiles.PICK_DATA");
                intent.putExtra("CONTENT_TYPE", "application/pdf");
                intent.addCategory(Intent.CATEGORY_DEFAULT);

                Intent chooserIntent;
                // When the file-manager action resolves, the chooser leads with it and lists the
                // generic picker as an extra initial choice. Otherwise the chooser holds only the
                // generic picker.
                if (getPackageManager().resolveActivity(intent, 0) != null) {
                    chooserIntent = Intent.createChooser(intent, "Open file");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{target});
                } else {
                    chooserIntent = Intent.createChooser(target, "Open file");
                }

                try {
                    // Request code 1 routes the pick to the document branch of onActivityResult.
                    // The catch turns a device with no picker into a toast instead of a crash.
                    startActivityForResult(chooserIntent, 1);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getApplicationContext(), "No suitable File Manager was found.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        if (!dialog.isShowing())
            dialog.show();
    }

    /**
     * Uri.fromFile throws on null, so a null from getOutputMediaFile (missing Downloads folder or
     * unknown type) fails here.
     */
    public Uri getOutputMediaFileUri(int type) {
        return Uri.fromFile(getOutputMediaFile(type));
    }

    private static File getOutputMediaFile(int type) {
        // Sets the process-wide default locale to English, so the timestamp below and any later
        // default-locale formatting in the app use ASCII digits.
        java.util.Locale.setDefault(Locale.ENGLISH);
        File mediaStorageDir = null;
        // Files go straight into the public Downloads folder, which is created if it does not
        // exist. The method returns null when that creation fails.
        String folder_main = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
        mediaStorageDir = new File(folder_main);
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("",
                        "Oops! Failed create "
                                + "VideoUploads");
                return null;
            }
        }
        @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", java.util.Locale.getDefault()).format(new Date());
        File mediaFile = null;
        // Type 1 gives IMG_<yyyyMMdd_HHmmss>.jpg and type 2 gives VID_<yyyyMMdd_HHmmss>.mp4. Any
        // other type returns null. Two calls within the same second produce the same name.
        if (type == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
        } else if (type == CAMERA_CAPTURE_VIDEO_REQUEST_CODE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "VID_" + timeStamp + ".mp4");
        } else {
            return null;
        }
        return mediaFile;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Every non-OK result other than the crop's is dropped here, including a cancelled picker
        // or camera.
        if (RESULT_OK != resultCode && requestCode != CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            return;
        }

        if (requestCode == 1 && resultCode == RESULT_OK) {
            final Uri selectedFileURI = data.getData();
            final View v = LayoutInflater.from(CalendarHomeworkRemarksActivity.this).inflate(R.layout.item_image_upload, null);
            ImageView imgPreview = v.findViewById(R.id.imgPreview);
            VideoView videoPreview = v.findViewById(R.id.videoPreview);
            // progressBar, tvQuery and retry are overwritten by every new attachment row. A retry
            // points them back at its own row first, and each upload's callbacks keep the row it
            // started with.
            progressBar = v.findViewById(R.id.progressImage);
            tvQuery = v.findViewById(R.id.tvQuery);
            RelativeLayout layoutAttachment = v.findViewById(R.id.layoutAttachment);
            TextView txtView = v.findViewById(R.id.txtView);
            retry = v.findViewById(R.id.retry);
            // Final copies tie this row's preview, retry and upload callbacks to its own views,
            // whatever the shared fields point at later.
            final ProgressBar rowProgressBar = progressBar;
            final TextView rowQuery = tvQuery;
            final ImageButton rowRetry = retry;
            imgPreview.setVisibility(View.GONE);
            videoPreview.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            tvQuery.setVisibility(View.GONE);
            layoutAttachment.setVisibility(View.VISIBLE);
            if (EasyPreference.with(CalendarHomeworkRemarksActivity.this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
                txtView.setText("\u09b8\u0982\u09af\u09cb\u099c\u09a8 \u09a6\u09c3\u09b7\u09cd\u099f\u09bf\u09aa\u09be\u09a4 \u0995\u09f0\u0995");
            } else if (EasyPreference.with(CalendarHomeworkRemarksActivity.this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
                txtView.setText("\u0e14\u0e39 \u0e04\u0e27\u0e32\u0e21\u0e1c\u0e39\u0e01\u0e1e\u0e31\u0e19");
            } else {
                txtView.setText("View Attachment");
            }

            txtView.setPaintFlags(txtView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);


            if ((v) != null) {
                Log.e("Doc Path", "Doc Path: " + selectedFileURI.getLastPathSegment());
                txtView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        if (selectedFileURI.toString().startsWith("content://")) {
                            intent.setData(selectedFileURI);
                        } else {
                            File path = new File(selectedFileURI.getPath());
                            Log.e("Doc Path", "Doc Path: " + path.getAbsolutePath());
                            intent.setData(FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", path));
                        }
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Grants the viewing app temporary read access to the Uri, which a
                        // FileProvider or content Uri needs.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        CalendarHomeworkRemarksActivity.this.startActivity(intent);
                    }
                });

                retry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Points the shared fields back at this row before re-uploading, because
                        // uploadAttachment reads them rather than taking the row as a parameter.
                        progressBar = rowProgressBar;
                        tvQuery = rowQuery;
                        retry = rowRetry;
                        uploadAttachment(selectedFileURI);
                    }
                });

                imgContainer.addView(v);

                // Animates the new row's bar from 0 to 500 over five seconds with deceleration.
                // This is a visual cue only and is unrelated to actual upload progress.
                animation = ObjectAnimator.ofInt (progressBar, "progress", 0, 500);
                animation.setDuration (5000); //in milliseconds
                animation.setInterpolator (new DecelerateInterpolator());
                animation.start ();

                // Uploads the picked Uri itself, with no copying or compression.
                uploadAttachment(selectedFileURI);
            }
        }

        // if the result is capturing video
        if (requestCode == CAMERA_CAPTURE_VIDEO_REQUEST_CODE && resultCode == RESULT_OK) {
            // fileUri must still hold the path chosen when capture started; the camera app wrote
            // the recording there.
            Log.e("VideoURL", "Video URL: " + fileUri.getPath());
            View v = LayoutInflater.from(CalendarHomeworkRemarksActivity.this).inflate(R.layout.item_image_upload, null);
            ImageView imgPreview = v.findViewById(R.id.imgPreview);
            VideoView videoPreview = v.findViewById(R.id.videoPreview);
            progressBar = v.findViewById(R.id.progressImage);
            tvQuery = v.findViewById(R.id.tvQuery);
            retry = v.findViewById(R.id.retry);
            imgPreview.setVisibility(View.GONE);
            videoPreview.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            tvQuery.setVisibility(View.GONE);

            if ((v) != null) {
                // The first video row creates the shared controller and anchors it. Later rows
                // reuse it, so it stays anchored to the first preview.
                if(mediaControls == null){
                    mediaControls = new MediaController(CalendarHomeworkRemarksActivity.this);
                    //set the media controller buttons
                    mediaControls.setAnchorView(videoPreview);
                }

                videoPreview.setMediaController(mediaControls);
                // compressVideo starts a background compression into a new Downloads file. Its
                // returned path is only logged here, while the preview plays the uncompressed
                // recording.
                Log.e("compressedVideoFile", "compressedVideoFile: " + compressVideo(fileUri.getPath()));
                videoPreview.setVideoPath(fileUri.getPath());
                videoPreview.start();

                imgContainer.addView(v);

                animation = ObjectAnimator.ofInt (progressBar, "progress", 0, 500);
                animation.setDuration (5000); //in milliseconds
                animation.setInterpolator (new DecelerateInterpolator());
                animation.start ();

                Intent intent = new Intent(CalendarHomeworkRemarksActivity.this, ActivityPlayVideo.class);
                intent.putExtra("videoPath", fileUri.getPath());
            }

            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        // This branch runs for failed crops too, because the early return at the top exempts the
        // crop request code.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE)
        {
            // Parses the crop library's result from the returned intent. It gives the cropped
            // image Uri on success and the error otherwise.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);

            if (resultCode == RESULT_OK)
            {
                View v = LayoutInflater.from(CalendarHomeworkRemarksActivity.this).inflate(R.layout.item_image_upload, null);
                ImageView imgPreview = v.findViewById(R.id.imgPreview);
                VideoView videoPreview = v.findViewById(R.id.videoPreview);
                progressBar = v.findViewById(R.id.progressImage);
                tvQuery = v.findViewById(R.id.tvQuery);
                retry = v.findViewById(R.id.retry);
                final ProgressBar rowProgressBar = progressBar;
                final TextView rowQuery = tvQuery;
                final ImageButton rowRetry = retry;
                imgPreview.setVisibility(View.VISIBLE);
                videoPreview.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                tvQuery.setVisibility(View.GONE);

                if ((v) != null)
                {
                    CompressImage compressImage = new CompressImage(getApplicationContext());
                    // CompressImage writes a compressed copy and returns its path. That copy is
                    // what gets uploaded, while the preview below shows the cropped original.
                    String filePath = compressImage.compressImage(result.getUri().getPath());
                    // compressedImagePath is static and replaced by every crop. The preview click
                    // and retry handlers below keep a copy taken for this row.
                    compressedImagePath = Uri.parse("file://"+filePath);
                    Log.e("Image Path", "Image Path: " + result.getUri().getPath());
                    Bitmap bitmap = null;
                    try {
                        // If reading the bitmap fails, the row keeps an empty preview but is still
                        // added and uploaded.
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), result.getUri());
                        imgPreview.setImageBitmap(bitmap);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    imgContainer.addView(v);

                    animation = ObjectAnimator.ofInt (progressBar, "progress", 0, 500);
                    animation.setDuration (5000); //in milliseconds
                    animation.setInterpolator (new DecelerateInterpolator());
                    animation.start ();

                    uploadAttachment(compressedImagePath);
                }

                // Per-row copy of the static path, so tapping or retrying an older row uses its
                // own image rather than the latest crop.
                final Uri rowImagePath = compressedImagePath;
                imgPreview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // openWebView shows the image only because this path ends in .jpg,
                            // .jpeg or .png; other extensions do nothing there.
                            openWebView("file://"+rowImagePath.getPath());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                retry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        progressBar = rowProgressBar;
                        tvQuery = rowQuery;
                        retry = rowRetry;
                        uploadAttachment(rowImagePath);
                    }
                });

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // Reports the library's error text; no row is added and nothing is uploaded.
                Toast.makeText(this, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Returns null when the input file does not exist. Otherwise it returns the target path at
     * once while VideoCompressAsyncTask runs in the background, so the file at that path may not
     * exist yet when the method returns.
     */
    private String compressVideo(String inputFilePath)
    {
        File file = new File(inputFilePath);

        //video file does not exist
        if (!file.exists())
        {
            Log.d("VideoCompressionTask", "doInBackground video file to compress does not exist");

            return null;
        }

        @SuppressLint("SimpleDateFormat")
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", java.util.Locale.getDefault()).format(new Date());
        // Target name is VID_Compressed_<yyyyMMdd_HHmmss>.mp4 in Downloads; the timestamp uses the
        // default locale that getOutputMediaFile set to English.
        String newPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + File.separator + "VID_Compressed_" + timeStamp + ".mp4";
        new VideoCompressAsyncTask(CalendarHomeworkRemarksActivity.this).execute(inputFilePath, newPath);

        return newPath;
    }

    private void openWebView(String docPath) {

        // The suffix test is case-insensitive, so "photo.JPG" matches. Paths with any other ending
        // are ignored silently.
        if (docPath.toLowerCase().endsWith("png") || docPath.toLowerCase().endsWith("jpg") || docPath.toLowerCase().endsWith("jpeg"))
        {
            Log.e("docPath", "docPath-->" + docPath);

            // The viewer is given a one-image list, so it opens at position 0 with no paging.
            images = new ArrayList<>();
            images.add(new CustomImage(docPath, "1"));

            // Fresco hierarchy that shows a progress drawable while loading and the error drawable
            // if the image cannot be decoded.
            GenericDraweeHierarchyBuilder builder = GenericDraweeHierarchyBuilder
                    .newInstance(getApplicationContext().getResources()).
                            setFailureImage(R.drawable.error);
            builder.setProgressBarImage(new ProgressBarDrawable());

            overlayView = new ImageOverlayView(CalendarHomeworkRemarksActivity.this);

            imageBuliderDilog = new ImageViewer.Builder<>(CalendarHomeworkRemarksActivity.this, images)
                    .setFormatter(getCustomFormatter())
                    .setImageChangeListener(getImageChangeListener())
                    .setOverlayView(overlayView)

                    .setCustomDraweeHierarchyBuilder(builder)
                    .setStartPosition(0)
                    .show();
            // The overlay receives the shown viewer so its own controls can act on it.
            overlayView.setImageDilogListner(imageBuliderDilog);
        }
    }

    /**
     * The viewer's text for an image is its path or URL as stored in the CustomImage.
     */
    private ImageViewer.Formatter<CustomImage> getCustomFormatter() {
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
                // Looks up the image by the viewer's position in the list openWebView built. With
                // one image, only position 0 arrives.
                CustomImage image = images.get(position);
                overlayView.setShareText(image.getUrl());
                overlayView.setDescription(image.getDescription());
            }
        };
    }

    // Encodes a query parameter value so that characters like '&' or '#' in user text stay inside the value
    private static String encodeQueryValue(String value)
    {
        try {
            // Example: "Done & dusted" becomes "Done+%26+dusted"; URLEncoder turns spaces into
            // '+'. UTF-8 is a charset every Java platform must support, so the fallback is not
            // expected to run.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Precondition: progressBar, tvQuery and retry must already point at the row for this file, or
     * the lines below throw on null. The text currently in the remark box is sent with the
     * attachment as its description.
     */
    public void uploadAttachment(Uri imageData)
    {
        Log.e("uploadAttachment", "uploadAttachment: " + imageData.getPath());
        // Captured now so that the callbacks update this row even if a newer row replaces the
        // shared fields before the response arrives.
        final ProgressBar rowProgressBar = progressBar;
        final ImageButton rowRetry = retry;
        retry.setVisibility(View.GONE);
        tvQuery.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        //Getting current and required date
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);

        // The school id defaults to "1" when none is stored. ClassID and StudentID below default
        // to "".
        String schoolId = EasyPreference.with(this, "schoolzone").getString("school_id", "1");

        // RetrofitUtil turns the Uri into the multipart file part sent alongside the query string.
        MultipartBody.Part imageMultipart = RetrofitUtil.getImageMultipart(this, imageData);
        String attachmentUrl = "";

        // Stores "" so later calls skip this branch. Either branch produces an empty submissionid
        // when the id is null or "". Example: school 1, class 5, homework 42, student 7 and text
        // "a b" give
        // submissionid=&schoolid=1&classid=5&homeworkid=42&studentid=7&description=a+b&sub_date=...
        // .
        if (homeworkSubmissionId == null)
        {
            homeworkSubmissionId = "";
            attachmentUrl =
                    "submissionid=" +
                            "&schoolid=" + schoolId +
                            "&classid=" + pref.getString("ClassID", "") +
                            "&homeworkid=" + item.getId() +
                            "&studentid=" + pref.getString("StudentID", "") +
                            "&description=" + encodeQueryValue(txtRemark.getText().toString()) +
                            "&sub_date="+dateFormat.format(cal.getTime());
        }
        else
        {
            attachmentUrl =
                    "submissionid=" + homeworkSubmissionId +
                            "&schoolid=" + schoolId +
                            "&classid=" + pref.getString("ClassID", "") +
                            "&homeworkid=" + item.getId() +
                            "&studentid=" + pref.getString("StudentID", "") +
                            "&description=" + encodeQueryValue(txtRemark.getText().toString()) +
                            "&sub_date="+dateFormat.format(cal.getTime());
        }

        attachmentUrl = "https://api.homework-hub.example/api/AddHomeworkAttachment?" + attachmentUrl;

        // The full URL, query included, is passed to the API method with the file part.
        Call<Attachment> call = RetrofitClient.getAPIInterface().submitHomeworkAttachment(imageMultipart, attachmentUrl);
        Log.e("AddHomeworkAttachment", "AddHomeworkAttachment: " + attachmentUrl);
        request = new RetrofitRequest<>(call, new ResponseListener<Attachment>() {
            @Override
            public void onResponse(@NotNull Attachment response, @NotNull Headers headers) {
                Log.d("status", "---> "+response);

                rowProgressBar.setVisibility(View.GONE);
                // A ResponseVal of 0 counts as a rejected upload and shows the row's retry button.
                // Any other value only hides the progress bar.
                if(response.ResponseVal == 0)
                {
                    rowRetry.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(@Nullable String message) {
                Log.e("status", "---> "+message);
                // uploadError holds the localized or default text chosen in initValue.
                Toast.makeText(CalendarHomeworkRemarksActivity.this, uploadError, Toast.LENGTH_LONG).show();
                rowProgressBar.setVisibility(View.GONE);
                rowRetry.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(@NotNull Throwable throwable) {
                // A transport failure hides the progress and offers retry, with no toast, unlike
                // onError.
                rowProgressBar.setVisibility(View.GONE);
                rowRetry.setVisibility(View.VISIBLE);
            }
        });
        // Kept in the list for clear. The request field is also overwritten, so retry() repeats
        // only this latest request.
        requests.add(request);
        request.enqueue();
    }

    private void addRemark(View v)
    {
        // From here on the id is non-null, which makes the check further down always fall to its
        // else branch.
        if (homeworkSubmissionId == null)
            homeworkSubmissionId = "";

        String addRemark = "";
        // Only a completely empty box is rejected; whitespace-only text passes and is sent.
        if (txtRemark.getText().toString().equalsIgnoreCase(""))
        {
            if (EasyPreference.with(CalendarHomeworkRemarksActivity.this, "schoolzone").getString("language", "0").equalsIgnoreCase("2"))
            {
                Snackbar.make(v, "\u0985\u09a8\u09c1\u0997\u09cd\u09f0\u09b9 \u0995\u09f0\u09bf \u09b8\u09ac\u09bf\u09b6\u09c7\u09b7 \u09aa\u09c2\u09f0\u09a3 \u0995\u09f0\u0995", Snackbar.LENGTH_LONG).setAction("Action", null).show();
            } else if (EasyPreference.with(CalendarHomeworkRemarksActivity.this, "schoolzone").getString("language", "0").equalsIgnoreCase("1"))
            {
                Snackbar.make(v, "\u0e01\u0e23\u0e38\u0e13\u0e32\u0e01\u0e23\u0e2d\u0e01\u0e04\u0e33\u0e2d\u0e18\u0e34\u0e1a\u0e32\u0e22", Snackbar.LENGTH_LONG).setAction("Action", null).show();
            } else if (EasyPreference.with(CalendarHomeworkRemarksActivity.this, "schoolzone").getString("language", "0").equalsIgnoreCase("0"))
            {
                Snackbar.make(v, "Please Enter the description", Snackbar.LENGTH_LONG).setAction("Action", null).show();
            }
        } else
        {

            //Getting current and required date
            Calendar cal = Calendar.getInstance(Locale.ENGLISH);
            DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);

            String schoolId = EasyPreference.with(this, "schoolzone").getString("school_id", "1");

            if (homeworkSubmissionId == null)
            {
                homeworkSubmissionId = "";
                // Same fields as the attachment query but with submissionid last. Example: school
                // 1, class 5, homework 42, student 7 and text "ok" give
                // schoolid=1&classid=5&homeworkid=42&studentid=7&description=ok&sub_date=...&submissionid=.
                addRemark =
                        "schoolid=" + schoolId +
                                "&classid=" + pref.getString("ClassID", "") +
                                "&homeworkid=" + item.getId() +
                                "&studentid=" + pref.getString("StudentID", "") +
                                "&description=" + encodeQueryValue(txtRemark.getText().toString()) +
                                "&sub_date=" + dateFormat.format(cal.getTime()) +
                                "&submissionid=";
            } else
            {
                addRemark =
                        "schoolid=" + schoolId +
                                "&classid=" + pref.getString("ClassID", "") +
                                "&homeworkid=" + item.getId() +
                                "&studentid=" + pref.getString("StudentID", "") +
                                "&description=" + encodeQueryValue(txtRemark.getText().toString()) +
                                "&sub_date=" + dateFormat.format(cal.getTime()) +
                                "&submissionid=" + homeworkSubmissionId;
            }

            String addRemarkUrl = "https://api.homework-hub.example/api/AddHomeworkSubmit?" + addRemark;

            Log.e("AddHomeworkSubmit", "AddHomeworkSubmit: " + addRemarkUrl);

            Call<HomeworkSubmitResponse> call = RetrofitClient.getAPIInterface().addHomeworkRemark(addRemarkUrl);

            request = new RetrofitRequest<HomeworkSubmitResponse>(call, new ResponseListener<HomeworkSubmitResponse>()
            {
                @Override
                public void onResponse(@NotNull HomeworkSubmitResponse response, @NotNull Headers headers)
                {
                    // Cleared on every response before ResponseVal is checked, so the next post
                    // sends an empty submissionid unless setHomeworkSubmissionId is called again.
                    CalendarHomeworkRemarksActivity.homeworkSubmissionId = null;
                    Log.e("ResponseVal", "ResponseVal: " + response.ResponseVal);

                    // Only ResponseVal 1 counts as success. Any other value leaves the text, rows
                    // and list as they are, with no message.
                    if (response.ResponseVal == 1) {
                        // Makes back navigation report INTENT_DATA_CHANGE to the caller.
                        dataChange = true;
                        txtRemark.setText("");
                        // Removes every attachment row. Uploads still in flight keep running and
                        // update their own removed rows.
                        imgContainer.removeAllViews();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(txtRemark.getWindowToken(), 0);

                        // Reloads the replies so the new remark appears in the list.
                        getRemarks();
                    }
                }

                @Override
                public void onError(@Nullable String message)
                {
                    Log.e("AddHomeworkReply", "AddHomeworkReplyResponse " + message);
                    // The failure texts here are English only, unlike the empty-text messages.
                    Toast.makeText(CalendarHomeworkRemarksActivity.this, "Could not submit. Please try again.", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onFailure(@NotNull Throwable throwable)
                {
                    Toast.makeText(CalendarHomeworkRemarksActivity.this, "Could not submit. Please try again.", Toast.LENGTH_LONG).show();
                }
            });

            requests.add(request);
            request.enqueue();
        }
    }

    private void getRemarks()
    {
        // Non-cancelable loading overlay. All three callbacks dismiss it.
        load = new LoadingView(CalendarHomeworkRemarksActivity.this);
        load.setCancalabe(false);
        load.showLoading();

        // Replies are fetched by school, student and homework only, with no submission id.
        String getRemarkQry =
                "schoolid=" + EasyPreference.with(this, "schoolzone").getString("school_id", "1") +
                        "&studentid=" + pref.getString("StudentID", "") +
                        "&homeworkid=" + item.getId();

        String getRemarkQryUrl = "https://api.homework-hub.example/api/GetHomeworkReply?" + getRemarkQry;
        Log.e("GetHomeworkReplyURL", "GetHomeworkReplyURL ---> " + getRemarkQryUrl);

        Call<HomeworkRemarkItem> call = RetrofitClient.getAPIInterface().getHomeworkRemarks(getRemarkQryUrl);
        // This request is enqueued without being stored, so clear() and onDestroy do not cancel
        // it.
        new RetrofitRequest<HomeworkRemarkItem>(call, new ResponseListener<HomeworkRemarkItem>()
        {
            @Override
            public void onResponse(@NotNull HomeworkRemarkItem response, @NotNull Headers headers)
            {
                Log.e("respond", "Remarks:" + response.homeworkremarks);
                List<HomeworkRemarkItem.homeworkremarks> items = response.homeworkremarks;

                // An empty or missing list leaves the RecyclerView unchanged. That means no
                // adapter before the first non-empty load, or the previous replies after one.
                if (items != null && items.size() > 0)
                {
                    recyclerView.setAdapter(adapter);
                    adapter.updateValue(items);
                    // Scrolls to the last row after the adapter has been updated. On a one-reply
                    // list that is position 0.
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                }
                load.dismissLoading();
            }

            @Override
            public void onError(@Nullable String message)
            {
                load.dismissLoading();
                Log.e("respond", "error ---->");
            }

            @Override
            public void onFailure(@NotNull Throwable throwable)
            {
                load.dismissLoading();
                Log.e("respond", "failure ---->");
            }
        }).enqueue();
    }

    /**
     * request holds only the latest upload or remark request, and requests every one of them.
     * getRemarks does not store its request, so retry and clear never touch it.
     */
    public void retry()
    {
        // Does nothing when no upload or remark has been made yet.
        if (request != null)
        {
            request.retry();
        }
    }

    public void clear()
    {
        // Cancels every stored request but does not empty the list, so a later call cancels the
        // same requests again.
        for (Request r : requests)
        {
            r.cancel();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Cancels every stored request so their callbacks do not touch views of a destroyed
        // activity.
        clear();
        // Clears the static reference only when it still points here, so destroying an older
        // instance does not wipe the one a newer instance set in its onCreate.
        if (parent == this) {
            parent = null;
        }
    }

    /**
     * Sends RecyclerView taps and long presses to a ClickListener without consuming any touch, so
     * scrolling and the child views' own handlers keep working.
     */
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener
    {

        private ClickListener clicklistener;
        private GestureDetector gestureDetector;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, ClickListener clicklistener)
        {

            this.clicklistener = clicklistener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
            {
                @Override
                public boolean onSingleTapUp(MotionEvent e)
                {
                    // Returning true for a single tap makes gestureDetector.onTouchEvent report
                    // the tap, which is what triggers onClick in onInterceptTouchEvent.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e)
                {
                    View child = recycleView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clicklistener != null)
                    {
                        // getChildAdapterPosition can return RecyclerView.NO_POSITION (-1) for a
                        // child being removed or laid out, so listeners may receive -1.
                        clicklistener.onLongClick(child, recycleView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e)
        {

            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e))
            {
                clicklistener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Always false, so the RecyclerView never takes over the touch stream and onTouchEvent
            // below is never called with events.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e)
        {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept)
        {
        }
    }

    public void askForStoragePermission()
    {
        // The rationale flag is true after the user has denied the request before. The user is
        // then sent to the app settings screen instead of being prompted again.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE))
        {
            Util.openAppSettingScreen(CalendarHomeworkRemarksActivity.this);
        } else
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 656);
    }

    public boolean isStoragePermissionGranted()
    {
        // Checks read access only. The attachment button relies on this, while video capture
        // checks its own set of three permissions.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }


    @Override
    public void onBackPressed() {
        // Mirrors the toolbar back arrow: the result is set only after a successful remark, and
        // the default back handling then finishes the activity.
        if (dataChange) {
            Intent return_intent = new Intent();
            setResult(Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE, return_intent);
        }
        super.onBackPressed();
    }
}
