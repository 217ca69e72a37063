/*
 * Edits the stored profile: first and last name, date of birth, gender and picture, all read from
 * the private preference file. onCreate fills the form from stored values. The update button sends
 * the fields as URL-encoded query parameters through the Volley helper; on status 1 it saves them
 * back and finishes with INTENT_DATA_CHANGE. Tapping the picture checks storage permission, offers
 * camera or gallery, and opens the cropper. onActivityResult compresses the crop, shows it, and
 * uploads it with Retrofit in callApi. A successful upload sets dataChange, so both back paths
 * also return INTENT_DATA_CHANGE.
 */
package com.lanvaria.schoolzoneint;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Bean.Result;
import com.lanvaria.schoolzoneint.Utility.CompressImage;
import com.lanvaria.schoolzoneint.Utility.Constant;
import com.lanvaria.schoolzoneint.Utility.DatePickerUtil;
import com.lanvaria.schoolzoneint.Utility.Dilog;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.lanvaria.schoolzoneint.Utility.Util;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitClient;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitRequest;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitUtil;
import com.lanvaria.schoolzoneint.asynchronous.Volley;
import com.lanvaria.schoolzoneint.asynchronous.VolleyListner;
import com.lanvaria.schoolzoneint.callbacks.ResponseListener;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.Headers;
import okhttp3.MultipartBody;

import retrofit2.Call;

public class ProfileEditActivity extends AppCompatActivity {
    private Spinner spinnerGender, spinnerCountry;
    /**
     * The order of these entries is relied on: index 0 is Male, 1 is Female and 2 is Other, which
     * the setSelection calls in onCreate assume.
     */
    private ArrayList<String> listGender = new ArrayList<>();
    private ArrayList<String> listCountry = new ArrayList<>();
    private Button update;
    private SharedPreferences pref = null;
    private EditText etFname, etLname, etEmail, etPhone;
    private TextView txtDob, txtGenderH, txtDobH;
    private TextView txtNameTop;
    private ImageView imgTop;
    private TextView label_teacher;

