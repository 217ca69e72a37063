/*
 * Shows one forum topic to a parent and lets them post an answer, with an optional cropped image.
 * onCreate reads the topic from the launching Intent ("id", "islocked", "description", "image"),
 * locks the reply bar when "islocked" is "1", renders the description in a WebView and calls
 * loadHeroList, which fetches the existing answers over Volley and hands them to
 * EduForumDetailsAdapter. The attachment button goes through a storage-permission check to
 * openDilog, which starts the cropper; onActivityResult passes the cropped Uri to
 * addLayoutAttachment, which compresses it into filepathList and shows a row in linrAttach. The
 * send button shows progressDialog and calls callAttachmentApi, which posts the answer through
 * Retrofit and clears the attachment state on success.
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

/**
 * Text labels follow the "language" value in the "schoolzone" EasyPreference, default "0". Each
 * block compares it against "2", "1" and "0" separately.
 */
public class EduForumDetailsParent extends AppCompatActivity {
    private TextView txtTitle, txtAuthor, txtPublishDate;
    private WebView tv;

    private ImageView newsImage;
    private TextView toolbarText;
    private SharedPreferences pref = null;
    private EduForumDetailsAdapter eduForumDetailsAdapter;
    private List<CustomImage> images;
    private TextView author_breaking_news, date_breaking_news, edu_forum_answers, topic_id;
    private List<Uri> filepathList = new ArrayList<>();
    /**
     * Set to false at the start of each send and to true when an answer is accepted; this file
     * only writes it.
     */
    private boolean dataChange = false;
    WebView eduForumDescWebView;
    private ImageView imgBack;
    /**
     * Created anew on each send tap, so it stays null until the first send; the Volley error
     * handler checks for that.
     */
    ProgressDialog progressDialog;
    private Request request;
    TextView school_name, schooldate;
    private LinearLayout linrAttach;
    private ImageView imgBelow, newsImagess;
    boolean isImageFitToScreen;
    ImageOverlayView overlayView;
    ImageViewer imagrBuliderDilog;
    ProgressBar progressBar;
    EditText editTextComment;
    /**
     * Ends with '?', so callAttachmentApi appends its query string directly.
     */
    String AnsURL = "https://api.forum-host.example/api/AddTopicAnswer?";
    /**
     * loadHeroList appends the topic id to this prefix.
     */
    String URL = "https://api.forum-host.example/api/GetTopicAnswers?topic_id=";

    RecyclerView recyclerView;
    RecyclerView.Adapter mAdapter;
    /**
     * Filled by loadHeroList's response and shared with the adapter built from it.
     */
    List<ViewAnswersModel> heroList;

