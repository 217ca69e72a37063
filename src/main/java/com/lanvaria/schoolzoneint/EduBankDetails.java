/*
 * Shows one news item's details from the extras passed by the list screen: the title, author and
 * date as text, the image through Picasso, and the description as HTML in a WebView. A tap on the
 * image opens a full-screen Fresco ImageViewer over the images list. An ImageOverlayView follows
 * the current page through the change listener. The images list only gets an entry when an image
 * extra is present.
 */
package com.lanvaria.schoolzoneint;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Utility.common.data.models.CustomImage;
import com.lanvaria.schoolzoneint.Utility.common.views.ImageOverlayView;
import com.squareup.picasso.Picasso;
import com.stfalcon.frescoimageviewer.ImageViewer;

import cz.msebera.android.httpclient.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class EduBankDetails extends AppCompatActivity {
    private TextView txtTitle;
    private TextView txtAuthor;
    private ImageView newsImage;
    private TextView txtPublishDate;
    private  WebView tv;
    private TextView toolbarText;
    private ImageView imgBack;
    private TextView author_breaking_news;
    private TextView date_breaking_news;

    private List<CustomImage> images;
    private ImageOverlayView overlayView;
    ImageViewer imagrBuliderDilog;
    boolean isImageFitToScreen;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edu_bank_details);
        // Fresco must be initialized before the ImageViewer in showPicker is shown.
        Fresco.initialize(EduBankDetails.this);
        toolbarText = (TextView)findViewById(R.id.toolbarText);
        author_breaking_news = (TextView) findViewById(R.id.author_news);
        date_breaking_news = (TextView) findViewById(R.id.date_news);

        txtTitle = (TextView)findViewById(R.id.newsTitle);
        txtAuthor = (TextView) findViewById(R.id.newsAuthor);

        newsImage = (ImageView) findViewById(R.id.newsImage);
        txtPublishDate = (TextView) findViewById(R.id.newsPublishDate);


        tv = (WebView) findViewById(R.id.newsDesc);
        imgBack = (ImageView)findViewById(R.id.img_back);
        images = new ArrayList<>();

        newsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicker(0);
            }
        });
        txtTitle.setText(getIntent().getStringExtra("news_title"));
        txtAuthor.setText(getIntent().getStringExtra("author"));
        txtPublishDate.setText(getIntent().getStringExtra("publishdate"));

        // Uses the same language rule as the list screen: "2" and "1" give translated labels, and
        // anything else gives English.
        if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
            toolbarText.setText("শিক্ষা বেংকৰ সবিশেষ");
            date_breaking_news.setText("তাৰিখ");
            author_breaking_news.setText("লেখক");

        } else if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
            toolbarText.setText("รายละเอียดข่าว");
            author_breaking_news.setText("ผู้เขียน");
            date_breaking_news.setText("วันที่");
        } else {
            toolbarText.setText("Edu Bank Details");
            date_breaking_news.setText("Date");
            author_breaking_news.setText("Author");

        }
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // The description WebView is filled whether or not the item has an image.
        if(TextUtils.isEmpty(getIntent().getStringExtra("newsimage"))) {
            // With no image extra, a bundled drawable is shown and images stays empty.
            Picasso.with(getApplicationContext())
                    .load(R.drawable.error)
                    .into(newsImage);
        }
        else{
            // The image string is passed as both CustomImage constructor arguments; this single
            // entry is what index 0 in showPicker opens.
            images.add(new CustomImage(getIntent().getExtras().getString("newsimage"),getIntent().getExtras().getString("newsimage")));
            Picasso.with(getApplicationContext())
                    .load(getIntent().getStringExtra("newsimage"))
                    .fit().error(R.drawable.loading) .placeholder(R.drawable.loading)
                    .into(newsImage);
        }
        // UTF-8 is set both here and in loadDataWithBaseURL so that non-Latin descriptions, such
        // as the translated text, are decoded correctly.
        tv.getSettings().setDefaultTextEncodingName("utf-8");
        // The description is inserted as raw HTML between the body tags, so any markup it holds is
        // rendered rather than shown as text. String.format then only adds a space on each side.
        String myHtmlString = "<html><body>" + getIntent().getStringExtra("description") + "\t\t\t</p></body></html>";
        tv.loadDataWithBaseURL(null, String.format(" %s ",  myHtmlString), "text/html; charset=utf-8", "utf-8", null);

    }
    /**
     * Creates the overlay first because the builder needs it, shows the viewer starting at index,
     * and then hands the returned viewer to the overlay so it can act on it.
     */
    private void showPicker(int index) {
        overlayView = new ImageOverlayView(this);
       imagrBuliderDilog =  new ImageViewer.Builder<>(this, images)
                .setFormatter(getCustomFormatter())
                .setStartPosition(index)
                .setImageChangeListener(getImageChangeListener())
                .setOverlayView(overlayView)
                .show();
        overlayView.setImageDilogListner(imagrBuliderDilog);
    }
    /**
     * Keeps the overlay in step with paging: each time the visible image changes, the overlay's
     * share text and description are read from the CustomImage at that position.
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
     * Tells the viewer to load each CustomImage by its URL string.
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
