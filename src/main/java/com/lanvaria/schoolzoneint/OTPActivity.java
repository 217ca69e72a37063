/*
 * Verifies a one-time PIN sent to the phone number in the launching intent, stores the profile the
 * server returns and registers the device for push messages. The "LoginAs" value in the shared
 * preferences file chooses the endpoints for sending and verifying: "parent" (any case) uses the
 * parent endpoints, and any other value, including a missing one, uses the teacher endpoints. A
 * verified reply goes from volly to the profile parsing, which writes preferences, builds a
 * schoolId list and calls registerdevice. When registration succeeds, teachers go to the classroom
 * screen, while parents first get a promotion lookup and possibly a subscription before the main
 * screen opens. Each network step shows its own non-cancellable loader, and languageCurr picks
 * fixed text instead of string resources when it equals "2".
 */
package com.lanvaria.schoolzoneint;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.android.volley.Request;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Bean.AddSubscriptionItem;
import com.lanvaria.schoolzoneint.Bean.OTPVerifyParentProfileItem;
import com.lanvaria.schoolzoneint.Bean.ResponseResult;
import com.lanvaria.schoolzoneint.Bean.SubscriptionPromotionItem;
import com.lanvaria.schoolzoneint.Utility.Constant;
import com.lanvaria.schoolzoneint.Utility.Dilog;
import com.lanvaria.schoolzoneint.Utility.LoadingView;
import com.lanvaria.schoolzoneint.Utility.SMSReceiver;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.lanvaria.schoolzoneint.Utility.Util;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitClient;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitRequest;
import com.lanvaria.schoolzoneint.asynchronous.Volley;
import com.lanvaria.schoolzoneint.asynchronous.VolleyListner;
import com.lanvaria.schoolzoneint.callbacks.ResponseListener;
import com.yarolegovich.lovelydialog.LovelyInfoDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Headers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * insertUpdateOperation opens RegistrationScreen with no extras and does not finish this activity,
 * so back navigation returns here.
 */
