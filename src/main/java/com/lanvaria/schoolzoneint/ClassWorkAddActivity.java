/*
 * Runs a form for adding one classwork entry, in which a class, subject, book and chapter are
 * picked from cascading spinners filled by Volley GET requests that carry the school and teacher
 * ids saved in SharedPreferences. Each spinner's display list and its name-to-id map are rebuilt
 * together when a response arrives, and picking a row triggers the request for the next level. Up
 * to three attachments, either cropped and compressed images or picked PDFs, are kept as rows in
 * linrAttach with a matching entry in filepathList. Submitting checks the fields, then sends one
 * Retrofit call whose query string holds the form values and whose multipart body holds the files.
 * A successful send resets the form and sets dataChange, so the calling screen receives the
 * INTENT_DATA_CHANGE result when this one closes.
 */
package com.lanvaria.schoolzoneint;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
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

import java.io.File;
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

/**
 * Holds the whole form state in fields, so the Volley and Retrofit callbacks, spinner listeners
 * and attachment rows all read and change the same lists, maps and views.
 */
public class ClassWorkAddActivity extends AppCompatActivity {
    /**
     * A new loading view is made for each submit; it is shown non-cancelable and dismissed on
     * response, error or failure.
     */
    private LoadingView load;
    /**
     * The most recent Retrofit request, so it can be canceled by clear() before a new submit or on
     * destroy, or retried by retry().
     */
    private Request request;
    private Spinner spinClass, spinSubject, spinTitle, spinChapter;
    /**
     * Each list is the spinner's rows in display order: a placeholder first, then the server
     * names, and for title and chapter an Others row last.
     */
    private ArrayList<String> listClass = new ArrayList<>();
    private ArrayList<String> listSubject = new ArrayList<>();
    private ArrayList<String> listTitle = new ArrayList<>();
    private ArrayList<String> listChapter = new ArrayList<>();
    private SharedPreferences pref = null;
    private TextView imgAttachment, toolbarText;
    private Button click;
    private ImageView imgBack, imgBelow;
    private EditText etRemark, etChapterIndex, etChapter, etBook;

    /**
     * Each map links a server name to its id and holds only server rows, so looking up a
     * placeholder or the Others row gives null.
     */
    private HashMap<String, String> hashMapClass = new HashMap<>();
    private HashMap<String, String> hashMapSubject = new HashMap<>();
    private HashMap<String, String> hashMapTitle = new HashMap<>();
    private HashMap<String, String> hashMapChapter = new HashMap<>();

    private LinearLayout linrAttach;
    /**
     * Files to upload, kept in the same order as the rows in linrAttach; an image is stored as its
     * compressed copy, a PDF as the URI the picker returned.
     */
    private List<Uri> filepathList = new ArrayList<>();
    /**
     * Set only after a successful submit; the back arrow, the system back and the success dialog
     * use it to return INTENT_DATA_CHANGE.
     */
    private boolean dataChange = false;
    /**
     * Placeholder texts shown as the first spinner row; initValue replaces them with texts for the
     * saved language before the lists are built.
     */
    private String selectClassSpinner = "Select Class";
    private String selectSubjectSpinner = "Select Subject";
    private String selectBookTittleSpinner = "Book Title";
    private String selectChapterSpinner = "Chapter";
    /**
     * Matched by text in the listeners, the submit check and callAttachmentApi, so it must stay
     * equal to the row appended in the title and chapter lists.
     */
    private String selectOtherSpinner = "Others";
    /**
     * Messages for the submit check and success dialog; initValue sets them last from string
     * resources.
     */
    private String fillAllField = "";
    private String classAddSucess = "";
    private String tryAgain = "";

    private   ImageViewer imagrBuliderDilog;
    private List<CustomImage> images;
    private ImageOverlayView overlayView;

    private static final int PICK_FILE_REQUEST_CODE = 1;
    /**
     * Last PDF picked, passed to the file picker as its starting location and stored in
     * filepathList for a PDF row.
     */
    private Uri selectedFileURI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById lookups below, which would otherwise
        // return null.
        setContentView(R.layout.activity_class_work_add);
        Util.setSelectedLang(this);

        // Preferences file holding School_id and TeacherID, which every request here puts in its
        // query string; a missing key becomes an empty value.
        pref = getApplicationContext().getSharedPreferences("zone.project.com.schoolzoneind.DB", MODE_PRIVATE);


        AppLovinSdk.initializeSdk(this);
        // Fresco must be initialized before the image viewer opened from an attachment row can
        // load pictures.
        Fresco.initialize(this);
        Util.hideKeyboardFromClass(ClassWorkAddActivity.this);


