/*
 * Shows a strip of seven day views and a list of assignments for the selected day, fetched from a
 * server for the stored class, student and school. getCurrentWeek fills the day views with dates
 * and Date tags for the week offset held in weekSelection, then callApi requests that week's
 * assignments. The response is kept in listAll, and setListAdapter filters it to one date and
 * marks each day that has any assignment. Tapping a day filters the already loaded list again
 * without a new request. The previous and next controls shift weekSelection by seven days, cancel
 * the pending request, reload, and select the first day; getCurrentWeek must tag the day views
 * before onClick or setListAdapter reads those tags.
 */
package com.lanvaria.schoolzoneint;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Adapter.CalanderAssignmentAdapter;
import com.lanvaria.schoolzoneint.Bean.CalanderAssignmentItem;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitClient;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitRequest;
import com.lanvaria.schoolzoneint.callbacks.Request;
import com.lanvaria.schoolzoneint.callbacks.ResponseListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import okhttp3.Headers;

import retrofit2.Call;

/**
 * Implements OnClickListener for the seven day views only; the week navigation controls use their
 * own anonymous listeners.
 */
public class CalanderAssignmentFragment extends Fragment implements View.OnClickListener{

    private RecyclerView recyclerView;
    private TextView txtNoRecordFound;
    private CalanderAssignmentAdapter adapter;
    private SharedPreferences pref = null;
    /**
     * Last built request; retry and clear act on it, and callApi replaces it on every load.
     */
    private Request request;
    /**
     * The whole week's assignments from the last response. Each load resets it to an empty list,
     * so a day tapped before the response arrives finds nothing and shows the no-record text.
     */
    private List<CalanderAssignmentItem.Assignments> listAll;
    /**
     * Day views ordered from earliest (one) to latest (seven); getCurrentWeek stores each view's
     * Date in its tag, which onClick and setListAdapter read back.
     */
    private TextView one,two,three,four,five,six,seven;
    /**
     * Markers under each day view, shown only for days that have at least one assignment in
     * listAll.
     */
    private ImageView imgOne,imgTwo,imgThree,imgFour,imgFive,imgSix,imgSeven;
    /**
     * Day offset from the current week: 0 is this week, -7 the week before, -14 two weeks back.
     * The next control refuses to go above 0, while the previous control has no lower bound.
     */
    private int weekSelection = 0;
    /**
     * Date of the day view last clicked since the latest load, or null when none has been clicked.
     */
    private Date selectedDate;
    /**
     * txtYear shows month and year: today's when the current week is built, the tapped day's after
     * each click.
     */
    private TextView txtNext,txtPrevious,txtYear;
    private ImageView imgPrevious,imgNext;

