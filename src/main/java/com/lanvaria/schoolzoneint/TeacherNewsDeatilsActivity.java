/*
 * Shows one teacher news item passed in through Intent extras. The title and date go into text
 * views and the description HTML is rendered in a WebView. When an image path is present, Picasso
 * loads it and the path is kept in a one-element list for a full-screen viewer. The field labels
 * follow the "language" value in the "schoolzone" preferences. Tapping the image calls showPicker,
 * whose formatter and change listener read the same images list and keep the overlay in step with
 * the image shown.
 */
package com.lanvaria.schoolzoneint;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.applovin.adview.AppLovinAdView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Utility.Util;
import com.lanvaria.schoolzoneint.Utility.common.data.models.CustomImage;
import com.lanvaria.schoolzoneint.Utility.common.views.ImageOverlayView;
import com.nightonke.boommenu.BoomButtons.OnBMClickListener;
import com.nightonke.boommenu.BoomButtons.TextInsideCircleButton;
import com.squareup.picasso.Picasso;
import com.stfalcon.frescoimageviewer.ImageViewer;

import cz.msebera.android.httpclient.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TeacherNewsDeatilsActivity extends AppCompatActivity {
    /**
     * Filled only in onCreate. It gets one entry when the imagepath extra is non-empty and none
     * otherwise, and showPicker and the change listener read it by position.
     */
    private List<CustomImage> images;
    /**
     * Created anew by each showPicker call; the change listener writes to whichever overlay is
     * current.
     */
    private ImageOverlayView overlayView;
    ImageViewer imagrBuliderDilog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_news_details);
        // Fresco is set up here, before showPicker can open the Fresco-based image viewer.
        Fresco.initialize(this);
        Util.setSelectedLang(this);

        ImageView img_back = (ImageView)findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        TextView detailsNewsTitle = (TextView) findViewById(R.id.detailsNewsTitle);
        TextView titleTXT=(TextView)findViewById(R.id.notice_title_thai);
        TextView descripTXT=(TextView)findViewById(R.id.teacher_news_detail_description);
        TextView detailsNewsDate = (TextView) findViewById(R.id.detailsNewsDate);
        TextView detailsNewsURL = (TextView) findViewById(R.id.detailsNewsURL);
        ImageView detailsNewImage = (ImageView) findViewById(R.id.detailsNewsImage);
        AppLovinAdView adView = (AppLovinAdView) findViewById(R.id.ad);
        adView.loadNextAd();

        images = new ArrayList<>();
        // The same preference is read for each check. "2" uses escaped labels, "0" English labels
        // and "1" fixed labels in Thai script; any other value leaves the layout's own text.
        if(EasyPreference.with(this,"schoolzone").getString("language", "0").equalsIgnoreCase("2")) {

            titleTXT.setText("\u09b6\u09bf\u09f0\u09cb\u09a8\u09be\u09ae: ");
            descripTXT.setText("\u09ac\u09bf\u09ac\u09f0\u09a3: ");

        }
        if(EasyPreference.with(this,"schoolzone").getString("language", "0").equalsIgnoreCase("0")) {

            titleTXT.setText("Title: ");
            descripTXT.setText("Description: ");

        }
        if(EasyPreference.with(this,"schoolzone").getString("language", "0").equalsIgnoreCase("1")) {

            titleTXT.setText("หัวข้อ: ");
            descripTXT.setText("ลักษณะ: ");

        }
        // getExtras() is dereferenced directly on every read, so the activity must be started with
        // extras.
        detailsNewsTitle.setText(getIntent().getExtras().getString("newsTitle"));
        WebView tvDesc = (WebView)findViewById(R.id.tvDesc);
        // The description is wrapped in a minimal HTML document, and String.format only adds one
        // space on each side. Because the HTML is the argument rather than the format string, a %
        // in the text is not interpreted. For example, "<p>Hi" becomes "
        // <html><body><p>Hi\t\t\t</p></body></html> ".
        String htmldata=String.format(" %s ","<html><body>"+getIntent().getExtras().getString("newsdesc")+"\t\t\t</p></body></html>");
        // With a null base URL, relative links in the HTML have nothing to resolve against; the
        // content is typed as UTF-8 HTML.
        tvDesc.loadDataWithBaseURL(null, htmldata, "text/html; charset=utf-8", "utf-8", null);

        detailsNewsDate.setText(getIntent().getExtras().getString("newsdate"));

        // A missing or empty imagepath shows the error drawable and leaves images empty, which
        // also stops the tap handler from opening the viewer.
        if (TextUtils.isEmpty(getIntent().getExtras().getString("imagepath"))) {
            Picasso.with(this.getApplicationContext()).load(R.drawable.error).into(detailsNewImage);
        } else {

            // The same path is passed as both CustomImage arguments; the formatter later reads it
            // back through getUrl.
            images.add(new CustomImage(getIntent().getExtras().getString("imagepath"),getIntent().getExtras().getString("imagepath")));


            // fit() scales the image to the view's bounds, and the loading drawable is used both
            // while loading and on failure.
            Picasso.with(getApplicationContext())
                    .load(getIntent().getExtras().getString("imagepath"))
                    .fit().error(R.drawable.loading).placeholder(R.drawable.loading)
                    .into(detailsNewImage);
        }

        setBoomShareMenu();

        detailsNewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The viewer opens only when onCreate added an image, so showPicker never starts
                // on an empty list.
                if (!images.isEmpty()) {
                    showPicker(0);
                }

            }
        });

    }

    /**
     * The overlay is created before the viewer so it can be handed to the builder, and it is made
     * again on every call.
     */
    private void showPicker(int clickedImage) {

        overlayView = new ImageOverlayView(TeacherNewsDeatilsActivity.this);

        // show() returns the viewer, and that instance is what the overlay receives afterwards, so
        // the listener can only be set after show().
        imagrBuliderDilog =new ImageViewer.Builder<>( TeacherNewsDeatilsActivity.this, images)
                .setFormatter(getCustomFormatter())
                .setStartPosition(clickedImage)
                .setImageChangeListener(getImageChangeListener())
                .setOverlayView(overlayView).show();

        overlayView.setImageDilogListner(imagrBuliderDilog);
    }

    /**
     * The viewer uses this to turn each CustomImage into the URL it loads.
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
     * On each page change, the overlay's share text and description are replaced with those of the
     * image at that position in images.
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
     * Builds one circle-button builder per share label, pairing label i with icon i, so both
     * arrays must keep the same length and order. The image area is Rect(24, 10, 58, 58) in dp,
     * which is 34 dp wide and 48 dp high.
     */
    private void setBoomShareMenu() {


        String[] shareItem = new String[4];
        shareItem[0]=getResources().getString(R.string.sms);
        shareItem[1]=getResources().getString(R.string.email);
        shareItem[2]=getResources().getString(R.string.facebook);
        shareItem[3]=getResources().getString(R.string.twitter);

        int[] shareLogo = {
                R.drawable.icon_smssmall,
                R.drawable.icon_emailsmall,
                R.drawable.icon_facebook,
                R.drawable.icon_twitter};

        for (int i = 0; i < shareItem.length; i++) {
            TextInsideCircleButton.Builder tic = new TextInsideCircleButton.Builder()
                    .normalImageRes(shareLogo[i])
                    .normalText(shareItem[i])
                    .listener(new OnBMClickListener() {
                        @Override
                        public void onBoomButtonClick(int index) {
                            // When the boom-button corresponding this builder is clicked.
                        }
                    }).imageRect(new Rect(com.nightonke.boommenu.Util.dp2px(24), com.nightonke.boommenu.Util.dp2px(10),
                            com.nightonke.boommenu.Util.dp2px(58), com.nightonke.boommenu.Util.dp2px(58)));
            tic.normalTextColor(Color.WHITE);
        }
    }

}
