/*
 * Shows one assignment passed in through the launching Intent: its date, class, subject,
 * description and up to three attachments, with labels chosen from the "language" preference. Each
 * attachment card opens a PDF in an external viewer app through a Google Drive viewer link, or
 * hands other paths to openWebView. openWebView shows images in a full-screen ImageViewer and
 * loads anything else into the embedded WebView through the Google Docs viewer. The share icon
 * sends a text summary, the remarks button forwards the same item to
 * CalendarAssignmentRemarksActivity, and onCreate ends by sending a request to
 * ADD_ASSIGNMENT_READ_URL with the assignment, student and school ids.
 */
package com.lanvaria.schoolzoneint;

import android.content.Context;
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
import com.lanvaria.schoolzoneint.Bean.CalanderAssignmentItem;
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

public class CalanderAssignmentDetailActivity extends AppCompatActivity {
    private TextView txtDesc, txtClass, txtSubject, txtDate;
    private CardView card1, card2, card3;
    /**
     * Assignment shown on this screen. It is read from the Intent extras in onCreate and used by
     * every click handler, by share and by callApi.
     */
    private CalanderAssignmentItem.Assignments item;
    private ImageView imgBelow;
    private WebView urlWebView;
    private ImageView imgShare;
    private TextView description_rendom;
    private TextView toolbarText;
    private Button viewRemarks;
    /**
     * Viewer returned by ImageViewer.Builder.show in openWebView; it is handed to overlayView so
     * the overlay can act on the open dialog.
     */
    private ImageViewer imagrBuliderDilog;
    /**
     * Overlay drawn over the image viewer. It is created anew each time an image is opened and is
     * updated by the change listener.
     */
    private ImageOverlayView overlayView;
    /**
     * List backing the image viewer. It is created in openWebView and read by the change listener,
     * which indexes it by page position.
     */
    private List<CustomImage> images;
    private TextView txtView, txtView1, txtView3;
    private TextView txtAtt, txtAtt1, txtAtt3;
    private ImageView imgBack;
    /**
     * Handle to the app's private preferences file, which also holds StudentID and ClassName;
     * callApi reads StudentID from it to build the request.
     */
    SharedPreferences pref = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calander_assignment_detail);
        // Fresco is initialised here, before openWebView can hand an image to the Fresco-based
        // ImageViewer.
        AppLovinSdk.initializeSdk(this);
        Fresco.initialize(this);
        pref = getSharedPreferences("zone.project.com.schoolzoneind.DB", Context.MODE_PRIVATE);
        txtDate = (TextView) findViewById(R.id.txt_date);
        txtSubject = (TextView) findViewById(R.id.txt_subject);
        txtClass = (TextView) findViewById(R.id.txt_class);
        txtDesc = (TextView) findViewById(R.id.txt_desc);
        card1 = (CardView) findViewById(R.id.card1);
        card2 = (CardView) findViewById(R.id.card2);
        card3 = (CardView) findViewById(R.id.card3);
        imgBelow = (ImageView) findViewById(R.id.img_below);
        urlWebView = (WebView) findViewById(R.id.containWebView);
        // The custom client keeps link navigation inside this WebView. JavaScript and the wide
        // viewport let the embedded viewer page run and scale.
        urlWebView.setWebViewClient(new AppWebViewClients());
        urlWebView.getSettings().setJavaScriptEnabled(true);
        urlWebView.getSettings().setUseWideViewPort(true);
        imgShare = (ImageView) findViewById(R.id.img_share);
        description_rendom = (TextView) findViewById(R.id.description_rendom);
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
            public void onClick(View v) {
                finish();
            }
        });

        item = new CalanderAssignmentItem.Assignments();
        Bundle b = getIntent().getExtras();

        // The launching Intent must carry extras with the CalanderAssignmentExtra parcelable and a
        // longDate value. The object created just above is replaced by this one.
        item = b.getParcelable("CalanderAssignmentExtra");
        Log.d("CalanderAssignmentExtra", "CalanderAssignmentExtra: " + item);
        // longDate is epoch milliseconds. It is formatted in the device time zone as a two-digit
        // day, two-digit month and four-digit year separated by dashes. getLong returns 0 when the
        // key is absent.
        Long milisecond = b.getLong("longDate");
        SimpleDateFormat mformate = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        String date = mformate.format(new Date(milisecond));
        Log.e("Date", "Assignment date: " + milisecond);
        txtDate.setText(date);

        viewRemarks = (Button) findViewById(R.id.viewRemarks);
        // Language "2" and "1" select the two translated label sets, and any other value,
        // including the default "0", uses English. The English branch leaves description_rendom
        // with its layout text.
        if (EasyPreference.with(CalanderAssignmentDetailActivity.this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
            toolbarText.setText("নিৰ্ধাৰিত কাৰ্য্যৰ\u00a0সবিশেষ");
            txtClass.setText("শ্রেণী " + item.getClassName());
            txtSubject.setText("\u09ac\u09bf\u09b7\u09af\u09bc " + item.getSubjectName());

            txtView.setText("দৃষ্টিপাত কৰক");
            txtView1.setText("দৃষ্টিপাত কৰক");
            txtView3.setText("দৃষ্টিপাত কৰক");

            txtAtt.setText("সংযোজন");
            txtAtt1.setText("সংযোজন");
            txtAtt3.setText("সংযোজন");
            description_rendom.setText("বিবৰণ");
            viewRemarks.setText("অগ্রসৰ হওক");
        } else if (EasyPreference.with(CalanderAssignmentDetailActivity.this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
            toolbarText.setText("รายละเอียดการมอบหมาย");
            txtClass.setText("ชั้น " + item.getClassName());
            txtSubject.setText("เรื่อง " + item.getSubjectName());
            txtView.setText("ดู");
            txtView1.setText("ดู");
            txtView3.setText("ดู");
            txtAtt.setText("ความผูกพัน");
            txtAtt1.setText("ความผูกพัน");
            txtAtt3.setText("ความผูกพัน");
            description_rendom.setText("ลักษณะ");
            viewRemarks.setText("ดำเนินดำเนินการต่อ");
        } else {
            toolbarText.setText("Assignment Details");
            txtClass.setText("Class " + item.getClassName());
            txtSubject.setText("Subject " + item.getSubjectName());
            txtView.setText("View");
            txtView1.setText("View");
            txtView3.setText("View");
            txtAtt.setText("Attachment");
            txtAtt1.setText("Attachment");
            txtAtt3.setText("Attachment");
            viewRemarks.setText("Proceed");
        }
        // The description is set after the branches because it is shown as received, whatever the
        // language.
        txtDesc.setText(item.getDescription());

        // Each card is shown only when its path is non-null and non-empty. Because hidden cards
        // cannot be tapped, each click handler below runs only for a path that is present.
        if (item.getDocPath() != null && !item.getDocPath().equalsIgnoreCase("")) {
            card1.setVisibility(View.VISIBLE);
        } else {
            card1.setVisibility(View.GONE);
        }
        if (item.getDocPath2() != null && !item.getDocPath2().equalsIgnoreCase("")) {
            card2.setVisibility(View.VISIBLE);
        } else {
            card2.setVisibility(View.GONE);
        }
        if (item.getDocPath3() != null && !item.getDocPath3().equalsIgnoreCase("")) {
            card3.setVisibility(View.VISIBLE);
        } else {
            card3.setVisibility(View.GONE);
        }

        card1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The match is case-sensitive, so a path ending in "PDF" falls through to
                    // openWebView. The path is encoded into the viewer URL.
                    if (item.getDocPath().endsWith("pdf")) {
                        String url = String.format(Locale.ENGLISH,
                                "https://drive.google.com/viewerng/viewer?embedded=true&url=%s",
                                Uri.encode(item.getDocPath()));
                        // FLAG_ACTIVITY_NEW_TASK starts the viewer in its own task.
                        // resolveActivity checks that some installed app can handle the https link
                        // before starting it; if none can, a toast is shown instead.
                        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        } else {
                            Toast.makeText(CalanderAssignmentDetailActivity.this, "No application that can handle this request.", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        openWebView(item.getDocPath());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        card2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Same routing as card1, applied to the second attachment path.
                    if (item.getDocPath2().endsWith("pdf")) {
                        String url = String.format(Locale.ENGLISH,
                                "https://drive.google.com/viewerng/viewer?embedded=true&url=%s",
                                Uri.encode(item.getDocPath2()));
                        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        } else {
                            Toast.makeText(CalanderAssignmentDetailActivity.this, "No application that can handle this request.", Toast.LENGTH_LONG).show();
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
            public void onClick(View v) {
                try {
                    // Same routing as card1, applied to the third attachment path.
                    if (item.getDocPath3().endsWith("pdf")) {
                        String url = String.format(Locale.ENGLISH,
                                "https://drive.google.com/viewerng/viewer?embedded=true&url=%s",
                                Uri.encode(item.getDocPath3()));
                        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        } else {
                            Toast.makeText(CalanderAssignmentDetailActivity.this, "No application that can handle this request.", Toast.LENGTH_LONG).show();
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
                // The remarks screen receives the same item under the same extra key this activity
                // reads.
                Intent i = new Intent(CalanderAssignmentDetailActivity.this, CalendarAssignmentRemarksActivity.class);
                Bundle b = new Bundle();
                b.putParcelable("CalanderAssignmentExtra", item);
                i.putExtras(b);
                startActivity(i);

            }
        });
        // Called last, after the item has been read from the extras, because the request needs the
        // item's id.
        callApi(item.getId());
    }


    /**
     * Builds the query string by appending parameters to ADD_ASSIGNMENT_READ_URL: the assignment
     * id, StudentID from pref (empty if unset), the school_id preference (default "1") and the
     * current time as dd-MM-yyyy HH:mm:ss. The request is queued asynchronously, and its three
     * callbacks only log, so nothing on screen depends on the result.
     */
    private void callApi(int id) {

        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        String stringFormat = "dd-MM-yyyy HH:mm:ss";
        SimpleDateFormat formatter = new SimpleDateFormat(stringFormat, Locale.ENGLISH);
        String sid = EasyPreference.with(CalanderAssignmentDetailActivity.this, "schoolzone").getString("school_id", "1");
        String url = URLConstants.ADD_ASSIGNMENT_READ_URL + "assignmentid=" + id + "&studentid=" + pref.getString("StudentID", "") + "&schoolid=" + sid +
                "&currentdate=" + formatter.format(calendar.getTime());

        Log.e("URL", "API CALL " + url);
        Call call = RetrofitClient.getAPIInterface().sendAttendance(url);
        new RetrofitRequest<ResponseResult>(call, new ResponseListener<ResponseResult>() {
            @Override
            public void onResponse(ResponseResult responseResult, Headers headers) {
                Log.e("respond", "---->");
            }

            @Override
            public void onError(String error) {
                Log.e("respond", "error ---->");

            }

            @Override
            public void onFailure(Throwable throwable) {
                Log.e("respond", "failure ---->");

            }

        }).enqueue();


    }

    private void share() {
        // Only the first attachment path is included as the link. The date comes from txtDate, so
        // it matches the formatted value shown on screen.
        String shareBody = " Subject : " + item.getSubjectName() + " \n Class : " + item.getClassName() + " \n Remark : " + item.getDescription() + " \n Date : " + txtDate.getText().toString() + " \n link : " + item.getDocPath();
        try {
            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "School Details");
            intent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(intent, "Share file ..."));
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Decides by file extension, ignoring case: paths ending in png, jpg or jpeg open the
     * full-screen image viewer. Any other path, such as one ending in docx, is URL-encoded and
     * loaded into the embedded WebView through the Google Docs viewer.
     */
    private void openWebView(String path) {
        if (!path.toLowerCase().endsWith("png") && !path.toLowerCase().endsWith("jpg") && !path.toLowerCase().endsWith("jpeg")) {
            imgBelow.setVisibility(View.GONE);
            urlWebView.setVisibility(View.VISIBLE);
            urlWebView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(path));
        } else {
            urlWebView.setVisibility(View.GONE);
            // Both inline views are hidden because the image appears in the viewer's own dialog
            // rather than in the layout.
            imgBelow.setVisibility(View.GONE);
            images = new ArrayList<>();
            // Single-item list, so the viewer starts at position 0. The "1" is the description the
            // change listener passes to the overlay.
            images.add(new CustomImage(path, "1"));
            overlayView = new ImageOverlayView(this);

            imagrBuliderDilog = new ImageViewer.Builder<CustomImage>(this, images)
                    .setFormatter(getCustomFormatter())
                    .setStartPosition(0)
                    .setImageChangeListener(getImageChangeListener())
                    .setOverlayView(overlayView)
                    .show();
            // Must follow show(), because show() returns the viewer instance that the overlay is
            // given.
            overlayView.setImageDilogListner(imagrBuliderDilog);
        }
    }

    /**
     * Tells the viewer which URI string to load for each CustomImage.
     */
    private ImageViewer.Formatter<CustomImage> getCustomFormatter() {
        return new ImageViewer.Formatter<CustomImage>() {
            @Override
            public String format(CustomImage customImage) {
                return customImage.getUrl();
            }
        };
    }

    private ImageViewer.OnImageChangeListener getImageChangeListener() {
        return new ImageViewer.OnImageChangeListener() {
            @Override
            public void onImageChange(int position) {
                // The index comes from the viewer's page position and matches the order of images.
                // The overlay gets that image's URL as share text.
                CustomImage image = images.get(position);
                overlayView.setShareText(image.getUrl());
                overlayView.setDescription(image.getDescription());
            }
        };
    }

    /**
     * Keeps link navigation inside the embedded WebView instead of handing links to another app.
     */
    public class AppWebViewClients extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true stops the WebView from also handling the
            // original navigation itself. A toast is shown on each such navigation.
            view.loadUrl(url);
            Toast.makeText(CalanderAssignmentDetailActivity.this, "Loading ....", Toast.LENGTH_SHORT).show();
            return true;
        }

        @Override
        public void onPageFinished(WebView view, final String url) {
            super.onPageFinished(view, url);

        }

    }
}
