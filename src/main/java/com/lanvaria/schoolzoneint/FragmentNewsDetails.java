/*
 * Shows one notice whose title, date, HTML body, image path and id arrive as fragment arguments.
 * The labels come from the stored language preference, and the image is loaded with Picasso. A
 * non-empty image path is also kept in the images list, and tapping the image opens that list in a
 * full-screen viewer; its overlay is updated whenever the shown image changes. After the view is
 * built, the notice id is sent with the school and student ids so the server records the read, and
 * the reply is only logged. The host must be a MainScreen, because onAttach casts to it and later
 * calls use its title, slider and txtPowered members.
 */
package com.lanvaria.schoolzoneint;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Animation.FlipAnimation;
import com.lanvaria.schoolzoneint.Bean.ResponseResult;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.lanvaria.schoolzoneint.Utility.common.data.models.CustomImage;
import com.lanvaria.schoolzoneint.Utility.common.views.ImageOverlayView;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitClient;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitRequest;
import com.lanvaria.schoolzoneint.callbacks.ResponseListener;
import com.nightonke.boommenu.BoomButtons.OnBMClickListener;
import com.nightonke.boommenu.BoomButtons.TextInsideCircleButton;
import com.nightonke.boommenu.Util;
import com.squareup.picasso.Picasso;
import com.stfalcon.frescoimageviewer.ImageViewer;

import cz.msebera.android.httpclient.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import retrofit2.Call;

/**
 * Notice details main UI having share button , image view.
 */
public class FragmentNewsDetails extends Fragment {
    View itemView;
    /**
     * Host screen cast in onAttach; onCreateView and onDestroy call it directly, so the fragment
     * only works inside a MainScreen.
     */
    MainScreen activity;
    /**
     * Viewer dialog from the latest showPicker call, handed to the overlay so the overlay can act
     * on it.
     */
    ImageViewer imagrBuliderDilog;
    /**
     * Holds at most the one image from the imagepath argument; it stays empty when that argument
     * is empty or null, which keeps a tap on the image from opening the viewer.
     */
    private List<CustomImage> images;
    /**
     * Replaced on each showPicker call and read by the image change listener.
     */
    private ImageOverlayView overlayView;
    SharedPreferences pref = null;
    ImageView bmb_share;
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Every transaction, entering or leaving, gets the same 500 ms FlipAnimation, whatever
        // transit and nextAnim are.
        return FlipAnimation.create(4, enter, 500L);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        activity.sliderEnable(true);
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is kept across configuration changes, so onDestroy and its slider call do
        // not run on rotation, while onAttach and onCreateView run again for the new activity.
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context that is not an Activity leaves activity unset; an Activity that is not a
        // MainScreen makes the cast throw ClassCastException.
        if (context instanceof Activity) {
            activity = (MainScreen) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Name of the EasyPreference store that holds language and school_id.
        String langStr = "schoolzone";
        // StudentID is read from this file in callApi.
        pref = getActivity().getSharedPreferences("zone.project.com.schoolzoneind.DB", Context.MODE_PRIVATE);
        itemView = inflater.inflate(R.layout.fragment_news_details, container, false);
        // Fresco is set up here because the image viewer opened by showPicker draws its images
        // through it.
        Fresco.initialize(getContext());
        TextView tv = (TextView) itemView.findViewById(R.id.detailsNewsTitle);
        TextView tvDate = (TextView) itemView.findViewById(R.id.detailsNewsDate);
        TextView tvHtml = (TextView) itemView.findViewById(R.id.detailsNewsURL);
        TextView desc_news_detail = (TextView) itemView.findViewById(R.id.desc_news_detail);
        TextView ndate = (TextView) itemView.findViewById(R.id.ndate);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.detailsNewsImage);
        final AppLovinAdView adView;
        adView = (AppLovinAdView) itemView.findViewById(R.id.ad);
        adView.loadNextAd();
        // A fresh list on every view creation, so a rebuilt view does not hold the image twice.
        images = new ArrayList<>();
        // Wraps the newsdesc HTML in a page; a missing argument turns into the text "null" through
        // string concatenation.
        String path = "<html><body>" + getArguments().getString("newsdesc") + "\t\t\t</p></body></html>";
        WebView wv = (WebView) itemView.findViewById(R.id.tvDesc);
        // With no base URL and no history URL, the body is loaded as UTF-8 so that non-Latin text
        // in it shows correctly.
        wv.loadDataWithBaseURL(null, String.format(" %s ", path), "text/html; charset=utf-8", "utf-8", null);
        tvDate.setText(getArguments().getString("newsdate"));
        // Language "2" and "1" select the two other label sets; the default "0" and any other
        // value fall through to English. All three branches call setTitle with the same flags.
        if (EasyPreference.with(getActivity(), langStr).getString("language", "0")
                .equalsIgnoreCase("2")) {
            desc_news_detail.setText("বিবৰণ" + " : ");
            activity.setTitle("জাননীৰ সবিশেষ",
                    false, true);
            ndate.setText("তাৰিখ:");
            tv.setText("শিৰোনাম: " + getArguments().getString("newsTitle"));
        } else if (EasyPreference.with(getActivity(), langStr).getString("language", "0")//ภาษาไทย
                .equalsIgnoreCase("1")) {
            desc_news_detail.setText("รายละเอียด" + " : ");
            activity.setTitle("รายละเอียดประกาศ",
                    false, true);
            ndate.setText("วันที่:");
            tv.setText("เรื่อง: " + getArguments().getString("newsTitle"));
        } else {
            desc_news_detail.setText("Description" + " : ");
            activity.setTitle("Notice Details", false, true);
            ndate.setText("Date:");
            tv.setText("Title: " + getArguments().getString("newsTitle"));
        }
        // The slider stays enabled on this screen, and the host's txtPowered view is hidden.
        activity.sliderEnable(true);
        activity.txtPowered.setVisibility(View.GONE);

