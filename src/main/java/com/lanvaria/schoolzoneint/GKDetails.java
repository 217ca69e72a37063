/*
 * Shows one Edu Bank entry from intent extras: title, date, author and link go into text views,
 * Picasso loads the image, and a WebView renders the HTML description. Toolbar and label text
 * follow the "language" value saved in the "schoolzone" preferences. onCreate then calls
 * callReadAPI, which builds a query-string URL from the entry id, the school id and a parent or
 * teacher id, and sends it through Retrofit. Tapping the image opens a full-screen Fresco viewer
 * over the images list. That list holds one entry when an image extra is present and none
 * otherwise.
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

public class GKDetails extends AppCompatActivity {

    private TextView txtTitle,author_breaking_news,gkUrl,gkTitle,gkAuthor,txtAuthor,rendom_date,gkdate,txtPublishDate;
    private WebView tv;
    private ImageView newsImagess;
    private SharedPreferences pref = null;
    private TextView toolbarText;
    private ImageView imgBack;
    private ImageOverlayView overlayView;
    /**
     * Pages the full-screen viewer can show. onCreate fills it with at most one entry, built from
     * the image extra passed twice.
     */
    private List<CustomImage> images;
    /**
     * Viewer dialog returned by show(). It is handed to the overlay so the overlay can work with
     * the open viewer.
     */
    ImageViewer imagrBuliderDilog;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gkdetails2);
        // Fresco is set up here, before showPicker builds any viewer on it.
        Fresco.initialize(this);
        // Private preferences file. callReadAPI reads the teacher id from it.
        pref = getApplicationContext().getSharedPreferences("zone.project.com.schoolzoneind.DB", MODE_PRIVATE);
        toolbarText=(TextView)findViewById(R.id.toolbarText);
        this.author_breaking_news=(TextView)findViewById(R.id.author_news);
        this.gkUrl=(TextView)findViewById(R.id.gkUrl);
        this.gkTitle=(TextView)findViewById(R.id.gkTitle);
        this.gkAuthor=(TextView)findViewById(R.id.gkAuthor);
        this.rendom_date=(TextView)findViewById(R.id.rendom_date);
        this.newsImagess =(ImageView) findViewById(R.id.newsImagess);
        this.gkdate=(TextView)findViewById(R.id.gkdate);
        this.txtPublishDate = (TextView)findViewById(R.id.newsPublishDate);
        this.gkDesc = (WebView)findViewById(R.id.gkDesc);
        this.imgBack = (ImageView)findViewById(R.id.img_back);
        this.images = new ArrayList<CustomImage>();
        // The viewer opens only when images has an entry, so a tap does nothing when no image
        // extra was given.
        newsImagess.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
            if (!images.isEmpty()) { showPicker(0); } } });
        gkTitle.setText(getIntent().getStringExtra("title"));
        gkdate.setText(getIntent().getStringExtra("publishdate"));
        gkAuthor.setText(getIntent().getStringExtra("author"));
        gkUrl.setText(getIntent().getStringExtra("url"));

        // Language "2" and "1" each select a set of localized labels. Any other value, including
        // the default "0", keeps English. Only the first two branches set the date label.
        if (EasyPreference.with(this,"schoolzone").getString("language","0").equalsIgnoreCase("2"))
        {
            toolbarText.setText("শিক্ষা বেংকৰ সবিশেষ");
            author_breaking_news.setText("লেখক");
            rendom_date.setText("তাৰিখ");
        }
        else  if (EasyPreference.with(this,"schoolzone").getString("language","0").equalsIgnoreCase("1"))
        {
            toolbarText.setText("รายละเอีย");
            author_breaking_news.setText("ผู้เขียน");
            rendom_date.setText("วันที่");

        }else
        {
            toolbarText.setText("Edu Bank Details");
            author_breaking_news.setText("Author");
        }
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // With an empty image URL, a drawable is shown and nothing is added to images. Otherwise
        // the same URL feeds both the viewer list and Picasso. Picasso shows the loading drawable
        // while it fetches and again on error.
        String url=getIntent().getStringExtra("image");
        if (TextUtils.isEmpty(url))
        {
            Picasso.with(getApplicationContext()).load(R.drawable.error).into(newsImagess);
        }
        else
        {
            images.add(new CustomImage(getIntent().getExtras().getString("image"),getIntent().getExtras().getString("image")));
            Picasso.with(getApplicationContext())
                    .load(getIntent().getStringExtra("image")).fit().error(R.drawable.loading)
                    .placeholder(R.drawable.loading)
                    .into(newsImagess);
        }
        // The description extra is wrapped in a minimal HTML page. Loading it with a null base URL
        // and an explicit utf-8 charset keeps non-ASCII text intact.
        String sdata="<html><body>" + getIntent().getStringExtra("description") + "\t\t\t</p></body></html>";
        gkDesc.getSettings().setDefaultTextEncodingName("utf-8");
        gkDesc.loadDataWithBaseURL(null, String.format(" %s ", sdata), "text/html; charset=utf-8", "utf-8", null);
        // Reports the read once the page is set up. The reply does not change anything on screen.
        callReadAPI();


    }

    WebView gkDesc;
    /**
     * Builds the read URL by plain concatenation. For example, entry 12, school 3 and a parent
     * with user id 45 append edu_bank_id=12&school_id=3&parent_id=45&teacher_id= to
     * ADD_EDU_BANK_READ_URL. At most one of parent_id and teacher_id is filled; the other stays
     * empty. The request runs asynchronously, and each outcome is only logged.
     */
    private void callReadAPI() {

        String accessBy = getIntent().getStringExtra("accessBy");
        Log.e("accessBy","accessBy: "+accessBy);
        // A missing news_id extra becomes "0", and a missing school id falls back to "1".
        String newsid = String.valueOf(getIntent().getIntExtra("news_id",0));
        String schoolId = EasyPreference.with(this, "schoolzone").getString("school_id", "1");

        String parent_id = "";
        // The accessBy extra must be present, since equals is called on it directly. "Parent"
        // takes the id from the schoolzone preferences, and "Teacher" takes it from the private
        // preferences file.
        if (accessBy.equals("Parent")) {
            Log.e("accessBy","accessBy-> "+accessBy);
            parent_id = EasyPreference.with(this, "schoolzone").getString("user_id", "");
        }
        String teacher_id = "";
        if (accessBy.equals("Teacher")) {
            teacher_id = pref.getString("TeacherID", "");
        }

        String URL = URLConstants.ADD_EDU_BANK_READ_URL+"edu_bank_id="+newsid+"&school_id="+schoolId+"&parent_id="+parent_id+"&teacher_id="+teacher_id;
        Log.e("URL","API CALL "+URL);
        // Reuses an interface method that takes a full URL. The body is read as ResponseResult
        // through the listener below.
        Call call = RetrofitClient.getAPIInterface().sendAttendance(URL);

        RetrofitRequest retrofitRequest = new RetrofitRequest<>(call, new ResponseListener<ResponseResult>() {


            @Override
            public void onResponse(ResponseResult responseResult, Headers headers) {

                Log.e("respond","---->");
            }

            @Override
            public void onError(String message) {
                Log.e("respond","error ---->");
            }

            @Override
            public void onFailure(Throwable throwable) {
                Log.e("respond","failure ---->");
            }
        });
        retrofitRequest.enqueue();

    }
    /**
     * Opens the Fresco viewer at the given index of images, with a new overlay each time. The
     * overlay receives the viewer returned by show(). The change listener keeps the overlay's
     * share text and description in step with the image being shown.
     */
    private void showPicker(int atPosition ) {
        overlayView = new ImageOverlayView(GKDetails.this);


        this.imagrBuliderDilog = new ImageViewer.Builder<>(this, images)
                .setFormatter(getCustomFormatter())
                .setStartPosition(atPosition)
                .setImageChangeListener(getImageChangeListener())
                .setOverlayView(overlayView)
                .show();
        overlayView.setImageDilogListner(this.imagrBuliderDilog);

    }

    /**
     * The position reported by the viewer is used directly as an index into images.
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
     * The viewer gets each page's address from getUrl.
     */
    private ImageViewer.Formatter<CustomImage> getCustomFormatter() {
        return new ImageViewer.Formatter<CustomImage>() {
            @Override
            public String format(CustomImage customImage) {

                return   customImage.getUrl();
            }
        };
    }
}
