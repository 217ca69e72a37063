/*
 * Shows one forum topic with its answers and lets the user post an answer with at most one cropped
 * image attached. onCreate reads the topic from Intent extras ("id", "islocked", "description",
 * "image") and locks the input when the topic is flagged locked. It renders the description in a
 * WebView and calls loadHeroList, which fetches the answers and hands them to a RecyclerView
 * adapter. Attaching runs openDilog, then the cropper, then onActivityResult, then
 * addLayoutAttachment, which records a compressed file URI in filepathList; sending calls
 * callAttachmentApi, which uploads that list with the comment and clears it on success. Most
 * visible text is chosen from a language code ("0", "1" or "2") read from the "schoolzone"
 * preferences, with "0" as the default.
 */
package com.lanvaria.schoolzoneint;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Adapter.EduForumDetailsAdapter;
import com.lanvaria.schoolzoneint.Bean.Attachment;
import com.lanvaria.schoolzoneint.Utility.CompressImage;
import com.lanvaria.schoolzoneint.Utility.Dilog;
import com.lanvaria.schoolzoneint.Utility.Util;
import com.lanvaria.schoolzoneint.Utility.common.data.models.CustomImage;
import com.lanvaria.schoolzoneint.Utility.common.views.ImageOverlayView;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitClient;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitRequest;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitUtil;
import com.lanvaria.schoolzoneint.callbacks.Request;
import com.lanvaria.schoolzoneint.callbacks.ResponseListener;
import com.stfalcon.frescoimageviewer.ImageViewer;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import cz.msebera.android.httpclient.util.TextUtils;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import okhttp3.Headers;
import okhttp3.MultipartBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class EduForumDetails extends AppCompatActivity  {

    private TextView toolbarText;
    private TextView date_breaking_news, author_breaking_news, txtPublishDate,gkAuthor,gkUrl,gkTitle,gkdate;
    private WebView tv;
    RecyclerView.Adapter mAdapter;
    private EduForumDetailsAdapter eduForumDetailsAdapter;
    ProgressDialog progressDialog;
    private ImageView newsImage;
    private TextView txtTitle;
    private TextView edu_forum_answers;
    private TextView txtAuthor;
    private LinearLayout linrAttach;
    ImageView view_answers;
    private TextView topic_id;
    private SharedPreferences pref = null;
    /**
     * URIs of the compressed attachment files, in the order they were added. addLayoutAttachment
     * appends, the cross button removes by tag, and a successful post clears the list; its
     * contents are what callAttachmentApi uploads.
     */
    private List<Uri> filepathList = new ArrayList<>();
    /**
     * Reset to false when a post starts and set to true only inside the success branches of
     * callAttachmentApi.
     */
    private boolean dataChange = false;
    EditText editTextComment;
    ProgressBar progressBar;
    /**
     * Images for the full-screen viewer. openWebView replaces this list before building the
     * viewer, and the change listener indexes into the field, so both see the same instance.
     */
    private List<CustomImage> images;
    /**
     * Answers parsed from the server. loadHeroList appends to it and the adapter is built over
     * this same list instance.
     */
    List<ViewAnswersModel> heroList;
    /**
     * Holds the most recent answer upload request so it stays referenced while it runs.
     */
    private Request request;


    ImageViewer imagrBuliderDilog;
    private ImageOverlayView overlayView;
    WebView eduForumDescWebView;
    ImageView newsImagess;
    boolean isImageFitToScreen;
    RecyclerView recyclerView;
    ImageView post_answer;
    ImageView attachment, send_message;
    private ImageView imgBelow,imgBack;
    TextView school_name, schooldate;
    List<EduForumTopicAnswersItemModel.answersList> list;

    /**
     * Base of the answer-posting endpoint; it ends in '?' so callAttachmentApi can append a bare
     * query string.
     */
    String AnsURL ="https://api.forum-host.example/api/AddTopicAnswer?";
    String URL ="https://api.forum-host.example/api/GetTopicAnswers?topic_id=";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edu_forum_details);


        imgBelow=findViewById(R.id.img_below);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(null);
        send_message = findViewById(R.id.send_message);
        linrAttach = findViewById(R.id.linr_attach);
        heroList = new ArrayList<>();
        // Lock flag passed by the caller as a string; "1" means no new answers may be posted.
        String State = getIntent().getStringExtra("islocked");
        Log.e("State", State.toString());
        // Private preference store; callAttachmentApi reads TeacherID from it when an answer is
        // sent.
        pref = getApplicationContext().getSharedPreferences("zone.project.com.schoolzoneind.DB", MODE_PRIVATE);
        attachment = findViewById(R.id.attachment);
        progressBar = findViewById(R.id.progressBar);
        // The spinner stays visible until loadHeroList's response or error callback hides it.
        progressBar.setVisibility(View.VISIBLE);
        editTextComment = findViewById(R.id.editTextComment);


        // Locked topic. For each of language codes 2, 1 and 0, the send button gets its disabled
        // icon, send, attach and the text box are disabled, and a red hint for that language
        // replaces the normal one. Any other code leaves the controls enabled.
        if(State.toString().equals("1")) {
            if ((EasyPreference.with(this, "schoolzone")
                    .getString("language", "0")
                    .equalsIgnoreCase("2"))) {
                send_message.setImageResource(R.drawable.send_disabled);
                send_message.setEnabled(false);
                attachment.setEnabled(false);
                editTextComment.setHint("\u09ac\u09bf\u09b7\u09af\u09bc \u09b8\u09ae\u09be\u09aa\u09cd\u09a4|");
                editTextComment.setHintTextColor(getResources().getColor(R.color.red));
                editTextComment.setEnabled(false);

            } else if ((EasyPreference.with(this, "schoolzone")
                    .getString("language", "0")
                    .equalsIgnoreCase("1"))) {
                send_message.setImageResource(R.drawable.send_disabled);
                send_message.setEnabled(false);
                attachment.setEnabled(false);
                editTextComment.setHint("\u0e2b\u0e31\u0e27\u0e02\u0e49\u0e2d\u0e16\u0e39\u0e01\u0e25\u0e47\u0e2d\u0e04.");
                editTextComment.setHintTextColor(getResources().getColor(R.color.red));
                editTextComment.setEnabled(false);
            } else if ((EasyPreference.with(this, "schoolzone")
                    .getString("language", "0")
                    .equalsIgnoreCase("0"))) {
                send_message.setImageResource(R.drawable.send_disabled);
                send_message.setEnabled(false);
                attachment.setEnabled(false);
                editTextComment.setHint("Topic Ended.");
                editTextComment.setHintTextColor(getResources().getColor(R.color.red));
                editTextComment.setEnabled(false);
            }
        }
        else
        {
            // Open topic. Only codes 2 and 1 replace the hint; code 0 keeps the hint defined in
            // the layout.
            if ((EasyPreference.with(this, "schoolzone")
                    .getString("language", "0")
                    .equalsIgnoreCase("2"))) {
                editTextComment.setHint("\u0987\u09df\u09be\u09a4 \u0986\u09aa\u09cb\u09a8\u09be\u09f0 \u09ae\u09a8\u09cd\u09a4\u09ac\u09cd\u09af \u09a6\u09bf\u09df\u0995");

            } else if ((EasyPreference.with(this, "schoolzone")
                    .getString("language", "0")
                    .equalsIgnoreCase("1"))) {
                editTextComment.setHint("\u0e04\u0e27\u0e32\u0e21\u0e04\u0e34\u0e14\u0e40\u0e2b\u0e47\u0e19\u0e02\u0e2d\u0e07\u0e04\u0e38\u0e13\u0e17\u0e35\u0e48\u0e19\u0e35\u0e48");
            }
        }
        attachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one attachment at a time: the attachment row must be empty before a new
                // pick starts. This also keeps addLayoutAttachment's tag at 1 and its list index
                // at 0.
                if (linrAttach.getChildCount() < 1) {
                    // From API 23 storage access is a runtime permission. When it is missing, this
                    // tap only starts the permission flow and the chooser is not opened; the user
                    // has to tap again.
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
                    Toast.makeText(EduForumDetails.this, "Maximum 1 Attachment can be added", Toast.LENGTH_SHORT).show();
                }

            }
        });

        send_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A fresh dialog is created on every tap. The upload callbacks, and the
                // answer-list error handler, dismiss or hide whichever dialog this field holds at
                // that moment.
                progressDialog = new ProgressDialog(EduForumDetails.this);
                // Emptiness is checked on the raw text, so a comment made only of spaces passes
                // and is sent.
                if (editTextComment.getText().toString().isEmpty()) {

                    // Empty comment: a warning toast for codes 2, 1 and 0, and nothing is sent.
                    if ((EasyPreference.with(EduForumDetails.this, "schoolzone")
                            .getString("language", "0")
                            .equalsIgnoreCase("2"))) {
                        Toast.makeText(EduForumDetails.this, "\u0985\u09a8\u09c1\u0997\u09cd\u09f0\u09b9 \u0995\u09f0\u09bf \u09ae\u09a8\u09cd\u09a4\u09ac\u09cd\u09af \u09aa\u09c2\u09f0\u09a3 \u0995\u09f0\u0995", Toast.LENGTH_SHORT).show();
                    } else if ((EasyPreference.with(EduForumDetails.this, "schoolzone")
                            .getString("language", "0")
                            .equalsIgnoreCase("1"))) {
                        Toast.makeText(EduForumDetails.this, "\u0e01\u0e23\u0e38\u0e13\u0e32\u0e01\u0e23\u0e2d\u0e01\u0e23\u0e32\u0e22\u0e25\u0e30\u0e40\u0e2d\u0e35\u0e22\u0e14", Toast.LENGTH_SHORT).show();
                    } else if ((EasyPreference.with(EduForumDetails.this, "schoolzone")
                            .getString("language", "0")
                            .equalsIgnoreCase("0"))) {
                        Toast.makeText(EduForumDetails.this, "Please Enter the comment", Toast.LENGTH_SHORT).show();
                    }

                } else {

                    // Non-empty comment: the branches differ only in dialog text, and any code
                    // other than 2 or 1 gets the English text. The dialog is made non-cancellable,
                    // so it stays up until an upload callback dismisses it.
                    if ((EasyPreference.with(EduForumDetails.this, "schoolzone")
                            .getString("language", "0")
                            .equalsIgnoreCase("2"))) {

                        progressDialog.setMessage("\u0995\u09cd\u09b7\u09a8\u09cd\u09a4\u09c7\u0995 \u0985\u09aa\u09c7\u0995\u09cd\u09b7\u09be \u0995\u09f0\u0995");
                        progressDialog.setTitle("\u0989\u09a4\u09cd\u09a4\u09f0 \u09b8\u0982\u09af\u09cb\u099c\u09bf\u09a4 \u09b9\u09c8 \u0986\u099b\u09c7\u0964");
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressDialog.show();
                        progressDialog.setCancelable(false);
                        callAttachmentApi(filepathList);

                    } else if ((EasyPreference.with(EduForumDetails.this, "schoolzone")
                            .getString("language", "0")
                            .equalsIgnoreCase("1"))) {

                        progressDialog.setMessage("\u0e42\u0e1b\u0e23\u0e14\u0e23\u0e2d...");
                        progressDialog.setTitle("\u0e01\u0e33\u0e25\u0e31\u0e07\u0e40\u0e1e\u0e34\u0e48\u0e21\u0e2b\u0e31\u0e27\u0e02\u0e49\u0e2d");
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressDialog.show();
                        progressDialog.setCancelable(false);
                        callAttachmentApi(filepathList);

                    } else {


                        progressDialog.setMessage("Please Wait...");
                        progressDialog.setTitle("Adding Answer");
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressDialog.show();
                        progressDialog.setCancelable(false);
                        callAttachmentApi(filepathList);
                    }
                }
            }
        });

       int ID_TO_SEND = getIntent().getIntExtra("id", 0);

        // The image library is initialised here, before any attachment preview can open the
        // full-screen viewer built on it.
        Fresco.initialize(this);
        toolbarText = (TextView) findViewById(R.id.toolbarText);
        author_breaking_news = (TextView) findViewById(R.id.author_news);
        gkUrl = findViewById(R.id.gkUrl);
        gkTitle = findViewById(R.id.gkTitle);
        gkAuthor = findViewById(R.id.gkAuthor);
        gkdate = findViewById(R.id.gkdate);
        txtPublishDate = findViewById(R.id.newsPublishDate);
        eduForumDescWebView = findViewById(R.id.eduForumDescWebView);
        imgBack = findViewById(R.id.img_back);
        images = new ArrayList<>();
        int ID = getIntent().getIntExtra("id", 0);
        // Toolbar title by language code; any code other than 2 or 1 gets the English title.
        if ((EasyPreference.with(EduForumDetails.this, "schoolzone")
                .getString("language", "0")
                .equalsIgnoreCase("2"))) {
            toolbarText.setText("\u09b6\u09bf\u0995\u09cd\u09b7\u09be\u09ae\u09c2\u09b2\u0995 \u0986\u09b2\u09cb\u099a\u09a8\u09be\u09f0 \u09b8\u09ac\u09bf\u09b6\u09c7\u09b7");
        } else if ((EasyPreference.with(EduForumDetails.this, "schoolzone")
                .getString("language", "0")
                .equalsIgnoreCase("1"))) {
            toolbarText.setText("\u0e23\u0e32\u0e22\u0e25\u0e30\u0e40\u0e2d\u0e35\u0e22");
        } else {
            toolbarText.setText("Edu Forum Details");
        }
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        String imgData = getIntent().getStringExtra("image");
        String profileImage = getIntent().getStringExtra("profile_image");
        // Only starts the answer request; the rest of onCreate continues, and the response is
        // handled later on the main thread.
        loadHeroList();

        // A non-empty "image" extra becomes the first entry of images, with the same URL used as
        // its description.
        if (!TextUtils.isEmpty(imgData)) {
            images.add(new CustomImage(Objects.requireNonNull(getIntent().getExtras()).getString("image"), getIntent().getExtras().getString("image")));
        }
        eduForumDescWebView.getSettings().setDefaultTextEncodingName("utf-8");
        // The description extra is inserted as raw HTML between fixed tags; a null extra is
        // concatenated as the text "null".
        String data = "<html><body>" + getIntent().getStringExtra("description") + "\t\t\t</p></body></html>";
        // The content is loaded with no base URL, and the UTF-8 encoding is set explicitly on both
        // the settings and the load call, so non-Latin text renders correctly.
        eduForumDescWebView.loadDataWithBaseURL(null, String.format(" %s ", data), "text/html; charset=utf-8", "utf-8", null);
    }

    /**
     * Fetches the answers for the topic in the "id" extra (0 when the extra is absent) and shows
     * them in the RecyclerView.
     */
    private void loadHeroList()
    {
        int ID_TO_SEND = getIntent().getIntExtra("id", 0);

        // A vertical linear layout manager is set before the adapter arrives, so the list can lay
        // out as soon as setAdapter is called.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        Intent idi = getIntent();
        Log.e("RECEIVED", Integer.toString(idi.getIntExtra("ANSWER_ID", 0)));
        String TOPIC_READ_URL = "https://api.forum-host.example/api/GetTopicAnswers?topic_id=" +ID_TO_SEND ;
        Log.e("URLSS", TOPIC_READ_URL);

        // Volley GET request; both callbacks are delivered on the main thread, so they update
        // views directly.
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, TOPIC_READ_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Log.e("ResponSe", response);
                            // Every answer must carry all nine string keys. A single missing key,
                            // or a missing "answerList", throws JSONException, skips the adapter
                            // set-up and falls through to the "no answers" toast, even if earlier
                            // answers were already parsed.
                            JSONArray array = jsonObject.getJSONArray("answerList");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject objectBreakingNews = array.getJSONObject(i);


                                ViewAnswersModel hero = new ViewAnswersModel(

                                        objectBreakingNews.getString("answer"),
                                        objectBreakingNews.getString("answerdate"),
                                        objectBreakingNews.getString("school_name"),
                                        objectBreakingNews.getString("school_logo"),
                                        objectBreakingNews.getString("attachment"),

                                        objectBreakingNews.getString("parent_id"),
                                        objectBreakingNews.getString("parent_name"),
                                        objectBreakingNews.getString("teacher_id"),
                                        objectBreakingNews.getString("teacher_name"));
                                // Answers are appended, not replaced, because the list is never
                                // cleared here. In this class the method is called only from
                                // onCreate, so the list holds a single response.
                                heroList.add(hero);
                            }
                            progressBar.setVisibility(View.INVISIBLE);
                            // The adapter is created only after the whole array has parsed, and it
                            // wraps the same heroList instance.
                            mAdapter = new EduForumDetailsAdapter(EduForumDetails.this, heroList);
                            recyclerView.setAdapter(mAdapter);
                            ListViewAdapter adapter = new ListViewAdapter(heroList, getApplicationContext());
                        } catch (JSONException e) {
                            //JSON Parsing error
                            Log.e("Indside catch", e.toString());
                            // The toast text depends on the language code, with no toast for
                            // unknown codes; the spinner is hidden either way.
                            if ((EasyPreference.with(getApplicationContext(), "schoolzone")
                                    .getString("language", "0")
                                    .equalsIgnoreCase("2"))) {
                                Toast.makeText(EduForumDetails.this, "\u0995\u09cb\u09a8\u09cb \u0989\u09a4\u09cd\u09a4\u09f0 \u0989\u09aa\u09b2\u09ac\u09cd\u09a7 \u09a8\u09b9\u2019\u09b2", Toast.LENGTH_LONG).show();
                            } else if ((EasyPreference.with(getApplicationContext(), "schoolzone")
                                    .getString("language", "0")
                                    .equalsIgnoreCase("1"))) {
                                Toast.makeText(EduForumDetails.this, "\u0e44\u0e21\u0e48\u0e1e\u0e1a\u0e04\u0e33\u0e15\u0e2d\u0e1a", Toast.LENGTH_LONG).show();

                            } else if ((EasyPreference.with(getApplicationContext(), "schoolzone")
                                    .getString("language", "0")
                                    .equalsIgnoreCase("0"))) {
                                Toast.makeText(EduForumDetails.this, "No Answers Found", Toast.LENGTH_LONG).show();

                            }

                            progressBar.setVisibility(View.INVISIBLE);
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("status", "---> "  + error.getMessage());
                        // Network or HTTP failure: Volley's message goes into the failure dialog.
                        // A null message is concatenated as the text "null".
                        new Dilog(EduForumDetails.this).show(Util.DILOG_FAIL, ""+error.getMessage());
                        progressBar.setVisibility(View.INVISIBLE);
                        // the dialog only exists once an answer has been sent
                        if (progressDialog != null) {
                            progressDialog.hide();
                        }
                    }
                });
        // Queued through the app-wide Volley singleton under the tag "forum_answers".
        VolleySingleton.getInstance().addToRequestQueue(stringRequest, "forum_answers");
    }



    /**
     * Posts the current comment, plus any attachment parts, to the answer endpoint and reports the
     * outcome. All field values travel in the query string, and any file goes in a multipart body.
     */
    private void callAttachmentApi(List<Uri> filepathLis) {
        // Cleared first, so it reads true only after this upload succeeds.
        dataChange = false;
        Calendar c = Calendar.getInstance(Locale.ENGLISH);
        SimpleDateFormat date = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
        String format = date.format(c.getTime());
        Log.e("DATE : ", format);
        String answer = editTextComment.getText().toString().trim().replaceAll(" ", "%20");
        // The school id falls back to "1" when the preference is missing.
        String schoolId = EasyPreference.with(getApplicationContext(), "schoolzone").getString("school_id", "1");
        String parent_id = EasyPreference.with(getApplicationContext(), "schoolzone").getString("user_id", "");
        int parentId = getIntent().getIntExtra("MYID", 0);
        int ID_TO_SEND = getIntent().getIntExtra("id", 0);
        Intent idi = getIntent();
        Log.e("RECEIVED", Integer.toString(idi.getIntExtra("ANSWER_ID", 0)));
        c = Calendar.getInstance(Locale.ENGLISH);
        // The '%20' in the pattern contains no pattern letters, so it is copied literally. The
        // output is day-month-year, an already-encoded space, then hours:minutes:seconds in
        // 24-hour form, ready to drop into the URL as is.
        SimpleDateFormat adviceDate = new SimpleDateFormat("dd-MM-yyyy%20HH:mm:ss", Locale.ENGLISH);
        String adviceDatee = adviceDate.format(c.getTime());
        Log.e("DATE : ", adviceDatee);
        // The query is built by hand. forum_id is the topic id, answer_id is fixed at 0, the
        // answer is percent-encoded with Uri.encode from the untrimmed text, and teacher_id comes
        // from the private preferences, empty if unset.
        String ADD_TOPIC_URL = "forum_id=" + ID_TO_SEND + "&answer_id=" + 0 + "&answer=" + Uri.encode(editTextComment.getText().toString()) + "&answerdate=" + adviceDatee + "&school_id=" + schoolId + "&parent_id=" + "&teacher_id=" + pref.getString("TeacherID", "");
        ADD_TOPIC_URL = AnsURL+ADD_TOPIC_URL;
        Log.e("Add Announcement URL", "API CALL " + ADD_TOPIC_URL);
        Call call = null;
        List<MultipartBody.Part> list = RetrofitUtil.getImageMultipart(this, filepathLis);
        // An empty part list selects the call that takes only the URL. Otherwise the parts are
        // sent with the same URL through the multipart call.
        if (list.size() == 0) {
            call = RetrofitClient.getAPIInterface().sendAttachmentAddTopic(ADD_TOPIC_URL);

        } else {
            call = RetrofitClient.getAPIInterface().sendAttachmentAddClasswork(list, ADD_TOPIC_URL);
        }

        // The wrapper reports one of three outcomes: a parsed Attachment, an error string, or a
        // thrown failure. The error and failure paths always dismiss the progress dialog; the
        // success path dismisses it inside its language branches.
        request = new RetrofitRequest<>(call, new ResponseListener<Attachment>() {

            @Override
            public void onResponse(Attachment data, Headers headers) {
                Log.e("status", "---> " + data);
                // The attachment list and its views are cleared before the language check, so they
                // reset for any language code.
                filepathList.clear();
                linrAttach.removeAllViews();

                // Each branch marks success, shows the success dialog for its language, empties
                // the text box, hides the attachment row and closes the progress dialog; only the
                // message differs.
                if ((EasyPreference.with(EduForumDetails.this, "schoolzone")
                        .getString("language", "0")
                        .equalsIgnoreCase("2"))) {

                    dataChange = true;
                    new Dilog(EduForumDetails.this).show(Util.DILOG_SUCCESS, "\u0989\u09a4\u09cd\u09a4\u09f0 \u09b8\u09ab\u09b2\u09a4\u09be\u09f0\u09c7 \u09b8\u0982\u09af\u09cb\u099c\u09a8 \u09b9'\u09b2 |");
                    imgBelow.setVisibility(View.GONE);
                    editTextComment.setText("");
                    linrAttach.setVisibility(View.INVISIBLE);
                    progressDialog.dismiss();

                } else if ((EasyPreference.with(EduForumDetails.this, "schoolzone")
                        .getString("language", "0")
                        .equalsIgnoreCase("1"))) {

                    dataChange = true;
                    new Dilog(EduForumDetails.this).show(Util.DILOG_SUCCESS, "\u0e40\u0e1e\u0e34\u0e48\u0e21\u0e04\u0e33\u0e15\u0e2d\u0e1a\u0e2a\u0e33\u0e40\u0e23\u0e47\u0e08\u0e41\u0e25\u0e49\u0e27");
                    imgBelow.setVisibility(View.GONE);
                    editTextComment.setText("");
                    linrAttach.setVisibility(View.INVISIBLE);
                    progressDialog.dismiss();
                } else if ((EasyPreference.with(EduForumDetails.this, "schoolzone")
                        .getString("language", "0")
                        .equalsIgnoreCase("0"))) {
                    dataChange = true;
                    new Dilog(EduForumDetails.this).show(Util.DILOG_SUCCESS, "Answer Added Successfully");
                    imgBelow.setVisibility(View.GONE);
                    editTextComment.setText("");
                    linrAttach.setVisibility(View.INVISIBLE);
                    progressDialog.dismiss();
                }

            }

            @Override
            public void onError(String error) {
                Log.e("status", "---> " + error);
                // Server-side error: the raw error is only logged, and a generic failure string
                // from resources is shown. The comment and attachment are kept, so the user can
                // send again.
                new Dilog(EduForumDetails.this).show(Util.DILOG_FAIL, getResources().getString(R.string.something_went_wrong));
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Throwable failure) {
                // Transport failure: the exception message is shown as is, and the inputs are
                // kept.
                Toast.makeText(EduForumDetails.this, failure.getMessage(), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
        // The request is enqueued asynchronously; this method returns before any callback runs.
        request.enqueue();
    }

    /**
     * True only when READ_EXTERNAL_STORAGE has already been granted. The attachment button calls
     * this only on API 23 and up.
     */
    public boolean isStoragePermissionGranted() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    public void askForStoragePermission() {
        // When the system says a rationale should be shown, meaning the user declined before, the
        // app settings screen opens instead of a second prompt. Otherwise the standard prompt is
        // shown with request code 656.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Util.openAppSettingScreen(this);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 656);
        }
    }

    /**
     * Builds and shows the source chooser; its labels follow the language code, with English for
     * anything other than 2 or 1.
     */
    private void openDilog() {
        final Dialog dilog = new Dialog(EduForumDetails.this);
        dilog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dilog.setContentView(R.layout.dilog_camera_galary);

        TextView txtCamera = dilog.findViewById(R.id.txt_camera);
        TextView txtGallary = dilog.findViewById(R.id.txt_gallery);
        TextView txtFile = dilog.findViewById(R.id.txt_file);
        View divider = dilog.findViewById(R.id.divider_File);
        // The file option and its divider are hidden, leaving camera, gallery and cancel.
        txtFile.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        TextView txtCancel = (TextView) dilog.findViewById(R.id.txt_cancel);
        TextView txtTop = (TextView) dilog.findViewById(R.id.txtTop);
        if ((EasyPreference.with(EduForumDetails.this, "schoolzone")
                .getString("language", "0")
                .equalsIgnoreCase("2"))) {
            txtTop.setText("\u09ab\u09be\u0987\u09b2 \u098f\u099f\u09be \u09ac\u09be\u099a\u09a8\u09bf \u0995\u09f0\u0995");
            txtCamera.setText("\u0995\u09c7\u09ae\u09c7\u09f0\u09be");
            txtGallary.setText("\u0997\u09c7\u09b2\u09c7\u09f0\u09c0");
        } else if ((EasyPreference.with(EduForumDetails.this, "schoolzone")
                .getString("language", "0")
                .equalsIgnoreCase("1"))) {
            txtTop.setText("\u0e40\u0e25\u0e37\u0e2d\u0e01\u0e44\u0e1f\u0e25\u0e4c\u0e08\u0e32\u0e01");
            txtCamera.setText("\u0e01\u0e25\u0e49\u0e2d\u0e07");
            txtGallary.setText("\u0e40\u0e09\u0e25\u0e35\u0e22\u0e07");
        } else {
            txtTop.setText("Select a File From");
            txtCamera.setText("Camera");
            txtGallary.setText("Gallery");
        }
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dilog.dismiss();
            }
        });


        txtGallary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chooser is closed before the cropper starts.
                dilog.dismiss();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                        m.invoke(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Start Cropper Activity

                CropImage.activity()
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setMultiTouchEnabled(true)
                        .setFixAspectRatio(false)
                        .start(EduForumDetails.this, 3);
            }
        });

        // Same cropper set-up as the gallery option (guidelines on, multi-touch, free aspect
        // ratio), started with 2 instead of 3.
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

                // Start Cropper Activity
                CropImage.activity()
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setMultiTouchEnabled(true)
                        .setFixAspectRatio(false)
                        .start(EduForumDetails.this, 2);
                // Unlike the gallery path, the chooser is dismissed after the cropper is launched.
                dilog.dismiss();
            }
        });
        // Guards against showing the same dialog twice.
        if (!dilog.isShowing()) {
            dilog.show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result returns here and leaves existing attachments and imgBelow
        // untouched.
        if (RESULT_OK != resultCode) {
            return;
        }
        imgBelow.setVisibility(View.GONE);

        // Only results carrying the cropper's request code are read. The cropped image is added as
        // type 3, which addLayoutAttachment treats as an image.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                addLayoutAttachment(3, resultUri);
            }

        }
    }


    /**
     * Adds one removable attachment row and records its compressed file. The type selects the
     * layout: 4 for document, 5 for PDF, anything else for image.
     */
    private void addLayoutAttachment(int type, Uri uri) {
        View v = null;
        TextView txtImgName;
        TextView txtView;
        ImageView imgCross;
        if (type == 4) {
            v = LayoutInflater.from(this).inflate(R.layout.layout_doc, null);
            imgCross = (ImageView) v.findViewById(R.id.img_cross);
            txtView = (TextView) v.findViewById(R.id.txt_view);
            txtImgName = (TextView) v.findViewById(R.id.txt_img_name);
        } else if (type == 5) {
            v = LayoutInflater.from(this).inflate(R.layout.layout_pdf, null);
            imgCross = (ImageView) v.findViewById(R.id.img_cross);
            txtView = (TextView) v.findViewById(R.id.txt_view);
            txtImgName = (TextView) v.findViewById(R.id.txt_img_name);
        } else {
            v = LayoutInflater.from(this).inflate(R.layout.layout_image, null);
            imgCross = (ImageView) v.findViewById(R.id.img_cross);
            txtView = (TextView) v.findViewById(R.id.txt_view);
            txtImgName = (TextView) v.findViewById(R.id.txt_img_name);
        }
        // Labels are set for codes 2 and 1 only; otherwise the layout's own texts stay.
        if ((EasyPreference.with(this, "schoolzone")
                .getString("language", "0")
                .equalsIgnoreCase("2"))) {
            txtImgName.setText("\u09b8\u0982\u09af\u09cb\u099c\u09a8");
            txtView.setText("\u09a6\u09c3\u09b7\u09cd\u099f\u09bf\u09aa\u09be\u09a4 \u0995\u09f0\u0995");
        } else if ((EasyPreference.with(this, "schoolzone")
                .getString("language", "0")
                .equalsIgnoreCase("1"))) {
            txtImgName.setText("\u0e04\u0e27\u0e32\u0e21\u0e1c\u0e39\u0e01\u0e1e\u0e31\u0e19");
            txtView.setText("\u0e14\u0e39");

        }

        // inflate with a null root still returns the inflated view, so this block runs on every
        // call.
        if (v != null) {
            Uri cUri = Uri.parse("file://" + new CompressImage(getApplicationContext()).compressImage(uri.getPath()));
            filepathList.add(cUri);
            // The tag is the 1-based position of the new entry. With an empty list it becomes 1,
            // and the handlers below use index 1 - 1 = 0.
            imgCross.setTag(filepathList.size());
            linrAttach.addView(v);
            linrAttach.setVisibility(View.VISIBLE);


        }
        // Effectively-final copies, so the anonymous listeners below can capture them.
        View finalV = v;
        ImageView finalImgCross = imgCross;
        imgCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgBelow.setVisibility(View.GONE);
                linrAttach.removeView(finalV);
                // Removes the row and its URI at tag - 1. The row is then empty, so the attachment
                // button accepts a new pick.
                filepathList.remove(Integer.parseInt(finalImgCross.getTag() + "") - 1);
            }
        });
        txtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgBelow.setVisibility(View.GONE);


                // The preview opens the stored compressed URI at tag - 1.
                openWebView(filepathList.get(Integer.parseInt(finalImgCross.getTag() + "") - 1));

            }
        });


    }

    /**
     * Shows an attachment in a full-screen image viewer. The suffix test runs on the whole
     * lower-cased URI string, so only URIs ending in those letters are skipped.
     */
    public void openWebView(Uri uri) {

        // documents are not previewed, only images
        if (!uri.toString().toLowerCase().endsWith("doc") && !uri.toString().toLowerCase().endsWith("pdf") && !uri.toString().toLowerCase().endsWith("doxc")) {
            imgBelow.setVisibility(View.GONE);
            // images is replaced with a one-element list, so the viewer and the change listener
            // index the same data; the overlay shows "1" as its description.
            images = new ArrayList<>();
            images.add(new CustomImage(uri.toString(), "1"));
            overlayView = new ImageOverlayView(this);
            // initialize a new instance of custom dialog ImageViewer
            imagrBuliderDilog = new ImageViewer.Builder<>(this, images)
                    .setFormatter(getCustomFormatter())
                    .setStartPosition(0)
                    .setImageChangeListener(getImageChangeListener())
                    .setOverlayView(overlayView)
                    .show();
            // The overlay gets the viewer returned by show(), so its own controls can act on the
            // open viewer.
            overlayView.setImageDilogListner(imagrBuliderDilog);

        }

    }

    /**
     * Tells the viewer which string to load for each CustomImage: its URL.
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
     * On each page change, copies that image's URL into the overlay's share text and its
     * description into the overlay. The position indexes the images field, which openWebView set
     * to the same list the viewer shows.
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
}
