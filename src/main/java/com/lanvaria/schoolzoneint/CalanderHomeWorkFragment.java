/*
 * Shows homework one week at a time in a strip of seven day cells above a list, and fetches that
 * week's entries from a web service. Opening or changing the week runs loadHomeWorkList, which
 * resets state and calls getCurrentWeek. That method labels and tags each cell with its Date,
 * highlights today, and passes the week's first and last dates to callApi. The response is kept
 * whole in listAll, and setListAdapter shows only the entries for the chosen day and marks each
 * cell whose day has entries. Tapping a cell filters the stored response again without a new
 * request, while the previous and next controls shift weekSelection by seven days and fetch again.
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
import com.lanvaria.schoolzoneint.Adapter.CalanderHomeWorkAdapter;
import com.lanvaria.schoolzoneint.Bean.CalanderHomeWorkItem;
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
 * Handles taps on the seven day cells itself; the week navigation controls get their own anonymous
 * listeners in onCreateView.
 */
public class CalanderHomeWorkFragment extends Fragment implements View.OnClickListener {

    /**
     * Every entry of the last response for the whole displayed week. loadHomeWorkList resets it to
     * an empty list before each fetch, and each response replaces it whole, so filtering by day
     * never needs a second request.
     */
    private List<CalanderHomeWorkItem.Homeworks> listAll;

