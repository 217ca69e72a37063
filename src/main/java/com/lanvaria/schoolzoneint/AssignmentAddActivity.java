/*
 * Runs a form for adding an assignment: pick a class, then a subject, then students, write a
 * description, optionally attach up to three cropped images or PDFs, and submit. initValue fetches
 * the class list through volly. Choosing a class fetches its subjects, and choosing a subject
 * fetches its students into the recycler adapter. Both fetches are routed back through the same
 * volly callback by tag. Submitting builds a query string with one studentid per toggled student
 * and sends it, with the attachments as multipart parts, through a Retrofit request. Success
 * resets the form and sets dataChange, so every later exit returns the INTENT_DATA_CHANGE result
 * code. The hash maps translate spinner display names into server ids, and filepathList is kept in
 * step with the attachment views in linrAttach.
 */
package com.lanvaria.schoolzoneint;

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
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.lanvaria.schoolzoneint.Adapter.AssignmentAddAdapter;
import com.lanvaria.schoolzoneint.Adapter.AssignmentSpinnerClassAdapter;
import com.lanvaria.schoolzoneint.Adapter.AssignmentSpinnerSubjectAdapter;
import com.lanvaria.schoolzoneint.Bean.AssignmentAddItem;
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

public class AssignmentAddActivity extends AppCompatActivity
{
    private RecyclerView recyclerView;
    private AssignmentAddAdapter adapterRecycle;
    private EditText search;
    private Button click;
    private TextView imgAttachment;
    private LinearLayout linrAttach;
    private ImageView imgBelow;
    /**
     * Request code for the PDF picker; onActivityResult matches it to route the picked URI to a
     * PDF attachment row.
     */
    private static final int PICK_FILE_REQUEST_CODE = 1;
    private ArrayList<String> listClass = new ArrayList<String>();
    private ArrayList<String> listSubject = new ArrayList<String>();
    /**
     * Maps each class display name shown in spinClass to its server id; rebuilt whenever a class
     * list response arrives.
     */
    private HashMap<String, String> hashMapClass;
    /**
     * Maps each subject display name shown in spinSubject to its server id; rebuilt whenever a
     * subject list response arrives.
     */
    private HashMap<String, String> hashMapSubject;
    private SharedPreferences pref = null;
    /**
     * Reused as the row being built while parsing each student in the student list response.
     */
    private AssignmentAddItem consults;
    private Spinner spinClass,spinSubject;
    private String imagePath;
    /**
     * Last PDF URI returned by the file picker; used both as the attachment entry and as the
     * initial location for the next pick.
     */
    private Uri selectedFileURI;
    private LoadingView load;
    /**
     * URIs of the current attachments, in the same order as the child views of linrAttach, so a
     * view's child index is also its list index.
     */
    private List<Uri> filepathList = new ArrayList<>();
    private TextView toolbarText;
    /**
     * Becomes true after a successful submit; the back arrow, onBackPressed and the success dialog
     * check it before setting the INTENT_DATA_CHANGE result.
     */
    private boolean dataChange = false;
    /**
     * Placeholder texts always put at index 0 of the spinner lists; they have no entry in the hash
     * maps, which is how a placeholder selection is detected.
     */
    private String selectClassSpinner = "Select Class";
    private String selectSubjectSpinner = "Select Subject";
    private TextView txtSelect;
    private String unSelectAllTop = "Unselect All";
    private String selectAllTop = "Select All";
    private EditText etDesc;
    /**
     * Message texts start empty and are assigned by initValue according to the language
     * preference, before any request can show them.
     */
    private String fillAllField ="" ;
    private String assignAddSucess = "";
    private String tryAgain = "";
    private String noDataFound = "";
    private ImageOverlayView overlayView;
    /**
     * Viewer returned by the image viewer builder, handed to the overlay so it can act on the open
     * viewer.
     */
    private ImageViewer imagrBuliderDilog;
    private List<CustomImage> images;
    /**
     * Most recent submit request, kept so retry and clear can re-send or cancel it.
     */
    private Request request;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assignment_add);
        // The AppLovin SDK is started before any other setup on this screen.
        AppLovinSdk.initializeSdk(this);
        // Fresco must be initialized before the Fresco-based image viewer used in openWebView can
        // show anything.
        Fresco.initialize(this);

        Util.hideKeyboardFromClass(this);

        // "School_id" and "TeacherID" are read with "" as the default, so a missing value is sent
        // as an empty parameter.
        pref = getApplicationContext().getSharedPreferences("zone.project.com.schoolzoneind.DB", MODE_PRIVATE);

        spinClass = (Spinner) findViewById(R.id.spinner_class);
        spinSubject = (Spinner) findViewById(R.id.spinner_subject);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        search= (EditText) findViewById(R.id.search);
        click= (Button) findViewById(R.id.click);
        imgAttachment= (TextView) findViewById(R.id.img_attachment);
        txtSelect = (TextView)findViewById(R.id.txt_select);
        ImageView imgBack = (ImageView)findViewById(R.id.img_back);
        etDesc = (EditText)findViewById(R.id.et_desc);
        linrAttach = (LinearLayout)findViewById(R.id.linr_attach);
        imgBelow  = (ImageView)findViewById(R.id.img_below);
        toolbarText = (TextView)findViewById(R.id.toolbarText);


        // The toolbar back arrow applies the same result rule as onBackPressed but ends the screen
        // with finish() directly.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dataChange) {
                    Intent returnIntent = new Intent();
                    setResult(Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE, returnIntent);
                }
                finish();
            }
        });
        // The adapter must exist before initValue runs, because initValue calls
        // adapterRecycle.clear().
        adapterRecycle = new AssignmentAddAdapter(AssignmentAddActivity.this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(AssignmentAddActivity.this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapterRecycle);

        // Fills labels and placeholders and starts the class list request before the spinner
        // listeners are attached.
        initValue();
        initListner();

    }

    private void initListner() {

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-filters the student list with the whole current text, including an
                // empty string once the field is cleared.
                adapterRecycle.getFilter().filter(s.toString());
            }
        });

        spinClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View v, int position, long id) {
                // When v is null the selection is ignored and no subject request is made.
                if (v != null) {
                    v.findViewById(R.id.view_divider).setVisibility(View.GONE);
                    v.findViewById(R.id.view_arrow).setVisibility(View.VISIBLE);
                    ((TextView) v.findViewById(R.id.txt_name)).setTextColor(ContextCompat.getColor(AssignmentAddActivity.this, android.R.color.white));
                    ((TextView) v.findViewById(R.id.txt_name)).setGravity(Gravity.LEFT);
                    String id1 = "";
                    // Appending the lookup to "" turns a missing key into the text "null"; for
                    // example the placeholder "Select Class" is not a key, so id1 becomes "null"
                    // and the check below skips the request.
                    id1 += hashMapClass.get(((TextView) v.findViewById(R.id.txt_name)).getText().toString());
                    if (!id1.equalsIgnoreCase("null")) {

                        // Students of the previous class are removed before the subjects of the
                        // new class are fetched; the subject spinner is rebuilt when the
                        // CLASS_WORK_ADD_SUBJECT_TAG response arrives.
                        adapterRecycle.clear();
                        String param = "schoolid=" + pref.getString("School_id","") +
                                "&classid="  +id1+
                                "&teacherid="+pref.getString("TeacherID","");
                        volly(URLConstants.CLASS_WORK_ADD_SUBJECT_TAG,com.android.volley.Request.Method.GET,URLConstants.CLASS_WORK_ADD_SUBJECT_URL+param,null);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });

        spinSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View v, int position, long id) {
                if (v != null) {
                    v.findViewById(R.id.view_divider).setVisibility(View.GONE);
                    v.findViewById(R.id.view_arrow).setVisibility(View.VISIBLE);
                    ((TextView) v.findViewById(R.id.txt_name)).setTextColor(ContextCompat.getColor(AssignmentAddActivity.this, android.R.color.white));
                    ((TextView) v.findViewById(R.id.txt_name)).setGravity(Gravity.LEFT);
                    String id1 = "";
                    // Same "null" test as for classes, so the subject placeholder at index 0 never
                    // triggers a student request.
                    id1 += hashMapSubject.get(((TextView) v.findViewById(R.id.txt_name)).getText().toString());
                    if (!id1.equalsIgnoreCase("null"))
                    {
                        adapterRecycle.clear();
                        // The class id is looked up again from the class spinner's current display
                        // text, because only the subject id is known inside this listener.
                        String selectClass = spinClass.getSelectedItem().toString();
                        String param = "schoolid=" + pref.getString("School_id","") +
                                "&classid="  +hashMapClass.get(selectClass)+
                                "&subjectid="+id1;
                        // The response is parsed into AssignmentAddItem rows under
                        // ASSIGNMENT_STUDENT_LIST_TAG and replaces the adapter's list.
                        volly(URLConstants.ASSIGNMENT_STUDENT_LIST_TAG,com.android.volley.Request.Method.GET,URLConstants.ASSIGNMENT_STUDENT_LIST_URL+param,null);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });


        imgAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                    // open dilog for image view
                    if (linrAttach.getChildCount() < 3) {
                        // Runtime permission checks start at API 23; earlier versions open the
                        // dialog directly. When permission is missing, this tap only asks for it
                        // and the user must tap again once it is granted.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!isStoragePermissionGranted()){
                                askForStoragePermission();
                            }else {

                                openDialog();
                            }
                        } else {
                            openDialog();
                        }
                    } else {
                        Toast.makeText(AssignmentAddActivity.this, "Maximum 3 Attachment can be added", Toast.LENGTH_SHORT).show();
                    }

            }
        });


        txtSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Status 0 or 2 leads to selectToggleStatus(1) and the unselect label; status 1
                // leads to selectToggleStatus(2) and the select label, so each tap alternates the
                // two.
                if(adapterRecycle.status == 0 || adapterRecycle.status == 2){

                    adapterRecycle.selectToggleStatus(1);
                    txtSelect.setText(unSelectAllTop);

                }else if(adapterRecycle.status == 1){

                    adapterRecycle.selectToggleStatus(2);
                    txtSelect.setText(selectAllTop);

                }

            }
        });

        click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Calendar c = Calendar.getInstance(Locale.ENGLISH);
                // Locale.ENGLISH keeps the digits in ASCII; day 5 of month 3 is formatted as
                // "05-03-" followed by the four-digit year.
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy",Locale.ENGLISH);
                String formattedDate = df.format(c.getTime());
                // add service call
                String selectClass = spinClass.getSelectedItem().toString();
                String selectSubject = spinSubject.getSelectedItem().toString();

                String id1 ="";
                // Each toggled student adds its own parameter; with students 7 and 9 toggled, id1
                // is "&studentid=7&studentid=9". With none toggled, id1 stays empty.
                if(adapterRecycle.list!=null && adapterRecycle.list.size()>0){

                    for(int i=0; i<adapterRecycle.list.size(); i++){

                        if(adapterRecycle.list.get(i).isToggle()){

                            id1+= "&studentid="+adapterRecycle.list.get(i).getId();
                        }

                    }
                }

                // id1 is appended right after classid, and only the description is URI-encoded;
                // the other values are inserted as they are.
                String param = URLConstants.ADD_ASSIGNMENT_URL+"schoolid=" + pref.getString("School_id","") +
                        "&teacherid="+pref.getString("TeacherID","")+
                        "&classid="  +hashMapClass.get(selectClass)+id1+
                        "&subjectid="+hashMapSubject.get(selectSubject)+
                        "&Date="+formattedDate+
                        "&description="+Uri.encode(etDesc.getText().toString());


                    Log.e("URL", "" + param);
                    // Submitting needs both spinners moved off the placeholder at position 0 and a
                    // non-empty description; a description of only spaces passes this check.
                    if(spinClass.getSelectedItemPosition() != 0 &&
                            spinSubject.getSelectedItemPosition() != 0 &&
                            !etDesc.getText().toString().equalsIgnoreCase("") ){

                        // Even with all fields filled, an empty id1 means no student was toggled,
                        // so nothing is sent.
                        if(id1.equalsIgnoreCase("")){
                            Toast.makeText(AssignmentAddActivity.this, "Please select a Student", Toast.LENGTH_SHORT).show();
                        }else {
                            // filepathList may be empty, in which case callAttachmentApi uses the
                            // request without file parts.
                            callAttachmentApi(filepathList,param);
                        }
                    }else {

                            Toast.makeText(AssignmentAddActivity.this, ""+fillAllField, Toast.LENGTH_SHORT).show();

                    }
            }
        });

    }

    private void initValue() {

        // A "language" value of "2" or "1" selects one of two translated text sets; any other
        // value, including the default "0", gives the English texts.
        if(EasyPreference.with(AssignmentAddActivity.this,"schoolzone").getString("language","0").equalsIgnoreCase("2")){
            toolbarText.setText("নিৰ্ধাৰিত কাৰ্য্য সংযোজন কৰক");
            selectClassSpinner = "শ্ৰেণী\u00a0বাচনি কৰক";
            selectSubjectSpinner = "বিষয\u09bc বাচনি কৰক";
            etDesc.setHint("ই\u09dfাত বৰ্ণনা কৰক (সৰ্বাধিক ২০০ বৰ্ণৰ ভিতৰত)");
            imgAttachment.setText("সংযোজন");
            click.setText("দাখিল কৰক");
            search.setHint("শিক্ষাৰ্থী অন্বেষণ কৰক");
            selectAllTop = "সকলোবোৰ বাচনি কৰক";
            unSelectAllTop = "সকলোবোৰ বাচনিমুক্ত কৰক";
            fillAllField = "অনুগ্ৰহ কৰি সকলোবোৰ ক্ষেত্ৰ পূৰণ কৰক";
            assignAddSucess = "নিৰ্ধাৰিত কাৰ্য্য সফলতাৰে সংযোজিত কৰা হ\u2019ল";
            tryAgain = "অনুগ্ৰহ কৰি পুনৰ চেষ্টা কৰক";
            noDataFound = "কোনো তথ্য নাই";
        }else if(EasyPreference.with(AssignmentAddActivity.this,"schoolzone").getString("language","0").equalsIgnoreCase("1")){
            toolbarText.setText("เพิ่มการมอบหมาย");
            selectClassSpinner = "เลือกชั้น";
            selectSubjectSpinner = "เลือกหัวข้อ";
            etDesc.setHint("ประกาศที่นี่ (ไม่เกิน 200 ตัวอักษร)");
            imgAttachment.setText("ความผูกพัน");
            click.setText("เสนอ");
            search.setHint("ค้นหานักเรียน");
            selectAllTop = "เลือกทั้งหมด";
            unSelectAllTop = "ไม่เลือกทั้งหมด";
            fillAllField = "กรุณาใส่ทุกช่อง";
            assignAddSucess = "เพิ่มงานสำเร็จแล้ว";
            tryAgain = "กรุณาลองอีกครั้ง";
            noDataFound = "ไม่พบข้อมูล";
        }else{
            toolbarText.setText("Add Assignment");
            selectClassSpinner = "Select Class";
            selectSubjectSpinner = "Select Subject";
            etDesc.setHint("Description(200 char max)");
            imgAttachment.setText("Attachment");
            click.setText("Submit");
            search.setHint("Search Student");
            unSelectAllTop = "Unselect All";
            selectAllTop = "Select All";
            fillAllField = "Please enter all fields";
            assignAddSucess = "Assignment added successfully";
            tryAgain = "Please try again";
            noDataFound = "No Data Found";
        }

        // The select-all label is shown again whenever the form is reset.
        txtSelect.setText(selectAllTop);

        // filepathList is emptied here and the attachment views are removed below, so the two stay
        // in step after a reset.
        filepathList = new ArrayList<>();
        hashMapClass = new HashMap<String, String>();
        listClass = new ArrayList<String>();
        // The placeholder is always item 0; the submit check relies on position 0 meaning no
        // choice was made.
        listClass.add(selectClassSpinner);
        loadClass();

        hashMapSubject = new HashMap<String, String>();
        listSubject = new ArrayList<String>();
        listSubject.add(selectSubjectSpinner);
        // Only the placeholder is loaded for subjects; real subjects arrive after a class is
        // selected.
        loadSubject();


        // Clearing the search and description and the student list also runs after each successful
        // submit, because the success callback calls initValue again.
        search.setText("");
        etDesc.setText("");
        imgBelow.setVisibility(View.GONE);
        adapterRecycle.clear();
        if(linrAttach!=null && linrAttach.getChildCount() >0){
            linrAttach.removeAllViews();
        }

        String param3 = "schoolid=" + pref.getString("School_id","") +
                "&teacherid=" + pref.getString("TeacherID","");
        // Starts the class list request; its response is handled under CLASS_WORK_ADD_CLASS_TAG in
        // volly.
        volly(URLConstants.CLASS_WORK_ADD_CLASS_TAG,com.android.volley.Request.Method.GET,URLConstants.CLASS_WORK_ADD_CLASS_URL+param3,null);

    }

    private void loadSubject() {

        // A new adapter is built over the current list because volly replaces the list instead of
        // changing it; setting an adapter moves the selection to the first item, the placeholder,
        // which the listeners ignore.
        AssignmentSpinnerSubjectAdapter adapter = new AssignmentSpinnerSubjectAdapter(AssignmentAddActivity.this, R.layout.custom_spinner_country_items,
                listSubject);

        spinSubject.setAdapter(adapter);

    }

    private void loadClass() {

        // Same rebuild pattern as loadSubject, but for the class spinner.
        AssignmentSpinnerClassAdapter adapter = new AssignmentSpinnerClassAdapter(AssignmentAddActivity.this, R.layout.custom_spinner_country_items,
                listClass);

        spinClass.setAdapter(adapter);
    }


    /**
     * @param tag tag
     * @param method request method
     * @param url url
     * @param params params
     */
    private void volly(final String tag, int method, final String url,final HashMap<String,String> params) {

        // method is passed through unchanged. Every call here is a GET.
        Volley volley = new Volley(AssignmentAddActivity.this);
        // The response is routed by the tag passed in; status 1 is treated as success and any
        // other status shows a failure dialog.
        volley.makeStringReq(tag, method, url, params, new VolleyListner() {
            @Override
            public void onVolleyRespondString(int status, String volleyresult) {

                if(tag == URLConstants.CLASS_WORK_ADD_CLASS_TAG){
                    if(status == 1) {
                        try{
                            // New list and map objects replace the old ones, so names from an
                            // earlier response cannot remain.
                            listClass = new ArrayList<String>();
                            hashMapClass = new HashMap<String, String>();
                            JSONObject jsonObject = new JSONObject(volleyresult);
                            JSONArray jsonArray = jsonObject.getJSONArray("ClassList");
                            listClass.add(selectClassSpinner);
                            for(int i=0; i<jsonArray.length(); i++){
                                listClass.add(jsonArray.getJSONObject(i).getString("Classsecname") + "");
                                // Names are map keys, so if two classes share a name the map keeps
                                // the later id while the list shows the name twice.
                                hashMapClass.put(jsonArray.getJSONObject(i).getString("Classsecname") + "", jsonArray.getJSONObject(i).getString("id"));
                            }

                            loadClass();


                        }catch (Exception ex){
                            // A class response that cannot be parsed is only logged; the spinner
                            // keeps its previous contents.
                            ex.printStackTrace();
                        }
                    }else{
                        new Dilog(AssignmentAddActivity.this).show(Util.DILOG_FAIL, noDataFound);
                    }
                }else if(tag == URLConstants.CLASS_WORK_ADD_SUBJECT_TAG){
                    if(status == 1) {
                        try{
                            listSubject = new ArrayList<String>();
                            hashMapSubject = new HashMap<String, String>();
                            JSONObject jsonObject = new JSONObject(volleyresult);
                            JSONArray jsonArray = jsonObject.getJSONArray("SubjectList");
                            listSubject.add(selectSubjectSpinner);
                            for(int i=0; i<jsonArray.length(); i++){
                                listSubject.add(jsonArray.getJSONObject(i).getString("Subjectname") + "");
                                // Same name-to-id mapping as for classes, with the same rule for
                                // duplicate names.
                                hashMapSubject.put(jsonArray.getJSONObject(i).getString("Subjectname") + "", jsonArray.getJSONObject(i).getString("id"));
                            }

                            loadSubject();


                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }else{
                        new Dilog(AssignmentAddActivity.this).show(Util.DILOG_FAIL, noDataFound);
                    }
                }else if(tag == URLConstants.ASSIGNMENT_STUDENT_LIST_TAG){
                    if(status == 1) {
                        try{
                            // A fresh list is built for each response and handed over whole
                            // through loadData.
                            List<AssignmentAddItem> consultses = new ArrayList<>();
                            JSONObject jsonObject = new JSONObject(volleyresult);
                            JSONArray jsonArray = jsonObject.getJSONArray("Students");
                            for(int i=0; i<jsonArray.length(); i++){
                                consults = new AssignmentAddItem();
                                consults.setId(jsonArray.getJSONObject(i).getString("id") + "");
                                consults.setName(jsonArray.getJSONObject(i).getString("StudentName"));
                                consults.setRollNo(jsonArray.getJSONObject(i).getString("RollNumber"));

                                consults.setImage(jsonArray.getJSONObject(i).getString("ProfileImage"));
                                // Every student starts untoggled, so a new student list always
                                // starts with nobody selected.
                                consults.setToggle(false);
                                consultses.add(consults);

                            }

                            loadData(consultses);


                        }catch (Exception ex){
                            ex.printStackTrace();
                            // Unlike the class and subject branches, a student list that cannot be
                            // parsed also shows the try-again dialog.
                            new Dilog(AssignmentAddActivity.this).show(Util.DILOG_FAIL, tryAgain);
                        }
                    }
                    else{
                        new Dilog(AssignmentAddActivity.this).show(Util.DILOG_FAIL,noDataFound);
                    }
                }


            }

            @Override
            public void onVolleyError(String error) {

                // A transport error from Volley shows the generic message, whichever request it
                // was.
                new Dilog(AssignmentAddActivity.this).show(Util.DILOG_FAIL, getResources().getString(R.string.something_went_wrong));


            }
        });
    }

    private void loadData(List<AssignmentAddItem> consultses) {
        // The adapter receives the new list and is then told to redraw all rows.
        adapterRecycle.updateValue(consultses);
        adapterRecycle.notifyDataSetChanged();

    }



    private void openDialog(){

            final Dialog dialog = new Dialog(AssignmentAddActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dilog_camera_galary);
            TextView imgDoc = (TextView) dialog.findViewById(R.id.txt_file);
            TextView imgCamera = (TextView) dialog.findViewById(R.id.txt_camera);
            TextView imgGallary = (TextView) dialog.findViewById(R.id.txt_gallery);
            View dividerFile = dialog.findViewById(R.id.divider_File);
            // The file option and its divider are made visible here, so this dialog offers file,
            // camera and gallery.
            imgDoc.setVisibility(View.VISIBLE);
            dividerFile.setVisibility(View.VISIBLE);
            TextView cancel = (TextView) dialog.findViewById(R.id.txt_cancel);
            TextView txtTop = (TextView) dialog.findViewById(R.id.txtTop);

            if(EasyPreference.with(AssignmentAddActivity.this,"schoolzone").getString("language","0").equalsIgnoreCase("2")){
                txtTop.setText("ফাইল এটা বাচনি কৰক");
                imgCamera.setText("কেমেৰা");
                imgGallary.setText("গেলেৰী");
                imgDoc.setText("ফাইল");
            }else if(EasyPreference.with(AssignmentAddActivity.this,"schoolzone").getString("language","0").equalsIgnoreCase("1")){
                txtTop.setText("เลือกไฟล์จาก");
                imgCamera.setText("กล้อง");
                imgGallary.setText("เฉลียง");
                imgDoc.setText("ไฟล์");
            }else{
                txtTop.setText("Select a File From");
                imgCamera.setText("Camera");
                imgGallary.setText("Gallery");
                imgDoc.setText("File");
            }



            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            imgGallary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is closed before the cropper starts; the StrictMode method is
                    // looked up by reflection and any failure is only logged.
                    dialog.dismiss();
                    // open gallery
                    // lift the file:// URI exposure check so the cropper can share its output file
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        try {
                            Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                            m.invoke(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The cropper shows guidelines, allows multi-touch and leaves the aspect ratio
                    // free; its result is matched in onActivityResult by
                    // CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                    CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).setMultiTouchEnabled(true).setFixAspectRatio(false).start(AssignmentAddActivity.this,3);
                }
            });
            imgCamera.setOnClickListener(new View.OnClickListener() {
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
                    // Same cropper launch as the gallery option, differing only in the int
                    // argument; here the dialog is dismissed after the launch.
                    CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).setMultiTouchEnabled(true).setFixAspectRatio(false).start(AssignmentAddActivity.this,2);
                    dialog.dismiss();

                }
            });

            imgDoc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    // The standard document picker is limited to openable PDFs, and the initial
                    // location is the last picked file, which is null before the first pick.
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.setType("application/pdf");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.putExtra("android.provider.extra.INITIAL_URI", selectedFileURI);

                    // When a device file-manager action resolves, the chooser is built around it
                    // with the standard picker added through EXTRA_INITIAL_INTENTS; otherwise only
                    // the standard picker is offered.
                    Intent  intent2 = new Intent("com.sec.android.app.myfiles.PICK_DATA");
                    intent2.putExtra("CONTENT_TYPE", "application/pdf");
                    intent2.addCategory(Intent.CATEGORY_DEFAULT);
                    Intent chooserIntent;

                    if (getPackageManager().resolveActivity(intent2, 0) != null) {
                        chooserIntent = Intent.createChooser(intent2, "Open file");
                        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { intent});
                    } else {
                        chooserIntent = Intent.createChooser(intent, "Open file");
                    }

                    try {

                        // The picked document comes back in onActivityResult under
                        // PICK_FILE_REQUEST_CODE.
                        startActivityForResult(chooserIntent, PICK_FILE_REQUEST_CODE);

                    } catch (ActivityNotFoundException ex) {

                        Toast.makeText(getApplicationContext(), "No suitable File Manager was found.", Toast.LENGTH_SHORT).show();

                    }

                }
            });

            if(!dialog.isShowing()){
                dialog.show();
            }


    }
    @Override
    protected void onActivityResult(int requestCode,int resultCode, Intent imageReturnedIntent)
    {
        // A cancelled or failed pick returns before anything changes, so the attachment list and
        // views stay as they were.
        if (RESULT_OK != resultCode){
            return;
        }
        imgBelow.setVisibility(View.GONE);

        if(requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE){
            CropImage.ActivityResult result = CropImage.getActivityResult(imageReturnedIntent);
            if(resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                // Cropped images are added as type 3, which takes the image layout and compression
                // path in addLayoutAttachment.
                addLayoutAttachment(3,resultUri);

            }
        }else if (requestCode == PICK_FILE_REQUEST_CODE  && resultCode == RESULT_OK ) {

            if(imageReturnedIntent!=null){
                // The picked URI is stored before addLayoutAttachment runs, because the type 1
                // branch adds selectedFileURI rather than its own parameter.
                selectedFileURI = imageReturnedIntent.getData();
                addLayoutAttachment(1,selectedFileURI);
            }

        }
    }

    private void addLayoutAttachment(final int type, Uri resultUri) {
        // document
        final View child;
        ImageView imgCross;
        TextView view;

        // Type selects the row layout: 4 uses the document layout, 1 the PDF layout, and any other
        // value the image layout.
        if(type == 4){
            child = LayoutInflater.from(AssignmentAddActivity.this).inflate(R.layout.layout_doc, null);
            imgCross = (ImageView) child.findViewById(R.id.img_cross);
            view = (TextView)child.findViewById(R.id.txt_view);
            TextView textViewName  = (TextView)child.findViewById(R.id.txt_img_name);
            if(EasyPreference.with(this,"schoolzone").getString("language","0").equalsIgnoreCase("2")){
                view.setText("দৃষ্টিপাত কৰক");
                textViewName.setText("সংযোজন");
            }else if(EasyPreference.with(this,"schoolzone").getString("language","0").equalsIgnoreCase("1")){
                view.setText("ดู");
                textViewName.setText("ไฟล์แนบ");
            }else{
                view.setText("View");
                textViewName.setText("Attachment File");
            }

        }else if(type == 1){
            child = LayoutInflater.from(AssignmentAddActivity.this).inflate(R.layout.layout_pdf, null);
            imgCross = (ImageView) child.findViewById(R.id.img_cross);
            view = (TextView)child.findViewById(R.id.txt_view);
            TextView textViewName  = (TextView)child.findViewById(R.id.txt_img_name);

            if(EasyPreference.with(this,"schoolzone").getString("language","0").equalsIgnoreCase("2")){
                view.setText("দৃষ্টিপাত কৰক");
                textViewName.setText("সংযোজন");
            }else if(EasyPreference.with(this,"schoolzone").getString("language","0").equalsIgnoreCase("1")){
                view.setText("ดู");
                textViewName.setText("ไฟล์แนบ");
            }else{
                view.setText("View");
                textViewName.setText("Attachment File");
            }

        }else{
            child = LayoutInflater.from(AssignmentAddActivity.this).inflate(R.layout.layout_image, null);
            imgCross = (ImageView) child.findViewById(R.id.img_cross);
            view = (TextView)child.findViewById(R.id.txt_view);
            TextView textViewName  = (TextView)child.findViewById(R.id.txt_img_name);

            if(EasyPreference.with(this,"schoolzone").getString("language","0").equalsIgnoreCase("2")){
                view.setText("দৃষ্টিপাত কৰক");
                textViewName.setText("সংযোজন");
            }else if(EasyPreference.with(this,"schoolzone").getString("language","0").equalsIgnoreCase("1")){
                view.setText("ดู");
                textViewName.setText("ไฟล์แนบ");
            }else{
                view.setText("View");
                textViewName.setText("Attachment File");
            }
        }

        if(child!=null){
            if(type != 1){
                Log.e("Original file path","Original file path: " + resultUri);
                // Sizes are logged in whole kilobytes by integer division; a 2560-byte file shows
                // as 2.
                Log.e("Original file size","Original file size: " + new File(resultUri.getPath()).length()/ 1024);
                CompressImage compressImage = new CompressImage(getApplicationContext());
                String compressedImagePath = compressImage.compressImage(resultUri.getPath());
                Uri resultUriCompressed = Uri.parse("file://" + compressedImagePath);
                filepathList.add(resultUriCompressed);
                Log.e("Compressed file path","Compressed file path: " + resultUriCompressed);
                Log.e("Compressed file size", "Compressed file size: " + new File(resultUriCompressed.getPath()).length() / 1024);
            }else{
                filepathList.add(selectedFileURI);
            }
            // The view is added only after its URI was appended, so view index and list index
            // match.
            linrAttach.addView(child);
        }

        // attachment views and filepathList entries share the same order
        imgCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgBelow.setVisibility(View.GONE);
                // The index is looked up at click time because earlier removals shift positions;
                // with A, B, C attached, removing A makes B index 0, so removing B next takes list
                // entry 0. The index is read before removeView, and the >= 0 test skips a row
                // already removed.
                int index = linrAttach.indexOfChild(child);
                linrAttach.removeView(child);
                if (index >= 0) {
                    filepathList.remove(index);
                }
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgBelow.setVisibility(View.GONE);
                // Same position lookup as the remove handler, giving the URI that belongs to this
                // row now.
                Uri rowUri = filepathList.get(linrAttach.indexOfChild(child));
                if(type == 1){
                    Intent intent = new Intent(Intent.ACTION_VIEW);

                    // Content URIs from the picker are passed as they are; file paths are turned
                    // into a content URI with the app's "<package>.provider" FileProvider
                    // authority.
                    if (rowUri.toString().startsWith("content://")) {
                        intent.setData(rowUri);
                    }else{
                        File photoFile = new File(rowUri.getPath());
                        Log.e("Doc Path","Doc Path: " + photoFile.getAbsolutePath());

                        intent.setData(FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName()+".provider", photoFile));

                    }

                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The read grant lets the viewing app open the content URI; resolveActivity
                    // checks that some app can handle it before starting.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    if(intent.resolveActivity(getPackageManager())!=null) {
                        startActivity(intent);
                    }else{
                        Toast.makeText(AssignmentAddActivity.this, "No application that can handle this request.", Toast.LENGTH_LONG).show();
                    }
                }else{
                    // Non-PDF rows open in the in-app image viewer.
                    openWebView(rowUri);

                }
            }
        });

    }

    public void openWebView(Uri uri){
        if (uri.toString().toLowerCase().endsWith("doc")
                || uri.toString().toLowerCase().endsWith("pdf")
                || uri.toString().toLowerCase().endsWith("doxc")) {

        }else{
            // The viewer shows a single image built from this URI, so start position 0 is the only
            // valid position.
            imgBelow.setVisibility(View.GONE);
            images = new ArrayList<>();
            images.add(new CustomImage(uri.toString(),"1"));
            overlayView = new ImageOverlayView(AssignmentAddActivity.this);
            imagrBuliderDilog = new ImageViewer.Builder<>(AssignmentAddActivity.this, images)
                    .setFormatter(getCustomFormatter())
                    .setStartPosition(0)
                    .setImageChangeListener(getImageChangeListener())
                    .setOverlayView(overlayView)
                    .show();
            // The overlay receives the open viewer after show() has returned it.
            overlayView.setImageDilogListner(imagrBuliderDilog);
        }
    }
    private ImageViewer.Formatter<CustomImage> getCustomFormatter() {
        return new ImageViewer.Formatter<CustomImage>() {
            @Override
            public String format(CustomImage customImage) {
                // The caption text for each image is its URL.
                return customImage.getUrl();
            }
        };
    }
    private ImageViewer.OnImageChangeListener getImageChangeListener() {
        return new ImageViewer.OnImageChangeListener() {
            @Override
            public void onImageChange(int position) {
                // Reads from the images list created in openWebView, so position indexes the list
                // that was passed to the builder.
                CustomImage image = images.get(position);
                overlayView.setShareText(image.getUrl());
                overlayView.setDescription(image.getDescription());
            }
        };
    }

    private void callAttachmentApi(List<Uri> uriList, String param) {

        // The loading view cannot be cancelled by the user; each callback path below dismisses it.
        load = new LoadingView(AssignmentAddActivity.this);
        load.setCancalabe(false);
        load.showLoading();
        // Any earlier request is cancelled before a new one replaces it in the request field.
        clear();
        List<MultipartBody.Part> sendFile = RetrofitUtil.getImageMultipart(AssignmentAddActivity.this, uriList);

        // With no attachments the overload without file parts is used; otherwise the parts and the
        // query string are sent together.
        Call<Attachment> call = sendFile.size() == 0 ?
                RetrofitClient.getAPIInterface().sendAttachmentAddClasswork(param)
                : RetrofitClient.getAPIInterface().sendAttachmentAddClasswork(sendFile,param);

         request = new RetrofitRequest<>(call, new ResponseListener<Attachment>() {

            @Override
            public void onResponse(Attachment response, Headers headers) {

                Log.e("status", "---> " + response.Reason);

                // The form is reset before the success dialog: fields, student list and
                // attachments are cleared and the class list is fetched again.
                initValue();
                // Setting dataChange here makes every later exit return the INTENT_DATA_CHANGE
                // result.
                dataChange=true;
                load.dismissLoading();

                final Dialog dilog=new Dialog(AssignmentAddActivity.this);
                dilog.setContentView(R.layout.dialog);
                Button yes=(Button)dilog.findViewById(R.id.btn);
                ImageView im=(ImageView)dilog.findViewById(R.id.img);
                TextView confi=(TextView)dilog.findViewById(R.id.txt_message);
                Window window = dilog.getWindow();
                window.setGravity(Gravity.CENTER);
                dilog.setCancelable(true);

                im.setBackground(ContextCompat.getDrawable(AssignmentAddActivity.this,R.drawable.done));
                confi.setText(assignAddSucess);
                // Only language "2" gets a translated OK label; every other setting uses the
                // string resource.
                if(EasyPreference.with(AssignmentAddActivity.this,"schoolzone").getString("language","0").equalsIgnoreCase("2")){
                    yes.setText("সঠিক");
                }else{
                    yes.setText(getString(R.string.ok));
                }
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // OK sets the result and then goes through onBackPressed, which checks
                        // dataChange and sets the same result again before closing.
                        if (dataChange) {
                            Intent returnIntent = new Intent();
                            setResult(Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE, returnIntent);
                        }
                        onBackPressed();
                    }
                });
                dilog.show();


            }

            @Override
            public void onError(String error) {

                Log.e("status", "---> " + error);

                // A server-side error shows the generic failure dialog and hides the loading view.
                new Dilog(AssignmentAddActivity.this).show(Util.DILOG_FAIL,getResources().getString(R.string.something_went_wrong));
                load.dismissLoading();

            }

            @Override
            public void onFailure(Throwable throwable) {
                // A transport failure only hides the loading view, with no message shown.
                load.dismissLoading();
            }
        });

        request.enqueue();



    }

    public void askForStoragePermission() {
        // Should we show an explanation?
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {

            // When the system says a rationale should be shown, the user is sent to the app
            // settings screen instead of being asked again.
            Util.openAppSettingScreen(AssignmentAddActivity.this);

        } else {
            // No explanation needed, we can request the permission.
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 656);
        }
    }

    public  boolean isStoragePermissionGranted() {
        // True only when READ_EXTERNAL_STORAGE is currently granted.
        return ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }


    @Override
    public void onBackPressed() {

        // The result is set before the superclass call so it is in place when the activity
        // finishes.
        if (dataChange){
            Intent returnIntent = new Intent();
            setResult(Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE,returnIntent);
        }
        super.onBackPressed();
    }
    public void retry() {
        if (request != null) {
            // Re-sends the last submit request, if one was made.
            request.retry();
        }
    }

    public void clear() {
        if (request != null) {
            // Cancels the stored request; the field keeps the reference, so retry can still use it
            // afterwards.
            request.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any pending submit request is cancelled when the activity is destroyed.
        clear();
    }
}
