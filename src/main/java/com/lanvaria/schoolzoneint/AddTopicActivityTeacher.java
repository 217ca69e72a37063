/*
 * Lets a teacher compose a forum topic with an optional title, a required description and at most
 * one cropped image, then posts it to the server. onCreate finds the views, sets the labels from
 * the "language" preference ("2" and "1" get their own texts, anything else English) and wires the
 * click handlers. To attach, the app checks storage permission, openDilog launches the crop
 * screen, and onActivityResult hands the cropped Uri to addLayoutAttachment, which compresses it
 * and adds a row. Submit runs callAttachmentApi, which builds a query string and sends either a
 * plain or a multipart request. filepathList and the rows in linrAttach are kept in step, and
 * dataChange tells onBackPressed whether to report a change to the caller.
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
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Bean.Attachment;
import com.lanvaria.schoolzoneint.Utility.CompressImage;
import com.lanvaria.schoolzoneint.Utility.Constant;
import com.lanvaria.schoolzoneint.Utility.Dilog;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.Headers;
import okhttp3.MultipartBody;

import retrofit2.Call;

public class AddTopicActivityTeacher extends AppCompatActivity {

    ImageView imgCross;
    public static final String KEY_TITLE = "title";
    public static final String KEY_DESCRIPTION = "description";
    public static final String KEY_EMAIL = "email";
    View child1;

    EditText title;
    TextView txtView;
    TextView current_date;
    Button submit_btn;

    EditText description;

    private ImageViewer imagrBuliderDilog;

    ProgressDialog progressDialog;

    TextView toolbarText;
    private List<CustomImage> images;

    private static final String REGISTER_URL = "https://api.service.example/api/AddTopic?";
    String URL = "https://api.service.example/api/GetTopicAnswers?topic_id=";
    /**
     * Private preferences opened in onCreate; callAttachmentApi reads "TeacherID" from it with an
     * empty default, so a missing id is sent as an empty teacher_id.
     */
    private SharedPreferences pref = null;
    ImageView img_below;
    TextView img_attachment;
    Bitmap bitmap;
    /**
     * Holds the request for the latest submit; each submit replaces it with a new one before
     * enqueuing.
     */
    private Request request;

    /**
     * Reset to false at the start of every submit and set to true only in the success listener, so
     * it reflects the latest submit, not any earlier one.
     */
    private boolean dataChange = false;

    /**
     * Compressed file Uris of the current attachments, in the same order as the rows in
     * linrAttach; each row's cross button stores its 1-based position in this list as a tag.
     */
    private List<Uri> filepathList = new ArrayList<>();
    private final int IMG_REQUEST = 1;

    /**
     * Container for the attachment rows; its child count is what limits the screen to one
     * attachment.
     */
    private LinearLayout linrAttach;
    private  TextView imgAttachment;
    private ImageOverlayView overlayView;
    private ImageView imgBelow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Fresco is initialised before the layout is inflated because the ImageViewer preview
        // opened from openWebView draws its images through Fresco.
        Fresco.initialize(this);
        setContentView(R.layout.activity_add_topic_teacher);

        linrAttach =  (LinearLayout)findViewById(R.id.linr_attach);
        title =(EditText)findViewById(R.id.title);
        imgAttachment =(TextView)findViewById(R.id.img_attachment);
        imgBelow =(ImageView)findViewById(R.id.img_below);
        ImageView imgBack =  (ImageView)findViewById(R.id.img_back);

        description = (EditText)findViewById(R.id.description);

        toolbarText =(TextView)findViewById(R.id.toolbarText);

        submit_btn = (Button)findViewById(R.id.submit_btn);
        current_date = (TextView)findViewById(R.id.current_date);
        pref = getApplicationContext().getSharedPreferences("zone.project.com.schoolzoneind.DB", MODE_PRIVATE);

        // A fresh list on each creation, so attachments never carry over from a previous instance
        // of the screen.
        filepathList = new ArrayList<>();
        img_attachment = (TextView) findViewById(R.id.img_attachment);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Goes straight to EduForumOuter and finishes, so this path never calls setResult
                // and dataChange is not reported the way onBackPressed reports it.
                Intent i =new Intent(getApplicationContext(),EduForumOuter.class);
                startActivity(i);
                finish();
            }
        });

        imgAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The gate counts rows, not list entries: after a row is removed with its cross
                // button the count drops to zero and a new attachment can be picked.
                if(linrAttach.getChildCount()<1) {

                    // Runtime permission exists only from API 23; below that the read permission
                    // is granted at install, so the picker opens directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!isStoragePermissionGranted()) {
                            askForStoragePermission();
                        } else {
                            openDilog();
                        }
                    } else {
                        //permission is automatically granted on sdk<23 upon installation
                        openDilog();
                    }
                }  else {

                    Toast.makeText(AddTopicActivityTeacher.this, "Maximum 1 Attachment can be added", Toast.LENGTH_SHORT).show();
                }
            }
        });



        // get Current Date and Time
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
        Log.e("DATE : ", dateFormat.format(cal.getTime()));
        String Title = title.getText().toString().trim().replaceAll(" ", "%20");
        String Description = description.getText().toString().trim().replaceAll(" ", "%20");
        String school_id = EasyPreference.with(getApplicationContext(), "schoolzone").getString("school_id", "1");
        String User_id = EasyPreference.with(getApplicationContext(), "schoolzone").getString("user_id", "1");
        // Shows when the screen was opened, in the pattern dd-MM-yyyy HH:mm:ss; the publish date
        // actually sent is taken again at submit time in callAttachmentApi.
        current_date.setText("Date : "+dateFormat.format(cal.getTime()));

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A new progress dialog is made on each tap, and the listeners in
                // callAttachmentApi dismiss whichever one the field holds at that moment.
                progressDialog = new ProgressDialog(AddTopicActivityTeacher.this);
                // Only the description is required, and it is tested untrimmed, so a description
                // of spaces alone passes here and is then sent empty after the trim in
                // callAttachmentApi.
                if(description.getText().toString().isEmpty()){
                // The warning is shown only for language "2", "1" or "0"; for any other stored
                // value an empty description is silently ignored.
                if (EasyPreference.with(AddTopicActivityTeacher.this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
                    Toast.makeText(AddTopicActivityTeacher.this, "অনুগ্ৰহ কৰি সবিশেষ পূৰণ কৰক", Toast.LENGTH_SHORT).show();
                }
                else if (EasyPreference.with(AddTopicActivityTeacher.this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
                    Toast.makeText(AddTopicActivityTeacher.this, "กรุณากรอกคำอธิบาย", Toast.LENGTH_SHORT).show();
                }
                else  if (EasyPreference.with(AddTopicActivityTeacher.this, "schoolzone").getString("language", "0").equalsIgnoreCase("0")) {
                    Toast.makeText(AddTopicActivityTeacher.this, "Please Enter the description", Toast.LENGTH_SHORT).show();
                }
               }
               else{
                   // The three branches differ only in dialog texts; the final else also covers
                   // any language value other than "2" and "1". Making the dialog non-cancelable
                   // keeps it up until a response listener dismisses it.
                   if (EasyPreference.with(AddTopicActivityTeacher.this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
                       progressDialog.setMessage("ক্ষন্তেক অপেক্ষা কৰক");
                       progressDialog.setTitle("উত্তৰ সংযোজিত হৈ আছে।");
                       progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                       progressDialog.show();
                       progressDialog.setCancelable(false);

                       callAttachmentApi(filepathList);

                   }
                   else      if (EasyPreference.with(AddTopicActivityTeacher.this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
                       progressDialog.setMessage("โปรดรอ...");
                       progressDialog.setTitle("กำลังเพิ่มหัวข้อ");
                       progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                       progressDialog.show();
                       progressDialog.setCancelable(false);

                        callAttachmentApi(filepathList);

                   }

                   else{
                       progressDialog.setMessage("Please Wait...");
                       progressDialog.setTitle("Adding Topic");
                       progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                       progressDialog.show();
                       progressDialog.setCancelable(false);

                       callAttachmentApi(filepathList);
                   }
               }
            }
        });


        // Language "2" replaces the toolbar, hint, date, attachment and submit texts; language "1"
        // does the same below, and for other values the layout's texts and the English date label
        // stay.
        if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {

            toolbarText.setText("প্ৰসঙ্গ সংযোজন কৰক");
            title.setHint("শিৰোনাম পূৰ্ণ কৰক (বাধ্যতামূলক নহয়)");
            current_date.setText("তাৰিখ : " + dateFormat.format(cal.getTime()));
            description.setHint("আপোনাৰ প্ৰশ্ন ( সৰ্বাধিক ২০০ বৰ্ণৰ ভিতৰত)");
            img_attachment.setText("সংযোজন");
            submit_btn.setText("দাখিল কৰক");

        }

        if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {

            toolbarText.setText("เพิ่มหัวข้อ");
            description.setHint("ป้อนคำถาม");
            title.setHint("শป้อนชื่อ (ไม่จำเป็น)");
            current_date.setText("วันที่ : " + dateFormat.format(cal.getTime()));
            img_attachment.setText("ความผูกพัน");
            submit_btn.setText("เสนอ");

        }

    }

    private void callAttachmentApi(List<Uri> filepathList) {

        // Cleared first so that a failed submit after an earlier successful one leaves dataChange
        // false and onBackPressed does not report a change.
        dataChange = false;
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        // The pattern carries a literal %20 between date and time because only letters are pattern
        // symbols; the formatted value is already encoded for the query string and needs no
        // further encoding.
        SimpleDateFormat date = new SimpleDateFormat("dd-MM-yyyy%20HH:mm:ss", Locale.ENGLISH);
        Log.e("DATE : ", date.format(cal.getTime()));
        // The topic is sent as query parameters, so spaces are turned into %20 here. For example,
        // "Exam week" becomes "Exam%20week". Other reserved characters are percent-encoded too.
        String Title = Uri.encode(title.getText().toString().trim());
        String Description = Uri.encode(description.getText().toString().trim());
        String school_id = EasyPreference.with(getApplicationContext(), "schoolzone").getString("school_id", "1");
        String User_id = EasyPreference.with(getApplicationContext(), "schoolzone").getString("user_id", "1");
        String user_id = EasyPreference.with(this, "schoolzone").getString("user_id", "1");

        // For a title "Exam week" and description "Bring books" this yields
        // title=Exam%20week&description=Bring%20books&publishdate=...&school_id=1&parent_id=&teacher_id=...,
        // where school_id falls back to "1" and parent_id is always sent empty.
        String params = "title=" + Title + "&description=" + Description + "&publishdate=" + date.format(cal.getTime()) + "&school_id=" + school_id
                + "&parent_id=&teacher_id=" + pref.getString("TeacherID", "");
        // The whole request, parameters included, travels in this URL; the API interface methods
        // receive it as their target rather than building it themselves.
        String URL = URLConstants.ADD_TOPIC_URL + params;
        Log.e("Add Announcement URL", "API CALL" + " " + URL);

        // RetrofitUtil turns each Uri in the list into a multipart part; an empty list gives no
        // parts, which is how a topic without an attachment is detected.
        List<MultipartBody.Part> fileParts = RetrofitUtil.getImageMultipart(this, filepathList);

        Call<Attachment> call = null;
        // Without parts the plain topic call is made; with parts the multipart call is made,
        // carrying the same URL with all the topic fields.
        if (fileParts.size() == 0) {
            call = RetrofitClient.getAPIInterface().sendAttachmentAddTopic(URL);
        } else {
            call = RetrofitClient.getAPIInterface().sendAttachmentAddClasswork(fileParts, URL);
        }
        request = new RetrofitRequest<>(call, new ResponseListener<Attachment>() {

            @Override
            public void onResponse(Attachment bean, Headers headers) {
                Log.e("status", "---> " + bean);

                // Clearing both the list and the rows on success keeps them in step and reopens
                // the one-attachment gate for the next topic.
                dataChange = true;
                filepathList.clear();
                linrAttach.removeAllViews();

                Dilog dilog = new Dilog(AddTopicActivityTeacher.this);
                // Each language branch shows its own success text, then all of them reset the same
                // fields and dismiss the progress dialog.
                if (EasyPreference.with(AddTopicActivityTeacher.this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
                    dilog.show(Util.DILOG_SUCCESS, "বিষয় সফলতাৰে সংযোজন কৰা হ'ল |");
                    imgBelow.setVisibility(View.GONE);
                    title.setText("");
                    description.setText("");
                    // INVISIBLE rather than GONE keeps the container's space in the layout;
                    // addLayoutAttachment makes it visible again when a new row is added.
                    linrAttach.setVisibility(View.INVISIBLE);
                    progressDialog.dismiss();
                }
                else if (EasyPreference.with(AddTopicActivityTeacher.this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
                    dilog.show(Util.DILOG_SUCCESS, "เพิ่มหัวข้อสำเร็จแล้ว");
                    imgBelow.setVisibility(View.GONE);
                    title.setText("");
                    description.setText("");
                    linrAttach.setVisibility(View.INVISIBLE);
                    progressDialog.dismiss();
                }

                else {
                    dilog.show(Util.DILOG_SUCCESS, "Topic Added Successfully");
                    imgBelow.setVisibility(View.GONE);
                    title.setText("");
                    description.setText("");
                    linrAttach.setVisibility(View.INVISIBLE);
                    progressDialog.dismiss();
                }

            }

            @Override
            public void onError(String message) {

                // Reached when the server answers with an error; the form and attachment are left
                // untouched so the user can submit again.
                Log.e("status", "---> " + message);
                progressDialog.dismiss();
                Dilog dilog = new Dilog(AddTopicActivityTeacher.this);

                dilog.show(Util.DILOG_FAIL, getResources().getString(R.string.something_went_wrong));

            }

            @Override
            public void onFailure(Throwable e) {
                // Toast Error
                progressDialog.dismiss();
                Toast.makeText(AddTopicActivityTeacher.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        // The call is asynchronous: this returns at once, and one of the three listeners runs
        // later to dismiss the progress dialog.
        request.enqueue();

    }

    /**
     * When the system says a rationale should be shown (the user denied the permission before),
     * the user is sent to the app's settings screen instead of being asked again; otherwise the
     * system prompt is shown with request code 656.
     */
    public  void askForStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)) {
            //If the user has denied the permission previously your code will come to this block
            Util.openAppSettingScreen(this);
        } else {
            //Here is the main place where the user has been requested to accept the permission
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    656);
        }
    }

    /**
     * True only when READ_EXTERNAL_STORAGE is currently granted; checked each time the attachment
     * label is tapped.
     */
    public boolean isStoragePermissionGranted() {

        return (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED);
    }



    /**
     * Builds a small chooser dialog; both the camera and the gallery entries start the same crop
     * builder without a source Uri and differ only in the request code passed and whether the
     * dialog closes before or after the launch.
     */
    private void openDilog() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dilog_camera_galary);

        TextView txtCamera = dialog.findViewById(R.id.txt_camera);
        TextView txtGallery = dialog.findViewById(R.id.txt_gallery);
        TextView txtFile = dialog.findViewById(R.id.txt_file);
        View viewFile = dialog.findViewById(R.id.divider_File);
        // The file option and its divider are hidden, so only images can be picked here and
        // addLayoutAttachment is reached only with type 3.
        txtFile.setVisibility(View.GONE);
        viewFile.setVisibility(View.GONE);
        TextView txtCancel = dialog.findViewById(R.id.txt_cancel);
        TextView txtTop = dialog.findViewById(R.id.txtTop);

        if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
            txtTop.setText("ফাইল এটা বাচনি কৰক");
            txtCamera.setText("কেমেৰা");
            txtGallery.setText("গেলেৰী");
        }
        else if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
            txtTop.setText("เลือกไฟล์จาก");
            txtCamera.setText("กล้อง");
            txtGallery.setText("เฉลียง");
        }
        else {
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
                        StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                // Guidelines on, free aspect ratio and multi-touch let the user crop any
                // rectangle; the result comes back through onActivityResult.
                CropImage.activity()
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setMultiTouchEnabled(true)
                        .setFixAspectRatio(false)
                        .start(AddTopicActivityTeacher.this, 3);


            }

        });


        txtCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                CropImage.activity()
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setMultiTouchEnabled(true)
                        .setFixAspectRatio(false)
                        .start(AddTopicActivityTeacher.this, 2);


                dialog.dismiss();

            }

        });

        // Guards against showing the same dialog twice.
        if (!dialog.isShowing())
            dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any cancelled or failed result is dropped before the below-image view is hidden, so
        // backing out of the crop screen changes nothing.
        if (Activity.RESULT_OK != resultCode) {

            return;
        }
        imgBelow.setVisibility(View.GONE);

        // Only results carrying the cropper's request code are handled; any other request code is
        // ignored here.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {

                // Type 3 selects the image row layout in addLayoutAttachment.
                addLayoutAttachment(3, result.getUri());
            }
        }

    }

    @Override
    public void onBackPressed() {
        // After a successful add, result 99 tells the topic list to reload.
        if (dataChange) {
            // The intent carries no extras; the caller learns of the change only from the result
            // code.
            Intent returnIntent = new Intent();
            setResult(Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE,returnIntent);
        }
        super.onBackPressed();
    }

    /**
     * Type 4 inflates a document row, 5 a PDF row and any other value an image row; all three get
     * the same localized "view" and name labels.
     */
    private void addLayoutAttachment(int type, Uri fileUri) {

        ImageView img_cross;
        TextView txtView;
        View child1;

        if (type == 4) {
            child1 = LayoutInflater.from(this).inflate(R.layout.layout_doc, null);

            img_cross = (ImageView) child1.findViewById(R.id.img_cross);
            txtView = (TextView) child1.findViewById(R.id.txt_view);
            TextView txt_img_name = (TextView) child1.findViewById(R.id.txt_img_name);

            if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
                txtView.setText("দৃষ্টিপাত কৰক");
                txt_img_name.setText("সংযোজন");

            }
            else if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
                txtView.setText("ดู");
                txt_img_name.setText("ไฟล์แนบ");
            }
            else {
                txtView.setText("View");
                txt_img_name.setText("Attachment File");
            }
        } else if (type == 5) {
            child1 = LayoutInflater.from(this).inflate(R.layout.layout_pdf, null);

            img_cross = (ImageView) child1.findViewById(R.id.img_cross);
            txtView = (TextView) child1.findViewById(R.id.txt_view);
            TextView txt_img_name = (TextView) child1.findViewById(R.id.txt_img_name);

            if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
                txtView.setText("দৃষ্টিপাত কৰক");
                txt_img_name.setText("সংযোজন");

            }
            else if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
                txtView.setText("ดู");
                txt_img_name.setText("ไฟล์แนบ");
            }
            else {
                txtView.setText("View");
                txt_img_name.setText("Attachment File");
            }
        } else {
            child1 = LayoutInflater.from(this).inflate(R.layout.layout_image, null);

            img_cross = (ImageView) child1.findViewById(R.id.img_cross);
            txtView = (TextView) child1.findViewById(R.id.txt_view);
            TextView txt_img_name = (TextView) child1.findViewById(R.id.txt_img_name);


            if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
                txtView.setText("দৃষ্টিপাত কৰক");
                txt_img_name.setText("সংযোজন");

            }
            else if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
                txtView.setText("ดู");
                txt_img_name.setText("ไฟล์แนบ");
            }
            else {
                txtView.setText("View");
                txt_img_name.setText("Attachment File");
            }
        }


        if (child1 != null) {

            Uri uri = Uri.parse("file://" + new CompressImage(getApplicationContext()).compressImage(fileUri.getPath()));

            filepathList.add(uri);

            // The tag is the list size just after adding, so the first attachment gets tag 1 and
            // maps to index 0 in the click handlers below.
            img_cross.setTag(filepathList.size());
            linrAttach.setVisibility(View.VISIBLE);
            linrAttach.addView(child1);
        }

        // A final copy is needed so the anonymous listeners can read the tag from this row's
        // button.
        final ImageView imgCross = img_cross;

        // Removes the row and the list entry at tag minus one; for the single attachment allowed
        // here that is index 0, leaving both list and container empty.
        img_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgBelow.setVisibility(View.GONE);
                linrAttach.removeView(child1);
                filepathList.remove(Integer.parseInt(imgCross.getTag() + "") - 1);
            }
        });

        // Opens the preview for the Uri at this row's position in the list.
        txtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgBelow.setVisibility(View.GONE);
                openWebView(filepathList.get(Integer.parseInt(imgCross.getTag() + "") - 1));
            }
        });
    }

    /**
     * Builds a one-image viewer over the file Uri, with an overlay view that is handed the open
     * viewer afterwards; Uris ending in the listed document suffixes get no preview.
     */
    public void openWebView(Uri link) {

        // Only images are previewed; documents are ignored
        if (!link.toString().toLowerCase().endsWith("doc") && !link.toString().toLowerCase().endsWith("pdf") && !link.toString().toLowerCase().endsWith("doxc")) {
            imgBelow.setVisibility(View.GONE);
            images = new ArrayList<>();
            // The second argument "1" is stored as the image's description, which the change
            // listener later copies to the overlay.
            images.add(new CustomImage(link.toString(), "1"));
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
     * Supplies the viewer with the string to load for each image, which is simply the stored Uri
     * string.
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
     * Reads from the images field, so it relies on openWebView having set that list before the
     * viewer is shown; with one image the position is always 0.
     */
    private ImageViewer.OnImageChangeListener getImageChangeListener() {
        return new ImageViewer.OnImageChangeListener() {
            @Override
            public void onImageChange(int position) {
                CustomImage image = images.get(position);
                // Keeps the overlay's share text and description matching the image on screen.
                overlayView.setShareText(image.getUrl());
                overlayView.setDescription(image.getDescription());
            }
        };
    }

}
