/*
 * Shows a teacher's own attendance between two chosen dates in a table, with toolbar, button and
 * hint texts picked from a stored language code. Tapping either date field opens a date picker
 * capped at 24 hours before now, and the picked date is written into the field as dd-MM-yyyy. The
 * view button calls viewHistory, which checks both fields and their order, clears old result rows,
 * shows a loading view and sends one Retrofit request built from stored school and teacher ids.
 * The request's callbacks dismiss the loading view and add either one row per returned record or a
 * single not-found row to the same table.
 */
package com.lanvaria.schoolzoneint;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Bean.AttendanceTeacher;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitClient;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitRequest;
import com.lanvaria.schoolzoneint.asynchronous.LoadingView;
import com.lanvaria.schoolzoneint.callbacks.ResponseListener;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Headers;

import retrofit2.Call;

public class ActivityAttendanceHistoryTeacher extends AppCompatActivity {

    /**
     * Anchor view for the Snackbar shown when the dates are wrong or cannot be parsed.
     */
    private View parentView;

    private SharedPreferences pref = null;
    /**
     * Reset to the current date on every tap of a date field and passed to the picker as its
     * starting date, so a new dialog always opens on today, not on the field's current text.
     */
    private int mYear, mMonth, mDay;
    private EditText txtStartDate, txtEndDate;
    private Button buttonView;

    /**
     * Holds the records from the most recent successful response; it is replaced on each request
     * and read only inside that response's callback.
     */
    List<AttendanceTeacher.Attendance> list;

    /**
     * These two messages start empty and get their text in onCreate from the same language branch
     * that sets the visible labels, so viewHistory shows them in the chosen language.
     */
    private String fillAllField = "";
    private String wrongDate = "";
    /**
     * A new loading view is created for each request, and each callback path of that request
     * dismisses it.
     */
    private LoadingView load;

