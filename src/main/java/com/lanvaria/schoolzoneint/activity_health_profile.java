/*
 * Shows a student health profile screen. It applies the stored language choice, finds the labels
 * and value fields, and fills the title, labels and profile photo in initValue, reading the photo
 * address from a private preferences file. Leaving through the toolbar arrow or the back key
 * returns an INTENT_DATA_CHANGE result when dataChange is set, and that result for request 20
 * reloads the labels and photo. The insurance row opens the insurance screen.
 */
package com.lanvaria.schoolzoneint;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Utility.Constant;
import com.lanvaria.schoolzoneint.Utility.Util;
import com.lanvaria.schoolzoneint.asynchronous.LoadingView;

import java.util.List;
import java.util.Locale;

public class activity_health_profile extends AppCompatActivity {

    private SharedPreferences pref = null;
    private ImageView imgProfile;
    private TextView txtStudentName,txtStudentID,
            txtAge,txtHeight,txtWeight,txtBlood,txtSkin,txtDisease,txtMyInsurance,
            labelStudentID,labelAge,labelHeight,labelWeight,labelBlood,labelSkin,
            labelDisease,labelMyInsurance,toolbarText;
    private RelativeLayout rlMyInsurance;

    private int currentPos, previousPos;
    private boolean dataChange = false;
    private List categoryList;
    private LoadingView load;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_profile);
        Util.setSelectedLang(this);

        // The language value in the "schoolzone" EasyPreference store picks the locale: "2" and
        // "1" each map to their own locale, and any other value, including the default "0", falls
        // back to en_US.
        Locale locale = new Locale("en_US");
        String language = EasyPreference.with(this,"schoolzone").getString("language","0");
        if(language.equalsIgnoreCase("2"))
        {
            locale = new Locale("as");
        }
        else if(language.equalsIgnoreCase("1"))
        {
            locale = new Locale("th");
        }
        else
        {
            locale = new Locale("en_US");
        }
        // The locale is set both as the JVM default and on the application resources'
        // configuration before initValue fetches the label strings.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getApplicationContext().getResources().updateConfiguration(config, null);
        toolbarText=(TextView) findViewById(R.id.toolbarText);
        final ImageView imgBack = (ImageView) findViewById(R.id.img_back);

        imgProfile = (ImageView) findViewById(R.id.img_profile);
        txtStudentName = (TextView) findViewById(R.id.txt_student_name);
        labelStudentID = (TextView) findViewById(R.id.label_student_id);
        txtStudentID = (TextView) findViewById(R.id.txt_student_id);
        labelAge = (TextView) findViewById(R.id.label_age);
        txtAge = (TextView) findViewById(R.id.txt_age);
        labelHeight = (TextView) findViewById(R.id.label_height);
        txtHeight = (TextView) findViewById(R.id.txt_height);
        labelWeight = (TextView) findViewById(R.id.label_weight);
        txtWeight = (TextView) findViewById(R.id.txt_weight);
        labelBlood = (TextView) findViewById(R.id.label_blood);
        txtBlood = (TextView) findViewById(R.id.txt_blood);
        labelSkin = (TextView) findViewById(R.id.label_skin);
        txtSkin = (TextView) findViewById(R.id.txt_skin);
        labelDisease = (TextView) findViewById(R.id.label_disease);
        txtDisease = (TextView) findViewById(R.id.txt_disease);
        labelMyInsurance = (TextView) findViewById(R.id.label_myinsurance);
        rlMyInsurance = (RelativeLayout) findViewById(R.id.rlMyInsurance);

        // initValue reads the photo address from this file under "ProfileImage", so pref must be
        // assigned before initValue runs.
        pref = getApplicationContext().getSharedPreferences("zone.project.com.schoolzoneind.DB", MODE_PRIVATE);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A result is set only when dataChange is true; otherwise the caller gets the
                // default canceled result.
                if(dataChange){
                    Intent resultIntent = new Intent();
                    setResult(Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE, resultIntent);
                }
                finish();
            }
        });

        rlMyInsurance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(getApplicationContext(),ActivityMyInsurance.class);
                startActivity(i);
            }
        });
        // Runs last because it needs toolbarText, the labels, imgProfile and pref, all assigned
        // above.
        initValue();

    }

    /**
     * Sets the texts from string resources, so a second call after a language change fetches them
     * again, and it reloads the photo.
     */
    private void initValue(){

        Resources res = getResources();
        toolbarText.setText(res.getString(R.string.title_health_profile));
        labelStudentID.setText(res.getString(R.string.label_student_id));
        labelAge.setText(res.getString(R.string.label_age));
        labelHeight.setText(res.getString(R.string.label_height));
        labelWeight.setText(res.getString(R.string.label_weight));
        labelBlood.setText(res.getString(R.string.label_blood_group));
        labelSkin.setText(res.getString(R.string.label_skin_color));
        labelDisease.setText(res.getString(R.string.label_disease));
        labelMyInsurance.setText(res.getString(R.string.label_my_insurance));

        // Glide fetches the stored image address, caches the source data on disk and cross-fades
        // the result into the profile view.
        Glide.with(this)
                .load(pref.getString("ProfileImage",""))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .crossFade()
                .into(imgProfile);
    }

    @Override
    public void onBackPressed() {
        // Mirrors the toolbar back arrow, so both exits report the same result.
        if(dataChange){
            Intent resultIntent = new Intent();
            setResult(Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE, resultIntent);
        }
        super.onBackPressed();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 20 with the data-change result triggers a reload; other requests and
        // results get nothing beyond the superclass call.
        if(requestCode == 20){
            if(resultCode == Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE){
                initValue();
            }
        }
    }

}