public class OTPActivity extends AppCompatActivity implements DbOperationListener {
    private PinEntryEditText pinEntry;
    /**
     * Holds the last complete PIN from the entry widget. It stays empty until the entered listener
     * fires, so the confirm button's six-character check fails before then.
     */
    private String pinEnter="";
    /**
     * Read once in onCreate and put unchanged into every send and verify URL.
     */
    private String phoneNumber="";
    private Button click;
    private TextView resend;
    /**
     * Stays null until onCreate assigns it. Every click and reply handler reads "LoginAs" from it,
     * so none of them may run before onCreate.
     */
    private SharedPreferences pref=null;
    private DbOperationListener dbOperationListener;
    /**
     * First read in onCreate, then read again at the start of each volly call. A language change
     * made elsewhere therefore reaches the next reply's messages.
     */
    private String languageCurr="";
    public static final String OTP_DELIMITER = "SchoolZone is:";
    private static final int PERMISSION_REQUEST_READ_SMS = 100;
    private static final String ACTION_SMS_RECEIVED="android.provider.Telephony.SMS_RECEIVED";
    private static final String SMS_ORIGIN_FORTIS  = "SMSTXT";
    private SMSReceiver smsReceiver;
    @Override
    public void insertUpdateOperation() {
        Intent intent = new Intent(OTPActivity.this, RegistrationScreen.class);
        startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        Util.setSelectedLang(this);
        // The same file name is used by set and dbStore, so raw profile JSON, student fields and
        // teacher fields all share one preferences file.
        pref = getSharedPreferences("zone.project.com.schoolzoneind.DB", Context.MODE_PRIVATE);
        languageCurr= EasyPreference.with(this, "schoolzone")
                .getString("language", "0");
        // Must come after setContentView and after languageCurr is read, because it looks up views
        // from the layout and relabels them based on that value.
        checkAssameseLang();
        dbOperationListener=this;
        pinEntry=(PinEntryEditText) findViewById(R.id.et_pin);
        click=(Button) findViewById(R.id.click);
        resend=(TextView) findViewById(R.id.txt_resend);
        // The button starts dimmed but still enabled. Only a tap with a short PIN disables it, and
        // the next complete PIN entry enables it again.
        click.setAlpha(0.5f);
        // getExtras() returns null when the launching intent has no extras, which would throw
        // here. Callers must therefore always pass "phoneNumber".
        phoneNumber=getIntent().getExtras().getString("phoneNumber");
        // Filling the last box sends the verify request at once, so the confirm button is a second
        // path that resubmits the same PIN through the same endpoints.
        pinEntry.setOnPinEnteredListener(new PinEntryEditText.OnPinEnteredListener() {
            @Override
            public void onPinEntered(CharSequence str) {
                pinEnter= str.toString();
                click.setEnabled(true);
                click.setAlpha(1f);
                if (pref.getString("LoginAs","").equalsIgnoreCase("parent")) {
                       // The query text goes directly after the URL constant. For example, phone
                       // 9876543210 and PIN 123456 append "mobile_number=9876543210&otp=123456",
                       // so the constant must already end where parameters begin.
                       String param="mobile_number="+phoneNumber+"&otp="+pinEnter;
                    Log.e("VERIFY_OTP_URL", "VERIFY_OTP_URL: "+URLConstants.VERIFY_OTP_URL );
                    volly(URLConstants.VERIFY_OTP_TAG,Request.Method.GET,URLConstants.VERIFY_OTP_URL+param,null);
                }
                else {
                    String param = "mobile_number=" + phoneNumber + "&otp=" + pinEnter;
                    volly(URLConstants.VERIFY_OTP_TEACHER_TAG, Request.Method.GET, URLConstants.VERIFY_OTP_TEACHER_URL + param, null);
                }
            }
        });
        // Resend asks the server for a new PIN using the same role split. Its reply is routed by
        // the SEND_OTP tags, not the verify tags.
        resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pref.getString("LoginAs","").equalsIgnoreCase("parent")){
                    String param="mobile_number="+phoneNumber;
                    volly(URLConstants.SEND_OTP_TAG,Request.Method.GET,URLConstants.SEND_OTP_URL+param,null);
                }
                else {
                    String param = "mobile_number=" + phoneNumber;
                    volly(URLConstants.SEND_OTP_TEACHER_TAG, Request.Method.GET, URLConstants.SEND_OTP_TEACHER_URL + param, null);
                }
            }
        });
        click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a six-character PIN is submitted. A partial entry such as "12345" shows the
                // enter-PIN prompt and dims and disables the button until the listener enables it
                // again.
                if (pinEnter.length()==6) {
                    if (pref.getString("LoginAs", "").equalsIgnoreCase("parent")) {
                        String param = "mobile_number=" + phoneNumber + "&otp=" + pinEnter;
                        volly(URLConstants.VERIFY_OTP_TAG, Request.Method.GET, URLConstants.VERIFY_OTP_URL + param, null);
                    } else {
                        String param = "mobile_number=" + phoneNumber + "&otp=" + pinEnter;
                        volly(URLConstants.VERIFY_OTP_TEACHER_TAG, Request.Method.GET, URLConstants.VERIFY_OTP_TEACHER_URL + param, null);
                    }
                }
                else {
                    // Language "2" gets a fixed literal, and every other value uses the ent_otp
                    // string resource.
                    if(languageCurr.equalsIgnoreCase("2"))
                        Toast.makeText(OTPActivity.this,"ও টি পি লিখক",Toast.LENGTH_SHORT).show();
                    else
                    Toast.makeText(OTPActivity.this,getString(R.string.ent_otp),Toast.LENGTH_SHORT).show();
                    click.setEnabled(false);
                    click.setAlpha(0.5f);
                }
            }
        });
    }
    private void checkAssameseLang() {
        // Only for language "2" are the title, details, resend and confirm labels replaced with
        // fixed strings. Otherwise the layout's own text stays.
        if(languageCurr.equalsIgnoreCase("2"))
        {
            TextView teacherTxt,studentTxt,txt_resend;
            Button confirm;
             teacherTxt=(TextView)findViewById(R.id.welcome_tv);
             studentTxt=(TextView)findViewById(R.id.details_tv);
            txt_resend=(TextView)findViewById(R.id.txt_resend);
            confirm=(Button)findViewById(R.id.click);

            teacherTxt.setText("ও টি পি লিখক");
            studentTxt.setText("\u0986\u09aa\u09c1\u09a8\u09bf \u098f\u099b\u09cd \u098f\u09ae \u098f\u099b\u09cd / \u0987\u09ae\u09c7\u0987\u09b2 \u0993 \u099f\u09bf \u09aa\u09bf \u09aa\u09be\u09b2\u09c7\u09a8\u09c7? \u098f\u0987\u099f\u09cb \u09a4\u09b2\u09a4\u00a0\u09b2\u09bf\u0996\u0995\u00a0\u0986\u09f0\u09c1\u00a0\u0986\u09f0\u09ae\u09cd\u09ad\u00a0\u0995\u09f0\u0995 |");
            txt_resend.setText("\u0986\u0995\u09cc \u098f\u09ac\u09be\u09f0\u00a0\u09aa\u09cd\u09b0\u09c7\u09f0\u09a3 \u0995\u09f0\u0995");
            confirm.setText("\u09aa\u09cd\u09f0\u09a4\u09bf\u09aa\u09a8\u09cd\u09a8 \u0995\u09f0\u0995");
        }
    }

    /**
     * Shows a loader, sends one string request through the Volley wrapper and routes the reply by
     * the same tag that was passed in. Each tag branch decides between success and failure on
     * status 1. Every caller here uses GET with a null params map and puts its data in the URL.
     */
    private void volly(final String tag, int method, String url, HashMap<String, String> params) {
        languageCurr= EasyPreference.with(this, "schoolzone")
                .getString("language", "0");
        final LoadingView loader=new LoadingView(this);
        loader.setCancalabe(false);
        loader.showLoading();
        Volley request=new Volley(this);
        Log.d("VOLLEY", "Request : "+tag);
        request.makeStringReq(tag, method, url, params, new VolleyListner() {
            @Override
            public void onVolleyRespondString(int status, String result) {
                loader.dismissLoading();
                Log.d("VOLLEY", result);
                // Parent verification reply. The profile is read from the "Students" array, and
                // the first student supplies the school, parent and class fields.
                if (tag == URLConstants.VERIFY_OTP_TAG) {
                    if (status == 1) {
                        set("ParentProfile",result);
                        try {
                            JSONObject contentJSON = new JSONObject(result);
                            // The first student supplies all school and parent fields. An empty
                            // array or a missing key throws JSONException, which clears the
                            // registered flag and shows a message; the user stays on this screen.
                            JSONArray students = contentJSON.getJSONArray("Students");
                            String lang=students.getJSONObject(0).getString("Language");
                            if (!lang.equalsIgnoreCase("th")) {
                                lang.equalsIgnoreCase("ina");
                            }
                            String School_logo=students.getJSONObject(0).getString("SchoolLogo");
                            // These "schoolzone" keys must be saved before registerdevice runs,
                            // because it reads "user_name" and "email" from them. callApiPromotion
                            // later reads "school_id" and "user_id" from here as well.
                            EasyPreference.with(OTPActivity.this, "schoolzone")
                                    .addBoolean("alreadyRegistered", true)
                                    .addString("School_logo",School_logo)
                                    .addString("school_name",students.getJSONObject(0).getString("School_Name"))
                                    .addString("school_id",students.getJSONObject(0).getString("School_id"))
                                    .addString("school_address",students.getJSONObject(0).getString("SchoolAddress"))
                                    .addString("user_name",students.getJSONObject(0).getString("FatherName"))
                                    .addString("email",students.getJSONObject(0).getString("ParentEmail"))
                                    .addString("mobile",students.getJSONObject(0).getString("ParentMobile"))
                                    .addString("PIN", "2222")
                                    .addString("user_id",students.getJSONObject(0).getString("ParentID")).save();
                            String ParentId=students.getJSONObject(0).getString("ParentID");
                            String parentMobile = students.getJSONObject(0).getString("ParentMobile");
                            Log.e("result", "" + students.getJSONObject(0).getString("School_id"));
                            // The first student's class and name fields go to the other
                            // preferences file. commit writes them synchronously before the
                            // registration request starts.
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putString("StudentID", students.getJSONObject(0).getString("Student_id"));
                            editor.putString("ClassID", students.getJSONObject(0).getString("Class_Id"));
                            editor.putString("ClassName", students.getJSONObject(0).getString("ClassName"));
                            editor.putString("FirstName", students.getJSONObject(0).getString("FirstName"));
                            editor.putString("MiddleName", students.getJSONObject(0).getString("MiddleName"));
                            editor.putString("LastName", students.getJSONObject(0).getString("LastName"));
                            editor.putString("ProfileImage", students.getJSONObject(0).getString("ProfileImage"));
                            editor.commit();
                            // one "&schoolId=" parameter per distinct school of the students
                            Set<String> setStr=new HashSet<>();
                            for (int i=0;i<students.length();i++)
                                setStr.add("&schoolId=" + students.getJSONObject(i).getString("School_id"));

                            // The set is copied to a list only so it can be joined. For students
                            // in schools 5, 5 and 7, the result is "&schoolId=5&schoolId=7", in
                            // whatever order the HashSet iterates.
                            List list = new ArrayList(setStr);
                            String schoolIdParams="";
                            for (int i=0;i<list.size();i++)
                                schoolIdParams += list.get(i);

                            // For a parent, the teacher id is blank and the parent id is filled.
                            // registerdevice places the school parameters directly after the
                            // token.
                            registerdevice(parentMobile,"",ParentId,schoolIdParams);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            profileNotRead();
                        }
                    } else {
                        // A verify status other than 1 shows the invalid-OTP dialog, with a fixed
                        // literal for language "2" and the invalid_otp resource otherwise. The
                        // user stays on this screen to enter the PIN again.
                        if(languageCurr.equalsIgnoreCase("2"))
                        {
                            new LovelyInfoDialog(OTPActivity.this)
                                    .setTopColor(getResources().getColor(R.color.colorPrimary))
                                    .setIcon(R.drawable.ic_info_outline_white_36dp)
                                    .setTitle(R.string.error)
                                    .setMessage("অবৈধ ওটিপি")
                                    .show();
                        }
                        else
                            new LovelyInfoDialog(OTPActivity.this)
                                    .setTopColor(getResources().getColor(R.color.colorPrimary))
                                    .setIcon(R.drawable.ic_info_outline_white_36dp)
                                    .setTitle(R.string.error)
                                    .setMessage(getString(R.string.invalid_otp))
                                    .show();
                    }
                } else if (tag == URLConstants.SEND_OTP_TAG) {
                    // A successful resend shows the resent message. Any other status shows the
                    // mob_no_nt_reg resource, the same text in both language branches.
                    if (status == 1) {
                        Dilog dialog = new Dilog(OTPActivity.this);
                        if(languageCurr.equalsIgnoreCase("2"))
                        dialog.show(Util.DILOG_FAIL, "\u0993 \u099f\u09bf \u09aa\u09bf \u09aa\u09c1\u09a8\u09f0 \u09aa\u09cd\u09b0\u09c7\u09f0\u09a3 \u0995\u09f0\u09be \u09b9'\u09b2");
                        else dialog.show(Util.DILOG_FAIL, "OTP Resent");
                    } else {
                        Dilog dialog = new Dilog(OTPActivity.this);
                        if(languageCurr.equalsIgnoreCase("2"))
                         dialog.show(Util.DILOG_FAIL, getString(R.string.mob_no_nt_reg));
                        else  dialog.show(Util.DILOG_FAIL, getString(R.string.mob_no_nt_reg));

                    }
                } else if (tag == URLConstants.SEND_OTP_TEACHER_TAG) {
                    // Teacher resend reply, handled with the same messages as the parent resend
                    // above.
                    if (status == 1) {
                        Dilog dialog = new Dilog(OTPActivity.this);
                        if(languageCurr.equalsIgnoreCase("2"))
                            dialog.show(Util.DILOG_FAIL, "\u0993 \u099f\u09bf \u09aa\u09bf \u09aa\u09c1\u09a8\u09f0 \u09aa\u09cd\u09b0\u09c7\u09f0\u09a3 \u0995\u09f0\u09be \u09b9'\u09b2");
                        else 
                            dialog.show(Util.DILOG_FAIL, "OTP Resent");
                    } else {
                        Dilog dialog = new Dilog(OTPActivity.this);
                        if(languageCurr.equalsIgnoreCase("2"))
                            dialog.show(Util.DILOG_FAIL, getString(R.string.mob_no_nt_reg));
                        else
                        dialog.show(Util.DILOG_FAIL, getString(R.string.mob_no_nt_reg));
                    }
                }  else if (tag == URLConstants.VERIFY_OTP_TEACHER_TAG) {
                    // Teacher verification reply. The raw JSON is stored under "TeacherProfile"
                    // first, then saveToDbTeacher parses it and continues to device registration.
                    if (status == 1) {
                        set("TeacherProfile", result);
                        saveToDbTeacher(result);
                    } else {
                        // A rejected teacher PIN shows a failure dialog with a fixed literal in
                        // either language. Nothing is stored and no navigation happens.
                        Dilog dialog=new Dilog(OTPActivity.this);
                        if(languageCurr.equalsIgnoreCase("2"))
                            dialog.show(Util.DILOG_FAIL,"অবৈধ ওটিপি");
                        else
                        dialog.show(Util.DILOG_FAIL,"Invalid OTP");
                    } 
                }
            }

            @Override
            public void onVolleyError(String result) {
                loader.dismissLoading();
                new LovelyInfoDialog(OTPActivity.this)
                        .setTopColor(getResources().getColor(R.color.colorPrimary))
                        .setIcon(R.drawable.ic_info_outline_white_36dp)
                        .setTitle("OurSchoolZone")
                        .setMessage(getString(R.string.no_recrds_fnd))
                        .show();
            }
        });
    }

    /**
     * Reads the first entry of "Teachers" for the profile fields and every entry for the school
     * list. A JSONException clears the registered flag and shows a message, and no navigation
     * happens then.
     */
    private void saveToDbTeacher(String results) {
        try {
            JSONObject obj = new JSONObject(results);
            JSONArray teacher = obj.getJSONArray("Teachers");
            // Set before the remaining keys are read; it is cleared again if a later key is
            // missing.
            EasyPreference.with(this, "schoolzone").addBoolean("alreadyRegistered", true).save();
            // Every profile field comes from the first teacher entry. An empty "Teachers" array
            // throws JSONException here, and control goes to profileNotRead.
            String School_id=teacher.getJSONObject(0).getString("School_id");
            String school_name=teacher.getJSONObject(0).getString("School_Name");
            String School_addrs=teacher.getJSONObject(0).getString("SchoolAddress");
            String School_logo=teacher.getJSONObject(0).getString("SchoolLogo");
                              String FirstName=teacher.getJSONObject(0).getString("FirstName");
            String MiddleName=teacher.getJSONObject(0).getString("MiddleName");
            String LastName=teacher.getJSONObject(0).getString("LastName");
            String Mobile=teacher.getJSONObject(0).getString("Mobile");
            String Email=teacher.getJSONObject(0).getString("Email");
            String DOB=teacher.getJSONObject(0).getString("DOB");
            String ProfileImage=teacher.getJSONObject(0).getString("ProfileImage");
            String Gender=teacher.getJSONObject(0).getString("Gender");
            String TeacherID=teacher.getJSONObject(0).getString("TeacherID");
            // dbStore commits the teacher fields to the DB preferences file before "Language" is
            // read. If that key is missing, those fields stay written while the registered flag is
            // cleared.
            dbStore(this,School_logo,School_id,school_name,FirstName,MiddleName,LastName,Mobile,Email,DOB,ProfileImage,Gender,TeacherID);
            String lang=teacher.getJSONObject(0).getString("Language");
            if(!lang.equalsIgnoreCase("th"))
            {
                lang.equalsIgnoreCase("ina");
            }
            // "user_name" holds only the first name, and registerdevice reads this value back for
            // the username parameter, so this save must come before that call.
            EasyPreference.with(this, "schoolzone").addBoolean("alreadyRegistered", true).addString("school_name",school_name).addString("School_logo",School_logo).addString("school_id",School_id).addString("school_address",School_addrs).addString("user_name",FirstName).addString("email",Email).save();
            // one "&schoolId=" parameter per distinct school of the teacher
            Set<String> setStr=new HashSet<>();
            // Schools are collected from every teacher entry, not just the first. Duplicates
            // collapse in the set, so each school id appears once in the registration URL.
            for (int i=0;i<teacher.length();i++)
                setStr.add("&schoolId=" + teacher.getJSONObject(i).getString("School_id"));

            List list = new ArrayList(setStr);
            String schoolIdParams="";
            for (int i=0;i<list.size();i++)
                schoolIdParams += list.get(i);

            // For a teacher, the parent id is blank and the teacher id is filled, which mirrors
            // the parent call in volly.
            registerdevice(Mobile,TeacherID,"",schoolIdParams);
            if(languageCurr.equalsIgnoreCase("2"))
            {}
        } catch (JSONException e) {
            e.printStackTrace();
            profileNotRead();
        }
    }

    /** A profile reply that lacks a key: the device is not taken as registered, and the user is told. */
    private void profileNotRead() {
        // save clears the flag that the verify path set to true, so a half-read profile does not
        // count as registered.
        EasyPreference.with(this, "schoolzone").addBoolean("alreadyRegistered", false).save();
        new LovelyInfoDialog(OTPActivity.this)
                .setTopColor(getResources().getColor(R.color.colorPrimary))
                .setIcon(R.drawable.ic_info_outline_white_36dp)
                .setTitle("OurSchoolZone")
                .setMessage(getString(R.string.no_recrds_fnd))
                .show();
    }
    /**
     * Commits each teacher field under its own key in the DB preferences file. It also stores "1"
     * under the key "0", and it logs the teacher id with a label that reads as the school id.
     */
    private void dbStore(Context context, String School_logo, String School_id, String School_Name,String FirstName, String MiddleName, String LastName, String Mobile,String Email,String DOB,String ProfileImage,String Gender,String TeacherID) {
        SharedPreferences prefs =context.getSharedPreferences("zone.project.com.schoolzoneind.DB",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("School_logo", School_logo);
        editor.putString("School_id",School_id);
        editor.putString("School_Name",School_Name);
        editor.putString("FirstName",FirstName);
        editor.putString("MiddleName",MiddleName);
        editor.putString("LastName",LastName);
        editor.putString("Mobile",Mobile);
        editor.putString("Email",Email);
        editor.putString("DOB", DOB);
        editor.putString("ProfileImage", ProfileImage);
        editor.putString("Gender", Gender);
        editor.putString("TeacherID", TeacherID);
        editor.putString("0", "1");
        editor.commit();
        Log.d("VOLLEY", "MY_PREFS_SCHOOL_ID: " +TeacherID);
    }

    /**
     * Converts the students to JSON through setList and stores the result under "ParentProfile",
     * replacing any raw reply there. Any exception is printed and swallowed.
     */
    private void saveToDb(List<OTPVerifyParentProfileItem.Students> students) {
        try {
            setList("ParentProfile",students);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
/**
 * Gson turns any list into a JSON array string, and set stores that string in the DB preferences
 * file under the given key.
 */
public <T> void setList(String key, List<T> list) {
    Gson gson = new Gson();
    String json = gson.toJson(list);
    set(key, json);
}
    /**
     * Opens the DB preferences file on each call and commits synchronously on the calling thread.
     * The boolean that commit returns is ignored.
     */
    public void set(String key, String value) {
        SharedPreferences prefs = getSharedPreferences("zone.project.com.schoolzoneind.DB",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }
    /**
     * Builds the registration URL in a fixed order: token first, then the school list that spID
     * brings with its own leading "&", then device and user fields. Username, email and mobile are
     * URL-encoded, while the token, Android ID and both ids are added unchanged. Missing
     * "user_name" or "email" keys default to "1".
     */
    public  void registerdevice(String usermobile, String teacherIdID, String parentid, String spID){
        String token = FirebaseInstanceId.getInstance().getToken();
        String uuid = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String username = EasyPreference.with(this, "schoolzone")
                .getString("user_name", "1");
        String email = EasyPreference.with(this, "schoolzone")
                .getString("email", "1");
        // With spID "&schoolId=7", the parameter text begins "&schoolId=7&UUID=". It is appended
        // right after "token=", producing "token=<token>&schoolId=7&UUID=...".
        String param = spID+"&UUID=" + uuid + "&username=" + encodeParam(username) + "&useremail=" + encodeParam(email) + "&iPhone=false&usermobile=" + encodeParam(usermobile) + "&parentid=" + parentid + "&teacherid=" + teacherIdID;
        String url = URLConstants.REGISTER_DEVICE_URL + "token=" + token + param;
        callApiRegisterDevice(url);
    }

    /**
     * Encodes as a form value. For example, "a b@c" becomes "a+b%40c". Java always supports UTF-8,
     * so the fallback that returns the raw value is not reached in practice.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Sends the full URL through the Retrofit interface and continues only when responseval is 1.
     * Any other value, an error or a failure dismisses the loader and leaves the user here with
     * only a log line.
     */
    private void callApiRegisterDevice(String url) {
        final LoadingView loader = new LoadingView(this);
        loader.setCancalabe(false);
        loader.showLoading();
        Log.e("URL", "API CALL Registerv2 " + URLConstants.REGISTER_DEVICE_URL);
        Call<ResponseResult> result = RetrofitClient.getAPIInterface().sendRegisterDevice(url);
        RetrofitRequest<ResponseResult> request = new RetrofitRequest<>(result, new ResponseListener<ResponseResult>() {
            @Override
            public void onResponse(ResponseResult response, Headers headers) {
                Log.e("respond","---->");
                // The activity may already be finishing, so the loader is dismissed only while
                // it is still running.
                if (!OTPActivity.this.isFinishing()) {
                    loader.dismissLoading();
                }
                // A parent continues to the promotion lookup. Everyone else opens
                // ClassRoomActivity, and finish removes this screen from the back stack.
                if (response.response.getResponseval() == 1) {
                             if(pref.getString("LoginAs", "").equalsIgnoreCase("parent"))
                                callApiPromotion();
                else{
                                 if(languageCurr.equalsIgnoreCase("2"))
                                     {}
                                   Intent intent = new Intent(OTPActivity.this, ClassRoomActivity.class);
                                   startActivity(intent);
                                   finish();
                              }
                  }
            }

            @Override
            public void onError(String message) {
                if (!OTPActivity.this.isFinishing()) {
                    loader.dismissLoading();
                }
                Log.e("respond","error ---->");
            }

            @Override
            public void onFailure(Throwable t) {
                if (!OTPActivity.this.isFinishing()) {
                    loader.dismissLoading();
                }
                Log.e("respond","failure ---->");
            }
        });
        request.enqueue();
    }
    /**
     * Uses the "school_id" and "user_id" saved during parent verification, both of which come from
     * the first student, with "1" as the default when a key is missing.
     */
    private void callApiPromotion() {
        final LoadingView loader = new LoadingView(this);
        loader.setCancalabe(false);
        loader.showLoading();
        String schoolId=EasyPreference.with(OTPActivity.this, "schoolzone")
                .getString("school_id", "1");
        String parentId=  EasyPreference.with(OTPActivity.this, "schoolzone")
                .getString("user_id", "1");
        String url = URLConstants.GET_SUBSCRIPTION_PROMOTION_URL+"schoolid=" + schoolId +"&parentid="+ parentId ;
        Log.e("URL", "API CALL "+url);
        Call<SubscriptionPromotionItem> result = RetrofitClient.getAPIInterface().sendSubscriptionPromotion(url);
        RetrofitRequest<SubscriptionPromotionItem> request = new RetrofitRequest<>(result, new ResponseListener<SubscriptionPromotionItem>() {
            @Override
            public void onResponse(SubscriptionPromotionItem response, Headers headers) {
                Log.e("respond","---->");
                loader.dismissLoading();
                // On success, only the first promotion is applied. A success with no promotions
                // goes straight to the main screen.
                if (response.response.getResponseval() == 1) {
                    List<SubscriptionPromotionItem.Subscriptionpromotions> promo = response.subscriptionpromotions;
                    if(promo!=null&&promo.size()>0){
                        String promotionId=promo.get(0).getPromotionid();
                        callApiAppSubscription(promotionId);
                    } else {
                        Intent intent = new Intent(OTPActivity.this, MainScreen.class);
                        startActivity(intent);
                        finish();
                    }
                }
                else{
                    // Any status other than 1 still opens the main screen. Only onError and
                    // onFailure leave the parent on this screen, with the loader dismissed.
                    if(languageCurr.equalsIgnoreCase("2"))
                    {}
                    Intent intent = new Intent(OTPActivity.this, MainScreen.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onError(String message) {
                loader.dismissLoading();
                Log.e("respond","error ---->");
            }

            @Override
            public void onFailure(Throwable t) {
                loader.dismissLoading();
                Log.e("respond","failure ---->");
            }
        });
        request.enqueue();
    }
    /**
     * Adds a subscription for the first promotion with an empty category id and an empty
     * transaction id. No loader is shown, so error and failure callbacks only log, and the user
     * stays here without a message.
     */
    private void callApiAppSubscription(String promotionid) {
        String schoolId=EasyPreference.with(OTPActivity.this, "schoolzone")
                .getString("school_id", "1");
        String parentId=  EasyPreference.with(OTPActivity.this, "schoolzone")
                .getString("user_id", "1");
        String url = URLConstants.ADD_SUBSCRIPTION_URL+"schoolid=" + schoolId +"&parentid="+ parentId + "&subscriptioncategoryid=&promotionid="+ promotionid + "&transactionid="+ "" ;
        Log.e("URL", "API CALL "+url);
        Call<AddSubscriptionItem> result = RetrofitClient.getAPIInterface().sendAddSubscription(url);
        RetrofitRequest<AddSubscriptionItem> request = new RetrofitRequest<>(result, new ResponseListener<AddSubscriptionItem>() {
            @Override
            public void onResponse(AddSubscriptionItem response, Headers headers) {
                Log.e("respond","---->");
                if(languageCurr.equalsIgnoreCase("2"))
                {}
                // The main screen opens and this activity finishes before the result is checked. A
                // rejected subscription therefore still leads to the main screen, with a toast
                // shown as this screen closes.
                Intent intent = new Intent(OTPActivity.this, MainScreen.class);
                startActivity(intent);
                finish();
                if (response.response.responseval==1) {
                    // On success, the active flag from the reply is kept in a static field on
                    // Constant, where it lasts for the life of the process rather than in
                    // preferences.
                    Constant.PRE_USER_ACTIVE= response.getUseractive();
                }
                else{
                    Toast.makeText(OTPActivity.this,"Error! Subscription Not Completed.",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String message) {
                Log.e("respond","error ---->");
            }

            @Override
            public void onFailure(Throwable t) {
                Log.e("respond","failure ---->");
            }
        });
        request.enqueue();
    }
}
