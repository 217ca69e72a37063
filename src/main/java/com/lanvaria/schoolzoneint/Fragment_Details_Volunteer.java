/*
 * Shows one volunteer activity passed in through the fragment arguments, and lets the user share
 * it, add it to the device calendar, and check in to or out of it through a web service.
 * onCreateView copies the arguments into the default shared preferences, fills the views, and sets
 * three click handlers: the toolbar share icon, the calendar icon and the check-in icon. Check-in
 * state is kept in shared preferences under "checkIn" and "checkInId", so it outlives this screen;
 * each tap on the check-in icon reads it again to choose doCheckIn or doCheckOut. Both post to the
 * same endpoint with the same parameter names. The calendar path runs checkPermission before
 * writeCalendarEvent.
 */
package com.lanvaria.schoolzoneint;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Animation.FlipAnimation;
import com.lanvaria.schoolzoneint.Utility.Util;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be attached to a MainScreen and given the string arguments volunteerActionId,
 * volunteerTitle, volunteerDate (MM-dd-yyyy text or "Any Time") and volunteerComment, which the
 * methods below read directly from getArguments().
 */
public class Fragment_Details_Volunteer extends Fragment {
    private View view;
    /**
     * Set in onAttach and used for the title, the toolbar icons and the slider, so it must be set
     * before onCreateView runs.
     */
    MainScreen activity;
    ImageView imageViewCalendar, imageViewVolunteerCheckin;
    TextView textViewVolunteerCheckinText;
    SharedPreferences preferences;
    /**
     * The raw date argument. The value "Any Time" turns off the same-day check in doCheckIn and
     * makes writeCalendarEvent do nothing.
     */
    private String volunteerSignUpDate;
    /**
     * Holds the server's "statuscode" from the last check-in response. The locals of the same name
     * in onCreateView shadow it and read the preference instead.
     */
    private String checkInId;
    /**
     * Holds the server's "statuscode" from the last check-out response.
     */
    private String checkOutStatus;
    /**
     * Title and comment kept for writeCalendarEvent, which uses them as the event title and
     * description.
     */
    String ettitle, etdesc;
    /**
     * Single endpoint for both check-in and check-out; the two calls differ only in which
     * parameters are filled.
     */
    private final String URL = "http://ws.volunteer-service.example/vzons.asmx/insertVolunteerTimeJsnV2";
    /**
     * Static, so one HTTP client is shared by every instance of this fragment.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Every enter and exit uses the same 500 ms right-hand flip and ignores transit and
        // nextAnim.
        return FlipAnimation.create(FlipAnimation.RIGHT, enter, 500);
    }

    @Override
    public void onDestroy() {
        // Undoes the slider lock set in onCreateView and the back-button lock set by a successful
        // check-in, so navigation comes back when the screen is destroyed, even while the user is
        // still checked in.
        activity.sliderEnable(true);
        activity.tool_imgBack.setEnabled(true);
        super.onDestroy();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context is kept. The cast throws ClassCastException if that activity is
        // not a MainScreen.
        if (context instanceof Activity) {
            activity = (MainScreen) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_details_volunteer, container, false);
        EasyPreference.with(getActivity(), "schoolzone").getString("language", "");

        activity.setTitle("Volunteer Details", true, true);
        activity.tool_imgShare.setImageResource(R.drawable.share);
        // The slider stays locked while this screen is shown and is unlocked again in onDestroy.
        activity.sliderEnable(false);

        // Application context, so the preferences do not hold on to the activity; doCheckIn and
        // doCheckOut fetch the same default preferences again.
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        SharedPreferences.Editor editor = preferences.edit();

        // The current volunteer's arguments are mirrored into preferences. apply() writes them
        // asynchronously and overwrites the values of any activity opened before.
        editor.putString("volunteerActionId", getArguments().getString("volunteerActionId"));
        editor.putString("volunteerTitle", getArguments().getString("volunteerTitle"));
        editor.putString("volunteerDate", getArguments().getString("volunteerDate"));
        editor.putString("volunteerComment", getArguments().getString("volunteerComment"));
        editor.apply();

        ettitle= getArguments().getString("volunteerTitle");
        etdesc= getArguments().getString("volunteerComment");

        TextView textViewVolunteerTitle = (TextView) view.findViewById(R.id.detailsVolunteerTitle);
        TextView textViewVolunteerDate = (TextView) view.findViewById(R.id.detailsVolunteerDate);
        TextView textViewVolunteerDescription = (TextView) view.findViewById(R.id.detailsVolunteerComment);
        ImageView imageViewVolunteer = (ImageView) view.findViewById(R.id.detailsVolunteerImage);
        imageViewVolunteerCheckin = (ImageView) view.findViewById(R.id.detailsVolunteerCheckinImage);
        textViewVolunteerCheckinText = (TextView) view.findViewById(R.id.detailsVolunteerCheckinText);
        imageViewCalendar = (ImageView) view.findViewById(R.id.image_calendar);

        textViewVolunteerTitle.setText(getArguments().getString("volunteerTitle"));
        textViewVolunteerDate.setText(getArguments().getString("volunteerDate"));
        volunteerSignUpDate = getArguments().getString("volunteerDate");
        textViewVolunteerDescription.setText(getArguments().getString("volunteerComment"));
        imageViewVolunteer.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_volunteer));

        // Share text is built once, when the view is created, as title, date and description
        // separated by blank lines; later changes to the views are not picked up.
        final String content = textViewVolunteerTitle.getText() + "\n\n" + textViewVolunteerDate.getText() + "\n\n" + textViewVolunteerDescription.getText();

        // The share icon belongs to the activity's toolbar, so this replaces whatever listener
        // another screen had set on it.
        activity.tool_imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, content);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share"));
            }
        });

        imageViewCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // checkPermission returns true only when the permission is already held or the
                // device is below API 23. Otherwise it starts a request, and the event is written
                // only if onRequestPermissionsResult later sees a grant.
                if (checkPermission()){
                  writeCalendarEvent();
                }
            }


        });

        // Sets the starting icon. With no stored id the default "" fails to parse, the catch
        // leaves 0, and the screen shows Checkin.
        String checkIn = preferences.getString("checkIn", "");
        int checkInId = 0;
        try{
            checkInId= Integer.parseInt(preferences.getString("checkInId", ""));
        } catch (Exception ex){}

        // Counts as checked in only when both hold: the flag is "yes" and the id parses to a
        // positive int. For example, "yes" with id "17" shows Checkout, while "yes" with "-1"
        // shows Checkin.
        if(checkIn.equals("yes") && checkInId > 0){
            imageViewVolunteerCheckin.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_volunteercheckout));
            textViewVolunteerCheckinText.setText("Checkout");
        } else {
            imageViewVolunteerCheckin.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_volunteercheckin));
            textViewVolunteerCheckinText.setText("Checkin");
        }

        imageViewVolunteerCheckin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // State is read again on every tap, not taken from the labels, so it follows what
                // the last network callback stored. The default "0" parses to 0 and, like "",
                // leads to doCheckIn.
                String checkIn = preferences.getString("checkIn", "0");
                int checkInId = 0;
                try {
                    checkInId= Integer.parseInt(preferences.getString("checkInId", "0"));
                } catch (Exception ex){}

                if(checkIn.equals("yes") && checkInId > 0){
                    doCheckOut();
                } else {
                    doCheckIn();
                }
            }
        });
        return view;
    }

    /**
     * Asks for confirmation, refuses a check-in on any day other than the sign-up date, then posts
     * a check-in with the current time. The response callback stores the returned id as the
     * check-in state.
     */
    private void doCheckIn() {
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        final Dialog dialog = new Dialog(getActivity());
        // Not cancelable, so only the Yes or No button can close the dialog.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.confirm_dialog_box);
        TextView confirmDialogMessage = (TextView) dialog.findViewById(R.id.confirmDialogMessage);
        confirmDialogMessage.setText("Want to Check In?");
        Button noButton = (Button) dialog.findViewById(R.id.btn_no);
        Button yesButton = (Button) dialog.findViewById(R.id.btn_yes);

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                // Today is formatted with the same pattern as the date argument so the two strings
                // can be compared directly, using the default time zone. A date argument without
                // leading zeros never matches, so it is always refused.
                SimpleDateFormat dateFormat2 = new SimpleDateFormat("MM-dd-yyyy");
                String currentDate = dateFormat2.format(new Date());

                // "Any Time" skips the check. Any other value must equal today's text after
                // trimming, or the alert is shown and nothing is sent.
                if (!"Any Time".equals(volunteerSignUpDate) && !volunteerSignUpDate.trim().equals(currentDate)) {
                    final Dialog alertDialog = new Dialog(getActivity());
                    alertDialog.setCancelable(false);
                    alertDialog.setContentView(R.layout.alert_dialog_box);
                    TextView alertDialogText = (TextView) alertDialog.findViewById(R.id.alertDialogText);
                    alertDialogText.setText("OOps! Cannot Checkin Volunteer Before Or After Start Date.");
                    Button alertDialogOkButton = (Button) alertDialog.findViewById(R.id.btn_ok);
                    alertDialogOkButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();
                } else {
                    // Local 24-hour time, made final so the callbacks can save it as checkInTime
                    // once the server replies.
                    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
                    final String startTime = timeFormat.format(new Date());
                    // Falls back to "1" for the user and school ids when none are stored under the
                    // "schoolzone" preferences.
                    String user_id = EasyPreference.with(getActivity(), "schoolzone").getString("user_id", "1");
                    String school_id = EasyPreference.with(getActivity(), "schoolzone").getString("school_id", "1");
                    RequestParams params = new RequestParams();
                    params.put("school_id", school_id);
                    params.put("userid", user_id);
                    params.put("volunteer_action_id", getArguments().getString("volunteerActionId"));
                    params.put("volunteer_date", currentDate);
                    params.put("volunteer_starttime", startTime);
                    // A check-in sends an empty end time and an empty checkinid. doCheckOut sends
                    // the opposite: an empty start time, an end time and the stored id.
                    params.put("volunteer_endtime", "");
                    params.put("volunteer_cat", getArguments().getString("volunteerTitle"));
                    params.put("checkinid", "");

                    client.post(URL, params, new JsonHttpResponseHandler() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                            super.onSuccess(statusCode, headers, jsonObject);

                            try {
                                // Whatever string the server returns as "statuscode" is saved as
                                // the id and "checkIn" is set to "yes". The icon logic in
                                // onCreateView counts it as checked in only if it parses to a
                                // positive int.
                                checkInId = jsonObject.getString("statuscode");
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("checkInId", checkInId);
                                editor.putString("checkIn", "yes");
                                editor.putString("checkInTime", startTime);
                                editor.apply();
                                // The back button stays disabled while checked in. A successful
                                // check-out or onDestroy enables it again.
                                activity.tool_imgBack.setEnabled(false);
                            } catch (JSONException e) {
                                Toast.makeText(getActivity().getApplicationContext(), "Error: Couldn't Checked In.", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                            super.onSuccess(statusCode, headers, response);
                            // For an array reply each element is handled in turn, so the last
                            // element's statuscode is the one left stored. An empty array stores
                            // nothing and shows no error.
                            for (int i = 0; i < response.length(); i++) {
                                try {
                                    JSONObject obj = response.getJSONObject(i);
                                    checkInId = obj.getString("statuscode");
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("checkInId", checkInId);
                                    editor.putString("checkIn", "yes");
                                    editor.putString("checkInTime", startTime);
                                    editor.apply();

                                    activity.tool_imgBack.setEnabled(false);

                                } catch (JSONException e) {
                                    // A malformed element shows a toast, and the loop then goes on
                                    // to the next element.
                                    Toast.makeText(getActivity().getApplicationContext(), "Error: Couldn't Checked In.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        // Retries are left to the client and produce no feedback.
                        @Override
                        public void onRetry(int retryNo) {
                        }


                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            super.onFailure(statusCode, headers, responseString, throwable);
                            // Appends the raw response body to the toast. A null body is added as
                            // the text "null".
                            Toast.makeText(activity, "Error: Couldn't Checked In." + responseString, Toast.LENGTH_SHORT).show();
                        }

                        // Used when the error body parsed as a JSON object, so only the generic
                        // message is shown.
                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            super.onFailure(statusCode, headers, throwable, errorResponse);
                            Toast.makeText(activity, "Error: Couldn't Checked In.", Toast.LENGTH_SHORT).show();
                        }

                    });
                    if (checkInId != "-1") {
                        imageViewVolunteerCheckin.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_volunteercheckout));
                        textViewVolunteerCheckinText.setText("Checkout");
                    } else {
                        final Dialog alertDialog = new Dialog(getActivity());
                        alertDialog.setCancelable(false);
                        alertDialog.setContentView(R.layout.alert_dialog_box);
                        TextView alertDialogText = (TextView) alertDialog.findViewById(R.id.alertDialogText);
                        alertDialogText.setText("Couldn't Checked In.");
                        Button alertDialogOkButton = (Button) alertDialog.findViewById(R.id.btn_ok);
                        alertDialogOkButton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                alertDialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    }
                }
            }
        });

        dialog.show();
    }

    /**
     * Mirrors doCheckIn for leaving: after confirmation it posts the current time as the end time
     * together with the stored check-in id. On success it clears the check-in state and unlocks
     * the back button. There is no date check here.
     */
    private void doCheckOut() {
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        final Dialog dialog = new Dialog(getActivity());
        // Not cancelable, so only the Yes or No button can close the dialog.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.confirm_dialog_box);
        TextView confirmDialogMessage = (TextView) dialog.findViewById(R.id.confirmDialogMessage);
        confirmDialogMessage.setText("Want to Check Out?");
        Button noButton = (Button) dialog.findViewById(R.id.btn_no);
        Button yesButton = (Button) dialog.findViewById(R.id.btn_yes);

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // End time uses the same HH:mm:ss local format as the start time saved in
                // doCheckIn.
                SimpleDateFormat dateFormat2 = new SimpleDateFormat("HH:mm:ss");
                final String endTime = dateFormat2.format(new Date());
                String user_id = EasyPreference.with(getActivity(), "schoolzone").getString("user_id", "1");
                String school_id = EasyPreference.with(getActivity(), "schoolzone").getString("school_id", "1");
                String checkInDate = preferences.getString("volunteerCheckInDate", "");
                // The id saved by doCheckIn's callback. It is sent as checkinid, presumably so the
                // server can tie this end time to that check-in.
                String checkInID = preferences.getString("checkInId", "");

                RequestParams params = new RequestParams();
                params.put("school_id", school_id);
                params.put("userid", user_id);
                params.put("volunteer_action_id", getArguments().getString("volunteerActionId"));
                params.put("volunteer_date", checkInDate);
                params.put("volunteer_starttime", "");
                params.put("volunteer_endtime", endTime);
                params.put("volunteer_cat", getArguments().getString("volunteerTitle"));
                params.put("checkinid", checkInID);

                client.post(URL, params, new JsonHttpResponseHandler() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                        super.onSuccess(statusCode, headers, jsonObject);

                        try {
                            checkOutStatus = jsonObject.getString("statuscode");
                            SharedPreferences.Editor editor = preferences.edit();
                            // Putting null removes the key from SharedPreferences. The next read
                            // falls back to its default, which parses to 0 or fails, so the screen
                            // goes back to Checkin.
                            editor.putString("checkInId", null);
                            editor.putString("checkIn", "no");
                            editor.apply();
                            activity.tool_imgBack.setEnabled(true);
                        } catch (JSONException e) {
                            Toast.makeText(getActivity().getApplicationContext(), "Error: Couldn't Checked Out.", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                        super.onSuccess(statusCode, headers, response);
                        // Same handling as the single-object reply, applied to each element. An
                        // empty array leaves the stored check-in in place.
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject obj = response.getJSONObject(i);
                                checkOutStatus = obj.getString("statuscode");
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("checkInId", null);
                                editor.putString("checkIn", "no");
                                editor.apply();
                                activity.tool_imgBack.setEnabled(true);
                            } catch (JSONException e) {
                                Toast.makeText(getActivity().getApplicationContext(), "Error: Couldn't Checked Out.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onRetry(int retryNo) {
                    }


                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        // Appends the raw response body to the toast, as in the check-in failure
                        // path.
                        Toast.makeText(activity, "Error: Couldn't Checked Out." + responseString, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        Toast.makeText(activity, "Error: Couldn't Checked Out.", Toast.LENGTH_SHORT).show();
                    }

                });
                if (checkOutStatus != "-1") {
                    imageViewVolunteerCheckin.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_volunteercheckin));
                    textViewVolunteerCheckinText.setText("Checkin");
                } else {
                    final Dialog alertDialog = new Dialog(getActivity());
                    alertDialog.setCancelable(false);
                    alertDialog.setContentView(R.layout.alert_dialog_box);
                    TextView alertDialogText = (TextView) alertDialog.findViewById(R.id.alertDialogText);
                    alertDialogText.setText("Couldn't Checked Out.");
                    Button alertDialogOkButton = (Button) alertDialog.findViewById(R.id.btn_ok);
                    alertDialogOkButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
            }
        });

        dialog.show();
    }

    /**
     * Turns the MM-dd-yyyy date argument into epoch milliseconds at midnight of that day in the
     * default time zone. A parse failure returns 0. The Calendar step keeps the same instant.
     */
    public long value() {
        long dateTime = 0;

        // The default formatter is lenient, so a month of 13 rolls over into January of the next
        // year instead of failing.
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy");
        String dateInString = getArguments().getString("volunteerDate");
        Date date = null;
        Calendar cal;

        try {
            // "Any Time" throws ParseException and returns 0, but writeCalendarEvent never calls
            // this for that value.
            date = formatter.parse(dateInString);
            cal = Calendar.getInstance(Locale.ENGLISH);
            cal.setTime(date);
            dateTime = cal.getTimeInMillis();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dateTime;
    }


    /**
     * Does the same parse as value() and is used as the event's end, so the written event starts
     * and ends at the same midnight instant.
     */
    public long value2() {
        long enddateTime = 0;

        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy");

        String dateInString = getArguments().getString("volunteerDate");
        Calendar cal;

        Date date = null;
        try {
            date = formatter.parse(dateInString);

            cal = Calendar.getInstance(Locale.ENGLISH);
            cal.setTime(date);
            enddateTime = cal.getTimeInMillis();

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return enddateTime;
    }



    /**
     * Request code that onRequestPermissionsResult matches to know the calendar permission was
     * asked for here.
     */
    public static final int MY_PERMISSIONS_REQUEST_WRITE_CALENDAR = 123;

// Check for permission to access Calendar
public boolean checkPermission () {
    // Below API 23 permissions are granted at install time, so true is returned at once.
    // Otherwise, when the permission is missing, a request is started and false is returned
    // without waiting for the answer.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
            ContextCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
        // The system asks for a rationale after an earlier denial. The dialog is cancelable, and
        // only its positive button requests the permission again, so dismissing it drops the
        // request.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, android.Manifest.permission.WRITE_CALENDAR)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setCancelable(true);
            builder.setTitle("Permission necessary");
            builder.setMessage("Write calendar permission is necessary to write event!!!");
            builder.setPositiveButton(android.R.string.yes,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.WRITE_CALENDAR},
                                    MY_PERMISSIONS_REQUEST_WRITE_CALENDAR);
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.WRITE_CALENDAR},
                    MY_PERMISSIONS_REQUEST_WRITE_CALENDAR);
        }
        return false;
    }
    // Reached only when the permission is held or the device is below API 23.
    return true;
}

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the calendar request code is handled. Since exactly one permission was asked for,
        // only grantResults[0] is checked.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_CALENDAR: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    writeCalendarEvent();
                }
            }
        }
    }

    /**
     * Writes the volunteer date into the first writable calendar found by Util.writableCalendarId
     * and then opens the calendar app at that time. It does nothing for "Any Time", and returns
     * early with a toast when the lookup gives -1.
     */
    private void writeCalendarEvent() {
        if (!"Any Time".equals(volunteerSignUpDate)) {
            ContentResolver contentResolver = getActivity().getContentResolver();
            int calendarId = Util.writableCalendarId(contentResolver);
            if (calendarId == -1) {
                Toast.makeText(getActivity(), "No calendar found", Toast.LENGTH_SHORT).show();
                return;
            }

            // Event time zone is the device default, which is the same zone value() used to parse
            // the date.
            TimeZone timeZone = TimeZone.getDefault();
            ContentValues values = new ContentValues();

            values.put(CalendarContract.Events.DTSTART, value());
            values.put(CalendarContract.Events.DTEND, value2());
            values.put(CalendarContract.Events.TITLE, ettitle);
            values.put(CalendarContract.Events.DESCRIPTION, etdesc);
            // Events are tied to a calendar by id. The provider rejects inserts without
            // CALENDAR_ID, DTSTART and a time zone.
            values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            values.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone.getID());

            // Checked again right before the insert, which needs WRITE_CALENDAR. Without it the
            // method returns silently.
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                return;
            }


            try{
                Uri event = contentResolver.insert(CalendarContract.Events.CONTENT_URI, values);
                // Parsing the new row id makes a null insert result or a non-numeric last segment
                // throw into the catch below.
                Long.parseLong(event.getLastPathSegment());

                // to view events.
                Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();
                // Builds the calendar provider's "time/<millis>" view URI, so the calendar app
                // opens on the event's start day.
                builder.appendPath("time");
                ContentUris.appendId(builder, value());
                Intent intent = new Intent(Intent.ACTION_VIEW).setData(builder.build());
                startActivity(intent);
            }
            catch (Exception ex){
                // Any failure, including a failed insert or no app to handle the view intent,
                // shows the same toast.
                Toast.makeText(activity, "No calendar found", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
