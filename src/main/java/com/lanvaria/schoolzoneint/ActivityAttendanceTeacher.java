/*
 * Lets a teacher check in and check out for the day with a switch, sending the device location to
 * an attendance web API. On creation it picks label texts from a stored language setting and
 * prepares a fused location request and its settings request. It then asks the server whether
 * today's check-in already exists, and turns the switch on if so. Turning the switch on connects
 * the Google API client, checks location settings (showing a resolution dialog when one is
 * offered) and starts one-second updates, and the first usable location posts an IN record;
 * turning it off posts an OUT record with the last known location and stops updates. Boolean flags
 * shared by the switch listener, location callbacks and network callbacks decide which label, post
 * and dialog apply, and a failed post puts the switch back without rerunning its handlers.
 */
package com.lanvaria.schoolzoneint;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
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
 * Serves as its own Google API client callbacks and settings result callback; onLocationChanged is
 * called directly by the fused location callback built in startLocationUpdates.
 */
public class ActivityAttendanceTeacher extends AppCompatActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener,
        ResultCallback<LocationSettingsResult> {

    protected static final String TAG = "ActivityAttendance";
    private ImageView imgBack, imgAttendanceHistory;
    private AppCompatButton buttonAttendanceHistory;
    private TextView toolbarText,txtCheckinCheckout;
    private View parentView;
    private LoadingView load;


    /**
     * Request code for the settings resolution dialog on API level 28 and above; a cancelled
     * result under this code re-runs the whole settings check instead of stopping.
     */
    protected static final int REQUEST_CODE_RESOLUTION = 2;
    private SwitchCompat switchStartStop;
    private String switchOn,switchOff;

    /**
     * Constant used in the location settings dialog.
     */
    protected static final int REQUEST_CHECK_SETTINGS = 1026;

    /**
     * The desired interval for location updates. Inexact. Updates may be more or less frequent.
     */
    public static final long UPDATE_INTERVAL_IN_MILLISECONDS = 1000;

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
     * Provides access to the Fused Location Provider API.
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
    protected String checkinTimeLabel,checkoutTimeLabel,checkInSuccessLabel,
            checkOutSuccessLabel,checkInErrorLabel,checkOutErrorLabel;

    /**
     * Set true on every location result and false whenever updates are stopped.
     */
    protected Boolean mRequestingLocationUpdates;

    /**
     * Time when the location was updated represented as a String.
     */
    protected String mLastUpdateTime;
    /**
     * Check time from the status request, or "00:00" when the server reports no check-in and an
     * empty time; while previousCheckin is set it replaces the local time in the check-in label.
     */
    protected String mLastUpdateTimeServer;

    /**
     * Marks a pending check-in. It stays true until a post succeeds or fails or a check-out tap
     * replaces it, so every location result that arrives meanwhile goes through updateLocationUI.
     */
    private boolean checkinClick =false;
    /**
     * Set by a switch-off tap and cleared by a successful post; with checkinClick false it selects
     * the check-out branch in every post response.
     */
    private boolean checkoutClick =false;
    /**
     * True when the server reported today's check-in; blocks the IN post in updateLocationUI and
     * is cleared by any successful post.
     */
    private boolean previousCheckin =false;
    /**
     * Limits each check-in tap to one IN post; reset by startUpdatesButtonHandler.
     */
    private boolean checkinPosted =false;
    /**
     * Set only inside setSwitchSilently so the switch listener ignores that setChecked call.
     */
    private boolean revertingSwitch =false;
    /**
     * Non-null from the first startLocationUpdates until check-out nulls it; onResume and onPause
     * use it to tell whether updates belong to an active check-in.
     */
    private LocationCallback mLocationCallback;

    /**
     * Private-mode store holding TeacherID, read by both web requests; the school id comes from
     * the EasyPreference store instead, defaulting to "1".
     */
    private SharedPreferences pref = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mRequestingLocationUpdates = false;

        setContentView(R.layout.activity_attendance_teacher);

        pref = getApplicationContext().getSharedPreferences(
                "zone.project.com.schoolzoneind.DB", 0);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        imgBack = findViewById(R.id.img_back);
        buttonAttendanceHistory = findViewById(R.id.buttonAttendanceHistory);
        toolbarText = findViewById(R.id.toolbarText);
        txtCheckinCheckout = findViewById(R.id.txtCheckinCheckout);
        switchStartStop = findViewById(R.id.switchStartStop);
        mLastUpdateTimeTextView = (TextView) findViewById(R.id.last_update_time_text);

        // The language value "2" or "1" each selects a fixed label set, and any other value,
        // including the default "0", falls back to English; the labels set here are read later by
        // the location and network callbacks.
        if(EasyPreference.with(this,"schoolzone").getString("language","0").equalsIgnoreCase("2")){
            toolbarText.setText("মোৰ উপস্থিতি");
            txtCheckinCheckout.setText("\u0989\u09aa\u09b8\u09cd\u09a5\u09bf\u09a4\u09bf \u09a6\u09bf\u09ac\u09b2\u09c8 \u0993\u09aa\u09f0\u09f0 \u09b8\u09c7\u0989\u099c\u09c0\u09df\u09be \u09ac\u09c1\u099f\u09be\u09ae\u099f\u09cb \u09b8\u09cd\u09aa\u09f0\u09cd\u09b6 \u0995\u09f0\u0995 |");
            buttonAttendanceHistory.setText("\u09aa\u09c2\u09b0\u09cd\u09ac\u09ac\u09b0\u09cd\u09a4\u09c0 \u0989\u09aa\u09b8\u09cd\u09a5\u09bf\u09a4\u09bf \u09a6\u09c3\u09b7\u09cd\u099f\u09bf\u09aa\u09be\u09a4 \u0995\u09f0\u0995");
            checkinTimeLabel = "\u0989\u09aa\u09b8\u09cd\u09a5\u09bf\u09a4\u09bf\u09f0 \u09b8\u09ae\u09af\u09bc";
            checkoutTimeLabel = "\u09aa\u09cd\u09f0\u09b8\u09cd\u09a5\u09be\u09a8\u09f0 \u09b8\u09ae\u09af\u09bc";
            checkInSuccessLabel = "উপস্থিতি সফলতাৰে সম্পন্ন হ’ল |";
            checkOutSuccessLabel = "সফলতাৰে প্ৰস্থান হ’ল |";
            checkInErrorLabel = "উপস্থিতি সম্পন্ন নহ’ল |";
            checkOutErrorLabel = "প্ৰস্থান সম্পন্ন নহ’ল |";
            switchOn = "\u0989\u09aa\u09b8\u09cd\u09a5\u09bf\u09a4\u09bf \u09a6\u09bf\u09ac\u09b2\u09c8 \u0993\u09aa\u09f0\u09f0 \u09b8\u09c7\u0989\u099c\u09c0\u09df\u09be \u09ac\u09c1\u099f\u09be\u09ae\u099f\u09cb \u09b8\u09cd\u09aa\u09f0\u09cd\u09b6 \u0995\u09f0\u0995 |";
            switchOff = "\u09aa\u09cd\u09f0\u09b8\u09cd\u09a5\u09be\u09a8 \u0995\u09f0\u09bf\u09ac\u09b2\u09c8 \u0993\u09aa\u09f0\u09f0 \u09a8\u09c0\u09b2\u09be \u09ac\u09c1\u099f\u09be\u09ae\u099f\u09cb \u09b8\u09cd\u09aa\u09f0\u09cd\u09b6 \u0995\u09f0\u0995 |";
        }else if(EasyPreference.with(this,"schoolzone").getString("language","0").equalsIgnoreCase("1")){
            toolbarText.setText("\u0e01\u0e32\u0e23\u0e40\u0e02\u0e49\u0e32\u0e23\u0e48\u0e27\u0e21\u0e02\u0e2d\u0e07\u0e09\u0e31\u0e19");
            txtCheckinCheckout.setText("หากต้องการเช็คอินให้คลิกที่ไอคอนด้านบน");
            buttonAttendanceHistory.setText("\u0e14\u0e39\u0e01\u0e32\u0e23\u0e40\u0e02\u0e49\u0e32\u0e23\u0e48\u0e27\u0e21\u0e01\u0e48\u0e2d\u0e19\u0e2b\u0e19\u0e49\u0e32");
            checkinTimeLabel = "เวลาเช็คอิน";
            checkoutTimeLabel = "เวลาชำระเงิน";
            checkInSuccessLabel = "\u099a\u0e40\u0e0a\u0e47\u0e04\u0e2d\u0e34\u0e19\u0e2a\u0e33\u0e40\u0e23\u0e47\u0e08";
            checkOutSuccessLabel = "ชำระเงินสำเร็จ";
            checkInErrorLabel = "เช็คอินไม่สำเร็จ";
            checkOutErrorLabel = "ชำระเงินไม่สำเร็จ";
            switchStartStop.setTextOff("เช็คอิน");
            switchStartStop.setTextOn("\u099a\u0e40\u0e0a\u0e47\u0e04\u0e40\u0e2d\u0e32\u0e17\u0e4c");
            switchOn = "หากต้องการเช็คอินให้คลิกที่ไอคอนด้านบน";
            switchOff= "หากต้องการชำระเงินคลิกที่ไอคอนด้านบน";
        }else {
            toolbarText.setText("My Attendance");
            txtCheckinCheckout.setText("To Check In, Click on the Green Icon Above.");
            buttonAttendanceHistory.setText("View Previous Attendance");
            checkinTimeLabel = "Check In Time";
            checkoutTimeLabel = "Check Out Time";
            checkInSuccessLabel = "Check In Success.";
            checkOutSuccessLabel = "Check Out Success.";
            checkInErrorLabel = "Check In Not Success.";
            checkOutErrorLabel = "Check Out Not Success.";
            // Off shows the check-in action and on shows check-out, because a checked switch means
            // the teacher is checked in.
            switchStartStop.setTextOff("Check In");
            switchStartStop.setTextOn("Check Out");
            switchOn = "To Check In, Click on the Green Icon Above.";
            switchOff= "To Check Out, Click on the Blue Icon Above.";
        }

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });

        buttonAttendanceHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i_attenHistory = new Intent(getApplicationContext(), ActivityAttendanceHistoryTeacher.class);
                startActivity(i_attenHistory);
            }
        });

        // The listener also runs for the programmatic setChecked call in checkCheckInStatus
        // whenever the checked state actually changes, so restoring the switch from code starts
        // the same check-in flow as a tap. Reverts in postAttendance are ignored.
        switchStartStop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (revertingSwitch) {
                    return;
                }
                if (isChecked) {
                    // The two handlers set checkinClick and checkoutClick, which later decide
                    // which record is posted and which dialog and prompt follow.
                    startUpdatesButtonHandler();
                } else {
                    stopUpdatesButtonHandler();
                }
            }
        });

        // Kick off the process of building a GoogleApiClient and requesting the LocationServices
        // API.
        buildGoogleApiClient();
        // createLocationRequest must run before buildLocationSettingsRequest, which adds
        // mLocationRequest to the settings request; in the other order it would be given a null
        // request.
        createLocationRequest();
        buildLocationSettingsRequest();
        // Its answer can turn the switch on, which starts location updates through the listener
        // above.
        checkCheckInStatus();

    }

    /**
     * Builds a GoogleApiClient. Uses the {@code #addApi} method to request the
     * LocationServices API.
     */
    protected synchronized void buildGoogleApiClient() {
        Log.i(TAG, "Building GoogleApiClient");
        // Built but not connected here; connect is called by startUpdatesButtonHandler, and
        // onConnected fires after that. onActivityResult can rebuild it, replacing this reference.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Sets up the location request with high accuracy and a one second update interval.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        // Sets the desired interval for active location updates. This interval is
        // inexact. You may not receive updates at all if no location sources are available, or
        // you may receive them slower than requested. You may also receive updates faster than
        // requested if other applications are requesting location at a faster interval.
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        // Sets the fastest rate for active location updates. This interval is exact, and your
        // application will never receive updates faster than this value
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        // High accuracy favours GPS, so the posted coordinates are as precise as the device
        // allows.
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    protected void buildLocationSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        // The settings check asks whether the device can satisfy this exact high-accuracy,
        // one-second request.
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();
    }

    /**
     * Checks the device's location settings through the settings client. Starts location
     * updates on success, otherwise asks the user to resolve the settings if possible.
     */
     protected void checkLocationSettings(){

        // Listeners registered with the activity are removed automatically when it stops, so a
        // result arriving after onStop is dropped.
        Task<LocationSettingsResponse> task= LocationServices.getSettingsClient(this).
            checkLocationSettings(mLocationSettingsRequest);

        task.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                Log.e("checkLocationSettings", "checkLocationSettingsSuccess");
                // Repeating updates start only after settings pass; they are what drives
                // updateLocationUI and the IN post.
                startLocationUpdates();
            }
        });
        task.addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.e("checkLocationSettings", "checkLocationFailure");
                // Only a resolvable failure shows a dialog; any other failure, or a
                // SendIntentException, leaves updates unstarted with nothing but a log line.
                if (e instanceof ResolvableApiException) {

                    try {
                        // Show the dialog by calling startResolutionForResult(),
                        // and check the result in onActivityResult().
                        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.O_MR1){
                            ResolvableApiException resolvable = (ResolvableApiException) e;
                            resolvable.startResolutionForResult(ActivityAttendanceTeacher.this,
                                    REQUEST_CODE_RESOLUTION);
                        }else {
                            ResolvableApiException resolvable = (ResolvableApiException) e;
                            resolvable.startResolutionForResult(ActivityAttendanceTeacher.this,
                                    REQUEST_CHECK_SETTINGS);
                        }

                    } catch (IntentSender.SendIntentException sendEx) {
                        // Ignore the error.
                    }
                }
            }
        });
    }
    /**
     * Examines the {@link LocationSettingsResult} object and determines if
     * location settings are adequate. If they are not, begins the process of presenting a location
     * settings dialog to the user.
     */
    @Override
    public void onResult(LocationSettingsResult locationSettingsResult) {
        final Status status = locationSettingsResult.getStatus();

        // Status codes other than these three fall through without any action.
        switch (status.getStatusCode()) {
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
                    status.startResolutionForResult(ActivityAttendanceTeacher.this, REQUEST_CHECK_SETTINGS);
                } catch (IntentSender.SendIntentException e) {
                    Log.i(TAG, "PendingIntent unable to execute request.");
                }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                Log.i(TAG, "Location settings are inadequate, and cannot be fixed here. Dialog " +
                        "not created.");
                break;
        }

    }

    /**
     * Handles the outcome of the location settings resolution dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request codes other than the two settings codes are ignored.
        switch (requestCode) {
            // Check for the integer request code originally supplied to startResolutionForResult().
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        Log.i(TAG, "User agreed to make required location settings changes.");
                        startLocationUpdates();
                        break;
                    case Activity.RESULT_CANCELED:
                        Log.i(TAG, "User chose not to make required location settings changes.");
                        break;
                }
                break;
            case REQUEST_CODE_RESOLUTION:
               if(resultCode==Activity.RESULT_OK){
                   Log.i(TAG, "User agreed to make required location settings changes.");
                   startLocationUpdates();
               }else if(resultCode==Activity.RESULT_CANCELED){
                   Log.i(TAG, "User chose not to make required location settings changes.");
                   // Rebuilding all three objects and checking again shows the resolution dialog
                   // again while settings stay unsatisfied, so cancelling here leads straight back
                   // to the prompt.
                   buildGoogleApiClient();
                   createLocationRequest();
                   buildLocationSettingsRequest();
                   checkLocationSettings();
               }
                break;
        }

    }

    /**
     * connect and the settings check run side by side: onConnected may store a first location,
     * while a passing settings check starts the repeating updates that post the IN record.
     */
    public void startUpdatesButtonHandler() {
        checkinClick =true;
        checkoutClick =false;
        // Resetting this lets the new tap post its own IN record even if an earlier tap already
        // posted one.
        checkinPosted =false;
        mGoogleApiClient.connect();
        checkLocationSettings();
    }

    public void stopUpdatesButtonHandler() {
        checkinClick =false;
        // Clearing checkinClick first means an IN response still in flight takes the check-out
        // branch, and location results stop reaching the IN post.
        checkoutClick =true;
        Log.e("checkoutClick", "checkoutClick: "+checkoutClick );
        // Without a known location no OUT record is sent and no dialog appears, though updates
        // still stop and the switch stays off.
        if (mCurrentLocation != null) {
            // Shows mLastUpdateTime, the local time of the last location update, not a server
            // time.
            mLastUpdateTimeTextView.setText(String.format("%s: %s", checkoutTimeLabel,
                    mLastUpdateTime));
            mLastUpdateTimeTextView.setTextColor(getResources().getColor(R.color.colorMaterialRed));
            postAttendance(mCurrentLocation.getLatitude(),mCurrentLocation.getLongitude(),"OUT");
        }
        stopLocationUpdates();
        // Nulling the callback keeps onResume from restarting updates after check-out; the next
        // check-in creates a fresh callback in startLocationUpdates.
        mLocationCallback = null;
    }


    /**
     * Requests location updates from the fused location provider.
     */
    @SuppressLint("MissingPermission")
    protected void startLocationUpdates() {
        Log.e("startLocationUpdates", "startLocationUpdates");
        // Reusing the existing callback lets stopLocationUpdates remove the same object, and
        // requesting again with it replaces its earlier request instead of adding a second stream.
        if (mLocationCallback == null) {
            mLocationCallback = new LocationCallback() {
                    @Override
                    public void onLocationResult(LocationResult locationResult) {
                        onLocationChanged(locationResult.getLastLocation());
                        mRequestingLocationUpdates = true;
                        setButtonsEnabledState();
                    }
                };
        }
        // Results arrive on the main looper, so the callback can update views and flags directly.
        LocationServices.getFusedLocationProviderClient(this).
                requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.getMainLooper());

    }

    protected void stopLocationUpdates() {
        // With no callback nothing is removed, but the flag is still cleared.
        if (mLocationCallback != null) {
            LocationServices.getFusedLocationProviderClient(this)
                    .removeLocationUpdates(mLocationCallback);
        }
        mRequestingLocationUpdates = false;
        setButtonsEnabledState();

    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A non-null callback means updates were started and not ended by check-out, so they
        // resume after onPause stopped them.
        if (mLocationCallback != null) {
            startLocationUpdates();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stop location updates, but don't disconnect the GoogleApiClient object.
        if (mLocationCallback != null) {
            // The callback is kept, which is what lets onResume restart the same updates.
            stopLocationUpdates();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStart does not reconnect; the client is connected again only by the next switch-on
        // tap.
        mGoogleApiClient.disconnect();
    }

    /**
     * Runs when a GoogleApiClient object successfully connects.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onConnected(Bundle connectionHint) {
        Log.i(TAG, "Connected to GoogleApiClient");

        // If no location is known yet, request one update just to store the current location
        // and its time, without updating the UI.
        if (mCurrentLocation == null) {
            // Guarded by mCurrentLocation, so once any location is known later connections request
            // nothing here; the stored location lets a check-out post coordinates even when
            // repeating updates never delivered one.
            LocationServices.getFusedLocationProviderClient(this)
                    .requestLocationUpdates(mLocationRequest, new LocationCallback() {
                        @Override
                        public void onLocationResult(LocationResult locationResult) {
                            mCurrentLocation = locationResult.getLastLocation();
                            // Medium-style local time in the default locale; only the on-screen
                            // labels use it, while the posted punch time is formatted separately.
                            mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
                            // Inside the anonymous callback this is the callback itself, so
                            // exactly this one-shot listener is removed after its first result.
                            LocationServices.getFusedLocationProviderClient(ActivityAttendanceTeacher.this).removeLocationUpdates(this);
                        }
                    }, Looper.getMainLooper());
        }
    }

    /**
     * Callback that fires when the location changes.
     */
    @Override
    public void onLocationChanged(Location location) {
        // Receives the newest location of each result; the time stamp is the moment of arrival,
        // not the fix time.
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
        // Failures are only logged; no resolution is attempted.
        Log.i(TAG, "Connection failed: ConnectionResult.getErrorCode() = " + result.getErrorCode());
    }

    /**
     * Reads the location updates flag; no buttons are changed.
     */
    private void setButtonsEnabledState() {
        if (mRequestingLocationUpdates) {

        } else {

        }
    }

    /**
     * Shows the check-in time and posts the check-in unless the teacher has already checked in.
     */
    private void updateLocationUI() {
        // Does nothing unless a check-in tap is pending and a location is known; once a post
        // response clears checkinClick, later updates pass through here without effect.
        if (mCurrentLocation != null&&checkinClick) {
            if(previousCheckin){
                // When the server already holds today's check-in, its time replaces the local one
                // until the next location update overwrites mLastUpdateTime.
                mLastUpdateTime =mLastUpdateTimeServer;
            }
            mLastUpdateTimeTextView.setText(String.format("%s: %s", checkinTimeLabel,
                    mLastUpdateTime));
            mLastUpdateTimeTextView.setTextColor(getResources().getColor(R.color.colorPrimary));
            // checkinPosted is set before posting because one-second updates keep arriving while
            // the request is in flight; without it three results in three seconds would send three
            // IN records instead of one.
            if(!previousCheckin&&!checkinPosted){
                checkinPosted =true;
                postAttendance(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude(),"IN");
            }
        }

    }

    private void checkCheckInStatus() {
        // Non-cancelable, so the screen stays blocked until one of the three callbacks below
        // dismisses it.
        load = new LoadingView(this);
        load.setCancalabe(false);
        load.showLoading();

        Calendar c = Calendar.getInstance(Locale.ENGLISH);
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy",Locale.ENGLISH);
        // The pattern gives a two-digit day and month, then a four-digit year, joined by hyphens;
        // the English locale keeps the digits ASCII whatever the device language.
        String currentDate = sdf.format(c.getTime());

        String schoolId = EasyPreference.with(this,"schoolzone").getString("school_id", "1");
        // An empty TeacherID is sent as an empty query value.
        String teacherId = pref.getString("TeacherID","");
        String url = "https://api.attendance-service.example/api/GetTeacherAttendanceStatus?"+
                "schoolid="+schoolId+"&"+"teacherid="+teacherId+"&"+"currentdate="+currentDate;
        Log.e("AttendanceStatus", "GetTeacherAttendanceStatus ---> " +url);
        Call call = RetrofitClient.getAPIInterface().getAttendanceStatusTeacher(url);
        new RetrofitRequest<AttendanceStatusTeacher>(call,
                new ResponseListener<AttendanceStatusTeacher>() {
                    @Override
                    public void onResponse(AttendanceStatusTeacher body, Headers headers) {
                        load.dismissLoading();
                        // Status 1 means today's check-in exists, so the switch is restored to
                        // checked and the prompt changes to the check-out text.
                        if (body.response.Status == 1) {
                           mLastUpdateTimeServer  = body.response.Checktime;
                            previousCheckin =true;
                            // If the switch was off, the listener runs inside this call and
                            // startUpdatesButtonHandler sets checkinClick, connects and starts the
                            // settings check and updates.
                            switchStartStop.setChecked(true);
                            txtCheckinCheckout.setText(switchOff);
                            txtCheckinCheckout.setTextColor(getResources().getColor(R.color.colorMaterialRed));
                            // Cleared after setChecked returns, so the updates that the restore
                            // started neither rewrite the label nor post a second IN record.
                            checkinClick=false;
                            mLastUpdateTimeTextView.setText(String.format("%s: %s", checkinTimeLabel,
                                    mLastUpdateTimeServer));
                        }
                        if (body.response.Status == 0) {
                            previousCheckin =false;
                            // An empty check time is shown as "00:00" in the check-in label.
                            if(body.response.Checktime.equalsIgnoreCase("")){
                               mLastUpdateTimeServer = "00:00";
                            }else {
                                mLastUpdateTimeServer = body.response.Checktime;
                            }
                            mLastUpdateTimeTextView.setText(String.format("%s: %s",
                                    checkinTimeLabel, mLastUpdateTimeServer));
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // On an error or failure the switch and labels keep their layout defaults;
                        // only the loading view is dismissed.
                        load.dismissLoading();
                        Log.e("ERROR IS : ", error);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        load.dismissLoading();
                        Log.e("respond", "failure ---->");
                    }
                }).enqueue();
    }

    private void postAttendance(double latitude, double longitude, String inOut) {
        // A local, cancelable loading view separate from the field used by the status check, so
        // overlapping IN and OUT posts each dismiss their own.
        final LoadingView load = new LoadingView(this);
        load.setCancalabe(true);
        load.showLoading();

        String schoolId = EasyPreference.with(getApplicationContext(),
                "schoolzone").getString("school_id", "1");
        String teacherId = pref.getString("TeacherID","");
        Calendar c = Calendar.getInstance(Locale.ENGLISH);
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy",Locale.ENGLISH);
        String currentDate = sdf.format(c.getTime());
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss",Locale.ENGLISH);
        // Date and time come from one Calendar reading, so they describe the same instant; HH
        // gives 24-hour time, for example five minutes and nine seconds past two in the afternoon
        // becomes 14:05:09.
        String currentTime = df.format(c.getTime());

        // Coordinates are appended in Double's string form, for example a latitude of 26.5 becomes
        // 26.5; type carries IN or OUT.
        String url = "https://api.attendance-service.example/api/AddTeacherAttendance?" +
                "schoolid="+schoolId+"&"+"teacherid="+teacherId+"&"
                +"punchdate="+currentDate+"&"+"punchtime="+currentTime+
                "&"+"latitude="+latitude
                +"&"+"longitude="+longitude+"&"+"type="+inOut;

        if (url != null) {
            Log.e("postAttendance", "postAttendance: "+url );
            // The full URL is passed to the API interface's startQuiz method, and the response is
            // read as an APIResponse.
            Call call = RetrofitClient.getAPIInterface().startQuiz(url);
            new RetrofitRequest<APIResponse>(call, new ResponseListener<APIResponse>() {
                @Override
                public void onResponse(APIResponse body, Headers headers) {
                    load.dismissLoading();
                    if (body.ResponseVal == 1) {
                        // Any successful post clears previousCheckin, so after a check-out the
                        // next check-in tap can post a fresh IN record.
                        previousCheckin=false;
                        // checkinClick is tested first; for an OUT post it is already false
                        // because stopUpdatesButtonHandler cleared it, so the check-out branch
                        // runs.
                        if(checkinClick){
                            txtCheckinCheckout.setText(switchOff);
                            txtCheckinCheckout.setTextColor(getResources().getColor(R.color.colorMaterialRed));
                            checkinClick =false;
                            new Dilog(ActivityAttendanceTeacher.this).show(Util.DILOG_SUCCESS, checkInSuccessLabel);
                        }else if(checkoutClick){
                            txtCheckinCheckout.setText(switchOn);
                            txtCheckinCheckout.setTextColor(getResources().getColor(R.color.colorPrimary));
                            checkoutClick=false;
                            new Dilog(ActivityAttendanceTeacher.this).show(Util.DILOG_SUCCESS, checkOutSuccessLabel);
                        }

                    }
                    // Any ResponseVal other than 1 counts as a rejected post and reverts the
                    // switch to its state before the tap.
                    if (body.ResponseVal != 1) {
                        if(checkinClick){
                            // Putting the switch back to its state before the tap does not run
                            // its check-in or check-out flow.
                            setSwitchSilently(false);
                            new Dilog(ActivityAttendanceTeacher.this).show(Util.DILOG_FAIL, checkInErrorLabel);
                        }else if(checkoutClick){
                            // A failed check-out turns the switch back on through
                            // setSwitchSilently, so no new check-in flow or OUT post starts.
                            setSwitchSilently(true);
                            new Dilog(ActivityAttendanceTeacher.this).show(Util.DILOG_FAIL, checkOutErrorLabel);
                        }
                    }
                }

                @Override
                public void onError(String error) {
                    load.dismissLoading();
                    // Transport errors are handled like a rejected post: the switch is reverted
                    // and the matching failure dialog is shown.
                    if(checkinClick){
                        setSwitchSilently(false);
                        new Dilog(ActivityAttendanceTeacher.this).show(Util.DILOG_FAIL, checkInErrorLabel);
                    }else if(checkoutClick){
                        setSwitchSilently(true);
                        new Dilog(ActivityAttendanceTeacher.this).show(Util.DILOG_FAIL, checkOutErrorLabel);
                    }
                    Log.e("ERROR IS : ", error);
                }

                @Override
                public void onFailure(Throwable t) {
                    load.dismissLoading();
                    // Same handling as onError for a request that never got a response.
                    if(checkinClick){
                        setSwitchSilently(false);
                        new Dilog(ActivityAttendanceTeacher.this).show(Util.DILOG_FAIL, checkInErrorLabel);
                    }else if(checkoutClick){
                        setSwitchSilently(true);
                        new Dilog(ActivityAttendanceTeacher.this).show(Util.DILOG_FAIL, checkOutErrorLabel);
                    }
                    Log.e("respond", "failure ---->");
                }
            }).enqueue();
        }
    }

    /**
     * revertingSwitch is true only around setChecked because the listener runs synchronously
     * inside it, and resetting it right after restores normal handling for the next tap; clearing
     * checkinClick also stops later location results from posting or rewriting the label.
     */
    private void setSwitchSilently(boolean checked) {
        revertingSwitch =true;
        switchStartStop.setChecked(checked);
        revertingSwitch =false;
        checkinClick =false;
    }

}
