/*
 * Collects a new student's details on a form and submits them as one query string appended to the
 * add-student URL through a Retrofit call. On creation the school spinner is filled from the
 * school list in the stored teacher profile, and every spinner starts on a placeholder entry.
 * Picking a school fetches that school's classes through Volley and rebuilds the class spinner.
 * Spinner titles are turned into server ids through two title-to-id maps, which are read again
 * when the form is submitted. On a successful submission the screen opens MobileNumberActivity and
 * finishes; otherwise a message is shown and the form is kept.
 */
package com.lanvaria.schoolzoneint;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.lanvaria.schoolzoneint.Adapter.ClassWorkSpinnerClassAdapter;
import com.lanvaria.schoolzoneint.Bean.AddStudentItem;
import com.lanvaria.schoolzoneint.Utility.Constant;
import com.lanvaria.schoolzoneint.Utility.DatePickerUtil;
import com.lanvaria.schoolzoneint.Utility.Dilog;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.lanvaria.schoolzoneint.Utility.Util;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitClient;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitRequest;
import com.lanvaria.schoolzoneint.asynchronous.Volley;
import com.lanvaria.schoolzoneint.asynchronous.VolleyListner;
import com.lanvaria.schoolzoneint.callbacks.ResponseListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.Headers;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class RegistrationPinOptionActivity extends AppCompatActivity {


    /**
     * Set in onCreate before any read; it supplies the stored TeacherProfile JSON that the school
     * list is built from.
     */
    private SharedPreferences pref = null;

    private Spinner spinnerSchool;
    private Spinner spinnerClass;
    private Spinner spinnerGender;

    private TextView txtDob;
    private Button reg;

    private EditText firstName;
    private EditText middleName;
    private EditText lastName;
    private EditText studentId;
    private EditText fatherName;
    private EditText motherName;
    private EditText parentMobile;
    private EditText studentMobile;
    private EditText parentEmail;
    private EditText parentMobilePre;
    private EditText studentMobilePre;

    /**
     * Index 0 always holds the "Select Class" placeholder. The volly callback swaps in a new list
     * after each class fetch, so the adapter must be rebuilt to show it.
     */
    private ArrayList<String> listClass = new ArrayList<>();
    /**
     * Fixed four entries. The chosen text, such as "Male", is sent unchanged as the gender value.
     */
    private ArrayList<String> listGender = new ArrayList<>();
    private ArrayList<String> listSchool;

    /**
     * Maps each class title to its id. The placeholder is never a key, so looking it up gives
     * null.
     */
    private HashMap<String, String> hashMapClass = new HashMap<>();

    /**
     * Maps each school title to its school_id. If two schools share a title, the later put wins:
     * both titles appear in the spinner, but both resolve to the last id.
     */
    private HashMap<String, String> hashMapSchool = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_pin_option);
        pref = getSharedPreferences("zone.project.com.schoolzoneind.DB", MODE_PRIVATE);

        spinnerSchool = findViewById(R.id.spinner_school);
        spinnerClass = findViewById(R.id.spinner_class);
        spinnerGender = findViewById(R.id.spinner_gender);

        txtDob = findViewById(R.id.txt_dob);
        reg = findViewById(R.id.btn_register);

        firstName = findViewById(R.id.first_name);

        middleName = findViewById(R.id.middle_name);
        lastName = findViewById(R.id.last_name);
        studentId = findViewById(R.id.student_id);
        fatherName = findViewById(R.id.father_name);
        motherName = findViewById(R.id.mother_name);
        parentMobile = findViewById(R.id.parent_mobile);
        studentMobile = findViewById(R.id.student_mobile);
        parentEmail = findViewById(R.id.parent_email);
        parentMobilePre = findViewById(R.id.parent_mobile_pre);
        studentMobilePre = findViewById(R.id.student_mobile_pre);


        // The prefix fields are prefilled with the country code as text. The user may edit them,
        // and the parent prefix is checked for emptiness at submit.
        studentMobilePre.setText(Constant.COUNTRY_CODE+"");
        parentMobilePre.setText(Constant.COUNTRY_CODE+"");



        // Rebuilding the lists here puts each placeholder at index 0, ahead of any parsed entries.
        // The register checks compare the selected item against this exact text.
        listSchool = new ArrayList<>();
        hashMapSchool = new HashMap<>();
        listSchool.add("Select School");

        listClass = new ArrayList<>();
        hashMapClass = new HashMap<>();
        listClass.add("Select Class");

        listGender.add("Select Gender");
        listGender.add("Male");
        listGender.add("Female");
        listGender.add("Other");

        txtDob.setText("Enter Birth Date");

        // A missing profile gives "", which makes the JSONObject constructor throw. The catch then
        // leaves the school spinner with only its placeholder.
        String teacherProfile = pref.getString("TeacherProfile", "");
        try {

            JSONArray jsonArray = new JSONObject(teacherProfile).getJSONArray("Schoollist");
            for (int i = 0; i < jsonArray.length(); i++) {

                // The title is read twice from the same element, once for the display list and
                // once as the map key, so the list and map stay in step.
                listSchool.add(jsonArray.getJSONObject(i).getString("school_title") + "");
                hashMapSchool.put(jsonArray.getJSONObject(i).getString("school_title") + "", jsonArray.getJSONObject(i).getString("school_id"));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Adapters are attached before listeners are installed. The listeners read the views that
        // the adapters create.
        loadSchool();
        loadClass();
        loadGender();
        initListner();


        Util.hideKeyboardFromClass(this);
    }

    /**
     * Builds a new adapter over the current gender list with the shared spinner item layout.
     */
    private void loadGender() {

        ClassWorkSpinnerClassAdapter DataAdapterClass = new ClassWorkSpinnerClassAdapter(this,R.layout.custom_spinner_country_items, listGender );

        spinnerGender.setAdapter(DataAdapterClass);

    }

    /**
     * The adapter keeps the list it is given. Calling this again after the fetch swaps the list is
     * what makes new classes visible; a new adapter also starts on the placeholder, so the class
     * must be picked again for the new school.
     */
    private void loadClass() {

        ClassWorkSpinnerClassAdapter DataAdapterClass = new ClassWorkSpinnerClassAdapter(this,R.layout.custom_spinner_country_items, listClass );

        spinnerClass.setAdapter(DataAdapterClass);

    }

    /**
     * Installs the three spinner listeners, the birth-date picker and the register button handler.
     * Each spinner listener restyles the selected item view: it hides the divider, shows the arrow
     * and centres the text.
     */
    private void initListner() {

        spinnerSchool.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                View pickerView = arg1;

                // The selected view can be null, for example when nothing is laid out yet.
                // Skipping that case avoids null dereferences on findViewById.
                if (pickerView != null) {

                    View viewDiv = pickerView.findViewById(R.id.view_divider);
                    View viewArrow = pickerView.findViewById(R.id.view_arrow);

                    viewDiv.setVisibility(View.GONE);
                    viewArrow.setVisibility(View.VISIBLE);

                    TextView textView = (TextView) pickerView.findViewById(R.id.txt_name);
                    textView.setGravity(Gravity.CENTER);

                    // Appending "" turns a missing map entry into the string "null". Example: the
                    // spinner's first selection lands on "Select School", get returns null, key
                    // becomes "null", and no class request is sent.
                    String key = hashMapSchool.get(textView.getText().toString()) + "";

                    if (!key.equalsIgnoreCase("null")) {

                        // Sends a class fetch for the chosen school id. Its reply is handled under
                        // the class tag in volly, which rebuilds the class list and map.
                        volly(URLConstants.CLASS_WORK_ADD_CLASS_TAG, Request.Method.GET, URLConstants.CLASS_WORK_ADD_CLASS_URL + "schoolid=" + key, null);

                    }

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        spinnerClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                View pickerView = arg1;

                if (pickerView != null) {

                    View viewDiv = pickerView.findViewById(R.id.view_divider);
                    View viewArrow = pickerView.findViewById(R.id.view_arrow);

                    viewDiv.setVisibility(View.GONE);
                    viewArrow.setVisibility(View.VISIBLE);

                    TextView textView = (TextView) pickerView.findViewById(R.id.txt_name);
                    textView.setGravity(Gravity.CENTER);

                    // The class id is resolved again at submit from the selected item, so this
                    // lookup has no further effect on the form.
                    String key = hashMapClass.get(textView.getText().toString()) + "";

                    key.equalsIgnoreCase("null");

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Gender needs no id mapping; only the item view is restyled here.
        spinnerGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                View pickerView = arg1;

                if (pickerView != null) {

                    View viewDiv = pickerView.findViewById(R.id.view_divider);
                    View viewArrow = pickerView.findViewById(R.id.view_arrow);

                    viewDiv.setVisibility(View.GONE);
                    viewArrow.setVisibility(View.VISIBLE);

                    TextView textView = (TextView) pickerView.findViewById(R.id.txt_name);
                    textView.setGravity(Gravity.CENTER);


                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        txtDob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the date picker with a date string from Util.getDate in dd-MM-yyyy and a
                // second pattern of dd-MMM-yyyy. The two boolean options are passed as shown.
                DatePickerUtil datePickerUtil = new DatePickerUtil(RegistrationPinOptionActivity.this, false, true  , Util.getDate("dd-MM-yyyy") + "", "dd-MMM-yyyy", new DatePickerUtil.DatePickerUtilListener() {

                    @Override
                    public void onDateSelected(Date date) {


                        // The chosen date is written as dd-MM-yyyy, for example 5 March 2010
                        // becomes "05-03-2010". The submit handler parses and reformats with the
                        // same pattern.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

                        txtDob.setText(sdf.format(date) + "");

                    }
                });
            }
        });

        reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run top to bottom, and only the first failing one shows its message
                // before the handler stops. The placeholders are compared ignoring case. Middle
                // name, mother name and student mobile may be left empty.
                if (spinnerSchool.getSelectedItem().toString().equalsIgnoreCase("Select School")) {


                    Toast.makeText(RegistrationPinOptionActivity.this, "Select School", Toast.LENGTH_SHORT).show();

                } else if (spinnerClass.getSelectedItem().toString().equalsIgnoreCase("Select Class")) {

                    Toast.makeText(RegistrationPinOptionActivity.this, "Select Class", Toast.LENGTH_SHORT).show();

                } else if (spinnerGender.getSelectedItem().toString().equalsIgnoreCase("Select Gender")) {

                    Toast.makeText(RegistrationPinOptionActivity.this, "Select Gender", Toast.LENGTH_SHORT).show();

                } else if (txtDob.getText().toString().equalsIgnoreCase("Enter Birth Date")) {

                    Toast.makeText(RegistrationPinOptionActivity.this, "Enter Birth Date", Toast.LENGTH_SHORT).show();

                } else if (firstName.getText().toString().equalsIgnoreCase("")) {

                    Toast.makeText(RegistrationPinOptionActivity.this, "Enter Student First Name", Toast.LENGTH_SHORT).show();

                }  else if (lastName.getText().toString().equalsIgnoreCase("")) {

                    Toast.makeText(RegistrationPinOptionActivity.this, "Enter Student Last Name", Toast.LENGTH_SHORT).show();

                }  else if (studentId.getText().toString().equalsIgnoreCase("")) {

                    Toast.makeText(RegistrationPinOptionActivity.this, "Enter Student Id / Roll Number", Toast.LENGTH_SHORT).show();

                }   else if (fatherName.getText().toString().equalsIgnoreCase("")) {

                    Toast.makeText(RegistrationPinOptionActivity.this, "Enter Father Name", Toast.LENGTH_SHORT).show();

                }  else if (parentMobile.getText().toString().equalsIgnoreCase("")) {

                    Toast.makeText(RegistrationPinOptionActivity.this, "Enter Parent Mobile Number", Toast.LENGTH_SHORT).show();

                }  else if (parentEmail.getText().toString().equalsIgnoreCase("")) {

                    Toast.makeText(RegistrationPinOptionActivity.this, "Enter Parent Email", Toast.LENGTH_SHORT).show();

                } else if (parentMobilePre.getText().toString().equalsIgnoreCase("")) {

                    Toast.makeText(RegistrationPinOptionActivity.this, "Mobile Code for parent is empty", Toast.LENGTH_SHORT).show();

                }  else if (!Patterns.EMAIL_ADDRESS.matcher(parentEmail.getText().toString().trim()).matches()) {

                    Toast.makeText(RegistrationPinOptionActivity.this, "Enter a valid Email-ID", Toast.LENGTH_SHORT).show();

                } else {

                    // If parsing fails, dateValue stays "" and dob is sent empty. Parse and format
                    // use the same pattern, so a picker value such as "05-03-2010" comes back
                    // unchanged.
                    String dateValue = "";

                try {


                    Date date = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).parse(txtDob.getText().toString());
                    dateValue = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(date) + "";

                } catch (Exception e) {
                    e.printStackTrace();
                }

                    // Both lookups use the same "null" string conversion as the listeners. The
                    // checks above have already excluded the placeholders.
                    String key = hashMapSchool.get(spinnerSchool.getSelectedItem().toString()) + "";
                    String classkey = hashMapClass.get(spinnerClass.getSelectedItem().toString()) + "";

                        // Parameter names are sent exactly as written here. Values are
                        // percent-encoded, so characters such as '&' in a name stay inside their
                        // value.
                        String finalData = "schoolid="+key+
                                "&classid="+classkey+
                                "&roolnumber="+ Uri.encode(studentId.getText().toString())+
                                "&firstname="+ Uri.encode(firstName.getText().toString())+
                                "&middlename="+ Uri.encode(middleName.getText().toString())+
                                "&lastname="+ Uri.encode(lastName.getText().toString())+
                                "&gender="+ Uri.encode(spinnerGender.getSelectedItem().toString())+
                                "&dob="+ dateValue+
                                "&fathername="+ Uri.encode(fatherName.getText().toString())+
                                "&mothername="+ Uri.encode(motherName.getText().toString())+
                                "&parentmobilenumber="+ Uri.encode(parentMobilePre.getText().toString()+parentMobile.getText().toString())+
                                "&studentmobilenumber="+ (studentMobile.getText().toString().isEmpty() ? "" : Uri.encode(studentMobilePre.getText().toString()+studentMobile.getText().toString()))+
                                "&parentemail="+ Uri.encode(parentEmail.getText().toString());

                    callApiAddStudent(URLConstants.ADD_STUDENT_URL + finalData);

                    Log.e("ddd","");

                }

            }
        });

    }

    /**
     * Takes the full add-student URL with its query and hands it to the Retrofit interface. The
     * response is checked through its inner response object, and success is a responseval of 1.
     */
    private void callApiAddStudent(String s) {

        Log.e("URL", "API CALL " + s);

        Call<AddStudentItem> call = RetrofitClient.getAPIInterface().sendAddStudent(s);

        RetrofitRequest<AddStudentItem> retrofitRequest = new RetrofitRequest<>(call, new ResponseListener<AddStudentItem>() {
            @Override
            public void onResponse(AddStudentItem response, Headers headers) {

                Log.e("respond", "---->");

                // Success shows a confirmation and opens MobileNumberActivity. finish() removes
                // this form, so Back does not return to it.
                if (response.response.getResponseval() == 1) {

                    Toast.makeText(RegistrationPinOptionActivity.this, "Student details added successfully", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(RegistrationPinOptionActivity.this, MobileNumberActivity.class);
                    startActivity(intent);
                    finish();

                }else{
                    // Any other responseval shows the server's reason. Appending "" shows "null"
                    // if there is no reason.
                    Toast.makeText(RegistrationPinOptionActivity.this, response.response.getReason()+"", Toast.LENGTH_SHORT).show();
                }


            }

            // Errors and failures are logged and shown in a short message. The form stays as
            // entered.
            @Override
            public void onError(String error) {
                Log.e("respond", "error ---->");
                Toast.makeText(RegistrationPinOptionActivity.this, "Not able to add", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFailure(Throwable t) {
                Log.e("respond", "failure ---->");
                Toast.makeText(RegistrationPinOptionActivity.this, "Not able to add", Toast.LENGTH_SHORT).show();

            }
        });
        // The request is queued, and the listener methods above handle the result.
        retrofitRequest.enqueue();


    }

    /**
     * Builds a new adapter over the current school list.
     */
    private void loadSchool() {

        ClassWorkSpinnerClassAdapter DataAdapterClass = new ClassWorkSpinnerClassAdapter(this, R.layout.custom_spinner_country_items, listSchool);

        spinnerSchool.setAdapter(DataAdapterClass);

    }

    /**
     * Sends a string request through the project's Volley wrapper and chooses the result handling
     * by comparing the request's tag with the known URL tag constants. Any error is shown as a
     * failure dialog with the text passed to onVolleyError.
     */
    private void volly(final String tag, int method, final String url, HashMap<String, String> hashMap) {

        Volley volley = new Volley(RegistrationPinOptionActivity.this);

        volley.makeStringReq(tag, method, url, hashMap, new VolleyListner() {

            @Override
            public void onVolleyRespondString(int Status, String result) {

                if (tag == URLConstants.CLASS_WORK_ADD_CLASS_TAG) {

                    // A status of 1 is treated as success. Any other status means the school has
                    // no classes, and the current class list is left unchanged.
                    if (Status == 1) {


                        try {

                            // New list and map objects are built first and replace the old ones
                            // only when parsing completes. The current adapter still holds the old
                            // list, so loadClass() must run for the spinner to show them.
                            ArrayList<String> newListClass = new ArrayList<>();
                            HashMap<String, String> newHashMapClass = new HashMap<>();

                            // Expects a ClassList array whose items carry Classsecname as the
                            // title and id as the key. If any item lacks these, the catch leaves
                            // the old list and map in place.
                            JSONArray jsonArray = new JSONObject(result).getJSONArray("ClassList");

                            newListClass.add("Select Class");

                            for (int i = 0; i < jsonArray.length(); i++) {

                                newListClass.add(jsonArray.getJSONObject(i).getString("Classsecname") + "");
                                // As with schools, a repeated class title keeps only the last id,
                                // while the title shows twice in the list.
                                newHashMapClass.put(jsonArray.getJSONObject(i).getString("Classsecname") + "", jsonArray.getJSONObject(i).getString("id"));

                            }

                            listClass = newListClass;
                            hashMapClass = newHashMapClass;

                            loadClass();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    } else {

                        new Dilog(RegistrationPinOptionActivity.this).show(Util.DILOG_FAIL, "No Class Found");

                    }

                }else if(tag == URLConstants.ADD_STUDENT_TAG){

                    if (Status == 1) {


                        Toast.makeText(RegistrationPinOptionActivity.this, "Student details added successfully", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(RegistrationPinOptionActivity.this, MobileNumberActivity.class);
                        startActivity(intent);
                        finish();


                    } else {

                        Toast.makeText(RegistrationPinOptionActivity.this, "Not able to add", Toast.LENGTH_SHORT).show();

                    }

                }

            }

            @Override
            public void onVolleyError(String result) {

                new Dilog(RegistrationPinOptionActivity.this).show(Util.DILOG_FAIL, result);

            }
        });
    }


}