    private TextView gkAuthor, gkTitle, gkdate, gkUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edu_forum_details_parent);
        imgBelow = findViewById(R.id.img_below);
        recyclerView = findViewById(R.id.recyclerView);
        send_message = findViewById(R.id.send_message);
        linrAttach = findViewById(R.id.linr_attach);
        heroList = new ArrayList<>();
        // The "islocked" extra is dereferenced at once, so callers must always supply it; "1"
        // locks the reply bar below.
        String islocked = getIntent().getStringExtra("islocked");
        Log.e("State",islocked.toString());

        pref = getApplicationContext().getSharedPreferences("zone.project.com.schoolzoneind.DB", MODE_PRIVATE);
        attachment = (ImageView) findViewById(R.id.attachment);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Stays visible until loadHeroList's callback hides it on success, on a parse failure or
        // on a network error.
        progressBar.setVisibility(View.VISIBLE);
        editTextComment = findViewById(R.id.editTextComment);

        // A locked topic disables the send button, the attachment button and the text box, and
        // shows a red hint in the chosen language. An unset preference reads as "0" and takes the
        // last branch. Any other stored value matches no branch and leaves the controls enabled.
        if (islocked.toString().equals("1")) {
            if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
                send_message.setImageResource(R.drawable.send_disabled);
                send_message.setEnabled(false);
                attachment.setEnabled(false);
                editTextComment.setHint("\u09ac\u09bf\u09b7\u09af\u09bc \u09b8\u09ae\u09be\u09aa\u09cd\u09a4|");
                editTextComment.setHintTextColor(getResources().getColor(R.color.red));
                editTextComment.setEnabled(false);
            } else if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
                send_message.setImageResource(R.drawable.send_disabled);
                send_message.setEnabled(false);
                attachment.setEnabled(false);
                editTextComment.setHint("หัวข้อถูกล็อค");
                editTextComment.setHintTextColor(getResources().getColor(R.color.red));
                editTextComment.setEnabled(false);
            } else if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("0")) {
                send_message.setImageResource(R.drawable.send_disabled);
                send_message.setEnabled(false);
                attachment.setEnabled(false);
                editTextComment.setHint("Topic Ended.");
                editTextComment.setHintTextColor(getResources().getColor(R.color.red));
                editTextComment.setEnabled(false);
            }
        } else {

            // For an open topic only the "2" and "1" values replace the hint; every other value
            // keeps the hint from the layout.
            if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
                editTextComment.setHint("\u0987\u09df\u09be\u09a4 \u0986\u09aa\u09cb\u09a8\u09be\u09f0 \u09ae\u09a8\u09cd\u09a4\u09ac\u09cd\u09af \u09a6\u09bf\u09df\u0995");
            } else if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
                editTextComment.setHint("ความคิดเห็นของคุณที่นี่");
            }
        }

        attachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one attachment is allowed: the picker opens only while linrAttach has no
                // rows, and a second attempt shows a toast.
                if (linrAttach.getChildCount() < 1) {
                    // Runtime permission checks apply from API 23. Below that the picker opens
                    // directly. When permission is missing, askForStoragePermission runs instead
                    // of the picker, so the user has to tap again after granting.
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
                    Toast.makeText(EduForumDetailsParent.this, "Maximum 1 Attachment can be added", Toast.LENGTH_SHORT).show();
                }
            }
        });
        send_message.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // The field is replaced on every tap. The Retrofit callbacks in callAttachmentApi
                // dismiss whichever instance the field holds when they run.
                progressDialog = new ProgressDialog(EduForumDetailsParent.this);

                // The check is on the untrimmed text, so a comment made only of spaces passes and
                // is sent.
                if (editTextComment.getText().toString().isEmpty()) {
                    if (EasyPreference.with(EduForumDetailsParent.this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
                        Toast.makeText(EduForumDetailsParent.this, "অনুগ্ৰহ কৰি মন্তব্য পূৰণ কৰক", Toast.LENGTH_SHORT).show();
                    } else if (EasyPreference.with(EduForumDetailsParent.this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
                        Toast.makeText(EduForumDetailsParent.this, "กรุณากรอกรายละเอียด", Toast.LENGTH_SHORT).show();
                    } else if (EasyPreference.with(EduForumDetailsParent.this, "schoolzone").getString("language", "0").equalsIgnoreCase("0")) {
                        Toast.makeText(EduForumDetailsParent.this, "Please Enter the comment", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // All three branches send the same filepathList and differ only in the dialog
                    // text. The final else also covers any language value other than "2" and "1".
                    // The dialog is made non-cancelable so it stays up until a callback dismisses
                    // it.
                    if (EasyPreference.with(EduForumDetailsParent.this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
                        progressDialog.setMessage("ক্ষন্তেক অপেক্ষা কৰক");
                        progressDialog.setTitle("উত্তৰ সংযোজিত হৈ আছে।");
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressDialog.show();
                        progressDialog.setCancelable(false);
                        callAttachmentApi(filepathList);
                    } else if (EasyPreference.with(EduForumDetailsParent.this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
                        progressDialog.setMessage("โปรดรอ...");
                        progressDialog.setTitle("กำลังเพิ่มหัวข้อ");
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


//Fresco library
        final int position = getIntent().getIntExtra("id", 0);
        // Fresco must be initialized before openWebView builds an ImageViewer, which loads its
        // images through Fresco.
        Fresco.initialize(this);
        toolbarText = findViewById(R.id.toolbarText);
        author_breaking_news = (TextView) findViewById(R.id.author_news);
        gkUrl = (TextView) findViewById(R.id.gkUrl);
        gkTitle = (TextView) findViewById(R.id.gkTitle);
        gkAuthor = (TextView) findViewById(R.id.gkAuthor);
        gkdate = (TextView) findViewById(R.id.gkdate);
        txtPublishDate = (TextView) findViewById(R.id.newsPublishDate);
        eduForumDescWebView = (WebView) findViewById(R.id.eduForumDescWebView);
        imgBack = (ImageView) findViewById(R.id.img_back);

        images = new ArrayList<>();

        int item_position = getIntent().getIntExtra("id", 0);
        // Toolbar title per language; any value other than "2" and "1" gets the English title.
        if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
            toolbarText.setText("শিক্ষামূলক আলোচনাৰ সবিশেষ");
        } else if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
            toolbarText.setText("รายละเอีย");
        } else {
            toolbarText.setText("Edu Forum Details");

        }

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });


        String image = getIntent().getStringExtra("image");
        String profileImage = getIntent().getStringExtra("profile_image");
        loadHeroList();
        // TextUtils here is the httpclient utility, whose isEmpty is true for both null and empty
        // strings, so only a real "image" extra is added. The same string is used as both URL and
        // description. openWebView later replaces this list.
        if (!TextUtils.isEmpty(image)) {

            // requireNonNull cannot fail here: a non-empty "image" extra means the Intent has
            // extras.
            images.add(new CustomImage(Objects.requireNonNull(getIntent().getExtras()).getString("image"), getIntent().getExtras().getString("image")));
        }


        eduForumDescWebView.getSettings().setDefaultTextEncodingName("utf-8");
        // The description extra is inserted into the markup as is, so any HTML it contains is
        // rendered. A closing paragraph tag follows it.
        String html =
                "<html>" +
                        "<body>" +
                        getIntent().getStringExtra("description") +
                        "\t\t\t</p>" +
                        "</body>" +
                        "</html>";

        // Loading with a null base URL and explicit UTF-8 lets non-ASCII description text display
        // correctly. The format call only pads the markup with a space on each side.
        eduForumDescWebView.loadDataWithBaseURL(null, String.format(" %s ", html),
                "text/html; charset=utf-8", "utf-8", null);
    }


    private void loadHeroList() {
        // The topic id comes from the "id" extra, default 0, and is appended to URL. For example,
        // id 42 yields a request ending in "topic_id=42".
        final int topicId = getIntent().getIntExtra("id", 0);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        Log.e("RECEIVED", Integer.toString(getIntent().getIntExtra("ANSWER_ID", 0)));
        String mainurld= (URL + topicId);
        Log.e("URLSS",mainurld);
        // GET request; the listener parses on the main thread, so it can touch views directly.
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, URL + topicId,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The body must be a JSON object with an "answerList" array, and every
                        // entry must carry all nine string keys. A missing key throws
                        // JSONException, which skips setting the adapter and shows the "no
                        // answers" toast instead. Entries parsed before the bad one stay in
                        // heroList.
                        try {
                            JSONObject obj = new JSONObject(response);
                            Log.e("ResponSe",response);
                            JSONArray dataArray = obj.getJSONArray("answerList");

                            for (int i = 0; i < dataArray.length(); i++) {

                                JSONObject dataobj = dataArray.getJSONObject(i);

                                ViewAnswersModel answer = new ViewAnswersModel(
                                        dataobj.getString("answer"),
                                        dataobj.getString("answerdate"),
                                        dataobj.getString("school_name"),
                                        dataobj.getString("school_logo"),
                                        dataobj.getString("attachment"),
                                        dataobj.getString("parent_id"),
                                        dataobj.getString("parent_name"),
                                        dataobj.getString("teacher_id"),
                                        dataobj.getString("teacher_name")
                                );

                                // heroList is only ever appended to; loadHeroList runs once, from
                                // onCreate.
                                heroList.add(answer);
                            }
                            progressBar.setVisibility(View.INVISIBLE);
                            // The adapter is built once, after the whole array has been parsed, so
                            // the list appears in one step.
                            mAdapter = new EduForumDetailsAdapter(EduForumDetailsParent.this, heroList);
                            recyclerView.setAdapter(mAdapter);
                            new ListViewAdapter(heroList, getApplicationContext());
                        } catch (JSONException e) {
                            Log.e("Indside catch",e.toString());
                            if (EasyPreference.with(getApplicationContext(), "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
                                Toast.makeText(EduForumDetailsParent.this, "কোনো উত্তৰ উপলব্ধ নহ’ল", Toast.LENGTH_LONG).show();
                            } else if (EasyPreference.with(getApplicationContext(), "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
                                Toast.makeText(EduForumDetailsParent.this, "ไม่พบคำตอบ", Toast.LENGTH_LONG).show();
                            } else if (EasyPreference.with(getApplicationContext(), "schoolzone").getString("language", "0").equalsIgnoreCase("0")) {
                                Toast.makeText(EduForumDetailsParent.this, "No Answers Found", Toast.LENGTH_LONG).show();
                            }
                            progressBar.setVisibility(View.INVISIBLE);

                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures land here rather than in the catch above, and show
                // Volley's own error message.
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.INVISIBLE);
                // The progress dialog only exists once an answer has been sent
                if (progressDialog != null) {
                    progressDialog.hide();
                }
            }
        });
        // Queued on the app-wide VolleySingleton under the tag "forum_answers".
        VolleySingleton.getInstance().addToRequestQueue(stringRequest, "forum_answers");

    }

    private void callAttachmentApi(List<Uri> imageAtttachment) {
        // Reset before each send; only a successful response sets it back to true.
        dataChange = false;
        Calendar cal = null;
        cal = Calendar.getInstance(Locale.ENGLISH);
        SimpleDateFormat s = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
        Log.e("DATE : ", s.format(cal.getTime()));
        String answer = editTextComment.getText().toString().trim().replaceAll(" ", "%20");

        // The school id falls back to "1" and the user id to an empty string. The user id is sent
        // as parent_id, and teacher_id is left empty because the poster is a parent.
        String schoolId = EasyPreference.with(getApplicationContext(), "schoolzone").getString("school_id", "1");
        String user_id = EasyPreference.with(getApplicationContext(), "schoolzone").getString("user_id", "");
        final int answerid = getIntent().getIntExtra("MYID",0);
        final int topicId = getIntent().getIntExtra("id", 0);
        Log.e("RECEIVED", Integer.toString(getIntent().getIntExtra("ANSWER_ID", 0)));
        Calendar c = Calendar.getInstance(Locale.ENGLISH);
        // SimpleDateFormat copies '%', '2' and '0' literally, so the timestamp already has an
        // encoded space between the date and the time and can go into the query string unchanged.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy%20HH:mm:ss", Locale.ENGLISH);
        Log.e("DATE : ", df.format(c.getTime()));
        // answer_id is always 0, which adds a new answer rather than referring to an existing one.
        // The comment is passed through Uri.encode, so spaces become %20 and '&' or '=' in the
        // text cannot break the query.
        String urlParamater = "forum_id=" + topicId + "&answer_id=" + 0 +
                "&answer=" + Uri.encode(editTextComment.getText().toString()) +
                "&answerdate=" + df.format(c.getTime()) +
                "&school_id=" + schoolId +
                "&parent_id=" + user_id +
                "&teacher_id=";

        String url = AnsURL + urlParamater;
        Log.e("Add Announcement URL", "API CALL " + url);

        // RetrofitUtil converts each Uri in filepathList into a multipart part. With no parts, the
        // text-only endpoint is used with the URL alone; otherwise the parts go to the endpoint
        // that takes them alongside the same URL.
        List<MultipartBody.Part> claeWorkImageParts = RetrofitUtil.getImageMultipart(this, imageAtttachment);
        Call call;
        if (claeWorkImageParts.size() == 0) {
            call = RetrofitClient.getAPIInterface().sendAttachmentAddTopic(url);
        } else {
            call = RetrofitClient.getAPIInterface().sendAttachmentAddClasswork(claeWorkImageParts, url);
        }
        // RetrofitRequest wraps the call with a listener typed to Attachment. Nothing is sent
        // until enqueue at the end of this method.
        request = new RetrofitRequest<>(call, new ResponseListener<Attachment>() {
            @Override
            public void onResponse(Attachment data, Headers headers) {
                Log.e("status", "---> " + data);
                // Each branch shows the same success dialog in the chosen language, then empties
                // the text box and the attachment state and dismisses the progress dialog.
                if (EasyPreference.with(EduForumDetailsParent.this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
                    dataChange = true;
                        Dilog dilog = new Dilog(EduForumDetailsParent.this);
                        dilog.show(Util.DILOG_SUCCESS, "উত্তৰ সফলতাৰে সংযোজন হ'ল |");

                        // The attachment row is emptied and hidden, and filepathList is cleared,
                        // so the next answer starts with no attachment.
                        imgBelow.setVisibility(View.GONE);
                        editTextComment.setText("");
                        linrAttach.removeAllViews();
                        filepathList.clear();
                        linrAttach.setVisibility(View.INVISIBLE);
                        progressDialog.dismiss();

                } else if (EasyPreference.with(EduForumDetailsParent.this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
                    dataChange = true;
                    Dilog dilog = new Dilog(EduForumDetailsParent.this);
                    dilog.show(Util.DILOG_SUCCESS, "เพิ่มคำตอบสำเร็จแล้ว");

                    imgBelow.setVisibility(View.GONE);
                    editTextComment.setText("");
                    linrAttach.removeAllViews();
                    filepathList.clear();
                    linrAttach.setVisibility(View.INVISIBLE);
                    progressDialog.dismiss();
                } else if (EasyPreference.with(EduForumDetailsParent.this, "schoolzone").getString("language", "0").equalsIgnoreCase("0")) {
                    dataChange = true;
                        Dilog dilog = new Dilog(EduForumDetailsParent.this);
                        dilog.show(Util.DILOG_SUCCESS, "Answer Added Successfully");

                        imgBelow.setVisibility(View.GONE);
                        editTextComment.setText("");
                        linrAttach.removeAllViews();
                        filepathList.clear();
                        linrAttach.setVisibility(View.INVISIBLE);
                        progressDialog.dismiss();
            }
            }

            @Override
            public void onError(String error) {
                Log.e("status", "---> " + error);
                Dilog dilog = new Dilog(EduForumDetailsParent.this);
                dilog.show(Util.DILOG_FAIL, getResources().getString(R.string.something_went_wrong));

                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Throwable t) {
                Toast.makeText(EduForumDetailsParent.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
        request.enqueue();
    }

    /**
     * Only READ_EXTERNAL_STORAGE is checked; the picker needs nothing else here.
     */
    public boolean isStoragePermissionGranted() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public void askForStoragePermission() {
        // Should we show an explanation?
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)) {

            // When Android reports that a rationale should be shown, the user is sent to the app's
            // settings screen through Util instead of being prompted again.
            Util.openAppSettingScreen(this);

        } else {

            // Otherwise the system prompt is shown with request code 656.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    656);

        }
    }

    private void openDilog() {
        // Title-less chooser offering camera, gallery and cancel; the file option and its divider
        // are hidden just below.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dilog_camera_galary);
        TextView txtCamera = (TextView) dialog.findViewById(R.id.txt_camera);
        TextView txtGallery = (TextView) dialog.findViewById(R.id.txt_gallery);
        TextView txtFile = (TextView) dialog.findViewById(R.id.txt_file);
        View divider_File = dialog.findViewById(R.id.divider_File);


        // Only images can be attached from this screen.
        txtFile.setVisibility(View.GONE);
        divider_File.setVisibility(View.GONE);
        TextView txtCancel = (TextView) dialog.findViewById(R.id.txt_cancel);
        TextView txtTop = (TextView) dialog.findViewById(R.id.txtTop);

        if (EasyPreference.with(EduForumDetailsParent.this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
            txtTop.setText("ফাইল এটা বাছনি কৰক");
            txtCamera.setText("কেমেৰা");
            txtGallery.setText("গেলেৰী");


        } else if (EasyPreference.with(EduForumDetailsParent.this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
            txtTop.setText("เลือกไฟล์จาก");
            txtCamera.setText("กล้อง");
            txtGallery.setText("เฉลียง");

        } else {
                // Any language value other than "2" and "1" gets the English labels.
                txtTop.setText("Select a File From");
                txtCamera.setText("Camera");
                txtGallery.setText("Gallery");
        }


        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        txtGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Allow file:// URIs to be handed to the cropper on API 24+
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        try {
                            // The method is called through reflection because StrictMode does not
                            // expose it publicly. Any failure is only printed, and the cropper
                            // still starts.
                            Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                            m.invoke(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                }
                // The cropper shows guidelines, allows multi-touch and lets the user choose any
                // aspect ratio. Its result comes back to onActivityResult under
                // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                CropImage.activity()
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setMultiTouchEnabled(true)
                        .setFixAspectRatio(false)
                        .start(EduForumDetailsParent.this, 3);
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
                // Same cropper setup as the gallery option; this branch dismisses the chooser
                // after starting the cropper rather than before.
                CropImage.activity()
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setMultiTouchEnabled(true)
                        .setFixAspectRatio(false)
                        .start(EduForumDetailsParent.this, 2);
                dialog.dismiss();

            }
        });

        // The guard keeps a repeat call from showing the same dialog twice.
        if (!dialog.isShowing())
            dialog.show();

    }

    /**
     * Assigned in onCreate before any listener that uses them is registered.
     */
    ImageView attachment, send_message;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled or failed result leaves the attachment list unchanged.
        if (RESULT_OK != resultCode) {
            return;
        }

        imgBelow.setVisibility(View.GONE);

        // Only cropper results are handled. They are passed as type 3, which takes the
        // image-layout branch in addLayoutAttachment.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult resultc = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {

                Uri resultUri = resultc.getUri();
                addLayoutAttachment(3, resultUri);

            }
        }

    }

    private void addLayoutAttachment(int type, Uri imagePath) {

        View child = null;
        ImageView imgCross;
        TextView txtView, txtName;
        // Type 4 inflates the document row, type 5 the PDF row, and any other type the image row.
        // All three layouts provide the same three view ids.
        if (type == 4) {

            child = LayoutInflater.from(this).inflate(R.layout.layout_doc, null);
            imgCross = (ImageView) child.findViewById(R.id.img_cross);
            txtView = (TextView) child.findViewById(R.id.txt_view);
            txtName = (TextView) child.findViewById(R.id.txt_img_name);

        } else if (type == 5) {
            child = LayoutInflater.from(this).inflate(R.layout.layout_pdf, null);
            imgCross = (ImageView) child.findViewById(R.id.img_cross);
            txtView = (TextView) child.findViewById(R.id.txt_view);
            txtName = (TextView) child.findViewById(R.id.txt_img_name);


        } else {

            child = LayoutInflater.from(this).inflate(R.layout.layout_image, null);

            imgCross = (ImageView) child.findViewById(R.id.img_cross);
            txtView = (TextView) child.findViewById(R.id.txt_view);
            txtName = (TextView) child.findViewById(R.id.txt_img_name);
        }

        // Labels are replaced only for "2" and "1"; other values keep the layout's text.
        if (EasyPreference.with(EduForumDetailsParent.this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
            txtName.setText("সংযোজন");
            txtView.setText("দৃষ্টিপাত কৰক");


        } else if (EasyPreference.with(EduForumDetailsParent.this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
            txtName.setText("ความผูกพัน");
            txtView.setText("ดู");

        }

        if (child != null) {
            String compressimagerURI = new CompressImage(getApplicationContext()).compressImage(imagePath.getPath());
            Uri pathname = Uri.parse("file://" + compressimagerURI);
            filepathList.add(pathname);
            // The tag is the list size after the add, which is the index plus one. For example,
            // the first attachment gets tag 1 and sits at index 0.
            imgCross.setTag(filepathList.size());
            linrAttach.addView(child);
            linrAttach.setVisibility(View.VISIBLE);
        }


        final View child1 = child;
        imgCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgBelow.setVisibility(View.GONE);
                linrAttach.removeView(child1);
                // The tag minus one gives the list index: a row tagged 1 removes filepathList
                // entry 0 together with its row.
                filepathList.remove(Integer.parseInt(imgCross.getTag() + "") - 1);
            }
        });
        txtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgBelow.setVisibility(View.GONE);
                // Uses the same tag-minus-one lookup to preview the compressed file this row
                // stands for.
                openWebView(filepathList.get(Integer.parseInt("" + imgCross.getTag()) - 1));
            }
        });
    }

    public void openWebView(Uri Webimage) {
        // Paths ending in "doc", "pdf" or "doxc" are not previewed; the compressed images added
        // here pass the check.
        if (Webimage.toString().toLowerCase().endsWith("doc") || Webimage.toString().toLowerCase().endsWith("pdf") || Webimage.toString().toLowerCase().endsWith("doxc")) {
            return;
        }
        imgBelow.setVisibility(View.GONE);
        // images is replaced with a one-entry list, so the viewer shows only this attachment, with
        // "1" as its description.
        images = new ArrayList<>();
        images.add(new CustomImage(Webimage.toString(), "1"));

        overlayView = new ImageOverlayView(this);
        imagrBuliderDilog = new ImageViewer.Builder<>(this, images)
                .setFormatter(getCustomFormatter())
                .setStartPosition(0)
                .setImageChangeListener(getImageChangeListener())
                .setOverlayView(overlayView)
                .show();
        // The overlay receives the viewer after show returns, so its controls can act on the open
        // viewer.
        overlayView.setImageDilogListner(imagrBuliderDilog);
    }

    private ImageViewer.Formatter<CustomImage> getCustomFormatter() {
        return new ImageViewer.Formatter<CustomImage>() {
            @Override
            public String format(CustomImage customImage) {
                // The viewer takes each image's URL string as the source to load.
                return customImage.getUrl();
            }
        };
    }

    private ImageViewer.OnImageChangeListener getImageChangeListener() {
        return new ImageViewer.OnImageChangeListener() {
            @Override
            public void onImageChange(int position) {
                // position indexes the current images list; with the single entry from openWebView
                // it is always 0.
                CustomImage image = images.get(position);
                overlayView.setShareText(image.getUrl());
                overlayView.setDescription(image.getDescription());
            }
        };
    }

}
