/*
 * Shows a fixed help page in a WebView under a toolbar. The toolbar's title follows the language
 * stored in the "schoolzone" preferences, and the back image closes the screen.
 */
package com.lanvaria.schoolzoneint;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrofen.easy_preference.EasyPreference;

/**
 * The FAQ, opened from the parent's Help screen (FragmentWebView) and the teacher's (HelpTeacher):
 * the school's help page, the one help address the app names, shown in a WebView.
 */
public class FaqForParent extends AppCompatActivity {

    /**
     * Fixed address, loaded once in onCreate. No WebViewClient is set, so pages the user opens
     * from it may be handed to another app instead of loading here.
     */
    private static final String HELP_URL = "http://help.campus-portal.example/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        TextView toolbarText = (TextView) findViewById(R.id.toolbarText);
        ImageView imgBack = (ImageView) findViewById(R.id.img_back);
        WebView webView = (WebView) findViewById(R.id.szWebView);

        // The preference is read on each check. "2" and "1" pick the two translated titles,
        // compared ignoring case. Any other value, including the default "0" when nothing is
        // stored, shows "FAQ".
        if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
            toolbarText.setText("সঘনাই সোধা প্রশ্ন");
        } else if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
            toolbarText.setText("คำถามที่พบบ่อย");
        } else {
            toolbarText.setText("FAQ");
        }

        // Finishing returns to whichever screen started this one; the WebView holds no state that
        // needs saving.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webView.loadUrl(HELP_URL);
    }
}
