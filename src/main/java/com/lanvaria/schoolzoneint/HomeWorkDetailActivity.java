/*
 * Displays one homework record received through the launching intent, with labels in one of three
 * text sets picked by the stored "language" preference. The user can open up to three attached
 * documents, share a text summary, or move on to the list of submissions. onCreate reads the
 * record, reformats its two dates, fills the labels, shows a card only for each non-empty
 * attachment path, and wires the listeners. Card taps send PDFs to an external viewer intent and
 * everything else through openWebView. openWebView either shows images in a Fresco-based overlay
 * viewer or loads a document viewer page in the embedded WebView.
 */
package com.lanvaria.schoolzoneint;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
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
import com.lanvaria.schoolzoneint.Bean.HomeWorkItem;
import com.lanvaria.schoolzoneint.Utility.common.data.models.CustomImage;
import com.lanvaria.schoolzoneint.Utility.common.views.ImageOverlayView;
import com.stfalcon.frescoimageviewer.ImageViewer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HomeWorkDetailActivity extends AppCompatActivity {

    private TextView txtDesc, txtTitle, txtChapter, txtSubject, txtClass, txtDate, txtChapH, txt_chap, txtBookH;
    private TextView txtView, txtView1, txtView3, txtAtt, txtAtt1, txtAtt3;
    private ImageView imgBelow, imgShare;
    private WebView urlWebView;
    private TextView txtSubDate, txtChapterIndex;
    private TextView toolbarText, desc_detail_assamesee, thai_lang;
    /**
     * One card per attachment slot, shown only when the matching doc path is non-empty.
     */
    private CardView card1, card2, card3;
    private Button checkHomework;
    /**
     * The homework record read in onCreate; every listener and share() read it afterwards, and it
     * is passed on unchanged to the submissions screen.
     */
    private HomeWorkItem item;

    /**
     * These three fields are set together by openWebView for an image attachment. The image-change
     * listener reads images and overlayView, so it relies on openWebView having assigned them
     * first.
     */
    private ImageOverlayView overlayView;
    private List<CustomImage> images;
    private ImageViewer imagrBuliderDilog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_work_detail);
        // Fresco has to be initialized before openWebView builds the image viewer, which loads its
        // images through Fresco.
        AppLovinSdk.initializeSdk(this);
        Fresco.initialize(this);

        // Starts as an empty record and is replaced by the parcelable stored under "HomeWorkExtra"
        // when the intent carries extras.
        item = new HomeWorkItem();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            item = extras.getParcelable("HomeWorkExtra");
        }

        desc_detail_assamesee = (TextView) findViewById(R.id.desc_detail_assamesee);
        thai_lang = (TextView) findViewById(R.id.thai_lang);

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
        card1 = (CardView) findViewById(R.id.card1);
        card2 = (CardView) findViewById(R.id.card2);
        card3 = (CardView) findViewById(R.id.card3);
        imgBelow = (ImageView) findViewById(R.id.img_below);
        urlWebView = (WebView) findViewById(R.id.containWebView);
        // AppWebViewClients keeps links clicked inside the page in this WebView. JavaScript and
        // the wide viewport are switched on for the embedded document viewer page.
        urlWebView.setWebViewClient(new AppWebViewClients());
        urlWebView.getSettings().setJavaScriptEnabled(true);
        urlWebView.getSettings().setUseWideViewPort(true);
        imgShare = (ImageView) findViewById(R.id.img_share);
        toolbarText = (TextView) findViewById(R.id.toolbarText);

        txtView = (TextView) findViewById(R.id.txt_view);
        txtView1 = (TextView) findViewById(R.id.txt_view1);
        txtView3 = (TextView) findViewById(R.id.txt_view3);
        txtAtt = (TextView) findViewById(R.id.txt_img_name);
        txtAtt1 = (TextView) findViewById(R.id.txt_img_name1);
        txtAtt3 = (TextView) findViewById(R.id.txt_img_name3);

        checkHomework = (Button) findViewById(R.id.checkHomework);

        // Converts the numeric month of the stored date into an English three-letter month; for
        // example, day 05 and month 03 become "05-Mar-" followed by the year. Locale.ENGLISH keeps
        // both parsing and the month name independent of the device language. If parsing fails,
        // the exception is only printed and txtDate keeps its layout text.
        try {
            SimpleDateFormat spf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            Date newDate = spf.parse(item.getDate());
            spf = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
            String date = spf.format(newDate);
            txtDate.setText(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Defaults to the raw completion date, so the labels below still show something when the
        // string does not match dd-MM-yyyy. It must be computed before the language block, which
        // embeds it.
        String comDate = item.getCompletationDate();
        try {
            SimpleDateFormat spf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            Date newDate = spf.parse(item.getCompletationDate());
            spf = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
            comDate = spf.format(newDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Same preference lookup as elsewhere: "2" and "1" pick the two non-English label sets,
        // and anything else, including the default "0", picks English. The English branch leaves
        // desc_detail_assamesee with its layout text.
        if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {

            desc_detail_assamesee.setText("\u09ac\u09bf\u09ac\u09f0\u09a3");
            toolbarText.setText("\u0998\u09f0\u09f0 \u0995\u09be\u09b0\u09cd\u09af\u09cd\u09af\u09f0 \u09b8\u09ac\u09bf\u09b6\u09c7\u09b7");
            txtSubject.setText(item.getSubjectName());
            txtClass.setText("\u09b6\u09cd\u09b0\u09c7\u09a3\u09c0 " + item.getClassName());
            txtSubDate.setText("\u09b8\u09ae\u09be\u09aa\u09a8\u09f0 \u09a4\u09be\u09f0\u09bf\u0996 " + comDate);
            txtChapH.setText("\u0985\u09a7\u09cd\u09af\u09be\u09df\u09f0 \u09b8\u09c2\u099a\u0995");
            txt_chap.setText("\u0985\u09a7\u09cd\u09af\u09be\u09af\u09bc");
            txtBookH.setText("\u0995\u09bf\u09a4\u09be\u09aa\u09f0 \u09a8\u09be\u09ae");
            txtView.setText("\u09a6\u09c3\u09b7\u09cd\u099f\u09bf\u09aa\u09be\u09a4 \u0995\u09f0\u0995");
            txtView1.setText("\u09a6\u09c3\u09b7\u09cd\u099f\u09bf\u09aa\u09be\u09a4 \u0995\u09f0\u0995");
            txtView3.setText("\u09a6\u09c3\u09b7\u09cd\u099f\u09bf\u09aa\u09be\u09a4 \u0995\u09f0\u0995");
            txtAtt.setText("\u09b8\u0982\u09af\u09cb\u099c\u09a8");
            txtAtt1.setText("\u09b8\u0982\u09af\u09cb\u099c\u09a8");
            txtAtt3.setText("\u09b8\u0982\u09af\u09cb\u099c\u09a8");
            thai_lang.setText("\u09ac\u09bf\u09b7\u09af\u09bc");
            checkHomework.setText("\u09aa\u09f0\u09c0\u0995\u09cd\u09b7\u09be \u0995\u09f0\u0995");
        } else if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {

            desc_detail_assamesee.setText("ลักษณะ");
            thai_lang.setText("เรื่อง");
            toolbarText.setText("การบ้าน รายละเอียด");
            txtSubject.setText(item.getSubjectName());
            txtClass.setText("ชั้น " + item.getClassName());
            txtSubDate.setText("เสร็จสิ้น วันที่: " + comDate);
            txtChapH.setText("ดัชนีบท");
            txt_chap.setText("บท");
            txtBookH.setText("ชื่อหนังสือ");
            txtView.setText("ดู");
            txtView1.setText("ดู");
            txtView3.setText("ดู");
            txtAtt.setText("ความผูกพัน");
            txtAtt1.setText("ความผูกพัน");
            txtAtt3.setText("ความผูกพัน");
            checkHomework.setText("ตรวจสอบ");
        } else {

            toolbarText.setText("Homework Details");
            txtSubject.setText(item.getSubjectName());
            txtClass.setText("Class " + item.getClassName());
            txtSubDate.setText("Completion date: " + comDate);
            txtChapH.setText("Chapter Index");
            txt_chap.setText("Chapter");
            txtBookH.setText("Book Title");
            txtView.setText("View");
            txtView1.setText("View");
            txtView3.setText("View");
            txtAtt.setText("Attachment");
            txtAtt1.setText("Attachment");
            txtAtt3.setText("Attachment");
            thai_lang.setText("Subject");
            checkHomework.setText("Check");
        }

        // These four fields come straight from the record and are set the same way in every
        // language.
        txtTitle.setText(item.getBook());
        txtChapter.setText(item.getChapter());
        txtChapterIndex.setText(item.getChapterIndex());
        txtDesc.setText(item.getRemarks());

        ImageView imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // A path counts as present only when it is non-empty; equalsIgnoreCase against "" acts as
        // an emptiness test here.
        if (!item.getDocPath1().equalsIgnoreCase("")) {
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


        // Tap flow for attachment 1. A PDF path goes to an external ACTION_VIEW intent wrapped
        // around a viewer URL. resolveActivity is checked first, so a device without a handler
        // gets a toast instead of an ActivityNotFoundException. Any exception in the block is
        // printed and the tap does nothing else.
        card1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The "pdf" suffix check is case-sensitive, so a path ending in "PDF" goes to
                    // openWebView instead. The path is encoded into the viewer URL.
                    if (item.getDocPath1().endsWith("pdf")) {
                        String url = String.format(Locale.ENGLISH, "https://drive.google.com/viewerng/viewer?embedded=true&url=%s", Uri.encode(item.getDocPath1()));
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        final PackageManager packageManager = getPackageManager();
                        if (i.resolveActivity(packageManager) != null) {
                            startActivity(i);
                        } else {
                            Toast.makeText(HomeWorkDetailActivity.this, "No application that can handle this request.", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        openWebView(item.getDocPath1());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Same flow as card1, applied to the second document path.
        card2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (item.getDocPath2().endsWith("pdf")) {
                        String url = String.format(Locale.ENGLISH, "https://drive.google.com/viewerng/viewer?embedded=true&url=%s", Uri.encode(item.getDocPath2()));
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        final PackageManager packageManager = getPackageManager();
                        if (i.resolveActivity(packageManager) != null) {
                            startActivity(i);
                        } else {
                            Toast.makeText(HomeWorkDetailActivity.this, "No application that can handle this request.", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        openWebView(item.getDocPath2());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Same flow as card1, applied to the third document path.
        card3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (item.getDocPath3().endsWith("pdf")) {
                        String url = String.format(Locale.ENGLISH, "https://drive.google.com/viewerng/viewer?embedded=true&url=%s", Uri.encode(item.getDocPath3()));
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        final PackageManager packageManager = getPackageManager();
                        if (i.resolveActivity(packageManager) != null) {
                            startActivity(i);

                        } else {
                            Toast.makeText(HomeWorkDetailActivity.this, "No application that can handle this request.", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        openWebView(item.getDocPath3());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // The share icon builds its text from the record at tap time via share().
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });

        // Passes the record on under the same "HomeWorkExtra" key that this activity reads in
        // onCreate.
        checkHomework.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeWorkDetailActivity.this, HomeworkSubmittedStudents.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("HomeWorkExtra", item);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds a plain-text summary and lets the user pick a target app through a chooser. The date
     * comes from txtDate, so it is the dd-MMM-yyyy form when parsing succeeded and the layout text
     * otherwise. All three document paths are appended, so empty slots produce blank lines in the
     * shared text.
     */
    private void share() {

        String shareData = " Subject : " + item.getSubjectName() + " \n Class : " + item.getClassName() +
                " \n Book : " + item.getBook() + " \n Remark : " + item.getRemarks() +
                " \n Date : " + txtDate.getText().toString() +
                " \n link : " + item.getDocPath1() +
                " \n " + item.getDocPath2() +
                " \n " + item.getDocPath3();
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, "School Details");
            share.putExtra(Intent.EXTRA_TEXT, shareData);

            startActivity(Intent.createChooser(share, "Share file ..."));
        } catch (Exception e) {
            e.toString();
        }
    }


    /**
     * Routes a non-PDF attachment. The extension test lowercases the path, so "JPG" or "Png" count
     * as images, unlike the case-sensitive pdf test in the card listeners. Images open full-screen
     * in the Fresco image viewer. Anything else is URL-encoded and loaded into the embedded
     * WebView through the document viewer, which is made visible. imgBelow is hidden on both
     * paths.
     */
    private void openWebView(String url) {
        if (url.toLowerCase().endsWith("png") || url.toLowerCase().endsWith("jpg") || url.toLowerCase().endsWith("jpeg")) {
            urlWebView.setVisibility(View.GONE);
            imgBelow.setVisibility(View.GONE);
            // A fresh one-element list on each call, so the viewer always starts at position 0
            // with just this image; the "1" is the description that the change listener copies
            // onto the overlay.
            images = new ArrayList<>();
            images.add(new CustomImage(url, "1"));
            overlayView = new ImageOverlayView(this);
            imagrBuliderDilog = new ImageViewer.Builder<>(this, images)
                    .setFormatter(getCustomFormatter())
                    .setStartPosition(0)
                    .setImageChangeListener(getImageChangeListener())
                    .setOverlayView(overlayView).show();
            // show() returns the viewer instance that the overlay needs, so it can only be handed
            // over after the builder has shown it.
            overlayView.setImageDilogListner(imagrBuliderDilog);
        } else {
            imgBelow.setVisibility(View.GONE);
            urlWebView.setVisibility(View.VISIBLE);
            urlWebView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(url));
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
     * The viewer calls this whenever the shown image changes. position indexes the images field
     * built in openWebView, and the overlay's share text and description are updated from that
     * entry.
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
     * Keeps navigation inside the WebView: shouldOverrideUrlLoading loads the new URL itself,
     * shows a short toast, and returns true so no external browser is launched. onPageFinished
     * only delegates to the superclass.
     */
    public class AppWebViewClients extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            Toast.makeText(HomeWorkDetailActivity.this, "Loading ....", Toast.LENGTH_SHORT).show();
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }
}
