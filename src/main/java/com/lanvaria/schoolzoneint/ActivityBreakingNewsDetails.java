/*
 * Shows one breaking-news item whose title, author, date, image URL and HTML description arrive as
 * Intent extras, with labels picked by the stored language setting. onCreate fills the views and
 * puts the image URL into images, so a tap on the header image can open a full-screen viewer
 * through showPicker. It then calls callReadAPI to report the read to the server. showPicker, the
 * image change listener and the formatter share images and overlayView, and the listener relies on
 * showPicker having already created the overlay.
 */
package com.lanvaria.schoolzoneint;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Bean.ResponseResult;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.lanvaria.schoolzoneint.Utility.common.data.models.CustomImage;
import com.lanvaria.schoolzoneint.Utility.common.views.ImageOverlayView;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitClient;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitRequest;
import com.lanvaria.schoolzoneint.callbacks.ResponseListener;
import com.squareup.picasso.Picasso;
import com.stfalcon.frescoimageviewer.ImageViewer;

import cz.msebera.android.httpclient.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import retrofit2.Call;

public class ActivityBreakingNewsDetails extends AppCompatActivity {
    private ImageView imgBack, newsImage;
    private WebView tv;
    private TextView txtAuthor, txtPublishDate, txtTitle, toolbarText, labelPublishDate;
    private SharedPreferences pref = null;
    private TextView author_breaking_news;

    /**
     * Viewer returned by the builder in showPicker; it is passed to the overlay so the overlay can
     * act on the open dialog.
     */
    ImageViewer imagrBuliderDilog;
    boolean isImageFitToScreen;

