/*
 * Shows one assignment received as a parcelable extra, and lets the user open its attachments,
 * share it, or go to the list of students who submitted it. onCreate binds the views and picks
 * label text from the "language" preference: "2" and "1" each have their own strings, and any
 * other value gets English. It then reformats the date and shows an attachment card only when that
 * card's document path is non-empty. A tapped card sends a path ending in "pdf" to an outside app
 * through the Google Drive viewer, and any other path to openWebView. That method shows images in
 * a full-screen ImageViewer and loads everything else into the embedded WebView.
 */
package com.lanvaria.schoolzoneint;

import android.content.Intent;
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
import com.lanvaria.schoolzoneint.Bean.AssignmentItem;
import com.lanvaria.schoolzoneint.Utility.common.data.models.CustomImage;
import com.lanvaria.schoolzoneint.Utility.common.views.ImageOverlayView;
import com.stfalcon.frescoimageviewer.ImageViewer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AssignmentDetailActivity extends AppCompatActivity {

    private ImageView imgBack, imgShare,imgBelow;
    private TextView toolbarText, txtClass, txtDate, txtSubject, txtDesc,assign_subject,asssign_desc;
    private TextView txtAttachment,txtAttachment2,txtAttachment3, txtView,txtView2,txtView3;
    private CardView card1,card2,card3;
    private WebView urlWebView ;
    /**
     * Starts as an empty AssignmentItem and is replaced by the "AssignmentExtra" parcelable when
     * the intent has extras. Every click handler and share() read it later, so it must be set
     * before any of them run.
     */
    private AssignmentItem item;
    private  Button checkAssignment;

    /**
     * The overlay and the viewer for the full-screen image are created again on each image tap,
     * and they are linked only after show() returns.
     */
    private ImageOverlayView overlayView;
    private  ImageViewer imagrBuliderDilog;
    /**
     * Holds the single image handed to ImageViewer. getImageChangeListener indexes into this
     * field, so it must be assigned before the viewer is built.
     */
    private List<CustomImage> images;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assignment_detail);

        AppLovinSdk.initializeSdk(this);

        // Fresco is set up here because the ImageViewer opened from openWebView loads its images
        // through Fresco.
        Fresco.initialize(this);
        assign_subject=(TextView)findViewById(R.id.assign_subject);
        imgBack = (ImageView) findViewById(R.id.img_back);
        asssign_desc=(TextView)findViewById(R.id.asssign_desc);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbarText= (TextView)findViewById(R.id.toolbarText);
        item = new AssignmentItem();
        // When there are no extras at all, item stays the empty default built above.
        Bundle data = getIntent().getExtras();
        if (data != null) {
            item = (AssignmentItem) data.getParcelable("AssignmentExtra");
        }
        card1 = (CardView) findViewById(R.id.card1);
        card2 = (CardView) findViewById(R.id.card2);
        card3 = (CardView) findViewById(R.id.card3);
        txtClass = (TextView) findViewById(R.id.txt_class);
        txtDate = (TextView) findViewById(R.id.txt_date);
        txtSubject = (TextView) findViewById(R.id.txt_subject);
        txtDesc = (TextView) findViewById(R.id.txt_desc);
        imgShare = (ImageView) findViewById(R.id.img_share);

        txtAttachment = (TextView) findViewById(R.id.txt_img_name);
        txtAttachment2 = (TextView) findViewById(R.id.txt_img_name1);
        txtAttachment3 = (TextView) findViewById(R.id.txt_img_name3);

        txtView = (TextView) findViewById(R.id.txt_view);
        txtView2 = (TextView) findViewById(R.id.txt_view1);
        txtView3 = (TextView) findViewById(R.id.txt_view3);


        imgBelow =(ImageView)findViewById(R.id.img_below);
        urlWebView = (WebView) findViewById(R.id.containWebView);
        // Link taps stay inside this WebView through AppWebViewClients. JavaScript and the wide
        // viewport are enabled for the document viewer page that openWebView loads.
        urlWebView.setWebViewClient(new AppWebViewClients());
        urlWebView.getSettings().setJavaScriptEnabled(true);
        urlWebView.getSettings().setUseWideViewPort(true);
        checkAssignment=(Button)findViewById(R.id.checkAssignment);

        // The stored language code decides every label below. It defaults to "0", which falls
        // through to the English branch.
        if (EasyPreference.with(this,"schoolzone").getString("language","0").equalsIgnoreCase("2")){
            assign_subject.setText("\u09ac\u09bf\u09b7\u09af\u09bc : ");
            asssign_desc.setText("\u09ac\u09bf\u09ac\u09f0\u09a3 : ");
            toolbarText.setText("\u09a8\u09bf\u09f0\u09cd\u09a7\u09be\u09f0\u09bf\u09a4 \u0995\u09be\u09f0\u09cd\u09af\u09cd\u09af\u09f0\u00a0\u09b8\u09ac\u09bf\u09b6\u09c7\u09b7");
            // Only the "2" and "1" branches set assign_subject and asssign_desc. The English
            // branch leaves their layout text in place.
            txtClass.setText("\u09b6\u09cd\u09b0\u09c7\u09a3\u09c0 " + item.getClassName());
            txtSubject.setText(item.getSubjectName());

            txtAttachment.setText("\u09b8\u0982\u09af\u09cb\u099c\u09a8");
            txtAttachment2.setText("\u09b8\u0982\u09af\u09cb\u099c\u09a8");
            txtAttachment3.setText("\u09b8\u0982\u09af\u09cb\u099c\u09a8");

            txtView.setText("\u09a6\u09c3\u09b7\u09cd\u099f\u09bf\u09aa\u09be\u09a4 \u0995\u09f0\u0995");
            txtView2.setText("\u09a6\u09c3\u09b7\u09cd\u099f\u09bf\u09aa\u09be\u09a4 \u0995\u09f0\u0995");
            txtView3.setText("\u09a6\u09c3\u09b7\u09cd\u099f\u09bf\u09aa\u09be\u09a4 \u0995\u09f0\u0995");

            checkAssignment.setText("\u09aa\u09f0\u09c0\u0995\u09cd\u09b7\u09be \u0995\u09f0\u0995");
        }else if(EasyPreference.with(this,"schoolzone").getString("language","0").equalsIgnoreCase("1")){
            toolbarText.setText("รายละเอียดการมอบหมาย");
            asssign_desc.setText("ลักษณะ : ");
            assign_subject.setText("เรื่อง :");
            txtClass.setText("ชั้น " + item.getClassName());
            // Only this branch puts a prefix word before the subject name.
            txtSubject.setText("เรื่อง " + item.getSubjectName());

            txtAttachment.setText("ความผูกพัน");
            txtAttachment2.setText("ความผูกพัน");
            txtAttachment3.setText("ความผูกพัน");

            txtView.setText("ดู");
            txtView2.setText("ดู");
            txtView3.setText("ดู");


            checkAssignment.setText("ตรวจสอบ");
        }else{
            toolbarText.setText("Assignment Details");
            txtClass.setText("Class " + item.getClassName());
            txtSubject.setText(item.getSubjectName());

            txtAttachment.setText("Attachment");
            txtAttachment2.setText("Attachment");
            txtAttachment3.setText("Attachment");

            txtView.setText("View");
            txtView2.setText("View");
            txtView3.setText("View");

            checkAssignment.setText("Check");

        }

        // The description is set the same way in every language.
        txtDesc.setText(item.getDescription());
        try {
            // Converts the server's numeric day-month-year into a three-letter English month, so
            // "03" becomes "Mar". If parsing fails, the exception is logged and txtDate keeps its
            // layout text, which share() then copies.
            Date date = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH)
                    .parse(item.getDate());
            SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
            txtDate.setText(format.format(date));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each card is visible only when its path has text. Paths two and three may be null, so
        // they are checked for null first.
        if (!item.getDocPath1().equalsIgnoreCase("")) {
            card1.setVisibility(View.VISIBLE);
        } else {
            card1.setVisibility(View.GONE);
        }
        if (item.getDocPath2() != null) {
            if (!item.getDocPath2().equalsIgnoreCase("")) {
                card2.setVisibility(View.VISIBLE);
            } else
                card2.setVisibility(View.GONE);
        } else {
            card2.setVisibility(View.GONE);
        }
        if (item.getDocPath3() != null) {
            if (!item.getDocPath3().equalsIgnoreCase("")) {
                card3.setVisibility(View.VISIBLE);
            } else {
                card3.setVisibility(View.GONE);
            }
        } else {
            card3.setVisibility(View.GONE);
        }

        card1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // This test is case-sensitive, so a path ending in "PDF" falls through to
                    // openWebView. There it still goes through the docs viewer branch.
                    if (item.getDocPath1().endsWith("pdf")) {
                        // The document path is URL-encoded and passed as the viewer's url
                        // parameter. The external app therefore opens the viewer page, not the raw
                        // file.
                        String url= String.format(Locale.ENGLISH, "https://drive.google.com/viewerng/viewer?embedded=true&url=%s", Uri.encode(item.getDocPath1()));
                        Intent intentPdfViewer = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
                        intentPdfViewer.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Checks that some installed app can open the URL. If none can, a toast is
                        // shown instead of starting the activity.
                        if (intentPdfViewer.resolveActivity(getPackageManager()) != null) {
                            startActivity(intentPdfViewer);
                        } else {
                            Toast.makeText(AssignmentDetailActivity.this, "No application that can handle this request.", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        openWebView(item.getDocPath1());
                    }
                } catch (Exception e){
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
                        String url= String.format(Locale.ENGLISH, "https://drive.google.com/viewerng/viewer?embedded=true&url=%s", Uri.encode(item.getDocPath2()));
                        Intent intentPdfViewer = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
                        intentPdfViewer.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (intentPdfViewer.resolveActivity(getPackageManager()) != null) {
                            startActivity(intentPdfViewer);
                        } else {
                            Toast.makeText(AssignmentDetailActivity.this, "No application that can handle this request.", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        openWebView(item.getDocPath2());
                    }
                } catch (Exception e){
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
                        String url= String.format(Locale.ENGLISH, "https://drive.google.com/viewerng/viewer?embedded=true&url=%s", Uri.encode(item.getDocPath3()));
                        Intent intentPdfViewer = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
                        intentPdfViewer.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (intentPdfViewer.resolveActivity(getPackageManager()) != null) {
                            startActivity(intentPdfViewer);
                        } else {
                            Toast.makeText(AssignmentDetailActivity.this, "No application that can handle this request.", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        openWebView(item.getDocPath3());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        checkAssignment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the same item under the same "AssignmentExtra" key, so the next screen
                // can read it the same way this screen did.
                Intent intent= new Intent(AssignmentDetailActivity.this,AssignmentSubmittedStudents.class);
                Bundle bundle= new Bundle();
                bundle.putParcelable("AssignmentExtra",item);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });

    }

    /**
     * Builds a plain-text summary and lets the user pick a target app from the system chooser. Any
     * exception is swallowed.
     */
    private void share() {
        // Takes the date already formatted in txtDate, and includes only the first document path
        // as the link.
        String shareBody = " Subject : " + item.getSubjectName() + " \n Class : " + item.getClassName() + " \n Remark : " + item.getDescription() + " \n Date : " + txtDate.getText().toString() + " \n link : " + item.getDocPath1();
        try {
            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, "School Details");
            share.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(share, "Share file ..."));
        } catch (Exception e) {
            e.toString();
        }
    }



    //=============Open webView============
    private void openWebView(String url) {

        // Chooses by extension after lowercasing, so "photo.JPG" takes the image branch. Any other
        // extension is loaded through the web document viewer.
        if (url.toLowerCase().endsWith("png") || url.toLowerCase().endsWith("jpg") || url.toLowerCase().endsWith("jpeg") ) {

            urlWebView.setVisibility(View.GONE);
            imgBelow.setVisibility(View.GONE);
            // The viewer gets a one-item list, so it starts at position 0, and the change listener
            // only ever sees index 0.
            images = new ArrayList<>();
            images.add(new CustomImage(url, "1"));
            overlayView = new ImageOverlayView(this);
            imagrBuliderDilog = new ImageViewer.Builder<>(this, images)
                    .setFormatter(getCustomFormatter())
                    .setStartPosition(0)
                    .setImageChangeListener(getImageChangeListener())
                    .setOverlayView(overlayView)
                    .show();
            // Linked after show() because the overlay needs the viewer instance that show()
            // returns.
            overlayView.setImageDilogListner(imagrBuliderDilog);
        } else {
            imgBelow.setVisibility(View.GONE);
            urlWebView.setVisibility(View.VISIBLE);
            // The WebView loads the Google Docs viewer with the encoded file URL, rather than
            // loading the file itself.
            urlWebView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(url));
        }
    }



    /**
     * Tells ImageViewer which URL to load for each CustomImage. The stored URL is used unchanged.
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
     * Called with the index of the image now on screen. The overlay receives that image's URL as
     * share text, plus its description, which openWebView sets to "1".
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
     * shouldOverrideUrlLoading loads the tapped URL itself and returns true, so the link opens
     * inside urlWebView and not in another app. A short toast marks each such navigation.
     */
    public class AppWebViewClients extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            Toast.makeText(AssignmentDetailActivity.this, "Loading ....", Toast.LENGTH_SHORT).show();
            return true;

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }


    }



}
