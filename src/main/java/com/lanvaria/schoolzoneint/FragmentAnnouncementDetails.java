/*
 * Shows one announcement passed in through the fragment arguments and lets the user open, share
 * and mark it as read. onCreateView fills the labels in the language chosen by the "language"
 * preference, copies the teacher, text, date and subject from the arguments, and shows one card
 * per non-empty attachment path. Each card hands its path to openWebView, which sends images to a
 * full-screen Fresco image viewer and all other files to the embedded WebView through a document
 * viewer URL. If the "Read" argument is not "1", callApi reports the read to the server without
 * waiting for the result.
 */
package com.lanvaria.schoolzoneint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.applovin.sdk.AppLovinSdk;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Bean.ResponseResult;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.lanvaria.schoolzoneint.Utility.common.data.models.CustomImage;
import com.lanvaria.schoolzoneint.Utility.common.views.ImageOverlayView;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitClient;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitRequest;
import com.lanvaria.schoolzoneint.callbacks.ResponseListener;
import com.stfalcon.frescoimageviewer.ImageViewer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Headers;

import retrofit2.Call;

/**
 * Depends on arguments holding the keys "ClassName", "TeacherName", "announcement", "date",
 * "subject", "image_path1" to "image_path3", "Read" and "ID", and on being hosted by MainScreen.
 */
public class FragmentAnnouncementDetails extends Fragment {
    View itemView;
    MainScreen activity;
    SharedPreferences pref = null;

    private TextView txtClass, txtView, txtView2, txtView3;
    private TextView txtDate, txtDesc, txtTeacher, txtSubject, txtAttachment, txtAttachment2, txtAttachment3;
    private CardView card1, card2, card3;
    private TextView teacherNameL, announcementL, mydesc_announcement;
    private ImageView imgBack, imgBelow, imgShare;
    private WebView urlWebView;
    private ImageOverlayView overlayView;
    private List<CustomImage> images;
    /**
     * The open image viewer, kept so onDestroyView can dismiss it; null while no image is shown.
     */
    private ImageViewer imagrBuliderDilog;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Dismisses a viewer that is still open so it does not outlive the views it was built
        // from, then drops the reference.
        if (imagrBuliderDilog != null) {
            imagrBuliderDilog.onDismiss();
            imagrBuliderDilog = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so fields such as imagrBuliderDilog
        // persist while onCreateView runs again and rebuilds every view reference.
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast needs the host to be MainScreen, because the toolbar share icon, txtPowered and
        // setTitle are reached through it; any other Activity makes the cast throw.
        if (context instanceof Activity) {
            activity = (MainScreen) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        itemView = inflater.inflate(R.layout.fragment_announcement_details, container, false);
        pref = getActivity().getSharedPreferences("zone.project.com.schoolzoneind.DB", Context.MODE_PRIVATE);
        EasyPreference.with(getActivity(), "schoolzone").getString("language", "");

        // The share icon lives in the host's toolbar, so its listener is replaced each time this
        // view is created.
        activity.tool_imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });
        activity.txtPowered.setVisibility(View.GONE);

        AppLovinSdk.initializeSdk(getActivity());
        // Fresco must be initialized before openWebView builds the Fresco-based ImageViewer for
        // image attachments.
        Fresco.initialize(getActivity());

        txtClass = (TextView) itemView.findViewById(R.id.txt_class);
        txtDate = (TextView) itemView.findViewById(R.id.txt_date);
        mydesc_announcement = (TextView) itemView.findViewById(R.id.mydesc_announcement);
        txtDesc = (TextView) itemView.findViewById(R.id.txt_desc);
        txtTeacher = (TextView) itemView.findViewById(R.id.txt_teacher);
        txtSubject = (TextView) itemView.findViewById(R.id.txt_subject);
        card1 = (CardView) itemView.findViewById(R.id.card1);
        card2 = (CardView) itemView.findViewById(R.id.card2);
        card3 = (CardView) itemView.findViewById(R.id.card3);
        imgBelow = (ImageView) itemView.findViewById(R.id.img_below);
        urlWebView = (WebView) itemView.findViewById(R.id.containWebView);
        // Links followed inside the embedded page stay in this WebView instead of opening an
        // external browser.
        urlWebView.setWebViewClient(new AppWebViewClients());
        urlWebView.getSettings().setJavaScriptEnabled(true);
        urlWebView.getSettings().setUseWideViewPort(true);
        imgShare = (ImageView) itemView.findViewById(R.id.img_share);
        teacherNameL = (TextView) itemView.findViewById(R.id.teacherNameL);
        announcementL = (TextView) itemView.findViewById(R.id.announcementL);
        txtAttachment = (TextView) itemView.findViewById(R.id.txt_img_name);
        txtAttachment2 = (TextView) itemView.findViewById(R.id.txt_img_name1);
        txtAttachment3 = (TextView) itemView.findViewById(R.id.txt_img_name3);
        txtView = (TextView) itemView.findViewById(R.id.txt_view);
        txtView2 = (TextView) itemView.findViewById(R.id.txt_view1);
        txtView3 = (TextView) itemView.findViewById(R.id.txt_view3);