    private ImageOverlayView overlayView;
    /**
     * Gets at most one entry, the header image added in onCreate, and stays empty when no image
     * URL was sent.
     */
    private List<CustomImage> images;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_breaking_news_details);
        // Fresco is set up before any view work because the image viewer opened from the header
        // image draws through Fresco.
        Fresco.initialize(this);
        toolbarText = (TextView) findViewById(R.id.toolbarText);
        // Only read in callReadAPI, for the stored TeacherID.
        pref =  getApplicationContext().getSharedPreferences(
                "zone.project.com.schoolzoneind.DB", 0);
        author_breaking_news = (TextView) findViewById(R.id.author_news);
        labelPublishDate = (TextView) findViewById(R.id.date_news);

        txtTitle = (TextView) findViewById(R.id.newsTitle);
        txtAuthor = (TextView) findViewById(R.id.newsAuthor);
        newsImage = (ImageView) findViewById(R.id.newsImage);
        // This replaces the reference taken from date_news just above, so the date label text set
        // below goes to label_publish_date.
        labelPublishDate = findViewById(R.id.label_publish_date);
        txtPublishDate = (TextView) findViewById(R.id.txt_publish_date);
        tv = (WebView) findViewById(R.id.newsDesc);
        imgBack = (ImageView) findViewById(R.id.img_back);

        images=new ArrayList<>();
        newsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no image extra the list is empty and a tap does nothing; otherwise the
                // viewer opens on the only entry, index 0.
                if (!images.isEmpty()) {
                    showPicker(0);
                }
            }
        });
        txtTitle.setText(getIntent().getStringExtra("news_title"));
        txtAuthor.setText(getIntent().getStringExtra("author"));
        txtPublishDate.setText(getIntent().getStringExtra("publishdate"));

        // The language value comes from the "schoolzone" store with default "0"; "2" and "1" pick
        // alternate label strings and any other value keeps the English labels.
        if(EasyPreference.with(ActivityBreakingNewsDetails.this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")){
            toolbarText.setText("\u09b8\u0982\u09ac\u09be\u09a6 \u09b8\u09ac\u09bf\u09b6\u09c7\u09b7");
            labelPublishDate.setText("\u09a4\u09be\u09f0\u09bf\u0996");
            author_breaking_news.setText("\u09b2\u09c7\u0996\u0995");
        } else if(EasyPreference.with(ActivityBreakingNewsDetails.this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")){
            toolbarText.setText("\u0e23\u0e32\u0e22\u0e25\u0e30\u0e40\u0e2d\u0e35\u0e22\u0e14\u0e02\u0e48\u0e32\u0e27");
            author_breaking_news.setText("\u0e1c\u0e39\u0e49\u0e40\u0e02\u0e35\u0e22\u0e19");
            labelPublishDate.setText("\u0e27\u0e31\u0e19\u0e17\u0e35\u0e48");
        }else{
            toolbarText.setText("News Details");
            labelPublishDate.setText("Date");
            author_breaking_news.setText("Author");
        }

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // An empty image extra shows the error drawable and leaves images empty, which turns off
        // the tap-to-zoom above.
        if(TextUtils.isEmpty(getIntent().getStringExtra("newsimage"))){
            Picasso.with(getApplicationContext()).load(R.drawable.error).into(newsImage);
        }else{
            // The same URL fills both constructor arguments; getUrl later feeds the viewer's
            // formatter and the overlay's share text.
            images.add(new CustomImage(getIntent().getExtras().getString("newsimage"), getIntent().getExtras().getString("newsimage")));
            // fit() scales the picture to the view bounds, and the loading drawable shows both
            // while the image loads and if it fails.
            Picasso.with(getApplicationContext()).load(getIntent().getStringExtra("newsimage")).fit().error(R.drawable.loading).placeholder(R.drawable.loading).into(newsImage);
        }

        Log.e("Image Path", "Image Path:"+getIntent().getExtras().getString("newsimage"));

        tv.getSettings().setDefaultTextEncodingName("utf-8");
        String mimeType = "text/html; charset=utf-8";
        String encoding = "utf-8";
        // The description extra is placed into the body as raw HTML, and String.format only pads
        // the page with one space on each side.
        String yourHtmlPage = "<html><body>"+getIntent().getStringExtra("description") +"\t\t\t</p></body></html>";
        String text = String.format(" %s ", yourHtmlPage);
        // The base URL is null and UTF-8 is declared in the MIME type, the encoding argument and
        // the default text encoding, so non-Latin text in the description renders.
        tv.loadDataWithBaseURL(null, text, mimeType, encoding, null);
    // The read report is sent only after the screen is filled, and its result never changes what
    // is shown.
    callReadAPI();
    }
    /**
     * Builds a GET URL from ADD_BREAKING_NEWS_READ_URL plus four query values. For example,
     * news_id 7, school 3 and a Parent with user_id 12 give
     * "breaking_news_id=7&school_id=3&parent_id=12&teacher_id=". A missing news_id extra becomes 0
     * and a missing school_id becomes "1".
     */
    private void callReadAPI() {
        String accessBy = getIntent().getStringExtra("accessBy");
        Log.e("accessBy", "accessBy: " + accessBy);
        String breaking_news_id = String.valueOf(getIntent().getIntExtra("news_id", 0));
        String school_id = EasyPreference.with(ActivityBreakingNewsDetails.this, "schoolzone").getString("school_id", "1");


        String parent_id = "";
        // The accessBy role decides which id is filled: a Parent gets parent_id, a Teacher gets
        // teacher_id, and any other role sends both empty.
        if (accessBy.equals("Parent")) {
            Log.e("accessBy", "accessBy-> " + accessBy);
            parent_id = EasyPreference.with(ActivityBreakingNewsDetails.this, "schoolzone").getString("user_id", "");
        }

        String teacher_id = "";
        if (accessBy.equals("Teacher")) {
            teacher_id = pref.getString("TeacherID", "");
        }
        String call_url = URLConstants.ADD_BREAKING_NEWS_READ_URL +
                "breaking_news_id=" + breaking_news_id +
                "&school_id=" + school_id +
                "&parent_id=" + parent_id +
                "&teacher_id=" + teacher_id;

        Log.e("URL", "API CALL " + call_url);

        // The fully built URL is passed whole to sendAttendance, which returns the call for the
        // read report.
        Call<ResponseResult> responseResultCall = RetrofitClient.getAPIInterface().sendAttendance(call_url);
        RetrofitRequest<ResponseResult> retrofitRequest
                = new RetrofitRequest<>(responseResultCall, new ResponseListener<ResponseResult>() {
            @Override
            public void onResponse(ResponseResult response, Headers headers) {

                Log.e("respond", "---->");
            }

            @Override
            public void onError(String response) {

                Log.e("respond", "error ---->");
            }

            @Override
            public void onFailure(Throwable t) {
                Log.e("respond", "failure ---->");
            }
        });
        // The request runs asynchronously, and all three callbacks only log, so a failed report
        // goes unnoticed on screen.
        retrofitRequest.enqueue();
    }

    /**
     * Shows the image viewer.
     *
     * @param startPosition position to show image
     */
    private void showPicker(int startPosition) {
        // The overlay must exist before the builder because setOverlayView takes it.
        overlayView = new ImageOverlayView(this);
        imagrBuliderDilog= new ImageViewer.Builder<>(this, images)
                .setFormatter(getCustomFormatter())
                .setStartPosition(startPosition)
                .setImageChangeListener(getImageChangeListener())
                .setOverlayView(overlayView)
                .show();
        // The viewer object exists only after show(), so it is handed to the overlay afterwards.
        overlayView.setImageDilogListner(imagrBuliderDilog);
    }
    /**
     * Gets image change listener that updates the overlay's share text and description.
     *
     * @return image change listener
     */
    private ImageViewer.OnImageChangeListener getImageChangeListener() {
        return new ImageViewer.OnImageChangeListener() {
            @Override
            public void onImageChange(int position) {
                // Position is the viewer's index into images; the share text and description
                // follow the image on display.
                CustomImage image = images.get(position);
                Log.e("Listener", String.valueOf(position));
                overlayView.setShareText(image.getUrl());
                overlayView.setDescription(image.getDescription());
            }
        };
    }

    /**
     * Creates formatter that uses the image's URL.
     *
     * @return formatter for image urls
     */
    private ImageViewer.Formatter<CustomImage> getCustomFormatter() {
        return new ImageViewer.Formatter<CustomImage>() {
            @Override
            public String format(CustomImage customImage) {
                // The viewer loads each image from the string returned here.
                return customImage.getUrl();
            }
        };
    }

}
