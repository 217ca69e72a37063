/*
 * Shows one syllabus document whose address arrives in the "Doc_path" argument. Addresses ending
 * in png, jpg or jpeg open in a full-screen image viewer with an overlay; anything else is loaded
 * in the WebView through an online document viewer. The title follows the same language preference
 * as the list screen. onDestroyView dismisses the image viewer so that it does not outlive the
 * fragment's view.
 */
package com.lanvaria.schoolzoneint;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.applovin.sdk.AppLovinSdk;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Utility.common.data.models.CustomImage;
import com.lanvaria.schoolzoneint.Utility.common.views.ImageOverlayView;
import com.stfalcon.frescoimageviewer.ImageViewer;

import java.util.ArrayList;
import java.util.List;

public class FragmentSubjectSyllabusDetails extends Fragment
{
    View itemView;
    SharedPreferences pref=null;
    MainScreen activity;
    private ImageView imgShare;
    private ImageView imgBelow;
    private WebView urlWebView;

    private ImageViewer imagrBuliderDilog;
    private List<CustomImage> images;
    private ImageOverlayView overlayView;
    public FragmentSubjectSyllabusDetails()
    {
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // This dismisses the viewer opened by openWebView; setting the field to null makes a later
        // call skip it.
        if ( imagrBuliderDilog != null ) {
            imagrBuliderDilog.onDismiss();
            imagrBuliderDilog = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity){
            activity = (MainScreen) context;
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        itemView = inflater.inflate( R.layout.fragment_subject_syllabus_details,container, false );
        pref = getActivity().getSharedPreferences("zone.project.com.schoolzoneind.DB", Context.MODE_PRIVATE);

        EasyPreference.with( getActivity(), "schoolzone" ).getString( "language", "" );
        activity.txtPowered.setVisibility( View.GONE );
        AppLovinSdk.initializeSdk(getActivity());
        // Fresco has to be initialized before the Fresco-based image viewer can load images in
        // openWebView.
        Fresco.initialize( getActivity() );

        imgBelow = ( ImageView ) itemView.findViewById( R.id.img_below );
        urlWebView = ( WebView ) itemView.findViewById( R.id.containWebView );
        // The custom client keeps link navigation inside this WebView.
        urlWebView.setWebViewClient( new AppWebViewClients() );
        urlWebView.getSettings().setJavaScriptEnabled( true );
        urlWebView.getSettings().setUseWideViewPort( true );

        if ( EasyPreference.with( getActivity(), "schoolzone" ).getString( "language", "0" ).equalsIgnoreCase( "2" ) )
        {
            activity.setTitle( "\u09ac\u09bf\u09b7\u09df\u09f0 \u09aa\u09be\u09a0\u09cd\u09af\u0995\u09cd\u09f0\u09ae", false, true );
        } else if ( EasyPreference.with( getActivity(), "schoolzone" ).getString( "language", "0" ).equalsIgnoreCase( "1" ) )
        {
            activity.setTitle( "\u0e40\u0e19\u0e37\u0e49\u0e2d\u0e2b\u0e32\u0e27\u0e34\u0e0a\u0e32", false, true );
        } else
        {
            activity.setTitle( getResources().getString( R.string.Subject_Syllabus ), false, true );
        }
        openWebView(getArguments().getString("Doc_path"));

        return itemView;
    }


    /**
     * Shows images in the image viewer and other documents in the web view.
     */
    private void openWebView(String url )
    {
        // The suffix test is done on a lowercased copy without a dot, so "Page1.JPG" opens the
        // image viewer and "notes.pdf" goes to the WebView.
        if (url.toLowerCase().endsWith( "png" ) || url.toLowerCase().endsWith( "jpg" ) || url.toLowerCase().endsWith( "jpeg" )){
            urlWebView.setVisibility( View.GONE );
            imgBelow.setVisibility( View.GONE );
            images = new ArrayList<>();
            // A one-image list whose description is "1"; the viewer starts at position 0.
            images.add( new CustomImage( url, "1" ));

            overlayView = new ImageOverlayView( getActivity() );

            imagrBuliderDilog = new ImageViewer.Builder<>( getActivity(), images )
                    .setFormatter( getCustomFormatter() )
                    .setStartPosition( 0 )
                    .setImageChangeListener( getImageChangeListener() )
                    .setOverlayView( overlayView )
                    .show();

            // The overlay receives the viewer only after show() returns it.
            overlayView.setImageDilogListner( imagrBuliderDilog );
        } else {


            imgBelow.setVisibility( View.GONE );
            urlWebView.setVisibility( View.VISIBLE );


            // Uri.encode escapes the address so its own "?", "&" and spaces stay inside the url
            // parameter; "a b.pdf" becomes "a%20b.pdf".
            urlWebView.loadUrl( "https://docs.google.com/gview?embedded=true&url=" + Uri.encode( url ) );
        }
    }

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
                // Each time the page changes, the overlay's share text and description are
                // refreshed from the current image. With one image, only position 0 occurs.
                CustomImage image = images.get(position);
                overlayView.setShareText( image.getUrl() );
                overlayView.setDescription( image.getDescription() );
            }
        };
    }

    public class AppWebViewClients extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each link is loaded in the same WebView with a short toast, and returning true tells
            // the WebView that the app handled the navigation.
            view.loadUrl(url);
            Toast.makeText( getActivity(), "Loading ....", Toast.LENGTH_SHORT).show();
            return true;
        }
    }
}
