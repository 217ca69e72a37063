/*
 * Shows one student's remarks for a single week, one day at a time, with week paging backwards
 * from the current week. Each week load builds seven day labels (Sunday to Saturday), keeps the
 * date of each day as its view tag, and asks the server for that week's remarks. When the response
 * arrives, the list is narrowed to the selected day, and small markers appear under every day that
 * has remarks. The day labels, the arrows and the response callback share listAll, selectedDate
 * and weekSelection. A day tap or a week change must set selectedDate before the asynchronous
 * response reads it.
 */
package com.lanvaria.schoolzoneint;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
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
import com.lanvaria.schoolzoneint.Adapter.CalanderRemarkAdapter;
import com.lanvaria.schoolzoneint.Bean.CalanderRemarkItem;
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

public class FragmentRemark extends Fragment implements View.OnClickListener {

    /**
     * Host screen, cast in onAttach(Context) and used for its three-argument setTitle and its
     * txtPowered view, so it must be set before onCreateView runs.
     */
    MainScreen activity;
    private RecyclerView recyclerView;
    private CalanderRemarkAdapter adapter;
    private ImageView imgNoRecord, imgNext, imgPrevious, imgOne, imgTwo, imgThree,
            imgFour, imgFive, imgSix, imgSeven;
    View rootView;
    /**
     * Remarks for the shown week: an empty list while a request is pending, then the server's
     * list, which may be null. Day taps filter this list without another network call.
     */
    private List<CalanderRemarkItem.Remarks> listAll;
    private TextView one, two, three, four, five, six, seven;
    private TextView txtYear, txtNext, txtPrevious;
    /**
     * Offset in days added to the current week's Saturday. It is 0 for this week and goes down by
     * 7 per previous week; the next arrow refuses to raise it above 0.
     */
    private int weekSelection = 0;
    /**
     * Date whose remarks are listed, taken from a day label's tag; the response callback formats
     * it to filter the freshly loaded week.
     */
    private Date selectedDate;

    /**
     * Private preferences file that supplies the StudentID and ClassID query values in callApi.
     */
    private SharedPreferences pref = null;

    /**
     * Shows the plain English title in the action bar while this screen is visible, regardless of
     * the language preference used in loadAssignmentList.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof AppCompatActivity) {
            AppCompatActivity appCompatActivity = (AppCompatActivity)getActivity();
            if (appCompatActivity.getSupportActionBar() != null) {
                appCompatActivity.getSupportActionBar().setTitle("Remark");
            }
        }
    }

    /**
     * Puts the school name back in the action bar. Because the instance is retained, this runs
     * only when the fragment is really removed, not on a configuration change.
     */
    @Override
    public void onDestroy() {
        if (getActivity() instanceof AppCompatActivity) {
            AppCompatActivity appCompatActivity = (AppCompatActivity)getActivity();
            if (appCompatActivity.getSupportActionBar() != null) {
                appCompatActivity.getSupportActionBar().setTitle(Functions.getSchoolName(getActivity()));
            }
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps fields such as weekSelection and selectedDate across configuration changes;
        // onCreateView still rebuilds the views and reloads the retained week.
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Any activity host must be a MainScreen, or this cast throws; a non-activity context
        // leaves activity null, and onCreateView would then fail on it.
        if (context instanceof Activity) {
            activity = (MainScreen) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //inflating the layout
        rootView = inflater.inflate(R.layout.fragment_remark, container, false);
        // Sets a provisional English title; loadAssignmentList replaces it right after, according
        // to the language preference.
        activity.setTitle("Remark", false, true);
        activity.txtPowered.setVisibility(View.GONE);
        // Read again in loadAssignmentList, so pref is always set before callApi needs it.
        pref = getActivity().getSharedPreferences("zone.project.com.schoolzoneind.DB", Context.MODE_PRIVATE);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        imgNoRecord = (ImageView) rootView.findViewById(R.id.img_no_record);
        one = (TextView) rootView.findViewById(R.id.txt_one);
        two = (TextView) rootView.findViewById(R.id.txt_two);
        three = (TextView) rootView.findViewById(R.id.txt_three);
        four = (TextView) rootView.findViewById(R.id.txt_four);
        five = (TextView) rootView.findViewById(R.id.txt_five);
        six = (TextView) rootView.findViewById(R.id.txt_six);
        seven = (TextView) rootView.findViewById(R.id.txt_seven);
        txtYear = (TextView) rootView.findViewById(R.id.txt_year);
        txtPrevious = (TextView) rootView.findViewById(R.id.txt_previous);
        txtNext = (TextView) rootView.findViewById(R.id.txt_next);
        imgNext = (ImageView) rootView.findViewById(R.id.img_right);
        imgPrevious = (ImageView) rootView.findViewById(R.id.img_left);
        imgOne = (ImageView) rootView.findViewById(R.id.img_one);
        imgTwo = (ImageView) rootView.findViewById(R.id.img_two);
        imgThree = (ImageView) rootView.findViewById(R.id.img_three);
        imgFour = (ImageView) rootView.findViewById(R.id.img_four);
        imgFive = (ImageView) rootView.findViewById(R.id.img_five);
        imgSix = (ImageView) rootView.findViewById(R.id.img_six);
        imgSeven = (ImageView) rootView.findViewById(R.id.img_seven);
        //calling on click on all textviews
        one.setOnClickListener(this);
        two.setOnClickListener(this);
        three.setOnClickListener(this);
        four.setOnClickListener(this);
        five.setOnClickListener(this);
        six.setOnClickListener(this);
        seven.setOnClickListener(this);

        //adapter
        adapter = new CalanderRemarkAdapter(getActivity());
        //Recycler View manager
        LinearLayoutManager mLayoutManager =
                new LinearLayoutManager(getActivity());
        // Vertical list of the remarks of the selected day; the adapter is emptied and refilled on
        // every filter pass.
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        /*************Click next and previous Listeners**************************/
        txtNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text next to each arrow forwards its tap to the arrow image, so both take
                // the same code path.
                imgNext.performClick();
            }
        });

        txtPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgPrevious.performClick();
            }
        });

        imgPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Markers are only ever switched on by setListAdapter, so they are hidden here
                // before the week changes, and any pending request is cancelled so a late response
                // for the old week cannot fill the list.
                clearImage();
                clear();
                weekSelection = weekSelection - 7;
                // loadAssignmentList starts the request asynchronously, and the tap on Sunday then
                // runs at once, before the response. Example: weekSelection 0 becomes -7, the
                // previous week loads, and selectedDate becomes its Sunday, which the response
                // then filters on.
                loadAssignmentList();
                one.performClick();

            }
        });

        imgNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At offset 0 the current week is already shown, so only a message appears and
                // nothing is reloaded.
                if (weekSelection == 0) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.Future_week_cannot_be_selected), Toast.LENGTH_SHORT).show();
                } else {
                    clear();
                    clearImage();
                    weekSelection = weekSelection + 7;
                    loadAssignmentList();
                    // On returning to offset 0 no day is tapped: setCurrentDate has already
                    // highlighted today's label and set selectedDate to today, so the response
                    // lists today's remarks.
                    if (weekSelection != 0) {
                        one.performClick();
                    }

                }
            }
        });
        // First load always uses the current week (or the retained offset after a configuration
        // change), where today's label supplies selectedDate.
        loadAssignmentList();
        return rootView;
    }

    /**
     * Hides all seven remark markers; setListAdapter only makes them visible, so this is the only
     * place they are turned off.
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


    /**
     * Only forwards to the framework; all attach work is done in the Context overload.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Refreshes the localized title and arrow labels, empties listAll so a day tap before the
     * response shows the no-record image, then builds the week and requests it.
     */
    public void loadAssignmentList() {

        // A stored language of 2 or 1 selects that language's title and arrow texts, written as
        // Unicode escapes; any other value, including the default 0, uses the English texts.
        if (EasyPreference.with(getActivity(),"schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
            activity.setTitle("\u09ae\u09a8\u09cd\u09a4\u09ac\u09cd\u09af", false, true);
            txtPrevious.setText("\u09aa\u09c2\u09b0\u09cd\u09ac\u09ac\u09b0\u09cd\u09a4\u09c0 \u09b8\u09aa\u09cd\u09a4\u09be\u09b9");
            txtNext.setText("\u09aa\u09f0\u09ac\u09b0\u09cd\u09a4\u09c0 \u09b8\u09aa\u09cd\u09a4\u09be\u09b9");
        }else if(EasyPreference.with(getActivity(),"schoolzone").getString("language", "0").equalsIgnoreCase("1")){
            activity.setTitle("\u0e2a\u0e31\u0e07\u0e40\u0e01\u0e15", false,true);
            txtPrevious.setText("\u0e2a\u0e31\u0e1b\u0e14\u0e32\u0e2b\u0e4c\u0e01\u0e48\u0e2d\u0e19");
            txtNext.setText("\u0e2a\u0e31\u0e1b\u0e14\u0e32\u0e2b\u0e4c\u0e2b\u0e19\u0e49\u0e32");
        }else {
            activity.setTitle("Remark", false, true);
            txtPrevious.setText("Previous Week");
            txtNext.setText("Next Week");
        }

        // A new empty list rather than null, so onClick's size check treats the pending week as
        // having no records.
        listAll = new ArrayList<>();
        pref = getActivity().getSharedPreferences("zone.project.com.schoolzoneind.DB", Context.MODE_PRIVATE);
        getCurrentWeek(weekSelection);
    }

    /**
     * Fills the seven labels, walking back from Saturday, and then requests the remarks from the
     * week's Sunday to its Saturday. calendar walks through the days, while calendar1 stays at now
     * and is used to spot today's slot.
     */
    private void getCurrentWeek(int weekSelection) {
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        Calendar calendar1 = Calendar.getInstance(Locale.ENGLISH);
        // This moves the calendar to the Saturday of the current week and keeps the time of day.
        // The loop below then walks back from Saturday to Sunday.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);

        // Server date format; it must match the dates in the response text exactly, because
        // filtering and markers compare strings, not dates.
        DateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        // Two-line label, day of month over the short weekday name. No locale is given, so the
        // weekday names follow the device's default locale.
        DateFormat df1 = new SimpleDateFormat("dd\nEEE");
        String sundayDate = "";
        String saturdayDate = "";

        if (weekSelection != 0) {
            // Shifts the Saturday by whole weeks. Example: an offset of -14 moves it back two
            // Saturdays, and the loop below then covers that earlier week.
            calendar.add(Calendar.DATE, weekSelection);
        }

        /*looping to get 7 days*/
        for (int i = 0; i < 7; i++) {

            /*get first date and last date*/
            if (i == 0) {
                // The first pass is at Saturday, which becomes the end of the requested range.
                saturdayDate = df.format(calendar.getTime());
            } else if (i == 6) {
                // The last pass, after six steps back, is at Sunday, which becomes the start of
                // the range.
                sundayDate = df.format(calendar.getTime());
            }
            // Slots are filled in reverse: Saturday goes to seven, Friday to six, and so on to
            // Sunday in one, so the labels one to seven read Sunday to Saturday.
            switch (i) {
                case 0:
                    setCurrentDate(calendar1, calendar, seven, df1.format(calendar.getTime()), calendar.getTime());
                    break;
                case 1:
                    setCurrentDate(calendar1, calendar, six, df1.format(calendar.getTime()), calendar.getTime());
                    break;
                case 2:
                    setCurrentDate(calendar1, calendar, five, df1.format(calendar.getTime()), calendar.getTime());
                    break;
                case 3:
                    setCurrentDate(calendar1, calendar, four, df1.format(calendar.getTime()), calendar.getTime());
                    break;
                case 4:
                    setCurrentDate(calendar1, calendar, three, df1.format(calendar.getTime()), calendar.getTime());
                    break;
                case 5:
                    setCurrentDate(calendar1, calendar, two, df1.format(calendar.getTime()), calendar.getTime());
                    break;
                case 6:
                    setCurrentDate(calendar1, calendar, one, df1.format(calendar.getTime()), calendar.getTime());
                    break;

            }

            // Steps back one day after each slot, so the seven passes cover Saturday down to
            // Sunday.
            calendar.add(Calendar.DATE, -1);
        }
        Log.e("Date", "***c" + sundayDate + "  " + saturdayDate);
        // Sunday is passed as the start and Saturday as the end; both use the dd-MM-yyyy format
        // the API expects.
        callApi(sundayDate, saturdayDate);
    }

    //set current date in views
    private void setCurrentDate(Calendar calendar1, Calendar calendar, TextView textView, String day, Date tag) {
        // This compares calendar dates only, so a match can only happen on the slot that holds
        // today.
        if (calendar1.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) && calendar1.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR)) {
            // Only today's slot sets selectedDate here. In an earlier week no slot matches, so
            // selectedDate keeps its old value until the Sunday tap in the arrow handler replaces
            // it.
            selectedDate = tag;
            //if that is current date set background to differentiate rest dates
            textView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
            // The month and year heading is set only for today's slot; for other weeks the day tap
            // in onClick sets it.
            SimpleDateFormat sdf = new SimpleDateFormat("MMMM\nyyyy ");
            String currentYear = sdf.format(calendar.getTime());
            txtYear.setText("" + currentYear);

        } else {
            // Every label that is not today is repainted here, which also clears the highlight
            // left on the previous week's labels.
            textView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
            textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));

        }
        // The visible text is only the display form; filtering uses the Date tag set below, never
        // this text.
        textView.setText("" + day);

        //setting the date as tag
        textView.setTag(tag);
    }

    /**
     * Builds the GET query from stored IDs and the range, clears the list at once so the old week
     * disappears, and keeps the request so retry and clear can reach it.
     */
    private void callApi(String startDate, String endDate) {
        String URL = "";
        // Missing IDs become empty query values, and a missing school id falls back to "1".
        String studentID = pref.getString("StudentID", "");
        String classID = pref.getString("ClassID", "");
        String schoolId = EasyPreference.with(getActivity(),"schoolzone").getString("school_id","1");
        // date format: dd-MM-yyyy
        URL = URLConstants.GET_REMARKS_PARENT_URL + "classid=" + classID + "&studentid=" + studentID + "&schoolid=" + schoolId + "&startdate=" + startDate + "&enddate=" + endDate + "&subjectid=";
        Log.e("URL", "API CALL " + URL);
        // Emptied before the call, so a failed or empty response leaves the list blank instead of
        // showing the previous week.
        adapter.clear();
        Call call = RetrofitClient.getAPIInterface().sendCalanderRemark(URL);
        // Stored in the field so retry can re-send and clear can cancel only the most recent
        // request.
        request = new RetrofitRequest<>(call, new ResponseListener<CalanderRemarkItem>() {
            @Override
            public void onResponse(CalanderRemarkItem response, Headers headers) {
                Log.e("respond", "---->");
                // listAll is replaced even when null, so later day taps see the null and show the
                // no-record image.
                listAll = response.remarks;
                // For a null or empty result nothing else changes; the no-record image stays as
                // the last day tap or filter left it.
                if (listAll != null && listAll.size() > 0) {
                    // This filters by the selected day of the shown week. The day
                    // markers still cover every date in the response.
                    String currentDate = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(selectedDate);
                    setListAdapter(currentDate);
                }
            }

            @Override
            public void onError(String message) {
                Log.e("respond", "error ---->");
                // Error and failure both show the same short message; listAll stays as the empty
                // list that loadAssignmentList set.
                Toast.makeText(getActivity(), "Try again", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFailure(Throwable throwable) {
                Log.e("respond", "failure ---->");
                Toast.makeText(getActivity(), "Try again", Toast.LENGTH_SHORT).show();
            }
        });
        // Runs in the background; the callbacks above fire later, after any synchronous work such
        // as the Sunday tap in the arrow handlers.
        request.enqueue();
    }

    /**
     * Handles a tap on a day label: it filters the loaded remarks by the label's tagged date,
     * records that date as selected, updates the month and year heading, and repaints the seven
     * labels so only the tapped one is highlighted.
     */
    @Override
    public void onClick(View v) {
        // While the week is still loading or has no remarks, this only shows the no-record image
        // and leaves the adapter as it is.
        if (listAll != null && listAll.size() > 0) {
            //getting tag of view clicked and
            // Formatting
            String today = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(v.getTag());
            setListAdapter(today);
        } else {
            imgNoRecord.setVisibility(View.VISIBLE);
        }
        // Set after filtering but before any response arrives, so a response still pending uses
        // the day just tapped.
        selectedDate = (Date) v.getTag();
        // The heading follows the tapped day, so a week spanning two months shows the month of the
        // selected day.
        txtYear.setText("" + new SimpleDateFormat("MMMM\nyyyy").format(v.getTag()));
        // Each case gives the tapped label a white background with primary-colour text and the
        // other six the reverse, the same scheme setCurrentDate uses for today.
        switch (v.getId()) {
            case R.id.txt_five:
                //select week days 5
                /*make perticular day selected and others not
                 * like for day five all textview are colorPrimary and cliked one with white bg*/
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
            case R.id.txt_four:
                //week day 4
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
            case R.id.txt_one:
                //week day 1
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
            case R.id.txt_seven:
                // week day 7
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


            case R.id.txt_six:
                //week six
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
            case R.id.txt_three:
                //week day 3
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
            case R.id.txt_two:
                //week day 2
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
            // In this class only the seven day labels are given this listener, so the cases above
            // cover every tap it sets up.
            default:
                break;
        }
    }

    /*make arraylist of particular date data and set to adapter*/
    private void setListAdapter(String currentDate) {
        // Filters listAll to the entries whose date text equals currentDate, ignoring case,
        // refreshes the no-record image, and turns on the markers for days that have remarks.
        adapter.clear();
        // Distinct dates across the whole response, used for the markers whatever day is selected.
        Set<String> dateSetStrings = new HashSet<>();
        for (int i = 0; i < listAll.size(); i++) {
            if (listAll.get(i).getDate().equalsIgnoreCase(currentDate)) {
                // Passes the matching remark and its index in the full list; non-matching entries
                // are skipped, so the adapter holds only the selected day.
                adapter.updateValue(listAll.get(i), i);
            }

            // Added for every entry, matching or not, so markers reflect the whole week and not
            // just the chosen day.
            dateSetStrings.add(listAll.get(i).getDate());
        }

        adapter.notifyDataSetChanged();
        List<String> dateUnique = new ArrayList<>(dateSetStrings);
        // Visibility depends on what the adapter holds after the filter, so a day with no remarks
        // shows the no-record image even when other days have some.
        if (adapter.getItemCount() > 0) {
            imgNoRecord.setVisibility(View.GONE);
        } else {
            imgNoRecord.setVisibility(View.VISIBLE);
        }

        // Each label's tag is formatted the same way as the server dates; a match shows that day's
        // marker. Markers are never hidden here, only in clearImage.
        if (dateUnique.contains(new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(one.getTag()))) {
            imgOne.setVisibility(View.VISIBLE);
        }
        if (dateUnique.contains(new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(two.getTag()))) {
            imgTwo.setVisibility(View.VISIBLE);
        }
        if (dateUnique.contains(new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(three.getTag()))) {
            imgThree.setVisibility(View.VISIBLE);
        }
        if (dateUnique.contains(new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(four.getTag()))) {
            imgFour.setVisibility(View.VISIBLE);
        }
        if (dateUnique.contains(new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(five.getTag()))) {
            imgFive.setVisibility(View.VISIBLE);
        }
        if (dateUnique.contains(new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(six.getTag()))) {
            imgSix.setVisibility(View.VISIBLE);
        }
        if (dateUnique.contains(new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(seven.getTag()))) {
            imgSeven.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Latest remark request, replaced on every week load and shared by callApi, retry and clear.
     */
    private Request request;

    /**
     * Re-sends the last request, if any, with its original URL, so it repeats the week that was
     * requested then.
     */
    public void retry() {
        if (request != null) {
            request.retry();
        }
    }

    /**
     * Cancels the latest request, if any; called before moving to another week and when the
     * fragment leaves its activity.
     */
    public void clear() {
        if (request != null) {
            request.cancel();
        }
    }

    /**
     * Cancels the pending request on detach, since its callbacks call getActivity() for the error
     * messages.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        clear();
    }
}
