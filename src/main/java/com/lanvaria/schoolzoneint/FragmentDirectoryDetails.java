/*
 * Shows the website of the chosen directory entry in a WebView, with a flip transition, a
 * localized title and a progress dialog during the first load. The address comes from the
 * "website" argument; only network URLs are loaded, and those ending in "pdf" are wrapped in a
 * viewer URL. Since the instance is retained, webViewBundle outlives the view: each finished page
 * saves the WebView state into it, and a recreated view restores that state instead of loading
 * again. The slider is enabled while this screen exists.
 */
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
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Animation.FlipAnimation;
import com.lanvaria.schoolzoneint.Utility.Util;
import com.yarolegovich.lovelydialog.LovelyProgressDialog;

public class FragmentDirectoryDetails extends Fragment {

    MainScreen activity;
    View itemView;
    private WebView webView;
    private Bundle webViewBundle;
    private LovelyProgressDialog pDialog;

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // The same flip animation serves both entry and exit, with enter passed through.
        return FlipAnimation.create(4, enter, 500);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Closes the dialog if the view goes away before any page has finished.
        if (pDialog != null) {
            pDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        activity.sliderEnable(true);

        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Retaining the instance keeps webViewBundle and pDialog when the activity is recreated.
        setRetainInstance(true);

        // Applies the selected language before any views are built.
        Util.setSelectedLang(getActivity());
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        if (context instanceof Activity) {
            activity = (MainScreen) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        itemView = inflater.inflate(R.layout.fragment_directory_details, container, false);

        String language = EasyPreference.with(getActivity(), "schoolzone")
                .getString("language", "0");

        // Uses the same language values as the list screen: "2" and "1" get their own titles, and
        // anything else gets English.
        if (language.equalsIgnoreCase("2")) {
            activity.setTitle("\u09AC\u09BF\u09A6\u09CD\u09AF\u09BE\u09B2\u09DF\u09F0 \u09AC\u09BF\u09B8\u09CD\u09A4\u09C3\u09A4 \u09A4\u09A5\u09CD\u09AF", false, true);
        } else if (language.equalsIgnoreCase("1")) {
            activity.setTitle("\u0E23\u0E32\u0E22\u0E25\u0E30\u0E40\u0E2D\u0E35\u0E22\u0E14\u0E02\u0E49\u0E2D\u0E21\u0E39\u0E25\u0E42\u0E23\u0E07\u0E40\u0E23\u0E35\u0E22\u0E19", false, true);
        } else {
            activity.setTitle("School Information Details", false, true);
        }

        activity.sliderEnable(true);

        webView = (WebView) itemView.findViewById(R.id.szWebView);

        // Once a page has finished, a recreated view restores the state captured at the last page
        // finish instead of loading again.
        if (webViewBundle == null) {

            // Set by FragmentDirectory's click handler; a null value or a non-network URL loads
            // nothing and shows no dialog.
            String website = getArguments().getString("website");

            // File access is turned off on both the first-load and restore paths.
            webView.getSettings().setAllowFileAccess(false);

            if (website != null && URLUtil.isNetworkUrl(website)) {
                // PDF documents are shown through the Google Docs viewer
                if (website.endsWith("pdf")) {
                    // Uri.encode escapes the site's address so that its own query characters stay
                    // inside the viewer's url parameter; endsWith is case-sensitive, so ".PDF" is
                    // loaded directly.
                    webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(website));
                } else {
                    webView.loadUrl(website);
                }
            }

            webView.getSettings().setJavaScriptEnabled(true);

            pDialog = new LovelyProgressDialog(getActivity())
                    .setTitle(R.string.please_wait)
                    .setTopColor(Functions.getBackColor())
                    .setIcon(R.drawable.ic_cast_connected_white_36dp);

            // The dialog is shown only when a load was actually started, so it can't be left open
            // with nothing to finish it.
            if (website != null && URLUtil.isNetworkUrl(website)) {
                pDialog.show();
            }

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    webViewBundle = new Bundle();
                    webView.saveState(webViewBundle);
                    // The end of a page load, or onDestroyView, closes the progress dialog.
                    pDialog.dismiss();
                }
            });

        } else {
            // On restore the same settings are applied and a client is set that keeps saving
            // state, with no dialog since nothing is shown while waiting.
            webView.getSettings().setAllowFileAccess(false);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    webViewBundle = new Bundle();
                    webView.saveState(webViewBundle);
                }
            });
            // Restores the history and page captured at the last page finish.
            webView.restoreState(webViewBundle);
        }

        return itemView;
    }
}
