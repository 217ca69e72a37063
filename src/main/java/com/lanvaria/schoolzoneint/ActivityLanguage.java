package com.lanvaria.schoolzoneint;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Utility.Constant;

/**
 * The teacher's language screen, opened from ActivitySettingTeacher (request 21). It shows the
 * three languages of FragmentLanguage (whose host must be the parent's MainScreen) and stores the
 * choice the same way, as "0", "1" or "2" under "language". A change sets result 99.
 */
public class ActivityLanguage extends AppCompatActivity {

    private TextView toolbarText, txtLanguageEng, txtLanguageThai, txtLanguageAs;
    private RadioButton radio1, radio2, radio3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);

        toolbarText = (TextView) findViewById(R.id.toolbarText);
        txtLanguageEng = (TextView) findViewById(R.id.lang);
        txtLanguageThai = (TextView) findViewById(R.id.lang2);
        txtLanguageAs = (TextView) findViewById(R.id.lang3);
        radio1 = (RadioButton) findViewById(R.id.radio1);
        radio2 = (RadioButton) findViewById(R.id.radio2);
        radio3 = (RadioButton) findViewById(R.id.radio3);

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The stored choice is shown before the listener is attached, so it is not saved again.
        String currentLanguage = EasyPreference.with(this, "schoolzone").getString("language", "");
        setLabels(currentLanguage);
        if (currentLanguage.equals("1")) {
            radio2.setChecked(true);
        } else if (currentLanguage.equals("2")) {
            radio3.setChecked(true);
        } else {
            radio1.setChecked(true);
        }

        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    String code = buttonView == radio2 ? "1" : buttonView == radio3 ? "2" : "0";
                    // Only one radio stays checked; unchecking fires this listener with false.
                    radio1.setChecked(buttonView == radio1);
                    radio2.setChecked(buttonView == radio2);
                    radio3.setChecked(buttonView == radio3);
                    EasyPreference.with(ActivityLanguage.this, "schoolzone").addString("language", code).save();
                    setLabels(code);
                    setResult(Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE, new Intent());
                }
            }
        };
        radio1.setOnCheckedChangeListener(listener);
        radio2.setOnCheckedChangeListener(listener);
        radio3.setOnCheckedChangeListener(listener);
    }

    /**
     * The labels and titles of FragmentLanguage for each language code.
     */
    private void setLabels(String code) {
        if (code.equals("1")) {
            txtLanguageEng.setText("อังกฤษ");
            txtLanguageThai.setText("ไทย");
            txtLanguageAs.setText("อาหม");
            toolbarText.setText("ภาษา");
        } else if (code.equals("2")) {
            txtLanguageEng.setText("ইংৰাজী");
            txtLanguageThai.setText("থাই");
            txtLanguageAs.setText("\u0985\u09b8\u09ae\u09c0\u09df\u09be");
            toolbarText.setText("ভাষা");
        } else {
            txtLanguageEng.setText("English");
            txtLanguageThai.setText("Thai");
            txtLanguageAs.setText("Assamese");
            toolbarText.setText("Language");
        }
    }
}
