/*
 * Lets a teacher build a homework entry by picking class, subject, book and chapter from
 * server-fed spinners, typing a description and a completion date, attaching up to three images or
 * PDFs, and posting it. Each spinner choice sends a GET request, and its reply, handled in volly,
 * rebuilds the next list and its name-to-id map, so the lists fill in the order class, subject,
 * book, chapter. When no books or chapters come back, those spinners give way to free-text fields,
 * and the "Others" row stands in for the choice. Picked files come back through onActivityResult
 * into addLayoutAttachment, which keeps the attachment rows and filepathList in the same order.
 * Submit hands that list to callAttachmentApi, which posts it as multipart with the form in the
 * query string and, on success, resets the form through initValue and sets dataChange so the
 * caller gets a data-changed result.
 */
package com.lanvaria.schoolzoneint;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.DocumentsContract;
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
import com.lanvaria.schoolzoneint.Utility.DatePickerUtil;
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
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Headers;
import okhttp3.MultipartBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class HomeWorkAddActivity extends AppCompatActivity {


    /**
     * Row 0 of every spinner is a placeholder text, and the submit check treats position 0 as
     * nothing chosen.
     */
    private Spinner spinClass, spinSubject, spinTitle, spinChapter;
    private Button click;
    private TextView imgAttachment;
    private LinearLayout linrAttach;
    /**
     * Display lists for the four spinners. Each is rebuilt with its placeholder first, and the
     * book and chapter lists also end with the "Others" row, so a book or chapter list of size 2
     * holds no server items.
     */
    private ArrayList<String> listClass = new ArrayList<>();
    private ArrayList<String> listSubject = new ArrayList<>();
    private ArrayList<String> listTitle = new ArrayList<>();
    private ArrayList<String> listChapter = new ArrayList<>();
    private SharedPreferences pref = null;
    /**
     * Map a row's display text to the server id. Placeholder and "Others" rows have no entry, so a
     * lookup on them yields null. If the server sends two rows with the same name, only the last
     * id is kept.
     */
    private HashMap<String, String> hashMapClass = new HashMap<>();
    private HashMap<String, String> hashMapSubject = new HashMap<>();
    private HashMap<String, String> hashMapTitle = new HashMap<>();
    private HashMap<String, String> hashMapChapter = new HashMap<>();
    /**
     * URIs to upload, in the same order as the attachment rows inside linrAttach. Removing and
     * viewing find an entry by the row's child index, so the list and the layout must always
     * change together.
     */
    private List<Uri> filepathList = new ArrayList<>();
    private ImageView imgBelow, imgBack;
    private EditText etRemark, etChapterIndex, etBook, etChapter;
    private TextView txtSubDate, toolbarText;
    /**
     * Becomes true after a successful upload. Back navigation then returns INTENT_DATA_CHANGE as
     * the result code.
     */
    private boolean dataChange = false;
    private String imagePath;
    /**
     * Filled only from the SELECTED_DOCS extra in the request-234 branch of onActivityResult.
     */
    private ArrayList<String> filePaths;
    private LoadingView load;
    private Request request;
    private static final int PICK_FILE_REQUEST_CODE = 1;
    /**
     * Request code the document picker is started with; onActivityResult matches it to route a
     * picked PDF to addLayoutAttachment as type 1.
     */
    private static final int PICKFILE_RESULT_CODE = 1;
    /**
     * Last picked document URI. The next picker starts from it, and addLayoutAttachment stores it
     * for a PDF row.
     */
    private Uri selectedFileURI;
    /**
     * Placeholder texts that initValue replaces per language. Selected rows are compared against
     * these same fields, so the row text and the comparison always come from one value.
     */
    private String selectClassSpinner = "Select Class";
    private String selectSubjectSpinner = "Select Subject";
    private String selectBookTittleSpinner = "Book Title";
    private String selectChapterSpinner = "Chapter";
    /**
     * Text of the last book and chapter row. Choosing it switches input to etBook and etChapter.
     */
    private String selectOtherSpinner = "Others";
    /**
     * Messages set per language by initValue. fillCompletionDate is also txtSubDate's placeholder,
     * and submit treats that exact text as no date picked.
     */
    private String fillAllField = "";
    private String fillCompletionDate = "";
    private String homeAddSucess = "";
    private String tryAgain = "";
    private Uri filePath;
    /**
     * State of the full-screen image viewer built in openWebView. The change listener reads images
     * again to fill the overlay.
     */
    private ImageOverlayView overlayView;
    private List<CustomImage> images;
    private ImageViewer imagrBuliderDilog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_work_add);

        // Holds School_id and TeacherID, which go into every request's query string.
        pref = getApplicationContext().getSharedPreferences("zone.project.com.schoolzoneind.DB", Context.MODE_PRIVATE);

        AppLovinSdk.initializeSdk(this);
        // Fresco must be initialized before openWebView builds the image viewer, which draws
        // through it.
        Fresco.initialize(HomeWorkAddActivity.this);
        Util.hideKeyboardFromClass(this);
        spinClass = (Spinner) findViewById(R.id.spinner_class);
        spinSubject = (Spinner) findViewById(R.id.spinner_subject);
        spinTitle = (Spinner) findViewById(R.id.spinner_title);
        spinChapter = (Spinner) findViewById(R.id.spinner_chapter);
        imgAttachment = (TextView) findViewById(R.id.img_attachment);
        click = (Button) findViewById(R.id.click);
        Button uploadVideo = (Button) findViewById(R.id.uploadVideo);
        linrAttach = (LinearLayout) findViewById(R.id.linr_attach);
        imgBelow = (ImageView) findViewById(R.id.img_below);
        etRemark = (EditText) findViewById(R.id.et_remark);
        etChapterIndex = (EditText) findViewById(R.id.txt_chapter_index);
        imgBack = (ImageView) findViewById(R.id.img_back);
        txtSubDate = (TextView) findViewById(R.id.txt_sub_date);
        etChapter = (EditText) findViewById(R.id.txt_chapter);
        etBook = (EditText) findViewById(R.id.txt_book);
        toolbarText = (TextView) findViewById(R.id.toolbarText);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The data-changed result is set only after a successful upload; otherwise the
                // screen finishes with the default result.
                if (dataChange) {
                    Intent mIntent = new Intent();
                    setResult(Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE, mIntent);
                }
                finish();
            }
        });
        // Listeners are attached before initValue. Any selection callback raised for a placeholder
        // row finds no map entry and sends no request.
        initListner();
        initValue();

        uploadVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a separate screen with startActivity, so no result comes back to this
                // form.
                Intent ine = new Intent(HomeWorkAddActivity.this, UploadVideoActivity.class);
                startActivity(ine);

            }
        });
    }

    /**
     * Puts the form in its starting state, both from onCreate and after each successful upload.
     * Texts are picked by the "language" preference: "2" and "1" choose the other string sets, and
     * any other value falls back to English. Every list is then refilled with only its placeholder
     * rows, and the class list is requested.
     */
    private void initValue() {

        // The preference is read as a string with default "0", so a missing value takes the
        // English branch.
        if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
            toolbarText.setText("\u0998\u09f0\u09f0 \u0995\u09be\u09b0\u09cd\u09af\u09cd\u09af\u09f0 \u09b8\u0982\u09af\u09cb\u099c\u09a8 \u0995\u09f0\u0995");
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
            homeAddSucess = "\u0998\u09f0\u09f0 \u0995\u09be\u09b0\u09cd\u09af\u09cd\u09af \u09b8\u09ab\u09b2\u09a4\u09be\u09f0\u09c7 \u09b8\u0982\u09af\u09cb\u099c\u09bf\u09a4 \u0995\u09f0\u09be \u09b9\u2019\u09b2";
            tryAgain = "\u0985\u09a8\u09c1\u0997\u09cd\u09f0\u09b9 \u0995\u09f0\u09bf \u09aa\u09c1\u09a8\u09f0 \u099a\u09c7\u09b7\u09cd\u099f\u09be \u0995\u09f0\u0995";
            fillCompletionDate = "\u09b8\u09ae\u09be\u09aa\u09a8\u09f0 \u09a4\u09be\u09f0\u09bf\u0996";

        } else if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
            toolbarText.setText("\u0e40\u0e1e\u0e34\u0e48\u0e21 \u0e01\u0e32\u0e23\u0e1a\u0e49\u0e32\u0e19");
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
            homeAddSucess = "\u0e40\u0e1e\u0e34\u0e48\u0e21\u0e01\u0e32\u0e23\u0e1a\u0e49\u0e32\u0e19\u0e40\u0e23\u0e35\u0e22\u0e1a\u0e23\u0e49\u0e2d\u0e22\u0e41\u0e25\u0e49\u0e27";
            tryAgain = "\u0e01\u0e23\u0e38\u0e13\u0e32\u0e25\u0e2d\u0e07\u0e2d\u0e35\u0e01\u0e04\u0e23\u0e31\u0e49\u0e07";
            fillCompletionDate = "\u0e40\u0e2a\u0e23\u0e47\u0e08\u0e2a\u0e34\u0e49\u0e19 \u0e27\u0e31\u0e19\u0e17\u0e35\u0e48";

        } else {
            toolbarText.setText("Add Homework");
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
            homeAddSucess = "Homework added successfully";
            tryAgain = "Please try again";
            fillCompletionDate = "Completion Date";

        }

        // Shows the placeholder that the submit check compares against, so a fresh form counts as
        // having no date.
        txtSubDate.setText(fillCompletionDate);
        // Fresh list objects get their placeholders. The book and chapter lists also get "Others"
        // as their second row, so both start at size 2.
        listClass = new ArrayList<>();
        listSubject = new ArrayList<>();
        listTitle = new ArrayList<>();
        listChapter = new ArrayList<>();
        hashMapClass.clear();
        hashMapSubject.clear();
        hashMapTitle.clear();
        hashMapChapter.clear();
        listClass.add(selectClassSpinner);
        listSubject.add(selectSubjectSpinner);
        listTitle.add(selectBookTittleSpinner);
        listTitle.add(selectOtherSpinner);
        listChapter.add(selectChapterSpinner);
        listChapter.add(selectOtherSpinner);
        // With size 2, loadTitle and loadChapter switch to text-field mode. The lines after this
        // hide etBook and etChapter and show spinChapter again, so this order matters: moving
        // these calls below those lines would leave the text fields showing. spinTitle stays
        // hidden from loadTitle until a book list with items arrives.
        loadClass();
        loadChapter();


        loadSubject();
        loadTitle();
        // The maps are replaced by empty ones after the adapters are set. The class reply in volly
        // fills hashMapClass again.
        hashMapClass = new HashMap<>();
        hashMapSubject = new HashMap<>();
        hashMapTitle = new HashMap<>();
        hashMapChapter = new HashMap<>();
        // Drops earlier attachments so they are not uploaded a second time; the rows in linrAttach
        // are removed at the end of this method to match.
        filepathList = new ArrayList<>();
        etRemark.setText("");
        etChapterIndex.setText("");
        imgBelow.setVisibility(View.GONE);
        etBook.setVisibility(View.GONE);
        etChapter.setVisibility(View.GONE);

        spinChapter.setVisibility(View.VISIBLE);
        // A missing School_id or TeacherID becomes an empty value in the query.
        String csp = "schoolid=" + pref.getString("School_id", "");
        csp = csp + "&teacherid=" + pref.getString("TeacherID", "");
        volly(URLConstants.CLASS_WORK_ADD_CLASS_TAG, com.android.volley.Request.Method.GET, URLConstants.CLASS_WORK_ADD_CLASS_URL + csp, null);
        // On Android 6.0 and later, read-storage permission is asked for at start; the attachment
        // click checks it again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isStoragePermissionGranted()) {
            //Requesting the permission
            askForStoragePermission();
        }
        // Clears the attachment rows so they match the new empty filepathList.
        if (linrAttach != null && linrAttach.getChildCount() > 0) {
            linrAttach.removeAllViews();
        }

    }

    //Requesting permission
    public void askForStoragePermission() {
        // When the system says a rationale should be shown, the app settings screen opens instead
        // of the permission prompt; otherwise the prompt is shown with request code 656.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Util.openAppSettingScreen(HomeWorkAddActivity.this);
        } else {
            ActivityCompat.requestPermissions(HomeWorkAddActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 656);
        }
    }

    public boolean isStoragePermissionGranted() {
        // Only READ_EXTERNAL_STORAGE is checked; camera and write access are not looked at here.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Wires the cascade. Each spinner callback restyles the chosen row's view. For class, subject
     * and book, it then looks up the row's id and requests the next level's list.
     */
    private void initListner() {
        spinClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                // selectedItemView may be null; the callback then does nothing.
                if (selectedItemView != null) {
                    selectedItemView.findViewById(R.id.view_divider).setVisibility(View.GONE);
                    selectedItemView.findViewById(R.id.view_arrow).setVisibility(View.VISIBLE);
                    ((TextView) selectedItemView.findViewById(R.id.txt_name)).setTextColor(ContextCompat.getColor(HomeWorkAddActivity.this, android.R.color.white));
                    ((TextView) selectedItemView.findViewById(R.id.txt_name)).setGravity(Gravity.LEFT);
                    // Concatenating with "" turns a missing map entry into the text "null". That
                    // is how a placeholder row is told apart and skipped: "Select Class" has no
                    // id, so no subject request is sent.
                    String name = "" + hashMapClass.get(((TextView) selectedItemView.findViewById(R.id.txt_name)).getText().toString());
                    if (!name.equalsIgnoreCase("null")) {
                        String csp = "schoolid=" + pref.getString("School_id", "");
                        csp = csp + "&classid=" + name;
                        csp = csp + "&teacherid=" + pref.getString("TeacherID", "");
                        // The subject reply replaces listSubject and resets the subject spinner.
                        // The book and chapter lists keep what they held until their own replies
                        // return.
                        volly(URLConstants.CLASS_WORK_ADD_SUBJECT_TAG, com.android.volley.Request.Method.GET, URLConstants.CLASS_WORK_ADD_SUBJECT_URL + csp, null);
                    }
                }
            }

            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
        spinSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                if (selectedItemView != null) {
                    selectedItemView.findViewById(R.id.view_divider).setVisibility(View.GONE);
                    selectedItemView.findViewById(R.id.view_arrow).setVisibility(View.VISIBLE);
                    ((TextView) selectedItemView.findViewById(R.id.txt_name)).setTextColor(ContextCompat.getColor(HomeWorkAddActivity.this, android.R.color.white));
                    ((TextView) selectedItemView.findViewById(R.id.txt_name)).setGravity(Gravity.LEFT);
                    // A subject row with an id fetches that subject's books.
                    String name = "" + hashMapSubject.get(((TextView) selectedItemView.findViewById(R.id.txt_name)).getText().toString());
                    if (!name.equalsIgnoreCase("null")) {
                        String csp = "schoolid=" + pref.getString("School_id", "");
                        // The class id comes from the class spinner's current text, so that text
                        // must still be a key in hashMapClass. teacherid is not sent with this
                        // request.
                        String idClass = spinClass.getSelectedItem().toString();
                        csp = csp + "&classid=" + hashMapClass.get(idClass);
                        csp = csp + "&subjectid=" + name;
                        volly(URLConstants.CLASS_WORK_ADD_TITLE_TAG, com.android.volley.Request.Method.GET, URLConstants.CLASS_WORK_ADD_TITLE_URL + csp, null);
                    }
                }
            }

            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        spinTitle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                if (selectedItemView != null) {
                    selectedItemView.findViewById(R.id.view_divider).setVisibility(View.GONE);
                    selectedItemView.findViewById(R.id.view_arrow).setVisibility(View.VISIBLE);
                    // Book rows with an id fetch chapters. Rows without one are the placeholder or
                    // "Others".
                    String name = "" + hashMapTitle.get(((TextView) selectedItemView.findViewById(R.id.txt_name)).getText().toString());
                    if (!name.equalsIgnoreCase("null")) {

                        // Choosing a listed book brings the chapter spinner back and hides the
                        // typed fields, undoing an earlier "Others" choice.
                        spinChapter.setVisibility(View.VISIBLE);
                        etBook.setVisibility(View.GONE);
                        etChapter.setVisibility(View.GONE);
                        String idClass = spinClass.getSelectedItem().toString();
                        idClass = hashMapClass.get(idClass);
                        String csp = "schoolid=" + pref.getString("School_id", "");
                        csp = csp + "&classid=" + idClass;
                        String idSubject = spinSubject.getSelectedItem().toString();
                        idSubject = hashMapSubject.get(idSubject);
                        csp = csp + "&subjectid=" + idSubject;
                        csp = csp + "&bookid=" + name;
                        volly(URLConstants.CLASS_WORK_ADD_CHAPTER_TAG, com.android.volley.Request.Method.GET, URLConstants.CLASS_WORK_ADD_CHAPTER_URL + csp, null);
                    } else {
                        // Only "Others" opens the typed book and chapter fields and clears them;
                        // the placeholder leaves the view as it is.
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

            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });


        // A chapter choice only restyles the row and sends no request; submit reads the chosen
        // text.
        spinChapter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                if (selectedItemView != null) {
                    selectedItemView.findViewById(R.id.view_divider).setVisibility(View.GONE);
                    selectedItemView.findViewById(R.id.view_arrow).setVisibility(View.VISIBLE);
                }
            }

            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
        imgAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each attachment is one child of linrAttach, so the child count caps attachments
                // at three. With three rows, a fourth tap only shows the toast.
                if (linrAttach.getChildCount() < 3) {
                    // Below Android 6.0, permissions are granted at install, so the dialog opens
                    // at once.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (isStoragePermissionGranted()) {
                            openDialog();
                        } else {
                            //Requesting the permission
                            askForStoragePermission();
                        }
                    } else {
                        openDialog();
                    }
                } else {
                    Toast.makeText(HomeWorkAddActivity.this, "Maximum 3 Attachment can be added", Toast.LENGTH_SHORT).show();
                }


            }
        });


        click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Position 0 is the placeholder in every spinner. The form is rejected if class,
                // subject or book is unset, if the date still shows fillCompletionDate, or if the
                // description is empty. A book set to "Others" sits past position 0, so it passes
                // this check.
                if (spinClass.getSelectedItemPosition() == 0 || spinSubject.getSelectedItemPosition() == 0 || spinTitle.getSelectedItemPosition() == 0 || txtSubDate.getText().toString().equalsIgnoreCase(fillCompletionDate) || etRemark.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(HomeWorkAddActivity.this, fillAllField, Toast.LENGTH_SHORT).show();
                } else if (spinChapter.getSelectedItemPosition() == 0 && !spinTitle.getSelectedItem().toString().equalsIgnoreCase(selectOtherSpinner)) {
                    Toast.makeText(HomeWorkAddActivity.this, fillAllField, Toast.LENGTH_SHORT).show();
                } else {
                    // There are three paths. With a typed book, both typed book and chapter must
                    // be non-empty. With a listed book and an "Others" chapter, etChapter must be
                    // filled. With a listed book and a listed chapter, callAttachmentApi takes
                    // both names from the spinners. For example, book "Others", etBook "Maths" and
                    // etChapter "" only shows the toast.
                    if (spinTitle.getSelectedItem().toString().equalsIgnoreCase(selectOtherSpinner)) {
                        if (!etBook.getText().toString().equalsIgnoreCase("") && !etChapter.getText().toString().equalsIgnoreCase("")) {
                            callAttachmentApi(filepathList, etBook.getText().toString(), etChapter.getText().toString());
                        } else {
                            Toast.makeText(HomeWorkAddActivity.this, fillAllField, Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        if (spinChapter.getSelectedItem().toString().equalsIgnoreCase(selectOtherSpinner)) {
                            if (etChapter.getText().toString().equalsIgnoreCase("")) {
                                Toast.makeText(HomeWorkAddActivity.this, fillAllField, Toast.LENGTH_SHORT).show();
                            } else {
                                callAttachmentApi(filepathList, "", etChapter.getText().toString());
                            }
                        } else {
                            callAttachmentApi(filepathList, "", "");
                        }
                    }

                }
            }
        });

        txtSubDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Locale.setDefault changes the default for the whole process and is not put back
                // afterwards. The picked date is formatted with Locale.ENGLISH either way.
                Locale locale = Locale.ENGLISH;
                Locale.setDefault(locale);
                Configuration configuration = getResources().getConfiguration();
                configuration.setLocale(locale);
                configuration.setLayoutDirection(locale);
                createConfigurationContext(configuration);

                // The picker is seeded with today's date as a dd-MM-yyyy string and is given the
                // same pattern.
                new DatePickerUtil(HomeWorkAddActivity.this, true, false, "" + Util.getDate("dd-MM-yyyy"), "dd-MM-yyyy", new DatePickerUtil.DatePickerUtilListener() {
                    @Override
                    public void onDateSelected(Date date) {
                        // Day 5 of month 3 becomes "05-03-" followed by the four-digit year.
                        // callAttachmentApi sends this text unencoded as submissiondate.
                        SimpleDateFormat dates = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                        txtSubDate.setText("" + dates.format(date));

                    }
                });
            }
        });

    }

    /**
     * Shows the camera, gallery and file choices. Each choice closes the dialog and starts an
     * external screen whose result returns through onActivityResult.
     */
    private void openDialog() {
        final Dialog dialog = new Dialog(HomeWorkAddActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dilog_camera_galary);
        TextView txtCamera = (TextView) dialog.findViewById(R.id.txt_camera);
        TextView txtGalary = (TextView) dialog.findViewById(R.id.txt_gallery);
        TextView txtFile = (TextView) dialog.findViewById(R.id.txt_file);
        View dividerFile = dialog.findViewById(R.id.divider_File);
        // The file row and its divider are made visible in this dialog.
        txtFile.setVisibility(View.VISIBLE);
        dividerFile.setVisibility(View.VISIBLE);

        TextView txtCancel = (TextView) dialog.findViewById(R.id.txt_cancel);
        TextView txtTop = (TextView) dialog.findViewById(R.id.txtTop);
        if (EasyPreference.with(HomeWorkAddActivity.this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
            txtTop.setText("\u09ab\u09be\u0987\u09b2 \u098f\u099f\u09be \u09ac\u09be\u099a\u09a8\u09bf \u0995\u09f0\u0995");
            txtCamera.setText("\u0995\u09c7\u09ae\u09c7\u09f0\u09be");
            txtGalary.setText("\u0997\u09c7\u09b2\u09c7\u09f0\u09c0");
            txtFile.setText("\u09ab\u09be\u0987\u09b2");
        } else if (EasyPreference.with(HomeWorkAddActivity.this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
            txtTop.setText("\u0e40\u0e25\u0e37\u0e2d\u0e01\u0e44\u0e1f\u0e25\u0e4c\u0e08\u0e32\u0e01");
            txtCamera.setText("\u0e01\u0e25\u0e49\u0e2d\u0e07");
            txtGalary.setText("\u0e40\u0e09\u0e25\u0e35\u0e22\u0e07");
            txtFile.setText("\u0e44\u0e1f\u0e25\u0e4c");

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
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                        m.invoke(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The cropper opens with guidelines, multi-touch and a free aspect ratio; the
                // cropped image returns through onActivityResult.
                CropImage.activity()
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setMultiTouchEnabled(true)
                        .setFixAspectRatio(false)
                        .start(HomeWorkAddActivity.this, 3);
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
                CropImage.activity()
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setMultiTouchEnabled(true)
                        .setFixAspectRatio(false)
                        .start(HomeWorkAddActivity.this, 2);
                // The camera choice closes the dialog after starting the cropper, while the
                // gallery closes it first; either order leaves the dialog dismissed.
                dialog.dismiss();
            }
        });

        txtFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // The standard document picker, limited to PDFs and openable items, starts at the
                // last picked URI (null the first time).
                Intent target = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                target.setType("application/pdf");
                target.addCategory(Intent.CATEGORY_OPENABLE);
                target.putExtra(DocumentsContract.EXTRA_INITIAL_URI, selectedFileURI);
                // A vendor-specific pick action. If a handler resolves, the chooser leads with it
                // and offers the standard picker as an extra entry; otherwise the chooser holds
                // only the standard picker.
                Intent intent = new Intent("com.sec.android.app.myfiles.PICK_DATA");
                intent.putExtra("CONTENT_TYPE", "application/pdf");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                Intent chooserIntent;
                if (getPackageManager().resolveActivity(intent, 0) != null) {
                    chooserIntent = Intent.createChooser(intent, "Open file");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{target});
                } else {
                    chooserIntent = Intent.createChooser(target, "Open file");
                }
                // If no activity can take the chooser, a toast is shown instead of the exception
                // escaping.
                try {
                    startActivityForResult(chooserIntent, PICKFILE_RESULT_CODE);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "No suitable File Manager was found.", Toast.LENGTH_SHORT).show();
                }


            }
        });

        // Guards against calling show on a dialog that is already up.
        if (!dialog.isShowing())
            dialog.show();
    }


    /*# will handle cropped image here #*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Any result other than RESULT_OK, including a cancel, is ignored, so nothing is added.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        imgBelow.setVisibility(View.GONE);

        // A cropped image goes in as type 3, so addLayoutAttachment uses the image layout and
        // compresses the file.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult cropresult = CropImage.getActivityResult(result);
            if (resultCode == RESULT_OK) {
                addLayoutAttachment(3, cropresult.getUri());

            }

        } else if (requestCode == 234) {
            if (resultCode == Activity.RESULT_OK && result != null) {
                filePaths = new ArrayList<String>();
                filePaths.addAll(result.getStringArrayListExtra("SELECTED_DOCS"));
                Toast.makeText(HomeWorkAddActivity.this, "file " + filePath, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == PICKFILE_RESULT_CODE) {
            if (resultCode == RESULT_OK && result != null) {
                selectedFileURI = result.getData();
                // The URI is also kept in selectedFileURI. The next file picker reads it.
                addLayoutAttachment(1, selectedFileURI);
            }
        }
    }

    //Function For add Attachment
    private void addLayoutAttachment(int requestCode, Uri imgPath) {
        View child = null;
        ImageView imgCross = null;
        final TextView txtView;
        TextView txtName;
        if (requestCode == 4) {
            child = LayoutInflater.from(HomeWorkAddActivity.this).inflate(R.layout.layout_doc, null);
            imgCross = (ImageView) child.findViewById(R.id.img_cross);
            txtView = (TextView) child.findViewById(R.id.txt_view);
            txtName = (TextView) child.findViewById(R.id.txt_img_name);
            if (EasyPreference.with(HomeWorkAddActivity.this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
                txtView.setText("\u09a6\u09c3\u09b7\u09cd\u099f\u09bf\u09aa\u09be\u09a4 \u0995\u09f0\u0995");
                txtName.setText("\u09b8\u0982\u09af\u09cb\u099c\u09a8");
            } else if (EasyPreference.with(HomeWorkAddActivity.this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
                txtView.setText("\u0e14\u0e39");
                txtName.setText("\u0e44\u0e1f\u0e25\u0e4c\u0e41\u0e19\u0e1a");

            } else {
                txtView.setText("View");
                txtName.setText("Attachment File");
            }

        } else {

            if (requestCode == 1) {
                child = LayoutInflater.from(HomeWorkAddActivity.this).inflate(R.layout.layout_pdf, null);
                imgCross = (ImageView) child.findViewById(R.id.img_cross);
                txtView = (TextView) child.findViewById(R.id.txt_view);
                txtName = (TextView) child.findViewById(R.id.txt_img_name);
                if (EasyPreference.with(HomeWorkAddActivity.this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
                    txtView.setText("\u09a6\u09c3\u09b7\u09cd\u099f\u09bf\u09aa\u09be\u09a4 \u0995\u09f0\u0995");
                    txtName.setText("\u09b8\u0982\u09af\u09cb\u099c\u09a8");
                } else if (EasyPreference.with(HomeWorkAddActivity.this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
                    txtView.setText("\u0e14\u0e39");
                    txtName.setText("\u0e44\u0e1f\u0e25\u0e4c\u0e41\u0e19\u0e1a");

                } else {
                    txtView.setText("View");
                    txtName.setText("Attachment File");
                }
            } else {

                child = LayoutInflater.from(HomeWorkAddActivity.this).inflate(R.layout.layout_image, null);
                imgCross = (ImageView) child.findViewById(R.id.img_cross);
                txtView = (TextView) child.findViewById(R.id.txt_view);
                txtName = (TextView) child.findViewById(R.id.txt_img_name);
                if (EasyPreference.with(HomeWorkAddActivity.this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
                    txtView.setText("\u09a6\u09c3\u09b7\u09cd\u099f\u09bf\u09aa\u09be\u09a4 \u0995\u09f0\u0995");
                    txtName.setText("\u09b8\u0982\u09af\u09cb\u099c\u09a8");
                } else if (EasyPreference.with(HomeWorkAddActivity.this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
                    txtView.setText("\u0e14\u0e39");
                    txtName.setText("\u0e44\u0e1f\u0e25\u0e4c\u0e41\u0e19\u0e1a");

                } else {
                    txtView.setText("View");
                    txtName.setText("Attachment File");
                }
            }
        }
        // Every branch above inflates a view, so child is set here. For type 1, selectedFileURI is
        // added; onActivityResult sets it just before the call to the same URI passed as imgPath.
        if (child != null) {
            if (requestCode == 1) {
                filepathList.add(selectedFileURI);
            } else {
                // Sizes are logged in KB by integer division of bytes by 1024, so a 1500-byte file
                // logs 1.
                Log.e("Original file path", "Original file path: " + imgPath);
                Log.e("Original file size", "Original file size: " + new File(imgPath.getPath()).length() / 1024);
                String imagePath = new CompressImage(getApplicationContext()).compressImage(imgPath.getPath());
                imgPath = Uri.parse("file://" + imagePath);
                filepathList.add(imgPath);
                Log.e("Compressed file path", "Compressed file path: " + imgPath);
                Log.e("Compressed file size", "Compressed file size: " + new File(imgPath.getPath()).length() / 1024);
            }


            // The row is added after its URI is appended, so row n in linrAttach matches entry n
            // in filepathList.
            linrAttach.addView(child);

        }

        final View finalChild = child;

        imgCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgBelow.setVisibility(View.GONE);
                // Attachment views and filepathList entries stay in the same order
                int index = linrAttach.indexOfChild(finalChild);
                linrAttach.removeView(finalChild);
                if (index >= 0 && index < filepathList.size()) {
                    filepathList.remove(index);
                }
            }
        });

        // Captures the row kind so the view listener can choose between opening a document and
        // showing an image.
        final int type = requestCode;
        txtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgBelow.setVisibility(View.GONE);
                if (type == 1) {
                    // PDF rows open in another app through ACTION_VIEW, using the URI at this
                    // row's index.
                    Uri rowUri = filepathList.get(linrAttach.indexOfChild(finalChild));
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (rowUri.toString().startsWith("content://")) {
                        intent.setData(rowUri);

                    } else {
                        File docFile = new File(rowUri.getPath());
                        Log.e("Doc Path", "Doc Path: " + docFile.getAbsolutePath());
                        intent.setData(FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", docFile));
                    }
                    // NEW_TASK plus a read grant let the receiving app open the URI. If nothing
                    // resolves the intent, a toast is shown instead.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        Toast toast = Toast.makeText(HomeWorkAddActivity.this, "No application that can handle this request.", Toast.LENGTH_LONG);
                        toast.show();
                    }
                } else {
                    // For an image row, the row's view index finds its URI in filepathList, and
                    // openWebView shows it.
                    int index = linrAttach.indexOfChild(finalChild);
                    if (index >= 0 && index < filepathList.size()) {
                        openWebView(filepathList.get(index));
                    }
                }
            }
        });
    }

    /**
     * Sends one Volley string request and routes its reply by the tag passed in. A status of 1
     * means the body is parsed and the matching list is rebuilt. For book and chapter replies, any
     * other status switches to typed fields; for class and subject replies it changes nothing. A
     * network error shows a failure dialog.
     */
    private void volly(final String tag, int method, String url, HashMap<String, String> prams) {
        new Volley(HomeWorkAddActivity.this).makeStringReq(tag, method, url, prams, new VolleyListner() {
            @Override
            public void onVolleyRespondString(int status, String data) {
                if (tag == URLConstants.CLASS_WORK_ADD_CLASS_TAG) {
                    if (status == 1) {
                        try {
                            // The placeholder comes first, then names in server order, each mapped
                            // to its id. loadClass sets a new adapter, which puts the spinner back
                            // on row 0. A malformed reply is only logged and loadClass is skipped,
                            // so the spinner keeps its previous adapter.
                            listClass = new ArrayList<>();
                            hashMapClass = new HashMap<>();
                            JSONObject built = new JSONObject(data);
                            JSONArray mJsonArray = built.getJSONArray("ClassList");
                            listClass.add(selectClassSpinner);
                            for (int i = 0; i < mJsonArray.length(); i++) {
                                listClass.add("" + mJsonArray.getJSONObject(i).getString("Classsecname"));
                                hashMapClass.put("" + mJsonArray.getJSONObject(i).getString("Classsecname"), mJsonArray.getJSONObject(i).getString("id"));
                            }
                            loadClass();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (tag == URLConstants.CLASS_WORK_ADD_SUBJECT_TAG) {
                    if (status == 1) {
                        try {
                            // Same rebuild for subjects from SubjectList. A new adapter resets the
                            // subject choice to the placeholder.
                            listSubject = new ArrayList<>();
                            hashMapSubject = new HashMap<>();
                            JSONObject built = new JSONObject(data);
                            JSONArray mJsonArray = built.getJSONArray("SubjectList");
                            listSubject.add(selectSubjectSpinner);
                            for (int i = 0; i < mJsonArray.length(); i++) {
                                listSubject.add("" + mJsonArray.getJSONObject(i).getString("Subjectname"));
                                hashMapSubject.put("" + mJsonArray.getJSONObject(i).getString("Subjectname"), mJsonArray.getJSONObject(i).getString("id"));
                            }
                            loadSubject();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (tag == URLConstants.CLASS_WORK_ADD_TITLE_TAG) {
                    if (status == 1) {
                        try {
                            // Server books sit between the placeholder and "Others". Two books
                            // give ["Book Title", A, B, "Others"], size 4, so the spinner stays in
                            // list mode.
                            listTitle = new ArrayList<>();
                            hashMapTitle = new HashMap<>();
                            JSONObject built = new JSONObject(data);
                            JSONArray mJsonArray = built.getJSONArray("BookList");
                            listTitle.add(selectBookTittleSpinner);
                            for (int i = 0; i < mJsonArray.length(); i++) {
                                listTitle.add("" + mJsonArray.getJSONObject(i).getString("Bookname"));
                                hashMapTitle.put("" + mJsonArray.getJSONObject(i).getString("Bookname"), mJsonArray.getJSONObject(i).getString("id"));
                            }
                            listTitle.add(selectOtherSpinner);
                            loadTitle();
                            // With no books listed, "Others" is chosen so the typed book is taken.
                            if (listTitle.size() == 2) {
                                spinTitle.setSelection(1);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // No book list came back for this class and subject. "Others" is always
                        // the last row, even while listTitle still holds an earlier subject's
                        // books, so submit takes the typed book and chapter path.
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
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(etBook, InputMethodManager.SHOW_IMPLICIT);
                    }
                } else if (tag == URLConstants.CLASS_WORK_ADD_CHAPTER_TAG) {
                    if (status == 1) {
                        try {
                            // Same rebuild for chapters from BookChapetrList, with "Others" last.
                            // Three chapters give size 5.
                            listChapter = new ArrayList<>();
                            hashMapChapter = new HashMap<>();
                            JSONObject built = new JSONObject(data);
                            JSONArray mJsonArray = built.getJSONArray("BookChapetrList");
                            listChapter.add(selectChapterSpinner);
                            for (int i = 0; i < mJsonArray.length(); i++) {
                                listChapter.add("" + mJsonArray.getJSONObject(i).getString("BookChaptername"));
                                hashMapChapter.put("" + mJsonArray.getJSONObject(i).getString("BookChaptername"), mJsonArray.getJSONObject(i).getString("id"));
                            }
                            listChapter.add(selectOtherSpinner);
                            loadChapter();
                            // With no chapters listed, "Others" is chosen so the typed chapter is
                            // taken.
                            if (listChapter.size() == 2) {
                                spinChapter.setSelection(1);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // No chapter list came back. "Others" is always the last row, even while
                        // listChapter still holds an earlier book's chapters, so the chapter is
                        // taken from etChapter.
                        spinChapter.setSelection(listChapter.size() - 1);

                        spinChapter.setVisibility(View.GONE);
                        etChapter.setVisibility(View.VISIBLE);
                        etChapterIndex.setVisibility(View.VISIBLE);
                        etChapter.setText("");
                        etChapterIndex.setText("");
                        etChapter.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(etChapter, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            }

            @Override
            public void onVolleyError(String data) {
                // Any request failure shows a generic failure dialog. The lists and spinners stay
                // as they were.
                new Dilog(HomeWorkAddActivity.this).show(Util.DILOG_FAIL, getResources().getString(R.string.something_went_wrong));
            }
        });
    }


    /**
     * A size of 2 means only the placeholder and "Others". The spinner is then hidden, and the
     * chapter and index fields are shown, cleared and focused with the keyboard. A larger list
     * shows the spinner; the typed fields are not hidden here, because the book listener does
     * that.
     */
    private void loadChapter() {
        ClassWorkSpinnerSubjectAdapter adapter = new ClassWorkSpinnerSubjectAdapter(HomeWorkAddActivity.this, R.layout.custom_spinner_country_items_c, listChapter);
        spinChapter.setAdapter(adapter);
        Log.e("TAG", "listChapter.size(): " + listChapter.size());
        if (listChapter.size() == 2) {
            spinChapter.setVisibility(View.GONE);
            etChapter.setVisibility(View.VISIBLE);
            etChapterIndex.setVisibility(View.VISIBLE);
            etChapter.setText("");
            etChapterIndex.setText("");
            etChapter.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(etChapter, InputMethodManager.SHOW_IMPLICIT);
        } else if (listChapter.size() > 2) {
            spinChapter.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The same switch for books: a size of 2 hides both the book and chapter spinners and opens
     * all three typed fields, focused on etBook. A larger list shows both spinners again.
     */
    private void loadTitle() {
        ClassWorkSpinnerSubjectAdapter adapter = new ClassWorkSpinnerSubjectAdapter(HomeWorkAddActivity.this, R.layout.custom_spinner_country_items_c, listTitle);
        spinTitle.setAdapter(adapter);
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
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(etBook, InputMethodManager.SHOW_IMPLICIT);
        } else if (listTitle.size() > 2) {
            spinTitle.setVisibility(View.VISIBLE);
            spinChapter.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A new adapter also resets the selection to row 0; class and subject lists never switch to
     * typed fields.
     */
    private void loadClass() {
        ClassWorkSpinnerClassAdapter adapter = new ClassWorkSpinnerClassAdapter(HomeWorkAddActivity.this, R.layout.custom_spinner_country_items, listClass);
        spinClass.setAdapter(adapter);
    }

    private void loadSubject() {
        ClassWorkSpinnerSubjectAdapter adapter = new ClassWorkSpinnerSubjectAdapter(HomeWorkAddActivity.this, R.layout.custom_spinner_country_items, listSubject);
        spinSubject.setAdapter(adapter);
    }

    // Percent-encodes a user-entered value for the query string
    private static String encodeParam(String value) {
        // String.valueOf turns null into "null". Encoding is UTF-8 percent-encoding with spaces as
        // "+", so "Ch 1 & 2" becomes "Ch+1+%26+2". Every Java platform must support UTF-8, so the
        // catch returns the raw text only in theory.
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    private void callAttachmentApi(List<Uri> files, String etBook1, String etchap) {
        // Ids come from the maps through the spinners' current text. In the string concatenation
        // below, a missing id is written as "null".
        String selectClass = hashMapClass.get(spinClass.getSelectedItem().toString());
        String selectSubject = hashMapSubject.get(spinSubject.getSelectedItem().toString());
        String selectTitle = etBook1;
        String selectChapter = etchap;
        // The book name comes from the spinner unless it reads "Others", in which case etBook1 and
        // etchap are used. For a listed book the chapter falls back to etchap only when the
        // chapter spinner reads "Others".
        if (!spinTitle.getSelectedItem().toString().equalsIgnoreCase(selectOtherSpinner)) {
            selectTitle = spinTitle.getSelectedItem().toString();
            if (!spinChapter.getSelectedItem().toString().equalsIgnoreCase(selectOtherSpinner)) {
                selectChapter = spinChapter.getSelectedItem().toString();
            }

        }


        // The loader cannot be cancelled by the user, and each of the three callbacks dismisses
        // it.
        load = new LoadingView(HomeWorkAddActivity.this);
        load.setCancalabe(false);
        load.showLoading();
        // Cancels an earlier request still held in request before this one replaces it.
        clear();
        String csp = "schoolid=" + pref.getString("School_id", "");
        csp = csp + "&teacherid=" + pref.getString("TeacherID", "");
        // Ids and dates go in as they are. Book name, chapter name, chapter index and remarks are
        // user text, so they are percent-encoded. Validation ensures submissiondate is a picked
        // dd-MM-yyyy value, and date is today in the same pattern.
        csp = csp + "&classid=" + selectClass;
        csp = csp + "&subjectid=" + selectSubject;
        csp = csp + "&bookname=" + encodeParam(selectTitle);
        csp = csp + "&chaptername=" + encodeParam(selectChapter);
        csp = csp + "&chapterindex=" + encodeParam(etChapterIndex.getText().toString());
        csp = csp + "&submissiondate=" + txtSubDate.getText().toString();
        csp = csp + "&remarks=" + encodeParam(etRemark.getText().toString());
        csp = csp + "&date=" + Util.getDate("dd-MM-yyyy");
        String url = URLConstants.ADD_HOMEWORK_URL + csp;
        Log.e("URL", "---> " + url);
        Call<Attachment> call;

        // RetrofitUtil turns the URI list into multipart parts. With no parts, the endpoint
        // variant without files is called.
        List<MultipartBody.Part> imageList = RetrofitUtil.getImageMultipart(HomeWorkAddActivity.this, files);
        if (imageList.size() == 0) {
            call = RetrofitClient.getAPIInterface().sendAttachmentAddClasswork(url);
        } else {
            call = RetrofitClient.getAPIInterface().sendAttachmentAddClasswork(imageList, url);
        }

        request = new RetrofitRequest<>(call, new ResponseListener<Attachment>() {
            @Override
            public void onResponse(Attachment object, Headers head) {
                // initValue resets the form and dataChange is set before the dialog appears, so
                // leaving by any path now returns the data-changed result. Reason from the reply
                // is only logged.
                Log.e("status", "---> " + object.Reason);
                initValue();
                dataChange = true;
                load.dismissLoading();
                {
                    final Dialog showMessage = new Dialog(HomeWorkAddActivity.this);
                    showMessage.setContentView(R.layout.dialog);
                    Button popUpOK = (Button) showMessage.findViewById(R.id.btn);
                    ImageView img = (ImageView) showMessage.findViewById(R.id.img);
                    TextView txtMsg = (TextView) showMessage.findViewById(R.id.txt_message);
                    showMessage.getWindow().setGravity(Gravity.CENTER);
                    showMessage.setCancelable(true);
                    img.setBackground(ContextCompat.getDrawable(HomeWorkAddActivity.this, R.drawable.done));
                    txtMsg.setText(homeAddSucess);

                    if (EasyPreference.with(HomeWorkAddActivity.this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
                        popUpOK.setText("\u09b8\u09a0\u09bf\u0995");
                    } else {
                        popUpOK.setText(getString(R.string.ok));
                    }


                    // OK sets the result and leaves through onBackPressed, which sets it again.
                    // The dialog can be cancelled, so tapping outside it leaves the user on the
                    // reset form.
                    popUpOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dataChange) {
                                Intent mIntent = new Intent();
                                setResult(Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE, mIntent);
                            }
                            onBackPressed();
                        }
                    });
                    showMessage.show();
                }

            }

            @Override
            public void onError(String msg) {
                // The form keeps its values, so the user can submit again after the failure
                // dialog.
                Log.e("status", "---> " + msg);
                new Dilog(HomeWorkAddActivity.this).show(Util.DILOG_FAIL, getResources().getString(R.string.something_went_wrong));
                load.dismissLoading();
            }

            @Override
            public void onFailure(Throwable call) {
                // A transport failure only hides the loader, with no message to the user.
                load.dismissLoading();
            }
        });
        // Runs the call asynchronously; the listener above receives the outcome.
        request.enqueue();
    }

    /**
     * Re-runs the last request, if one has been made.
     */
    public void retry() {
        if (request != null) {
            request.retry();
        }
    }

    /**
     * Cancels the current request, if one has been made. It runs before each new upload and from
     * onDestroy.
     */
    public void clear() {
        if (request != null) {
            request.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any upload still running when the screen is destroyed.
        clear();
    }

    public void openWebView(Uri url) {
        if (!url.toString().toLowerCase().endsWith("doc") && !url.toString().toLowerCase().endsWith("pdf") && !url.toString().toLowerCase().endsWith("doxc")) {

            imgBelow.setVisibility(View.GONE);
            images = new ArrayList<>();
            // Each image is wrapped with the description "1", which the change listener passes on
            // to the overlay.
            images.add(new CustomImage(
                    url.toString(), "1"));

            overlayView = new ImageOverlayView(HomeWorkAddActivity.this);
            imagrBuliderDilog = new ImageViewer.Builder<>(HomeWorkAddActivity.this, images)
                    .setFormatter(getCustomFormatter())
                    .setStartPosition(0)
                    .setImageChangeListener(getImageChangeListener())
                    .setOverlayView(overlayView)
                    .show();
            // The overlay gets the viewer only after show, because the builder returns the viewer
            // from that call.
            overlayView.setImageDilogListner(imagrBuliderDilog);
        }
    }

    private ImageViewer.Formatter<CustomImage> getCustomFormatter() {
        // The viewer loads each image from the URL text held in CustomImage.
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
                // Reads by position from images, so this must be the same list the viewer was
                // built with.
                CustomImage image = images.get(position);
                overlayView.setShareText(image.getUrl());
                overlayView.setDescription(image.getDescription());
            }
        };
    }

    @Override
    public void onBackPressed() {
        // The data-changed result is set only when an upload succeeded; otherwise the default
        // result stands.
        if (dataChange) {
            Intent mIntent = new Intent();
            setResult(Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE, mIntent);
        }
        super.onBackPressed();
    }
}