    private ImageView imgBack;
    private TextView toolbarText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_history_teacher);

        parentView = findViewById(R.id.layoutParent);
        imgBack = findViewById(R.id.img_back);
        toolbarText = findViewById(R.id.toolbarText);
        // The teacher id comes from this private preferences file, while the school id and
        // language come from the separate "schoolzone" EasyPreference store, so both stores must
        // be filled before a request can carry real ids.
        pref = getApplicationContext().getSharedPreferences("zone.project.com.schoolzoneind.DB", MODE_PRIVATE);
        buttonView = findViewById(R.id.buttonView);
        txtStartDate = findViewById(R.id.txtStartDate);
        txtEndDate = findViewById(R.id.txtEndDate);

        // Code "2" and code "1" each select a fixed set of texts, and any other value, including
        // the default "0", falls through to English.
        String selectedLng = EasyPreference.with(this, "schoolzone").getString("language", "0");
        if (selectedLng.equalsIgnoreCase("2")) {
            toolbarText.setText("পূর্ববর্তী উপস্থিতিৰ সবিশেষ");
            buttonView.setText("দাখিল কৰক");
            txtStartDate.setHint("উপস্থিতিৰ প্ৰথম তাৰিখ");
            txtEndDate.setHint("উপস্থিতিৰ অন্তিম তাৰিখ");
            wrongDate = "তাৰিখ নির্বাচন ভুল হ’ল";
            fillAllField = "অনুগ্ৰহ কৰি সকলোবোৰ ক্ষেত্ৰ পূৰণ কৰক";

        } else if (selectedLng.equalsIgnoreCase("1")) {
            toolbarText.setText("ดูการเข้าร่วมก่อนหน้า");
            buttonView.setText("ดูประวัติผู้เข้าร่วม");
            txtStartDate.setHint("วันที่เริ่มเข้าร่วม");
            txtEndDate.setHint("วันที่สิ้นสุดการเข้าร่วม");
            wrongDate = "การเลือกวันที่ผิด";
            fillAllField = "กรุณาใส่ทุกช่อง";
        } else {
            toolbarText.setText("Attendance History");
            buttonView.setText("View Previous Attendance");
            txtStartDate.setHint("Attendance Start Date");
            txtEndDate.setHint("Attendance End Date");
            wrongDate = "Wrong Date Selection";
            fillAllField = "Please enter all fields";
        }

        // Closing the activity is the only action of the back image.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHistory();
            }
        });

        txtStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Locale.setDefault changes the default locale for the whole process, not only for
                // this dialog, so later formatting elsewhere in the app also uses English after
                // the first tap.
                Locale locale = Locale.ENGLISH;
                Locale.setDefault(locale);
                Configuration config = getApplicationContext().getResources().getConfiguration();
                config.setLocale(locale);
                config.setLayoutDirection(locale);
                getApplicationContext().createConfigurationContext(config);

                // Calendar months are zero-based, so mMonth is 0 for January and is passed
                // unchanged to the picker, which expects the same base.
                Calendar c = Calendar.getInstance(java.util.Locale.ENGLISH);
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                final DatePickerDialog datePickerDialog = new DatePickerDialog(ActivityAttendanceHistoryTeacher.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The picker reports a zero-based month, so one is added before
                        // formatting; for example month index 2 and day 5 become "03" and "05"
                        // through the padding checks below.
                        month = month + 1;
                        String years = String.valueOf(year);
                        String months = String.valueOf(month);
                        String days = String.valueOf(dayOfMonth);
                        if (month > 0 && month < 10) {
                            months = String.valueOf("0" + months);
                        }

                        if (dayOfMonth > 0 && dayOfMonth < 10) {
                            days = String.valueOf("0" + days);
                        }
                        // The field text is day-month-year with dashes, the exact pattern
                        // viewHistory parses, so both must change together.
                        txtStartDate.setText(days + "-" + months + "-" + years);
                    }
                }, mYear, mMonth, mDay);
                // Cancel only closes the dialog and leaves the field text unchanged.
                datePickerDialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        datePickerDialog.cancel();
                    }
                });

                // Replacing the positive button means OK reads the picker's current values
                // directly and writes them with the same padding and format as the date-set
                // listener above.
                datePickerDialog.setButton(DatePickerDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        DatePicker dp = datePickerDialog.getDatePicker();
                        int year = dp.getYear();
                        int month = dp.getMonth();
                        int dayOfMonth = dp.getDayOfMonth();

                        month = month + 1;
                        String years = String.valueOf(year);
                        String months = String.valueOf(month);
                        String days = String.valueOf(dayOfMonth);
                        if (month > 0 && month < 10) {
                            months = String.valueOf("0" + months);
                        }

                        if (dayOfMonth > 0 && dayOfMonth < 10) {
                            days = String.valueOf("0" + days);
                        }
                        txtStartDate.setText(days + "-" + months + "-" + years);
                    }
                });



                Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
                // Subtracting 24 hours from now makes the latest selectable date yesterday, so
                // today and future days cannot be chosen in either field.
                calendar.add(Calendar.HOUR, -24);

                datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
                datePickerDialog.show();


            }
        });

        // Same picker setup as the start field, including the English locale switch and the
        // 24-hour cap; only the target field differs.
        txtEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Locale locale = Locale.ENGLISH;
                Locale.setDefault(locale);
                Configuration config = getApplicationContext().getResources().getConfiguration();
                config.setLocale(locale);
                config.setLayoutDirection(locale);
                getApplicationContext().createConfigurationContext(config);

                Calendar c = Calendar.getInstance(java.util.Locale.ENGLISH);
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                final DatePickerDialog datePickerDialog = new DatePickerDialog(ActivityAttendanceHistoryTeacher.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        month = month + 1;
                        String years = String.valueOf(year);
                        String months = String.valueOf(month);
                        String days = String.valueOf(dayOfMonth);
                        if (month > 0 && month < 10) {
                            months = String.valueOf("0" + months);
                        }

                        if (dayOfMonth > 0 && dayOfMonth < 10) {
                            days = String.valueOf("0" + days);
                        }
                        txtEndDate.setText(days + "-" + months + "-" + years);
                    }
                }, mYear, mMonth, mDay);

                datePickerDialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        datePickerDialog.cancel();
                    }
                });

                datePickerDialog.setButton(DatePickerDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        DatePicker dp = datePickerDialog.getDatePicker();
                        int year = dp.getYear();
                        int month = dp.getMonth();
                        int dayOfMonth = dp.getDayOfMonth();

                        month = month + 1;
                        String years = String.valueOf(year);
                        String months = String.valueOf(month);
                        String days = String.valueOf(dayOfMonth);
                        if (month > 0 && month < 10) {
                            months = String.valueOf("0" + months);
                        }

                        if (dayOfMonth > 0 && dayOfMonth < 10) {
                            days = String.valueOf("0" + days);
                        }
                        txtEndDate.setText(days + "-" + months + "-" + years);
                    }
                });

                Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
                calendar.add(Calendar.HOUR, -24);

                datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
                datePickerDialog.show();


            }
        });
    }

    /**
     * Runs the whole query for the button: it validates the two fields, clears earlier results,
     * then sends the request whose callbacks fill the table. On any validation failure it returns
     * before touching the table or the network.
     */
    private void viewHistory() {
        // An empty field shows a toast and stops; whitespace-only text is not caught here but then
        // fails to parse below and shows the wrong-date message.
        if (txtStartDate.getText().toString().equalsIgnoreCase("") || txtEndDate.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(this, fillAllField, Toast.LENGTH_LONG).show();
        } else {
            String startDate = txtStartDate.getText().toString().trim();
            String endDate = txtEndDate.getText().toString().trim();


            // The pattern must match the dd-MM-yyyy text the pickers write; SimpleDateFormat is
            // lenient by default, so an out-of-range day rolls over into the next month instead of
            // failing.
            DateFormat f = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            try {
                Date d1 = f.parse(startDate);
                Date d2 = f.parse(endDate);
                long startTimeMilis = d1.getTime();
                long endTimeMilis = d2.getTime();

                // Only an end before the start is rejected; equal dates pass, so a single day can
                // be queried.
                if (endTimeMilis < startTimeMilis) {
                    Snackbar.make(parentView, wrongDate, Snackbar.LENGTH_LONG).setAction("Action", null).show();
                    return;
                }
            } catch (ParseException ex) {
                // Unparseable text gets the same wrong-date Snackbar as a reversed range and also
                // returns before any request.
                Snackbar.make(parentView, wrongDate, Snackbar.LENGTH_LONG).setAction("Action", null).show();
                ex.printStackTrace();
                return;
            }


            TableLayout tableLayoutAttendance = findViewById(R.id.tableLayoutAttendance);
            TableRow tableAttendanceHeader = (TableRow) findViewById(R.id.tableAttendanceHeader);
            // Child 0 is kept as the header row, and every row from an earlier query is removed so
            // results never pile up across button presses.
            int childCount = tableLayoutAttendance.getChildCount();
            if (childCount > 1) {
                tableLayoutAttendance.removeViews(1, childCount - 1);
            }

            // The loading view cannot be cancelled by the user, so it stays up until one of the
            // callbacks dismisses it.
            load = new LoadingView(ActivityAttendanceHistoryTeacher.this);
            load.setCancalabe(false);
            load.showLoading();

            // If nothing is stored, the school id falls back to "1" and the teacher id to an empty
            // string, and the request is still sent with those values.
            String schoolId = EasyPreference.with(this, "schoolzone").getString("school_id", "1");
            String teacherId = pref.getString("TeacherID", "");


            // The dates are sent as typed, for example
            // "schoolid=1&teacherid=7&startdate=05-03-…&enddate=…", in the same dd-MM-yyyy form
            // shown in the fields.
            String parameterString = "schoolid=" + schoolId;
            parameterString += "&teacherid=" + teacherId;
            parameterString += "&startdate=" + startDate + "&" + "enddate=" + endDate;


            String url = "https://api.schoolapp.example/api/GetTeacherAttendance?" + parameterString;
            Log.e("GetTeacherAttendance", "GetTeacherAttendance ---> " + url);


            // The full URL with its query string is passed to the API interface, and
            // RetrofitRequest.enqueue sends it without blocking; results arrive through one of the
            // three listener methods below.
            Call<AttendanceTeacher> attendanceHistory = RetrofitClient.getAPIInterface().getAttendanceHistoryTeacher(url);
            new RetrofitRequest<AttendanceTeacher>(attendanceHistory, new ResponseListener<AttendanceTeacher>() {
                @Override
                public void onResponse(AttendanceTeacher response, Headers headers) {

                    // Dismissed before the status is checked, so a status other than 1 or 0 still
                    // clears the loading view but adds no rows.
                    load.dismissLoading();
                    // Status 1 means data may follow; the records are in response.attendance,
                    // which can still be null or empty.
                    if (response.response.responseval == 1) {

                        list = response.attendance;
                        Log.d("response", "response.attendance: " + response.attendance);
                        // With a null or empty list nothing is added and the header's visibility
                        // is left as it was, so the table shows only the header row, if visible,
                        // or nothing at all.
                        if (list != null && list.size() > 0) {

                            // The header is made visible only when at least one record will be
                            // shown under it.
                            tableAttendanceHeader.setVisibility(View.VISIBLE);

                            DecimalFormat f = new DecimalFormat("0.00");

                            for (int i = 0; i < list.size(); i++) {
                                TableRow tbrow = new TableRow(ActivityAttendanceHistoryTeacher.this);
                                // One LayoutParams with weight 1 is shared by all four cells, so
                                // each column takes an equal share of the row width.
                                TableRow.LayoutParams l = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT);
                                l.weight = 1;
                                tbrow.setBackgroundColor(getResources().getColor(R.color.white));

                                tbrow.setBackgroundColor(getResources().getColor(R.color.white));

                                TextView tv0 = new TextView(ActivityAttendanceHistoryTeacher.this);
                                TextView tv1 = new TextView(ActivityAttendanceHistoryTeacher.this);
                                TextView tv2 = new TextView(ActivityAttendanceHistoryTeacher.this);
                                TextView tv3 = new TextView(ActivityAttendanceHistoryTeacher.this);

                                tv0.setLayoutParams(l);
                                tv1.setLayoutParams(l);
                                tv2.setLayoutParams(l);
                                tv3.setLayoutParams(l);

                                // Only the three time columns are centred; the date column keeps
                                // the default start alignment.
                                tv1.setGravity(Gravity.CENTER);
                                tv2.setGravity(Gravity.CENTER);
                                tv3.setGravity(Gravity.CENTER);

                                tv0.setTextColor(Color.BLACK);
                                tv1.setTextColor(Color.BLACK);
                                tv2.setTextColor(Color.BLACK);
                                tv3.setTextColor(Color.BLACK);

                                tv0.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                                tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                                tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                                tv3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

                                // Columns are, in order, punch date, in time, out time and
                                // duration, taken as strings straight from each record with no
                                // further formatting.
                                tv0.setText(list.get(i).getPunchDate());
                                tv1.setText(list.get(i).getInTime());
                                tv2.setText(list.get(i).getOutTme());
                                tv3.setText(list.get(i).getDuration());

                                tbrow.addView(tv0);
                                tbrow.addView(tv1);
                                tbrow.addView(tv2);
                                tbrow.addView(tv3);

                                tableLayoutAttendance.addView(tbrow);
                            }
                        }
                    }
                    // Status 0 adds one row holding the not-found string; dismissing the loading
                    // view again here repeats the call made above.
                    if (response.response.responseval == 0) {
                        load.dismissLoading();

                        TableRow tbrow = new TableRow(ActivityAttendanceHistoryTeacher.this);
                        TableRow.LayoutParams l = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT);
                        l.weight = 1;
                        tbrow.setBackgroundColor(getResources().getColor(R.color.white));
                        tbrow.setBackgroundColor(getResources().getColor(R.color.white));
                        TextView tv1 = new TextView(ActivityAttendanceHistoryTeacher.this);
                        tv1.setTextColor(Color.BLACK);
                        tv1.setText(getResources().getString(R.string.not_attendance_found));
                        tv1.setLayoutParams(l);
                        tv1.setGravity(Gravity.CENTER);
                        tbrow.addView(tv1);
                        tableLayoutAttendance.addView(tbrow);
                    }
                }

                @Override
                public void onError(String error) {
                    // A server-side error message is handled like an empty result: the loading
                    // view closes and the not-found row is added, and the error text goes only to
                    // the log.
                    load.dismissLoading();

                    TableRow tbrow = new TableRow(ActivityAttendanceHistoryTeacher.this);
                    TableRow.LayoutParams l = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT);
                    l.weight = 1;
                    tbrow.setBackgroundColor(getResources().getColor(R.color.white));
                    tbrow.setBackgroundColor(getResources().getColor(R.color.white));
                    TextView tv1 = new TextView(ActivityAttendanceHistoryTeacher.this);
                    tv1.setTextColor(Color.BLACK);
                    tv1.setText(getResources().getString(R.string.not_attendance_found));
                    tv1.setLayoutParams(l);
                    tv1.setGravity(Gravity.CENTER);
                    tbrow.addView(tv1);
                    tableLayoutAttendance.addView(tbrow);
                    Log.e("ERROR IS : ", error);
                }

                @Override
                public void onFailure(Throwable t) {
                    // A transport failure is shown the same way as an error or an empty result, so
                    // the user cannot tell these cases apart on screen.
                    load.dismissLoading();

                    TableRow tbrow = new TableRow(ActivityAttendanceHistoryTeacher.this);
                    TableRow.LayoutParams l = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT);
                    l.weight = 1;
                    tbrow.setBackgroundColor(getResources().getColor(R.color.white));
                    tbrow.setBackgroundColor(getResources().getColor(R.color.white));
                    TextView tv1 = new TextView(ActivityAttendanceHistoryTeacher.this);
                    tv1.setTextColor(Color.BLACK);
                    tv1.setText(getResources().getString(R.string.not_attendance_found));
                    tv1.setLayoutParams(l);
                    tv1.setGravity(Gravity.CENTER);
                    tbrow.addView(tv1);
                    tableLayoutAttendance.addView(tbrow);
                    Log.e("respond", "failure ---->");
                }

            }).enqueue();

        }
    }
}
