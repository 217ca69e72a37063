/*
 * Runs the launch screen that shows the stored school name, address and logo, checks for a
 * network, and then routes the user onward. With no active network it offers a dialog that leads
 * to the wireless settings or exits. Otherwise startAnimation waits about 4.8 seconds on a
 * background thread. It then opens MainScreen or ClassRoomActivity for a registered user, or shows
 * the language dialog for anyone else. onPause finishes the activity, so leaving the screen during
 * the wait also cancels the pending navigation through the isFinishing checks.
 */
package com.lanvaria.schoolzoneint;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.firebase.iid.FirebaseInstanceId;
import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Adapter.AdaptLanguageSelect;
import com.lanvaria.schoolzoneint.Utility.Util;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import java.util.Locale;
import java.util.TimeZone;

public class SplashScreen extends Activity {

    /**
     * Login data store, opened in onCreate; the splash thread reads "LoginAs" from it after the
     * delay.
     */
    private SharedPreferences pref = null;
    /**
     * Root layout that receives the entrance animation in startAnimation.
     */
    LinearLayout rl_main;

    private String iso3Country;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);
        // Kept for initLanguageDialog, which hands it to the language adapter.
        iso3Country= Util.getLocale(this);
        pref = this.getSharedPreferences("zone.project.com.schoolzoneind.DB", MODE_PRIVATE);
        TextView schoolName = (TextView) findViewById(R.id.school_name);
        TextView schoolAdd = (TextView) findViewById(R.id.school_add);
        ImageView imgLogo = (ImageView) findViewById(R.id.imgLogo);
        rl_main = (LinearLayout) findViewById(R.id.rl_main);

        String regToken = "";
        try {
            // Only whether a token arrived is logged; the value itself is not used further in this
            // class.
            regToken = FirebaseInstanceId.getInstance().getToken();
            // The token itself is not written to the log
            Log.e("Firebase", "----------Regtoken " + (regToken != null ? "received" : "null"));
        }catch (Exception e){

        }

        schoolName.setText(Functions.getSchoolName(SplashScreen.this));
        schoolAdd.setText(Functions.getSchoolAdd(SplashScreen.this));
        String schoolLogo = EasyPreference.with(SplashScreen.this, "schoolzone").getString("School_logo", "");
        boolean alreadyRegistered = EasyPreference.with(SplashScreen.this, "schoolzone").getBoolean("alreadyRegistered", false);
        // Drops any cached copy of the logo URL so a changed logo under the same URL is fetched
        // again.
        Picasso.with(SplashScreen.this).invalidate(schoolLogo);
        // The remote logo is used only for a registered user with a non-empty URL; in every other
        // case the bundled logo is shown, and it is also the error image if the download fails.
        if (alreadyRegistered && schoolLogo != null && schoolLogo.equalsIgnoreCase("") == false) {
            Picasso.with(this).load(schoolLogo).memoryPolicy(MemoryPolicy.NO_CACHE).error(R.drawable.logo).into(imgLogo);
        } else {
            Picasso.with(this).load(R.drawable.logo).memoryPolicy(MemoryPolicy.NO_CACHE).error(R.drawable.logo).placeholder(R.drawable.logo).into(imgLogo);
        }

        // With no network, the splash animation and the delayed navigation never start; the dialog
        // is the only way forward.
        if (!isDataAvailable()) {
            new LovelyStandardDialog(SplashScreen.this)
                    .setTopColorRes(R.color.colorPrimary)
                    .setIcon(R.drawable.ic_cast_connected_white_36dp)
                    .setTitle(R.string.intrnt_lost_msg)
                    .setMessage(R.string.msg_no_data)
                    .setPositiveButton(android.R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Finishing right after opening the settings means the user must
                            // relaunch the app once connected.
                            startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                            finish();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    })
                    .show();
        } else {
            // The registration flag is read again here rather than reused; it decides between the
            // home screens and the language dialog.
            startAnimation(EasyPreference.with(SplashScreen.this, "schoolzone").getBoolean("alreadyRegistered", false));
        }
    }

    /**
     * isAuthorised picks the destination once the delay ends: true leads to a home screen chosen
     * by the stored role, false leads to the language dialog.
     */
    private void startAnimation(final boolean isAuthorised) {
        Animation myanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.splashscreen);
        rl_main.startAnimation(myanim);
        Thread mSplashThread;
        mSplashThread = new Thread() {

            @Override
            public void run() {

                try {
                    // The wait runs on its own thread so the UI thread stays free to play the
                    // animation.
                    sleep(4800);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // This sits in finally, so navigation still happens if the sleep is
                    // interrupted. If the activity is already finishing, a true flag falls to the
                    // else branch, and that branch's own isFinishing check then does nothing.
                    if (isAuthorised == true && !isFinishing()) {
                        // A "LoginAs" value of "parent", in any case, opens MainScreen; any other
                        // value, including a missing one (""), opens ClassRoomActivity.
                        if (pref.getString("LoginAs", "").equalsIgnoreCase("parent")){
                            Intent sanInt = new Intent(SplashScreen.this, MainScreen.class);
                            startActivity(sanInt);
                        } else{
                            Intent sanInt = new Intent(SplashScreen.this, ClassRoomActivity.class);
                            startActivity(sanInt);
                        }
                    } else {
                        // The dialog builds and shows views, so it is posted to the UI thread
                        // instead of running on the splash thread.
                        SplashScreen.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing())
                                    initLanguageDialog();
                            }
                        });
                    }
                }
            }
        };
        mSplashThread.start();
    }

    /**
     * Reports only that the system has an active network that is available. It does not test
     * whether a server can be reached.
     */
    private boolean isDataAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isAvailable()) {
            return

                    true;
        } else {
            return false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause removes the splash from the back stack once another screen covers it,
        // so Back from the next screen does not return here.
        finish();
    }

    /**
     * Returns true only when the services check reports SUCCESS. For a recoverable error it also
     * shows the platform's resolution dialog with request code 1; every other result just logs and
     * returns false.
     */
    private boolean checkGooglePlayServicesAvailable() {
        int resultCode = GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(getApplicationContext());

        if (resultCode != ConnectionResult.SUCCESS) {
            Log.e("error", "Google Play Services not available: " + GooglePlayServicesUtil.getErrorString(resultCode));

            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {

                Dialog dialog = GooglePlayServicesUtil.getErrorDialog(resultCode, this, 1);
                if (dialog != null) {
                    dialog.show();
                }
            }

            return false;
        } else {

            return true;
        }
    }

    /**
     * Shows the language selection dialog and opens the parent/teacher screen once a language is chosen.
     */
    private void initLanguageDialog() {

        String tz = TimeZone.getDefault().getID();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.layout_dialog_language, null);
        builder.setView(dialogView);
        // Not cancelable, so the user can leave the dialog only through the Done button.
        builder.setCancelable(false);
        final RecyclerView rvLanguageList = (RecyclerView) dialogView.findViewById(R.id.rvLanguageList);
        Button btnLangDone = (Button) dialogView.findViewById(R.id.btnLangDone);

        // The adapter's rows come from the languages_array resource, and its getSelectedLangPos
        // result decides the branch in the Done handler.
        final AdaptLanguageSelect adaptLanguageSelect = new AdaptLanguageSelect(Util.getLanguages(getResources().getStringArray(R.array.languages_array)), iso3Country);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        rvLanguageList.setLayoutManager(linearLayoutManager);
        rvLanguageList.setAdapter(adaptLanguageSelect);
        rvLanguageList.addItemDecoration(new DividerItemDecoration( this, linearLayoutManager.getOrientation()));

        final AlertDialog alertDialog = builder.create();

        btnLangDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Positions 0 to 2 each set a locale and store their own index as the "language"
                // preference, which TeacherNewsActivity later reads. Any other position changes
                // nothing but still moves on to the next screen.
                int pos=adaptLanguageSelect.getSelectedLangPos();
                if(pos==0){
                    Util.changeLocale(SplashScreen.this,new Locale("GB"));
                    EasyPreference.with(SplashScreen.this, "schoolzone").addString("language", "0").save();
                }else if(pos==1){
                    Util.changeLocale(SplashScreen.this,new Locale("th"));
                    EasyPreference.with(SplashScreen.this, "schoolzone").addString("language", "1").save();
                }else if(pos==2){
                    Util.changeLocale(SplashScreen.this,new Locale("GB"));
                    EasyPreference.with(SplashScreen.this, "schoolzone").addString("language", "2").save();
                }

                // The dialog is dismissed before finish() so its window is not left attached to
                // the closing activity.
                if(!isFinishing())
                    alertDialog.dismiss();

                Intent intent= new Intent(SplashScreen.this, ParentTeacherActivity.class);
                startActivity(intent);
                // Finishing here keeps the splash out of the back stack behind
                // ParentTeacherActivity.
                finish();

            }
        });
        if (!isFinishing())
            alertDialog.show();

    }
}
