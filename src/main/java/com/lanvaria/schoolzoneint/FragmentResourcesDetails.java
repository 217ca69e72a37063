package com.lanvaria.schoolzoneint;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Animation.FlipAnimation;
import com.yarolegovich.lovelydialog.LovelyProgressDialog;

//
//  The class holds the details of a resource as called from the
//  resource list of FragmentResources
//
public class FragmentResourcesDetails extends Fragment {

    MainScreen activity;
    View itemView;
    private WebView webView;
    private Bundle webViewBundle;
    private LovelyProgressDialog pDialog;

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Both entering and leaving use the flip animation, lasting 500 ms.
        return FlipAnimation.create(4, enter, 500);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        if (pDialog != null) {
            pDialog.dismiss();
        }
        super.onDestroyView();
    }

    //
    // Disables the slider when the fragment is destroyed
    //
    @Override
    public void onDestroy()
    {
        // This pairs with sliderEnable(true) in onCreateView.
        activity.sliderEnable(false);
        super.onDestroy();
    }

    //
    // Called when fragment created
    //
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    //
    // Activity called when fragment attached so that we can get the activity context
    //
    @Override
    public void onAttach (Context context)
    {
        super.onAttach(context);

        if(context instanceof Activity) {
            activity=(MainScreen) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        itemView = inflater.inflate(R.layout.fragment_resources_details, container, false);

        String language = EasyPreference.with(getActivity(), "schoolzone").getString("language", "0");
        if(language.equalsIgnoreCase("2")){
            activity.setTitle("সম্পদসমূহ বিশেষ",false,true);
        }
        else if(language.equalsIgnoreCase("1")) {
            activity.setTitle("รายละเอียดทรัพยากร", false, true);
        }else{
            activity.setTitle("Resource Details", false, true);
        }
        activity.sliderEnable(true);
        webView = (WebView) itemView.findViewById(R.id.szWebView);
        // webViewBundle is null until a page has finished. Otherwise the state captured in
        // onPageFinished is restored, and the retained instance keeps webViewBundle.
        if (webViewBundle == null) {
            String website = getArguments().getString("website");
            webView.getSettings().setAllowFileAccess(false);
            // Only http and https URLs are loaded. Anything else, including a missing argument,
            // shows a blank page.
            if(!isWebUrl(website)) {
                webView.loadUrl("about:blank");
            }
            // PDF files are shown through the Google Docs viewer
            else if(website.endsWith("pdf")) {
                webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(website));
            }
            else {
                webView.loadUrl(website);
            }
            webView.getSettings().setJavaScriptEnabled(true);

            pDialog = new LovelyProgressDialog(getActivity())
                    .setTitle(R.string.please_wait)
                    .setTopColor(Functions.getBackColor())
                    .setIcon(R.drawable.ic_cast_connected_white_36dp);
            pDialog.show();
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // A fresh snapshot is taken after every finished page. The progress dialog
                    // stays up until the first page finishes or the view is destroyed.
                    webViewBundle = new Bundle();
                    webView.saveState(webViewBundle);
                    pDialog.dismiss();
                }
            });
        } else {
            webView.getSettings().setAllowFileAccess(false);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    webViewBundle = new Bundle();
                    webView.saveState(webViewBundle);
                }
            });
            webView.restoreState(webViewBundle);
        }

        return itemView;
    }

    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        // The scheme comparison ignores case. A relative URL has no scheme and is rejected.
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
}
