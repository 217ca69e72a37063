/*
 * Shows the online test screen: onCreate hides the keyboard, sets the toolbar title from the
 * stored language setting and makes the back icon close the activity.
 */
package com.lanvaria.schoolzoneint;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Utility.Util;

public class ActivityOnlineTest extends AppCompatActivity {

    private ImageView imgBack;
    private TextView toolbarText;
    private SharedPreferences pref = null;


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_online_test);
        Util.hideKeyboardFromClass(this);

        pref = getApplicationContext().getSharedPreferences("zone.project.com.schoolzoneind.DB", MODE_PRIVATE);

        imgBack = (ImageView) findViewById(R.id.img_back);
        toolbarText = (TextView) findViewById(R.id.toolbarText);
        toolbarText = (TextView) findViewById(R.id.toolbarText);

        // A value of "2" or "1" selects a translated title; any other value, including the default
        // "0" used when no language is saved, shows the English title. The comparison ignores
        // case.
        if(EasyPreference.with(this , "schoolzone").getString("language", "0").equalsIgnoreCase("2"))
            toolbarText.setText("অনলাইন পৰীক্ষা");
        else if(EasyPreference.with(this , "schoolzone").getString("language", "0").equalsIgnoreCase("1"))
            toolbarText.setText("เพิ่มคลาสออนไลน์");
        else
            toolbarText.setText("Online Test");

        imgBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Closing the activity returns to whichever screen launched it, with no result
                // set.
                finish();
            }
        });
    }
}
