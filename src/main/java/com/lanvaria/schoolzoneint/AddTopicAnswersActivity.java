/*
 * Posts an answer to a forum topic, with up to three cropped and compressed images attached.
 * Tapping the attachment label checks the storage permission and opens a camera/gallery dialog,
 * which launches the image cropper. onActivityResult then hands the cropped uri to
 * addLayoutAttachment, which compresses it and adds a preview row. filepathList and the children
 * of linrAttach are kept in step, one entry per attachment. Submit shows a blocking progress
 * dialog, and callAttachmentApi sends the answer text in the query string and the files as
 * multipart parts. Its listener clears the form on success and dismisses the progress dialog in
 * every callback.
 */
package com.lanvaria.schoolzoneint;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Bean.Attachment;
import com.lanvaria.schoolzoneint.Utility.CompressImage;
import com.lanvaria.schoolzoneint.Utility.Dilog;
import com.lanvaria.schoolzoneint.Utility.Util;
import com.lanvaria.schoolzoneint.Utility.common.data.models.CustomImage;
import com.lanvaria.schoolzoneint.Utility.common.views.ImageOverlayView;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitClient;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitRequest;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitUtil;
import com.lanvaria.schoolzoneint.callbacks.Request;
import com.lanvaria.schoolzoneint.callbacks.ResponseListener;
import com.stfalcon.frescoimageviewer.ImageViewer;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.Headers;
import okhttp3.MultipartBody;

import retrofit2.Call;

public class AddTopicAnswersActivity extends AppCompatActivity {

    private static final String REGISTER_URL = "https://api.eduportal.example/api/AddTopic?";

    public static final String KEY_TITLE = "title";
    public static final String KEY_DESCRIPTION = "description";
    public static final String KEY_EMAIL = "email";

    EditText title;
    EditText description;
    EditText add_answers;
    Button submit_btn;
    ImageView imgCross;
    TextView current_date;
    TextView txtView;
    String URL = "https://api.eduportal.example/api/GetTopicAnswers?topic_id=";
    ProgressBar progressBar;
    TextView img_attachment;
    ImageView img_below;

    private ImageOverlayView overlayView;
    private List<CustomImage> images;
    private ImageViewer imagrBuliderDilog;

    private TextView imgAttachment;
    private LinearLayout linrAttach;
    private ImageView imgBelow;
    private SharedPreferences pref = null;
    private Request request;
    /**
     * Set to false when a post starts and to true only when the server accepts it.
     */
    private boolean dataChange = false;