        spinClass = findViewById(R.id.spinner_class);
        spinSubject = findViewById(R.id.spinner_subject);
        spinTitle = findViewById(R.id.spinner_title);
        spinChapter = findViewById(R.id.spinner_chapter);
        imgAttachment = findViewById(R.id.img_attachment);
        click = findViewById(R.id.click);
        linrAttach = findViewById(R.id.linr_attach);
        imgBelow = findViewById(R.id.img_below);
        etRemark = findViewById(R.id.et_remark);
        etChapterIndex = findViewById(R.id.txt_chapter_index);
        imgBack = findViewById(R.id.img_back);
        etChapter = findViewById(R.id.txt_chapter);
        etBook = findViewById(R.id.txt_book);
        toolbarText = findViewById(R.id.toolbarText);


        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sets the data-changed result only after a successful submit; otherwise the
                // activity finishes with whatever result was set before.
                if (dataChange) {
                    Intent returnIntent = new Intent();
                    setResult(Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE, returnIntent);
                }
                finish();

            }
        });

        // Listeners are attached before initValue sets the adapters, so the first selection
        // callback of each spinner lands on its placeholder row, whose lookup gives null and sends
        // no request.
        initListner();
        initValue();
        // loadTitle hides the title spinner while its list holds only the placeholder and Others,
        // so it is shown again here for the empty starting form.
        spinTitle.setVisibility(View.VISIBLE);
    }

    private void initListner() {
        spinClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Selection callbacks can arrive without a row view, and every step below reads
                // that view, so such callbacks are skipped.
                if (view != null) {
                    view.findViewById(R.id.view_divider).setVisibility(View.GONE);
                    view.findViewById(R.id.view_arrow).setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.txt_name)).setTextColor(ContextCompat.getColor(ClassWorkAddActivity.this, android.R.color.white));
                    ((TextView) view.findViewById(R.id.txt_name)).setGravity(Gravity.LEFT);
                    // Concatenating with an empty string turns a missing map entry into the text
                    // "null", which is how the placeholder row is recognized; for example "Select
                    // Class" gives "null" and no subject request is sent.
                    String selectedId = "" + hashMapClass.get(((TextView) view.findViewById(R.id.txt_name)).getText().toString());

                    if (!selectedId.equalsIgnoreCase("null")) {


                        // Subjects depend on the school, the chosen class id and the teacher; the
                        // response is handled by the subject branch of volly.
                        String params = "schoolid=" + pref.getString("School_id", "") + "&classid=" + selectedId + "&teacherid=" + pref.getString("TeacherID", "");

                        volly(URLConstants.CLASS_WORK_ADD_SUBJECT_TAG, com.android.volley.Request.Method.GET, URLConstants.CLASS_WORK_ADD_SUBJECT_URL + params, null);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (view != null) {
                    view.findViewById(R.id.view_divider).setVisibility(View.GONE);
                    view.findViewById(R.id.view_arrow).setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.txt_name)).setTextColor(ContextCompat.getColor(ClassWorkAddActivity.this, android.R.color.white));
                    ((TextView) view.findViewById(R.id.txt_name)).setGravity(Gravity.LEFT);
                    String selectedId = "" + hashMapSubject.get(((TextView) view.findViewById(R.id.txt_name)).getText().toString());
                    if (!selectedId.equalsIgnoreCase("null")) {

                        // The class id is looked up again from the class spinner's current text,
                        // because the subject request needs both ids.
                        String selectedClass = "" + spinClass.getSelectedItem().toString();
                        String params = "schoolid=" + pref.getString("School_id", "") + "&classid=" + hashMapClass.get(selectedClass) + "&subjectid=" + selectedId;
                        Log.e("TAG", "Get Books URL: " + URLConstants.CLASS_WORK_ADD_TITLE_URL + params);
                        volly(URLConstants.CLASS_WORK_ADD_TITLE_TAG, com.android.volley.Request.Method.GET, URLConstants.CLASS_WORK_ADD_TITLE_URL + params, null);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinTitle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (view != null) {
                    view.findViewById(R.id.view_divider).setVisibility(View.GONE);
                    view.findViewById(R.id.view_arrow).setVisibility(View.VISIBLE);

                    // Book rows carry ids; the placeholder and Others give "null" and fall through
                    // to the Others check below.
                    String selectedId = "" + hashMapTitle.get(((TextView) view.findViewById(R.id.txt_name)).getText().toString());
                    if (!selectedId.equalsIgnoreCase("null")) {

                        // A listed book brings back the chapter spinner and hides the typed book
                        // and chapter fields that Others or an empty list may have shown.
                        spinChapter.setVisibility(View.VISIBLE);
                        etBook.setVisibility(View.GONE);
                        etChapter.setVisibility(View.GONE);
                        String selectedClass = "" + hashMapClass.get(spinClass.getSelectedItem().toString());
                        String selectedSubjec = "" + hashMapSubject.get(spinSubject.getSelectedItem().toString());

                        // Chapters are requested by school, class, subject and book id; the
                        // chapter branch of volly fills the chapter spinner from the reply.
                        String params = "schoolid=" + pref.getString("School_id", "") + "&classid=" + selectedClass + "&subjectid=" + selectedSubjec + "&bookid=" + selectedId;
                        volly(URLConstants.CLASS_WORK_ADD_CHAPTER_TAG, com.android.volley.Request.Method.GET, URLConstants.CLASS_WORK_ADD_CHAPTER_URL + params, null);

                    } else if (spinTitle.getSelectedItem().toString().equalsIgnoreCase(selectOtherSpinner)) {
                        // Others as the title swaps the chapter spinner for the typed book and
                        // chapter fields, which the submit check then asks for.
                        spinChapter.setVisibility(View.GONE);
                        etBook.setVisibility(View.VISIBLE);
                        etChapter.setVisibility(View.VISIBLE);
                        etBook.setText("");
                        etChapter.setText("");
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinChapter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the Others row changes visibility here; picking a listed chapter sends no
                // request because the chapter is the last level.
                if (view != null) {
                    view.findViewById(R.id.view_divider).setVisibility(View.GONE);
                    view.findViewById(R.id.view_arrow).setVisibility(View.VISIBLE);
                    // Others as the chapter shows the typed chapter field that the submit check
                    // asks for.
                    if (spinChapter.getSelectedItem().toString().equalsIgnoreCase(selectOtherSpinner)) {
                        etChapter.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        imgAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // At most three attachments are allowed, counted by the rows in linrAttach; a
                // fourth try only shows a message.
                if (linrAttach.getChildCount() < 3) {

                    // From Android M storage access is a runtime permission, so the picker dialog
                    // opens only once it is granted; older versions grant it at install.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

                        if (!isStoragePermissionGranted()) {

                            askForStoragePermission();
                        } else {

                            openDialog();

                        }
                    } else {

                        openDialog();

                    }

                } else {

                    Toast.makeText(ClassWorkAddActivity.this, "Maximum 3 Attachment can be added", Toast.LENGTH_SHORT).show();

                }


            }
        });

        click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Position 0 of each spinner is its placeholder, so any of class, subject or title
                // at 0, an empty remark, or chapter at 0 while the title is not Others stops the
                // submit. Example: title Others with chapter at 0 passes this check and goes on to
                // the typed-field check.
                if (spinClass.getSelectedItemPosition() == 0 || spinSubject.getSelectedItemPosition() == 0 || spinTitle.getSelectedItemPosition() == 0 || etRemark.getText().toString().equalsIgnoreCase("") || ((spinChapter.getSelectedItemPosition() == 0 && !spinTitle.getSelectedItem().toString().equalsIgnoreCase(selectOtherSpinner)))) {
                    Toast.makeText(ClassWorkAddActivity.this, "" + fillAllField, Toast.LENGTH_SHORT).show();
                } else {

                    // With Others as the title both typed book and typed chapter are required and
                    // sent as the names.
                    if (spinTitle.getSelectedItem().toString().equalsIgnoreCase(selectOtherSpinner)) {


                        if (etBook.getText().toString().equalsIgnoreCase("") || etChapter.getText().toString().equalsIgnoreCase("")) {
                            Toast.makeText(ClassWorkAddActivity.this, "" + fillAllField, Toast.LENGTH_SHORT).show();

                        } else {
                            callAttachmentApi(filepathList, etBook.getText().toString(), etChapter.getText().toString());
                        }


                    } else if (spinChapter.getSelectedItem().toString().equalsIgnoreCase(selectOtherSpinner)) {

                        // Others as the chapter under a listed book needs only the typed chapter;
                        // the book name comes from the title spinner inside callAttachmentApi.
                        if (etChapter.getText().toString().equalsIgnoreCase("")) {

                            Toast.makeText(ClassWorkAddActivity.this, "" + fillAllField, Toast.LENGTH_SHORT).show();

                        } else {
                            callAttachmentApi(filepathList, "", etChapter.getText().toString());

                        }

                    } else {
                        // Both names are taken from the spinners inside callAttachmentApi, so
                        // empty strings are passed here.
                        callAttachmentApi(filepathList, "", "");
                    }


                }

            }
        });

    }

    private void openDialog() {
        // Builds the source chooser: camera and gallery both go through the crop screen, while
        // File opens a PDF document picker.
        final Dialog dialog = new Dialog(ClassWorkAddActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dilog_camera_galary);
        TextView txtCamera = (TextView) dialog.findViewById(R.id.txt_camera);
        TextView txtGalary = (TextView) dialog.findViewById(R.id.txt_gallery);
        TextView txtFile = (TextView) dialog.findViewById(R.id.txt_file);
        View dividerFile = dialog.findViewById(R.id.divider_File);
        txtFile.setVisibility(View.VISIBLE);
        dividerFile.setVisibility(View.VISIBLE);
        TextView txtCancel = (TextView) dialog.findViewById(R.id.txt_cancel);
        TextView txtTop = (TextView) dialog.findViewById(R.id.txtTop);
        // The saved language code "2" and "1" each select a fixed set of texts; any other value,
        // including the default "0", gives the English texts.
        if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
            txtTop.setText("ফাইল এটা বাচনি কৰক");
            txtCamera.setText("কেমেৰা");
            txtGalary.setText("গেলেৰী");
            txtFile.setText("ফাইল");
        } else if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
            txtTop.setText("เลือกไฟล์จาก");
            txtCamera.setText("กล้อง");
            txtGalary.setText("เฉลียง");
            txtFile.setText("ไฟล์");
        } else {
            txtTop.setText("Select a File From");
            txtCamera.setText("Camera");
            txtGalary.setText("Gallery");
            txtFile.setText("File");
        }
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        txtGalary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // On Android N and later, the hidden StrictMode method is called by reflection so
                // that file URIs handed to other apps do not throw; if the call fails the error is
                // only printed and the crop screen still starts.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        Method method = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                        method.invoke(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Opens the crop screen with free aspect ratio and guidelines; its result comes
                // back to onActivityResult, which adds it as an image row.
                CropImage.activity()
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setMultiTouchEnabled(true)
                        .setFixAspectRatio(false)
                        .start(ClassWorkAddActivity.this, 3);

            }
        });

        txtCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        Method method = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                        method.invoke(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Same crop screen as the gallery choice, with flipping turned off; the dialog is
                // dismissed after the start.
                CropImage.activity()
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setMultiTouchEnabled(true)
                        .setFixAspectRatio(false)
                        .setAllowFlipping(false)
                        .start(ClassWorkAddActivity.this, 2);

                dialog.dismiss();
            }
        });

        txtFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                // The standard document picker limited to openable PDF files, used alone or as an
                // extra choice in the chooser below.
                final Intent originalIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                originalIntent.setType("application/pdf");
                originalIntent.addCategory(Intent.CATEGORY_OPENABLE);
                originalIntent.putExtra("android.provider.extra.INITIAL_URI", selectedFileURI);
                // A second intent with a custom PICK_DATA action and PDF content type, offered
                // only when some installed app resolves it.
                final Intent targetedIntent = new Intent("com.sec.android.app.myfiles.PICK_DATA");
                targetedIntent.putExtra("CONTENT_TYPE", "application/pdf");
                targetedIntent.addCategory(Intent.CATEGORY_DEFAULT);
                Intent chooserIntent;
                // When the custom action resolves, the chooser leads with it and lists the
                // standard picker as an initial intent; otherwise the chooser holds only the
                // standard picker.
                if (getPackageManager().resolveActivity(targetedIntent, 0) != null) {
                    chooserIntent = Intent.createChooser(targetedIntent, "Open file");
                    chooserIntent.putExtra(
                            Intent.EXTRA_INITIAL_INTENTS,
                            new Intent[]{originalIntent});

                } else {
                    chooserIntent = Intent.createChooser(originalIntent, "Open file");
                }
                // If no app can take the chooser, a message is shown instead of letting the
                // exception close the screen.
                try {
                    startActivityForResult(chooserIntent, PICK_FILE_REQUEST_CODE);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getApplicationContext(),
                            "No suitable File Manager was found.",
                            Toast.LENGTH_SHORT).show();
                }

            }
        });

