/*
 * A form where a teacher picks a class, subject, book title and chapter from linked spinners, adds
 * a remark, a chapter index and up to three cropped images, and submits them. Spinner contents
 * come from Volley GET requests. Each selection looks up the chosen name's id in a name-to-id map
 * and requests the next level's list, and each response rebuilds that list and map and resets the
 * adapter. Submitting builds a query URL and sends it through a Retrofit request, with multipart
 * image parts when there are any. On success the form is reset by initValue, and dataChange makes
 * both back paths return a result.
 */
package com.lanvaria.schoolzoneint;

import android.Manifest;
import android.app.Activity;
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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.applovin.sdk.AppLovinSdk;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Adapter.ClassWorkSpinnerClassAdapter;
import com.lanvaria.schoolzoneint.Adapter.ClassWorkSpinnerSubjectAdapter;
import com.lanvaria.schoolzoneint.Bean.Attachment;
import com.lanvaria.schoolzoneint.Bean.ClassWorkItem;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Headers;
import okhttp3.MultipartBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class ClassWorkEditActivity extends AppCompatActivity {

    /**
     * The four spinners form a chain: class, then subject, then book title, then chapter. Position
     * 0 of each always holds a placeholder label, and the submit check treats position 0 as
     * nothing chosen.
     */
    private Spinner spinClass, spinSubject, spinTitle, spinChapter;
    private TextView toolbarText,imgAttachment;
    private LinearLayout linrAttachEdit, linrAttach;
    private ImageView imgBelow, imgBack;
    private EditText etRemark, etChapterIndex, etChapter, etBook;
    private LoadingView load;
    /**
     * Display lists for the spinners. Each is rebuilt from scratch with its placeholder first, and
     * listTitle also gets the "Others" entry appended last.
     */
    private ArrayList<String> listClass = new ArrayList<>();
    private ArrayList<String> listSubject = new ArrayList<>();
    private ArrayList<String> listTitle = new ArrayList<>();
    private ArrayList<String> listChapter = new ArrayList<>();
    /**
     * Preferences supplying School_id and TeacherID for the request URLs. The request code reads
     * it without a null check, so it must be assigned in onCreate before initValue starts the
     * first request.
     */
    private SharedPreferences pref = null;
    /**
     * The current Retrofit submission, kept so clear() and retry() can act on it. It stays null
     * until the first submit.
     */
    private Request request;
    /**
     * Each map goes from a displayed name to its server id, and lookups use the spinner's visible
     * text. Placeholders and "Others" have no entry, so get returns null, and "" + null yields the
     * string "null" that the listeners test for. If two items share a name, put keeps only the
     * later id.
     */
    private HashMap<String, String> hashMapClass = new HashMap<>();
    private HashMap<String, String> hashMapSubject = new HashMap<>();
    private HashMap<String, String> hashMapTitle = new HashMap<>();
    private HashMap<String, String> hashMapChapter = new HashMap<>();
    /**
     * Uris turned into multipart image parts on submit. initValue replaces it with an empty list.
     * The remove and view handlers index it by the cross icon's tag minus one.
     */
    private List<Uri> filepathList = new ArrayList<>();

    /**
     * State for the single-image viewer opened by openWebView. The image-change listener reads
     * images and overlayView, so openWebView sets both before showing the viewer.
     */
    private List<CustomImage> images;
    private ImageOverlayView overlayView;
    private ImageViewer imagrBuliderDilog;
    /**
     * Set true only after a successful submit. The back arrow and onBackPressed then call
     * setResult with INTENT_DATA_CHANGE before finishing.
     */
    private boolean dataChange = false;
    /**
     * Placeholder labels. initValue overwrites them with language-specific text before building
     * the lists, and the response handlers reuse them. selectOtherSpinner is compared
     * case-insensitively with the title spinner's text to choose the free-text book and chapter
     * path.
     */
    private String selectClassSpinner="Select Class";
    private String selectSubjectSpinner="Select Subject";
    private String selectBookTittleSpinner="Book Title";
    private String selectChapterSpinner="Chapter";
    private String selectOtherSpinner="Others";
    /**
     * Toast and dialog messages. They are empty until initValue runs.
     */
    private String fillAllField="";
    private String classAddSucess="";
    private String tryAgain="";
    private String imagePath;
    private Button click;

    /**
     * On Create
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classwork_edit);
        Util.setSelectedLang(this);
        // A missing School_id or TeacherID puts an empty value into every request URL.
        pref = getApplicationContext().getSharedPreferences("zone.project.com.schoolzoneind.DB", MODE_PRIVATE);
        // Fresco is initialized here because the image viewer opened by openWebView draws images
        // through Fresco.
        AppLovinSdk.initializeSdk(this);
        Fresco.initialize(this);
        Util.hideKeyboardFromClass(this);
        spinClass = findViewById(R.id.spinner_class);
        spinSubject = findViewById(R.id.spinner_subject);
        spinTitle = findViewById(R.id.spinner_title);
        spinChapter = findViewById(R.id.spinner_chapter);
        imgAttachment = findViewById(R.id.img_attachment);
        click= findViewById(R.id.click);
        linrAttachEdit = findViewById(R.id.linr_attach_edit);
        linrAttach = findViewById(R.id.linr_attach);
        imgBelow =  findViewById(R.id.img_below);
        etRemark = findViewById(R.id.et_remark);
        etChapterIndex = findViewById(R.id.txt_chapter_index);
        imgBack = findViewById(R.id.img_back);
        etChapter =  findViewById(R.id.txt_chapter);
        etBook = findViewById(R.id.txt_book);
        toolbarText = findViewById(R.id.toolbarText);
        // The back arrow works the same way as onBackPressed. It reports INTENT_DATA_CHANGE only
        // after a successful submit, and otherwise finishes without setting a result.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dataChange) {
                    Intent intent = new Intent();
                    setResult(Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE, intent);
                }
                finish();
            }
        });

        // The item comes from the "ClassWorkExtra" parcelable. With no extras at all, a new
        // ClassWorkItem is used.
        ClassWorkItem beanObj = new ClassWorkItem();
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            beanObj = bundle.getParcelable("ClassWorkExtra");
        }

        // Reparses the day-month-year date with a numeric month into the three-letter English
        // month form. A parse failure is only logged.
        try {
            Date strDate = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).parse(beanObj.getDate());
            SimpleDateFormat strDateNew = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
            String strDateFinal = strDateNew.format(strDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each non-empty document path gets a row of type 3, which addLayoutAttachment inflates
        // with the image layout. Paths are tested one by one, so any mix of the three can appear.
        if (!beanObj.getDocPath1().equalsIgnoreCase("")) {
            addLayoutAttachment(3, Uri.parse(beanObj.getDocPath1()));
        }
        if (!beanObj.getDocPath2().equalsIgnoreCase("")) {
            addLayoutAttachment(3, Uri.parse(beanObj.getDocPath2()));
        }
        if (!beanObj.getDocPath3().equalsIgnoreCase("")) {
            addLayoutAttachment(3, Uri.parse(beanObj.getDocPath3()));
        }
        // Listeners are attached first. initValue then builds the placeholder lists and sends the
        // class request that starts the chain.
        initListner();
        initValue();
    }

    /**
     * Init Listeners
     */
    private void initListner() {

        // When a class is chosen, the selected view is restyled: divider hidden, arrow shown, text
        // white and left-aligned. The view can be null, in which case nothing happens.
        spinClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(view!=null){
                    view.findViewById(R.id.view_divider).setVisibility(View.GONE);
                    view.findViewById(R.id.view_arrow).setVisibility(View.VISIBLE);
                    ((TextView)view.findViewById(R.id.txt_name)).setTextColor(ContextCompat.getColor(ClassWorkEditActivity.this,android.R.color.white));
                    ((TextView)view.findViewById(R.id.txt_name)).setGravity(Gravity.LEFT);

                    // For the placeholder there is no map entry, so this becomes "null" and no
                    // subject request is sent. For a real class, e.g. name "5-A" mapped to "12",
                    // the URL carries classid=12 together with the school and teacher ids.
                    String spinnerSelctedListValue = "" + hashMapClass.get(((TextView)view.findViewById(R.id.txt_name)).getText().toString());
                    if (!spinnerSelctedListValue.equalsIgnoreCase("null")) {
                        String url = URLConstants.CLASS_WORK_ADD_SUBJECT_URL + "schoolid=" + pref.getString("School_id", "") + "&classid=" + spinnerSelctedListValue + "&teacherid=" + pref.getString("TeacherID", "");
                        volly(URLConstants.CLASS_WORK_ADD_SUBJECT_TAG, com.android.volley.Request.Method.GET, url, null);
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Choosing a subject requests the book titles. The class id is looked up again from
        // spinClass's current text, and this URL sends no teacher id.
        spinSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(view!=null){
                    view.findViewById(R.id.view_divider).setVisibility(View.GONE);
                    view.findViewById(R.id.view_arrow).setVisibility(View.VISIBLE);
                    ((TextView)view.findViewById(R.id.txt_name)).setTextColor(ContextCompat.getColor(ClassWorkEditActivity.this,android.R.color.white));
                    ((TextView)view.findViewById(R.id.txt_name)).setGravity(Gravity.LEFT);
                    String spinnerSelctedListValue = "" + hashMapSubject.get(((TextView)view.findViewById(R.id.txt_name)).getText().toString());
                    if (!spinnerSelctedListValue.equalsIgnoreCase("null")) {
                        String strKey = "" + spinClass.getSelectedItem().toString();
                        String url = URLConstants.CLASS_WORK_ADD_TITLE_URL + "schoolid=" + pref.getString("School_id", "") + "&classid=" + hashMapClass.get(strKey)
                                + "&subjectid=" + spinnerSelctedListValue;
                        volly(URLConstants.CLASS_WORK_ADD_TITLE_TAG, com.android.volley.Request.Method.GET, url, null);
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Choosing a title decides between the chapter spinner and the free-text fields. Only the
        // text view's color is left as the layout sets it here.
        spinTitle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(view!=null){
                    view.findViewById(R.id.view_divider).setVisibility(View.GONE);
                    view.findViewById(R.id.view_arrow).setVisibility(View.VISIBLE);
                    String spinnerSelctedListValue = "" + hashMapTitle.get(((TextView)view.findViewById(R.id.txt_name)).getText().toString());

                    // A mapped book shows the chapter spinner, hides the book and chapter text
                    // fields, and requests chapters using the class, subject and book ids, all
                    // read from the spinners' current text.
                    if (!spinnerSelctedListValue.equalsIgnoreCase("null")) {

                        spinChapter.setVisibility(View.VISIBLE);
                        etBook.setVisibility(View.GONE);
                        etChapter.setVisibility(View.GONE);
                        String url = URLConstants.CLASS_WORK_ADD_CHAPTER_URL + "schoolid=" + pref.getString("School_id", "") + "&classid=" + hashMapClass.get(spinClass.getSelectedItem().toString()) +
                                "&subjectid=" + hashMapSubject.get(spinSubject.getSelectedItem().toString()) + "&bookid=" + spinnerSelctedListValue;
                        volly(URLConstants.CLASS_WORK_ADD_CHAPTER_TAG, com.android.volley.Request.Method.GET, url, null);

                    }  else{
                        // Both the placeholder and "Others" arrive here because neither is in
                        // hashMapTitle. Only "Others" switches to the free-text fields and clears
                        // them; the placeholder leaves visibility as it was.
                        if (spinTitle.getSelectedItem().toString().equalsIgnoreCase(selectOtherSpinner)) {
                            spinChapter.setVisibility(View.GONE);
                            etBook.setVisibility(View.VISIBLE);
                            etChapter.setVisibility(View.VISIBLE);
                            etBook.setText("");
                            etChapter.setText("");
                        }
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Choosing a chapter only restyles the view and sends no request. Its id is read later in
        // callAttachmentApi.
        spinChapter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                view.findViewById(R.id.view_divider).setVisibility(View.GONE);
                view.findViewById(R.id.view_arrow).setVisibility(View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        imgAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // The three-attachment cap counts the rows in linrAttach, not the entries of
              // filepathList.
              if (linrAttach.getChildCount() < 3) {
                            // On API 23 and up, a missing read-storage permission only triggers
                            // the permission request. The chooser opens on a later tap, once the
                            // permission is granted.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (!isStoragePermissionGranted()) {
                                    askForStoragePermission();
                                } else {
                                   openDilog();
                                }
                            } else {
                                openDilog();
                            }
              } else {
                    Toast.makeText(ClassWorkEditActivity.this, "Maximum 3 Attachment can be added", Toast.LENGTH_SHORT).show();
              }
            }
        });

        click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Submission is refused if the class, subject or title spinner is at position 0,
                // or the remark is empty. It is also refused if the chapter is at 0, except when
                // the title is "Others". For example, title "Others", chapter at 0 and a filled
                // remark pass this check and go on to the book and chapter text test below.
                if (spinClass.getSelectedItemPosition() == 0 || spinSubject.getSelectedItemPosition() == 0 ||
                        spinTitle.getSelectedItemPosition() == 0 || etRemark.getText().toString().equalsIgnoreCase("") ||
                        (spinChapter.getSelectedItemPosition() == 0 && !spinTitle.getSelectedItem().toString().equalsIgnoreCase(selectOtherSpinner))) {
                    Toast.makeText(ClassWorkEditActivity.this, "" + fillAllField, Toast.LENGTH_SHORT).show();
                } else if (spinTitle.getSelectedItem().toString().equalsIgnoreCase(selectOtherSpinner)) {
                    if (etBook.getText().toString().equalsIgnoreCase("") || etChapter.getText().toString().equalsIgnoreCase("")) {
                        Toast.makeText(ClassWorkEditActivity.this, "" + fillAllField, Toast.LENGTH_SHORT).show();
                    } else {
                        callAttachmentApi(filepathList, etBook.getText().toString(), etChapter.getText().toString());
                    }
                } else {
                    callAttachmentApi(filepathList, "", "");
                }
            }
        });
    }

    /**
     * Builds the camera or gallery chooser dialog. The file option and its divider are always
     * hidden.
     */
    private void openDilog() {
        final Dialog dialog = new Dialog(ClassWorkEditActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dilog_camera_galary);
        TextView txtCamera = dialog.findViewById(R.id.txt_camera);
        TextView txtGallery = dialog.findViewById(R.id.txt_gallery);
        TextView txtFile =dialog.findViewById(R.id.txt_file);
        View dividerFile =dialog.findViewById(R.id.divider_File);
        txtFile.setVisibility(View.GONE);
        dividerFile.setVisibility(View.GONE);
        TextView txtCancel = dialog.findViewById(R.id.txt_cancel);
        TextView txtTop = dialog.findViewById(R.id.txtTop);
        // Language "2" and "1" set fixed literal labels. Any other value, including the default
        // "0", uses English.
        if (EasyPreference.with(ClassWorkEditActivity.this,"schoolzone").getString("language","0").equalsIgnoreCase("2")){
            txtTop.setText("\u09ab\u09be\u0987\u09b2 \u098f\u099f\u09be \u09ac\u09be\u099a\u09a8\u09bf \u0995\u09f0\u0995");
            txtCamera.setText("\u0995\u09c7\u09ae\u09c7\u09f0\u09be");
            txtGallery.setText("\u0997\u09c7\u09b2\u09c7\u09f0\u09c0");
        }else  if (EasyPreference.with(ClassWorkEditActivity.this,"schoolzone").getString("language","0").equalsIgnoreCase("1")){
            txtTop.setText("\u0e40\u0e25\u0e37\u0e2d\u0e01\u0e44\u0e1f\u0e25\u0e4c\u0e08\u0e32\u0e01");
            txtCamera.setText("\u0e01\u0e25\u0e49\u0e2d\u0e07");
            txtGallery.setText("\u0e40\u0e09\u0e25\u0e35\u0e22\u0e07");
        }else{
            txtTop.setText("Select a File From");
            txtCamera.setText("Camera");
            txtGallery.setText("Gallery");
        }
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        txtGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                    try {
                        Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                        m.invoke(null);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
                // Both options launch the same crop screen, with guidelines on, multi-touch and a
                // free aspect ratio. They differ only in the value passed to start and in when the
                // dialog is dismissed.
                CropImage.activity()
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setMultiTouchEnabled(true)
                        .setFixAspectRatio(false)
                        .start(ClassWorkEditActivity.this, 3);
            }
        });
        txtCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                    try {
                        Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                        m.invoke(null);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
                CropImage.activity()
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setMultiTouchEnabled(true)
                        .setFixAspectRatio(false)
                        .start(ClassWorkEditActivity.this, 2);
                dialog.dismiss();
            }
        });
        // The guard keeps a dialog that is already showing from being shown again.
        if(!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed results return before anything changes on screen.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        imgBelow.setVisibility(View.GONE);

        // Only the crop result code is handled. The cropped image's Uri becomes a new type-3 row.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                addLayoutAttachment(3, result.getUri());
            }
        }
    }

    /**
     * Add Layout Attachment
     */
    private void addLayoutAttachment(final int attachmentType, final Uri filePath) {

        LayoutInflater inflater;
        final View layout;
        final TextView txtView,txtImgName;
        final ImageView imgCross;

        // Type 4 inflates the doc layout, type 5 the pdf layout, and any other value the image
        // layout. Every layout must contain img_cross, txt_view and txt_img_name, because all
        // three are used without null checks.
        if (attachmentType == 4) {
            inflater = LayoutInflater.from(this);
            layout = inflater.inflate(R.layout.layout_doc, null);
            imgCross = layout.findViewById(R.id.img_cross);
            txtView = layout.findViewById(R.id.txt_view);
            txtImgName = layout.findViewById(R.id.txt_img_name);
        } else if (attachmentType == 5) {
            inflater = LayoutInflater.from(this);
            layout = inflater.inflate(R.layout.layout_pdf, null);
            imgCross = layout.findViewById(R.id.img_cross);
            txtView = layout.findViewById(R.id.txt_view);
            txtImgName = layout.findViewById(R.id.txt_img_name);
        } else {
            inflater = LayoutInflater.from(this);
            layout = inflater.inflate(R.layout.layout_image, null);

            imgCross = layout.findViewById(R.id.img_cross);
            txtView = layout.findViewById(R.id.txt_view);
            txtImgName = layout.findViewById(R.id.txt_img_name);
        }
        // Language "2" and "1" replace the row's labels with literals. Otherwise the layout's own
        // text stays.
        if (EasyPreference.with(ClassWorkEditActivity.this,"schoolzone").getString("language","0").equalsIgnoreCase("2")){
            txtImgName.setText("\u09b8\u0982\u09af\u09cb\u099c\u09a8");
            txtView.setText("\u09a6\u09c3\u09b7\u09cd\u099f\u09bf\u09aa\u09be\u09a4 \u0995\u09f0\u0995");
        }else  if (EasyPreference.with(ClassWorkEditActivity.this,"schoolzone").getString("language","0").equalsIgnoreCase("1")){
            txtImgName.setText("\u0e04\u0e27\u0e32\u0e21\u0e1c\u0e39\u0e01\u0e1e\u0e31\u0e19");
            txtView.setText("\u0e14\u0e39");
        }
        if (layout != null) {
                imgBelow.setVisibility(View.GONE);
                // Adding the row raises linrAttach's child count, which the attachment click
                // checks against the limit of 3.
                linrAttach.addView(layout);
                Log.e("Doc Path", "Doc Path: " + linrAttach.getChildCount());
        }

        imgCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgBelow.setVisibility(View.GONE);
                linrAttach.removeView(layout);
                // The tag is read as text and counted from 1. For example, tag "2" removes
                // filepathList index 1, and the row itself is removed by reference.
                filepathList.remove(Integer.parseInt("" + imgCross.getTag()) - 1);
            }
        });

        txtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgBelow.setVisibility(View.GONE);
                // Opens the filepathList entry at the same tag-based index that the remove handler
                // uses.
                openWebView(filepathList.get(Integer.parseInt("" + imgCross.getTag()) - 1));
            }
        });
    }

    /**
     * Call Volly Request
     * @param tag, method, url, param
     */
    private void volly(final String tag, final int method, final String url, final HashMap<String, String> param) {
        // Each call creates its own Volley helper. The response is routed by comparing tag with
        // ==, so callers must pass the same URLConstants field that the branches test.
        final Volley mVolley = new Volley(ClassWorkEditActivity.this);
        mVolley.makeStringReq(tag, method, url, param, new VolleyListner() {
            @Override
            public void onVolleyRespondString(int status, String response) {
                // Handles the class list, and only when status is 1. The list and map are replaced
                // before parsing, so a JSON error midway leaves a partial list that is never put
                // into the adapter. Duplicate names appear twice in the list, but the map keeps
                // only the last id.
                if (tag == URLConstants.CLASS_WORK_ADD_CLASS_TAG) {
                    if (status == 1) {
                        try {
                            listClass = new ArrayList<>();
                            hashMapClass = new HashMap<>();
                            JSONArray jsonArray = new JSONObject(response).getJSONArray("ClassList");
                            listClass.add(selectClassSpinner);

                            for (int i = 0; i < jsonArray.length(); i++) {
                                listClass.add("" + jsonArray.getJSONObject(i).getString("Classsecname"));
                                hashMapClass.put("" + jsonArray.getJSONObject(i).getString("Classsecname"), jsonArray.getJSONObject(i).getString("id"));
                            }
                            loadClass();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (tag == URLConstants.CLASS_WORK_ADD_SUBJECT_TAG) {
                    if (status == 1) {
                        try {
                            listSubject = new ArrayList<>();
                            hashMapSubject = new HashMap<>();
                            JSONArray jsonArray = new JSONObject(response).getJSONArray("SubjectList");
                            listSubject.add(selectSubjectSpinner);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                listSubject.add("" + jsonArray.getJSONObject(i).getString("Subjectname"));
                                hashMapSubject.put("" + jsonArray.getJSONObject(i).getString("Subjectname"), jsonArray.getJSONObject(i).getString("id"));
                            }

                            loadSubject();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (tag == URLConstants.CLASS_WORK_ADD_TITLE_TAG) {
                    if (status == 1) {
                        try {
                            listTitle = new ArrayList<>();
                            hashMapTitle = new HashMap<>();
                            JSONArray jsonArray = new JSONObject(response).getJSONArray("BookList");
                            listTitle.add(selectBookTittleSpinner);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                listTitle.add("" + jsonArray.getJSONObject(i).getString("Bookname"));
                                hashMapTitle.put("" + jsonArray.getJSONObject(i).getString("Bookname"), jsonArray.getJSONObject(i).getString("id"));
                            }
                            listTitle.add(selectOtherSpinner);
                            loadTitle();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (tag == URLConstants.CLASS_WORK_ADD_CHAPTER_TAG) {
                    if (status == 1) {
                        try {
                            listChapter = new ArrayList<>();
                            hashMapChapter = new HashMap<>();
                            JSONArray jsonArray = new JSONObject(response).getJSONArray("BookChapetrList");
                            listChapter.add(selectChapterSpinner);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                listChapter.add("" + jsonArray.getJSONObject(i).getString("BookChaptername"));
                                hashMapChapter.put("" + jsonArray.getJSONObject(i).getString("BookChaptername"), jsonArray.getJSONObject(i).getString("id"));
                            }
                            loadChapter();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Any Volley error shows the generic failure dialog and leaves the current lists and
            // adapters unchanged.
            @Override
            public void onVolleyError(String error) {
                new Dilog(ClassWorkEditActivity.this).
                        show(Util.DILOG_FAIL,getResources().getString(R.string.something_went_wrong));
            }
        });
    }

    /**
     * Opens an image attachment in the image viewer; doc and pdf files are ignored
     * @param uri
     */
    public void openWebView(Uri uri) {

        // The test is a case-insensitive suffix check on the whole Uri string. Strings ending in
        // doc, pdf or doxc open nothing; anything else opens as a single image at position 0.
        if (!uri.toString().toLowerCase().endsWith("doc") && !uri.toString().toLowerCase().endsWith("pdf") &&
                !uri.toString().toLowerCase().endsWith("doxc")) {
            imgBelow.setVisibility(View.GONE);
            images = new ArrayList<>();
            images.add(new CustomImage("" + uri.toString(),"1"));

            overlayView = new ImageOverlayView(ClassWorkEditActivity.this);

            imagrBuliderDilog = new ImageViewer.Builder<>(ClassWorkEditActivity.this, images)
                    .setFormatter(getCustomFormatter())
                    .setStartPosition(0)
                    .setImageChangeListener(getImageChangeListener())
                    .setOverlayView(overlayView)
                    .show();

            // The overlay is handed the viewer instance returned by show().
            overlayView.setImageDilogListner(imagrBuliderDilog);
        }
    }

    /**
     * Custom Formatter For Image Viewer
     */
    private ImageViewer.Formatter<CustomImage> getCustomFormatter() {
        // Uses the image's URL as the viewer's text for each image.
        return new ImageViewer.Formatter<CustomImage>() {
            @Override
            public String format(CustomImage customImage) {
                return customImage.getUrl();
            }
        };
    }

    /**
     * Image change listner for image viewer
     */
    private ImageViewer.OnImageChangeListener getImageChangeListener() {
        // Copies the image's URL and description into the overlay whenever the viewer changes
        // position. It indexes images, which openWebView fills before show().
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
     * The chapter and title spinners use the "_c" item layout, while class and subject use the
     * plain one. Each load replaces the whole adapter with the current list.
     */
    private void loadChapter() {
        ClassWorkSpinnerSubjectAdapter adapterTitle = new ClassWorkSpinnerSubjectAdapter(this, R.layout.custom_spinner_country_items_c, listChapter);
        spinChapter.setAdapter(adapterTitle);
    }

    private void loadTitle() {
        ClassWorkSpinnerSubjectAdapter adapterTitle = new ClassWorkSpinnerSubjectAdapter(this, R.layout.custom_spinner_country_items_c, listTitle);
        spinTitle.setAdapter(adapterTitle);
    }

    private void loadClass() {

        ClassWorkSpinnerClassAdapter adapterClass = new ClassWorkSpinnerClassAdapter(this, R.layout.custom_spinner_country_items, listClass);
        spinClass.setAdapter(adapterClass);
    }

    private void loadSubject() {
        ClassWorkSpinnerSubjectAdapter adapterSubject = new ClassWorkSpinnerSubjectAdapter(this, R.layout.custom_spinner_country_items, listSubject);
        spinSubject.setAdapter(adapterSubject);
    }

    /**
     * Call Classwork Attachment
     * @param filepathList
     */
    private void callAttachmentApi(List<Uri> filepathList, String bookName, String chapterName) {
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        String classId = hashMapClass.get(spinClass.getSelectedItem().toString());
        String subjectId = hashMapSubject.get(spinSubject.getSelectedItem().toString());
        String chapterId = "";
        String bookId = "";

        if (!spinTitle.getSelectedItem().toString().equalsIgnoreCase(selectOtherSpinner)) {
            chapterId = hashMapChapter.get(spinChapter.getSelectedItem().toString());
            bookId = hashMapTitle.get(spinTitle.getSelectedItem().toString());
        }
        // The loading view cannot be cancelled, and every response callback dismisses it.
        load = new LoadingView(this);
        load.setCancalabe(false);
        load.showLoading();
        // Any earlier submission still in flight is cancelled before the new one replaces request.
        clear();
        // Book name, chapter name and remarks are passed through Uri.encode, while the ids and
        // chapter index are appended as they are. The date is today's, formatted day-month-year in
        // the English locale.
        String url = URLConstants.CLASS_WORK_ADD_URL + "schoolid=" + pref.getString("School_id", "") +
                "&teacherid=" + pref.getString("TeacherID", "") +
                "&classid=" + classId +
                "&subjectid=" + subjectId +
                "&bookid=" + bookId +
                "&bookname=" + Uri.encode(bookName) +
                "&chapterid=" + chapterId +
                "&chaptername=" + Uri.encode(chapterName) +
                "&chapterindex=" + etChapterIndex.getText().toString() +
                "&remarks=" + Uri.encode(etRemark.getText().toString()) +
                "&date=" + dateFormat.format(calendar.getTime());
        Log.e("AddClassworkURL", "---> " + url);

        List<MultipartBody.Part> imageParts = RetrofitUtil.getImageMultipart(this, filepathList);
        Call<Attachment> call;

        // With no image parts, the URL-only overload is used; otherwise the parts travel with the
        // URL.
        if (imageParts.size() == 0) {
            call = RetrofitClient.getAPIInterface().sendAttachmentAddClasswork(url);
        } else {
            call = RetrofitClient.getAPIInterface().sendAttachmentAddClasswork(imageParts, url);
        }

        request = new RetrofitRequest<>(call, new ResponseListener<Attachment>() {
            @Override
            public void onResponse(Attachment attachment, Headers headers) {
                Log.e("status", "---> " + attachment);
                initValue();
                dataChange = true;
                load.dismissLoading();
                new Dilog(ClassWorkEditActivity.this).show(Util.DILOG_SUCCESS,classAddSucess);
            }

            @Override
            public void onError(String errorMessage) {
                Log.e("status", "---> " + errorMessage);
                new Dilog(ClassWorkEditActivity.this).
                        show(Util.DILOG_FAIL,getResources().getString(R.string.something_went_wrong));
                load.dismissLoading();
            }

            @Override
            public void onFailure(Throwable t) {
                load.dismissLoading();
            }
        });
        request.enqueue();
    }

    /**
     * Init Value
     */
    private void initValue() {

        // The "language" preference picks the toolbar text, placeholders, hints and button labels.
        // Value "2" and "1" use literals, and anything else uses English.
        if (EasyPreference.with(ClassWorkEditActivity.this,"schoolzone").getString("language","0").equalsIgnoreCase("2")){
            toolbarText.setText("\u09b6\u09cd\u09b0\u09c7\u09a3\u09c0\u09f0 \u0995\u09be\u09b0\u09cd\u09af\u09cd\u09af \u09b8\u0982\u09af\u09cb\u099c\u09a8 \u0995\u09f0\u0995 ");
            selectClassSpinner="\u09b6\u09cd\u09f0\u09c7\u09a3\u09c0\u00a0\u09ac\u09be\u099a\u09a8\u09bf \u0995\u09f0\u0995";
            selectSubjectSpinner="\u09ac\u09bf\u09b7\u09af\u09bc \u09ac\u09be\u099a\u09a8\u09bf \u0995\u09f0\u0995";
            selectBookTittleSpinner="\u0995\u09bf\u09a4\u09be\u09aa\u09f0 \u09a8\u09be\u09ae";
            selectChapterSpinner="\u0985\u09a7\u09cd\u09af\u09be\u09af\u09bc";
            selectOtherSpinner="\u0985\u09a8\u09cd\u09af\u09be\u09a8\u09cd\u09af";
            etChapterIndex.setHint("\u0985\u09a7\u09cd\u09af\u09be\u09df\u09f0 \u09b8\u09c2\u099a\u09c0\u09aa\u09a4\u09cd\u09f0");
            etRemark.setHint("\u0987\u09df\u09be\u09a4 \u09ac\u09f0\u09cd\u09a3\u09a8\u09be \u0995\u09f0\u0995 (\u09b8\u09f0\u09cd\u09ac\u09be\u09a7\u09bf\u0995 \u09e8\u09e6\u09e6 \u09ac\u09f0\u09cd\u09a3\u09f0 \u09ad\u09bf\u09a4\u09f0\u09a4)");
            imgAttachment.setText("\u09b8\u0982\u09af\u09cb\u099c\u09a8");
            click.setText("\u09a6\u09be\u0996\u09bf\u09b2 \u0995\u09f0\u0995");
            fillAllField="\u0985\u09a8\u09c1\u0997\u09cd\u09f0\u09b9 \u0995\u09f0\u09bf \u09b8\u0995\u09b2\u09cb\u09ac\u09cb\u09f0 \u0995\u09cd\u09b7\u09c7\u09a4\u09cd\u09f0 \u09aa\u09c2\u09f0\u09a3 \u0995\u09f0\u0995";
            classAddSucess="\u09b6\u09cd\u09b0\u09c7\u09a3\u09c0\u09f0 \u0995\u09be\u09b0\u09cd\u09af\u09cd\u09af \u09b8\u09ab\u09b2\u09a4\u09be\u09f0\u09c7 \u09b8\u0982\u09af\u09cb\u099c\u09bf\u09a4 \u0995\u09f0\u09be \u09b9\u2019\u09b2";
            tryAgain="\u0985\u09a8\u09c1\u0997\u09cd\u09f0\u09b9 \u0995\u09f0\u09bf \u09aa\u09c1\u09a8\u09f0 \u099a\u09c7\u09b7\u09cd\u099f\u09be \u0995\u09f0\u0995";
        }else if (EasyPreference.with(ClassWorkEditActivity.this,"schoolzone").getString("language","0").equalsIgnoreCase("1")){
            toolbarText.setText("\u0e40\u0e1e\u0e34\u0e48\u0e21 \u0e41\u0e2e\u0e2a\u0e15\u0e34\u0e49\u0e07 ");
            selectClassSpinner="\u0e40\u0e25\u0e37\u0e2d\u0e01\u0e0a\u0e31\u0e49\u0e19";
            selectSubjectSpinner="\u0e40\u0e25\u0e37\u0e2d\u0e01\u0e2b\u0e31\u0e27\u0e40\u0e23\u0e37\u0e48\u0e2d\u0e07";
            selectBookTittleSpinner="\u0e0a\u0e37\u0e48\u0e2d\u0e2b\u0e19\u0e31\u0e07\u0e2a\u0e37\u0e2d";
            selectChapterSpinner="\u0e1b\u0e49\u0e2d\u0e19\u0e1a\u0e17";
            selectOtherSpinner="Others";
            etChapterIndex.setHint("\u0e14\u0e31\u0e0a\u0e19\u0e35\u0e1a\u0e17");
            etRemark.setHint("\u0e04\u0e33\u0e2d\u0e18\u0e34\u0e1a\u0e32\u0e22 (\u0e15\u0e31\u0e27\u0e2d\u0e31\u0e01\u0e29\u0e23 200 \u0e15\u0e31\u0e27)");
            imgAttachment.setText("\u0e04\u0e27\u0e32\u0e21\u0e1c\u0e39\u0e01\u0e1e\u0e31\u0e19");
            click.setText("\u0e40\u0e2a\u0e19\u0e2d");
            fillAllField="\u0e01\u0e23\u0e38\u0e13\u0e32\u0e43\u0e2a\u0e48\u0e17\u0e38\u0e01\u0e0a\u0e48\u0e2d\u0e07";
            classAddSucess="\u0e40\u0e1e\u0e34\u0e48\u0e21\u0e01\u0e32\u0e23\u0e40\u0e23\u0e35\u0e22\u0e19\u0e43\u0e19\u0e0a\u0e31\u0e49\u0e19\u0e40\u0e23\u0e35\u0e22\u0e19\u0e40\u0e23\u0e35\u0e22\u0e1a\u0e23\u0e49\u0e2d\u0e22\u0e41\u0e25\u0e49\u0e27";
            tryAgain="\u0e01\u0e23\u0e38\u0e13\u0e32\u0e25\u0e2d\u0e07\u0e2d\u0e35\u0e01\u0e04\u0e23\u0e31\u0e49\u0e07";
        }else{
            toolbarText.setText("Edit ClassWork");
            selectClassSpinner="Select Class";
            selectSubjectSpinner="Select Subject";
            selectBookTittleSpinner="Book Title";
            selectChapterSpinner="Chapter";
            selectOtherSpinner="Others";
            etChapterIndex.setHint("Chapter Index");
            etRemark.setHint("Description(200 char max)");
            imgAttachment.setText("Attachment");
            click.setText("Submit");
            fillAllField="Please enter all fields";
            classAddSucess="Classwork added successfully";
            tryAgain="Please try again";
        }

        // These three messages are then always taken from string resources, replacing whatever the
        // branch above set.
        fillAllField=getString(R.string.entr_all_field_sunmt);
        classAddSucess=getString(R.string.clswrk_add_succfly);
        tryAgain=getString(R.string.try_agn);

        // Lists are rebuilt with only their placeholders. listTitle gets both its placeholder and
        // "Others", so the free-text path is available before any book list arrives.
        listClass = new ArrayList<>();
        listSubject = new ArrayList<>();
        listTitle = new ArrayList<>();
        listChapter = new ArrayList<>();

        listClass.add(selectClassSpinner);
        listSubject.add(selectSubjectSpinner);
        listTitle.add(selectBookTittleSpinner);
        listTitle.add(selectOtherSpinner);
        listChapter.add(selectChapterSpinner);

        loadClass();
        loadChapter();
        loadSubject();
        loadTitle();

        // The maps and filepathList are reset after the adapters are set, so any lookup before the
        // class response arrives returns null.
        hashMapClass = new HashMap<>();
        hashMapSubject = new HashMap<>();
        hashMapTitle = new HashMap<>();
        hashMapChapter = new HashMap<>();
        filepathList = new ArrayList<>();

        etRemark.setText("");
        etChapterIndex.setText("");
        // Restores the default view: chapter spinner shown, free-text book and chapter fields
        // hidden.
        imgBelow.setVisibility(View.GONE);
        etBook.setVisibility(View.GONE);
        etChapter.setVisibility(View.GONE);
        spinChapter.setVisibility(View.VISIBLE);
        // Starts the chain by requesting the class list for this school and teacher.
        String url = URLConstants.CLASS_WORK_ADD_CLASS_URL + "schoolid=" + pref.getString("School_id", "") + "&teacherid=" + pref.getString("TeacherID", "");
        volly(URLConstants.CLASS_WORK_ADD_CLASS_TAG, com.android.volley.Request.Method.GET, url, null);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!isStoragePermissionGranted()) {
                askForStoragePermission();
            }
        }

        // Removes every attachment row, which resets the three-attachment count to zero.
        if (linrAttach != null && linrAttach.getChildCount() > 0) {
            linrAttach.removeAllViews();
        }

    }

    /**
     * On Retry click
     */
    public void retry() {
        // Does nothing when no submission has been made.
        if (request != null) {
            request.retry();
        }
    }

    /**
     * On clear method
     */
    public void clear() {
        // Cancels the stored submission if one exists. It is used both before a new submit and on
        // destroy.
        if (request != null) {
            request.cancel();
        }
    }

    /**
     * On Destroy
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending submission when the activity is destroyed.
        clear();
    }

    /**
     * Ask for Storage Permission
     */
    public void askForStoragePermission() {
        // If the system says a rationale should be shown, the app settings screen opens instead of
        // a new prompt. Otherwise READ_EXTERNAL_STORAGE is requested with code 656.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Util.openAppSettingScreen(this);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 656);
        }
    }

    /**
     * Is Storage Permission Granted
     */
    public boolean isStoragePermissionGranted() {
        // True only when read-storage permission is already granted. Callers use it only on API 23
        // and up.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onBackPressed() {
        // Matches the back arrow: INTENT_DATA_CHANGE is set only after a successful submit.
        if (dataChange) {
            Intent intent = new Intent();
            setResult(Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE, intent);
        }
        super.onBackPressed();
    }

}