    private List<Uri> filepathList = new ArrayList<>();
    private final int IMG_REQUEST = 1;
    Bitmap bitmap;
    /**
     * Created anew on each submit and dismissed by whichever request callback fires.
     */
    ProgressDialog progressDialog;
    String AnsURL = "https://api.eduportal.example/api/AddTopicAnswer?";
    View child1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_topic_answers);

        Intent intent = getIntent();
        // The topic id comes from the "MYID" extra and is 0 when absent. callAttachmentApi reads
        // the same extra again when it builds the request.
        int topicId = intent.getIntExtra("MYID", 0);

        ImageView imgBack = (ImageView) findViewById(R.id.img_back);
        linrAttach = (LinearLayout) findViewById(R.id.linr_attach);
        imgBelow = (ImageView) findViewById(R.id.img_below);
        add_answers = (EditText) findViewById(R.id.add_answers);
        submit_btn = (Button) findViewById(R.id.submit_btn);
        imgAttachment = (TextView) findViewById(R.id.img_attachment);
        current_date = (TextView) findViewById(R.id.current_date);
        pref = getApplicationContext().getSharedPreferences("zone.project.com.schoolzoneind.DB", MODE_PRIVATE);

        // Back opens EduForumOuter explicitly and finishes this screen, instead of relying on the
        // back stack.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), EduForumOuter.class);
                startActivity(intent);
                finish();
            }
        });

        Calendar c = Calendar.getInstance(Locale.ENGLISH);
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
        String formattedDate = sdf.format(c.getTime());
        Log.e("DATE : ", sdf.format(c.getTime()));

        String strAns = add_answers.getText().toString().trim().replaceAll(" ", "%20");

        String school_id = EasyPreference.with(getApplicationContext(), "schoolzone").getString("school_id", "1");
        String user_id = EasyPreference.with(getApplicationContext(), "schoolzone").getString("user_id", "1");

        // The limit of three is counted from linrAttach's child views, so removing a preview frees
        // a slot. On API 23 and up without permission, this tap only requests it and returns, and
        // the user must tap again to open the dialog.
        imgAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (linrAttach.getChildCount() < 3) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!isStoragePermissionGranted()) {
                            askForStoragePermission();
                            return;
                        } else {
                            openDilog();
                        }
                    } else {
                        openDilog();
                    }
                } else {
                    Toast.makeText(AddTopicAnswersActivity.this, "Maximum 3 Attachment can be added", Toast.LENGTH_SHORT).show();
                }
            }
        });

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check uses the untrimmed text, so text made only of spaces passes.
                if (add_answers.getText().toString().isEmpty()) {
                    Toast.makeText(AddTopicAnswersActivity.this, "Please Enter all Details", Toast.LENGTH_SHORT).show();
                } else {
                    progressDialog = new ProgressDialog(AddTopicAnswersActivity.this);
                    progressDialog.setMessage("Please Wait...");
                    progressDialog.setTitle("Posting");
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.show();
                    // Not cancelable, so Back cannot hide the dialog while the request runs. Only
                    // the request callbacks dismiss it.
                    progressDialog.setCancelable(false);
                    // Passes the live list, so the upload contains whatever attachments are shown
                    // at this moment.
                    callAttachmentApi(filepathList);
                }
            }
        });
    }

    //===================================== Attachment API call=====================================
    private void callAttachmentApi(List<Uri> uris) {

        dataChange = false;
        Calendar c = Calendar.getInstance(Locale.ENGLISH);
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
        String formattedDate = sdf.format(c.getTime());
        Log.e("DATE : ", sdf.format(c.getTime()));

        String strAns = add_answers.getText().toString().trim().replaceAll(" ", "%20");

        String school_id = EasyPreference.with(getApplicationContext(), "schoolzone").getString("school_id", "1");
        String user_id = EasyPreference.with(getApplicationContext(), "schoolzone").getString("user_id", "1");
        // Same topic id as in onCreate: the "MYID" extra, defaulting to 0.
        int key_id = getIntent().getIntExtra("MYID", 0);

        final Calendar myCalendar = Calendar.getInstance(Locale.ENGLISH);
        // '%', '2' and '0' are not pattern letters, so SimpleDateFormat copies them literally. The
        // output is the date, then "%20", then the time, so the space arrives already encoded in
        // the query.
        final SimpleDateFormat myFormat = new SimpleDateFormat("dd-MM-yyyy%20HH:mm:ss", Locale.ENGLISH);
        Log.e("DATE : ", myFormat.format(myCalendar.getTime()));

        // The query is joined by plain concatenation. The answer goes in URL-encoded, not the
        // %20-replaced strAns. answer_id is always 0 and teacher_id is always empty.
        String requestURL = "forum_id=" + key_id + "&answer_id=0" + "&answer=" + Uri.encode(add_answers.getText().toString()) + "&answerdate=" +
                myFormat.format(myCalendar.getTime())
                + "&school_id=" + school_id + "&parent_id=" + user_id + "&teacher_id=";
        // AnsURL already ends with "?", so the query string is appended directly.
        final String serverUrl = AnsURL + requestURL;
        Log.e("Add Announcement URL", "API CALL " + serverUrl);

        // Builds the multipart parts from the attachment uris. With no attachments the list is
        // empty.
        List<MultipartBody.Part> multipartList = RetrofitUtil.getImageMultipart(AddTopicAnswersActivity.this, uris);

        Call<Attachment> call;
        // An empty part list selects the text-only sendAttachmentAddTopic call. Otherwise the
        // parts go with the same full URL through sendAttachmentAddClasswork.
        if (multipartList.size() == 0)
            call = RetrofitClient.getAPIInterface().sendAttachmentAddTopic(serverUrl);
        else
            call = RetrofitClient.getAPIInterface().sendAttachmentAddClasswork(multipartList, serverUrl);

        // Kept in the request field. The listener below runs one of its three methods for the
        // outcome.
        request = new RetrofitRequest<>(call, new ResponseListener<Attachment>() {
            @Override
            public void onResponse(Attachment responseData, Headers headers) {
                Log.e("status", "---> " + responseData);
                // After a success dialog, the form is reset. Clearing filepathList together with
                // removeAllViews keeps both in step and frees all three attachment slots.
                dataChange = true;
                new Dilog(AddTopicAnswersActivity.this).show(Util.DILOG_SUCCESS, "Answer Added Successfully");
                imgBelow.setVisibility(View.GONE);
                add_answers.setText("");
                filepathList.clear();
                linrAttach.removeAllViews();
                linrAttach.setVisibility(View.VISIBLE);
                progressDialog.dismiss();
            }

            // On a server-side error the text and attachments stay in place, so the user can
            // submit again. Only a generic failure message is shown.
            @Override
            public void onError(String s) {
                Log.e("status", "---> " + s);
                progressDialog.dismiss();
                new Dilog(AddTopicAnswersActivity.this).show(Util.DILOG_FAIL, getResources().getString(R.string.something_went_wrong));
            }

            // Used for transport failures; the exception's own message is shown as a toast.
            @Override
            public void onFailure(Throwable throwable) {
                progressDialog.dismiss();
                Toast.makeText(AddTopicAnswersActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        request.enqueue();
    }

    //===================================== Storage read permission check =====================================
    public boolean isStoragePermissionGranted() {
        // True only when READ_EXTERNAL_STORAGE is granted.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    //===================================== Required Permission For Api More than 23 =====================================
    public void askForStoragePermission() {

        // If the system says a rationale should be shown, the user is sent to the app settings
        // screen instead of being asked again. Otherwise the system prompt is shown with request
        // code 656.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {

            Util.openAppSettingScreen(this);

        } else {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 656);
        }
    }

    //===================================== Dilog box for Gallery and Camera =====================================
    private void openDilog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dilog_camera_galary);

        TextView txtCamera = (TextView) dialog.findViewById(R.id.txt_camera);
        TextView txtGallery = (TextView) dialog.findViewById(R.id.txt_gallery);
        TextView txtFile = (TextView) dialog.findViewById(R.id.txt_file);
        View dividerFile = dialog.findViewById(R.id.divider_File);
        // The file option and its divider are hidden, leaving only camera and gallery.
        txtFile.setVisibility(View.GONE);
        dividerFile.setVisibility(View.GONE);
        TextView txtCancel = (TextView) dialog.findViewById(R.id.txt_cancel);
        TextView txtTop = (TextView) dialog.findViewById(R.id.txtTop);

        /*1==Thai*/
        if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
            txtTop.setText("\u09ab\u09be\u0987\u09b2 \u098f\u099f\u09be \u09ac\u09be\u099a\u09a8\u09bf \u0995\u09f0\u0995");
            txtCamera.setText("\u0995\u09c7\u09ae\u09c7\u09f0\u09be");
            txtGallery.setText("\u0997\u09c7\u09b2\u09c7\u09f0\u09c0");
        } else if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
            txtTop.setText("\u0e40\u0e25\u0e37\u0e2d\u0e01\u0e44\u0e1f\u0e25\u0e4c\u0e08\u0e32\u0e01");
            txtCamera.setText("\u0e01\u0e25\u0e49\u0e2d\u0e07");
            txtGallery.setText("\u0e40\u0e09\u0e25\u0e35\u0e22\u0e07");
        } else {
            txtTop.setText("Select a File From");
            txtCamera.setText("Camera");
            txtGallery.setText("Gallery");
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

                // Gallery and camera start the same crop screen, with guidelines, multi-touch and
                // a free aspect ratio. They differ only in the second argument, 3 here and 2
                // below, and in whether the dialog is dismissed before or after the start.
                CropImage.activity().setGuidelines(CropImageView.Guidelines.ON)
                        .setMultiTouchEnabled(true)
                        .setFixAspectRatio(false)
                        .start(AddTopicAnswersActivity.this, 3);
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
                CropImage.activity().setGuidelines(CropImageView.Guidelines.ON)
                        .setMultiTouchEnabled(true)
                        .setFixAspectRatio(false)
                        .start(AddTopicAnswersActivity.this, 2);
                dialog.dismiss();
            }
        });

        // Guards against showing the same dialog twice.
        if (!dialog.isShowing())
            dialog.show();
    }

    //-------------------------------------------------------override difalt method-------------------------------------------------
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed results are ignored, leaving the attachment list unchanged.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        imgBelow.setVisibility(View.GONE);
        // Only results carrying the cropper's request code are handled. The cropped image is added
        // with type 3, which selects the image layout.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                addLayoutAttachment(3, result.getUri());
            }

        }
    }

    //--------------------------------------Work on Attachment view When multiple attachment Added-------------------------------------
    private void addLayoutAttachment(final int checkType, final Uri imagePath) {
        View child = null;
        final ImageView imgCross;
        final TextView txtView;
        TextView txtImgName;

        // Type 4 inflates the doc layout, 5 the pdf layout, and any other value the image layout.
        // Each layout must provide img_cross, txt_view and txt_img_name.
        if (checkType == 4) {
            child = LayoutInflater.from(this).inflate(R.layout.layout_doc, null);
            imgCross = (ImageView) child.findViewById(R.id.img_cross);
            txtView = (TextView) child.findViewById(R.id.txt_view);
            txtImgName = (TextView) child.findViewById(R.id.txt_img_name);

        } else if (checkType == 5) {
            child = LayoutInflater.from(this).inflate(R.layout.layout_pdf, null);
            imgCross = (ImageView) child.findViewById(R.id.img_cross);
            txtView = (TextView) child.findViewById(R.id.txt_view);
            txtImgName = (TextView) child.findViewById(R.id.txt_img_name);

        } else {
            child = LayoutInflater.from(this).inflate(R.layout.layout_image, null);
            imgCross = (ImageView) child.findViewById(R.id.img_cross);
            txtView = (TextView) child.findViewById(R.id.txt_view);
            txtImgName = (TextView) child.findViewById(R.id.txt_img_name);
        }

        // Only "2" and "1" replace the labels; otherwise the layout's own text stays.
        if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
            txtImgName.setText("\u09b8\u0982\u09af\u09cb\u099c\u09a8");
            txtView.setText("\u09a6\u09c3\u09b7\u09cd\u099f\u09bf\u09aa\u09be\u09a4 \u0995\u09f0\u0995");

        } else if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
            txtImgName.setText("\u0e04\u0e27\u0e32\u0e21\u0e1c\u0e39\u0e01\u0e1e\u0e31\u0e19");
            txtView.setText("\u0e14\u0e39");
        }

        if (child != null) {
            Uri currentImageUri = Uri.parse("file://" + new CompressImage(getApplicationContext()).compressImage(imagePath.getPath()));
            filepathList.add(currentImageUri);
            // the tag keeps the attachment's own uri so removal stays correct after earlier items are removed
            imgCross.setTag(currentImageUri);
            linrAttach.addView(child);
        }

        // The listener needs an effectively final reference to the inflated row.
        final View finalChild = child;
        imgCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgBelow.setVisibility(View.GONE);
                linrAttach.removeView(finalChild);
                // List.remove(Object) drops the first element equal to this row's tagged uri, so
                // the list stays in step with the removed view.
                filepathList.remove(imgCross.getTag());
            }
        });

        txtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgBelow.setVisibility(View.GONE);
                // Previews the same compressed file that will be uploaded.
                openWebView((Uri) imgCross.getTag());
            }
        });

    }

    public void openWebView(Uri uri) {
        // The suffix check is case-insensitive. Uris ending in "doc", "pdf" or "doxc" do nothing
        // here, and every other uri opens in the image viewer.
        if (!uri.toString().toLowerCase().endsWith("doc") && !uri.toString().toLowerCase().endsWith("pdf") && !uri.toString().toLowerCase().endsWith("doxc")) {
            imgBelow.setVisibility(View.GONE);
            // A fresh one-item list is built on each call, so the viewer always starts at position
            // 0 with this single image.
            images = new ArrayList<>();
            //add image data as well as image description
            images.add(new CustomImage(uri.toString(), "1"));
            overlayView = new ImageOverlayView(this);
            imagrBuliderDilog = new ImageViewer.Builder<>(this, images)
                    .setFormatter(getCustomFormatter())
                    .setStartPosition(0)
                    .setImageChangeListener(getImageChangeListener())
                    .setOverlayView(overlayView)
                    .show();
            //set ImageViewer object to overlay view
            overlayView.setImageDilogListner(imagrBuliderDilog);
        }
    }

    private ImageViewer.Formatter<CustomImage> getCustomFormatter() {
        return new ImageViewer.Formatter<CustomImage>() {
            @Override
            public String format(CustomImage customImage) {
                // The viewer loads each image from the string this returns, here the uri text.
                return customImage.getUrl();
            }
        };
    }

    private ImageViewer.OnImageChangeListener getImageChangeListener() {
        return new ImageViewer.OnImageChangeListener() {
            @Override
            public void onImageChange(int position) {
                // Reads from the images list built in openWebView. It has one entry, so only
                // position 0 occurs, and the overlay gets its url and description.
                CustomImage image = images.get(position);
                overlayView.setShareText(image.getUrl());
                overlayView.setDescription(image.getDescription());
            }
        };
    }
}
