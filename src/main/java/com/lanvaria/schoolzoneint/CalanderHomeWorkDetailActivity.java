/*
 * Shows the details of one homework entry passed in through the intent, lets the user open or
 * share up to three attached documents, and reports to the server that the entry was read.
 * onCreate reads the parcelable item and two epoch-millisecond dates from the extras, fills the
 * labels in one of three label sets, and shows one card per non-empty document path. Tapping a
 * card hands PDFs to an external viewer; images go to a full-screen Fresco image viewer and other
 * files to the embedded WebView, both through openWebView. The image viewer's formatter and change
 * listener read the images list and overlay view that openWebView fills just before it builds the
 * viewer.
 */
package com.lanvaria.schoolzoneint;

import android.annotation.SuppressLint;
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
import com.lanvaria.schoolzoneint.Bean.CalanderHomeWorkItem;
import com.lanvaria.schoolzoneint.Bean.ResponseResult;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.lanvaria.schoolzoneint.Utility.common.data.models.CustomImage;
import com.lanvaria.schoolzoneint.Utility.common.views.ImageOverlayView;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitClient;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitRequest;
import com.lanvaria.schoolzoneint.callbacks.ResponseListener;
import com.stfalcon.frescoimageviewer.ImageViewer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Headers;

import retrofit2.Call;

public class CalanderHomeWorkDetailActivity extends AppCompatActivity {
    private ImageView imgShare;
    private TextView toolbarText;
    private TextView txtSubDate, txtDate, txtSubject, txtClass, txtTitle,
            txtChapter, txtChapterIndex, txtDesc, txtChapH, txt_chap, txtBookH;
    /**
     * The entry shown on this screen; it is replaced by the parcelable from the intent in
     * onCreate, and every click handler, share and callApi read it from here.
     */
    private CalanderHomeWorkItem.Homeworks item;
    private CardView card1, card2, card3;
    private TextView desc_rendom;
    private ImageView imgBelow;
    private WebView urlWebView;

    private TextView txtAtt, txtAtt1, txtAtt3;
    private Button viewRemarks;
    private TextView txtView, txtView1, txtView3;

