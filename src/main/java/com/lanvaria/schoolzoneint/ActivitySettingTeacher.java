/*
 * Shows the teacher settings menu and sets its labels and the logout dialog text from the
 * "language" value in the "schoolzone" preference store. The profile and language rows open child
 * screens for a result, and onActivityResult turns their result codes into two flags. Leaving by
 * the back arrow or the system back key passes those flags to the caller as a result code, then
 * opens ClassRoomActivity. Logout asks for confirmation, resets stored preferences and restarts at
 * ParentTeacherActivity in a fresh task.
 */
package com.lanvaria.schoolzoneint;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Utility.Constant;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

public class ActivitySettingTeacher extends AppCompatActivity {

    private TextView txtMyProfile, txtLang, txtLogout, txtWhatsNew, toolbarText;
    private RelativeLayout profile,language,logout,whatsnew;
    /**
     * Set only when ProfileEditActivity (request 14) returns result code 99. It then becomes
     * result 99 for this screen's caller.
     */
    private boolean isDataChange = false;
    /**
     * Set when the language screen (request INTENT_LANGAUAGE_CHANGE) returns INTENT_DATA_CHANGE.
     * It is reported to the caller as INTENT_DATA_CHANGE_LANG only when isDataChange is false,
     * because the profile flag is checked first.
     */
    private boolean isDataChangeLang = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_teacher);

        txtMyProfile = (TextView)findViewById(R.id.txtMyProfile);
        txtLang = (TextView)findViewById(R.id.txtLang);
        txtLogout= (TextView)findViewById(R.id.txtLogout);
        txtWhatsNew = (TextView)findViewById(R.id.txtWhatsNew);

        ImageView imgBack = (ImageView) findViewById(R.id.img_back);
        // setResult is called before finish() so the caller receives the code. The three branches
        // differ only in which code, if any, is reported, and each one then starts
        // ClassRoomActivity.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if (isDataChange){
                    intent = new Intent();
                    setResult(Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE,intent);

                    // Navigate to ClassRoomActivity on back press
                    finish();
                    intent = new Intent(getApplicationContext(),ClassRoomActivity.class);
                    startActivity(intent);
                }else if (isDataChangeLang){
                    intent = new Intent();
                    setResult(Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE_LANG,intent);
                    // Navigate to ClassRoomActivity on back press
                    finish();
                    intent = new Intent(getApplicationContext(),ClassRoomActivity.class);
                    startActivity(intent);
                }else {
                    // Navigate to ClassRoomActivity on back press
                    finish();
                    intent = new Intent(getApplicationContext(),ClassRoomActivity.class);
                    startActivity(intent);
                }

            }
        });
        profile = (RelativeLayout)findViewById(R.id.profile);
        language = (RelativeLayout)findViewById(R.id.language);
        logout = (RelativeLayout)findViewById(R.id.logout);
        toolbarText = (TextView) findViewById(R.id.toolbarText);
        whatsnew = (RelativeLayout)findViewById(R.id.whatsnew);

        whatsnew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivitySettingTeacher.this,WhatsNewActivity.class);
                startActivity(intent);
            }
        });

        // Started for a result so that onActivityResult can record whether the profile screen
        // reported a change.
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ActivitySettingTeacher.this,ProfileEditActivity.class);
                startActivityForResult(i,Constant.SHAREPREFRENCE.INTENT_PROFILE_VIEW);
            }
        });
        language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ActivitySettingTeacher.this,ActivityLanguage.class);
                // Started for a result because a language change must be passed back to this
                // screen's caller. The new labels themselves are applied by onResume when this
                // screen comes back into view.
                startActivityForResult(i,Constant.SHAREPREFRENCE.INTENT_LANGAUAGE_CHANGE);
            }
        });
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String title = "", message = "", positive = "", negative = "";

                // "2" and "1" each get their own dialog strings. Any other value, including the
                // default "0" used when the key is missing, falls through to English.
                if (EasyPreference.with(ActivitySettingTeacher.this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
                    title = "\u098f\u09aa\u09cd\u09b2\u09bf\u0995\u09c7\u099a\u09a8\u09f0 \u09aa\u09f0\u09be \u09aa\u09cd\u09f0\u09b8\u09cd\u09a5\u09be\u09a8 \u0995\u09f0\u0995";
                    message = "EduPortal\u09f0 \u09aa\u09f0\u09be \u09aa\u09cd\u09f0\u09b8\u09cd\u09a5\u09be\u09a8 \u0995\u09f0\u09be\u099f\u09cb \u09a8\u09bf\u09b6\u09cd\u099a\u09bf\u09a4 \u09a8\u09c7 ?";
                    positive = "\u09b9\u09af\u09bc";
                    negative = "\u09a8\u09b9\u09af\u09bc";
                } else if (EasyPreference.with(ActivitySettingTeacher.this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
                    title = "\u0e2d\u0e2d\u0e01\u0e08\u0e32\u0e01\u0e23\u0e30\u0e1a\u0e1a\u0e08\u0e32\u0e01\u0e41\u0e2d\u0e1e\u0e1e\u0e25\u0e34\u0e40\u0e04\u0e0a\u0e31\u0e19";
                    message = "\u0e04\u0e38\u0e13\u0e41\u0e19\u0e48\u0e43\u0e08\u0e27\u0e48\u0e32\u0e04\u0e38\u0e13\u0e15\u0e49\u0e2d\u0e07\u0e01\u0e32\u0e23\u0e17\u0e35\u0e48\u0e08\u0e30\u0e2d\u0e2d\u0e01\u0e08\u0e32\u0e01\u0e23\u0e30\u0e1a\u0e1a?";
                    positive = "\u0e43\u0e0a\u0e48";
                    negative = "\u0e44\u0e21\u0e48";
                } else {
                    title = "Log out from Application";
                    message = "Are you sure you want to logout from EduPortal?";
                    positive = "Yes";
                    negative = "No";
                }

                new LovelyStandardDialog(ActivitySettingTeacher.this)
                        .setTopColor(Functions.getBackColor())
                        .setIcon(R.drawable.ic_info_outline_white_36dp)
                        .setTitle(title)
                        .setMessage(message).setPositiveButton(positive, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears the store opened without a name first, then rewrites chosen keys
                        // in the "schoolzone" store. The logo is set to null and the
                        // "alreadyRegistered" and "shownWelcome" flags are set to false.
                        EasyPreference.with(ActivitySettingTeacher.this)
                                .clearAll()
                                .save();

                        EasyPreference.with(ActivitySettingTeacher.this, "schoolzone")
                                .addString("School_logo", null)
                                .addBoolean("alreadyRegistered",false)
                                .addString("school_name","www.eduportal.example")
                                .addString("school_address","1-800-555-0100")
                                .addBoolean("shownWelcome",false)
                                .save();

                        Intent i = new Intent(ActivitySettingTeacher.this, ParentTeacherActivity.class);
                        // CLEAR_TASK together with NEW_TASK empties the current task, so back from
                        // ParentTeacherActivity cannot return to the signed-in screens. finish()
                        // also ends this activity.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        finish();
                    }
                }).setNegativeButton(negative, new View.OnClickListener() {
                    // The "no" button does nothing of its own, so preferences stay as they were.
                    @Override
                    public void onClick(View v) {
                    }
                }).show();

            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A flag is set only when the result code equals INTENT_DATA_CHANGE, so other codes, such
        // as a cancelled screen, leave both flags as they were. Once set, neither flag is reset
        // while this activity lives.
        if (requestCode == Constant.SHAREPREFRENCE.INTENT_PROFILE_VIEW) {
            if (resultCode == Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE) {
                isDataChange = true;
            }
        }else if (requestCode == Constant.SHAREPREFRENCE.INTENT_LANGAUAGE_CHANGE) {
            if (resultCode == Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE) {
                isDataChangeLang = true;
            }
        }

        // Logs every request code, including codes that neither branch matched.
        Log.e("requestCode", Integer.toString(requestCode));
    }

    @Override
    protected void onResume() {
        super.onResume();
        initView();
    }

    private void initView() {
        // The language value is read again for each test, so "1" costs two preference reads. Only
        // the five visible labels change; the logout dialog reads the language on its own when it
        // opens.
        if (EasyPreference.with(ActivitySettingTeacher.this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
            toolbarText.setText("\u099a\u09c7\u099f\u09bf\u0982\u099b");
            txtMyProfile.setText("\u09aa\u09cd\u09f0\u2019\u09ab\u09be\u0987\u09b2 \u099a\u09be\u0993\u0981\u0995");
            txtLang.setText("\u09ad\u09be\u09b7\u09be");
            txtLogout.setText("\u09aa\u09cd\u09f0\u09b8\u09cd\u09a5\u09be\u09a8 \u0995\u09f0\u0995");
            txtWhatsNew.setText("\u09a8\u09a4\u09c1\u09a8 \u0995\u09bf \u0986\u099b\u09c7");
        } else if (EasyPreference.with(ActivitySettingTeacher.this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
            toolbarText.setText("\u0e01\u0e32\u0e23\u0e15\u0e31\u0e49\u0e07\u0e04\u0e48\u0e32");
            txtMyProfile.setText("\u0e1b\u0e23\u0e30\u0e27\u0e31\u0e15\u0e34\u0e02\u0e2d\u0e07\u0e09\u0e31\u0e19");
            txtLang.setText("\u0e20\u0e32\u0e29\u0e32");
            txtLogout.setText("\u0e2d\u0e2d\u0e01\u0e08\u0e32\u0e01\u0e23\u0e30\u0e1a\u0e1a");
            txtWhatsNew.setText("\u0e2d\u0e30\u0e44\u0e23\u0e43\u0e2b\u0e21\u0e48");
        } else {
            toolbarText.setText("Settings");
            txtMyProfile.setText("View Profile");
            txtLang.setText("Language");
            txtLogout.setText("Log Out");
            txtWhatsNew.setText("What Is New");
        }

    }

    @Override
    public void onBackPressed() {
        if (isDataChange){
            setResult(Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE,new Intent());
        }else if (isDataChangeLang){
            setResult(Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE_LANG,new Intent());
        }
        Intent intent = new Intent(getApplicationContext(),ClassRoomActivity.class);
        startActivity(intent);
        super.onBackPressed();

    }
}
