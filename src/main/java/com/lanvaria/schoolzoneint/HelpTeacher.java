/*
 * Shows a help menu with three tappable rows, labels them in one of three text sets chosen by the
 * stored "language" preference, and opens a separate screen for each row. All setup happens in
 * onCreate: it looks up the views, sets the labels, puts a caption for the news drawable into a
 * local map, then attaches the click listeners. The back image finishes the activity. The slider
 * and page-change callbacks have empty bodies.
 */
package com.lanvaria.schoolzoneint;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.galrofen.easy_preference.EasyPreference;

import java.util.HashMap;

/**
 * Declares both slider listener interfaces, so the four callback methods at the end must exist
 * even though their bodies take no action.
 */
public class HelpTeacher extends AppCompatActivity implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {


    /**
     * Row containers that receive the click listeners; the TextViews below only carry the row
     * labels.
     */
    RelativeLayout faq, feedback, query;
    TextView txtFaq, txtFeedback, txtQuery, toolbarText;


    private SliderLayout imageSlider;
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_teacher);

        HashMap<String, Integer> url_maps = new HashMap<String, Integer>();

        faq = (RelativeLayout) findViewById(R.id.faq);
        feedback = (RelativeLayout) findViewById(R.id.feedback);
        query = (RelativeLayout) findViewById(R.id.query);

        // txtFaq and txtFeedback are bound to the layout ids txtMyProfile and txtLang, so renaming
        // those ids in the layout breaks these two labels.
        txtFaq = (TextView) findViewById(R.id.txtMyProfile);
        txtFeedback = (TextView) findViewById(R.id.txtLang);
        txtQuery = (TextView) findViewById(R.id.txtQuery);
        toolbarText = (TextView) findViewById(R.id.toolbarText);
        ImageView imgBack = (ImageView) findViewById(R.id.img_back);

        // Reads preference file "schoolzone", key "language", default "0". A missing value, or any
        // value other than "2" or "1", falls through to the English labels. The preference is read
        // again for each test rather than cached.
        if (EasyPreference.with(getApplicationContext(), "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {

            toolbarText.setText("\u09b8\u09b9\u09be\u09df \u09b2\u0993\u0981\u0995");
            txtFaq.setText("\u09b8\u0998\u09a8\u09be\u0987 \u09b8\u09cb\u09a7\u09be \u09aa\u09cd\u09b0\u09b6\u09cd\u09a8");
            txtFeedback.setText("\u09aa\u09cd\u09b0\u09a4\u09bf\u0995\u09cd\u09b0\u09bf\u09df\u09be");
            txtQuery.setText("\u09aa\u09cd\u09f0\u09b6\u09cd\u09a8 \u09a6\u09be\u0996\u09bf\u09b2 \u0995\u09f0\u0995");
        } else if (EasyPreference.with(getApplicationContext(), "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {

            toolbarText.setText("ช่วยด้วย");
            txtFaq.setText("คำถามที่พบบ่อย");
            txtFeedback.setText("ข้อเสนอแนะ");
            txtQuery.setText("ส่งคำค้นหา");
        } else {

            toolbarText.setText("Help");
            txtFaq.setText("FAQ");
            txtFeedback.setText("Feedback");
            txtQuery.setText("Submit Query");
        }

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Each branch maps a caption to the same drawable. Unlike the label block above, only "0",
        // "1" and "2" add an entry, so any other stored value leaves the map empty.
        if (EasyPreference.with(getApplicationContext(), "schoolzone").getString("language", "0").equalsIgnoreCase("0")) {

            url_maps.put("Latest News, Click here", R.drawable.newsmod);

        } else if (EasyPreference.with(getApplicationContext(), "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {

            url_maps.put("\u09b6\u09c7\u09b9\u09a4\u09c0\u09af\u09bc\u09be \u0996\u09ac\u09f0,\u0987\u09af\u09bc\u09be\u09a4 \u099f\u09bf\u09aa\u0995", R.drawable.newsmod);

        } else if (EasyPreference.with(getApplicationContext(), "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {

            url_maps.put("ข่าวล่าสุด,คลิกที่นี่เพื่ออ่านรา", R.drawable.newsmod);
        }


        // The FAQ row opens FaqForParent without finishing this activity, so going back returns to
        // this menu.
        faq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HelpTeacher.this, FaqForParent.class);
                startActivity(intent);
            }
        });

        // The feedback row opens ActivityWiteToSchoolTeacher with no extras.
        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HelpTeacher.this, ActivityWiteToSchoolTeacher.class);
                startActivity(intent);
            }
        });

        query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HelpTeacher.this, QueryActivityTeacher.class);
                startActivity(intent);
            }
        });

    }


    @Override
    public void onSliderClick(BaseSliderView slider) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


}
