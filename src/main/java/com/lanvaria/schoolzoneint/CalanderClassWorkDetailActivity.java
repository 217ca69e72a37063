/*
 * Shows one classwork entry passed in through the starting intent: its date, subject, class, book,
 * chapter and remarks, with up to three attachment cards. A language preference picks one of two
 * alternate label sets, or falls back to English. Each attachment card either opens a PDF in an
 * external app through an online viewer URL, shows an image link in a full-screen Fresco viewer,
 * or loads anything else into the embedded WebView. Creating the activity also sends a read
 * receipt to the server through Retrofit. The share icon sends a plain-text summary through the
 * system chooser.
 */
package com.lanvaria.schoolzoneint;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.applovin.sdk.AppLovinSdk;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Bean.CalanderClassWorkItem;
import com.lanvaria.schoolzoneint.Bean.ResponseResult;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.lanvaria.schoolzoneint.Utility.common.data.models.CustomImage;
import com.lanvaria.schoolzoneint.Utility.common.views.ImageOverlayView;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitClient;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitRequest;
import com.lanvaria.schoolzoneint.callbacks.ResponseListener;
import com.stfalcon.frescoimageviewer.ImageViewer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Headers;

import retrofit2.Call;

public class CalanderClassWorkDetailActivity extends AppCompatActivity {

    private TextView txtSubject;
    private TextView txtDate;
    private TextView txtClass;
    private TextView txtTitle;
    private TextView txtChapter;
    private TextView txtChapterIndex;
    private TextView txtView;
    private TextView txtView1;
    private TextView txtView3;
    private TextView txtAtt;
    private TextView txtAtt1;
    private TextView txtAtt3;
    private TextView txtDesc;
    private TextView description_random;
    private TextView txtTitleH;
    private TextView txtChapH;
    private TextView txtChapIndH;
    private ImageView imgBack;

    private Button submitClasswork,viewRemarks;

    /**
     * Filled from the intent parcel in onCreate and read by every click listener, share() and
     * callApi(), so it must be set before any of them can run.
     */
    private CalanderClassWorkItem.Classworks item;
    private CardView card1,card2,card3;
    private ImageView imgShare,imgBelow;
    private WebView urlWebView;
    /**
     * Opened in onCreate on a private preferences file; callApi reads the student ID from it,
     * falling back to an empty string when none is stored.
     */
    SharedPreferences pref = null;
    private TextView toolbarText;

