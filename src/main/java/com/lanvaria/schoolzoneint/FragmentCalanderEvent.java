/*
 * Shows a month grid for a chosen date, with a header giving the day, month, year and weekday, and
 * marks the events, holidays and examinations fetched for that month. onCreateView binds the views
 * and sets the title. On first creation setCalander loads today's date, builds the header and grid
 * adapters and requests the whole month; later views reuse the kept date through
 * showSelectedMonth. Tapping the date area opens a picker whose callback updates the same fields
 * and requests the new month. callApi groups the returned titles by day of month and installs a
 * new grid adapter built from the day, month and year fields.
 */
package com.lanvaria.schoolzoneint;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Adapter.CalendarEventGridAdapter;
import com.lanvaria.schoolzoneint.Adapter.CalendarHeaderAdapter;
import com.lanvaria.schoolzoneint.Bean.CalanderEventItem;
import com.lanvaria.schoolzoneint.Utility.DatePickerUtil;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.lanvaria.schoolzoneint.Utility.Util;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitClient;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitRequest;
import com.lanvaria.schoolzoneint.callbacks.Request;
import com.lanvaria.schoolzoneint.callbacks.ResponseListener;
import com.lanvaria.schoolzoneint.custom.ExpandableHeightGridView;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Headers;

import retrofit2.Call;

public class FragmentCalanderEvent extends Fragment{

