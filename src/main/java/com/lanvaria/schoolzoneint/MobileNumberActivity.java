/*
 * Collects a phone number and sends it as a GET request to one of two OTP endpoints, picked by the
 * login role saved in shared preferences. On a success flag it opens OTPActivity with the full
 * number and closes itself; otherwise it shows a failure dialog. Meanwhile, onCreate builds a
 * Google API client that onResume connects and onPause disconnects. Once connected, onConnected
 * reverse-geocodes the last known location into a dial code from the CountryCodes array and writes
 * it into the country code field. The static COUNTRY_CODE is set on each click and read again when
 * the response arrives.
 */
package com.lanvaria.schoolzoneint;

import android.Manifest;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Utility.Dilog;
import com.lanvaria.schoolzoneint.Utility.Util;
import com.lanvaria.schoolzoneint.asynchronous.Volley;
import com.lanvaria.schoolzoneint.asynchronous.VolleyListner;
import com.yarolegovich.lovelydialog.LovelyInfoDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MobileNumberActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks
        , GoogleApiClient.OnConnectionFailedListener
        , LocationListener
{
    private EditText etNumber, etMob;
    /**
     * Request code handed to startResolutionForResult in onConnectionFailed.
     */
    private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    /**
     * Both coordinates are written by onConnected and onLocationChanged, but only onConnected
     * geocodes them.
     */
    private double currentLatitude;
    private double currentLongitude;
    /**
     * Read once in onCreate with a default of "0", then compared with "2" in the failure branches.
     */
    private String languageCurr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_number);
        Util.setSelectedLang(this);
        // Must be assigned before any click, because the click handler reads the login role from
        // it.
        pref = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        languageCurr = EasyPreference.with(MobileNumberActivity.this, "schoolzone").getString("language", "0");
        Log.e("Language", "Lanuage: " + languageCurr);
        etNumber = (EditText) findViewById(R.id.et_number);
        etMob = (EditText) findViewById(R.id.et_mob);
        click = (Button) findViewById(R.id.click);
        // Prefills the field from the static COUNTRY_CODE, which is "91" at first and afterwards
        // whatever the last click stored in this process.
        etMob.setText("" + COUNTRY_CODE);
        click.setEnabled(false);
        click.setAlpha(0.5f);
        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only etNumber decides whether the button is enabled; an empty etMob is caught on
                // click instead.
                if (s.length() != 0) {
                    click.setEnabled(true);
                    click.setAlpha(1f);
                } else {
                    click.setEnabled(false);
                    click.setAlpha(0.5f);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etMob.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(MobileNumberActivity.this, getString(R.string.inv_pho_cde), Toast.LENGTH_SHORT).show();
                } else {
                    // Stored in the static field so the response listener and later instances of
                    // this activity see the same code.
                    COUNTRY_CODE = etMob.getText().toString();
                    // A stored role equal to "parent", ignoring case, uses the parent endpoint;
                    // any other value, including a missing key that reads as "", uses the teacher
                    // endpoint.
                    if (pref.getString(MY_PREFS_LOGIN_AS, "").equalsIgnoreCase(LOGIN_AS_PARENT)) {
                        // Example: code "91" and number "9876543210" give
                        // "mobile_number=919876543210", which is appended after the "?" that ends
                        // the endpoint URL.
                        String RegistrationOTPURL = "mobile_number=" + COUNTRY_CODE + etNumber.getText().toString();
                        //Volly Requiest
                        volly(SEND_OTP_TAG, Request.Method.GET, SEND_OTP_URL + RegistrationOTPURL, null);
                    } else {
                        String RegistrationOTPURL = "mobile_number=" + COUNTRY_CODE + etNumber.getText().toString();
                        //Volly Requiest
                        volly(SEND_OTP_TEACHER_TAG, Request.Method.GET, SEND_OTP_TEACHER_URL + RegistrationOTPURL, null);
                    }
                }
            }
        });


        // Only built here; connecting happens in onResume, and onConnected runs once the
        // connection is ready.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();


        // High accuracy with a 10 second interval and a 1 second fastest interval; used only when
        // onConnected finds no last location.
        mLocationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(10000).setFastestInterval(1 * 1000);
    }


    /**
     * Tag names the request for the Volley helper and also picks the branch in the response
     * listener below; params is null for both GET calls made here.
     */
    private void volly(final String Tag, int method, String URL, HashMap<String, String> params) {
        Volley volley = new Volley(this);
        VolleyListner volleyListner = new VolleyListner() {
            @Override
            public void onVolleyRespondString(int flag, String Response) {

                // Compared with ==, which matches because onClick passes these same static String
                // objects as Tag.
                if (Tag == SEND_OTP_TAG) {
                    // A flag of 1 counts as success; any other flag shows the not-registered
                    // failure dialog.
                    if (flag == 1) {
                        Intent signup = new Intent(MobileNumberActivity.this, OTPActivity.class);
                        // The number is rebuilt from COUNTRY_CODE and the current etNumber text at
                        // the moment the response arrives.
                        signup.putExtra("phoneNumber", COUNTRY_CODE + etNumber.getText().toString());
                        startActivity(signup);
                        // Finishing removes this screen, so Back from OTPActivity does not return
                        // here.
                        finish();

                    } else {
                        Dilog dilog=new Dilog(MobileNumberActivity.this);
                        if (languageCurr.equalsIgnoreCase("2")) {
                            dilog.show(Util.DILOG_FAIL,getString(R.string.mob_no_nt_reg));
                        }else {
                            dilog.show(Util.DILOG_FAIL,getString(R.string.mob_no_nt_reg));
                        }
                    }
                } else if (Tag == SEND_OTP_TEACHER_TAG) {
                    if (flag == 1) {
                        Intent signup = new Intent(MobileNumberActivity.this, OTPActivity.class);
                        signup.putExtra("phoneNumber", COUNTRY_CODE + etNumber.getText().toString());
                        startActivity(signup);
                        finish();

                    } else {
                        Dilog dilog=new Dilog(MobileNumberActivity.this);
                        if (languageCurr.equalsIgnoreCase("2")) {
                            dilog.show(Util.DILOG_FAIL,getString(R.string.mob_no_nt_reg));
                        }else {
                            dilog.show(Util.DILOG_FAIL,getString(R.string.mob_no_nt_reg));
                        }
                    }
                }
            }

            @Override
            public void onVolleyError(String error) {
                // On a request error the user sees the no-records info dialog and, in addition, a
                // toast with the raw error text.
                new LovelyInfoDialog(MobileNumberActivity.this)
                        .setTopColor(getResources().getColor(R.color.colorPrimary))
                        .setIcon(R.drawable.ic_info_outline_white_36dp)
                        .setTitle("Campus Portal")
                        .setMessage(getString(R.string.no_recrds_fnd))
                        .show();
                Toast.makeText(MobileNumberActivity.this, error, Toast.LENGTH_LONG).show();


            }
        };

        volley.makeStringReq(Tag, method, URL, params, volleyListner);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.v("onResumeCalledHere ", "rf");
        // Connects on every resume; this pairs with the disconnect in onPause.
        mGoogleApiClient.connect();

    }

    @Override
    protected void onPause() {
        super.onPause();

        Log.v(this.getClass().getSimpleName(), "onPause()");

        //Disconnect from API onPause()
        if (mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            mGoogleApiClient.disconnect();
        }

    }


    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Without fine or coarse location permission, nothing further happens and etMob keeps its
        // prefilled value.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Can be null when no fix is cached; that case falls through to requesting updates below.
        Location mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (mLastLocation != null) {
            currentLatitude = mLastLocation.getLatitude();
            currentLongitude = mLastLocation.getLongitude();
            Geocoder geocoder = new Geocoder(MobileNumberActivity.this, Locale.getDefault());
            List<Address> addresses = null;
            try {
                // If this throws IOException, addresses stays null, the block below is skipped and
                // etMob is left unchanged.
                addresses = geocoder.getFromLocation(currentLatitude, currentLongitude, 1);

            } catch (IOException e) {
                e.printStackTrace();
            }
            String countryCode = "";

            try {
                if (addresses != null && addresses.size() > 0) {
                    addresses.get(0).getCountryName();
                    countryCode = addresses.get(0).getCountryCode();
                    // Entries are "dialCode,isoCode"; map the ISO code to its dial code
                    String Countries[] = getResources().getStringArray(R.array.CountryCodes);
                    String temp[];
                    // Each entry is split on the comma and its ISO part is compared with the
                    // geocoded code. For example, "91,IN" with ISO "IN" yields "91". If no entry
                    // matches, the ISO code itself is written to etMob.
                    for (int i = 0; i < Countries.length; i++) {
                        temp = Countries[i].split(",");
                        if (temp[1].trim().equals(countryCode.trim())) {
                            countryCode = temp[0];
                            break;
                        }
                    }
                    // Replaces whatever the user had typed in the country code field.
                    etMob.setText(countryCode);
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        } else {
            // onLocationChanged only stores the coordinates, so a fix that arrives through these
            // updates never fills etMob.
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

        // With a resolution, the system shows its own UI under the request code; without one, only
        // the error code is logged.
        if (connectionResult.hasResolution()) {
            try {

                connectionResult.startResolutionForResult(this, CONNECTION_FAILURE_RESOLUTION_REQUEST);

            } catch (IntentSender.SendIntentException e) {
                // Log the error
                e.printStackTrace();
            }
        } else {
            // If no resolution is available, log the error.
            Log.e("Error", "Location services connection failed with code " + connectionResult.getErrorCode());
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        currentLatitude = location.getLatitude();
        currentLongitude = location.getLongitude();
    }

    private Button click, second_button_click;
    private TextView register;
    private SharedPreferences pref = null;
    /**
     * Both endpoint URLs below are concatenated from this value when the class is initialised, so
     * changing it at runtime does not affect them.
     */
    private static String HOST_NAME = "https://api.campusportal.example/api/";
    public static String SEND_OTP_TEACHER_URL = HOST_NAME + "sendOTP?"; // parameter = Mobile number
    /**
     * Mutable and static, so its value is shared across instances and survives recreation of the
     * activity within the process.
     */
    public static String COUNTRY_CODE = "91";
    public static String SEND_OTP_TAG = "SendOTPTag";
    public static String SEND_OTP_TEACHER_TAG = "SendOTPTeacherTag";
    public static String SEND_OTP_URL = HOST_NAME + "sendOTPParent?"; // parameter = Mobile number
    /**
     * Name of the preferences file that holds the login role checked on click.
     */
    public static final String MY_PREFS_NAME = "zone.project.com.schoolzoneind.DB";
    public static final String MY_PREFS_LOGIN_AS = "LoginAs";
    public static final String LOGIN_AS_PARENT = "parent";

}
