/*
 * Lets a teacher compose an announcement with a title, a description, one or more target classes
 * and up to three cropped images, then sends it to the server. onCreate wires the views and
 * listeners, and initValue applies the chosen language, resets the form and fetches the teacher's
 * classes through the Volley wrapper. When the class list arrives, openDilogClass builds the
 * multi-select dialog that fills listSelectedClass. Each image goes from the cropper through
 * onActivityResult and addLayoutAttachment, which keeps filepathList in step with the attachment
 * views. Submitting builds a query URL plus multipart parts for Retrofit, and a success sets
 * dataChange so that leaving returns INTENT_DATA_CHANGE to the caller.
 */
package com.lanvaria.schoolzoneint;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import com.applovin.sdk.AppLovinSdk;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Adapter.AnnouncementMultiSelClassAdapter;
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
import com.lanvaria.schoolzoneint.asynchronous.LoadingView;
import com.lanvaria.schoolzoneint.asynchronous.Volley;
import com.lanvaria.schoolzoneint.asynchronous.VolleyListner;
import com.lanvaria.schoolzoneint.callbacks.Request;
import com.lanvaria.schoolzoneint.callbacks.ResponseListener;
import com.stfalcon.frescoimageviewer.ImageViewer;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Headers;
import okhttp3.MultipartBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class AddAnnouncementTeacherActivity extends AppCompatActivity {
    /**
     * spinClass is a TextView used as a fake spinner: tapping it opens dialogTemp, and its text
     * shows the current selection.
     */
    private TextView spinClass, imgAttachment, toolbarText;
    /**
     * Multi-select class dialog, rebuilt by openDilogClass each time the class list loads; it
     * stays null until the first load succeeds.
     */
    private Dialog dialogTemp;
    /**
     * Class-section names from the server, with a trailing "All" entry appended after parsing.
     */
    private ArrayList<String> listClass = new ArrayList<>();
    private EditText etRemark,etChapterIndex;
    private Button click;
    private LinearLayout linrAttach;
    private ImageView imgBelow, imgBack;
    private SharedPreferences pref = null;
    /**
     * Maps each class-section name to its server id; callAttachmentApi uses it to turn selected
     * names into classid parameters.
     */
    private HashMap<String, String> hashMapClass = new HashMap<>();
    private LoadingView load;
    private Request request;

    /**
     * Names picked in the class dialog; "All" is removed from it when every class is chosen.
     */
    private ArrayList<String> listSelectedClass;
    /**
     * URIs of the compressed image files, one per attachment view in linrAttach, kept in the same
     * set by addLayoutAttachment and the cross button.
     */
    private List<Uri> filepathList = new ArrayList<>();
    /**
     * Set only after a successful submission; the back arrow and onBackPressed read it to decide
     * whether to report a data change.
     */
    private boolean dataChange = false;
    private String selectClassSpinner = "Select Class";

    private ImageViewer imagrBuliderDilog;

    private List<CustomImage> images;
    private ImageOverlayView overlayView;

    /**
     * Localized messages, assigned by initValue for the selected language before any of them is
     * shown.
     */
    private String fillAllField = "";
    private String announAddSucess = "";
    private String tryAgain = "";
    private String noDataFound = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_announcement_teacher);
        // Private preferences file that holds School_id and TeacherID, both needed to build every
        // request URL here.
        pref = getApplicationContext().getSharedPreferences("zone.project.com.schoolzoneind.DB", MODE_PRIVATE);

        //dialog
        dialogTextTeacherAnnouncement = findViewById(R.id.dialog_text_teacher_announcement);

        // Fresco must be initialized before openWebView uses the Fresco-based ImageViewer.
        AppLovinSdk.initializeSdk(this);
        Fresco.initialize(this);

        // Hides the soft keyboard so the form doesn't open with it raised.
        Util.hideKeyboardFromClass(AddAnnouncementTeacherActivity.this);

        spinClass = (TextView) findViewById(R.id.spinner_class);
        imgAttachment = (TextView) findViewById(R.id.img_attachment);
        click = (Button) findViewById(R.id.click);
        linrAttach = (LinearLayout) findViewById(R.id.linr_attach);
        etRemark = (EditText) findViewById(R.id.et_remark);
        etChapterIndex = (EditText) findViewById(R.id.txt_chapter_index);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBelow = (ImageView) findViewById(R.id.img_below);
        toolbarText = (TextView) findViewById(R.id.toolbarText);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back-arrow handling matches onBackPressed: the result code is set only after a
                // successful submit, and otherwise the activity just finishes.
                if (dataChange) {
                    Intent returnIntent = new Intent();
                    setResult(Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE, returnIntent);
                }
                finish();
            }
        });

        initListner();

        initValue();
    }

    /**
     * Runs on create and again after each successful submit, so it both localizes the screen and
     * resets the form. The language preference "2" or "1" picks one of two non-English string
     * sets, and any other value, including the default "0", falls back to English.
     */
    private void initValue() {
        // multi language
        if (EasyPreference.with(this,"schoolzone").getString("language","0").equalsIgnoreCase("2")){
            // bangla

            toolbarText.setText("\u0998\u09cb\u09b7\u09a3\u09be \u09b8\u0982\u09af\u09cb\u099c\u09a8 \u0995\u09f0\u0995");
            selectClassSpinner = "\u09b6\u09cd\u09f0\u09c7\u09a3\u09c0\u00a0\u09ac\u09be\u099a\u09a8\u09bf \u0995\u09f0\u0995";
            etChapterIndex.setHint("\u09b6\u09bf\u09f0\u09cb\u09a8\u09be\u09ae");
            etRemark.setHint("\u0987\u09df\u09be\u09a4 \u09ac\u09f0\u09cd\u09a3\u09a8\u09be \u0995\u09f0\u0995 (\u09b8\u09f0\u09cd\u09ac\u09be\u09a7\u09bf\u0995 \u09e8\u09e6\u09e6 \u09ac\u09f0\u09cd\u09a3\u09f0 \u09ad\u09bf\u09a4\u09f0\u09a4)");
            imgAttachment.setText("\u09b8\u0982\u09af\u09cb\u099c\u09a8");
            click.setText("\u09a6\u09be\u0996\u09bf\u09b2 \u0995\u09f0\u0995");
            fillAllField ="\u0985\u09a8\u09c1\u0997\u09cd\u09f0\u09b9 \u0995\u09f0\u09bf \u09b8\u0995\u09b2\u09cb\u09ac\u09cb\u09f0 \u0995\u09cd\u09b7\u09c7\u09a4\u09cd\u09f0 \u09aa\u09c2\u09f0\u09a3 \u0995\u09f0\u0995";
            announAddSucess = "\u0998\u09cb\u09b7\u09a3\u09be \u09b8\u09ab\u09b2\u09a4\u09be\u09f0\u09c7 \u09b8\u0982\u09af\u09cb\u099c\u09bf\u09a4 \u0995\u09f0\u09be \u09b9\u2019\u09b2";
            tryAgain ="\u0985\u09a8\u09c1\u0997\u09cd\u09f0\u09b9 \u0995\u09f0\u09bf \u09aa\u09c1\u09a8\u09f0 \u099a\u09c7\u09b7\u09cd\u099f\u09be \u0995\u09f0\u0995";
            noDataFound ="\u0995\u09cb\u09a8\u09cb \u09a4\u09a5\u09cd\u09af \u09a8\u09be\u0987";


        }else if (EasyPreference.with(this,"schoolzone").getString("language","0").equalsIgnoreCase("1")){
            // thailand
            toolbarText.setText("เพิ่มประกาศ");
            selectClassSpinner = "เลือกชั้น";
            etChapterIndex.setHint("เรื่อง");
            etRemark.setHint("ลักษณะ (ไม่เกิน 200 ตัวอักษร)");
            imgAttachment.setText("ความผูกพัน");
            click.setText("เสนอ");
            fillAllField ="กรุณาใส่ทุกช่อง";
            announAddSucess = "ประกาศส่งเรียบร้อยแล้ว";
            tryAgain ="กรุณาลองอีกครั้ง";
            noDataFound ="ไม่พบข้อมูล";
        }else{
            // english
            toolbarText.setText("Add Announcement");
            selectClassSpinner = "Select Class";
            etChapterIndex.setHint("Announcement Title");
            etRemark.setHint("Description(200 char max)");
            imgAttachment.setText("Attachment");
            click.setText("Submit");
            fillAllField ="Please enter all fields";
            announAddSucess = "Announcement Submitted successfully";
            tryAgain ="Please try again";
            noDataFound ="No Data Found";

        }

        // Clears earlier selections and attachments so a second announcement starts from an empty
        // form.
        listClass = new ArrayList<>();
        hashMapClass = new HashMap<>();
        listSelectedClass = new ArrayList<>();
        spinClass.setText(selectClassSpinner);
        imgBelow.setVisibility(View.GONE);
        filepathList = new ArrayList<>();
        etRemark.setText("");
        etChapterIndex.setText("");

        // The class-list request is a GET with schoolid and teacherid; an empty string is sent for
        // an id that isn't stored.
        String url = URLConstants.CLASS_WORK_ADD_CLASS_URL + "schoolid=" + pref.getString("School_id", "") + "&teacherid=" + pref.getString("TeacherID", "");
        // The response handler in volly rebuilds dialogTemp, so the class picker does nothing
        // until this call returns.
        volly(URLConstants.CLASS_WORK_ADD_CLASS_TAG, com.android.volley.Request.Method.GET, url, null);


        //------------asking for storage permission for compatible devices------------
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runtime permission checks exist only from Marshmallow on; earlier versions grant
            // READ_EXTERNAL_STORAGE at install.
            if (!isStoragePermissionGranted()) {
                askForStoragePermission();
            }
        }

        // Drops attachment views left over from a previous submission; filepathList was already
        // replaced above.
        if (linrAttach != null && linrAttach.getChildCount()>0){
            linrAttach.removeAllViews();
        }
    }

    /**
     * If the system says a rationale should be shown, which happens after an earlier denial, it
     * calls Util.openAppSettingScreen instead of asking again.
     */
    public void askForStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Util.openAppSettingScreen(this);
        } else {
            // Request code 656 is not handled by any permission callback in this class, so the
            // user taps Attachment again after granting.
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 656);
        }
    }

    /**
     * Reports whether READ_EXTERNAL_STORAGE is currently granted to this app.
     */
    public boolean isStoragePermissionGranted() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private void initListner() {
        spinClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialogTemp is null until the class list has loaded, so an early tap is ignored.
                if (dialogTemp != null) {
                    if (!dialogTemp.isShowing())
                        dialogTemp.show();
                }
            }
        });

        imgAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The limit of three counts the attachment views now in linrAttach, so removing
                // one frees a slot.
                if (linrAttach.getChildCount() < 3) {

                    //------------asking for storage permission for compatible devices------------
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!isStoragePermissionGranted()) {
                            AddAnnouncementTeacherActivity.this.askForStoragePermission();
                        } else {
                            AddAnnouncementTeacherActivity.this.openDilog();
                        }
                    } else {
                        AddAnnouncementTeacherActivity.this.openDilog();
                    }



                } else {
                    Toast.makeText(AddAnnouncementTeacherActivity.this, "Maximum 3 Attachment can be added", Toast.LENGTH_SHORT).show();
                }
            }
        });

        click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the title and description are required; with no class selected the URL
                // carries no classid parameter.
                if (!etRemark.getText().toString().equalsIgnoreCase("") && !etChapterIndex.getText().toString().equalsIgnoreCase("")) {
                    // api call
                    callAttachmentApi(filepathList);
                } else {
                    Toast.makeText(AddAnnouncementTeacherActivity.this, fillAllField, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Assigned in onCreate but not read elsewhere in this class; the dialog looks up its own title
     * view by the same id.
     */
    TextView dialogTextTeacherAnnouncement;
    /**
     * Builds the dialog without showing it; the class TextView's click listener shows it later. It
     * is not cancelable, so it closes only through OK or Cancel.
     */
    private void openDilogClass() {
        dialogTemp = new Dialog(this);
        dialogTemp.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogTemp.setContentView(R.layout.dilog_multi_select_class);
        dialogTemp.setCancelable(false);
        final TextView ok = (TextView) dialogTemp.findViewById(R.id.ok);
        final TextView cancel = (TextView) dialogTemp.findViewById(R.id.cancel);
        final TextView textView = (TextView) dialogTemp.findViewById(R.id.dialog_text_teacher_announcement);

        RecyclerView recyclerView = (RecyclerView) dialogTemp.findViewById(R.id.recyclerView);

        // multy lanuag
        if (EasyPreference.with(this,"schoolzone").getString("language","0").equalsIgnoreCase("0")){
            textView.setText("Select Class");

        }else if (EasyPreference.with(this,"schoolzone").getString("language","0").equalsIgnoreCase("2")){
            textView.setText("\u09b6\u09cd\u09f0\u09c7\u09a3\u09c0 \u099a\u09bf\u09b2\u09c7\u0995\u09cd\u099f \u0995\u09f0\u0995");
        }else if (EasyPreference.with(this,"schoolzone").getString("language","0").equalsIgnoreCase("1")){
            textView.setText("เลือกคลาส");
        }

        final AnnouncementMultiSelClassAdapter adapterRecycle = new AnnouncementMultiSelClassAdapter(AddAnnouncementTeacherActivity.this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapterRecycle);

        // The adapter gets listClass, including the trailing "All" entry.
        adapterRecycle.updateValue(listClass);
        adapterRecycle.notifyDataSetChanged();

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                listSelectedClass = new ArrayList<>();

                // Replaces the list made just above; the selection now comes from the adapter's
                // checked items.
                listSelectedClass = adapterRecycle.getSelected();
                dialogTemp.dismiss();
                // An empty selection leaves the label as it was.
                if (listSelectedClass.size() != 0) {
                    String listClassStu = "";

                        // listClass holds the real classes plus "All", so size()-1 is the number
                        // of real classes. Example: with [A, B, C, All], choosing A, B and C gives
                        // 3 >= 3, so the label reads "All" and the "All" entry, if chosen, is
                        // dropped so that only real names become classid values.
                        if (listSelectedClass.size() >= listClass.size()-1) {
                            spinClass.setText("All");
                            listSelectedClass.remove("All");


                        } else {
                            // Joins the names with ", " and then trims the last separator: [A, B]
                            // becomes "A, B, " and then "A, B".
                            for (int i = 0; i < listSelectedClass.size(); i++) {
                                listClassStu = listClassStu + listSelectedClass.get(i) + ", ";
                            }
                            if (listClassStu.endsWith(", ")){
                                listClassStu = listClassStu.substring(0, listClassStu.length() - 2);
                            }

                            spinClass.setText(listClassStu);
                        }



                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel throws away the selection, not just the dialog, and puts back the
                // placeholder label.
                spinClass.setText(selectClassSpinner);
                listSelectedClass = new ArrayList<>();
                dialogTemp.dismiss();
            }
        });
    }

    //Dilog of camera and Gallary
    private void openDilog() {
        // Source picker for one attachment, built fresh on each tap; the file option is hidden, so
        // only Camera and Gallery are offered.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dilog_camera_galary);
        TextView photoCamera = (TextView) dialog.findViewById(R.id.txt_camera);


        TextView photoGalary = (TextView) dialog.findViewById(R.id.txt_gallery);
        TextView selectFile = (TextView) dialog.findViewById(R.id.txt_file);
        View divider_File = dialog.findViewById(R.id.divider_File);
        selectFile.setVisibility(View.GONE);
        divider_File.setVisibility(View.GONE);

        TextView cancel = (TextView) dialog.findViewById(R.id.txt_cancel);

        TextView dilogTop = (TextView) dialog.findViewById(R.id.txtTop);
        // Same language rule as initValue: "2" and "1" pick the other string sets, and anything
        // else uses English.
        if (EasyPreference.with(this,"schoolzone").getString("language","0").equalsIgnoreCase("2")){
            //bangla

            dilogTop.setText("\u09ab\u09be\u0987\u09b2 \u098f\u099f\u09be \u09ac\u09be\u099a\u09a8\u09bf \u0995\u09f0\u0995");
            photoCamera.setText("\u0995\u09c7\u09ae\u09c7\u09f0\u09be");
            photoGalary.setText("\u0997\u09c7\u09b2\u09c7\u09f0\u09c0");
        }else if (EasyPreference.with(this,"schoolzone").getString("language","0").equalsIgnoreCase("1")){
            //thailand

            dilogTop.setText("เลือกไฟล์จาก");
            photoCamera.setText("กล้อง");
            photoGalary.setText("เฉลียง");
        }else{
            // english

            dilogTop.setText("Select a File From");
            photoCamera.setText("Camera");
            photoGalary.setText("Gallery");
        }




        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        photoGalary.setOnClickListener(new View.OnClickListener() {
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

                // Both choices start the same cropper builder and differ only in the second
                // argument; the cropped result comes back through onActivityResult.
                CropImage.activity()
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setMultiTouchEnabled(true)
                        .setFixAspectRatio(false)
                        .start(AddAnnouncementTeacherActivity.this, 3);


            }
        });

        photoCamera.setOnClickListener(new View.OnClickListener() {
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
                        .start(AddAnnouncementTeacherActivity.this, 2);

                dialog.dismiss();

            }
        });

        if (!dialog.isShowing())
            dialog.show();
    }

    //on activity result for getting image from gallery and camera
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // handle result of pick image chooser

        if (RESULT_OK != resultCode) {

            // Cancelled or failed picks are ignored, and no attachment is added.
            return;
        }
        imgBelow.setVisibility(View.GONE);

        switch (requestCode) {


            // Only the cropper's request code is handled; the cropped image's URI goes to
            // addLayoutAttachment with code 3, which selects the image layout.
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    Uri resultUri = result.getUri();
                    addLayoutAttachment(3, resultUri);
                }


                break;

        }

    }

    /**
     * Inflates one attachment row, compresses the image, records its file URI and appends the row
     * to linrAttach. Codes 4 and 5 pick the document and PDF layouts, and any other code picks the
     * image layout.
     */
    private void addLayoutAttachment(int code, Uri uri) {
        /////inflater
        View view = null;
        TextView txtImgName;
        TextView txtView;
        ImageView imgCross;


        if (code == 4) {
            view = LayoutInflater.from(this).inflate(R.layout.layout_doc, null);
            imgCross = view.findViewById(R.id.img_cross);
            txtView = view.findViewById(R.id.txt_view);
            txtImgName = view.findViewById(R.id.txt_img_name);

        } else if (code == 5) {

            view = LayoutInflater.from(this).inflate(R.layout.layout_pdf, null);
            imgCross = view.findViewById(R.id.img_cross);
            txtView = view.findViewById(R.id.txt_view);
            txtImgName = view.findViewById(R.id.txt_img_name);
        } else {
            view = LayoutInflater.from(this).inflate(R.layout.layout_image, null);
            imgCross = view.findViewById(R.id.img_cross);
            txtView = view.findViewById(R.id.txt_view);
            txtImgName = view.findViewById(R.id.txt_img_name);
        }

        // multy language

        if (EasyPreference.with(this,"schoolzone").getString("language","0").equalsIgnoreCase("2")){
            //bangla
            txtImgName.setText("\u09b8\u0982\u09af\u09cb\u099c\u09a8");
            txtView.setText("\u09a6\u09c3\u09b7\u09cd\u099f\u09bf\u09aa\u09be\u09a4 \u0995\u09f0\u0995");

        }else if (EasyPreference.with(this,"schoolzone").getString("language","0").equalsIgnoreCase("1")){
            //thailand
            txtImgName.setText("ความผูกพัน");
            txtView.setText("ดู");

        }


        // dynamic add view
        if (view != null) {

            // CompressImage takes the file path from the cropper URI and returns the path of the
            // compressed copy, and that copy is what gets uploaded.
            CompressImage
                    compressImage = new CompressImage(getApplicationContext());
            String filePath = compressImage.compressImage(uri.getPath());

            Uri uriP = Uri.parse("file://" + filePath);
            filepathList.add(uriP);
            // the tag keeps this attachment's uri so removal stays correct after other removals
            imgCross.setTag(uriP);
            linrAttach.addView(view);

        }
        final View finalView = view;

        //---------------- on click at cross image ------------
        ImageView finalImgCross = imgCross;
        // Removes this row and its URI together, which keeps filepathList and linrAttach in step
        // for the three-attachment limit.
        finalImgCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgBelow.setVisibility(View.GONE);
                linrAttach.removeView(finalView);
                // List.remove(Object) uses Uri.equals, so this removes the first equal URI, which
                // is this row's entry.
                filepathList.remove((Uri) finalImgCross.getTag());


            }
        });


        //---------------- on click at view ------------
        txtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgBelow.setVisibility(View.GONE);
                // Previews the compressed file rather than the original cropper output.
                openWebView((Uri) finalImgCross.getTag());
            }
        });

    }


    //API calling Method with Response Listner********************************************************
    private void volly(final String tag, int method, String url, final HashMap<String, String> params) {
        // Sends a string request through the app's Volley wrapper and handles the reply by tag.
        // Only the class-list tag is handled, where status 1 means success.
        Volley dbVolley = new Volley(this);
        dbVolley.makeStringReq(tag, method, url, params, new VolleyListner() {
            @Override
            public void onVolleyRespondString(int status, String result) {
                if (tag == URLConstants.CLASS_WORK_ADD_CLASS_TAG) {
                    if (status == 1) {
                        //creating classes json array to to fill select class list
                        try {
                            // Fresh collections on every reply, so a reload doesn't stack
                            // duplicate classes.
                            listClass = new ArrayList<>();
                            hashMapClass = new HashMap<>();
                            JSONObject objectR = new JSONObject(result);
                            JSONArray array = objectR.getJSONArray("ClassList");
                            for (int i = 0; i < array.length(); i++) {
                                // Each ClassList entry supplies its display name and its id. If
                                // two entries share a name, the list keeps both, but the map keeps
                                // the last id.
                                listClass.add("" + array.getJSONObject(i).getString("Classsecname"));
                                hashMapClass.put("" + array.getJSONObject(i).getString("Classsecname"), array.getJSONObject(i).getString("id"));
                            }
                            // Appended after the server classes, which the size()-1 check in
                            // openDilogClass relies on.
                            listClass.add("All");

                            // The dialog is rebuilt only after parsing succeeds; a JSON error is
                            // printed and dialogTemp stays as it was.
                            openDilogClass();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A non-success status shows the localized no-data message in a failure
                        // dialog.
                        new Dilog(AddAnnouncementTeacherActivity.this).show(Util.DILOG_FAIL,noDataFound);

                    }

                }

            }

            @Override
            public void onVolleyError(String result) {

                // Network or server errors show the generic string resource, not a localized
                // field.
                new Dilog(AddAnnouncementTeacherActivity.this).show(Util.DILOG_FAIL, getResources().getString(R.string.something_went_wrong));
            }
        });
    }


    //API calling Method with Response Listner********************************************************
    private void callAttachmentApi(List<Uri> filepathString) {
        // Blocking loader: it can't be cancelled and is dismissed only by the Retrofit callbacks
        // below.
        load = new LoadingView(this);
        load.setCancalabe(false);
        load.showLoading();
        // Cancels any earlier request still held in request before a new one replaces it.
        clear();

        String url;

        // Adds one classid parameter per selected name. For example, names A and B mapped to ids 7
        // and 9 give "&classid=7&classid=9".
        String classSelected = "";
        if (listSelectedClass != null) {
            for (int i = 0; i <listSelectedClass.size(); i++) {
                classSelected += "&classid="+hashMapClass.get(listSelectedClass.get(i));
            }
        }

        // The date is sent as day-month-year with two-digit day and month, formatted in the
        // English locale so the digits stay ASCII.
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

        // The form data goes in the query string, not in the body; Uri.encode percent-escapes the
        // title and description so spaces, ampersands and non-Latin text survive.
        url = URLConstants.ADD_ANNOUNCEMENT_URL + "schoolid=" + pref.getString("School_id", "") + "&teacherid=" + pref.getString("TeacherID", "") +"&subject="+Uri.encode(etChapterIndex.getText().toString())+"&announcement=" + Uri.encode(etRemark.getText().toString())
                + classSelected
                + "&date=" + dateFormat.format(calendar.getTime());


        Log.e("Add Announcement URL", "API CALL " + url);
        //building the multipart parts of the attachments
        List<MultipartBody.Part> multiImageList = RetrofitUtil.getImageMultipart(this, filepathString);

        Call<Attachment> call;
        //checking if data has any file to be send or data only to be send to server
        if (multiImageList.size() == 0) {
            // Without attachments the URL-only overload is used, and with attachments the
            // multipart overload carries the parts as well.
            call = RetrofitClient.getAPIInterface().sendAttachmentAddClasswork(url);
        } else {
            call = RetrofitClient.getAPIInterface().sendAttachmentAddClasswork(multiImageList, url);
        }

        //callback method
        request = new RetrofitRequest<>(call, new ResponseListener<Attachment>() {
            // Server-side error: logs it, shows the generic failure dialog and hides the loader.
            // The form is left as filled so the user can try again.
            @Override
            public void onError(String error) {
                Log.e("onError", "---> " + error);
                new Dilog(AddAnnouncementTeacherActivity.this).show(Util.DILOG_FAIL, getResources().getString(R.string.something_went_wrong));
                load.dismissLoading();

            }

            @Override
            public void onResponse(Attachment result, Headers headers) {
                Log.e("onResponse", "onResponse:" + result);
                // initValue clears the form and fetches the class list again, which rebuilds the
                // class dialog for the next announcement.
                initValue();
                // Marks that the caller's data changed, so leaving returns INTENT_DATA_CHANGE.
                dataChange = true;
                load.dismissLoading();
                new Dilog(AddAnnouncementTeacherActivity.this).show(Util.DILOG_SUCCESS, announAddSucess);


            }

            @Override
            public void onFailure(Throwable t) {
                // A transport failure hides the loader and shows the same dialog as onError.
                load.dismissLoading();
                new Dilog(AddAnnouncementTeacherActivity.this).show(Util.DILOG_FAIL, getResources().getString(R.string.something_went_wrong));
            }
        });
        // Runs asynchronously; request stays held so that clear and retry can act on it.
        request.enqueue();
    }

    /**
     * Re-runs the last upload request if one was made.
     */
    public void retry() {
        if (request != null) {
            request.retry();
        }
    }

    /**
     * Cancels the current upload if there is one; it is called before each new submission and on
     * destroy.
     */
    public void clear() {
        if (request != null) {
            request.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending upload when the activity goes away, so its callbacks don't act on a
        // destroyed screen.
        clear();
    }

    /**
     * Shows an image attachment full screen in the Fresco image viewer with this class's overlay.
     * The extension check is case-insensitive and only tests the end of the URI string.
     */
    public void openWebView(Uri path) {


        // documents are not shown in the image viewer
        if (path.toString().toLowerCase().endsWith("doc") || path.toString().toLowerCase().endsWith("pdf") || path.toString().toLowerCase().endsWith("doxc")) {
        } else {
            imgBelow.setVisibility(View.GONE);
            // The viewer always gets a one-image list; its description "1" is shown by the change
            // listener.
            images = new ArrayList<>();
            images.add(new CustomImage(path.toString(), "1"));
            overlayView = new ImageOverlayView(this);
            imagrBuliderDilog = new ImageViewer.Builder(this, images)
                    .setFormatter(getCustomFormatter())
                    .setStartPosition(0)
                    .setImageChangeListener(getImageChangeListener())
                    .setOverlayView(overlayView)
                    .show();
            // The overlay receives the viewer it was shown with.
            overlayView.setImageDilogListner(imagrBuliderDilog);
        }
    }

    /**
     * The text the viewer uses for each image is its URL string.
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
     * When the viewer shows a position, the overlay's share text and description are set from that
     * entry in images.
     */
    private ImageViewer.OnImageChangeListener getImageChangeListener() {
        return new ImageViewer.OnImageChangeListener() {
            @Override
            public void onImageChange(int position) {
                // position indexes the list built in openWebView, which has a single entry, so it
                // is always 0 here.
                CustomImage image = images.get(position);
                overlayView.setShareText(image.getUrl());
                overlayView.setDescription(image.getDescription());
            }
        };
    }

    @Override
    public void onBackPressed() {
        // The result code is set only after a successful submission; otherwise the default result
        // from the super call is kept.
        if (dataChange) {
            Intent returnIntent = new Intent();
            setResult(Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE,returnIntent);
        }
        super.onBackPressed();
    }
}