    /**
     * Set by openWebView only when an image attachment is opened, together with images and
     * overlayView, which the viewer's listener reads later.
     */
    private ImageViewer imagrBuliderDilog;
    private List<CustomImage> images;
    private ImageOverlayView overlayView;
    /**
     * Holds the stored student ID that callApi puts into the read-report request; it is assigned
     * in onCreate before callApi runs.
     */
    SharedPreferences pref = null;


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calander_home_work_detail);
        // Fresco is initialized before any attachment can be shown, because the image viewer
        // opened from openWebView draws with Fresco.
        AppLovinSdk.initializeSdk(this);
        Fresco.initialize(this);

        pref = getSharedPreferences("zone.project.com.schoolzoneind.DB", MODE_PRIVATE);
        // This empty instance is overwritten a few lines later by the parcelable from the intent,
        // so only the intent's item is used.
        item = new CalanderHomeWorkItem.Homeworks();
        txtSubDate = (TextView) findViewById(R.id.txt_sub_date);
        txtDate = (TextView) findViewById(R.id.txt_date);
        txtSubject = (TextView) findViewById(R.id.txt_subject);
        txtClass = (TextView) findViewById(R.id.txt_class);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        txtChapter = (TextView) findViewById(R.id.txt_chapter);
        txtChapH = (TextView) findViewById(R.id.txt_chap_ind);
        txt_chap = (TextView) findViewById(R.id.txt_chap);
        txtBookH = (TextView) findViewById(R.id.txt_book_h);
        txtChapterIndex = (TextView) findViewById(R.id.txt_chapter_index);
        txtDesc = (TextView) findViewById(R.id.txt_desc);
        card1 = findViewById(R.id.card1);
        card2 = findViewById(R.id.card2);
        card3 = findViewById(R.id.card3);

        imgBelow = findViewById(R.id.img_below);
        desc_rendom = findViewById(R.id.desc_rendom);
        urlWebView = (WebView) findViewById(R.id.containWebView);
        // Links followed inside the WebView are kept in the WebView by AppWebViewClients instead
        // of leaving the app.
        urlWebView.setWebViewClient(new AppWebViewClients());
        urlWebView.getSettings().setJavaScriptEnabled(true);
        urlWebView.getSettings().setUseWideViewPort(true);

        imgShare = (ImageView) findViewById(R.id.img_share);
        toolbarText = (TextView) findViewById(R.id.toolbarText);

        txtView = findViewById(R.id.txt_view);
        txtView1 = findViewById(R.id.txt_view1);
        txtView3 = findViewById(R.id.txt_view3);

        txtAtt = findViewById(R.id.txt_img_name);
        txtAtt1 = findViewById(R.id.txt_img_name1);
        txtAtt3 = findViewById(R.id.txt_img_name3);

        // The extras must carry the item and both dates; the item's getters are called right away,
        // so a missing item fails with a NullPointerException here.
        Bundle extra = getIntent().getExtras();
        item = extra.getParcelable("CalanderHomeWorkExtra");

        // Both values are epoch milliseconds; getLong returns 0 when a key is missing, which
        // formats as the epoch day in the device's time zone.
        long longDate = extra.getLong("longDate");
        long longCompletionDate = extra.getLong("longCompletionDate");

        // Formats as day-month-year with two-digit day and month, and English locale so the digits
        // stay ASCII whatever the device language.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        String downloadDate = simpleDateFormat.format(new Date(longDate));
        Log.e("Date", "Classwork date: " + downloadDate);
        txtDate.setText(downloadDate);
        String completionDate = simpleDateFormat.format(new Date(longCompletionDate));

        Log.e("Date", "Completion date: " + longCompletionDate);
        txtSubDate.setText(completionDate);
        viewRemarks = findViewById(R.id.viewRemarks);

        // The stored "language" value picks the label set: "2" and "1" select the two translated
        // sets, and anything else, including the default "0", falls through to English.
        if (EasyPreference.with(this, "schoolzone")
                .getString("language", "0").equalsIgnoreCase("2")) {
            toolbarText.setText("ঘৰৰ কাৰ্য্যৰ সবিশেষ");
            txtSubject.setText("বিষয় " + item.getSubjectName());
            txtClass.setText("শ্রেণী " + item.getClassName());
            txtSubDate.setText("সমাপনৰ তাৰিখ " + completionDate);
            txtChapH.setText("অধ্যায়ৰ সূচক");
            txt_chap.setText("অধ্যায়");
            txtBookH.setText("কিতাপৰ নাম");

            txtView.setText("দৃষ্টিপাত কৰক");
            txtView1.setText("দৃষ্টিপাত কৰক");
            txtView3.setText("দৃষ্টিপাত কৰক");
            txtAtt.setText("সংযোজন");
            txtAtt1.setText("সংযোজন");
            txtAtt3.setText("সংযোজন");

            desc_rendom.setText("বিবৰণ");
            viewRemarks.setText("অগ্রসৰ হওক");
        } else if (EasyPreference.with(this, "schoolzone")
                .getString("language", "0").equalsIgnoreCase("1")) {
            toolbarText.setText("รายละเอียดการบ้าน");
            txtSubject.setText("เรื่อง " + item.getSubjectName());
            txtClass.setText("ชั้น " + item.getClassName());
            txtSubDate.setText("วันที่เสร็จสมบูรณ์: " + completionDate);
            txtChapH.setText("ดัชนีบท");
            txt_chap.setText("บท");
            txtBookH.setText("ชื่อหนังสือ");


            txtView.setText("ดู");
            txtView1.setText("ดู");
            txtView3.setText("ดู");
            txtAtt.setText("ความผูกพัน");
            txtAtt1.setText("ความผูกพัน");
            txtAtt3.setText("ความผูกพัน");


            desc_rendom.setText("ลักษณะ");
            viewRemarks.setText("ดำเนินดำเนินการต่อ");
        } else {
            toolbarText.setText("Homework Details");
            txtSubject.setText("Subject " + item.getSubjectName());
            txtClass.setText("Class " + item.getClassName());
            txtSubDate.setText("Completion date: " + completionDate);
            txtChapH.setText("Chapter Index");
            txt_chap.setText("Chapter");
            txtBookH.setText("Book Title");

            txtView.setText("View");
            txtView1.setText("View");
            txtView3.setText("View");
            txtAtt.setText("Attachment");
            txtAtt1.setText("Attachment");
            txtAtt3.setText("Attachment");

            viewRemarks.setText("Proceed");
        }

        txtTitle.setText(item.getBook());
        txtChapter.setText(item.getChapterName());
        txtChapterIndex.setText(item.getChapterIndex());

        // The description area shows the item's remarks text as delivered, with no language
        // handling.
        txtDesc.setText(item.getRemarks());


        ImageView imgBack = findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Each document path must be non-null, since equalsIgnoreCase is called on it; an empty
        // path hides that attachment card.
        if (!item.getDocPath().equalsIgnoreCase("")) {
            card1.setVisibility(View.VISIBLE);
        } else {
            card1.setVisibility(View.GONE);
        }

        if (!item.getDocPath2().equalsIgnoreCase("")) {
            card2.setVisibility(View.VISIBLE);
        } else {
            card2.setVisibility(View.GONE);
        }


        if (!item.getDocPath3().equalsIgnoreCase("")) {
            card3.setVisibility(View.VISIBLE);
        } else {
            card3.setVisibility(View.GONE);
        }


        card1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                try {

                    // The suffix check is case-sensitive, so a path ending in "PDF" skips this
                    // branch and goes to openWebView, which shows it in the embedded viewer.
                    if (item.getDocPath().endsWith("pdf")) {
                        // The path is URL-encoded, like the in-app viewer URL in openWebView.
                        String url = String.format(Locale.ENGLISH, "https://drive.google.com/viewerng/viewer?embedded=true&url=%s", Uri.encode(item.getDocPath()));
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
                        // Without a handler, startActivity would throw; the resolveActivity check
                        // shows a toast in that case instead.
                        intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                        if (intent.resolveActivity(getPackageManager()) != null) {

                            startActivity(intent);
                        } else {
                            Toast.makeText(CalanderHomeWorkDetailActivity.this, "No application that can handle this request.", Toast.LENGTH_LONG).show();
                        }
                    } else {

                        openWebView(item.getDocPath());
                    }

                } catch (Exception e) {
                    // Any other error while opening the attachment is only printed, so a failed
                    // tap leaves the screen unchanged.
                    e.printStackTrace();
                }
            }
        });


        card2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // Same PDF-or-viewer choice as card1, applied to the second document path.
                    if (item.getDocPath2().endsWith("pdf")) {
                        String url = String.format(Locale.ENGLISH, "https://drive.google.com/viewerng/viewer?embedded=true&url=%s", Uri.encode(item.getDocPath2()));
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
                        intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                        if (intent.resolveActivity(getPackageManager()) != null) {

                            startActivity(intent);
                        } else {
                            Toast.makeText(CalanderHomeWorkDetailActivity.this, "No application that can handle this request.", Toast.LENGTH_LONG).show();
                        }
                    } else {

                        openWebView(item.getDocPath2());
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        card3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // Same PDF-or-viewer choice as card1, applied to the third document path.
                    if (item.getDocPath3().endsWith("pdf")) {
                        String url = String.format(Locale.ENGLISH, "https://drive.google.com/viewerng/viewer?embedded=true&url=%s", Uri.encode(item.getDocPath3()));
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
                        intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                        if (intent.resolveActivity(getPackageManager()) != null) {

                            startActivity(intent);
                        } else {
                            Toast.makeText(CalanderHomeWorkDetailActivity.this, "No application that can handle this request.", Toast.LENGTH_LONG).show();
                        }
                    } else {

                        openWebView(item.getDocPath3());
                    }
                } catch (Exception e) {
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


        viewRemarks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The remarks screen gets the same parcelable under the same key this activity
                // read it from.
                Intent intent = new Intent(CalanderHomeWorkDetailActivity.this, CalendarHomeworkRemarksActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("CalanderHomeWorkExtra", item);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // The read report is sent each time onCreate runs, once the labels and handlers are set
        // up.
        callApi(item.getId());

    }


    // Reports to the server that this homework has been read by the student
    private void callApi(int id) {
        // The current time is sent in day-month-year hour:minute:second form with an English
        // locale.
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
        // The school ID falls back to "1" and the student ID to an empty string when nothing is
        // stored.
        String schoolId = EasyPreference.with(this,
                "schoolzone").getString("school_id", "1");
        // Parameters are appended as-is with no encoding; for homework 42, student S7 and school 1
        // the query part is "homeworkid=42&studentid=S7&schoolid=1&currentdate=" followed by the
        // formatted time.
        String url_ = URLConstants.ADD_HOMEWORK_READ_URL + "homeworkid=" + id
                + "&studentid=" + pref.getString("StudentID", "") +
                "&schoolid=" + schoolId + "&currentdate=" + sdf.format(cal.getTime());
        Log.e("URL", "API CALL " + url_);
        Call<ResponseResult> responseCall = RetrofitClient.getAPIInterface().sendAttendance(url_);
        // The request runs asynchronously; every outcome is only logged, so the screen never
        // reacts to whether the report succeeded.
        new RetrofitRequest<>(responseCall, new ResponseListener<ResponseResult>() {
            @Override
            public void onResponse(ResponseResult response, Headers headers) {
                Log.e("respond", "---->");
            }

            @Override
            public void onError(String message) {
                Log.e("respond", "error ---->");
            }

            @Override
            public void onFailure(Throwable t) {
                Log.e("respond", "failure ---->");
            }
        }).enqueue();
    }


    /**
     * Keeps navigation inside the embedded viewer: every clicked link is loaded in the same
     * WebView, and returning true stops the system from opening it elsewhere.
     */
    public class AppWebViewClients extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            // A short toast is shown on every link the user follows inside the WebView.
            Toast.makeText(CalanderHomeWorkDetailActivity.this, "Loading ....", Toast.LENGTH_SHORT).show();
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }


    private void share() {

        String textSubject = "School Details";
        // Builds one plain-text message from the item's fields, the displayed assigned date and
        // all three document paths; any null field appears as the text "null", and empty paths
        // leave blank lines.
        String text = " Subject : " + item.getSubjectName() + " \n " + "Class : " + item.getClassName() + " \n " + "Book : " + item.getBook()
                + " \n " + "Remark : " + item.getRemarks() + " \n " + "Date : " + txtDate.getText().toString() + " \n "
                + "link : " + item.getDocPath() + " \n " + item.getDocPath2() + " \n " + item.getDocPath3();


        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, textSubject);
            shareIntent.putExtra(Intent.EXTRA_TEXT, text);
            // The chooser lets the user pick any app that accepts plain text; any error is caught
            // and discarded.
            startActivity(Intent.createChooser(shareIntent, "Share file ..."));
        } catch (Exception e) {
            e.toString();
        }
    }

    private void openWebView(String doc) {


        // The extension check is done on a lowercased copy, so "PNG", "Jpg" and "JPEG" all count
        // as images.
        if (doc.toLowerCase().endsWith("png") || doc.toLowerCase().endsWith("jpg") || doc
                .toLowerCase().endsWith("jpeg")) {

            urlWebView.setVisibility(View.GONE);
            imgBelow.setVisibility(View.GONE);

            // The viewer gets a one-element list, so position 0 is the only one the change
            // listener can receive.
            images = new ArrayList<CustomImage>();
            images.add(new CustomImage(doc, "1"));

            overlayView = new ImageOverlayView(this);
            imagrBuliderDilog = new ImageViewer.Builder<>(this, images)
                    .setFormatter(getCustomFormatter())
                    .setStartPosition(0)
                    .setImageChangeListener(getImageChangeListener())
                    .setOverlayView(overlayView)
                    .show();
            // The overlay is given the viewer only after show() returns, because show() is what
            // produces the viewer instance.
            overlayView.setImageDilogListner(imagrBuliderDilog);

        } else {

            imgBelow.setVisibility(View.GONE);
            urlWebView.setVisibility(View.VISIBLE);
            // Non-image files are shown in the embedded WebView through an online document viewer,
            // with the path URL-encoded as a query parameter.
            urlWebView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(doc));
        }


    }


    /**
     * When the viewer shows an image, the overlay's share text is set to that image's URL and its
     * description to the image's description, looked up in images by position.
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
     * The viewer loads each image from the string returned here, which is the CustomImage's URL.
     */
    private ImageViewer.Formatter<CustomImage> getCustomFormatter() {
        return new ImageViewer.Formatter<CustomImage>() {
            @Override
            public String format(CustomImage customImage) {
                return customImage.getUrl();
            }

        };
    }


}
