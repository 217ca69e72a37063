/*
 * Shows one classwork record, taken from the launching intent's "ClassWorkExtra" parcelable, with
 * labels chosen by the "language" value in the "schoolzone" preferences, and lets the user open up
 * to three attachments or share a text summary. onCreate binds the views, sets up the WebView,
 * fills the fields, shows a card for each non-empty document path and wires the click handlers. A
 * card click sends paths ending in "pdf" to an outside app through a Drive viewer URL; other paths
 * go to openWebView, which either opens the full-screen image viewer or loads the embedded
 * WebView. The item field is read by every click handler and by share(). The images and
 * overlayView fields are filled in openWebView and read by the image-change listener.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.applovin.sdk.AppLovinSdk;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Bean.ClassWorkItem;
import com.lanvaria.schoolzoneint.Utility.common.data.models.CustomImage;
import com.lanvaria.schoolzoneint.Utility.common.views.ImageOverlayView;
import com.stfalcon.frescoimageviewer.ImageViewer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ClassWorkDetailActivity extends AppCompatActivity {
    /**
     * Starts as an empty ClassWorkItem and is replaced by the parcelable when the intent carries
     * extras. The card listeners and share() read it after onCreate returns, so they always see
     * the replaced value.
     */
    private ClassWorkItem item;
    private TextView txtDate, txtSubject,txtClass,txtTitleH,txtTitle,txtChapH,txtChapter,txtChapIndH,txtChapterIndex,txtDesc,desc_detail_assamese;
    private CardView card1, card2, card3;
    private ImageView imgBelow, imgBack, imgShare;
    private WebView urlWebView;
    private TextView toolbarText;
    private TextView txtView, txtView1, txtView3, txtAtt, txtAtt1, txtAtt3;

    /**
     * Rebuilt with a single entry on each image open. getImageChangeListener indexes into this
     * list by position, so it must be filled before the viewer is shown.
     */
    private List<CustomImage> images;
    private ImageViewer imagrBuliderDilog;
    private ImageOverlayView overlayView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_work_detail);
        AppLovinSdk.initializeSdk(this);
        // Fresco is set up here, before any attachment can be opened, so the Fresco-based image
        // viewer used in openWebView can load images.
        Fresco.initialize(this);
       desc_detail_assamese = (TextView) findViewById(R.id.desc_detail_assamese);
        txtDate = (TextView) findViewById(R.id.txt_date);

        txtSubject = (TextView) findViewById(R.id.txt_subject);
        txtClass = (TextView) findViewById(R.id.txt_class);
        txtTitleH = (TextView) findViewById(R.id.txt_title_h);
        txtTitle = (TextView) findViewById(R.id.txt_title);

        txtChapH = (TextView) findViewById(R.id.txt_chap);
        txtChapter = (TextView) findViewById(R.id.txt_chapter);
        txtChapIndH = (TextView) findViewById(R.id.txt_chap_ind);
        txtChapterIndex = (TextView) findViewById(R.id.txt_chapter_index);

        txtDesc = (TextView) findViewById(R.id.txt_desc);
        card1 = (CardView) findViewById(R.id.card1);
        card2 = (CardView) findViewById(R.id.card2);
        card3 = (CardView) findViewById(R.id.card3);
        imgBelow = (ImageView) findViewById(R.id.img_below);
        imgShare = (ImageView) findViewById(R.id.img_share);


        urlWebView = (WebView) findViewById(R.id.containWebView);
        // With this client, links clicked inside the page load in the same WebView, because
        // AppWebViewClients loads each URL itself and reports the navigation as handled.
        urlWebView.setWebViewClient(new AppWebViewClients());
        urlWebView.getSettings().setJavaScriptEnabled(true);
        urlWebView.getSettings().setUseWideViewPort(true);
        toolbarText = (TextView) findViewById(R.id.toolbarText);
        txtView = (TextView) findViewById(R.id.txt_view);
        txtView1 = (TextView) findViewById(R.id.txt_view1);
        txtView3 = (TextView) findViewById(R.id.txt_view3);
        txtAtt = (TextView) findViewById(R.id.txt_img_name);
        txtAtt1 = (TextView) findViewById(R.id.txt_img_name1);
        txtAtt3 = (TextView) findViewById(R.id.txt_img_name3);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        item = new ClassWorkItem();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            item = extras.getParcelable("ClassWorkExtra");

        }


        // Converts a day-month-year date with a numeric month into one with a three-letter English
        // month name. Locale.ENGLISH keeps both parsing and month names independent of the device
        // locale. If parsing fails, the trace is printed and txtDate keeps whatever text the
        // layout gave it.
        try {
            SimpleDateFormat spf1 = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            Date newDate = spf1.parse(item.getDate());
            spf1 = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
            String strActualDate = spf1.format(newDate);
            txtDate.setText(strActualDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing preference reads as "0". Only "2" and "1" select the two translated label
        // sets; "0" and any other value fall through to the English labels, which carry their own
        // " : " separators and leave desc_detail_assamese untouched.
        if (EasyPreference.with(ClassWorkDetailActivity.this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
            toolbarText.setText("শ্রেণীৰ কার্য্যৰ সবিশেষ");
            desc_detail_assamese.setText("বিবৰণ : ");
            txtSubject.setText("\u09ac\u09bf\u09b7\u09af\u09bc" + " " + item.getSubjectName());
            txtClass.setText("শ্রেণী" + " " + item.getClassName());
            txtTitleH.setText("কিতাপৰ নাম");

            txtChapH.setText("\u0985\u09a7\u09cd\u09af\u09be\u09af\u09bc");
            txtChapIndH.setText("\u0985\u09a7\u09cd\u09af\u09be\u09df\u09f0 \u09b8\u09c2\u099a\u0995");

            txtView.setText("দৃষ্টিপাত কৰক");
            txtView1.setText("দৃষ্টিপাত কৰক");
            txtView3.setText("দৃষ্টিপাত কৰক");
            txtAtt.setText("সংযোজন");
            txtAtt1.setText("সংযোজন");
            txtAtt3.setText("সংযোজন");
        } else if (EasyPreference.with(ClassWorkDetailActivity.this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
            toolbarText.setText("รายละเอียดการเรียน");
            desc_detail_assamese.setText("ลักษณะ : ");
            txtSubject.setText("เรื่อง" + " " + item.getSubjectName());
            txtClass.setText("ชั้น" + " " + item.getClassName());
            txtTitleH.setText("ชื่อหนังสือ");

            txtChapH.setText("บท");
            txtChapIndH.setText("ดัชนีบท");

            txtView.setText("ดู");
            txtView1.setText("ดู");
            txtView3.setText("ดู");
            txtAtt.setText("ความผูกพัน");
            txtAtt1.setText("ความผูกพัน");
            txtAtt3.setText("ความผูกพัน");
        } else {
            toolbarText.setText("Classwork Details");
            txtSubject.setText("Subject : " + item.getSubjectName());
            txtClass.setText("Class : " + item.getClassName());
            txtTitleH.setText("Book Title");

            txtChapH.setText("Chapter");
            txtChapIndH.setText("Chapter Index");

            txtView.setText("View");
            txtView1.setText("View");
            txtView3.setText("View");
            txtAtt.setText("Attachment");
            txtAtt1.setText("Attachment");
            txtAtt3.setText("Attachment");
        }
        // Book, chapter and chapter index are shown as stored, the same in every language; only
        // their heading labels above vary.
        txtTitle.setText(item.getBook());
        txtChapter.setText(item.getChapter());
        txtChapterIndex.setText(item.getChapterIndex());
        // The remarks text is set only for languages "0", "1" and "2".
        if (EasyPreference.with(ClassWorkDetailActivity.this, "schoolzone").getString("language", "0").equalsIgnoreCase("0")
                || EasyPreference.with(ClassWorkDetailActivity.this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
            txtDesc.setText(item.getRemarks());
        }
        if (EasyPreference.with(ClassWorkDetailActivity.this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
            txtDesc.setText(item.getRemarks());
        }

        // Each card shows only when its path is a non-empty string. A card set to GONE cannot
        // receive clicks, so its handler below runs only for a path that exists.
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

        card1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The "pdf" suffix test is case-sensitive, unlike the image test in
                    // openWebView, so a path ending in "PDF" goes to openWebView instead.
                    // FLAG_ACTIVITY_NEW_TASK starts the viewer as a separate task. The
                    // resolveActivity check keeps startActivity from being called when no app can
                    // handle the URL; in that case a toast is shown.
                    if (item.getDocPath1().endsWith("pdf")) {
                        String url = "https://drive.google.com/viewerng/viewer?embedded=true&url=%s";
                        // The path is encoded before it is put into the viewer URL.
                        String formatted = String.format(Locale.ENGLISH, url, Uri.encode(item.getDocPath1().trim()));
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(formatted.trim()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        } else {
                            Toast.makeText(ClassWorkDetailActivity.this, "No application that can handle this request.", Toast.LENGTH_LONG).show();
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
            public void onClick(View view) {
                try {
                    if (item.getDocPath2().endsWith("pdf")) {
                        String url = "https://drive.google.com/viewerng/viewer?embedded=true&url=%s";
                        String formatted = String.format(Locale.ENGLISH, url, Uri.encode(item.getDocPath2().trim()));
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(formatted.trim()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        } else {
                            Toast.makeText(ClassWorkDetailActivity.this, "No application that can handle this request.", Toast.LENGTH_LONG).show();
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
            public void onClick(View view) {
                try {
                    if (item.getDocPath3().endsWith("pdf")) {
                        String url = "https://drive.google.com/viewerng/viewer?embedded=true&url=%s";
                        String formatted = String.format(Locale.ENGLISH, url, Uri.encode(item.getDocPath3().trim()));
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(formatted.trim()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        } else {
                            Toast.makeText(ClassWorkDetailActivity.this, "No application that can handle this request.", Toast.LENGTH_LONG).show();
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
            public void onClick(View view) {
                share();
            }
        });


    }

    /**
     * Builds a plain-text summary with one field per line and sends it through a system chooser.
     * The date comes from txtDate, so it is the reformatted text when parsing succeeded. The three
     * document paths follow one per line, and an empty path adds a blank line.
     */
    private void share() {
        String shareBody = " Subject : " + item.getSubjectName() + " \n " +
                "Class : " + item.getClassName() + " \n " +
                "Book : " + item.getBook() + " \n " +
                "Remark : " + item.getRemarks() + " \n " +
                "Date : " + txtDate.getText().toString() + " \n " +
                "link : " + item.getDocPath1() + " \n " +
                item.getDocPath2() + " \n " +
                item.getDocPath3();
        try {
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "School Details");
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Share file ..."));
        } catch (Exception e) {
            e.toString();
        }
    }

    // Images open in the full-screen viewer; other documents load in the Google Docs viewer.
    private void openWebView(String url) {
        // The path is lowercased before the suffix test, so "photo.JPG" counts as an image. Both
        // the WebView and imgBelow are hidden, so the viewer dialog is the only thing showing the
        // file.
        if (url.toLowerCase().endsWith("png") || url.toLowerCase().endsWith("jpg") || url.toLowerCase().endsWith("jpeg")) {
            urlWebView.setVisibility(View.GONE);
            imgBelow.setVisibility(View.GONE);
            // Each call builds a one-item list, so position 0 is the only index the change
            // listener can receive. The second constructor argument "1" becomes the overlay's
            // description.
            images = new ArrayList<>();
            images.add(new CustomImage(url, "1"));
            overlayView = new ImageOverlayView(this);
            imagrBuliderDilog = new ImageViewer.Builder<>(ClassWorkDetailActivity.this, images)
                    .setFormatter(getCustomFormatter())
                    .setStartPosition(0)
                    .setImageChangeListener(getImageChangeListener())
                    .setOverlayView(overlayView)
                    .show();
            // The overlay can be given the viewer handle only after show() has returned it.
            overlayView.setImageDilogListner(imagrBuliderDilog);
        } else {
            // imgBelow is hidden and the WebView shown in its place, so the document appears
            // inside this screen and no external app is needed.
            imgBelow.setVisibility(View.GONE);
            urlWebView.setVisibility(View.VISIBLE);
            // The path is encoded as the viewer URL's url parameter. The page loads inside this
            // activity's WebView, not in an external app.
            urlWebView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(url));
        }
    }

    /**
     * The viewer calls this to get the address string it loads for each CustomImage; here that is
     * the stored URL unchanged.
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
     * Called when the visible image changes, with its index into images. It copies that image's
     * URL into the overlay's share text and its description into the overlay. With the one-item
     * list built in openWebView, the index is always 0.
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
     * Keeps navigation inside the embedded viewer. shouldOverrideUrlLoading loads the requested
     * URL in the same view, shows a short "Loading ...." toast and returns true, which tells the
     * WebView the app has handled the request.
     */
    public class AppWebViewClients extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            Toast.makeText(ClassWorkDetailActivity.this, "Loading ....", Toast.LENGTH_SHORT).show();
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }
    }

}