    View itemView;
    private TextView monthTv,dayTv,yearTv,dayOfTheWeekTv,eventL,holidayL,examL;
    private LinearLayout calendarLayout;
    private String monthName, dayOfTheWeek;
    private ExpandableHeightGridView calendarView,calendarWeekHeader;
    /**
     * current_day, current_month and current_year only build the request range; setCalander stores
     * a 1-based month here, but the date picker stores the zero-based month.
     */
    private int current_day;
    private int current_month;
    private int current_year ;
    /**
     * month is always 1-based, as the grid adapter and the date header expect; the API response
     * handler reads these fields when the response arrives, not when the request was sent.
     */
    private int day=1;
    private int month=1;
    private int year=1;
    /**
     * Survives view recreation because the instance is retained, so a recreated view shows the
     * picked month instead of resetting to today.
     */
    private boolean dateLoaded;
    private SharedPreferences pref = null;
    /**
     * Holds only the most recently enqueued request, which clear and retry act on.
     */
    Request request;
    MainScreen activity;

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof AppCompatActivity) {
            AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
            if (null != appCompatActivity.getSupportActionBar()) {
                appCompatActivity.getSupportActionBar().setTitle("Calendar Event");
            }
        }
    }

    @Override
    public void onDestroy() {
        if (getActivity() instanceof AppCompatActivity) {
            AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
            if (null != appCompatActivity.getSupportActionBar()) {
                appCompatActivity.getSupportActionBar().setTitle(Functions.getSchoolName(getActivity()));
            }
        }

        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the fields, including dateLoaded and the picked date, across configuration
        // changes; onCreateView depends on that to choose showSelectedMonth.
        setRetainInstance(true);
        Util.setSelectedLang(getActivity());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof Activity){
            // onCreateView calls setTitle and txtPowered on this reference, so the host activity
            // must be a MainScreen.
            activity=(MainScreen) context;
        }

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        itemView = inflater.inflate(R.layout.fragment_calander_event, container, false);

        pref = getActivity().getSharedPreferences("zone.project.com.schoolzoneind.DB", Context.MODE_PRIVATE);

        calendarLayout = (LinearLayout)itemView.findViewById(R.id.calendarLayout);
        dayTv = (TextView)itemView.findViewById(R.id.dayTv);
        monthTv = (TextView)itemView.findViewById(R.id.monthTv);
        yearTv = (TextView)itemView.findViewById(R.id.yearTv);
        dayOfTheWeekTv = (TextView)itemView.findViewById(R.id.dayOfTheWeekTv);
        calendarView = (ExpandableHeightGridView)itemView.findViewById(R.id.calendar);
        calendarWeekHeader = (ExpandableHeightGridView)itemView.findViewById(R.id.calendarWeekHeader);
        eventL = (TextView)itemView.findViewById(R.id.eventL);
        holidayL = (TextView)itemView.findViewById(R.id.holidayL);
        examL = (TextView)itemView.findViewById(R.id.examL);
        // Language code "2" and "1" each choose their own title text; any other value, including
        // the default "0", gives the English title.
        String lang=EasyPreference.with(getActivity(), "schoolzone").getString("language", "0");
        if (lang.equalsIgnoreCase("2")) {
            activity.setTitle("\u09ac\u09bf\u09a6\u09cd\u09af\u09be\u09b2\u09af\u09bc\u09f0 \u09a6\u09bf\u09a8\u09aa\u099e\u09cd\u099c\u09c0",false,true);
        } else if (lang.equalsIgnoreCase("1")) {
            activity.setTitle("\u0e1b\u0e0f\u0e34\u0e17\u0e34\u0e19\u0e42\u0e23\u0e07\u0e40\u0e23\u0e35\u0e22\u0e19",false,true);
        } else {
            activity.setTitle("School Calendar",false,true);
        }
        activity.txtPowered.setVisibility(View.GONE);

        calendarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callCalenderDialog();
            }
        });

        // On first creation setCalander must run before populateData, because it fills day, year,
        // monthName and dayOfTheWeek, which populateData displays. Later views show the kept date.
        if (!dateLoaded) {
            setCalander();
            dateLoaded = true;
        } else {
            showSelectedMonth();
        }
        populateData();

        return itemView;
    }

    /**
     * The first parameter is the end of the range and the second is the start, both as dd-MM-yyyy;
     * for month 7 the URL gets startdate=01-07-year and enddate=daysOfMonth[6]-07-year.
     */
    private void callApi(String toDate,String fromDate)
    {
        String SchoolId = EasyPreference.with(getActivity(), "schoolzone").getString("school_id", "1");

        String ApiUrl = URLConstants.GET_CALENDAR_URL+"schoolid="+SchoolId+"&startdate="+fromDate+"&enddate="+toDate;

        Log.e("URL","API CALL "+ApiUrl);

        // Cancels the request held in request, if any, before a new one replaces it.
        clear();
        Call call = RetrofitClient.getAPIInterface().sendCalanderEvent(ApiUrl);
        request = new RetrofitRequest<CalanderEventItem>(call, new ResponseListener<CalanderEventItem>() {

            @Override
            public void onResponse(CalanderEventItem response, Headers headers) {

                Log.e("respond","---->");
                // Only a responseval of 1 updates the grid; any other value leaves the unmarked
                // adapter that was set before the call.
                if(response.getResponse().getResponseval()==1){
                    List<CalanderEventItem.Calendarevents> list = response.getCalendarevents();
                    DateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

                    // A null or empty list also leaves the grid unmarked.
                    if (list != null && list.size() > 0) {
                        HashMap<Integer, String> listEventDate = new HashMap<>();
                        HashMap<Integer, String> listExamDate = new HashMap<>();
                        HashMap<Integer, String> listHolidayDate = new HashMap<>();

                        // Entries are keyed by day of month only, so two entries of one type on
                        // the same day keep the later title. An entry whose date fails to parse is
                        // skipped and logged.
                        for (int i = 0; i < list.size(); i++) {
                            Log.e("Calendar Event", "Calendar Event: " + list.get(i).getEventtitle());
                            try {
                                Date date = df.parse(list.get(i).getEventDate());
                                Calendar cal = Calendar.getInstance(Locale.ENGLISH);
                                cal.setTime(date);
                                int day = cal.get(Calendar.DAY_OF_MONTH);
                                // The type test ignores case; types other than Event, Holiday and
                                // Examination are dropped.
                                if (list.get(i).getEventtype().toString().toLowerCase().equalsIgnoreCase("Event"))
                                    listEventDate.put(day, list.get(i).getEventtitle());
                                else if (list.get(i).getEventtype().toString().toLowerCase().equalsIgnoreCase("Holiday"))
                                    listHolidayDate.put(day, list.get(i).getEventtitle());
                                else if (list.get(i).getEventtype().toString().toLowerCase().equalsIgnoreCase("Examination"))
                                    listExamDate.put(day, list.get(i).getEventtitle());


                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }


                        // The loop's local day is out of scope here, so this uses the fields day,
                        // month and year as they stand when the response arrives.
                        CalendarEventGridAdapter cdAdapter = new CalendarEventGridAdapter(getActivity(), month, year, day, Color.parseColor("#e35b43"), Color.parseColor("#0795f7"));
                        cdAdapter.notifyDataSetChanged();
                        cdAdapter.listEventDateDraw(listEventDate, listExamDate, listHolidayDate);
                        calendarView.setAdapter(cdAdapter);

                    }

                }
            }

            @Override
            public void onError(String errorMeg) {
                Log.e("respond","error ---->");
            }

            @Override
            public void onFailure(Throwable t) {

                Log.e("respond","failure ---->");
            }

        });
        request.enqueue();
    }

    /**
     * Rebuilds the header and an unmarked grid for the kept month, then requests the month from
     * day 01 to its last day; month 3 gives monthFormat "03" and end index daysOfMonth[2].
     */
    private void showSelectedMonth() {
        calendarWeekHeader.setAdapter(new CalendarHeaderAdapter(getActivity()));
        CalendarEventGridAdapter cdAdapter = new CalendarEventGridAdapter(getActivity(),month,year,day,Color.parseColor("#e35b43"),Color.parseColor("#0795f7"));
        calendarView.setAdapter(cdAdapter);
        String monthFormat=month<10?"0"+month:""+month;
        callApi(DatePickerUtil.daysOfMonth[month-1]+"-"+monthFormat+"-"+year,"01-"+monthFormat+"-"+year);
    }

    /**
     * Shows the fields set by setCalander or by the picker callback, so it must run after one of
     * them has filled monthName and dayOfTheWeek.
     */
    private void populateData(){
        dayTv.setText(day+"");
        monthTv.setText(monthName);
        yearTv.setText(" "+year);
        dayOfTheWeekTv.setText(dayOfTheWeek);
    }

    /**
     * Calendar.MONTH is zero-based, so one is added to store a 1-based month. current_* then copy
     * the same values.
     */
    private void setCalander() {
        Calendar c = Calendar.getInstance(Locale.ENGLISH);
        day = c.get(Calendar.DAY_OF_MONTH);
        month = c.get(Calendar.MONTH)+1;
        year  = c.get(Calendar.YEAR);
        current_day=day;
        current_month=month;
        current_year=year;


        try {
            // monthName takes the short English name of the current month from a new Date rather
            // than from c.
            monthName = new SimpleDateFormat("MMM", Locale.ENGLISH).format(new Date());
        }catch (Exception e) {
            e.printStackTrace();
        }

        dayOfTheWeek = c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.ENGLISH);


        //Calender header
        CalendarHeaderAdapter cdheaderAdapter = new CalendarHeaderAdapter(getActivity());
        calendarWeekHeader.setAdapter(cdheaderAdapter);

        //calendar adapter
        CalendarEventGridAdapter cdAdapter = new CalendarEventGridAdapter(getActivity(),month,year,day,Color.parseColor("#e35b43"),Color.parseColor("#0795f7"));
        cdAdapter.notifyDataSetChanged();
        calendarView.setAdapter(cdAdapter);

        // Load events from the first to the last day of the current month (dd-MM-yyyy)
        if(current_month<10){

            String monthFormat=current_month<10?"0"+current_month:""+current_month;

            String monthLastDate=DatePickerUtil.daysOfMonth[current_month-1]+"-"+monthFormat+"-"+year;

            String MonthStartDate="01-"+monthFormat+"-"+current_year;
            callApi(monthLastDate,MonthStartDate);
        }else{
            String monthFormat=current_month<10?"0"+current_month:""+current_month;
            String monthLastDate=DatePickerUtil.daysOfMonth[current_month-1]+"-"+month+"-"+year;
            String MonthStartDate="01-"+monthFormat+"-"+current_year;
            callApi(monthLastDate,MonthStartDate);
        }

    }

    /**
     * The process default locale is set to English first, which also affects getMonth, since
     * DateFormatSymbols() uses the default locale.
     */
    private void callCalenderDialog(){
        try {
            Locale locale = Locale.ENGLISH;
            Locale.setDefault(locale);
            Configuration config = getActivity().getResources().getConfiguration();
            config.setLocale(locale);
            config.setLayoutDirection(locale);
            getActivity().createConfigurationContext(config);

            DatePickerDialog.OnDateSetListener ondateSet = new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    // The picker month is zero-based: the field month gets it plus one, while
                    // current_month keeps it zero-based for getMonth, getWeekDayName and the
                    // daysOfMonth index.
                    FragmentCalanderEvent.this.year=year;
                    FragmentCalanderEvent.this.month=month+1;
                    FragmentCalanderEvent.this.day=day;
                    current_year = year;
                    current_month = month;
                    current_day = day;
                    monthName = getMonth(current_month);
                    dayOfTheWeek = getWeekDayName(current_year,current_month,current_day).trim();
                    dayTv.setText(day + "");
                    monthTv.setText(getMonth(current_month));
                    yearTv.setText(" "+current_year);

                    dayOfTheWeekTv.setText(getWeekDayName(current_year,current_month,current_day).trim());
                    //Calender header
                    CalendarHeaderAdapter cdheaderAdapter = new CalendarHeaderAdapter(getActivity());
                    calendarWeekHeader.setAdapter(cdheaderAdapter);

                    //calendar adapter
                    CalendarEventGridAdapter cdAdapter = new CalendarEventGridAdapter(getActivity(),FragmentCalanderEvent.this.month,FragmentCalanderEvent.this.year,FragmentCalanderEvent.this.day,Color.parseColor("#e35b43"),Color.parseColor("#0795f7"));
                    cdAdapter.notifyDataSetChanged();
                    calendarView.setAdapter(cdAdapter);

                    // current_month is zero-based here
                    if(current_month<10){
                        String monthFormat=(current_month+1)<10?"0"+(month+1):""+(month+1);
                        String monthLastDate=DatePickerUtil.daysOfMonth[current_month]+"-"+monthFormat+"-"+FragmentCalanderEvent.this.year;
                        String MonthStartDate="01-"+monthFormat+"-"+current_year;
                        callApi(monthLastDate,MonthStartDate);
                    }else{
                        String monthFormat=(current_month+1)<10?"0"+(current_month+1):""+(current_month+1);
                        String monthLastDate=DatePickerUtil.daysOfMonth[current_month]+"-"+monthFormat+"-"+FragmentCalanderEvent.this.year;
                        String MonthStartDate="01-"+monthFormat+"-"+current_year;
                        callApi(monthLastDate,MonthStartDate);
                    }

                }
            };
            // The dialog always opens on today's date, not on the date last picked.
            Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
            int mYear = calendar.get(Calendar.YEAR);
            int mMonth = calendar.get(Calendar.MONTH);
            int mDate = calendar.get(Calendar.DATE);
            new DatePickerDialog(getActivity(), android.R.style.Theme_Material_Light_Dialog,ondateSet, mYear, mMonth, mDate).show();

        }catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * The month index is zero-based, so 0 returns the first month's full name in the default
     * locale.
     */
    private String getMonth(int month){
        String monthName = new DateFormatSymbols().getMonths()[month];
        return monthName;
    }

    /**
     * Calendar.set takes a zero-based month, matching the current_month the picker callback passes
     * in.
     */
    private String getWeekDayName(int year,int month,int day){
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.set(year, month, day);
        return new SimpleDateFormat("EEEE", Locale.ENGLISH).format(cal.getTime());

    }


    /**
     * Re-runs the last request, if one was made.
     */
    public void retry() {
        if (null != request) {
            request.retry();
        }
    }

    public void clear() {
        if (null != request) {
            request.cancel();
        }
    }

    /**
     * Cancels the last request when the fragment leaves its activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        clear();
    }
}