    private CalanderHomeWorkAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * The most recent request from callApi, kept so clear can cancel it and retry can run it
     * again; null until the first fetch.
     */
    private Request request;
    private TextView txtNoRecordFound, one, two, three, four, five, six, seven,
            txtYear, txtNext, txtPrevious;
    private ImageView imgNext, imgPrevious, imgOne, imgTwo, imgThree, imgFour, imgFive,
            imgSix, imgSeven;
    /**
     * Day offset of the displayed week from the current one. It starts at 0, the previous control
     * subtracts 7, and the next control adds 7 only when it is not 0, so it is always 0 or a
     * negative multiple of 7; for example -14 shows the week two weeks back.
     */
    private int weekSelection = 0;
    private SharedPreferences pref = null;
    /**
     * Day whose entries the list shows, as dd-MM-yyyy. loadHomeWorkList sets it to today, each
     * cell tap overwrites it, and the response handler reads it.
     */
    private String selectedDate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calander_home_work, container, false);
        // The class id for the request comes from this store and defaults to an empty string,
        // while the school id and language are read through EasyPreference.
        pref = getActivity().getSharedPreferences("zone.project.com.schoolzoneind.DB", Context.MODE_PRIVATE);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        txtNoRecordFound = (TextView) view.findViewById(R.id.txt_no_record_found);

        one = (TextView) view.findViewById(R.id.txt_one);
        two = (TextView) view.findViewById(R.id.txt_two);
        three = (TextView) view.findViewById(R.id.txt_three);
        four = (TextView) view.findViewById(R.id.txt_four);
        five = (TextView) view.findViewById(R.id.txt_five);
        six = (TextView) view.findViewById(R.id.txt_six);
        seven = (TextView) view.findViewById(R.id.txt_seven);
        txtYear = (TextView) view.findViewById(R.id.txt_year);
        txtPrevious = (TextView) view.findViewById(R.id.txt_previous);
        txtNext = (TextView) view.findViewById(R.id.txt_next);
        imgNext = (ImageView) view.findViewById(R.id.img_right);
        imgPrevious = (ImageView) view.findViewById(R.id.img_left);

        imgOne = (ImageView) view.findViewById(R.id.img_one);
        imgTwo = (ImageView) view.findViewById(R.id.img_two);
        imgThree = (ImageView) view.findViewById(R.id.img_three);
        imgFour = (ImageView) view.findViewById(R.id.img_four);
        imgFive = (ImageView) view.findViewById(R.id.img_five);
        imgSix = (ImageView) view.findViewById(R.id.img_six);
        imgSeven = (ImageView) view.findViewById(R.id.img_seven);

        // The seven cells share this fragment's onClick, which tells them apart by view id.
        one.setOnClickListener(this);
        two.setOnClickListener(this);
        three.setOnClickListener(this);
        four.setOnClickListener(this);
        five.setOnClickListener(this);
        six.setOnClickListener(this);
        seven.setOnClickListener(this);

        // The adapter is created once here; callApi and setListAdapter only clear it and refill
        // it, so the RecyclerView never gets a new adapter.
        adapter = new CalanderHomeWorkAdapter(getActivity());
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        // The text labels forward to the arrow images with performClick, so each direction's logic
        // lives in one listener.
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

        // Cancels the pending request and hides the markers before moving back a week.
        // loadHomeWorkList must retag the cells before one.performClick so the tap reads the new
        // week's first day. Because listAll was just emptied, that tap only highlights the cell
        // and stores selectedDate, and the later response filters the list for that day instead of
        // today.
        imgPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearImage();
                clear();
                weekSelection = weekSelection - 7;
                loadHomeWorkList();
                one.performClick();
            }
        });

        imgNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // At offset 0 the current week is shown and later weeks are refused, so a
                // localized message appears and nothing is fetched. Language codes "2" and "1"
                // also change the empty-list text, code "0" shows only the toast, and any other
                // code shows nothing.
                if (weekSelection == 0) {

                    if (EasyPreference.with(getActivity(), "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
                        Toast.makeText(getActivity(), "\u0986\u0997\u09a4 \u09b8\u09aa\u09cd\u09a4\u09be\u09b9 \u099a\u09be\u09ac \u09a8\u09cb\u09f1\u09be\u09f0\u09bf\u09ac", Toast.LENGTH_SHORT).show();
                        txtNoRecordFound.setText("\u0995\u09cb\u09a8\u09cb \u0998\u09f0\u09c1\u09f1\u09be \u0995\u09be\u09f0\u09cd\u09af\u09cd\u09af \u0989\u09aa\u09b2\u09ac\u09cd\u09a7 \u09a8\u09b9'\u09b2");
                    }

                    if (EasyPreference.with(getActivity(), "schoolzone").getString("language", "0").equalsIgnoreCase("0"))
                        Toast.makeText(getActivity(), "Future Week cannot be Selected", Toast.LENGTH_SHORT).show();

                    if (EasyPreference.with(getActivity(), "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
                        Toast.makeText(getActivity(), "ไม่สามารถเลือกสัปดาห์ในอนาคตได้", Toast.LENGTH_SHORT).show();
                        txtNoRecordFound.setText("ไม่พบงานในชั้นเรียน");
                    }

                } else {
                    // Mirrors the previous handler with +7. It runs only when an earlier week is
                    // shown, so the offset never rises above 0.
                    clear();
                    clearImage();
                    weekSelection = weekSelection + 7;
                    loadHomeWorkList();
                    one.performClick();
                }
            }
        });
        // Fetches only when the fragment is marked visible at creation. Otherwise the strip stays
        // blank and untagged until loadHomeWorkList is called, and cell taps depend on the tags it
        // sets.
        if (getUserVisibleHint()) {
            loadHomeWorkList();
        }
        return view;
    }

    /**
     * Hides all seven has-homework markers. setListAdapter only ever makes them visible, so this
     * must run whenever the week changes or markers from the previous week would remain.
     */
    private void clearImage() {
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
     * Public entry point that sets the navigation labels in the stored language, hides markers,
     * empties listAll, selects today and builds the week for the current offset, which in turn
     * starts the request. Language codes "2" and "1" pick other texts; any other value, including
     * the default "0", gives English.
     */
    public void loadHomeWorkList() {

        if (EasyPreference.with(getActivity(), "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
            txtNext.setText("\u09aa\u09f0\u09ac\u09b0\u09cd\u09a4\u09c0 \u09b8\u09aa\u09cd\u09a4\u09be\u09b9");
            txtPrevious.setText("\u09aa\u09c2\u09b0\u09cd\u09ac\u09ac\u09b0\u09cd\u09a4\u09c0 \u09b8\u09aa\u09cd\u09a4\u09be\u09b9");
        } else if (EasyPreference.with(getActivity(), "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
            txtNext.setText("สัปดาห์หน้า");
            txtPrevious.setText("สัปดาห์ก่อน");
        } else {
            txtNext.setText("Next Week");
            txtPrevious.setText("Previous Week");
        }
        clearImage();
        // An empty list rather than null lets a tap before the response arrives take the
        // no-records branch in onClick.
        listAll = new ArrayList<>();
        // Today in the same format the entry dates use; the previous and next handlers overwrite
        // it right after through one.performClick.
        selectedDate = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(new Date());
        getCurrentWeek(weekSelection);
    }

    // Fills the seven day views backwards from Saturday of the selected week.
    private void getCurrentWeek(int week) {
        // calendar_first walks through the week while calendar_first1 stays at the current moment,
        // so setCurrentDate can compare each day against today.
        Calendar calendar_first = Calendar.getInstance(Locale.ENGLISH);
        Calendar calendar_first1 = Calendar.getInstance(Locale.ENGLISH);
        // Moves to the Saturday of the week containing today under the calendar's own week rules,
        // keeping the time of day.
        calendar_first.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);

        DateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        // Cell label is the day of month, a newline, then the short weekday name, using the
        // device's default locale rather than the fixed English used for request dates.
        DateFormat currentDayformateFormat = new SimpleDateFormat("dd\nEEE");
        // The offset is in days; with week -7 the Saturday moves back exactly one week, and the
        // loop then steps back from there.
        if (week != 0) {
            calendar_first.add(Calendar.DAY_OF_MONTH, week);
        }
        String startDate = "";
        String endDate = "";
        // Seven steps backwards: i = 0 is the Saturday, which becomes endDate and fills cell
        // seven, and i = 6 is six days earlier, which becomes startDate and fills cell one. So
        // cells one to seven run from the earliest day to the latest.
        for (int i = 0; i < 7; i++) {
            if (0 == i) {
                endDate = df.format(calendar_first.getTime());
            } else if (6 == i) {
                startDate = df.format(calendar_first.getTime());
            }

            switch (i) {
                case 0:
                    setCurrentDate(calendar_first1, calendar_first, seven, currentDayformateFormat.format(calendar_first.getTime()), calendar_first.getTime());
                    break;
                case 1:
                    setCurrentDate(calendar_first1, calendar_first, six, currentDayformateFormat.format(calendar_first.getTime()), calendar_first.getTime());
                    break;
                case 2:
                    setCurrentDate(calendar_first1, calendar_first, five, currentDayformateFormat.format(calendar_first.getTime()), calendar_first.getTime());
                    break;
                case 3:
                    setCurrentDate(calendar_first1, calendar_first, four, currentDayformateFormat.format(calendar_first.getTime()), calendar_first.getTime());
                    break;
                case 4:
                    setCurrentDate(calendar_first1, calendar_first, three, currentDayformateFormat.format(calendar_first.getTime()), calendar_first.getTime());
                    break;
                case 5:
                    setCurrentDate(calendar_first1, calendar_first, two, currentDayformateFormat.format(calendar_first.getTime()), calendar_first.getTime());
                    break;
                case 6:
                    setCurrentDate(calendar_first1, calendar_first, one, currentDayformateFormat.format(calendar_first.getTime()), calendar_first.getTime());
                    break;
            }
            // The step back comes after the cell is filled, so i and the day stay in step; after
            // the loop calendar_first sits on the day before startDate.
            calendar_first.add(Calendar.DAY_OF_MONTH, -1);
        }
        Log.e("Date", "***c" + startDate + "  " + endDate);
        // Every week change ends in exactly one request covering all seven days.
        callApi(startDate, endDate);
    }

    private void setCurrentDate(Calendar cal1, Calendar cal2,
                                TextView textView, String value, Date tag) {
        // Compares the calendar day only, ignoring the time of day. Only a matching
        // view gets the highlight colours and updates txtYear; every other view gets the plain
        // colours.
        if (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR)) {
            textView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
            // Month name and year on two lines, taken from the day being placed, which here is
            // today.
            DateFormat monthFormat = new SimpleDateFormat("MMMM\nyyyy ");
            txtYear.setText(monthFormat.format(cal2.getTime()) + "");
        } else {
            textView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
            textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        }
        textView.setText(value + "");
        // onClick and setListAdapter later format this Date tag to dd-MM-yyyy, so the cell text
        // itself is never parsed.
        textView.setTag(tag);
    }

    private void callApi(String date1, String date2) {
        // The school id falls back to "1" when none is stored.
        String schoolId = EasyPreference.with(getActivity(), "schoolzone").getString("school_id", "1");
        // Query parameters are appended straight onto the base constant, with both dates in
        // dd-MM-yyyy: startdate is the Sunday six days before enddate, the Saturday of the shown
        // week.
        String url = URLConstants.GET_HOMEWORK_PARENT_URL +
                "classid=" + pref.getString("ClassID", "") + "&schoolid=" + schoolId + "&startdate=" + date1 + "&enddate=" + date2;
        Log.e("URL", "API CALL " + url);
        // Empties the list while the new week loads, so the previous week's entries are not shown
        // under the new dates.
        adapter.clear();
        Call<CalanderHomeWorkItem> call = RetrofitClient.getAPIInterface().sendCalanderHomeWork(url);
        // Stored in request so clear and retry reach this call; enqueue runs it asynchronously and
        // the listener below receives its result.
        request = new RetrofitRequest<>(call, new ResponseListener<CalanderHomeWorkItem>() {
            @Override
            public void onResponse(CalanderHomeWorkItem response, Headers headers) {
                Log.e("respond", "---->");
                // The whole week's entries are kept. The branch below shows them only if at least
                // one exists; otherwise the empty-state text appears and the list stays cleared.
                listAll = response.getHomeworks();
                if (listAll != null && listAll.size() > 0) {
                    txtNoRecordFound.setVisibility(View.GONE);
                    DateFormat date = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                    // Filters by the day selected in the strip, or today if none was selected.
                    setListAdapter(selectedDate != null ? selectedDate : date.format(Calendar.getInstance().getTime()));

                } else txtNoRecordFound.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(String error) {
                Log.e("respond", "error ---->");
                Toast.makeText(getActivity(), "Try again", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Throwable e) {
                Log.e("respond", "failure ---->");
                Toast.makeText(getActivity(), "Try again", Toast.LENGTH_SHORT).show();
            }
        });
        request.enqueue();
    }


    @Override
    public void onClick(View v) {
        // The tag holds the Date set by setCurrentDate, so this handler relies on getCurrentWeek
        // having run. Storing selectedDate even before data arrives lets the pending response
        // filter for this day.
        selectedDate = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(v.getTag());
        // Uses only the stored response and makes no request, so switching days within a week
        // needs no network call.
        if (listAll != null && listAll.size() > 0) {
            DateFormat date = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            setListAdapter(date.format(v.getTag()));

        } else {
            txtNoRecordFound.setVisibility(View.VISIBLE);
        }

        // txtYear follows the tapped day, so a week spanning two months shows the month of the
        // selected day.
        SimpleDateFormat curFormater = new SimpleDateFormat("MMMM\nyyyy");
        String dateObj = curFormater.format(v.getTag());
        txtYear.setText(dateObj + "");

        // Each case paints the tapped cell white with primary-colour text and every other cell the
        // opposite, replacing the today highlight from setCurrentDate.
        switch (v.getId()) {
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
     * Rebuilds the list for one dd-MM-yyyy day from listAll and marks every cell whose day has
     * entries. Dates are compared as text, ignoring case, so entry dates must use the same
     * zero-padded dd-MM-yyyy form; a day written without its leading zero would never match.
     */
    private void setListAdapter(String currentDate) {
        adapter.clear();
        Set set = new HashSet();
        for (int i = 0; i < listAll.size(); i++) {
            if (listAll.get(i).getDate().equalsIgnoreCase(currentDate)) {
                // Passes the entry's index in listAll along with the entry.
                adapter.updateValue(listAll.get(i), i);
            }
            // Collects every distinct date in the week, whether or not it matches the selected
            // day, so the markers reflect the whole week.
            set.add(listAll.get(i).getDate());
        }
        // One notify after all inserts.
        adapter.notifyDataSetChanged();
        List list = new ArrayList(set);
        // The empty text depends on the selected day, not the week, so a week with entries can
        // still show it on a day without any.
        if (adapter.getItemCount() > 0) {
            txtNoRecordFound.setVisibility(View.GONE);
        } else {
            txtNoRecordFound.setVisibility(View.VISIBLE);
        }

        // Markers are only switched on here, never off, and clearImage resets them before each
        // week change. Each cell's tag is formatted the same way as the entry dates, so the lookup
        // compares like with like.
        if (list.contains(new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(one.getTag()))) {
            imgOne.setVisibility(View.VISIBLE);
        }
        if (list.contains(new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(two.getTag()))) {
            imgTwo.setVisibility(View.VISIBLE);
        }
        if (list.contains(new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(three.getTag()))) {
            imgThree.setVisibility(View.VISIBLE);
        }
        if (list.contains(new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(four.getTag()))) {
            imgFour.setVisibility(View.VISIBLE);
        }
        if (list.contains(new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(five.getTag()))) {
            imgFive.setVisibility(View.VISIBLE);
        }
        if (list.contains(new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(six.getTag()))) {
            imgSix.setVisibility(View.VISIBLE);
        }

        if (list.contains(new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(seven.getTag()))) {
            imgSeven.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs the last request again with the same week dates; does nothing before the first fetch.
     */
    public void retry() {
        if (request != null) {
            request.retry();
        }
    }

    /**
     * Cancels the request in flight, if any; the week navigation calls this first so the old
     * week's request is stopped before the new one starts.
     */
    public void clear() {
        if (request != null) {
            request.cancel();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        clear();
    }
}