//Finally Show The Dilog when all lings are set
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled or failed picks return before any view changes, so nothing is added.
        if (RESULT_OK != resultCode) {
            return;
        }
        imgBelow.setVisibility(View.GONE);
        // Crop results come from both camera and gallery and are added as image rows, type 3,
        // which takes the default image-layout branch.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {

                addLayoutAttachment(3, result.getUri());


            }
        } else if (requestCode == PICK_FILE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {


                    // The picked URI is stored in the field as well, because addLayoutAttachment
                    // adds selectedFileURI for a PDF row and the next pick starts from it.
                    selectedFileURI = data.getData();

                    addLayoutAttachment(1, selectedFileURI);

                }
            }
        }
    }

    /**
     * Inflates a row for one attachment and appends its file to filepathList. Type 4 uses the doc
     * layout, 1 the PDF layout, and any other value the image layout; all three get the same
     * localized View and name texts.
     */
    private void addLayoutAttachment(final int imageOrPdfORDOc, final Uri imageURL) {
        View v = null;
        final ImageView imgCross;
        final TextView txtView;

        if (imageOrPdfORDOc == 4) {

            v = LayoutInflater.from(ClassWorkAddActivity.this).inflate(R.layout.layout_doc, null);
            imgCross = (ImageView) v.findViewById(R.id.img_cross);
            txtView = (TextView) v.findViewById(R.id.txt_view);
            TextView txtdoc = (TextView) v.findViewById(R.id.txt_img_name);
            if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
                txtView.setText("দৃষ্টিপাত কৰক");
                txtdoc.setText("সংযোজন");
            } else if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
                txtView.setText("ดู");
                txtdoc.setText("ไฟล์แนบ");
            } else {
                txtView.setText("View");
                txtdoc.setText("Attachment File");
            }
        } else if (imageOrPdfORDOc == 1) {

            v = LayoutInflater.from(ClassWorkAddActivity.this).inflate(R.layout.layout_pdf, null);
            imgCross = (ImageView) v.findViewById(R.id.img_cross);
            txtView = (TextView) v.findViewById(R.id.txt_view);
            TextView txtdoc = (TextView) v.findViewById(R.id.txt_img_name);
            if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
                txtView.setText("দৃষ্টিপাত কৰক");
                txtdoc.setText("সংযোজন");
            } else if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
                txtView.setText("ดู");
                txtdoc.setText("ไฟล์แนบ");
            } else {
                txtView.setText("View");
                txtdoc.setText("Attachment File");
            }
        } else {

            v = LayoutInflater.from(ClassWorkAddActivity.this).inflate(R.layout.layout_image, null);
            imgCross = (ImageView) v.findViewById(R.id.img_cross);
            txtView = (TextView) v.findViewById(R.id.txt_view);
            TextView txtdoc = (TextView) v.findViewById(R.id.txt_img_name);
            if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
                txtView.setText("দৃষ্টিপাত কৰক");
                txtdoc.setText("সংযোজন");
            } else if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
                txtView.setText("ดู");
                txtdoc.setText("ไฟล์แนบ");
            } else {
                txtView.setText("View");
                txtdoc.setText("Attachment File");
            }
        }

        final View child = v;
        if (child != null) {

            // Every type except 1 goes through compression, so a type 4 row is compressed like an
            // image.
            if (imageOrPdfORDOc != 1) {

                Log.e("Original file path", "Original file path: " + imageURL);
                // Reading the file length from the URI path works only for file paths; the crop
                // result is expected to be one.
                Log.e("Original file size", "Original file size: " + new File(imageURL.getPath()).length() / 1024); // Length in Kb

                Uri compressedUri = null;

                compressedUri = Uri.parse("file://" + new CompressImage(getApplicationContext()).compressImage(imageURL.getPath()));

                filepathList.add(compressedUri);
                Log.e("Compressed file path", "Compressed file path: " + compressedUri);
                Log.e("Compressed file size", "Compressed file size: " + new File(compressedUri.getPath()).length() / 1024);// Length in Kb
            } else {
                // For a PDF the caller has just stored the same URI in selectedFileURI, so the row
                // and its list entry point to the same file.
                filepathList.add(selectedFileURI);

            }
            // Rows in linrAttach and entries in filepathList share the same order, so the cross
            // and View handlers find a row's entry by the row's position.
            imgCross.setTag(filepathList.size());
            linrAttach.addView(child);
        }


        imgCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                imgBelow.setVisibility(View.GONE);
                // The row's current position is read before removal; rows after it shift down by
                // one in both the layout and the list. Example: with rows A, B, C, removing B
                // drops entry 1 and C then sits at index 1 in both.
                int index = linrAttach.indexOfChild(child);
                linrAttach.removeView(child);
                if (index >= 0) {
                    filepathList.remove(index);
                }
            }
        });

        txtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgBelow.setVisibility(View.GONE);
                if (imageOrPdfORDOc == 1) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // A content URI from the picker can be opened directly; a file path is first
                    // wrapped by the app's FileProvider under the package name plus ".provider".
                    if (imageURL.toString().startsWith("content://")) {

                        intent.setData(imageURL);
                    } else {
                        File newFile = new File(imageURL.getPath());
                        Log.e("Doc Path", "Doc Path: " + newFile.getAbsolutePath());
                        Uri pdfURI = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", newFile);
                        intent.setData(pdfURI);
                    }
                    // The new-task flag and read grant let the viewer app open the URI this
                    // activity holds.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Checks that some app can show the file before starting it, and shows a
                    // message if none can.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        Toast.makeText(ClassWorkAddActivity.this, "No application that can handle this request.",
                                Toast.LENGTH_LONG).show();
                    }

                } else {

                    // An image row shows its own entry from filepathList.
                    // openWebView ignores paths that end in doc, pdf or doxc.

                    openWebView(filepathList.get(linrAttach.indexOfChild(child)));
                }
            }
        });

    }

    /**
     * Sends one string request and routes the reply by tag. Tags are compared by reference, so
     * callers pass the URLConstants constants themselves. A result code of 1 is taken as success
     * for every tag.
     */
    private void volly(final String tag, int method, String url, HashMap<String, String> params) {

        Volley cr = new Volley(ClassWorkAddActivity.this);

        cr.makeStringReq(tag, method, url, params, new VolleyListner() {
            @Override
            public void onVolleyRespondString(int resultCode, String responeMsg) {
                if (tag == URLConstants.CLASS_WORK_ADD_CLASS_TAG) {
                    if (resultCode == 1) {


                        try {
                            // The list and map are replaced, not cleared, so a parse failure
                            // midway leaves the new partial ones and the spinner keeps its old
                            // adapter until the load call is reached.
                            listClass = new ArrayList<String>();
                            hashMapClass = new HashMap<String, String>();

                            JSONObject jsonObj = new JSONObject(responeMsg);
                            JSONArray jsonArray = jsonObj.getJSONArray("ClassList");

                            listClass.add(selectClassSpinner);
                            for (int i = 0; i < jsonArray.length(); i++) {

                                listClass.add("" + jsonArray.getJSONObject(i).getString("Classsecname"));
                                // A repeated class name is listed twice, but the map keeps only
                                // the id of the last one, so both rows send that id.
                                hashMapClass.put("" + jsonArray.getJSONObject(i).getString("Classsecname"), jsonArray.getJSONObject(i).getString("id"));

                            }
                            // Setting the new adapter resets the spinner to position 0, the
                            // placeholder, so no subject request follows until a class is picked.
                            loadClass();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                } else if (tag == URLConstants.CLASS_WORK_ADD_SUBJECT_TAG) {
                    if (resultCode == 1) {


                        try {
                            listSubject = new ArrayList<String>();
                            hashMapSubject = new HashMap<String, String>();

                            JSONObject jsonObj = new JSONObject(responeMsg);
                            JSONArray jsonArray = jsonObj.getJSONArray("SubjectList");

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
                    if (resultCode == 1) {

                        try {
                            listTitle = new ArrayList<String>();
                            hashMapTitle = new HashMap<String, String>();

                            JSONObject jsonObj = new JSONObject(responeMsg);
                            JSONArray jsonArray = jsonObj.getJSONArray("BookList");

                            listTitle.add(selectBookTittleSpinner);
                            for (int i = 0; i < jsonArray.length(); i++) {

                                listTitle.add("" + jsonArray.getJSONObject(i).getString("Bookname"));
                                hashMapTitle.put("" + jsonArray.getJSONObject(i).getString("Bookname"), jsonArray.getJSONObject(i).getString("id"));

                            }


                            // Others is always the last title row, after the server books, so it
                            // can be picked even when books exist.
                            listTitle.add(selectOtherSpinner);
                            loadTitle();
                            // With no books listed, Others is chosen so the typed book is taken.
                            if (listTitle.size() == 2) {
                                spinTitle.setSelection(1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {

                        // No book list for this class and subject: both spinners give way to free
                        // text for book, chapter and chapter index. Others is always the last row,
                        // even while listTitle still holds an earlier subject's books.
                        spinTitle.setSelection(listTitle.size() - 1);
                        spinChapter.setSelection(1);
                        spinTitle.setVisibility(View.GONE);
                        spinChapter.setVisibility(View.GONE);

                        etBook.setVisibility(View.VISIBLE);
                        etChapter.setVisibility(View.VISIBLE);
                        etChapterIndex.setVisibility(View.VISIBLE);

                        etBook.setText("");
                        etChapter.setText("");
                        etChapterIndex.setText("");
                        etBook.requestFocus();
                        ((InputMethodManager) (getSystemService(INPUT_METHOD_SERVICE))).showSoftInput(etBook, InputMethodManager.SHOW_IMPLICIT);
                    }
                } else if (tag == URLConstants.CLASS_WORK_ADD_CHAPTER_TAG) {
                    if (resultCode == 1) {


                        try {
                            // Same rebuild as for books, with the chapter placeholder first and
                            // Others appended after the server chapters.
                            listChapter = new ArrayList<String>();
                            hashMapChapter = new HashMap<String, String>();

                            JSONObject jsonObj = new JSONObject(responeMsg);
                            JSONArray jsonArray = jsonObj.getJSONArray("BookChapetrList");

                            listChapter.add(selectChapterSpinner);
                            for (int i = 0; i < jsonArray.length(); i++) {

                                listChapter.add("" + jsonArray.getJSONObject(i).getString("BookChaptername"));
                                hashMapChapter.put("" + jsonArray.getJSONObject(i).getString("BookChaptername"), jsonArray.getJSONObject(i).getString("id"));

                            }
                            listChapter.add(selectOtherSpinner);
                            loadChapter();
                            // With no chapters listed, Others is chosen so the typed chapter is
                            // taken.
                            if (listChapter.size() == 2) {
                                spinChapter.setSelection(1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // No chapter list for the chosen book: the chapter and its index are
                        // typed, and the book still comes from the title spinner. Others is always
                        // the last row, even while listChapter still holds an earlier book's
                        // chapters.
                        spinChapter.setSelection(listChapter.size() - 1);
                        spinChapter.setVisibility(View.GONE);
                        etChapter.setVisibility(View.VISIBLE);
                        etChapterIndex.setVisibility(View.VISIBLE);


                        etChapter.setText("");
                        etChapterIndex.setText("");
                        etChapter.requestFocus();
                        ((InputMethodManager) (getSystemService(INPUT_METHOD_SERVICE))).showSoftInput(etChapter, InputMethodManager.SHOW_IMPLICIT);
                    }
                }


            }

            // Any transport error, whatever the tag, shows the same failure dialog and leaves the
            // spinners as they were.
            @Override
            public void onVolleyError(String error) {
                Dilog dilog1 = new Dilog(ClassWorkAddActivity.this);
                dilog1.show(Util.DILOG_FAIL, getResources().getString(R.string.something_went_wrong));
            }
        });
    }

    /**
     * Opens the full-screen viewer for one image; a URI ending in doc, pdf or doxc is ignored.
     */
    public void openWebView(Uri imageURL) {
        if (!imageURL.toString().toLowerCase().endsWith("doc") && !imageURL.toString().toLowerCase().endsWith("pdf") && !imageURL.toString().toLowerCase().endsWith("doxc")) {
            imgBelow.setVisibility(View.GONE);
            images = new ArrayList<>();
            // The viewer takes a list, so the single image is wrapped into a one-item list that
            // the change listener reads by position.
            CustomImage customImage = new CustomImage(imageURL.toString(), "1");
            images.add(customImage);
            overlayView = new ImageOverlayView(ClassWorkAddActivity.this);
            imagrBuliderDilog = new ImageViewer.Builder<>(ClassWorkAddActivity.this, images)
                    .setFormatter(getCustomFormatter())
                    .setStartPosition(0)
                    .setImageChangeListener(getImageChangeListener())
                    .setOverlayView(overlayView)
                    .show();
            // The overlay receives the viewer it was shown with after show() returns, since the
            // viewer is built with the overlay already attached.
            overlayView.setImageDilogListner(imagrBuliderDilog);


        }
    }

    /**
     * The viewer loads each picture from the string this returns, which is the stored URI text.
     */
    private ImageViewer.Formatter<CustomImage> getCustomFormatter() {
        return new ImageViewer.Formatter<CustomImage>() {
            @Override
            public String format(final CustomImage customImage) {
                return customImage.getUrl();
            }
        };
    }

    private ImageViewer.OnImageChangeListener getImageChangeListener() {
        return new ImageViewer.OnImageChangeListener() {
            @Override
            public void onImageChange(final int position) {
                // Position indexes the one-item list built in openWebView, so only position 0
                // occurs here.
                final CustomImage image = images.get(position);
                overlayView.setShareText(image.getUrl());
                overlayView.setDescription(image.getDescription());
            }
        };
    }

    /**
     * Sets the chapter adapter and picks the input mode from the list size: two rows, placeholder
     * and Others only, mean no chapters, so the typed chapter and index fields replace the
     * spinner; more rows show the spinner.
     */
    private void loadChapter() {
        ClassWorkSpinnerSubjectAdapter subjectAdapter = new ClassWorkSpinnerSubjectAdapter(ClassWorkAddActivity.this, R.layout.custom_spinner_country_items_c, listChapter);
        spinChapter.setAdapter(subjectAdapter);
        Log.e("TAG", "listChapter.size(): " + listChapter.size());
        if (listChapter.size() == 2) {
            spinChapter.setVisibility(View.GONE);
            etChapter.setVisibility(View.VISIBLE);
            etChapterIndex.setVisibility(View.VISIBLE);
            etChapter.setText("");
            etChapterIndex.setText("");
            etChapter.requestFocus();
            ((InputMethodManager) (getSystemService(INPUT_METHOD_SERVICE))).showSoftInput(etChapter, InputMethodManager.SHOW_IMPLICIT);
        } else if (listChapter.size() > 2) {
            spinChapter.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same size rule for books: two rows mean no books, so both spinners give way to typed book,
     * chapter and index fields, and the keyboard is opened on the book field.
     */
    private void loadTitle() {
        ClassWorkSpinnerSubjectAdapter subjectAdapter = new ClassWorkSpinnerSubjectAdapter(ClassWorkAddActivity.this, R.layout.custom_spinner_country_items_c, listTitle);
        spinTitle.setAdapter(subjectAdapter);
        Log.e("TAG", "listTitle.size(): " + listTitle.size());
        if (listTitle.size() == 2) {
            spinTitle.setVisibility(View.GONE);
            spinChapter.setVisibility(View.GONE);
            etBook.setVisibility(View.VISIBLE);
            etChapter.setVisibility(View.VISIBLE);
            etChapterIndex.setVisibility(View.VISIBLE);
            etBook.setText("");
            etChapter.setText("");
            etChapterIndex.setText("");
            etBook.requestFocus();
            ((InputMethodManager) (getSystemService(INPUT_METHOD_SERVICE))).showSoftInput(etBook, InputMethodManager.SHOW_IMPLICIT);
        } else if (listTitle.size() > 2) {
            spinTitle.setVisibility(View.VISIBLE);
            spinChapter.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the class adapter and the plain row layout; setting an adapter resets the selection to
     * the placeholder.
     */
    private void loadClass() {

        ClassWorkSpinnerClassAdapter classAdapter = new ClassWorkSpinnerClassAdapter(ClassWorkAddActivity.this, R.layout.custom_spinner_country_items, listClass);
        spinClass.setAdapter(classAdapter);
    }

    private void loadSubject() {

        ClassWorkSpinnerSubjectAdapter subjectAdapter = new ClassWorkSpinnerSubjectAdapter(ClassWorkAddActivity.this, R.layout.custom_spinner_country_items, listSubject);
        spinSubject.setAdapter(subjectAdapter);
    }

    /**
     * Builds and sends the submit request. Unless Others is the title, the book name comes from
     * the title spinner, and the chapter too unless Others is the chapter. Example: book "Maths
     * Book" with chapter Others and typed "Fractions" sends bookname=Maths%20Book and
     * chaptername=Fractions.
     */
    private void callAttachmentApi(List<Uri> files, String bookName, String chapterName) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        // English locale keeps the day-month-year digits in ASCII whatever the device language.
        DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

        // Ids come from the maps by the spinners' current text; the submit check has already ruled
        // out the placeholders for class and subject.
        String selectedClass = "" + hashMapClass.get(spinClass.getSelectedItem().toString());
        String selectedSubject = "" + hashMapSubject.get(spinSubject.getSelectedItem().toString());
        // Spinner text overrides the passed names unless Others is selected. The passed names then
        // stay as typed; with Others as the title both book and chapter are the typed ones.
        if (!spinTitle.getSelectedItem().toString().equalsIgnoreCase(selectOtherSpinner)) {
            bookName = spinTitle.getSelectedItem().toString();
            if (!spinChapter.getSelectedItem().toString().equalsIgnoreCase(selectOtherSpinner)) {
                chapterName = spinChapter.getSelectedItem().toString();
            }
        }


        // A non-cancelable loading view blocks further input until one of the three callbacks
        // dismisses it.
        load = new LoadingView(ClassWorkAddActivity.this);
        load.setCancalabe(false);
        load.showLoading();


        // Cancels any request still pending, so only one submit is in flight at a time.
        clear();


        // Book, chapter and remarks are escaped with Uri.encode because they hold free text; the
        // ids, chapter index and date are appended as they are.
        String params = "schoolid=" + pref.getString("School_id", "") + "&teacherid=" + pref.getString("TeacherID", "") + "&classid=" + selectedClass + "&subjectid=" + selectedSubject + "&bookname=" + Uri.encode(bookName) + "&chaptername=" + Uri.encode(chapterName) + "&chapterindex=" + etChapterIndex.getText().toString() + "&remarks=" + Uri.encode(etRemark.getText().toString()) + "&date=" + formatter.format(cal.getTime());
        String Api_link = URLConstants.CLASS_WORK_ADD_URL + params;
        Log.e("AddClassworkURL", "AddClassworkURL: " + Api_link);
        // Turns each URI in the list into a multipart part; an empty result selects the call
        // without a body.
        List<MultipartBody.Part> multiPart = RetrofitUtil.getImageMultipart(ClassWorkAddActivity.this, files);


        Call<Attachment> call;
        if (multiPart.size() == 0) {

            call = RetrofitClient
                    .getAPIInterface()
                    .sendAttachmentAddClasswork(Api_link);
        } else {

            call = RetrofitClient
                    .getAPIInterface()
                    .sendAttachmentAddClasswork(multiPart, Api_link);
        }


        // The listener runs on the outcome: a parsed response counts as success, an error message
        // and a thrown failure both dismiss the loading view.
        request = new RetrofitRequest<Attachment>(call, new ResponseListener<Attachment>() {
            @Override
            public void onResponse(final Attachment attachment, Headers hd) {
                Log.e("status", "---> " + attachment.Reason);
                // Resetting the form also clears the attachments and requests the class list
                // again, so the same entry is not sent twice.
                initValue();
                dataChange = true;
                load.dismissLoading();

                // Success dialog; its button sets the data-changed result and goes back, which
                // finishes this screen.
                final Dialog dialog = new Dialog(ClassWorkAddActivity.this);
                dialog.setContentView(R.layout.dialog);
                Button btn = (Button) dialog.findViewById(R.id.btn);
                ImageView img = (ImageView) dialog.findViewById(R.id.img);
                TextView text = (TextView) dialog.findViewById(R.id.txt_message);
                dialog.getWindow().setGravity(Gravity.CENTER);
                dialog.setCancelable(true);
                img.setBackground(ContextCompat.getDrawable(ClassWorkAddActivity.this, R.drawable.done));
                text.setText("" + classAddSucess);
                if (EasyPreference.with(ClassWorkAddActivity.this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
                    btn.setText("সঠিক");
                } else {
                    btn.setText(getString(R.string.ok));
                }
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        if (dataChange) {
                            Intent returnIntent = new Intent();
                            setResult(Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE, returnIntent);
                        }
                        onBackPressed();


                    }
                });
                dialog.show();
            }

            // The server or parse error is logged and the failure dialog shown; the form keeps its
            // values so the user can send again.
            @Override
            public void onError(String msg) {
                Log.e("status", "---> " + msg);

                Dilog dilog = new Dilog(ClassWorkAddActivity.this);
                dilog.show(Util.DILOG_FAIL, getResources().getString(R.string.something_went_wrong));

                load.dismissLoading();

            }

            // A network or thrown failure only dismisses the loading view, with no message shown.
            @Override
            public void onFailure(Throwable te) {

                load.dismissLoading();
            }
        });
        request.enqueue();
    }

    /**
     * Resets the whole form: language texts, spinner lists with placeholders, maps, attachments
     * and fields, then requests the class list. Called from onCreate and after each successful
     * submit.
     */
    private void initValue() {
        if (EasyPreference.with(ClassWorkAddActivity.this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
            // The language code "2" and "1" each set fixed texts for the toolbar, placeholders,
            // hints and buttons; any other code sets the English texts.
            toolbarText.setText("\u09b6\u09cd\u09b0\u09c7\u09a3\u09c0\u09f0 \u0995\u09be\u09b0\u09cd\u09af\u09cd\u09af \u09b8\u0982\u09af\u09cb\u099c\u09a8 \u0995\u09f0\u0995");
            selectClassSpinner = "\u09b6\u09cd\u09f0\u09c7\u09a3\u09c0\u00a0\u09ac\u09be\u099a\u09a8\u09bf \u0995\u09f0\u0995";
            selectSubjectSpinner = "\u09ac\u09bf\u09b7\u09af\u09bc \u09ac\u09be\u099a\u09a8\u09bf \u0995\u09f0\u0995";
            selectBookTittleSpinner = "\u0995\u09bf\u09a4\u09be\u09aa\u09f0 \u09a8\u09be\u09ae";
            selectChapterSpinner = "\u0985\u09a7\u09cd\u09af\u09be\u09af\u09bc";
            selectOtherSpinner = "\u0985\u09a8\u09cd\u09af\u09be\u09a8\u09cd\u09af";

            etChapterIndex.setHint("\u0985\u09a7\u09cd\u09af\u09be\u09df\u09f0 \u09b8\u09c2\u099a\u0995");
            etRemark.setHint("\u0987\u09df\u09be\u09a4 \u09ac\u09f0\u09cd\u09a3\u09a8\u09be \u0995\u09f0\u0995 (\u09b8\u09f0\u09cd\u09ac\u09be\u09a7\u09bf\u0995 \u09e8\u09e6\u09e6 \u09ac\u09f0\u09cd\u09a3\u09f0 \u09ad\u09bf\u09a4\u09f0\u09a4)");
            imgAttachment.setText("\u09b8\u0982\u09af\u09cb\u099c\u09a8");
            click.setText("\u09a6\u09be\u0996\u09bf\u09b2 \u0995\u09f0\u0995");
            fillAllField = "\u0985\u09a8\u09c1\u0997\u09cd\u09f0\u09b9 \u0995\u09f0\u09bf \u09b8\u0995\u09b2\u09cb\u09ac\u09cb\u09f0 \u0995\u09cd\u09b7\u09c7\u09a4\u09cd\u09f0 \u09aa\u09c2\u09f0\u09a3 \u0995\u09f0\u0995";
            classAddSucess = "\u09b6\u09cd\u09b0\u09c7\u09a3\u09c0\u09f0 \u0995\u09be\u09b0\u09cd\u09af\u09cd\u09af \u09b8\u09ab\u09b2\u09a4\u09be\u09f0\u09c7 \u09b8\u0982\u09af\u09cb\u099c\u09bf\u09a4 \u0995\u09f0\u09be \u09b9\u2019\u09b2";
            tryAgain = "\u0985\u09a8\u09c1\u0997\u09cd\u09f0\u09b9 \u0995\u09f0\u09bf \u09aa\u09c1\u09a8\u09f0 \u099a\u09c7\u09b7\u09cd\u099f\u09be \u0995\u09f0\u0995";
        }else if(EasyPreference.with(this,"schoolzone").getString("language","0").equalsIgnoreCase("1")) {
            toolbarText.setText("\u0e40\u0e1e\u0e34\u0e48\u0e21 \u0e41\u0e2e\u0e2a\u0e15\u0e34\u0e49\u0e07 ");
            selectClassSpinner = "\u0e40\u0e25\u0e37\u0e2d\u0e01\u0e0a\u0e31\u0e49\u0e19";
            selectSubjectSpinner = "\u0e40\u0e25\u0e37\u0e2d\u0e01\u0e2b\u0e31\u0e27\u0e40\u0e23\u0e37\u0e48\u0e2d\u0e07";
            selectBookTittleSpinner = "\u0e0a\u0e37\u0e48\u0e2d\u0e2b\u0e19\u0e31\u0e07\u0e2a\u0e37\u0e2d";
            selectChapterSpinner = "\u0e1b\u0e49\u0e2d\u0e19\u0e1a\u0e17";
            selectOtherSpinner = "\u0e04\u0e19\u0e2d\u0e37\u0e48\u0e19 \u0e46";

            etChapterIndex.setHint("\u0e14\u0e31\u0e0a\u0e19\u0e35\u0e1a\u0e17");
            etRemark.setHint("\u0e04\u0e33\u0e2d\u0e18\u0e34\u0e1a\u0e32\u0e22 (\u0e15\u0e31\u0e27\u0e2d\u0e31\u0e01\u0e29\u0e23 200 \u0e15\u0e31\u0e27)");
            imgAttachment.setText("\u0e04\u0e27\u0e32\u0e21\u0e1c\u0e39\u0e01\u0e1e\u0e31\u0e19");
            click.setText("\u0e40\u0e2a\u0e19\u0e2d");
            fillAllField = "\u0e01\u0e23\u0e38\u0e13\u0e32\u0e43\u0e2a\u0e48\u0e17\u0e38\u0e01\u0e0a\u0e48\u0e2d\u0e07";
            classAddSucess = "\u0e40\u0e1e\u0e34\u0e48\u0e21\u0e01\u0e32\u0e23\u0e40\u0e23\u0e35\u0e22\u0e19\u0e43\u0e19\u0e0a\u0e31\u0e49\u0e19\u0e40\u0e23\u0e35\u0e22\u0e19\u0e40\u0e23\u0e35\u0e22\u0e1a\u0e23\u0e49\u0e2d\u0e22\u0e41\u0e25\u0e49\u0e27";
            tryAgain = "\u0e01\u0e23\u0e38\u0e13\u0e32\u0e25\u0e2d\u0e07\u0e2d\u0e35\u0e01\u0e04\u0e23\u0e31\u0e49\u0e07";
        }
        else {
            toolbarText.setText("Add ClassWork");
            selectClassSpinner = "Select Class";
            selectSubjectSpinner = "Select Subject";
            selectBookTittleSpinner = "Book Title";
            selectChapterSpinner = "Chapter";
            selectOtherSpinner = "Others";

            etChapterIndex.setHint("Chapter Index");
            etRemark.setHint("Description(200 char max)");
            imgAttachment.setText("Attachment");
            click.setText("Submit");
            fillAllField = "Please enter all fields";
            classAddSucess = "Classwork added successfully";
            tryAgain = "Please try again";
        }
        // Resource strings set last, so these three messages follow the app's resources whatever
        // branch ran above.
        fillAllField=getString(R.string.entr_all_field_sunmt);
        classAddSucess=getString(R.string.clswrk_add_succfly);
        tryAgain=getString(R.string.try_agn);

        listClass = new ArrayList<>();
        listSubject = new ArrayList<>();
        listTitle = new ArrayList<>();
        listChapter = new ArrayList<>();

        hashMapClass.clear();
        hashMapSubject.clear();
        hashMapTitle.clear();
        hashMapChapter.clear();

        // Title and chapter lists start with two rows, placeholder and Others, so loadTitle and
        // loadChapter see size two and switch to typed fields.
        listClass.add(selectClassSpinner);
        listSubject.add(selectSubjectSpinner);
        listTitle.add(selectBookTittleSpinner);
        listTitle.add(selectOtherSpinner);
        listChapter.add(selectChapterSpinner);
        listChapter.add(selectOtherSpinner);
        // Loading chapter before title matters: loadTitle then hides the chapter spinner, and the
        // lines below undo both switches for the starting form.
        loadClass();
        loadChapter();
        loadSubject();
        loadTitle();

        // The maps end up empty, so until server lists arrive every spinner row looks up to null
        // and no cascade request is sent.
        hashMapClass = new HashMap<String, String>();
        hashMapSubject = new HashMap<String, String>();
        hashMapTitle = new HashMap<String, String>();
        hashMapChapter = new HashMap<String, String>();

        // A new attachment list is paired with the row removal at the end of this method, keeping
        // rows and entries in step.
        filepathList = new ArrayList<>();
        etRemark.setText("");
        etChapterIndex.setText("");
        imgBelow.setVisibility(View.GONE);
        // Restores the starting layout after the loads above: typed book and chapter hidden,
        // chapter spinner shown.
        etBook.setVisibility(View.GONE);
        etChapter.setVisibility(View.GONE);
        spinChapter.setVisibility(View.VISIBLE);
        String params = "schoolid=" + pref.getString("School_id", "") + "&teacherid=" + pref.getString("TeacherID", "");

        // Only the class list is fetched here; subjects, books and chapters follow from spinner
        // selections.
        volly(URLConstants.CLASS_WORK_ADD_CLASS_TAG, com.android.volley.Request.Method.GET, URLConstants.CLASS_WORK_ADD_CLASS_URL + params, null);

        // The storage permission is asked for on each reset, so a denial shows up again after the
        // next submit.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

            if (!isStoragePermissionGranted()) {

                askForStoragePermission();
            }
        }


        // Removes every attachment row left from before the reset.
        if (linrAttach != null) {
            if (linrAttach.getChildCount() > 0) {

                linrAttach.removeAllViews();
            }
        }
    }

    /**
     * Sends the last submit request again, if one was made.
     */
    public void retry() {
        if (request != null) request.retry();
    }

    /**
     * Cancels the last submit request, if one was made; used before each new submit and on
     * destroy.
     */
    public void clear() {
        if (request != null) request.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Canceling here stops a late response from touching views of a destroyed activity.
        clear();
    }

    public void askForStoragePermission() {
        // When the system says a rationale should be shown, the app settings screen is opened
        // instead of asking again; otherwise the permission is requested with code 656.
        if (ActivityCompat.shouldShowRequestPermissionRationale(ClassWorkAddActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {

            Util.openAppSettingScreen(ClassWorkAddActivity.this);
        } else {
            ActivityCompat.requestPermissions(ClassWorkAddActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 656);
        }
    }

    public boolean isStoragePermissionGranted() {
        // Checks read access to external storage, which the picker flow needs from Android M on.
        return ContextCompat.checkSelfPermission(ClassWorkAddActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onBackPressed() {
        // Same result rule as the back arrow: INTENT_DATA_CHANGE only after a successful submit,
        // set before the activity finishes.
        if (dataChange) {
            Intent returnIntent = new Intent();
            setResult(Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE, returnIntent);
        }
        super.onBackPressed();
    }
}
