/*
 * A screen where a teacher picks a class and a subject from lists loaded from the server, attaches
 * one PDF or one cropped image, and uploads it as that subject's syllabus. initValue applies the
 * language labels, resets the lists, the name-to-id maps and the attachments, then fetches the
 * classes. Picking a class fetches its subjects through volly, and the maps turn the chosen
 * spinner labels into the ids used in each query string. Picked files arrive in onActivityResult,
 * and addLayoutAttachment keeps filepathList and the rows in linrAttach in step. Submit sends
 * filepathList as multipart through Retrofit, and a successful upload sets dataChange so back
 * navigation returns INTENT_DATA_CHANGE to the caller.
 */
package com.lanvaria.schoolzoneint;

import android.Manifest;
import android.app.Activity;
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
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.yarolegovich.lovelydialog.LovelyInfoDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Headers;
import okhttp3.MultipartBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class AddSubjectSyllabusActivity extends AppCompatActivity {

    private Spinner spinClass, spinSubject;
    private TextView imgAttachment;
    private Button click;
    private LinearLayout linrAttach;
    private ImageView imgBelow, imgBack;
    private TextView toolbarText;

    /**
     * Spinner labels; index 0 is always the placeholder text, and the Submit check relies on that
     * by treating position 0 as "nothing chosen".
     */
    private ArrayList<String> listClass = new ArrayList<>();
    private ArrayList<String> listSubject = new ArrayList<>();

    private List<CustomImage> images;
    private ImageOverlayView overlayView;
    private ImageViewer imagrBuliderDilog;
    private static final int PICKFILE_REQUEST_CODE = 1;

    private SharedPreferences pref = null;
    /**
     * Maps each class display name to its server id. The map is replaced on every load and has no
     * entry for the placeholder, so looking that label up yields null.
     */
    private HashMap<String, String> hashMapClass = new HashMap<>();
    private HashMap<String, String> hashMapSubject = new HashMap<>();

    private String imagePath;

    /**
     * URIs of the attached files in the order they were added, kept parallel to the child rows of
     * linrAttach.
     */
    private List<Uri> filepathList = new ArrayList<>();
    private LoadingView load;
    private Request request;

    /**
     * Set true only after a successful upload and reset to false when each upload starts; the back
     * handlers read it to decide the activity result.
     */
    private boolean dataChange = false;

    /**
     * Defaults only; initValue overwrites both with the label for the stored language before the
     * lists are built.
     */
    private String selectClassSpinner = "Select Class";
    private String selectSubjectSpinner = "Select Subject";

    /**
     * Message texts filled by initValue for the current language; they are empty until it runs.
     */
    private String fillAllField = "";
    private String classAddSucess = "";
    private String tryAgain = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_syllabus);

        Util.setSelectedLang(this);
        // Supplies School_id and TeacherID for every query string built on this screen; a missing
        // key becomes an empty value in the URL.
        pref = getApplicationContext().getSharedPreferences("zone.project.com.schoolzoneind.DB", MODE_PRIVATE);

        AppLovinSdk.initializeSdk(this);
        // Fresco has to be initialized before the ImageViewer in viewAttachment can display the
        // picked image.
        Fresco.initialize(this);

        Util.hideKeyboardFromClass(this);

        spinClass = findViewById(R.id.spinner_class);
        spinSubject = findViewById(R.id.spinner_subject);
        imgAttachment = findViewById(R.id.img_attachment);
        click = findViewById(R.id.click);
        linrAttach = findViewById(R.id.linr_attach);
        imgBelow = findViewById(R.id.img_below);
        imgBack = findViewById(R.id.img_back);
        toolbarText = findViewById(R.id.toolbarText);

        // The toolbar back arrow does the same as onBackPressed: it reports a change to the caller
        // only if an upload succeeded during this visit.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataChange) {
                    Intent intent = new Intent();
                    setResult(Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE, intent);
                }
                finish();
            }
        });

        // The listeners are installed before initValue sets the first adapters, so the placeholder
        // selection that follows also reaches them and is filtered out there.
        initListner();
        initValue();
    }

    private void initListner() {

        spinClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (view != null) {

                    // Restyles the row the spinner shows as its selection: divider hidden, arrow
                    // shown, white left-aligned text.
                    view.findViewById(R.id.view_divider).setVisibility(View.GONE);
                    view.findViewById(R.id.view_arrow).setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.txt_name)).setTextColor(ContextCompat.getColor(AddSubjectSyllabusActivity.this, android.R.color.white));
                    ((TextView) view.findViewById(R.id.txt_name)).setGravity(Gravity.LEFT);

                    // Concatenating with "" turns a missing map entry into the text "null". For
                    // example, the placeholder label has no key, so it gives "null" and no subject
                    // request is sent.
                    String classIDD = "" + hashMapClass.get(((TextView) view.findViewById(R.id.txt_name)).getText().toString());

                    if (!classIDD.equalsIgnoreCase("null")) {

                        // Subject list request for the chosen class, scoped to the school and
                        // teacher from preferences; the reply is handled by the
                        // CLASS_WORK_ADD_SUBJECT_TAG branch in volly.
                        String classData = "schoolid=" + pref.getString("School_id", "") + "&classid=" + classIDD + "&teacherid=" + pref.getString("TeacherID", "");
                        volly(URLConstants.CLASS_WORK_ADD_SUBJECT_TAG, com.android.volley.Request.Method.GET, URLConstants.CLASS_WORK_ADD_SUBJECT_URL + classData, null);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (view != null) {

                    view.findViewById(R.id.view_divider).setVisibility(View.GONE);
                    view.findViewById(R.id.view_arrow).setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.txt_name)).setTextColor(ContextCompat.getColor(AddSubjectSyllabusActivity.this, android.R.color.white));
                    ((TextView) view.findViewById(R.id.txt_name)).setGravity(Gravity.LEFT);

                    // Same "null" guard as the class spinner, so selecting the subject placeholder
                    // sends nothing.
                    String subjectId = "" + hashMapSubject.get(((TextView) view.findViewById(R.id.txt_name)).getText().toString());
                    if (!subjectId.equalsIgnoreCase("null")) {

                        String classSpinner = spinClass.getSelectedItem().toString();
                        // The class id is looked up again from the class spinner's current label,
                        // because this listener only knows the subject.
                        String classData = "schoolid=" + pref.getString("School_id", "") + "&classid=" + hashMapClass.get(classSpinner) + "&subjectid=" + subjectId;
                        volly(URLConstants.CLASS_WORK_ADD_TITLE_TAG, com.android.volley.Request.Method.GET, URLConstants.CLASS_WORK_ADD_TITLE_URL + classData, null);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        imgAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one attachment is allowed: the picker opens only while linrAttach has no
                // rows, and the one-row limit is what the index handling in addLayoutAttachment
                // depends on.
                if (linrAttach.getChildCount() < 1) {
                    // Runtime permission checks exist only from API 23; on older versions storage
                    // access is granted at install, so the picker opens directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        //when permission is not granted
                        if (!isStoragePermissionGranted()) {
                            askForStoragePermission();
                        } else {
                            openDilog();
                        }
                    } else {
                        openDilog();
                    }
                } else {
                    Toast.makeText(AddSubjectSyllabusActivity.this, "Maximum 1 Attachment can be added", Toast.LENGTH_SHORT).show();
                }
            }
        });

        click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Position 0 is the placeholder in both spinners, so leaving either one untouched
                // blocks the upload; callAttachmentApi then checks that a file is attached.
                if (spinClass.getSelectedItemPosition() == 0 || spinSubject.getSelectedItemPosition() == 0) {
                    Toast.makeText(AddSubjectSyllabusActivity.this, "" + fillAllField, Toast.LENGTH_SHORT).show();
                } else {
                    callAttachmentApi(filepathList);
                }
            }
        });
    }

    /**
     * Builds a title-less chooser dialog offering camera, gallery, PDF file or cancel; each action
     * dismisses the dialog and starts its own picker.
     */
    private void openDilog() {
        Dialog dialog = new Dialog(AddSubjectSyllabusActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dilog_camera_galary);

        TextView textCamera = dialog.findViewById(R.id.txt_camera);
        TextView textGallery = dialog.findViewById(R.id.txt_gallery);
        TextView textFile = dialog.findViewById(R.id.txt_file);
        TextView textCancel = dialog.findViewById(R.id.txt_cancel);
        TextView txtTop = dialog.findViewById(R.id.txtTop);

        EasyPreference.Builder easyPref = EasyPreference.with(AddSubjectSyllabusActivity.this, "schoolzone");
        String st = easyPref.getString("language", "0");
        // A stored language value of "2" or "1" picks one of two alternate label sets, and any
        // other value, including the default "0", uses English. The same three-way choice is
        // repeated in addLayoutAttachment, callAttachmentApi and initValue.
        if ((st.equalsIgnoreCase("2"))) {

            txtTop.setText("ফাইল এটা বাচনি কৰক");
            textCamera.setText("কেমেৰা");
            textGallery.setText("গেলেৰী");
            textFile.setText("ফাইল");

        } else if ((st.equalsIgnoreCase("1"))) {

            txtTop.setText("เลือกไฟล์จาก");
            textCamera.setText("กล้อง");
            textGallery.setText("เฉลียง");
            textFile.setText("ไฟล์");

        } else {

            txtTop.setText("Select a File From");
            textCamera.setText("Camera");
            textGallery.setText("Gallery");
            textFile.setText("File");
        }

        textCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        textGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Opens the crop screen with guidelines, multi-touch and a free aspect ratio; the
                // cropped image comes back through the crop branch of onActivityResult.
                CropImage.activity()
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setMultiTouchEnabled(true)
                        .setFixAspectRatio(false)
                        .start(AddSubjectSyllabusActivity.this, 3);
            }
        });

        textFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // ACTION_GET_CONTENT limited to PDFs; the chosen document returns under
                // PICKFILE_REQUEST_CODE.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("application/pdf");
                try {
                    startActivityForResult(Intent.createChooser(intent, "Select a PDF File to Attach"), PICKFILE_REQUEST_CODE);
                } catch (ActivityNotFoundException ex) {
                    new LovelyInfoDialog(AddSubjectSyllabusActivity.this)
                            .setTopColor(Functions.getBackColor())
                            .setIcon(R.drawable.ic_info_outline_white_36dp)
                            .setTitle("Failed!")
                            .setMessage("Error In Attach File!")
                            .show();
                }
            }
        });

        textCamera.setOnClickListener(new View.OnClickListener() {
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
                        .start(AddSubjectSyllabusActivity.this, 2);
                dialog.dismiss();
            }
        });

        // The dialog is new on every call, so in practice the guard always passes and the dialog
        // is shown.
        if (!dialog.isShowing()) dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed pickers return here before any view or list is touched.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        imgBelow.setVisibility(View.GONE);
        Log.e("AddSubjectSyllabusURL", "onActivityResult");

        // A PDF from the file picker becomes attachment type 1, and a cropped image becomes type
        // 3; any other request code adds nothing.
        switch (requestCode) {
            case PICKFILE_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // type 1 = PDF attachment
                    addLayoutAttachment(1, data.getData());
                }
                break;
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                // The crop library reads its result object out of the returned intent; its URI
                // points at the cropped image.
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    Uri resultUri = result.getUri();
                    addLayoutAttachment(3, resultUri);
                }
                break;
        }
    }

    /**
     * Inflates a PDF row for type 1 and an image row for any other type, appends the URI to
     * filepathList and adds the row to linrAttach, so each attachment has one row and one list
     * entry.
     */
    private void addLayoutAttachment(final int type, final Uri uri) {
        final View view;
        final ImageView cross;
        final TextView txtView;

        if (type == 1) {
            view = LayoutInflater.from(this).inflate(R.layout.layout_pdf, null);
            cross = view.findViewById(R.id.img_cross);
            txtView = view.findViewById(R.id.txt_view);
            TextView attachmentFile = view.findViewById(R.id.txt_img_name);

            EasyPreference.Builder easyPref = EasyPreference.with(AddSubjectSyllabusActivity.this, "schoolzone");
            String st = easyPref.getString("language", "0");
            if ((st.equalsIgnoreCase("2"))) {

                txtView.setText("দৃষ্টিপাত কৰক");
                attachmentFile.setText("সংযোজন");

            } else if ((st.equalsIgnoreCase("1"))) {

                txtView.setText("ดู");
                attachmentFile.setText("ไฟล์แนบ");

            } else {
                txtView.setText("View");
                attachmentFile.setText("Attachment File");
            }

            filepathList.add(uri);
            // The remove button is tagged with the list size after the add, which is the 1-based
            // position of this URI. For example, the first attachment gets tag 1, and removing it
            // deletes index 0.
            cross.setTag(filepathList.size());
            linrAttach.addView(view);

        } else {
            view = LayoutInflater.from(this).inflate(R.layout.layout_image, null);
            cross = view.findViewById(R.id.img_cross);
            txtView = view.findViewById(R.id.txt_view);
            TextView attachmentFile = view.findViewById(R.id.txt_img_name);

            EasyPreference.Builder easyPref = EasyPreference.with(AddSubjectSyllabusActivity.this, "schoolzone");
            String st = easyPref.getString("language", "0");
            if ((st.equalsIgnoreCase("2"))) {

                txtView.setText("দৃষ্টিপাত কৰক");
                attachmentFile.setText("সংযোজন");

            } else if ((st.equalsIgnoreCase("1"))) {

                txtView.setText("ดู");
                attachmentFile.setText("ไฟล์แนบ");

            } else {
                txtView.setText("View");
                attachmentFile.setText("Attachment File");
            }

            filepathList.add(uri);
            cross.setTag(filepathList.size());
            linrAttach.addView(view);
        }

        // Removing drops both the row and the list entry at tag minus one. Because only one
        // attachment is allowed, this is always index 0 in practice.
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgBelow.setVisibility(View.GONE);
                linrAttach.removeView(view);
                filepathList.remove(Integer.parseInt("" + cross.getTag()) - 1);
            }
        });

        // Opens the first entry of filepathList; with the one-attachment limit that is the file of
        // this row.
        txtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgBelow.setVisibility(View.GONE);
                viewAttachment(filepathList.get(0), type);
            }
        });
    }

    /**
     * Sends a request through the app's Volley wrapper and handles the reply by tag: the class
     * branch fills listClass and hashMapClass, the subject branch fills the subject pair, and each
     * then rebinds its spinner.
     */
    private void volly(final String tag, final int type, String URL, HashMap<String, String> params) {
        new Volley(this).makeStringReq(tag, type, URL, params, new VolleyListner() {
            @Override
            public void onVolleyRespondString(int status, String response) {
                if (tag == URLConstants.CLASS_WORK_ADD_CLASS_TAG) {
                    if (status == 1) {
                        try {
                            // Fresh list and map replace the old ones, with the placeholder added
                            // first so that index 0 keeps meaning "nothing chosen".
                            listClass = new ArrayList<>();
                            hashMapClass = new HashMap<>();

                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("ClassList");

                            listClass.add(selectClassSpinner);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each name is both a spinner label and a map key. If two entries
                                // share a name, the list shows both but the map keeps only the
                                // later id.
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

                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("SubjectList");

                            // The subject list is rebuilt the same way as the class list, with its
                            // placeholder at index 0.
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
                }
            }

            @Override
            public void onVolleyError(String error) {
                // Any transport error, whatever the tag, shows the generic failure dialog.
                new Dilog(AddSubjectSyllabusActivity.this).show(Util.DILOG_FAIL, AddSubjectSyllabusActivity.this.getResources().getString(R.string.something_went_wrong));
            }
        });
    }

    /**
     * Type 1 hands the PDF URI to an external viewer with a read grant; any other type opens the
     * in-app full-screen viewer on that one image.
     */
    public void viewAttachment(final Uri uri, int type) {

        if (type == 1) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);

        } else {
            imgBelow.setVisibility(View.GONE);
            images = new ArrayList<>();
            // The viewer receives a one-item list, and the "1" is stored as the image's
            // description.
            images.add(new CustomImage(uri.toString(), "1"));

            overlayView = new ImageOverlayView(AddSubjectSyllabusActivity.this);

            imagrBuliderDilog = new ImageViewer.Builder<>(AddSubjectSyllabusActivity.this, images)
                    .setFormatter(getCustomFormatter())
                    .setStartPosition(0)
                    .setImageChangeListener(getImageChangeListener())
                    .setOverlayView(overlayView)
                    .show();
            // The overlay is given the viewer instance that show() returns, so it can only be
            // wired after the viewer is on screen.
            overlayView.setImageDilogListner(imagrBuliderDilog);
        }
    }

    /**
     * Tells the viewer to load each CustomImage from its URL string.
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
     * Updates the overlay's share text and description when the visible page changes; with a
     * single image only position 0 occurs.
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
     * Binding a new adapter resets the spinner to position 0, the placeholder, which the item
     * listener ignores.
     */
    private void loadClass() {
        ClassWorkSpinnerClassAdapter adapter = new ClassWorkSpinnerClassAdapter(AddSubjectSyllabusActivity.this, R.layout.custom_spinner_country_items, listClass);
        spinClass.setAdapter(adapter);
    }

    private void loadSubject() {
        ClassWorkSpinnerSubjectAdapter adapter = new ClassWorkSpinnerSubjectAdapter(AddSubjectSyllabusActivity.this, R.layout.custom_spinner_country_items, listSubject);
        spinSubject.setAdapter(adapter);
    }

    /**
     * Uploads the attached files for the selected class and subject. An empty list only shows a
     * localized prompt and sends nothing.
     */
    private void callAttachmentApi(final List<Uri> filepathListSubmit) {

        if (filepathListSubmit.isEmpty()) {
            EasyPreference.Builder easyPref = EasyPreference.with(AddSubjectSyllabusActivity.this, "schoolzone");
            String st = easyPref.getString("language", "0");
            if ((st.equalsIgnoreCase("2"))) {
                Toast.makeText(AddSubjectSyllabusActivity.this, "পাঠ্যক্ৰমৰ ফাইল বাচনি কৰক", Toast.LENGTH_SHORT).show();
            } else if ((st.equalsIgnoreCase("1"))) {
                Toast.makeText(AddSubjectSyllabusActivity.this, "เลือกไฟล์หลักสูตร!", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(AddSubjectSyllabusActivity.this, "Select Syllabus File!", Toast.LENGTH_SHORT).show();
            }

        } else {
            // The Submit check has already ruled out the placeholders, so both labels normally map
            // to ids; a missing key would put "null" into the query.
            String classId = hashMapClass.get(spinClass.getSelectedItem().toString());
            String subjectId = hashMapSubject.get(spinSubject.getSelectedItem().toString());

            // A non-cancelable loading view blocks the screen until one of the three callbacks
            // dismisses it.
            load = new LoadingView(AddSubjectSyllabusActivity.this);
            load.setCancalabe(false);
            load.showLoading();
            dataChange = false;
            // Cancels any earlier request still in flight before the field is replaced by the new
            // one.
            clear();

            // Example query: with school id "7", class id "12" and subject id "5", the URL gets
            // "school_id=7&class_id=12&subject_id=5" appended.
            String query = "school_id=" + pref.getString("School_id", "")//My School Id
                    + "&class_id=" + classId
                    + "&subject_id=" + subjectId;

            String URL = URLConstants.ADD_SUBJECT_SYLLABUS_URL + query;

            Log.e("AddSubjectSyllabusURL", "---> " + URL);

            // RetrofitUtil turns the picked URIs into multipart file parts for the upload.
            List<MultipartBody.Part> multipartBody = RetrofitUtil.getImageMultipart(AddSubjectSyllabusActivity.this, filepathListSubmit);

            Call call;

            // If no parts could be built from the URIs, the same endpoint is called with the URL
            // alone.
            if (multipartBody.size() == 0) {//when file not added then normal API request without image
                call = RetrofitClient.getAPIInterface().sendAttachmentAddClasswork(URL);

            } else {//when image added then only this API call
                call = RetrofitClient.getAPIInterface().sendAttachmentAddClasswork(multipartBody, URL);
            }

            // RetrofitRequest wraps the call and reports a parsed Attachment, a server error
            // message or a transport failure to the listener.
            request = new RetrofitRequest<>(call, new ResponseListener<Attachment>() {
                @Override
                public void onResponse(Attachment response, Headers headers) {
                    Log.e("status", "---> " + response);
                    // On success the whole form is reset and the class list reloaded, and
                    // dataChange tells the caller on exit that a syllabus was added.
                    initValue();
                    dataChange = true;
                    load.dismissLoading();

                    new Dilog(AddSubjectSyllabusActivity.this).show(Util.DILOG_SUCCESS, classAddSucess);
                }

                @Override
                public void onError(String err_msg) {
                    Log.e("status", "---> " + err_msg);

                    new Dilog(AddSubjectSyllabusActivity.this).show(Util.DILOG_FAIL, AddSubjectSyllabusActivity.this.getResources().getString(R.string.something_went_wrong));
                    load.dismissLoading();
                }

                @Override
                public void onFailure(Throwable t) {
                    // A transport failure hides the loading view and shows the generic failure message.
                    new Dilog(AddSubjectSyllabusActivity.this).show(Util.DILOG_FAIL, AddSubjectSyllabusActivity.this.getResources().getString(R.string.something_went_wrong));
                    load.dismissLoading();
                }
            });
            // The request runs asynchronously, so the callbacks arrive later while the loading
            // view stays shown.
            request.enqueue();
        }
    }

    /**
     * Resets the screen to its starting state: language labels and messages, placeholder-only
     * spinners, empty maps and attachment list, a fresh class request and a storage permission
     * check. Both onCreate and a successful upload call it.
     */
    private void initValue() {

        EasyPreference.Builder easyPref = EasyPreference.with(AddSubjectSyllabusActivity.this, "schoolzone");
        String st = easyPref.getString("language", "0");
        if ((st.equalsIgnoreCase("2"))) {
            toolbarText.setText("\u09ac\u09bf\u09b7\u09df\u09f0 \u09aa\u09be\u09a0\u09cd\u09af\u0995\u09cd\u09f0\u09ae \u09b8\u0982\u09af\u09cb\u099c\u09a8 \u0995\u09f0\u0995");
            selectClassSpinner = "শ্ৰেণী\u00a0বাচনি কৰক";
            selectSubjectSpinner = "\u09ac\u09bf\u09b7\u09af\u09bc \u09ac\u09be\u099a\u09a8\u09bf \u0995\u09f0\u0995";
            imgAttachment.setText("সংযোজন");
            click.setText("দাখিল কৰক");
            fillAllField = "অনুগ্ৰহ কৰি সকলোবোৰ ক্ষেত্ৰ পূৰণ কৰক";
            classAddSucess = "\u09ac\u09bf\u09b7\u09df\u09f0 \u09aa\u09be\u09a0\u09cd\u09af\u0995\u09cd\u09f0\u09ae \u09b8\u09ab\u09b2\u09a4\u09be\u09f0\u09c7 \u09b8\u0982\u09af\u09cb\u099c\u09bf\u09a4 \u0995\u09f0\u09be \u09b9\u2019\u09b2";
            tryAgain = "অনুগ্ৰহ কৰি পুনৰ চেষ্টা কৰক";

        } else if ((st.equalsIgnoreCase("1"))) {
            toolbarText.setText("เพิ่มหลักสูตรวิชา");
            selectClassSpinner = "เลือกชั้น";
            selectSubjectSpinner = "เลือกหัวเรื่อง";
            imgAttachment.setText("ความผูกพัน");
            click.setText("เสนอ");
            fillAllField = "กรุณาใส่ทุกช่อง";
            classAddSucess = "เพิ่มหัวเรื่องวิชาสำเร็จแล้ว";
            tryAgain = "กรุณาลองอีกครั้ง";

        } else {
            toolbarText.setText("Add Subject Syllabus");
            selectClassSpinner = "Select Class";
            selectSubjectSpinner = "Select Subject";
            imgAttachment.setText("Attachment");
            click.setText("Submit");
            fillAllField = "Please enter all fields";
            classAddSucess = "Subject Syllabus added successfully";
            tryAgain = "Please try again";
        }

        // The spinners are bound to placeholder-only lists right away, so they show a label while
        // the class request is pending.
        listClass = new ArrayList<>();
        listSubject = new ArrayList<>();

        listClass.add(selectClassSpinner);
        listSubject.add(selectSubjectSpinner);

        loadClass();
        loadSubject();

        // Cleared maps make any stale selection look up null; subject ids return only after a
        // class is picked again.
        hashMapClass = new HashMap<>();
        hashMapSubject = new HashMap<>();

        // The list is replaced together with the removeAllViews below, so rows and URIs stay
        // parallel.
        filepathList = new ArrayList<>();
        imgBelow.setVisibility(View.GONE);

        // Class list request scoped to the school and teacher; its reply is handled by the
        // CLASS_WORK_ADD_CLASS_TAG branch in volly.
        String query = "schoolid=" + pref.getString("School_id", "") + "&teacherid=" + pref.getString("TeacherID", "");
        volly(URLConstants.CLASS_WORK_ADD_CLASS_TAG, com.android.volley.Request.Method.GET, URLConstants.CLASS_WORK_ADD_CLASS_URL + query, null);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //when permission is not granted
            if (!isStoragePermissionGranted()) {
                askForStoragePermission();
            }
        }

        // Removes every attachment row so that the one-attachment limit counts from zero again.
        if (linrAttach != null && linrAttach.getChildCount() > 0) {
            linrAttach.removeAllViews();
        }
    }

    /**
     * Re-sends the last upload request; nothing happens if none has been made.
     */
    public void retry() {
        if (request != null) {
            request.retry();
        }
    }

    /**
     * Cancels the current upload request if there is one; it is called before each new upload and
     * from onDestroy.
     */
    public void clear() {
        if (request != null) {
            request.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clear();
    }

    /**
     * If the system says a rationale should be shown, the user is sent to the app's settings
     * screen; otherwise the standard permission dialog is requested with code 656.
     */
    public void askForStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Util.openAppSettingScreen(AddSubjectSyllabusActivity.this);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 656);
        }
    }

    /**
     * True only when READ_EXTERNAL_STORAGE is currently granted to the app.
     */
    public boolean isStoragePermissionGranted() {
        if (ContextCompat.checkSelfPermission(AddSubjectSyllabusActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // Reports INTENT_DATA_CHANGE only if an upload succeeded, so the caller can tell whether
        // it needs to refresh.
        if (dataChange) {
            Intent intent = new Intent();
            setResult(Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE, intent);
        }
        super.onBackPressed();
    }
}