    private TextView toolbarText;
    /**
     * Becomes true only in callApi's onResponse. The back arrow and onBackPressed read it to
     * decide whether to set a result.
     */
    private boolean dataChange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_edit);
        Util.setSelectedLang(this);
        // This is the same file ParentTeacherActivity writes "LoginAs" to. Its keys hold the
        // profile values shown here.
        pref = getApplicationContext().getSharedPreferences("zone.project.com.schoolzoneind.DB", MODE_PRIVATE);
        label_teacher = (TextView) findViewById(R.id.label_teacher);
        spinnerGender = (Spinner) findViewById(R.id.spinner_gender);
        spinnerCountry = (Spinner) findViewById(R.id.spinner_country);
        update = (Button) findViewById(R.id.update);
        etFname = (EditText) findViewById(R.id.et_first_name);
        etLname = (EditText) findViewById(R.id.et_last_name);
        txtDob = (TextView) findViewById(R.id.txt_dob);
        etEmail = (EditText) findViewById(R.id.et_email);
        etPhone = (EditText) findViewById(R.id.et_phone);
        txtNameTop = (TextView) findViewById(R.id.txt_name_top);
        imgTop = (ImageView) findViewById(R.id.img_top);
        ImageView imgBack = (ImageView) findViewById(R.id.img_back);
        toolbarText = (TextView) findViewById(R.id.toolbarText);
        txtGenderH = (TextView) findViewById(R.id.txt_sex_t);
        txtDobH = (TextView) findViewById(R.id.txt_dob_t);
        String language = EasyPreference.with(this, "schoolzone").getString("language", "0");
        // "2" and "1" each pick a full alternate label set; any other value uses English. Only
        // those two branches change the teacher label.
        if (language.equalsIgnoreCase("2")) {
            toolbarText.setText("প্ৰ'ফাইল উন্নীত কৰক");
            txtGenderH.setText("লিঙ্গ");
            txtDobH.setText("জন্মৰ তাৰিখ");
            etEmail.setHint("ইমেইল");
            etPhone.setHint("মোবাইল নম্বৰ");
            label_teacher.setText("শিক্ষক");
        } else if (language.equalsIgnoreCase("1")) {
            toolbarText.setText("การตั้งค่าโปรไฟล์");
            txtGenderH.setText("เพศ");
            txtDobH.setText("วันเกิด");
            etEmail.setHint("อีเมล");
            etPhone.setHint("เบอร์มือถือ");
            label_teacher.setText("ครู");
        } else {
            toolbarText.setText("Edit Profile");
            txtGenderH.setText("Gender");
            txtDobH.setText("Date of birth");
            etEmail.setHint("Email");
            etPhone.setHint("Mobile Number");
        }

        // Without dataChange no result is set, so the caller gets the default canceled result. The
        // screen finishes only when the fragment back stack is empty; otherwise one fragment is
        // popped.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dataChange) {
                    Intent in = new Intent();
                    setResult(Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE, in);
                }
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    finish();
                } else
                    getSupportFragmentManager().popBackStack();
            }
        });
        listGender.add("Male");
        listGender.add("Female");
        listGender.add("Other");

        // This list only fills the country spinner; neither update request reads the selection.
        listCountry.add("USA(+1)");
        listCountry.add("IND(+91)");
        // Must run after the lists are filled, because the adapters wrap them. It must also run
        // before the setSelection calls below, which need an adapter on the spinner.
        initListner();

        etFname.setText(pref.getString("FirstName", ""));
        etLname.setText(pref.getString("LastName", ""));
        // DOB is stored as dd-MM-yyyy and shown as dd-MMM-yyyy; for example, "05-03-2010" is shown
        // as "05-Mar-2010". An empty or malformed value throws, the exception is only logged, and
        // the layout's text stays.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            Date strDate = sdf.parse(pref.getString("DOB", ""));
            SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
            String date = sdf1.format(strDate);

            txtDob.setText("" + date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        etEmail.setText(pref.getString("Email", ""));
        etPhone.setText(pref.getString("Mobile", ""));

        txtNameTop.setText(pref.getString("FirstName", "") + " " + pref.getString("LastName", ""));
        // Any stored gender other than Male or Other, including an empty one, selects Female at
        // index 1.
        if (pref.getString("Gender", "").equalsIgnoreCase("Male")) {
            spinnerGender.setSelection(0);
        } else if (pref.getString("Gender", "").equalsIgnoreCase("Other")) {
            spinnerGender.setSelection(2);
        } else spinnerGender.setSelection(1);
        // NO_CACHE skips the memory cache, so a picture replaced at the same location is loaded
        // fresh rather than shown from an earlier load.
        Picasso.with(this).load(pref.getString("ProfileImage", ""))
                .memoryPolicy(MemoryPolicy.NO_CACHE).error(R.drawable.male_icon)
                .placeholder(R.drawable.male_icon).into(imgTop);
        imgTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From API 23 storage access needs a runtime grant. Older versions grant it at
                // install, so the dialog opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (isStoragePermissionGranted()) {
                        openDilog();
                    } else {
                        askForStoragePermission();
                    }
                } else {
                    openDilog();
                }
            }
        });
    }

    private void initListner() {
        ArrayAdapter adapterGender = new ArrayAdapter(this, android.R.layout.simple_spinner_item, listGender);
        adapterGender.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerGender.setAdapter(adapterGender);

        ArrayAdapter adapterCountry = new ArrayAdapter(this, android.R.layout.simple_spinner_item, listCountry);
        adapterCountry.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCountry.setAdapter(adapterCountry);

        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String dob = "";
                    String firstName = etFname.getText().toString();
                    // Reads the label of the selected entry, for example "Male", not its index.
                    String gender = spinnerGender.getSelectedItem().toString();
                    String lastName = etLname.getText().toString();
                    // Mobile comes from preferences, not from etPhone, so edits to the phone field
                    // are not sent. The stored mobile also acts as the key for the account.
                    String mobile = pref.getString("Mobile", "");
                    // Converts the displayed dd-MMM-yyyy back to the stored dd-MM-yyyy. If parsing
                    // fails, dob stays "" and an empty DOB parameter is sent.
                    try {
                        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                        Date strDate = sdf1.parse(txtDob.getText().toString());

                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                        dob = sdf.format(strDate);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Each value is form-encoded with UTF-8; for example, a first name "Ann Lee"
                    // becomes FirstName=Ann+Lee. Because params is null, every field travels in
                    // the query string.
                    String obj = "FirstName=" + URLEncoder.encode(firstName, "UTF-8") + "&Gender=" + URLEncoder.encode(gender, "UTF-8") + "&LastName=" + URLEncoder.encode(lastName, "UTF-8") + "&Mobile=" + URLEncoder.encode(mobile, "UTF-8") + "&DOB=" + URLEncoder.encode(dob, "UTF-8");
                    volly(URLConstants.PROFILE_UPDATE_TAG, Request.Method.POST, URLConstants.PROFILE_UPDATE_URL+obj,null, firstName, gender, lastName, dob);
                } catch (Exception e) {
                    e.printStackTrace();

                }

            }
        });
        txtDob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date picker starts at today's date in dd-MM-yyyy. The chosen date is written
                // in the same dd-MMM-yyyy pattern the update handler parses.
                new DatePickerUtil(ProfileEditActivity.this, false, true, "" + Util.getDate("dd-MM-yyyy"), "dd-MMM-yyyy", new DatePickerUtil.DatePickerUtilListener() {
                    @Override
                    public void onDateSelected(Date date) {
                        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                        txtDob.setText("" + sdf1.format(date));
                    }
                });
            }
        });
    }

    /**
     * The form values are passed in as finals so the callback can save exactly what was sent once
     * the server accepts it.
     */
    private void volly(final String tag, int type, String url, HashMap<String, String> params, final String firstName, final String gender, final String lastName, final String dob) {
        new Volley(ProfileEditActivity.this).makeStringReq(tag, type, url, params, new VolleyListner() {

            @Override
            public void onVolleyRespondString(int statusCode, String jsonObject) {
                // The reference comparison matches because the same PROFILE_UPDATE_TAG constant
                // object is passed in as tag.
                if (tag == URLConstants.PROFILE_UPDATE_TAG) {
                    // A status code of 1 is treated as success; any other value shows the error
                    // dialog and stores nothing.
                    if (statusCode==1) {
                        String language = EasyPreference.with(ProfileEditActivity.this, "schoolzone").getString("language", "0");
                        if (language.equalsIgnoreCase("2")) {
                            Toast.makeText(ProfileEditActivity.this, "প্ৰ'ফাইল সফলতাৰে উন্নিত কৰা হ'ল", Toast.LENGTH_SHORT).show();

                        } else if (language.equalsIgnoreCase("1")) {
                            Toast.makeText(ProfileEditActivity.this, "อัปเดตโปรไฟล์สำเร็จแล้ว", Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(ProfileEditActivity.this, "Profile Updated Successfully", Toast.LENGTH_SHORT).show();

                        // Only the four sent fields are saved. Mobile and Email in preferences
                        // stay unchanged.
                        SharedPreferences.Editor editor = getSharedPreferences("zone.project.com.schoolzoneind.DB", MODE_PRIVATE).edit();
                        editor.putString("FirstName", firstName);
                        editor.putString("LastName", lastName);
                        editor.putString("DOB", dob);
                        editor.putString("Gender", gender);
                        editor.commit();
                        Intent in = new Intent();
                        // The result is set before finish so the caller sees INTENT_DATA_CHANGE.
                        // This success path returns that code whether or not dataChange is set.
                        ProfileEditActivity.this.setResult(Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE, in);
                        ProfileEditActivity.this.finish();
                    } else {
                        new Dilog(ProfileEditActivity.this).show(Util.DILOG_FAIL, "Error in updating ");
                    }
                }

            }

            @Override
            public void onVolleyError(String error) {

                // Transport errors leave both the form and preferences untouched, so the user can
                // press update again.
                new Dilog(ProfileEditActivity.this).show(Util.DILOG_FAIL, "Try again");
            }
        });
    }

    /**
     * Builds the camera/gallery chooser. Here only language "2" changes the texts; every other
     * value, including "1", shows English.
     */
    private void openDilog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dilog_camera_galary);
        TextView txt_camera = (TextView) dialog.findViewById(R.id.txt_camera);
        TextView txt_gallery = (TextView) dialog.findViewById(R.id.txt_gallery);
        TextView txt_cancel = (TextView) dialog.findViewById(R.id.txt_cancel);
        TextView txtTop = (TextView) dialog.findViewById(R.id.txtTop);
        String language = EasyPreference.with(this, "schoolzone").getString("language", "0");
        if (language.equalsIgnoreCase("2")) {
            txtTop.setText("ফাইল এটা বাচনি কৰক");
            txt_camera.setText("কেমেৰা");
            txt_gallery.setText("গেলেৰী");
        } else {
            txtTop.setText("Select a File From");
            txt_camera.setText("Camera");
            txt_gallery.setText("Gallery");
        }

        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        txt_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                        m.invoke(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Opens the cropper with guidelines and multi-touch; onActivityResult receives the
                // cropped image.
                CropImage.activity()
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setMultiTouchEnabled(true)
                        .start(ProfileEditActivity.this, 3);
            }
        });
        txt_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                        m.invoke(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Starts the same cropper as the gallery option with the same settings, differing
                // only in the number passed to start.
                CropImage.activity()
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setMultiTouchEnabled(true)
                        .start(ProfileEditActivity.this, 2);
                dialog.dismiss();
            }
        });
        // Prevents show being called a second time if the dialog is already up.
        if (!dialog.isShowing())
            dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only a successful crop or the cropper's error code is handled; cancellation and any
        // other result code are ignored.
        if (resultCode == RESULT_OK || resultCode == com.theartofdev.edmodo.cropper.CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
            switch (requestCode) {
                case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                    CropImage.ActivityResult result = CropImage.getActivityResult(intent);
                    if (resultCode == RESULT_OK) {
                        CompressImage compressImage = new CompressImage(getApplicationContext());
                        String path = compressImage.compressImage(result.getUri().getPath());
                        Uri imageUri = Uri.parse("file://" + path);
                        // The new picture is shown before the upload finishes. If the upload
                        // fails, showUploadFailed puts back the stored one.
                        Picasso.with(this).load(imageUri)
                                .memoryPolicy(MemoryPolicy.NO_CACHE).error(R.drawable.profile_pic)
                                .placeholder(R.drawable.profile_pic).into(imgTop);
                        callApi(imageUri);

                    } else if (resultCode == com.theartofdev.edmodo.cropper.CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                        Toast.makeText(this, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Uploads the compressed picture as a multipart part built from uri, then records the result
     * in preferences or restores the earlier picture on failure.
     */
    private void callApi(final Uri uri) {
        // The account is identified only by the stored Mobile, which is appended percent-encoded
        // to the upload URL.
        String url = URLConstants.UPDATE_PROFILE_IMAGE_URL + "Mobile=" + Uri.encode(pref.getString("Mobile", ""));
        MultipartBody.Part imageMultipart = RetrofitUtil.getImageMultipart(this, uri);
        Call<Result> call = RetrofitClient.getAPIInterface().sendProfileImageUpdate(imageMultipart, url);
        // onResponse runs even when the response is null. It still marks the profile changed and
        // stores the local file URI, so the next load of ProfileImage reads that local file.
        // Errors and failures show a failure dialog and restore the previous picture.
        new RetrofitRequest<>(call, new ResponseListener<Result>() {
            @Override
            public void onResponse(@Nullable Result response, @Nullable Headers headers) {
                Log.e("status", "---> " + response);
                dataChange = true;
                SharedPreferences.Editor editor = getSharedPreferences("zone.project.com.schoolzoneind.DB", MODE_PRIVATE).edit();
                editor.putString("ProfileImage", String.valueOf(uri));
                editor.commit();
            }

            @Override
            public void onError(@Nullable String failureMessage) {
                Log.e("status", "---> " + failureMessage);
                showUploadFailed();
            }

            @Override
            public void onFailure(@Nullable Throwable error) {
                showUploadFailed();
            }
        }).enqueue();
    }

    /**
     * Returns early while finishing, so it does not touch views or open a dialog on a closing
     * screen.
     */
    private void showUploadFailed() {
        if (isFinishing())
            return;
        String previous = pref.getString("ProfileImage", "");
        // An empty stored value gets the default icon directly instead of being handed to Picasso.
        if (previous.isEmpty()) {
            imgTop.setImageResource(R.drawable.male_icon);
        } else {
            Picasso.with(this).load(previous)
                    .memoryPolicy(MemoryPolicy.NO_CACHE).error(R.drawable.male_icon)
                    .placeholder(R.drawable.male_icon).into(imgTop);
        }
        new Dilog(ProfileEditActivity.this).show(Util.DILOG_FAIL, "Try again");
    }


    /**
     * If the rationale flag is true, the user is sent to the app settings screen rather than asked
     * again. Otherwise a normal request is made. Since the picture tap checks the permission each
     * time, a grant takes effect on the next tap.
     */
    public void askForStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Util.openAppSettingScreen(this); //perm denied
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 656);
        }
    }

    /**
     * Reports only the current grant state and never asks for the permission itself.
     */
    public boolean isStoragePermissionGranted() {
        int hasStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (hasStoragePermission == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets the same result as the back arrow, then leaves the default back handling to the
     * superclass.
     */
    @Override
    public void onBackPressed() {
        if (dataChange) {
            Intent in = new Intent();
            setResult(Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE, in);
        }
        super.onBackPressed();
    }
}
