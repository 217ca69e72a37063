/*
 * Shows a web page whose address and title arrive as the intent extras website and tittle, and
 * opens PDF addresses through the Google Docs viewer. A progress dialog, titled by the stored
 * language, stays up until a page finishes loading with a title, or until three reloads of
 * untitled pages have run.
 */
package com.lanvaria.schoolzoneint;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Utility.Util;

public class WebActivity extends AppCompatActivity {
    private WebView webView;
    private int loadCount = 0;
    private ProgressDialog progress;
    private String processing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        // Languages 2 and 1 each get their own fixed dialog title; any other value, including the
        // default 0, gets Processing....
        if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
            processing = "\u09aa\u09cd\u09b0\u0995\u09cd\u09b0\u09bf\u09df\u09be \u0985\u09ac\u09cd\u09af\u09be\u09b9\u09a4 \u0986\u099b\u09c7";
        } else if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
            processing = "\u0e01\u0e33\u0e25\u0e31\u0e07\u0e1b\u0e23\u0e30\u0e21\u0e27\u0e25\u0e1c\u0e25 ...";
        } else {
            processing = "Processing...";
        }

        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        webView =  findViewById(R.id.szWebView);
        TextView tittle =   findViewById(R.id.toolbarText);
        String data = getIntent().getStringExtra("website");
        tittle.setText(getIntent().getStringExtra("tittle"));
        webView.invalidate();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        //Google Viewer Url
        if (data.endsWith(".pdf")) {
            webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(data));
        } else {
            webView.loadUrl(data);
        }
        Util.setSelectedLang(WebActivity.this);
        // Indeterminate dialog; its message comes from the string resource and its title from
        // processing.
        progress = ProgressDialog.show(this, processing, getString(R.string.one_momnt_txt), true);
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                // loadCount counts every finished load and is never reset. With an empty title,
                // finishes 1 to 3 reload the page and finish 4 dismisses the dialog, so at most
                // three reloads happen.
                loadCount++;
                if (view.getTitle().equals("")) {
                    if (loadCount <= 3) {
                        view.reload();
                    } else if (progress != null) {
                        progress.dismiss();
                    }
                } else {
                    if (progress != null)
                        progress.dismiss();
                }
            }
        });
    }

    /**
     * True only when an active network exists and reports itself connected; null network info
     * counts as no network.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