        // The preference value "2" and then "1" each pick a separate set of hard-coded labels; any
        // other value, including the default "0", gets the English labels.
        if (EasyPreference.with(getActivity(), "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
            activity.setTitle("ঘোষণাৰ\u00a0সবিশেষ", false, true);
            txtClass.setText("শ্রেণী  " + getArguments().getString("ClassName"));
            teacherNameL.setText("শিক্ষকৰ নাম");
            announcementL.setText("ঘোষণাৰ শিৰোনাম");
            mydesc_announcement.setText("বিবৰণ");
            txtAttachment.setText("সংযোজন");
            txtAttachment2.setText("সংযোজন");
            txtAttachment3.setText("সংযোজন");
            txtView.setText("দৃষ্টিপাত কৰক");
            txtView2.setText("দৃষ্টিপাত কৰক");
            txtView3.setText("দৃষ্টিপাত কৰক");
        } else if (EasyPreference.with(getActivity(), "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
            activity.setTitle("รายละเอียดประกาศ", false, true);
            txtClass.setText("ชั้น  " + getArguments().getString("ClassName"));
            teacherNameL.setText("ครู ชื่อ");
            announcementL.setText("เรื่องการแจ้งเตือน");
            mydesc_announcement.setText("ลักษณะ");
            txtAttachment.setText("ความผูกพัน");
            txtAttachment2.setText("ความผูกพัน");
            txtAttachment3.setText("ความผูกพัน");
            txtView.setText("ดู");
            txtView2.setText("ดู");
            txtView3.setText("ดู");
        } else {
            activity.setTitle("Announcement Details", false, true);
            txtClass.setText("Class  " + getArguments().getString("ClassName"));
            teacherNameL.setText("Teacher Name");
            announcementL.setText("Announcement Title");
            mydesc_announcement.setText("Description");
            txtAttachment.setText("Attachment");
            txtAttachment2.setText("Attachment");
            txtAttachment3.setText("Attachment");
            txtView.setText("View");
            txtView2.setText("View");
            txtView3.setText("View");
        }

        txtTeacher.setText(" " + getArguments().getString("TeacherName"));
        txtDesc.setText(getArguments().getString("announcement"));
        txtDate.setText(getArguments().getString("date"));
        txtSubject.setText(getArguments().getString("subject"));

        try {
            // Parsing and formatting with the same pattern normalizes the date, for example
            // "5-3-2020" becomes "05-03-2020"; if parsing fails, the raw text set just above stays
            // on screen.
            Date date1 = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).parse(getArguments().getString("date"));
            String newDatestring = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(date1);
            txtDate.setText(newDatestring);
        } catch (Exception e) {
            e.printStackTrace();
        }

//Handle Image & PDF
        if (!getArguments().getString("image_path1").equalsIgnoreCase("")) {
            // An empty path hides its card, so only attachments that exist can be tapped.
            card1.setVisibility(View.VISIBLE);
        } else {
            card1.setVisibility(View.GONE);
        }

        if (!getArguments().getString("image_path2").equalsIgnoreCase("")) {
            card2.setVisibility(View.VISIBLE);
        } else {
            card2.setVisibility(View.GONE);
        }

        if (!getArguments().getString("image_path3").equalsIgnoreCase("")) {
            card3.setVisibility(View.VISIBLE);
        } else {
            card3.setVisibility(View.GONE);
        }

        // Only an announcement not yet flagged "1" is reported, so reopening one already marked
        // read sends no second request.
        if (!getArguments().getString("Read").equalsIgnoreCase("1")) {
            callApi(getArguments().getString("ID"));
        }

        card1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The path is read from the arguments at click time, and any exception from
                    // opening it is only printed, leaving the screen unchanged.
                    openWebView(getArguments().getString("image_path1"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        card2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    openWebView(getArguments().getString("image_path2"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        card3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    openWebView(getArguments().getString("image_path3"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return itemView;
    }

    /**
     * Sends a read receipt for announcement id for the stored student and school, stamped with the
     * device's current time. The request is queued asynchronously, and each of the three callbacks
     * only logs, so the screen never depends on the outcome.
     */
    private void callApi(String id) {
        Calendar currentCal = Calendar.getInstance(Locale.ENGLISH);
        DateFormat currentDate = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
        String school_id = EasyPreference.with(getActivity(), "schoolzone").getString("school_id", "1");

        // The URL constant is expected to end ready for query parameters; the id, "StudentID" and
        // school id are appended without encoding, and the timestamp's space and colons are also
        // sent raw.
        String URL = URLConstants.ADD_ANNOUNCEMENT_READ_URL + "announcementid=" + id + "&studentid=" + pref.getString("StudentID", "") + "&schoolid=" + school_id + "&currentdate=" +
                currentDate.format(currentCal.getTime());
        Log.e("URL", "API CALL " + URL);
        // The read receipt goes through the sendAttendance method, which takes the whole URL built
        // above.
        Call<ResponseResult> call = RetrofitClient.getAPIInterface().sendAttendance(URL);
        new RetrofitRequest<>(call, new ResponseListener<ResponseResult>() {
            @Override
            public void onResponse(ResponseResult response, Headers headers) {
                Log.e("respond", "---->");
            }

            @Override
            public void onError(String error) {
                Log.e("respond", "error ---->");
            }

            @Override
            public void onFailure(Throwable t) {
                Log.e("respond", "failure ---->");
            }
        }).enqueue();
    }

    private void share() {
        // The date comes from txtDate, so it is the normalized form; the three attachment paths
        // are appended one per line even when empty.
        String shareBody = " Class : " + getArguments().getString("ClassName") + " \n Teacher Name : " + getArguments().getString("TeacherName") + " \n Date : " + txtDate.getText().toString() + " \n Announcement : " + getArguments().getString("announcement") + " \n link : " + getArguments().getString("image_path1") + " \n " + getArguments().getString("image_path2") + " \n " + getArguments().getString("image_path3");
        try {
            //Create the share Intent
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            //Setup the type of content
            shareIntent.setType("text/plain");
            //Add the subject of our message
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "School Details");
            //Add some message or text to our message
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            //Create our chooser with a title and the intent
            startActivity(Intent.createChooser(shareIntent, "Share file ..."));
        } catch (Exception e) {
            // A failure to launch the chooser is swallowed, so sharing silently does nothing.
            e.toString();
        }
    }

    /**
     * Every navigation is loaded in the same view and announced with a short "Loading" toast;
     * returning true tells the WebView the URL has already been handled.
     */
    public class AppWebViewClients extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            Toast.makeText(getActivity(), "Loading ....", Toast.LENGTH_SHORT).show();
            return true;
        }
    }

    //Handle Image & PDF
    private void openWebView(String url) {
        // The suffix check ignores case, so "notice.JPG" opens in the image viewer, while
        // "notice.pdf" or a path with a query string after the extension falls to the WebView
        // branch.
        if (url.toLowerCase().endsWith("png") || url.toLowerCase().endsWith("jpg") || url.toLowerCase().endsWith("jpeg")) {
            //Images are shown in the full screen image viewer
            urlWebView.setVisibility(View.GONE);
            imgBelow.setVisibility(View.GONE);
            // The viewer list always holds this single image, so position 0 is the only one the
            // change listener can receive.
            images = new ArrayList<>();
            images.add(new CustomImage(url, "1"));
            overlayView = new ImageOverlayView(getActivity());
            imagrBuliderDilog = new ImageViewer.Builder<>(getActivity(), images)
                    .setFormatter(getCustomFormatter())
                    .setStartPosition(0)
                    .setImageChangeListener(getImageChangeListener())
                    .setOverlayView(overlayView)
                    .show();
            // The overlay is given the viewer it sits on, after show() returns, so controls in the
            // overlay can act on that viewer.
            overlayView.setImageDilogListner(imagrBuliderDilog);
        } else {
            //WebView is used for view pdf from JSON URL
            imgBelow.setVisibility(View.GONE);
            urlWebView.setVisibility(View.VISIBLE);
            // The attachment URL is encoded as the viewer query's url parameter.
            String pdfURL = "https://docs.google.com/gview?embedded=true&url=" + Uri.encode(url);
            // The viewer page loads only when the attachment URL is reachable by the remote
            // document viewer.
            urlWebView.loadUrl(pdfURL);
        }
    }

    /**
     * The viewer is given each image by its URL, taken from CustomImage.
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
                // Refreshes the overlay's share text and description for the image now displayed,
                // indexing images, which openWebView must fill before the viewer is shown.
                CustomImage image = images.get(position);
                overlayView.setShareText(image.getUrl());
                overlayView.setDescription(image.getDescription());
            }
        };
    }
}
