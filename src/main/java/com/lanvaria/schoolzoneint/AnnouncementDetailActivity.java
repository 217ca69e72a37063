/*
 * Shows one announcement that arrives as a parcelable extra. onCreate looks up the views, replaces
 * a blank placeholder item with the extra when one is present, fills the labels in the stored
 * language, and wires the back, share and attachment actions. Each of the three attachment cards
 * passes its own path to openWebView. Paths ending in png, jpg or jpeg open in a full-screen image
 * viewer with an overlay, and any other path loads in the embedded WebView. share builds a
 * plain-text summary from the item and the displayed date and offers it through the system
 * chooser.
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
import com.lanvaria.schoolzoneint.Bean.AnnouncementItem;
import com.lanvaria.schoolzoneint.Utility.common.data.models.CustomImage;
import com.lanvaria.schoolzoneint.Utility.common.views.ImageOverlayView;
import com.stfalcon.frescoimageviewer.ImageViewer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AnnouncementDetailActivity extends AppCompatActivity
{
    private TextView txtDate,txtClass,txtTeacher;
    private TextView txtDesc,toolbarText;
    private AnnouncementItem.Announcements item;
    private WebView urlWebView;
    private ImageOverlayView overlayView;
    private List<CustomImage> images;
    private CardView card1,card2;
    private ImageView img_below,imgShare,imgBack;
    private ImageViewer imagrBuliderDilog;


    private TextView txtAttachment,txtView,txtView2,txtView3;
    private TextView txtAttachment2,txtAttachment3,txtTeacherLabel,announcement_desc;
    private CardView card3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement_detail);
        AppLovinSdk.initializeSdk(this);

        // Fresco is initialised here so the image viewer, which draws through it, is ready before
        // any attachment is opened.
        Fresco.initialize(this);
        initView();
        // The blank item means the click listeners have an object to read even when no extras
        // arrive; in that case initValue is skipped and the labels keep their layout text.
        this.item=new AnnouncementItem.Announcements();
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null)
        {
            // The sending screen must store the item under exactly this key.
            this.item=bundle.getParcelable("AnnouncementExtra");
            initValue();
        }

        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });

        // The listeners read the item field at click time, so they always act on whichever item is
        // current when the user taps.
        initListner();

    }


    private void initListner() {
        card1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Anything openWebView throws, such as the NullPointerException from a null path,
                // is only printed, so the tap does not crash the screen.
                try
                {
                    openWebView(item.getImagePath1());
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        });

        card2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                try {
                    openWebView(item.getImagePath2());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        card3.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                try {
                    openWebView(item.getImagePath3());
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
    }

    private void initValue()
    {

        // The same language codes apply here, with "2", then "1", then English for everything
        // else; in every language the class label is put in front of the class name.
        if(EasyPreference.with(AnnouncementDetailActivity.this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")){
            toolbarText.setText("ঘোষণাৰ সবিশেষ");
            announcement_desc.setText("বিবৰণ : ");
            txtClass.setText("শ্রেণী  "+item.getClassname());
            txtTeacherLabel.setText("শিক্ষকৰ\u00a0নাম :");
            txtAttachment.setText("সংযোজন");
            txtAttachment2.setText("সংযোজন");
            txtAttachment3.setText("সংযোজন");
            txtView.setText("দৃষ্টিপাত কৰক");
            txtView2.setText("দৃষ্টিপাত কৰক");
            txtView3.setText("দৃষ্টিপাত কৰক");
        }
        else if(EasyPreference.with(AnnouncementDetailActivity.this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")){
            announcement_desc.setText("ลักษณะ : ");
            toolbarText.setText("การประกาศ รายละเอียด");
            txtClass.setText("ชั้น  "+item.getClassname());
            txtTeacherLabel.setText("ชื่อครู :");
            txtAttachment.setText("ความผูกพัน");
            txtAttachment2.setText("ความผูกพัน");
            txtAttachment3.setText("ความผูกพัน");
            txtView.setText("ดู");
            txtView2.setText("ดู");
            txtView3.setText("ดู");
        }
        else {
            toolbarText.setText("Announcement Details");
            txtClass.setText("Class  "+item.getClassname());
            txtTeacherLabel.setText("Teacher Name :");
            announcement_desc.setText("Description : ");
            txtAttachment.setText("Attachment");
            txtAttachment2.setText("Attachment");
            txtAttachment3.setText("Attachment");
            txtView.setText("View");
            txtView2.setText("View");
            txtView3.setText("View");
        }
        // Concatenating with the empty string turns a null teacher name into the text "null"
        // instead of throwing.
        txtTeacher.setText(""+item.getTeachername());
        txtDesc.setText(item.getAnnouncement());
        // The raw date is set first so it stays on screen if the parsing below fails.
        txtDate.setText(item.getDate());

        try{

            // Parsing and formatting with the same pattern normalises the date, so a day or month
            // given as one digit comes back padded to two digits; a value that does not parse
            // leaves the raw text in place.
            SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            Date date = inputFormat.parse(item.getDate());

            SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            String  output = outputFormat.format(date);
            txtDate.setText(output);


        }catch (Exception e)
        {
            e.printStackTrace();
        }

        // A card is shown only when its path is non-empty; each of the three cards is checked on
        // its own.
        if(!item.getImagePath1().equalsIgnoreCase(""))
        {
            card1.setVisibility(View.VISIBLE);
        }
        else
        {
            card1.setVisibility(View.GONE);
        }
        if(!item.getImagePath2().equalsIgnoreCase(""))
        {
            card2.setVisibility(View.VISIBLE);
        }
        else
            {
            card2.setVisibility(View.GONE);
        }
        if(!item.getImagePath3().equalsIgnoreCase(""))
        {
            card3.setVisibility(View.VISIBLE);
        }
        else
        {
            card3.setVisibility(View.GONE);
        }

    }
    private void initView()
    {
        txtClass = (TextView) findViewById(R.id.txt_class);
        txtDate = (TextView) findViewById(R.id.txt_date);
        txtDesc = (TextView) findViewById(R.id.txt_desc);
        txtTeacher = (TextView) findViewById(R.id.txt_teacher);
        txtTeacherLabel = (TextView) findViewById(R.id.txt_teacher_label);

        txtAttachment = (TextView) findViewById(R.id.txt_img_name);
        txtAttachment2 = (TextView) findViewById(R.id.txt_img_name1);
        txtAttachment3 = (TextView) findViewById(R.id.txt_img_name3);

        txtView = (TextView) findViewById(R.id.txt_view);
        txtView2 = (TextView) findViewById(R.id.txt_view1);
        txtView3 = (TextView) findViewById(R.id.txt_view3);

        card1 = (CardView) findViewById(R.id.card1);
        card2 = (CardView) findViewById(R.id.card2);
        card3 = (CardView) findViewById(R.id.card3);

        announcement_desc = (TextView) findViewById(R.id.announcement_desc);

        img_below = (ImageView) findViewById(R.id.img_below);
        urlWebView = (WebView) findViewById(R.id.containWebView);
        // The custom client keeps link navigation inside this WebView, and JavaScript plus the
        // wide viewport are turned on for the document viewer page.
        urlWebView.setWebViewClient(new AppWebViewClients());
        urlWebView.getSettings().setJavaScriptEnabled(true);
        urlWebView.getSettings().setUseWideViewPort(true);

        imgShare = (ImageView) findViewById(R.id.img_share);
        toolbarText =(TextView)findViewById(R.id.toolbarText);

    }
    /**
     * Every link the page follows is loaded into the same WebView with a short toast; returning
     * true tells the WebView that the app has handled the navigation.
     */
    public class AppWebViewClients extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String sharePath)
        {
            view.loadUrl(sharePath);
            Toast.makeText(AnnouncementDetailActivity.this,"Loading ....",Toast.LENGTH_SHORT).show();
            return true;

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }

    }


    private void share()
    {
        // The date is taken from the TextView so the shared text matches the reformatted date on
        // screen; all three attachment paths are appended even when they are empty.
        String shareBody = " Class : "+item.getClassname()+" \n Teacher Name : "+item.getTeachername()+" \n Date : "+txtDate.getText().toString()+" \n Announcement : "+item.getAnnouncement()+" \n Attachment : " +item.getImagePath1()+" \n " +item.getImagePath2()+" \n " +item.getImagePath3();
        try
        {
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "School Details");
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            // The chooser lets the user pick the target app, and any exception while launching it
            // is caught and dropped.
            startActivity(Intent.createChooser(sharingIntent, "Share file ..."));
        }
        catch (Exception e)
        {
            e.toString();
        }
    }


    private void openWebView(String sharePath)
    {
        // The extension check is case-insensitive but looks only at the very end of the path, so a
        // query string after the extension sends the path to the WebView branch instead.
        if(sharePath.toLowerCase().endsWith("png") || sharePath.toLowerCase().endsWith("jpg") || sharePath.toLowerCase().endsWith("jpeg"))
        {
            urlWebView.setVisibility(View.GONE);
            img_below.setVisibility(View.GONE);
            // A new one-image list is built on every call, and the change listener reads this same
            // field, so 0 is the only position it ever sees.
            images = new ArrayList<>();
            images.add(new CustomImage(sharePath,"1"));
            overlayView = new ImageOverlayView(this);
            imagrBuliderDilog=new ImageViewer.Builder<>(this, images)
                    .setFormatter(getCustomFormatter())
                    .setStartPosition(0)
                    .setImageChangeListener(getImageChangeListener())
                    .setOverlayView(overlayView)
                    .show();

            // The overlay receives the viewer only after show() returns, so it can act on the
            // dialog that is already open.
            overlayView.setImageDilogListner(imagrBuliderDilog);
        }
        else
        {
            // img_below is hidden in both branches, so it never shows once an attachment has been
            // opened.
            img_below.setVisibility(View.GONE);
            urlWebView.setVisibility(View.VISIBLE);
            // Everything that is not an image is shown through the embedded document viewer; the
            // path is encoded as the viewer's url parameter.
            String sharePath1 = "https://docs.google.com/gview?embedded=true&url="+Uri.encode(sharePath);
            urlWebView.loadUrl(sharePath1);
        }
    }



    /**
     * The formatter returns each image's URL as the text to display for that image.
     */
    private ImageViewer.Formatter<CustomImage> getCustomFormatter() {
        return new ImageViewer.Formatter<CustomImage>() {
            @Override public String format(CustomImage customImage) {
                return customImage.getUrl();
            }
        };
    }

    /**
     * Each time the shown image changes, the overlay's share text and description are refreshed
     * from the matching entry in images.
     */
    private ImageViewer.OnImageChangeListener getImageChangeListener() {
        return new ImageViewer.OnImageChangeListener() {
            @Override public void onImageChange(int position) {
                CustomImage image = images.get(position);
                overlayView.setShareText(image.getUrl());
                overlayView.setDescription(image.getDescription());
            }
        };
    }
}
