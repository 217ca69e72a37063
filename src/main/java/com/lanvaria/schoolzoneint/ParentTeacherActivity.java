/*
 * Lets the user pick a teacher or parent role, saves the choice under "LoginAs" in the private
 * preference file, and then opens the terms screen. On creation it fills the labels according to
 * the stored "language" setting and starts a fine-location permission request. When the platform
 * asks for it, a rationale dialog is shown before that request. A static reference lets other
 * classes reach the live instance through getInstance.
 */
package com.lanvaria.schoolzoneint;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Utility.Util;

public class ParentTeacherActivity extends AppCompatActivity {
    private ImageView teacher;
    private ImageView parent;
    private SharedPreferences pref = null;
    /**
     * Both requestPermissions calls and the switch in onRequestPermissionsResult use this
     * constant, so changing its value keeps them matched.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    static ParentTeacherActivity parentTeacherActivity;

    /**
     * Callers in other classes must handle a null result, since the field is cleared in onDestroy.
     */
    public static ParentTeacherActivity getInstance() {
        return parentTeacherActivity;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set on every onCreate and cleared in onDestroy, so getInstance returns the most recently
        // created screen, or null when none is alive.
        parentTeacherActivity = this;
        setContentView(R.layout.activity_parent_teacher);
        Util.setSelectedLang(this);
        // ProfileEditActivity opens the same file name, so "LoginAs" sits beside the stored
        // profile fields such as FirstName and Mobile.
        pref = getSharedPreferences("zone.project.com.schoolzoneind.DB", MODE_PRIVATE);
        // The language setting lives in a separate "schoolzone" preference file. If it was never
        // set, the default "0" leaves the layout text as it is.
        String language = EasyPreference.with(this, "schoolzone").getString("language", "0");
        teacher = (ImageView) findViewById(R.id.teacher);
        parent = (ImageView) findViewById(R.id.parent);
        TextView tvParent = (TextView) findViewById(R.id.tvParent);
        TextView tvTeacher = (TextView) findViewById(R.id.tvTeacher);
        TextView tvMainLabel = (TextView) findViewById(R.id.tvMainLabel);
        // Only the value "2" replaces the three labels; every other value keeps the strings from
        // the layout.
        if (language.equalsIgnoreCase("2")) {
            tvParent.setText("অভিভাৱক");
            tvTeacher.setText("শিক্ষক");
            tvMainLabel.setText("ব্যৱহাৰকৰ্তাৰ প্ৰকাৰ বাচনি কৰক");
        }
        teacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The next screen is started before the role is written. commit writes
                // synchronously inside this click handler, so the value is saved before the
                // handler returns and the new activity is created.
                Intent i = new Intent(ParentTeacherActivity.this, TermsConditionActivity.class);
                startActivity(i);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("LoginAs", "teacher");
                editor.commit();

            }
        });
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as the teacher button, but it stores "parent" as the LoginAs value.
                Intent i = new Intent(ParentTeacherActivity.this, TermsConditionActivity.class);
                startActivity(i);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("LoginAs", "parent");
                editor.commit();
            }
        });
        // The returned flag is ignored. Because this runs on every onCreate, a recreated screen
        // (for example after rotation) asks again while the permission is still denied.
        checkLocationPermission();
    }

    @Override
    protected void onDestroy() {
        // The identity check stops an older instance that is destroyed after a newer one's
        // onCreate from clearing the newer reference.
        if (parentTeacherActivity == this) {
            parentTeacherActivity = null;
        }
        super.onDestroy();
    }


    /**
     * Returns true only when the permission is already granted. It returns false while a dialog or
     * request is still pending; the user's answer arrives later in onRequestPermissionsResult.
     */
    public boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {

                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.

                //Prompt the user once explanation has been shown
                new AlertDialog.Builder(this)
                        .setTitle("Permission Required")
                        .setMessage("Permission need to be Allow ")
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The request is sent only when the user taps ok. If the dialog is
                                // dismissed any other way, nothing is requested.
                                ActivityCompat.requestPermissions(ParentTeacherActivity.this,
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                        MY_PERMISSIONS_REQUEST_LOCATION);
                            }
                        })
                        .create()
                        .show();


            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);

            }
            // False is returned right away, before the user has answered either the rationale
            // dialog or the system prompt.
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Any other request code matches no case, so the call does nothing.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Both checks passing leads to no further action; after the grant the screen
                    // simply stays as it is.
                    if (ContextCompat.checkSelfPermission(this,
                            android.Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                    }

                }
                return;
            }
        }
    }
}
