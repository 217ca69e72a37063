/*
 * Shows one week of class work as a strip of seven day cells above a list. Building the view wires
 * the cells and the week buttons. loadClassWorkList then fills the cells with the seven days
 * ending on a Saturday, shifted by weekSelection days, and callApi requests class work for that
 * date range. The response is kept in listAll, and setListAdapter filters it down to the selected
 * day and shows a marker under each cell whose date occurs in it. Clicking a cell changes
 * selectedDate and filters listAll again, while the week buttons move weekSelection by seven,
 * reload, and select the first cell.
 */
package com.lanvaria.schoolzoneint;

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
import com.lanvaria.schoolzoneint.Adapter.CalanderClassWorkAdapter;
import com.lanvaria.schoolzoneint.Bean.CalanderClassWorkItem;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitClient;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitRequest;
import com.lanvaria.schoolzoneint.callbacks.Request;
import com.lanvaria.schoolzoneint.callbacks.ResponseListener;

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
 * Only the seven day cells use this class as their click listener. The text and image week buttons
 * each get their own anonymous listener in onCreateView.
 */
public class CalanderClassWorkFragment extends Fragment implements View.OnClickListener {
    private RecyclerView recyclerView;
    private TextView txtNoRecordFound;
    /**
     * Day cells, declared out of order: one shows the earliest day of the week and seven the
     * Saturday. Each cell's tag holds its Date, which onClick and setListAdapter read back.
     */
    private TextView five;
    private TextView six;
    private TextView seven;
    private TextView one;
    private TextView two;
    private TextView three;
    private TextView four;
    private TextView txtYear;
    private TextView txtNext;
    private TextView txtPrevious;
    private ImageView imgNext;
    private ImageView imgPrevious;

    /**
     * Markers under the day cells with the same names. setListAdapter makes them visible and
     * clearImage hides them all.
     */
    private ImageView imgOne;
    private ImageView imgTwo;
    private ImageView imgThree;
    private ImageView imgFour;
    private ImageView imgFive;
    private ImageView imgSix;
    private ImageView imgSeven;


    private CalanderClassWorkAdapter adapter;
    /**
     * Offset in days added to the Saturday of the current week. The buttons change it only in
     * steps of seven, and it never goes above zero, so 0 is the current week and -14 is two weeks
     * back.
     */
    private int weekSelection = 0;
    /**
     * The latest request made by callApi. retry and clear act on it, and it is replaced on every
     * call.
     */
    private Request request;
    /**
     * All class work returned for the shown week. It is reset to an empty list before each load,
     * so a cell click that comes before the response finds nothing to filter.
     */
    private List<CalanderClassWorkItem.Classworks> listAll;
    /**
     * Date of the highlighted cell, and the day that onResponse uses to filter listAll. It is set
     * by setCurrentDate for today's cell and by onClick for any clicked cell.
     */
    private Date selectedDate;
    /**
     * Holds the ClassID that callApi puts into the request URL.
     */
    private SharedPreferences pref = null;