    /**
     * Binds the views and listeners, attaches an empty adapter, and loads the week only if the
     * fragment is visible at this point.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calander_assignment, container, false);
        // callApi reads the class and student ids for the request URL from this preference file.
        pref = getActivity().getSharedPreferences("zone.project.com.schoolzoneind.DB", Context.MODE_PRIVATE);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        txtNoRecordFound = (TextView) view.findViewById(R.id.txt_no_record_found);
        one = (TextView)view.findViewById(R.id.txt_one);
        two = (TextView)view.findViewById(R.id.txt_two);
        three = (TextView)view.findViewById(R.id.txt_three);
        four = (TextView)view.findViewById(R.id.txt_four);
        five = (TextView)view.findViewById(R.id.txt_five);
        six = (TextView)view.findViewById(R.id.txt_six);
        seven = (TextView)view.findViewById(R.id.txt_seven);
        txtYear = (TextView)view.findViewById(R.id.txt_year);
        txtPrevious = (TextView)view.findViewById(R.id.txt_previous);
        txtNext = (TextView)view.findViewById(R.id.txt_next);
        imgNext = (ImageView)view.findViewById(R.id.img_right);
        imgPrevious = (ImageView)view.findViewById(R.id.img_left);
        imgOne = (ImageView)view.findViewById(R.id.img_one);
        imgTwo = (ImageView)view.findViewById(R.id.img_two);
        imgThree = (ImageView)view.findViewById(R.id.img_three);
        imgFour = (ImageView)view.findViewById(R.id.img_four);
        imgFive = (ImageView)view.findViewById(R.id.img_five);
        imgSix = (ImageView)view.findViewById(R.id.img_six);
        imgSeven = (ImageView)view.findViewById(R.id.img_seven);

        // Only the day views route to this fragment's onClick; the Date tag each one carries is
        // set later by getCurrentWeek.
        one.setOnClickListener(this);
        two.setOnClickListener(this);
        three.setOnClickListener(this);
        four.setOnClickListener(this);
        five.setOnClickListener(this);
        six.setOnClickListener(this);
        seven.setOnClickListener(this);

        adapter = new CalanderAssignmentAdapter(getActivity());
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        // The text labels forward to the arrow images, so each direction has a single handler.
        txtNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgNext.performClick();
            }
        });
        txtPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgPrevious.performClick();
            }
        });
        // Cancels the last request before stepping back seven days, rebuilding the strip and
        // selecting its first day. That click sets selectedDate, so the coming response is
        // filtered by the first day of the new week rather than by today. Example: from 0 this
        // moves to -7.
        imgPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearImage();
                clear();
                weekSelection = weekSelection - 7;
                loadAssignmentList();
                one.performClick();
            }
        });
        imgNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Going forward is refused once weekSelection reaches 0, so no week after the
                // current one is ever loaded. Example: at -7 one tap moves to 0, and a second tap
                // only shows the message. The message depends on the language setting, and only
                // values 0, 1 and 2 show one.
                if(weekSelection >= 0) {
                    if(EasyPreference.with(getActivity(), "schoolzone").
                            getString("language","0").equalsIgnoreCase("2")) {
                        Toast.makeText(getActivity(), "\u0986\u0997\u09a4 \u09b8\u09aa\u09cd\u09a4\u09be\u09b9 \u099a\u09be\u09ac \u09a8\u09cb\u09f1\u09be\u09f0\u09bf\u09ac", Toast.LENGTH_SHORT).show();
                        txtNoRecordFound.setText("\u0995\u09cb\u09a8\u09cb \u09a8\u09bf\u09f0\u09cd\u09a7\u09be\u09f0\u09bf\u09a4 \u09f0\u09cd\u0995\u09be\u09f0\u09cd\u09af\u09cd\u09af \u0989\u09aa\u09b2\u09ac\u09cd\u09a7 \u09a8\u09b9'\u09b2");
                    }

                    if(EasyPreference.with(getActivity(), "schoolzone").
                            getString("language","0").equalsIgnoreCase("0")) {
                        Toast.makeText(getActivity(), "Future Week cannot be Selected", Toast.LENGTH_SHORT).show();

                    }

                    if(EasyPreference.with(getActivity(), "schoolzone").
                            getString("language","0").equalsIgnoreCase("1")) {
                        Toast.makeText(getActivity(), "\u0e44\u0e21\u0e48\u0e2a\u0e32\u0e21\u0e32\u0e23\u0e16\u0e40\u0e25\u0e37\u0e2d\u0e01\u0e2a\u0e31\u0e1b\u0e14\u0e32\u0e2b\u0e4c\u0e43\u0e19\u0e2d\u0e19\u0e32\u0e04\u0e15\u0e44\u0e14\u0e49", Toast.LENGTH_SHORT).show();
                        txtNoRecordFound.setText("\u0e44\u0e21\u0e48\u0e1e\u0e1a\u0e07\u0e32\u0e19\u0e43\u0e19\u0e0a\u0e31\u0e49\u0e19\u0e40\u0e23\u0e35\u0e22\u0e19");
                    }
                }
                else{
                    // The same steps as the previous control, in the other direction; for example,
                    // from -14 this moves to -7.
                    clear();
                    clearImage();

                    weekSelection = weekSelection + 7;
                    loadAssignmentList();
                    one.performClick();
                }
            }
        });

        // When the fragment is not visible yet, nothing is loaded here; loadAssignmentList is
        // public and can be called later.
        if (getUserVisibleHint()){
            loadAssignmentList();
        }
        return view;
    }


    /**
     * Hides all seven markers. setListAdapter only ever shows markers, so this runs before each
     * new week is built.
     */
    private void clearImage()
    {
        imgOne.setVisibility(View.GONE);
        imgTwo.setVisibility(View.GONE);
        imgThree.setVisibility(View.GONE);
        imgFour.setVisibility(View.GONE);
        imgFive.setVisibility(View.GONE);
        imgSix.setVisibility(View.GONE);
        imgSeven.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Sets the navigation labels for the language setting (2 and 1 get their own text, any other
     * value gets English). It then resets the markers, the cached list and the selected day,
     * builds the week strip and sends the request. Because selectedDate is reset, the response
     * filters by today unless a day is clicked before it arrives.
     */
    public void loadAssignmentList(){

        if(EasyPreference.with(getActivity(), "schoolzone").
                getString("language","0").equalsIgnoreCase("2")){
            txtNext.setText("\u09aa\u09f0\u09ac\u09b0\u09cd\u09a4\u09c0 \u09b8\u09aa\u09cd\u09a4\u09be\u09b9");
            txtPrevious.setText("\u09aa\u09c2\u09b0\u09cd\u09ac\u09ac\u09b0\u09cd\u09a4\u09c0 \u09b8\u09aa\u09cd\u09a4\u09be\u09b9");
        }
        else if(EasyPreference.with(getActivity(), "schoolzone").
                getString("language","0").equalsIgnoreCase("1")){
            txtNext.setText("\u0e2a\u0e31\u0e1b\u0e14\u0e32\u0e2b\u0e4c\u0e2b\u0e19\u0e49\u0e32");
            txtPrevious.setText("\u0e2a\u0e31\u0e1b\u0e14\u0e32\u0e2b\u0e4c\u0e01\u0e48\u0e2d\u0e19");
        }
        else{
            txtNext.setText("Next Week");
            txtPrevious.setText("Previous Week");
        }
        clearImage();
        listAll = new ArrayList<>();
        selectedDate = null;
        pref = getActivity().getSharedPreferences("zone.project.com.schoolzoneind.DB", Context.MODE_PRIVATE);
        getCurrentWeek(weekSelection);
    }

    /**
     * Builds the week that ends on the Saturday of the current calendar week shifted by i days.
     * Views seven down to one get that Saturday and the six days before it, and the assignments
     * for that span are requested. Example: i = -7 moves the Saturday back one week, so views one
     * to seven show the Sunday-to-Saturday week before the current one.
     */
    private void getCurrentWeek(int i){
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        // Kept as today's instant; setCurrentDate compares each day of the strip against it to
        // find today.
        Calendar currentDate = (Calendar) calendar.clone();
        // Only the date moves and the time of day stays as now, which lets the exact equality in
        // setCurrentDate match today's view when i is 0.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        String strEndDate = "", strStartDate = "";
        DateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        // Day number and weekday name on two lines; no locale is passed, so the weekday uses the
        // device's default locale.
        DateFormat simpleDateFormat = new SimpleDateFormat("dd\nEEE");
        if(i!=0)
        {
            calendar.add(Calendar.DATE, i);
        }
        // Walks back from Saturday, filling the day views from the last one to the first
        for (int day = 0; day < 7; day++) {
            // The loop runs backwards, so strStartDate holds the Saturday (latest) and strEndDate
            // the Sunday six days earlier.
            if(day==0){
                strStartDate = df.format(calendar.getTime());
            }
            else if(day==6){
                strEndDate = df.format(calendar.getTime());
            }
            switch (day)
            {
                case 0:
                    // Day 0 is the Saturday, so it fills view seven; day 6, the Sunday, fills view
                    // one.
                    setCurrentDate(currentDate,calendar,seven,simpleDateFormat.format(calendar.getTime()),calendar.getTime());
                    break;
                case 1:
                    setCurrentDate(currentDate,calendar,six,simpleDateFormat.format(calendar.getTime()),calendar.getTime());
                    break;
                case 2:
                    setCurrentDate(currentDate,calendar,five,simpleDateFormat.format(calendar.getTime()),calendar.getTime());
                    break;
                case 3:
                    setCurrentDate(currentDate,calendar,four,simpleDateFormat.format(calendar.getTime()),calendar.getTime());
                    break;
                case 4:
                    setCurrentDate(currentDate,calendar,three,simpleDateFormat.format(calendar.getTime()),calendar.getTime());
                    break;
                case 5:
                    setCurrentDate(currentDate,calendar,two,simpleDateFormat.format(calendar.getTime()),calendar.getTime());
                    break;
                case 6:
                    setCurrentDate(currentDate,calendar,one,simpleDateFormat.format(calendar.getTime()),calendar.getTime());
                    break;
            }
            calendar.add(Calendar.DATE, -1);

        }
        Log.e("Date", "***c" + strEndDate + "  " + strStartDate);
        // The arguments go in as (Sunday, Saturday), so callApi's endDate parameter receives the
        // earlier date.
        callApi(strEndDate, strStartDate);

    }

    /**
     * Sets a day view's text and stores its Date in the tag. The view that matches today's instant
     * gets inverted colours and sets txtYear to today's month and year. For any week other than
     * the current one no view matches, so txtYear keeps its last text until a day is clicked.
     */
    private void setCurrentDate(Calendar currentDate,Calendar calendar,TextView index,String textDate,Date date)
    {
        if(currentDate.getTime().equals(calendar.getTime()))
        {
            index.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            index.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
            DateFormat df = new SimpleDateFormat("MMMM\nyyyy ");
            txtYear.setText(""+df.format(calendar.getTime()));
        }
        else
        {
            index.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
            index.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        }
        index.setText(""+textDate);
        index.setTag(date);

    }

    /**
     * Builds the query by joining strings: startdate gets the earlier Sunday and enddate the later
     * Saturday, both as dd-MM-yyyy. A missing ClassID or StudentID gives an empty value, and a
     * missing school_id falls back to 1.
     */
    private void callApi(String endDate, String startDate) {
        String school_id = EasyPreference.with(getActivity(), "schoolzone").getString("school_id", "1");
        String url = URLConstants.GET_ASSIGNMENTS_PARENT_URL + "classid="+pref.getString("ClassID", "")+
                "&studentid="+pref.getString("StudentID", "")+"&schoolid="+school_id
                +"&startdate="+endDate+"&enddate="+startDate;
        Log.e("URL", "GET_ASSIGNMENTS_PARENT_URL: " + url);
        // Empties the visible list at once, so the previous week's items do not stay on screen
        // while the response is pending.
        adapter.clear();
        Call call = RetrofitClient.getAPIInterface().sendCalanderAssignment(url);
        request = new RetrofitRequest<>(call, new ResponseListener<CalanderAssignmentItem>() {
            @Override
            public void onResponse(CalanderAssignmentItem responseObject, Headers headers) {
                // Replaces listAll with the server's list, which may be null; this check and
                // onClick both guard against that.
                listAll = responseObject.getAssignments();
               Log.d("respond", "Assignments: " + listAll);
                if(listAll != null && listAll.size() > 0) {
                    txtNoRecordFound.setVisibility(View.GONE);
                    // Filters by the selected day, or by today's date when no day has been clicked
                    // since the load. setListAdapter also sets the day markers from all returned dates.
                    Date day = selectedDate != null ? selectedDate : Calendar.getInstance().getTime();
                    // Uses the same dd-MM-yyyy pattern that setListAdapter compares against each
                    // item's date.
                    String currentDate = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(day);
                    setListAdapter(currentDate);
                }
                else {
                    // For an empty week the markers stay hidden from the load, and the list stays
                    // empty from the clear before the request.
                    txtNoRecordFound.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String error) {
                Log.e("respond", "error ---->");

                // Errors reported through onError and onFailure both show a toast.
                Toast.makeText(getActivity(), "Try again", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Throwable t) {
                Log.e("respond", "failure ---->");
                Toast.makeText(getActivity(), "Try again", Toast.LENGTH_SHORT).show();
            }
        });
        request.enqueue();
    }


    /**
     * Handles taps on the seven day views: records the tapped day as selectedDate, filters the
     * loaded week to it, sets month and year from its tag, and highlights only the tapped view.
     * The tag must already be a Date set by setCurrentDate, or the cast fails. Right after a load
     * listAll is empty, so only the no-record text shows, and the response later filters by this
     * same day.
     */
    @Override
    public void onClick(View v) {
        selectedDate = (Date) v.getTag();
        if (listAll != null && listAll.size() > 0) {
            String strData = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(v.getTag());
            setListAdapter(strData);
        } else {
            txtNoRecordFound.setVisibility(View.VISIBLE);
        }

        SimpleDateFormat df = new SimpleDateFormat("MMMM\nyyyy");
        txtYear.setText(""+df.format(v.getTag()));
        // Each case paints the tapped view white with primary-coloured text and the other six the
        // reverse, which also overrides today's highlight from setCurrentDate.
        switch (v.getId())
        {
            case R.id.txt_one:
                one.setBackgroundColor(ContextCompat.getColor(getActivity(), android.R.color.white));
                two.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                three.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                four.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                five.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                six.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                seven.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));

                one.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                two.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                three.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                four.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                five.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                six.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                seven.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                break;
            case R.id.txt_two:
                one.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                two.setBackgroundColor(ContextCompat.getColor(getActivity(), android.R.color.white));
                three.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                four.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                five.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                six.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                seven.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));

                one.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                two.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                three.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                four.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                five.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                six.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                seven.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                break;
            case R.id.txt_three:
                one.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                two.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                three.setBackgroundColor(ContextCompat.getColor(getActivity(), android.R.color.white));
                four.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                five.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                six.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                seven.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));

                one.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                two.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                three.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                four.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                five.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                six.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                seven.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                break;
            case R.id.txt_four:
                one.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                two.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                three.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                four.setBackgroundColor(ContextCompat.getColor(getActivity(), android.R.color.white));
                five.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                six.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                seven.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));

                one.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                two.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                three.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                four.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                five.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                six.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                seven.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                break;
            case R.id.txt_five:
                one.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                two.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                three.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                four.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                five.setBackgroundColor(ContextCompat.getColor(getActivity(), android.R.color.white));
                six.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                seven.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));

                one.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                two.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                three.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                four.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                five.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                six.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                seven.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                break;
            case R.id.txt_six:
                one.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                two.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                three.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                four.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                five.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                six.setBackgroundColor(ContextCompat.getColor(getActivity(), android.R.color.white));
                seven.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));

                one.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                two.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                three.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                four.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                five.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                six.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                seven.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                break;
            case R.id.txt_seven:
                one.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                two.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                three.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                four.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                five.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                six.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                seven.setBackgroundColor(ContextCompat.getColor(getActivity(), android.R.color.white));

                one.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                two.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                three.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                four.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                five.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                six.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                seven.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                break;
        }

    }

    /**
     * Clears the adapter and passes back, in list order and with their index in listAll, only the
     * assignments whose date string equals strData ignoring case. Server dates must therefore use
     * the same dd-MM-yyyy form to match. It also collects every distinct date in listAll and shows
     * the marker under each day view whose tagged date is among them.
     */
    private void setListAdapter(String strData)
    {

        adapter.clear();
        Set<String> set = new HashSet<>();
        for (int i = 0; i< listAll.size(); i++) {
            if (listAll.get(i).getDate().equalsIgnoreCase(strData)) {
                CalanderAssignmentItem.Assignments homeworkBean = listAll.get(i);
                adapter.updateValue(homeworkBean, i);
            }
            // Every item's date is collected, not only the matches, so the markers cover the whole
            // week and not just the selected day.
            set.add(listAll.get(i).getDate());
        }
        adapter.notifyDataSetChanged();
        List<String> uniqueSet = new ArrayList<>(set);
        // Visibility follows the filtered count, so a week that has data still shows the no-record
        // text on a day with no assignments.
        if (adapter.getItemCount() > 0) {
            txtNoRecordFound.setVisibility(View.GONE);
        }
        else {
            txtNoRecordFound.setVisibility(View.VISIBLE);
        }

        // Mark each day of the week that has at least one assignment
        if(uniqueSet.contains(new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(one.getTag())))
        {
            imgOne.setVisibility(View.VISIBLE);
        }
        if(uniqueSet.contains(new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(two.getTag())))
        {
            imgTwo.setVisibility(View.VISIBLE);
        }
        if(uniqueSet.contains(new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(three.getTag())))
        {
            imgThree.setVisibility(View.VISIBLE);
        }
        if(uniqueSet.contains(new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(four.getTag())))
        {
            imgFour.setVisibility(View.VISIBLE);
        }
        if(uniqueSet.contains(new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(five.getTag())))
        {
            imgFive.setVisibility(View.VISIBLE);
        }
        if(uniqueSet.contains(new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(six.getTag())))
        {
            imgSix.setVisibility(View.VISIBLE);
        }
        if(uniqueSet.contains(new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(seven.getTag())))
        {
            imgSeven.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Asks the last built request to retry; does nothing if no request has been built yet.
     */
    public void retry() {
        if (request != null) {
            request.retry();
        }
    }



    /**
     * Cancels the last built request. It runs before each week change and on detach, and does
     * nothing before the first request.
     */
    public void clear() {
        if (request != null) {
            request.cancel();
        }
    }


    /**
     * The callbacks call getActivity(), which returns null once the fragment is detached, so the
     * last request is cancelled here.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        clear();
    }

}