    /**
     * images, overlayView and imagrBuliderDilog are rebuilt on each image open in openWebView. The
     * change listener reads the first two, so they always belong to the most recently opened
     * image.
     */
    private List<CustomImage> images;
    private ImageOverlayView overlayView;
    private ImageViewer imagrBuliderDilog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calander_class_work_detail);
        // Fresco is initialized here, before any attachment click can show an ImageViewer, which
        // draws its images through Fresco.
        AppLovinSdk.initializeSdk(this);
        Fresco.initialize(CalanderClassWorkDetailActivity.this);
        pref = getSharedPreferences("zone.project.com.schoolzoneind.DB", MODE_PRIVATE);

        txtDate = findViewById(R.id.txt_date);
        txtSubject = findViewById(R.id.txt_subject);
        txtClass = findViewById(R.id.txt_class);
        txtTitleH = findViewById(R.id.txt_title_h);
        txtTitle = findViewById(R.id.txt_title);
        description_random = findViewById(R.id.description_random);
        txtChapH = findViewById(R.id.txt_chap);
        txtChapter = findViewById(R.id.txt_chapter);
        txtChapIndH = findViewById(R.id.txt_chap_ind);
        txtChapterIndex = findViewById(R.id.txt_chapter_index);
        txtDesc = findViewById(R.id.txt_desc);
        card1 = findViewById(R.id.card1);
        card2 = findViewById(R.id.card2);
        card3 = findViewById(R.id.card3);
        imgBelow = findViewById(R.id.img_below);
        imgShare = findViewById(R.id.img_share);
        urlWebView = findViewById(R.id.containWebView);
        // With this client, links tapped inside a loaded page open in the same WebView instead of
        // being handed to another app.
        urlWebView.setWebViewClient(new AppWebViewClients());
        urlWebView.getSettings().setJavaScriptEnabled(true);
        urlWebView.getSettings().setUseWideViewPort(true);
        toolbarText = findViewById(R.id.toolbarText);
        txtView = findViewById(R.id.txt_view);
        txtView1 = findViewById(R.id.txt_view1);
        txtView3 = findViewById(R.id.txt_view3);
        txtAtt = findViewById(R.id.txt_img_name);
        txtAtt1 = findViewById(R.id.txt_img_name1);
        txtAtt3 = findViewById(R.id.txt_img_name3);
        imgBack = findViewById(R.id.img_back);
        submitClasswork = findViewById(R.id.submitClasswork);
        viewRemarks = findViewById(R.id.viewRemarks);
        // INVISIBLE hides the buttons but keeps their layout space. Their click listeners below
        // are attached either way.
        submitClasswork.setVisibility(View.INVISIBLE);
        viewRemarks.setVisibility(View.INVISIBLE);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        item = new CalanderClassWorkItem.Classworks();
        // The starting intent must carry extras with a CalanderClassWorkExtra parcel. Without
        // extras, bundle is null and the next line throws. Without the parcel, item is null and
        // the first getter call below throws.
        Bundle bundle = getIntent().getExtras();
        item = bundle.getParcelable("CalanderClassWorkExtra");
        // getLong returns 0 when the key is missing, and 0 formats as the 1970 epoch date.
        long longDate = bundle.getLong("longDate");
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        String dateString = sdf.format(new Date(longDate));
        Log.e("Date","Classwork date: "+longDate);

        txtDate.setText(dateString);
        // The "language" preference defaults to "0". "2" and "1" select the two alternate label
        // sets below, and any other value, the default included, falls through to English.
        String langPref = EasyPreference.with(CalanderClassWorkDetailActivity.this, "schoolzone").getString("language", "0");
        if (langPref.equalsIgnoreCase("2")) {
            toolbarText.setText("শ্রেণীৰ কার্য্যৰ সবিশেষ");
            txtSubject.setText("বিষয়" +" "+ item.getSubjectName());
            txtClass.setText("শ্রেণী" +" "+ item.getClassName());
            txtTitleH.setText("কিতাপৰ নাম :");
            txtChapH.setText("অধ্যায় :");
            txtChapIndH.setText("অধ্যায়ৰ সূচক :");
            txtView.setText("দৃষ্টিপাত কৰক");
            txtView1.setText("দৃষ্টিপাত কৰক");
            txtView3.setText("দৃষ্টিপাত কৰক");
            txtAtt.setText("সংযোজন");
            txtAtt1.setText("সংযোজন");
            txtAtt3.setText("সংযোজন");
            description_random.setText("বিবৰণ");
            submitClasswork.setText("শ্রেণীৰ কার্য্যৰ দাখিল কৰক");
            viewRemarks.setText("শিক্ষকৰ মন্তব্য");

        }
        else if(langPref.equalsIgnoreCase("1")){
            toolbarText.setText("แฮสติ้ง รายละเอียด");
            txtSubject.setText("เรื่อง" +" "+ item.getSubjectName());
            txtClass.setText("ชั้น" +" "+ item.getClassName());
            txtTitleH.setText("ชื่อหนังสือ :");
            txtChapH.setText("บท :");
            txtChapIndH.setText("ดัชนีบท :");
            txtView.setText("ดู");
            txtView1.setText("ดู");
            txtView3.setText("ดู");
            txtAtt.setText("ความผูกพัน");
            txtAtt1.setText("ความผูกพัน");
            txtAtt3.setText("ความผูกพัน");
            description_random.setText("ลักษณะ");
            submitClasswork.setText("ส่ง รายละเอียด");
            viewRemarks.setText("ข้อสังเกตของอาจารย์");
        }
        else {
            // Unlike the other two branches, the English branch leaves description_random
            // unchanged, so it shows the layout's own text.
            toolbarText.setText("Classwork Details");
            txtSubject.setText("Subject" +" " + item.getSubjectName());
            txtClass.setText("Class" +" " + item.getClassName());
            txtTitleH.setText("Book Title :");
            txtChapH.setText("Chapter :");
            txtChapIndH.setText("Chapter Index :");
            txtView.setText("View");
            txtView1.setText("View");
            txtView3.setText("View");
            txtAtt.setText("Attachment");
            txtAtt1.setText("Attachment");
            txtAtt3.setText("Attachment");
            submitClasswork.setText("Submit Classwork");
            viewRemarks.setText("Teacher's Remarks");
        }


        // These values are set the same way in every language; only the labels above differ.
        txtTitle.setText(item.getBook());
        txtChapter.setText(item.getChapterName());
        txtChapterIndex.setText(item.getChapterIndex());
        txtDesc.setText(item.getRemarks());

        // A card is shown only when its path is non-empty. For example, a classwork with only
        // docPath2 set shows just card2.
        if(!item.getDocPath().equalsIgnoreCase(""))
            card1.setVisibility(View.VISIBLE);
        else
            card1.setVisibility(View.GONE);
        if(!item.getDocPath2().equalsIgnoreCase(""))
            card2.setVisibility(View.VISIBLE);
        else
            card2.setVisibility(View.GONE);
        if(!item.getDocPath3().equalsIgnoreCase(""))
            card3.setVisibility(View.VISIBLE);
        else
            card3.setVisibility(View.GONE);

        card1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // This endsWith check is case-sensitive, while openWebView lower-cases the
                    // link. So a path ending ".PDF" skips this branch and is loaded in the
                    // embedded WebView through the document viewer, not in an external app.
                    if (item.getDocPath().endsWith("pdf")) {
                        // The doc path is URL-encoded into the viewer URL's url parameter.
                        String url = String.format(Locale.ENGLISH, "https://drive.google.com/viewerng/viewer?embedded=true&url=%s", Uri.encode(item.getDocPath()));
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url.trim()));
                        // NEW_TASK starts the viewing app in its own task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // A null result means no installed app handles the viewer URL, so the user
                        // gets a toast instead of a failed start.
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        } else
                            Toast.makeText(CalanderClassWorkDetailActivity.this, "No application that can handle this request.", Toast.LENGTH_LONG).show();
                    } else {
                        openWebView(item.getDocPath());
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // Same flow as card1, applied to the second attachment path.
        card2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (item.getDocPath2().endsWith("pdf")) {
                        String url = String.format(Locale.ENGLISH, "https://drive.google.com/viewerng/viewer?embedded=true&url=%s", Uri.encode(item.getDocPath2()));
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url.trim()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        } else
                            Toast.makeText(CalanderClassWorkDetailActivity.this, "No application that can handle this request.", Toast.LENGTH_LONG).show();
                    } else {
                        openWebView(item.getDocPath2());
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // Same flow as card1, applied to the third attachment path.
        card3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (item.getDocPath3().endsWith("pdf")) {
                        String url = String.format(Locale.ENGLISH, "https://drive.google.com/viewerng/viewer?embedded=true&url=%s", Uri.encode(item.getDocPath3()));
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url.trim()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        } else
                            Toast.makeText(CalanderClassWorkDetailActivity.this, "No application that can handle this request.", Toast.LENGTH_LONG).show();
                    } else {
                        openWebView(item.getDocPath3());
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });

        submitClasswork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same classwork parcel is forwarded under the same extra key, so the submit
                // screen receives the item this screen was opened with.
                Intent intent= new Intent(CalanderClassWorkDetailActivity.this,CalendarClassworkSubmitActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putParcelable("CalanderClassWorkExtra", item);
                intent.putExtras(bundle1);
                startActivity(intent);
            }
        });

        viewRemarks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is forwarded the same way as for submission, under the
                // CalanderClassWorkExtra key.
                Intent intent= new Intent(CalanderClassWorkDetailActivity.this,CalendarClassworkRemarksActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putParcelable("CalanderClassWorkExtra", item);
                intent.putExtras(bundle1);
                startActivity(intent);
            }
        });
        // Runs on every creation of the activity, including recreation after a configuration
        // change, so the read call can be sent more than once for the same classwork.
        callApi(item.getId());
    }

    // Marks the classwork as read for the current student
    private void callApi(int classworkId) {
        // The timestamp is taken when the call is built, in the device's default time zone.
        // Locale.ENGLISH only fixes the digits and format symbols.
        final Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);

        // The school ID falls back to "1" when none is stored, while the student ID below falls
        // back to an empty string.
        String schoolId = EasyPreference.with(this, "schoolzone").getString("school_id", "1");
        // For example, classworkId 42 with the default school ends in
        // "classworkid=42&studentid=<StudentID>&schoolid=1&currentdate=<dd-MM-yyyy HH:mm:ss>". The
        // date part's space and colons are appended unchanged.
        String URL = URLConstants.ADD_CLASSWORK_READ_URL + "classworkid=" + classworkId + "&studentid=" + pref.getString("StudentID", "") + "&schoolid=" + schoolId+"&currentdate="+dateFormat.format(calendar.getTime());
        Log.e("URL","API CALL "+URL);
        // The read receipt goes through the sendAttendance interface method, which receives the
        // fully built URL.
        Call<ResponseResult> responseDataCall = RetrofitClient.getAPIInterface().sendAttendance(URL);
        // All three callbacks only log, so a failed read receipt is neither retried nor shown to
        // the user.
        new RetrofitRequest<>(responseDataCall, new ResponseListener<ResponseResult>() {
            @Override
            public void onResponse(ResponseResult body, Headers headers) {
                Log.e("respond", "---->");
            }

            @Override
            public void onError(String errorResponse) {
                Log.e("respond", "error ---->");
            }

            @Override
            public void onFailure(Throwable t) {
                Log.e("respond", "failure ---->");
            }
        }).enqueue();
    }
    /**
     * Builds the text from item fields and the already formatted date label, so the shared date
     * matches the screen. Every doc path is appended on its own line, empty ones included.
     */
    private void share() {
        String shareBody = " Subject : " + item.getSubjectName() + " \n Class : " + item.getClassName() + " \n Book : " + item.getBook() +
                " \n Remark : " + item.getRemarks() + " \n Date : " + txtDate.getText().toString() + " \n link : " + item.getDocPath() + " \n " + item.getDocPath2() + " \n " + item.getDocPath3();
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "School Details");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Share file ..."));
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Decides by extension, ignoring case. "photo.JPG" opens the full-screen image viewer and
     * hides the WebView. "sheet.xlsx" shows the WebView, which loads the document through the
     * embedded viewer URL with the link URL-encoded as its url parameter.
     */
    private void openWebView(String link) {
        if (link.toLowerCase().endsWith("png") ||
                link.toLowerCase().endsWith("jpg") ||
                link.toLowerCase().endsWith("jpeg")) {
            urlWebView.setVisibility(View.GONE);
            imgBelow.setVisibility(View.GONE);
            // A one-item list with description "1"; the viewer starts at position 0, its only
            // entry.
            images = new ArrayList<>();
            images.add(new CustomImage(link, "1"));

            overlayView = new ImageOverlayView(CalanderClassWorkDetailActivity.this);

            imagrBuliderDilog = new ImageViewer.Builder<>(CalanderClassWorkDetailActivity.this, images)
                    .setFormatter(getCustomFormatter())
                    .setStartPosition(0)
                    .setImageChangeListener(getImageChangeListener())
                    .setOverlayView(overlayView)
                    .show();
            // The overlay gets the viewer only after show() returns it, so the overlay's controls
            // can act on the open dialog.
            overlayView.setImageDilogListner(imagrBuliderDilog);
        } else {
            imgBelow.setVisibility(View.GONE);
            urlWebView.setVisibility(View.VISIBLE);
            urlWebView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(link));

        }

    }

    /**
     * Tells the viewer which string to load for each item: the image's URL.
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
     * Called when the viewer changes image. position indexes the images list, so with one image
     * only 0 occurs. The overlay's share text and description follow the shown image.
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
     * Returning true after loadUrl keeps each link navigation inside this WebView, and a short
     * toast appears for every such navigation.
     */
    public class AppWebViewClients extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            Toast.makeText(CalanderClassWorkDetailActivity.this, "Loading ....", Toast.LENGTH_SHORT).show();
            return true;
        }

        /**
         * Only defers to the default handling; nothing extra happens when a page finishes.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }
}