    public CalanderClassWorkFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.fragment_calander_class_work, container, false);

        // The preferences must be read before the first load, because callApi reads ClassID from
        // pref.
        pref = getActivity().getSharedPreferences("zone.project.com.schoolzoneind.DB", Context.MODE_PRIVATE);
        recyclerView = (RecyclerView) parent.findViewById(R.id.recyclerView);
        txtNoRecordFound = (TextView) parent.findViewById(R.id.txt_no_record_found);
        one = (TextView) parent.findViewById(R.id.txt_one);
        two = (TextView) parent.findViewById(R.id.txt_two);
        three = (TextView) parent.findViewById(R.id.txt_three);
        four = (TextView) parent.findViewById(R.id.txt_four);
        five = (TextView) parent.findViewById(R.id.txt_five);
        six = (TextView) parent.findViewById(R.id.txt_six);
        seven = (TextView) parent.findViewById(R.id.txt_seven);
        txtYear = (TextView) parent.findViewById(R.id.txt_year);
        txtPrevious = (TextView) parent.findViewById(R.id.txt_previous);

        txtNext = (TextView) parent.findViewById(R.id.txt_next);
        imgNext = (ImageView) parent.findViewById(R.id.img_right);
        imgPrevious = (ImageView) parent.findViewById(R.id.img_left);
        imgOne = (ImageView) parent.findViewById(R.id.img_one);
        imgTwo = (ImageView) parent.findViewById(R.id.img_two);
        imgThree = (ImageView) parent.findViewById(R.id.img_three);
        imgFour = (ImageView) parent.findViewById(R.id.img_four);
        imgFive = (ImageView) parent.findViewById(R.id.img_five);
        imgSix = (ImageView) parent.findViewById(R.id.img_six);
        imgSeven = (ImageView) parent.findViewById(R.id.img_seven);

        // Every day cell shares the onClick below, which tells them apart by view id.
        one.setOnClickListener(this);
        two.setOnClickListener(this);
        three.setOnClickListener(this);
        four.setOnClickListener(this);
        five.setOnClickListener(this);
        six.setOnClickListener(this);
        seven.setOnClickListener(this);
        adapter = new CalanderClassWorkAdapter(getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        // The text labels forward to the arrow images, so each direction runs a single piece of
        // logic whichever one is tapped.
        txtNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgNext.performClick();
            }
        });
        txtPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgPrevious.performClick();
            }
        });
        // Moves back one week. The pending request is cancelled first, so an older response cannot
        // fill listAll for the wrong week.
        imgPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearImage();
                clear();
                // For example, 0 becomes -7, and getCurrentWeek then moves the Saturday back seven
                // days.
                weekSelection = weekSelection - 7;
                loadClassWorkList();
                // Clicking cell one sets selectedDate to the first day of the new week before the
                // response arrives, so onResponse filters to that day. Because listAll was just
                // emptied, this click only shows the no-record view. It also overrides the
                // highlight that setCurrentDate gave to today's cell.
                one.performClick();
            }
        });
        imgNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String Language = EasyPreference.with(getActivity(), "schoolzone").getString("language", "0");
                // Zero or above means the current week is already shown, so the user cannot step
                // into future weeks. Stepping forward happens only while the offset is negative.
                if (weekSelection >= 0) {
                    // The message depends on the language code. For code "0", only the toast is
                    // shown and the no-record text is left as it is. Any other code shows nothing.
                    if (Language.equalsIgnoreCase("2")) {
                        Toast.makeText(getActivity(), "আগত সপ্তাহ চাব নোৱাৰিব", Toast.LENGTH_SHORT).show();
                        txtNoRecordFound.setText("কোনো শ্রেণীৰ কাৰ্য্য উপলব্ধ নহ'ল");
                    }
                    if (Language.equalsIgnoreCase("0")) {
                        Toast.makeText(getActivity(), "Future Week cannot be Selected", Toast.LENGTH_SHORT).show();
                    }
                    if (Language.equalsIgnoreCase("1")) {
                        Toast.makeText(getActivity(), "ไม่สามารถเลือกสัปดาห์ในอนาคตได้", Toast.LENGTH_SHORT).show();
                        txtNoRecordFound.setText("ไม่พบงานในชั้นเรียน");
                    }
                } else {
                    clear();
                    clearImage();
                    // For example, -7 becomes 0 and the current week is shown again.
                    weekSelection = weekSelection + 7;
                    loadClassWorkList();
                    // Selects the first day of the week again, for the same reason as in the
                    // previous-week handler.
                    one.performClick();
                }
            }
        });
        // When the fragment is not yet visible, nothing is loaded here. loadClassWorkList is
        // public, so another caller can start the load later.
        if (getUserVisibleHint())
            loadClassWorkList();
        return parent;
    }

    /**
     * Hides all seven markers, so that markers from the previous week do not stay on the new
     * dates.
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
     * Sets the week button labels for the chosen language, resets the week state, and rebuilds the
     * cells. getCurrentWeek then starts the request.
     */
    public void loadClassWorkList() {
        // A language code other than "1" or "2", including the default "0", gets the English
        // labels.
        String Language = EasyPreference.with(getActivity(), "schoolzone").getString("language", "0");
        if (Language.equalsIgnoreCase("2")) {
            txtNext.setText("পৰবর্তী সপ্তাহ");
            txtPrevious.setText("পূর্ববর্তী সপ্তাহ");
        } else if (Language.equalsIgnoreCase("1")) {
            txtNext.setText("สัปดาห์หน้า");
            txtPrevious.setText("สัปดาห์ก่อน");
        } else {
            txtNext.setText("Next Week");
            txtPrevious.setText("Previous Week");
        }
        clearImage();
        listAll = new ArrayList<>();
        getCurrentWeek(weekSelection);
    }

    // The week ends on Saturday; days are filled backwards from seven to one.
    private void getCurrentWeek(int selection) {
        // c walks through the days of the shown week. current stays at now and is only used to
        // find today's cell.
        Calendar c = Calendar.getInstance(Locale.ENGLISH);
        Calendar current = Calendar.getInstance(Locale.ENGLISH);
        // Moves c to the Saturday of the week it falls in. Which Saturday that is depends on the
        // week rules of the calendar created for Locale.ENGLISH.
        c.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        // Cell text shows the day of the month above the short weekday name, formatted in the
        // device's default locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd\nEEE");
        // Adding zero would leave c unchanged, so the check only skips a call that does nothing.
        // For example, a selection of -7 moves c to the Saturday one week earlier.
        if (selection != 0)
            c.add(Calendar.DATE, selection);
        String fromDate = "", toDate = "";
        // For example, on the first pass (i = 0) c is the Saturday: it becomes toDate and fills
        // cell seven. On the last pass (i = 6) c is six days earlier: it becomes fromDate and
        // fills cell one. So fromDate is always the earlier date.
        for (int i = 0; i < 7; i++) {
            if (i == 0) {
                toDate = df.format(c.getTime());
            } else if (i == 6) {
                fromDate = df.format(c.getTime());
            }
            switch (i) {
                case 0:
                    setCurrentDate(current, c, seven, dateFormat.format(c.getTime()), c.getTime());
                    break;
                case 1:
                    setCurrentDate(current, c, six, dateFormat.format(c.getTime()), c.getTime());
                    break;
                case 2:
                    setCurrentDate(current, c, five, dateFormat.format(c.getTime()), c.getTime());
                    break;
                case 3:
                    setCurrentDate(current, c, four, dateFormat.format(c.getTime()), c.getTime());
                    break;
                case 4:
                    setCurrentDate(current, c, three, dateFormat.format(c.getTime()), c.getTime());
                    break;
                case 5:
                    setCurrentDate(current, c, two, dateFormat.format(c.getTime()), c.getTime());
                    break;
                case 6:
                    setCurrentDate(current, c, one, dateFormat.format(c.getTime()), c.getTime());
                    break;
            }
            // Steps c back one day, so each pass fills the cell to the left of the one before it.
            c.add(Calendar.DATE, -1);
        }
        Log.e("Date", "***c" + fromDate + "  " + toDate);
        // Both dates are in dd-MM-yyyy form, the same form setListAdapter compares against the
        // dates in the response.
        callApi(fromDate, toDate);
    }

    /**
     * Writes one day into its cell and stores the Date as the cell's tag. Only the cell for today
     * is highlighted and moves selectedDate. In a past week no cell matches, so selectedDate keeps
     * its old value until a cell is clicked.
     */
    private void setCurrentDate(Calendar current, Calendar c, TextView view, String date, Date toDate) {
        // This compares calendar days only. c keeps the time of day it was
        // created with and only its date moves.
        if (current.get(Calendar.YEAR) == c.get(Calendar.YEAR) && current.get(Calendar.DAY_OF_YEAR) == c.get(Calendar.DAY_OF_YEAR)) {
            selectedDate = toDate;
            view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            view.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
            // Month name above the year, taken from today's date. onClick changes this label to
            // the clicked day's month.
            SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM\nyyyy ");
            txtYear.setText("" + dateFormat.format(c.getTime()));
        } else {
            view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
            view.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));

        }
        // The tag is the only link from a cell to its Date. onClick and the marker check in
        // setListAdapter both format it back into a string.
        view.setText("" + date);
        view.setTag(toDate);
    }


    /**
     * Requests class work for the range and handles the result on the listener. Until the response
     * arrives, the list stays empty.
     */
    private void callApi(String fromDate, String toDate) {
        // If no school id is stored, "1" is used.
        String schoolId = EasyPreference.with(getActivity(), "schoolzone").getString("school_id", "1");

        // Parameters are joined into the query string as they are, with no encoding. A missing
        // ClassID sends an empty classid value.
        String classWorkURL = URLConstants.GET_CLASSWORK_PARENT_URL + "classid=" + pref.getString("ClassID", "") + "&schoolid=" + schoolId + "&startdate=" + fromDate + "&enddate=" + toDate;
        Log.e("URL", "API CALL " + classWorkURL);
        // Empties the list at once, so rows from the previous week are not shown while the new
        // request is pending.
        adapter.clear();
        Call<CalanderClassWorkItem> call = RetrofitClient.getAPIInterface().sendCalanderClassWork(classWorkURL);
        request = new RetrofitRequest<>(call, new ResponseListener<CalanderClassWorkItem>() {
            @Override
            public void onResponse(CalanderClassWorkItem response, Headers rawResponse) {
                Log.e("respond", "---->");
                // Replaces the emptied list with the week's full result. A null or empty result
                // shows the no-record view and leaves the markers hidden.
                listAll = response.getClassworks();
                if (listAll != null && listAll.size() > 0) {
                    txtNoRecordFound.setVisibility(View.GONE);
                    SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                    // The list is filtered by the highlighted cell's date. The day
                    // markers still cover every date in the response.
                    setListAdapter(df.format(selectedDate));
                } else
                    txtNoRecordFound.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(String error) {
                Log.e("respond", "error ---->");
                // An error and a failure both show a toast. In both cases the list stays
                // empty.
                Toast.makeText(getActivity(), "Try again", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFailure(Throwable t) {
                Log.e("respond", "failure ---->");
                Toast.makeText(getActivity(), "Try again", Toast.LENGTH_SHORT).show();

            }
        });
        // The call runs asynchronously, so getCurrentWeek returns before listAll is filled.
        request.enqueue();

    }

    @Override
    public void onClick(View v) {
        // The tag set in setCurrentDate becomes the new filter day, so a later response is
        // filtered to this cell as well.
        selectedDate = (Date) v.getTag();
        // With no data yet, or with an empty week, the no-record view is shown and the list is
        // left as it is.
        if (listAll != null && listAll.size() > 0) {
            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            setListAdapter(df.format(v.getTag()));
        } else
            txtNoRecordFound.setVisibility(View.VISIBLE);
        // Shows the month and year of the clicked day. In a week that spans two months, this label
        // changes as different cells are clicked.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM\nyyyy");
        txtYear.setText("" + dateFormat.format(v.getTag()));
        // Makes only the clicked cell white with primary-colour text, and resets the other six
        // cells to the primary background with white text. Each case repeats this for a different
        // cell.
        switch (v.getId()) {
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
        }
    }

    /**
     * Fills the adapter with the items in listAll whose date string matches query, ignoring case.
     * It also shows a marker under each cell whose date appears anywhere in listAll. For example,
     * if three items span two dates in the shown week and two of them fall on the selected day,
     * the list gets two rows and two markers become visible.
     */
    private void setListAdapter(String query) {
        adapter.clear();
        // The set removes duplicate dates, so a day with several items adds only one entry.
        Set<Object> uniqueTag = new HashSet<Object>();
        for (int i = 0; i < listAll.size(); i++) {
            if (listAll.get(i).getDate().equalsIgnoreCase(query)) {
                // Each match is passed together with its position in listAll, not its position in
                // the adapter.
                adapter.updateValue(listAll.get(i), i);
            }
            uniqueTag.add(listAll.get(i).getDate());

        }
        adapter.notifyDataSetChanged();
        List<Object> list = new ArrayList<Object>(uniqueTag);
        // The no-record view is decided by the filtered rows, not by listAll. A week with work on
        // other days still shows it for an empty selected day.
        if (adapter.getItemCount() > 0)
            txtNoRecordFound.setVisibility(View.GONE);
        else
            txtNoRecordFound.setVisibility(View.VISIBLE);
        for (int i = 0; i < list.size(); i++) {
            Log.e("UNIQTAG ", "" + list.get(i));
        }
        // Markers are only ever made visible here. Hiding them is left to clearImage, which runs
        // before each week is loaded.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        if (list.contains(simpleDateFormat.format(one.getTag())))
            imgOne.setVisibility(View.VISIBLE);


        if (list.contains(simpleDateFormat.format(two.getTag())))
            imgTwo.setVisibility(View.VISIBLE);

        if (list.contains(simpleDateFormat.format(three.getTag())))
            imgThree.setVisibility(View.VISIBLE);
        if (list.contains(simpleDateFormat.format(four.getTag())))
            imgFour.setVisibility(View.VISIBLE);
        if (list.contains(simpleDateFormat.format(five.getTag())))
            imgFive.setVisibility(View.VISIBLE);
        if (list.contains(simpleDateFormat.format(six.getTag())))
            imgSix.setVisibility(View.VISIBLE);
        if (list.contains(simpleDateFormat.format(seven.getTag())))
            imgSeven.setVisibility(View.VISIBLE);
    }

    /**
     * Repeats the last request, if any. Its response goes through the same listener and filters by
     * the current selectedDate.
     */
    public void retry() {
        if (request != null) {
            request.retry();
        }
    }

    /**
     * Cancels the last request, if any. The week buttons call this before changing weeks.
     */
    public void clear() {
        if (request != null) {
            request.cancel();
        }
    }

    /**
     * Cancels the pending request when the fragment leaves its activity, because the response
     * callbacks use getActivity().
     */
    @Override
    public void onDetach() {
        super.onDetach();
        clear();
    }


}
