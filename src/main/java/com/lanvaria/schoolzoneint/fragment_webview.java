/*
 * Shows a web page inside the MainScreen activity, taking the address from the "website" argument.
 * It enables the host's slider, hides its txtPowered view and loads the page. A progress dialog
 * stays up until the page finishes or the view is destroyed.
 */
package com.lanvaria.schoolzoneint;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanvaria.schoolzoneint.Utility.Util;

public class fragment_webview extends Fragment {
    MainScreen activity;
    private View view;
    private WebView webView;
    private ProgressDialog progress;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity){
            // The host must be a MainScreen, or this cast throws; onCreateView relies on activity
            // being set here.
            this.activity=(MainScreen) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_webview, container, false);
        Util.setSelectedLang(getActivity());
        activity.sliderEnable(true);
        activity.txtPowered.setVisibility(View.GONE);
        webView=(WebView) view.findViewById(R.id.szWebView);
        // Addresses ending in "pdf" are URL-encoded and wrapped in an online document viewer's
        // embed address; other addresses load directly.
        if(getArguments().getString("website").endsWith("pdf")){
            webView.loadUrl("https://docs.google.com/gview?embedded=true&url="+Uri.encode(getArguments().getString("website")));
        }else {
            webView.loadUrl(getArguments().getString("website"));
        }
        webView.getSettings().setJavaScriptEnabled(true);
        Util.setSelectedLang(getActivity());
        // The indeterminate dialog is shown before the client is set; onPageFinished dismisses it.
        progress = ProgressDialog.show(getActivity(), getString(R.string.msg_proc),getString(R.string.one_momnt_txt), true);
        webView.setWebViewClient(new WebViewClient()
        {
            public void onPageFinished(WebView view, String url)
            {
                if(progress!=null) {
                    progress.dismiss();
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        if (progress != null) {
            progress.dismiss();
            // Setting it to null lets the check in onPageFinished skip a dialog already dismissed
            // here.
            progress = null;
        }
        super.onDestroyView();
    }

    private void implListener() {

    }

}
