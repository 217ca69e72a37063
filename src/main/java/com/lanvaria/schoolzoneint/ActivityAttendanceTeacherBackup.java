package com.lanvaria.schoolzoneint;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Bean.APIResponse;
import com.lanvaria.schoolzoneint.Bean.AttendanceStatusTeacher;
import com.lanvaria.schoolzoneint.Utility.Dilog;
import com.lanvaria.schoolzoneint.Utility.LoadingView;
import com.lanvaria.schoolzoneint.Utility.Util;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitClient;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitRequest;
import com.lanvaria.schoolzoneint.callbacks.ResponseListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.Headers;

import retrofit2.Call;

/**
 * Teacher check-in and check-out screen. It reads today's status from the server, gets the device
 * location from the fused provider, and posts an IN or OUT punch with the coordinates.
 */
public class ActivityAttendanceTeacherBackup extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener,
        ResultCallback<LocationSettingsResult> {


    protected static final String TAG = "ActivityAttendance";

    /**
     * Constant used in the location settings dialog.
     */
    protected static final int REQUEST_CHECK_SETTINGS = 0x1;

    /**
     * The desired interval for location updates. Inexact. Updates may be more or less frequent.
     */
    public static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;

    /**
     * The fastest rate for active location updates. Updates will never be more frequent
     * than this value.
     */
    public static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
            UPDATE_INTERVAL_IN_MILLISECONDS / 2;

    // Keys for storing activity state in the Bundle.
    protected final static String KEY_REQUESTING_LOCATION_UPDATES = "requesting-location-updates";
    protected final static String KEY_LOCATION = "location";
    protected final static String KEY_LAST_UPDATED_TIME_STRING = "last-updated-time-string";

    /**
     * Provides the entry point to Google Play services.
     */
    protected GoogleApiClient mGoogleApiClient;

    /**
     * Stores parameters for requests to the FusedLocationProviderApi.
     */
    protected LocationRequest mLocationRequest;

    /**
     * Stores the types of location services the client is interested in using. Used for checking
     * settings to determine if the device has optimal location settings.
     */
    protected LocationSettingsRequest mLocationSettingsRequest;

    /**
     * Represents a geographical location.
     */
    protected Location mCurrentLocation;

    // UI Widgets.
    protected TextView mLastUpdateTimeTextView;

    // Labels.
    protected String checkinTimeLabel;
    protected String checkoutTimeLabel;

    /**
     * Tracks the status of the location updates request. Value changes when location updates
     * are started or stopped.
     */
    protected Boolean mRequestingLocationUpdates;

    /**
     * Time when the location was updated represented as a String.
     */
    protected String mLastUpdateTime,mLastUpdateTimeServer;

    private AppCompatButton buttonAttendanceHistory;

    private ImageView imgBack;
    private ImageView imgAttendanceHistory;

    private TextView txtCheckinCheckout,toolbarText;

    private Switch switchStartStop;
    /**
     * checkinClick and checkoutClick mark which switch action awaits its server reply, and each
     * handler sets one and clears the other. previousCheckin is true when the status call reported
     * an existing check-in. inPostPending is true while an IN post awaits its reply, and
     * revertingSwitch is true while revertSwitch moves the switch.
     */
    private boolean checkinClick=false,checkoutClick=false,previousCheckin=false,inPostPending=false,revertingSwitch=false;
    private LoadingView load;
    private SharedPreferences pref = null;
    private View parentView;
    protected String checkInSuccessLabel,checkOutSuccessLabel,checkInErrorLabel,checkOutErrorLabel;
    private String switchOff,switchOn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_teacher);
        // TeacherID is read from this store, and an empty teacherid is sent when it is missing.
        pref = getApplicationContext().getSharedPreferences("zone.project.com.schoolzoneind.DB", MODE_PRIVATE);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        imgBack = (ImageView) findViewById(R.id.img_back);
        buttonAttendanceHistory = (AppCompatButton) findViewById(R.id.buttonAttendanceHistory);
        toolbarText = (TextView)findViewById(R.id.toolbarText);
        txtCheckinCheckout = (TextView)findViewById(R.id.txtCheckinCheckout);
        switchStartStop = (Switch)findViewById(R.id.switchStartStop);
        mLastUpdateTimeTextView = (TextView)findViewById(R.id.last_update_time_text);

        // Language "2" and "1" pick the two translated label sets. Any other value, including the
        // default "0" used when the key is absent, gets the English labels.
        if(EasyPreference.with(ActivityAttendanceTeacherBackup.this,"schoolzone").getString("language","0").equalsIgnoreCase("2")){
            toolbarText.setText("\u09ae\u09cb\u09f0 \u0989\u09aa\u09b8\u09cd\u09a5\u09bf\u09a4\u09bf");
            txtCheckinCheckout.setText("\u0989\u09aa\u09b8\u09cd\u09a5\u09bf\u09a4\u09bf \u09a6\u09bf\u09ac\u09b2\u09c8 \u0993\u09aa\u09f0\u09f0 \u09b8\u09c7\u0989\u099c\u09c0\u09df\u09be \u09ac\u09c1\u099f\u09be\u09ae\u099f\u09cb \u09b8\u09cd\u09aa\u09f0\u09cd\u09b6 \u0995\u09f0\u0995 |");
            buttonAttendanceHistory.setText("\u09aa\u09c2\u09b0\u09cd\u09ac\u09ac\u09b0\u09cd\u09a4\u09c0 \u0989\u09aa\u09b8\u09cd\u09a5\u09bf\u09a4\u09bf \u09a6\u09c3\u09b7\u09cd\u099f\u09bf\u09aa\u09be\u09a4 \u0995\u09f0\u0995");
            checkinTimeLabel ="\u0989\u09aa\u09b8\u09cd\u09a5\u09bf\u09a4\u09bf\u09f0 \u09b8\u09ae\u09af\u09bc";
            checkoutTimeLabel="\u09aa\u09cd\u09f0\u09b8\u09cd\u09a5\u09be\u09a8\u09f0 \u09b8\u09ae\u09af\u09bc";
            checkInSuccessLabel="\u0989\u09aa\u09b8\u09cd\u09a5\u09bf\u09a4\u09bf \u09b8\u09ab\u09b2\u09a4\u09be\u09f0\u09c7 \u09b8\u09ae\u09cd\u09aa\u09a8\u09cd\u09a8 \u09b9\u2019\u09b2 |";
            checkOutSuccessLabel="\u09b8\u09ab\u09b2\u09a4\u09be\u09f0\u09c7 \u09aa\u09cd\u09f0\u09b8\u09cd\u09a5\u09be\u09a8 \u09b9\u2019\u09b2 |";
            checkInErrorLabel="\u0989\u09aa\u09b8\u09cd\u09a5\u09bf\u09a4\u09bf\u09f0 \u09b8\u09ab\u09b2 \u09a8\u09b9\u2019\u09b2 |";
            checkOutErrorLabel="\u09aa\u09cd\u09f0\u09b8\u09cd\u09a5\u09be\u09a8\u09f0 \u09b8\u09ab\u09b2 \u09a8\u09b9\u2019\u09b2 |";
            switchStartStop.setTextOff("\u0989\u09aa\u09b8\u09cd\u09a5\u09bf\u09a4\u09bf\u09f0");
            switchStartStop.setTextOn("\u09aa\u09cd\u09f0\u09b8\u09cd\u09a5\u09be\u09a8\u09f0");

            switchOn="\u0989\u09aa\u09b8\u09cd\u09a5\u09bf\u09a4\u09bf \u09a6\u09bf\u09ac\u09b2\u09c8 \u0993\u09aa\u09f0\u09f0 \u09b8\u09c7\u0989\u099c\u09c0\u09df\u09be \u09ac\u09c1\u099f\u09be\u09ae\u099f\u09cb \u09b8\u09cd\u09aa\u09f0\u09cd\u09b6 \u0995\u09f0\u0995 |";
            switchOff="\u09aa\u09cd\u09f0\u09b8\u09cd\u09a5\u09be\u09a8 \u0995\u09f0\u09bf\u09ac\u09b2\u09c8 \u0993\u09aa\u09f0\u09f0 \u09a8\u09c0\u09b2\u09be \u09ac\u09c1\u099f\u09be\u09ae\u099f\u09cb \u09b8\u09cd\u09aa\u09f0\u09cd\u09b6 \u0995\u09f0\u0995 |";
        }else if(EasyPreference.with(ActivityAttendanceTeacherBackup.this,"schoolzone").getString("language","0").equalsIgnoreCase("1")){
            toolbarText.setText("\u0e01\u0e32\u0e23\u0e40\u0e02\u0e49\u0e32\u0e23\u0e48\u0e27\u0e21\u0e02\u0e2d\u0e07\u0e09\u0e31\u0e19");
            txtCheckinCheckout.setText("\u0e2b\u0e32\u0e01\u0e15\u0e49\u0e2d\u0e07\u0e01\u0e32\u0e23\u0e40\u0e0a\u0e47\u0e04\u0e2d\u0e34\u0e19\u0e43\u0e2b\u0e49\u0e04\u0e25\u0e34\u0e01\u0e17\u0e35\u0e48\u0e44\u0e2d\u0e04\u0e2d\u0e19\u0e14\u0e49\u0e32\u0e19\u0e1a\u0e19");
            buttonAttendanceHistory.setText("\u0e14\u0e39\u0e01\u0e32\u0e23\u0e40\u0e02\u0e49\u0e32\u0e23\u0e48\u0e27\u0e21\u0e01\u0e48\u0e2d\u0e19\u0e2b\u0e19\u0e49\u0e32");
            checkinTimeLabel="\u0e40\u0e27\u0e25\u0e32\u0e40\u0e0a\u0e47\u0e04\u0e2d\u0e34\u0e19";
            checkoutTimeLabel="\u0e40\u0e27\u0e25\u0e32\u0e0a\u0e33\u0e23\u0e30\u0e40\u0e07\u0e34\u0e19";
            checkInSuccessLabel="\u099a\u0e40\u0e0a\u0e47\u0e04\u0e2d\u0e34\u0e19\u0e2a\u0e33\u0e40\u0e23\u0e47\u0e08";
            checkOutSuccessLabel="\u0e0a\u0e33\u0e23\u0e30\u0e40\u0e07\u0e34\u0e19\u0e2a\u0e33\u0e40\u0e23\u0e47\u0e08";
            checkInErrorLabel="\u0e40\u0e0a\u0e47\u0e04\u0e2d\u0e34\u0e19\u0e44\u0e21\u0e48\u0e2a\u0e33\u0e40\u0e23\u0e47\u0e08";
            checkOutErrorLabel="\u0e0a\u0e33\u0e23\u0e30\u0e40\u0e07\u0e34\u0e19\u0e44\u0e21\u0e48\u0e2a\u0e33\u0e40\u0e23\u0e47\u0e08";
            switchStartStop.setTextOff("\u0e40\u0e0a\u0e47\u0e04\u0e2d\u0e34\u0e19");
            switchStartStop.setTextOn("\u099a\u0e40\u0e0a\u0e47\u0e04\u0e40\u0e2d\u0e32\u0e17\u0e4c");

            switchOn="\u0e2b\u0e32\u0e01\u0e15\u0e49\u0e2d\u0e07\u0e01\u0e32\u0e23\u0e40\u0e0a\u0e47\u0e04\u0e2d\u0e34\u0e19\u0e43\u0e2b\u0e49\u0e04\u0e25\u0e34\u0e01\u0e17\u0e35\u0e48\u0e44\u0e2d\u0e04\u0e2d\u0e19\u0e14\u0e49\u0e32\u0e19\u0e1a\u0e19";
            switchOff="\u0e2b\u0e32\u0e01\u0e15\u0e49\u0e2d\u0e07\u0e01\u0e32\u0e23\u0e0a\u0e33\u0e23\u0e30\u0e40\u0e07\u0e34\u0e19\u0e04\u0e25\u0e34\u0e01\u0e17\u0e35\u0e48\u0e44\u0e2d\u0e04\u0e2d\u0e19\u0e14\u0e49\u0e32\u0e19\u0e1a\u0e19";
        }else {
            toolbarText.setText("My Attendance");
            txtCheckinCheckout.setText("To Checkin, Click on the Icon Above.");
            buttonAttendanceHistory.setText("View Previous Attendance");
            checkinTimeLabel="Checkin Time";
            checkoutTimeLabel="Checkout Time";
            checkInSuccessLabel="Checkin Success.";
            checkOutSuccessLabel="Checkout Success.";
            checkInErrorLabel="Checkin Not Success.";
            checkOutErrorLabel="Checkout Not Success.";
            switchStartStop.setTextOff("Checkin");
            switchStartStop.setTextOn("Checkout");

            switchOn="To Checkin, Click on the Icon Above.";
            switchOff="To Checkout, Click on the Icon Above.";
        }

        // On Back method
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // On Click History Event
        buttonAttendanceHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(),ActivityAttendanceHistoryTeacher.class);
                startActivity(i);
            }
        });

        // Initially from the server we are getting only the Attendance status. If status is 0
        // then get the current location. If Status is 1 then show the attendance and button should be pressed.

        mRequestingLocationUpdates = false;

        // Kick off the process of building a GoogleApiClient and requesting the LocationServices
        // API.
        buildGoogleApiClient();

        // Order matters: buildLocationSettingsRequest adds mLocationRequest, which must already
        // exist.
        createLocationRequest();
        buildLocationSettingsRequest();

        checkCheckInStatus();

        // Check For the Start Stop Switch
        switchStartStop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (revertingSwitch) {
                    return;
                }
                if (isChecked) {
                    startUpdatesButtonHandler();
                } else {
                    stopUpdatesButtonHandler();
                }
            }
        });
    }

    // Update API - GetAttendanceStatus
    private void checkCheckInStatus(){

        // Loading
        load = new LoadingView(this);
        // Not cancelable, so the screen stays blocked until the status request answers or fails.
        load.setCancalabe(false);
        load.showLoading();

        //Current Date
        Calendar c = Calendar.getInstance(Locale.ENGLISH);
        SimpleDateFormat df1 = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        String formattedDate1 = df1.format(c.getTime());

        // school_id defaults to "1" when the key is absent.
        String full_url = "schoolid="+EasyPreference.with(ActivityAttendanceTeacherBackup.this,"schoolzone").getString("school_id","1")
                +"&teacherid="+ pref.getString("TeacherID", "") +"&currentdate="+ formattedDate1;

        full_url = "https://attendance.example/api/GetTeacherAttendanceStatus?" + full_url;

        Log.e("AttendanceStatus","GetTeacherAttendanceStatus ---> "+ full_url);

        Call<AttendanceStatusTeacher> call = RetrofitClient.getAPIInterface().getAttendanceStatusTeacher(full_url);
        RetrofitRequest<AttendanceStatusTeacher> request = new RetrofitRequest<>(call, new ResponseListener<AttendanceStatusTeacher>() {
            @Override
            public void onResponse(AttendanceStatusTeacher responseBody, Headers headers) {

                load.dismissLoading();
                // Status 1 means the teacher is already checked in today. The two checks run
                // independently, and any other status leaves the screen unchanged.
                if(responseBody.response.Status==1){
                    mLastUpdateTimeServer = responseBody.response.Checktime;
                    // Set before the switch moves, so updateLocationUI shows the server time and
                    // posts no IN punch for a teacher the server already has checked in.
                    previousCheckin =true;
                    switchStartStop.setChecked(true);
                    txtCheckinCheckout.setText(switchOff);
                    txtCheckinCheckout.setTextColor(getResources().getColor(R.color.colorMaterialRed));
                    // Must come after setChecked. Once the listener from onCreate is registered,
                    // setChecked(true) runs startUpdatesButtonHandler, which sets checkinClick to
                    // true. Leaving it set would let updateLocationUI act on the next location
                    // fix.
                    checkinClick =false;
                    mLastUpdateTimeTextView.setText(String.format("%s: %s", checkinTimeLabel, mLastUpdateTimeServer));
                }
                if(responseBody.response.Status==0){
                    previousCheckin=false;
                    // An empty Checktime is shown as "00:00".
                    if(responseBody.response.Checktime.equalsIgnoreCase("")){
                        mLastUpdateTimeServer = "00:00";
                    }else{
                        mLastUpdateTimeServer = responseBody.response.Checktime;
                    }
                    mLastUpdateTimeTextView.setText(String.format("%s: %s", checkinTimeLabel, mLastUpdateTimeServer));
                }
            }

            @Override
            public void onError(String error) {
                load.dismissLoading();
                Log.e("ERROR IS : ",error);
            }

            @Override
            public void onFailure(Throwable t) {
                load.dismissLoading();
                Log.e("respond", "failure ---->");
            }
        });
        request.enqueue();
    }

    /**
     * Builds a GoogleApiClient. Uses the {@code #addApi} method to request the
     * LocationServices API.
     */
    protected synchronized void buildGoogleApiClient() {
        Log.i(TAG, "Building GoogleApiClient");
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Sets up the location request with a 10 second interval, a 5 second fastest interval
     * and high accuracy priority.
     */
    protected void createLocationRequest() {
        // Interval, fastest interval and priority are read again by buildLocationSettingsRequest,
        // so changes here also change what the settings check demands.
        mLocationRequest = new LocationRequest();

        // Sets the desired interval for active location updates. This interval is
        // inexact. You may not receive updates at all if no location sources are available, or
        // you may receive them slower than requested. You may also receive updates faster than
        // requested if other applications are requesting location at a faster interval.
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);

        // Sets the fastest rate for active location updates. This interval is exact, and your
        // application will never receive updates faster than this value.
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);

        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Uses a {@link com.google.android.gms.location.LocationSettingsRequest.Builder} to build
     * a {@link com.google.android.gms.location.LocationSettingsRequest} that is used for checking
     * if a device has the needed location settings.
     */
    protected void buildLocationSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();
    }

    /**
     * Check if the device's location settings are adequate for the app's needs using the
     * {@link com.google.android.gms.location.SettingsApi#checkLocationSettings(GoogleApiClient,
     * LocationSettingsRequest)} method, with the results provided through a {@code PendingResult}.
     */
    protected void checkLocationSettings() {
        LocationServices.SettingsApi.checkLocationSettings(
                mGoogleApiClient,
                mLocationSettingsRequest
        ).setResultCallback(this);
    }

    /**
     * The callback invoked when
     * {@link com.google.android.gms.location.SettingsApi#checkLocationSettings(GoogleApiClient,
     * LocationSettingsRequest)} is called. Examines the
     * {@link com.google.android.gms.location.LocationSettingsResult} object and determines if
     * location settings are adequate. If they are not, begins the process of presenting a location
     * settings dialog to the user.
     */
    @Override
    public void onResult(LocationSettingsResult locationSettingsResult) {
        // The fused provider's settings check result. Only SUCCESS starts updates directly.
        final Status status = locationSettingsResult.getStatus();
        switch (status.getStatusCode()) {
            // Updates start only after the settings pass. The first fix then reaches
            // onLocationChanged, which may post the check-in.
            case LocationSettingsStatusCodes.SUCCESS:
                Log.i(TAG, "All location settings are satisfied.");
                startLocationUpdates();
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                Log.i(TAG, "Location settings are not satisfied. Show the user a dialog to" +
                        "upgrade location settings ");
                try {
                    // Show the dialog by calling startResolutionForResult(), and check the result
                    // in onActivityResult().
                    status.startResolutionForResult(ActivityAttendanceTeacherBackup.this, REQUEST_CHECK_SETTINGS);
                } catch (IntentSender.SendIntentException e) {
                    Log.i(TAG, "PendingIntent unable to execute request.");
                }
                break;
            // Only logged. No updates start, so no check-in is posted although the switch stays
            // on.
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                String errorMessage = "Location settings are inadequate, and cannot be " +
                        "fixed here. Dialog not created.";
                Log.i(TAG, errorMessage);
        }
    }

    /**
     * Callback that fires when the location settings dialog returns either a OK or canceled result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Check for the integer request code originally supplied to startResolutionForResult().
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        Log.i(TAG, "User agreed to make required location settings changes.");
                        startLocationUpdates();
                        break;
                    // Declined: no updates start, so the switch is turned back off and the
                    // check-in error is shown.
                    case Activity.RESULT_CANCELED:
                        Log.i(TAG, "User chose not to make required location settings changes.");
                        revertSwitch(false);
                        new Dilog(ActivityAttendanceTeacherBackup.this).show(Util.DILOG_FAIL,checkInErrorLabel);
                        break;
                }
                break;
        }
    }

    /**
     * Handles the check-in switch and requests start of location updates.
     */
    public void startUpdatesButtonHandler() {
        // checkinClick stays true until the IN post succeeds or the switch is reverted, so every
        // fix in between passes through updateLocationUI's check.
        checkinClick =true;
        checkoutClick =false;
        // The client is connected only here, which onResume also reaches while a check-in is
        // pending. onStop disconnects it.
        mGoogleApiClient.connect();
        checkLocationSettings();
    }

    /**
     * Handles the check-out switch and posts the check-out with the last known location.
     */
    public void stopUpdatesButtonHandler() {
        // Updates stop below while the client is connected, as in onPause.
        checkinClick =false;
        checkoutClick =true;
        Log.e("checkoutClick", "checkoutClick: "+ checkoutClick);
        // Without a location nothing is posted and no dialog appears. The switch stays off and
        // checkoutClick stays set.
        if(mCurrentLocation !=null){
            // The time shown is that of the last location fix.
            mLastUpdateTimeTextView.setText(String.format("%s: %s", checkoutTimeLabel, mLastUpdateTime));
            mLastUpdateTimeTextView.setTextColor(getResources().getColor(R.color.colorMaterialRed));
            // Post the attendance here
            postAttendance(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude(), "OUT");
        }
        if (mGoogleApiClient.isConnected()) {
            stopLocationUpdates();
        }
    }

    /**
     * Requests location updates from the FusedLocationApi.
     */
    protected void startLocationUpdates() {
        // The final argument to {@code requestLocationUpdates()} is a LocationListener.
        LocationServices.FusedLocationApi.requestLocationUpdates(
                mGoogleApiClient,
                mLocationRequest,
                this
        ).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
                // Set whatever the returned status is.
                mRequestingLocationUpdates = true;
                setButtonsEnabledState();
            }
        });
    }

    /**
     * Reads the request state; no buttons are updated.
     */
    private void setButtonsEnabledState() {
        mRequestingLocationUpdates.booleanValue();
    }

    /**
     * Moves the switch back without running its handlers and clears both pending actions.
     */
    private void revertSwitch(boolean checked) {
        checkinClick =false;
        checkoutClick =false;
        revertingSwitch =true;
        switchStartStop.setChecked(checked);
        revertingSwitch =false;
    }

    /**
     * Updates the locations and check if the attendance is correct
     */
    private void updateLocationUI() {
        // Runs on every fix. It acts only while a check-in click is pending, a location exists and
        // no IN post awaits its reply.
        if (mCurrentLocation != null && checkinClick && !inPostPending) {
            // The server already holds today's check-in, so its time is shown instead of the fix
            // time and no post is made.
            if(previousCheckin){
                mLastUpdateTime=mLastUpdateTimeServer;
            }
            mLastUpdateTimeTextView.setText(String.format("%s: %s", checkinTimeLabel, mLastUpdateTime));
            mLastUpdateTimeTextView.setTextColor(getResources().getColor(R.color.colorPrimary));
            if(!previousCheckin){
                inPostPending =true;
                postAttendance(mCurrentLocation.getLatitude(),mCurrentLocation.getLongitude(),"IN");
            }
        }
    }

    // Update API - AddAttendance - Post the Check in or Checkout Data Here
    private void postAttendance(double lat, double lon, String punchtype){
        // Loading
        load = new LoadingView(this);
        // Cancelable, unlike the status check.
        load.setCancalabe(true);
        load.showLoading();

        // Formatted Time
        String punchtime = null;
        String punchDate = null;

        // Current Date
        Calendar c1 = Calendar.getInstance(Locale.ENGLISH);
        SimpleDateFormat df2 = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        punchDate = df2.format(c1.getTime());

        // Current Time HH:mm:ss
        SimpleDateFormat df3 = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        // Uses the same Calendar instance as punchDate, so both come from one instant and the date
        // cannot roll over between the two reads. HH is a 24-hour clock, e.g. 14:05:09.
        punchtime = df3.format(c1.getTime());

        // Get the details
        String schoolid = EasyPreference.with(getApplicationContext(),"schoolzone").getString("school_id","1");
        // TeacherID defaults to an empty string when missing.
        String teacherid = pref.getString("TeacherID", "");

        // Values are joined as they are into the query string. Coordinates use Double's string
        // form, e.g. 12.5 becomes "12.5".
        String full_url = "schoolid="+schoolid
                +"&teacherid="+ teacherid +"&punchdate="+ punchDate
                +"&punchtime="+punchtime+"&latitude="+lat+"&longitude="+lon+"&type="+punchtype;

        full_url = "https://attendance.example/api/AddTeacherAttendance?" + full_url;

        // Parameters
        if(full_url!=null){
            Log.e("postAttendance", "postAttendance: "+full_url);

            Call<APIResponse> call = RetrofitClient.getAPIInterface().startQuiz(full_url);
            RetrofitRequest<APIResponse> request = new RetrofitRequest<>(call, new ResponseListener<APIResponse>() {
                @Override
                public void onResponse(APIResponse responseBody, Headers headers) {
                    load.dismissLoading();
                    inPostPending =false;
                    // ResponseVal 1 is success. previousCheckin is cleared so the next check-in
                    // from this screen is posted rather than skipped.
                    if(responseBody.ResponseVal==1)
                    {
                        previousCheckin =false;
                        if(checkinClick){
                            txtCheckinCheckout.setText(switchOff);
                            txtCheckinCheckout.setTextColor(getResources().getColor(R.color.colorMaterialRed));
                            // Cleared so that later location fixes, which keep arriving while
                            // updates run, do not post IN again. updateLocationUI posts only while
                            // checkinClick is true.
                            checkinClick =false;
                            new Dilog(ActivityAttendanceTeacherBackup.this).show(Util.DILOG_SUCCESS,checkInSuccessLabel);
                        }else if(checkoutClick){
                            txtCheckinCheckout.setText(switchOn);
                            txtCheckinCheckout.setTextColor(getResources().getColor(R.color.colorPrimary));
                            checkoutClick =false;
                            new Dilog(ActivityAttendanceTeacherBackup.this).show(Util.DILOG_SUCCESS,checkOutSuccessLabel);
                        }
                    }
                    // Any ResponseVal other than 1 is a failure. The switch is reset through
                    // revertSwitch, so no opposite handler runs and both pending flags are
                    // cleared.
                    if(responseBody.ResponseVal!=1){
                        if(checkinClick){
                            revertSwitch(false);
                            new Dilog(ActivityAttendanceTeacherBackup.this).show(Util.DILOG_FAIL,checkInErrorLabel);
                        }else if(checkoutClick){
                            revertSwitch(true);
                            new Dilog(ActivityAttendanceTeacherBackup.this).show(Util.DILOG_FAIL,checkOutErrorLabel);
                        }
                    }
                }

                @Override
                public void onError(String error) {
                    load.dismissLoading();
                    inPostPending =false;
                    // Transport errors are handled like a rejected punch: the switch goes back
                    // without running its handlers, and the error dialog shows.
                    if(checkinClick){
                        revertSwitch(false);
                        new Dilog(ActivityAttendanceTeacherBackup.this).show(Util.DILOG_FAIL,checkInErrorLabel);
                    }else if(checkoutClick){
                        revertSwitch(true);
                        new Dilog(ActivityAttendanceTeacherBackup.this).show(Util.DILOG_FAIL,checkOutErrorLabel);
                    }
                    Log.e("ERROR IS : ",error);
                }

                @Override
                public void onFailure(Throwable t) {
                    load.dismissLoading();
                    inPostPending =false;
                    if(checkinClick){
                        revertSwitch(false);
                        new Dilog(ActivityAttendanceTeacherBackup.this).show(Util.DILOG_FAIL,checkInErrorLabel);
                    }else if(checkoutClick){
                        revertSwitch(true);
                        new Dilog(ActivityAttendanceTeacherBackup.this).show(Util.DILOG_FAIL,checkOutErrorLabel);
                    }
                    Log.e("respond", "failure ---->");
                }
            });
            request.enqueue();
        }
    }


    protected void stopLocationUpdates() {
        // It is a good practice to remove location requests when the activity is in a paused or
        // stopped state. Doing so helps battery performance and is especially
        // recommended in applications that request frequent location updates.
        LocationServices.FusedLocationApi.removeLocationUpdates(
                mGoogleApiClient,
                this
        ).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
                // Set whatever the returned status is.
                mRequestingLocationUpdates = false;
                setButtonsEnabledState();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (checkinClick) {
            startUpdatesButtonHandler();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stop location updates to save battery, but don't disconnect the GoogleApiClient object.
        if (mGoogleApiClient.isConnected()) {
            stopLocationUpdates();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // After this, the next startUpdatesButtonHandler call must connect again before any
        // location arrives.
        mGoogleApiClient.disconnect();
    }

    /**
     * Runs when a GoogleApiClient object successfully connects.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        Log.i(TAG, "Connected to GoogleApiClient");

        // Only seeds the first location. getLastLocation may return null, and then check-out posts
        // nothing until onLocationChanged delivers a fix.
        if (mCurrentLocation == null) {
            mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            // getTimeInstance formats with the device's default locale and style, so this string
            // can look different from the server's Checktime shown for an existing check-in.
            mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
        }
    }

    /**
     * Callback that fires when the location changes.
     */
    @Override
    public void onLocationChanged(Location location) {
        // Stored before updateLocationUI, which reads both the location and the time.
        mCurrentLocation = location;
        mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
        updateLocationUI();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.i(TAG, "Connection suspended");
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // Refer to the javadoc for ConnectionResult to see what error codes might be returned in
        // onConnectionFailed.
        Log.i(TAG, "Connection failed: ConnectionResult.getErrorCode() = " + result.getErrorCode());
    }
}
