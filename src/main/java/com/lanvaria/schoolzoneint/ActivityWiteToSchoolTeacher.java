/*
 * Lets a teacher send a message to the school. initFields drives setup: it clears the inputs, sets
 * the labels and the snackbar and dialog texts from the "language" preference, gives the spinner a
 * single prompt row and starts a GET for the message types. The type list and a map from type name
 * to id are shared state: the list feeds the spinner, and the map turns the selected name back
 * into its id when the form is submitted. Submit checks the fields, sends everything as URL query
 * parameters through Retrofit, and after a successful send calls initFields again to empty the
 * form and fetch the types again.
 */
package com.lanvaria.schoolzoneint;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSpinner;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Adapter.ClassWorkSpinnerClassAdapter;
import com.lanvaria.schoolzoneint.Bean.APIResponse;
import com.lanvaria.schoolzoneint.Utility.Dilog;
import com.lanvaria.schoolzoneint.Utility.LoadingView;
import com.lanvaria.schoolzoneint.Utility.Util;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitClient;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitRequest;
import com.lanvaria.schoolzoneint.asynchronous.Volley;
import com.lanvaria.schoolzoneint.asynchronous.VolleyListner;
import com.lanvaria.schoolzoneint.callbacks.ResponseListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.Headers;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class ActivityWiteToSchoolTeacher extends AppCompatActivity{

    private ImageView imgBack;
    private LoadingView load;
    private View parentView;
    private AppCompatSpinner spinFeedbackType;
    private TextView toolbarText;
    private EditText tilSubject, tilMessage, tilTo;
    private Button buttonSubmit;
    /**
     * Row 0 is always the prompt text. The remaining rows are type names in the order the server
     * returned them.
     */
    private ArrayList<String> listFeedbackType = new ArrayList<>();
    /**
     * Maps each displayed type name to its id. The prompt row is never a key, so selecting it
     * gives a null id, and that blocks submit. If two types share a name, the later id replaces
     * the earlier one.
     */
    private HashMap<String,String> hashMapFeedbackType = new HashMap<>();
    /**
     * A separate preferences file, read here only for "TeacherID".
     */
    private SharedPreferences pref = null;

    /**
     * These texts stay empty until initFields runs, so initFields must run before any submit or
     * response handler shows them; onCreate calls it last.
     */
    private String fillAllField="", successMsg="", errorMsg="";
    /**
     * initFields replaces this with the prompt in the current language before adding it as the
     * first spinner row.
     */
    private String selectFeedbackTypeSpinner = "Select Feedback Type";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_to_school_teacher);
        parentView = findViewById(R.id.layoutParent);

        Util.hideKeyboardFromClass(ActivityWiteToSchoolTeacher.this);

        pref = getApplicationContext().getSharedPreferences("zone.project.com.schoolzoneind.DB", MODE_PRIVATE);

        imgBack = (ImageView) findViewById(R.id.img_back);
        toolbarText = (TextView) findViewById(R.id.toolbarText);
        spinFeedbackType = (AppCompatSpinner) findViewById(R.id.spinner_feedback_type);
        tilTo = (EditText) findViewById(R.id.txtTo);
        tilSubject = (EditText) findViewById(R.id.txtSubject);
        tilMessage = (EditText) findViewById(R.id.txtMessage);
        buttonSubmit = (Button) findViewById(R.id.buttonSubmit);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitMessage();
            }
        });
        // Runs after every view is found and every listener is set, because it writes to those
        // views and starts the network request.
        initFields();
    }

    /**
     * Used here only to load the message types. Only responses with type 1 are parsed; any other
     * type is ignored without a message.
     */
    private void callAPI(String tag, final int method, final String url, final HashMap<String, String> map) {

        Volley volley = new Volley(ActivityWiteToSchoolTeacher.this);

        volley.makeStringReq(tag, method, url, map, new VolleyListner() {
            @Override
            public void onVolleyRespondString(int type, String respond) {
                // parse Json respond
                if (type == 1) {
                    try {
                        // Both collections are replaced before parsing, so a repeated fetch does
                        // not stack rows onto the earlier list. For example, a reply with types A
                        // and B gives the list [prompt, A, B] and the map {A→idA, B→idB}.
                        listFeedbackType = new ArrayList<String>();
                        hashMapFeedbackType = new HashMap<>();
                        JSONObject rootObject = new JSONObject(respond);
                        JSONArray feedbackTypes = rootObject.getJSONArray("Feedbacktype");

                        listFeedbackType.add(selectFeedbackTypeSpinner);
                        for (int i = 0; i < feedbackTypes.length(); i++) {
                            listFeedbackType.add(feedbackTypes.getJSONObject(i).getString("feedbacktype") + "");
                            hashMapFeedbackType.put(feedbackTypes.getJSONObject(i).getString("feedbacktype") + "",
                                    feedbackTypes.getJSONObject(i).getString("feedbacktypeid"));

                        }

                        loadFeedbackType();

                    } catch (Exception e) {
                        // On a parse failure loadFeedbackType is not called, so the spinner keeps
                        // its previous adapter, while the fields hold whatever was parsed before
                        // the exception.
                        e.printStackTrace();

                    }
                }
            }

            @Override
            public void onVolleyError(String error) {
                // This dialog uses a string resource, not the language-specific errorMsg.
                new Dilog(ActivityWiteToSchoolTeacher.this).show(Util.DILOG_FAIL, ActivityWiteToSchoolTeacher.this.getResources().getString(R.string.something_went_wrong));
            }
        });
    }

    private void loadFeedbackType() {

        // A new adapter is built each time because listFeedbackType is replaced by a new list
        // instance, and the old adapter would still point at the old list.
        ClassWorkSpinnerClassAdapter classadapter = new ClassWorkSpinnerClassAdapter(ActivityWiteToSchoolTeacher.this, R.layout.custom_spinner_country_items, listFeedbackType);
        spinFeedbackType.setAdapter(classadapter);

    }

    // Encodes user text for use as a query parameter value
    private static String encodeParam(String value) {
        // URLEncoder uses form encoding, so "Hi & bye" becomes "Hi+%26+bye", and an & or = typed
        // by the user cannot split the query or add parameters. Every Java platform must support
        // UTF-8, so the fallback that returns the raw text is not expected to run.
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    private void submitMessage() {

        // getSelectedItem is not null here because the list always holds at least the prompt row.
        // Selecting the prompt row gives a null id.
        String feedbackTypeId = hashMapFeedbackType.get(spinFeedbackType.getSelectedItem().toString());
        String to = tilTo.getText().toString().trim();
        String subject = tilSubject.getText().toString().trim();
        String message = tilMessage.getText().toString().trim();

        // The values were trimmed above, so text made only of spaces counts as empty and shows the
        // fillAllField snackbar.
        if (feedbackTypeId == null || to == null || subject.equalsIgnoreCase("") || message.equalsIgnoreCase("") || to.equalsIgnoreCase("")) {
            Snackbar.make(parentView, fillAllField, Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        } else {

            // get current date
            Calendar c = Calendar.getInstance(Locale.ENGLISH);
            // Gives day-month-year, then time on a 24-hour clock. Locale.ENGLISH keeps the digits
            // ASCII whatever the device locale is.
            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
            String formattedDate = df.format(c.getTime());
            Log.e("DATE : ", formattedDate);

            load = new LoadingView(ActivityWiteToSchoolTeacher.this);
            // The loader cannot be cancelled, so it cannot be dismissed for a second submit while
            // the request is pending. Each of the three callbacks dismisses it.
            load.setCancalabe(false);
            load.showLoading();

            // The school id defaults to "1" and the teacher id to "" when they are missing. Only
            // to, subject and message go through encodeParam; the ids and the date string are
            // appended as they are.
            String postParams = "schoolid=" + EasyPreference.with(getApplicationContext(), "schoolzone").getString("school_id", "1")
                    + "&teacherid=" + pref.getString("TeacherID", "")
                    + "&feedbacktypeid=" + feedbackTypeId
                    + "&to=" + encodeParam(to)
                    + "&subject=" + encodeParam(subject)
                    + "&message=" + encodeParam(message)
                    + "&datetime=" +formattedDate;

            String URL = "https://api.eduportal.example/api/Writetoschool?" + postParams;

            Log.e("submitMessage", "submitMessage: "+URL );

            // The whole request, parameters included, travels in the URL handed to
            // postOnlineClass.
            Call<APIResponse> call = RetrofitClient.getAPIInterface().postOnlineClass(URL);
            new RetrofitRequest<APIResponse>(call, new ResponseListener<APIResponse>() {
                @Override
                public void onResponse(APIResponse response, Headers headers) {
                    load.dismissLoading();
                    // ResponseVal 0 shows the error snackbar, and 1 shows the success dialog and
                    // resets the form. Any other value only dismisses the loader and gives no
                    // message.
                    if (response.ResponseVal == 0) {
                        Snackbar.make(parentView, errorMsg, Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                    }
                    if (response.ResponseVal == 1) {
                        new Dilog(ActivityWiteToSchoolTeacher.this).show(Util.DILOG_SUCCESS, successMsg);
                        // Clears the inputs and fetches the types again, which also moves the
                        // spinner back to the prompt row.
                        initFields();
                    }
                }

                @Override
                public void onError(String err) {
                    // A server error and a transport failure (onFailure below) both show the same
                    // errorMsg; only the log lines differ.
                    load.dismissLoading();
                    Snackbar.make(parentView, errorMsg, Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                    Log.e("ERROR IS : ", err);
                }

                @Override
                public void onFailure(Throwable t) {
                    load.dismissLoading();
                    Snackbar.make(parentView, errorMsg, Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                    Log.e("respond", "failure ---->");
                }
            }).enqueue();
        }
    }

    private void initFields() {
        tilTo.setText("");
        tilSubject.setText("");
        tilMessage.setText("");

        // "2" and "1" pick their own text sets. Any other value, including the default "0", uses
        // English. The prompt, hints and messages are all set here, so a language change takes
        // effect the next time this method runs.
        if (EasyPreference.with(ActivityWiteToSchoolTeacher.this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
            toolbarText.setText("\u09ac\u09bf\u09a6\u09cd\u09af\u09be\u09b2\u09df\u09b2\u09c8 \u09ac\u09be\u09f0\u09cd\u09a4\u09be \u09aa\u09cd\u09f0\u09c7\u09f0\u09a3");
            selectFeedbackTypeSpinner = "\u09ac\u09be\u09f0\u09cd\u09a4\u09be\u09f0 \u09aa\u09cd\u09f0\u0995\u09be\u09f0 \u09ac\u09be\u099a\u09a8\u09bf \u0995\u09f0\u0995";
            tilSubject.setHint("\u09ac\u09bf\u09b7\u09af\u09bc");
            tilMessage.setHint("\u0987\u09df\u09be\u09a4 \u09ac\u09f0\u09cd\u09a3\u09a8\u09be \u0995\u09f0\u0995 (\u09b8\u09f0\u09cd\u09ac\u09be\u09a7\u09bf\u0995 \u09e8\u09e6\u09e6 \u09ac\u09f0\u09cd\u09a3\u09f0 \u09ad\u09bf\u09a4\u09f0\u09a4)");
            tilTo.setHint("\u09aa\u09cd\u09b0\u09a4\u09bf");
            buttonSubmit.setText("\u09a6\u09be\u0996\u09bf\u09b2 \u0995\u09f0\u0995");
            fillAllField = "\u0985\u09a8\u09c1\u0997\u09cd\u09f0\u09b9 \u0995\u09f0\u09bf \u09b8\u0995\u09b2\u09cb\u09ac\u09cb\u09f0 \u0995\u09cd\u09b7\u09c7\u09a4\u09cd\u09f0 \u09aa\u09c2\u09f0\u09a3 \u0995\u09f0\u0995";
            successMsg = "\u09ac\u09be\u09b0\u09cd\u09a4\u09be \u09b8\u09ab\u09b2\u09a4\u09be\u09f0\u09c7 \u09b8\u0982\u09af\u09cb\u099c\u09bf\u09a4 \u0995\u09f0\u09be \u09b9\u2019\u09b2";
            errorMsg = "\u0985\u09a8\u09c1\u0997\u09cd\u09f0\u09b9 \u0995\u09f0\u09bf \u09aa\u09c1\u09a8\u09f0 \u099a\u09c7\u09b7\u09cd\u099f\u09be \u0995\u09f0\u0995";
        }else if (EasyPreference.with(ActivityWiteToSchoolTeacher.this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
            toolbarText.setText("\u0e40\u0e02\u0e35\u0e22\u0e19\u0e16\u0e36\u0e07\u0e42\u0e23\u0e07\u0e40\u0e23\u0e35\u0e22\u0e19");
            selectFeedbackTypeSpinner = "\u0e40\u0e25\u0e37\u0e2d\u0e01\u0e1b\u0e23\u0e30\u0e40\u0e20\u0e17\u0e04\u0e33\u0e15\u0e34\u0e0a\u0e21";
            tilSubject.setHint("\u0e40\u0e23\u0e37\u0e48\u0e2d\u0e07");
            tilMessage.setHint("\u0e04\u0e33\u0e2d\u0e18\u0e34\u0e1a\u0e32\u0e22 (\u0e2a\u0e39\u0e07\u0e2a\u0e38\u0e14\u0e44\u0e21\u0e48\u0e40\u0e01\u0e34\u0e19 200 \u0e15\u0e31\u0e27)");
            tilTo.setHint("\u0e16\u0e36\u0e07");
            buttonSubmit.setText("\u0e14\u0e39\u0e1b\u0e23\u0e30\u0e27\u0e31\u0e15\u0e34\u0e1c\u0e39\u0e49\u0e40\u0e02\u0e49\u0e32\u0e23\u0e48\u0e27\u0e21");
            fillAllField = "\u0e01\u0e23\u0e38\u0e13\u0e32\u0e43\u0e2a\u0e48\u0e17\u0e38\u0e01\u0e0a\u0e48\u0e2d\u0e07";
            successMsg = "\u0e40\u0e1e\u0e34\u0e48\u0e21\u0e02\u0e49\u0e2d\u0e04\u0e27\u0e32\u0e21\u0e2a\u0e33\u0e40\u0e23\u0e47\u0e08\u0e41\u0e25\u0e49\u0e27";
            errorMsg = "\u0e01\u0e23\u0e38\u0e13\u0e32\u0e25\u0e2d\u0e07\u0e2d\u0e35\u0e01\u0e04\u0e23\u0e31\u0e49\u0e07!";
        } else {
            toolbarText.setText("Write To School");
            selectFeedbackTypeSpinner = "Select Message Type";
            tilSubject.setHint("Subject");
            tilMessage.setHint("Description(200 char max)");
            tilTo.setHint("To");
            buttonSubmit.setText("Submit");
            fillAllField = "Please enter all fields";
            successMsg = "Message Added Successfully";
            errorMsg = "Please Try Again!";
        }


        // Replacing both collections makes the spinner show only the prompt until the types
        // arrive, and it drops any earlier selection together with its id mapping.
        listFeedbackType = new ArrayList<>();
        hashMapFeedbackType = new HashMap<>();

        listFeedbackType.add(selectFeedbackTypeSpinner);
        loadFeedbackType();

        // The map is null because this GET sends no body parameters. The reply rebuilds the list
        // and map in callAPI.
        callAPI("", Request.Method.GET, "https://api.eduportal.example/api/GetFeedbacktype", null);

    }
}
