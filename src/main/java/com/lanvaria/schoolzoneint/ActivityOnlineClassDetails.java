/*
 * Detail screen for one online class. onCreate makes the back icon close the screen, then copies
 * the class id, class name, subject, teacher, topic, description, start and end times and url from
 * the launching Intent's extras into fields.
 */
package com.lanvaria.schoolzoneint;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

public class ActivityOnlineClassDetails extends AppCompatActivity {

    private TextView toolbarText;
    private ImageView imgBack;
    private TextView txtClass, txtTeacherLabel, txtTeacher, txtAttachment, txtAttachment2, txtAttachment3, txtView, txtView2, txtView3, txtDate,
            txtDesc, announcement_desc;
    private CardView card1, card2, card3;
    /**
     * Each field is filled from the extra with the same key, and an absent key leaves that field
     * null.
     */
    private String id, classname, subject, teacher, topic, description, startdatetime, enddatetime, url;
    private WebView urlWebView;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_online_class_details);

        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // The launching Intent must carry extras, because getString is called directly on the
        // returned bundle.
        Bundle bundle1 = getIntent().getExtras();
        id = bundle1.getString("id");
        classname = bundle1.getString("classname");
        subject = bundle1.getString("subject");
        teacher = bundle1.getString("teacher");
        topic = bundle1.getString("topic");
        description = bundle1.getString("description");
        startdatetime = bundle1.getString("startdatetime");
        enddatetime = bundle1.getString("enddatetime");
        url = bundle1.getString("url");
    }
}