        // An empty or null imagepath shows the error drawable and leaves images empty. Otherwise
        // the same path fills both CustomImage fields, and the loading drawable is shown while
        // loading and also on error.
        if (TextUtils.isEmpty(getArguments().getString("imagepath"))) {
            Picasso.with(getActivity().getApplicationContext()).
                    load(R.drawable.error)
                    .into(imageView);
        } else {
            images.add(new CustomImage(getArguments().getString("imagepath"),
                    getArguments().getString("imagepath")));
            Picasso.with(getActivity().getApplicationContext()).
                    load(getArguments().getString("imagepath"))
                    .fit()
                    .error(R.drawable.loading)
                    .placeholder(R.drawable.loading)
                    .into(imageView);
        }

        setBoomShareMenu();

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!images.isEmpty()) {
                    // Index 0 is the only entry the list can hold.
                    showPicker(0);
                }
            }
        });

        // Runs at the end of every onCreateView, so a rebuilt view sends the read mark again.
        callApi(getArguments().getString("newsiD"));
        return itemView;
    }


    /**
     * Marks the notice as read for the current student.
     */
    private void callApi(String newsId){
        String langStr = "schoolzone";
        // Generate URL here
        String school_id = EasyPreference.with(getActivity(), langStr).getString("school_id", "1");
        String URL = URLConstants.ADD_NEWS_READ_URL
                + "school_id=" + school_id
                + "&news_id=" + newsId+
                "&student_id=" + pref.getString("StudentID", "");

        Log.e("URL", "API CALL " + URL);
        // The complete URL is passed to the sendAttendance interface method.
        Call<ResponseResult> call = RetrofitClient.getAPIInterface().sendAttendance(URL);
        // Every outcome only writes to the log and never touches the view, so unlike the payment
        // history callbacks these need no getActivity check.
        RetrofitRequest retrofitRequest = new RetrofitRequest<ResponseResult>(call, new ResponseListener<ResponseResult>() {
            @Override
            public void onResponse(ResponseResult object, Headers headers) {
                Log.e("respond", "ADD_NEWS_READ_URL Response: " +object);
            }

            @Override
            public void onError(String object) { Log.e("respond", "error ---->"); }

            @Override
            public void onFailure(Throwable throwable) {
                Log.e("respond", "failure ---->");
            }
        });

        // Sends the request in the background; onCreateView returns without waiting for it.
        retrofitRequest.enqueue();
    }



    /**
     * Show picker viw for notice image
     * @param startPosition
     */
    private void showPicker(int startPosition) {
        // The overlay is built first so it can be given to the builder, and the viewer returned by
        // show is then handed back to the overlay.
        overlayView = new ImageOverlayView(getActivity());
        imagrBuliderDilog = new ImageViewer.Builder<>(getActivity(), images)
                .setFormatter(getCustomFormatter())
                .setStartPosition(startPosition)
                .setImageChangeListener(getImageChangeListener())
                .setOverlayView(overlayView)
                .show();

        overlayView.setImageDilogListner(imagrBuliderDilog);
    }

    /**
     * Gallery image custome formator
     * @return
     */
    private ImageViewer.Formatter<CustomImage> getCustomFormatter() {
        // The viewer loads each CustomImage from the string this returns, which is its URL.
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
                // position indexes the same images list the viewer shows. Both fields were set to
                // the image path, so the share text and the description both show that path.
                CustomImage image = images.get(position);
                overlayView.setShareText(image.getUrl());
                overlayView.setDescription(image.getDescription());
            }
        };
    }

    /**
     * For third party ad integration
     * @return
     */
    private boolean checkSdkKey() {
        if ( "YOUR_APPLOVIN_SDK_KEY".equalsIgnoreCase( AppLovinSdk.getInstance( activity ).getSdkKey() ) )
        {
            new AlertDialog.Builder( activity )
                    .setTitle( "ERROR" )
                    .setMessage( "Please update your sdk key in the manifest file." )
                    .setCancelable( false )
                    .setNeutralButton( "OK", null )
                    .show();
            return false;
        }
        return true;
    }
    private void maybePromptConfigFlags()
    {
        new AlertDialog.Builder( activity )
                .setTitle( "IF you are using Android SDK 6.4.0 or above" )
                .setMessage( "In your manifest file, please set the \"android:configChanges\" attribute for com.applovin.adview.AppLovinInterstitialActivity to be \"orientation|screenSize\"" )
                .setCancelable( false )
                .setNeutralButton( "OK", null )
                .show();
    }

    /**
     * Create boom menu for different social application
     */
    private void setBoomShareMenu() {
        String[] text = {
                getResources().getString(R.string.sms),
                getResources().getString(R.string.email),
                getResources().getString(R.string.facebook),
                getResources().getString(R.string.twitter)};
        int[] button_icon =
                {R.drawable.icon_smssmall,
                        R.drawable.icon_emailsmall,
                        R.drawable.icon_facebook,
                        R.drawable.icon_twitter};
        int i = 0;

        for (i = 0; i < text.length; i++) {
            TextInsideCircleButton.Builder builder = new TextInsideCircleButton.Builder()
                    .normalImageRes(button_icon[i])
                    .normalText(text[i])
                    .listener(new OnBMClickListener() {
                        @Override
                        public void onBoomButtonClick(int index) {
                        }
                    })
                    .imageRect(new Rect(Util.dp2px(24), Util.dp2px(10), Util.dp2px(58), Util.dp2px(58)))
                    .normalTextColor(Color.WHITE);
        }
    }
}
