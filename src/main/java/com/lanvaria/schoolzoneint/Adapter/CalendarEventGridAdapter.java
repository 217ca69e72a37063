/*
 * Builds a month calendar for a grid: the constructor runs printMonth, which fills list with one
 * string per cell in the form day-COLOR-MonthName-year, and getView splits each string to draw its
 * cell. Days of the shown month are WHITE; padding days from the neighbouring months are GREY and
 * never show markers. Three maps keyed by day of month hold event, exam and holiday text; they
 * start empty and are replaced by listEventDateDraw, after which a WHITE cell shows a marker for
 * each map that holds its day. Tapping a cell with any marker visible shows the matching texts in
 * a dialog.
 */
package com.lanvaria.schoolzoneint.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvaria.schoolzoneint.R;
import com.lanvaria.schoolzoneint.Utility.DatePickerUtil;
import com.lanvaria.schoolzoneint.Utility.Dilog;
import com.lanvaria.schoolzoneint.Utility.Util;
import com.lanvaria.schoolzoneint.custom.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class CalendarEventGridAdapter extends BaseAdapter implements View.OnClickListener
{
    private static final String tag = "CalendarGridAdapter";
    /**
     * Added when counting back into the previous month so that the first padding cell gets the
     * right date; see the worked example in printMonth.
     */
    private static final int DAY_OFFSET = 1;
    /**
     * Index 0 is Sunday, which matches Calendar.DAY_OF_WEEK minus 1 as printMonth uses it.
     */
    private final String[] weekdays = new String[]{"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    private final String[] months = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
    /**
     * One entry per grid cell in display order, each "day-COLOR-MonthName-year"; filled once, in
     * the constructor.
     */
    private final List<String> list;
    private final Activity activity;

    private AlertDialog alertDialog;
    private int currentDayOfMonth;
    /**
     * Today's Calendar.DAY_OF_WEEK, so 1 is Sunday.
     */
    private int currentWeekDay;
    private TextView num_events_per_day;
    /**
     * Keyed only by day of month, with no month or year, so a key matches that day number in
     * whatever month is shown.
     */
    private HashMap<Integer, String> listDateExam;
    private HashMap<Integer, String> listDateEvent;
    private HashMap<Integer, String> listDateHoliday;

    private int firstDot;
    private int secondDot;
    /**
     * The day of the shown month that gets the rounded highlight; it is compared as text against
     * each cell's day.
     */
    private int selectedDay;
    private int curMonth;

    /**
     * month is 1-based, because printMonth subtracts 1. The current day of month and weekday come
     * from the device clock, not from the month and year passed in.
     */
    public CalendarEventGridAdapter(Activity a, int month, int year,
                               int selectedDay, int firstDot, int secondDot)
    {
        this.activity = a;
        this.firstDot = firstDot;
        this.secondDot = secondDot;
        this.selectedDay = selectedDay;
        list = new ArrayList<String>();
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        setCurrentDayOfMonth(calendar.get(Calendar.DAY_OF_MONTH));
        setCurrentWeekDay(calendar.get(Calendar.DAY_OF_WEEK));

        curMonth = calendar.get(Calendar.MONTH) + 1;
        calendar.get(Calendar.YEAR);
        Log.d(tag, "==> Passed in Date FOR Month: " + month + " Year: " + year);
        Log.e("TEst","New Calendar:= " + calendar.getTime().toString());
        Log.e("test","CurrentDayOfWeek :" + getCurrentWeekDay());
        Log.e("test","CurrentDayOfMonth :" + getCurrentDayOfMonth());
        // The cell list is built here, but the marker maps are created afterwards and stay empty
        // until listEventDateDraw replaces them.
        printMonth(month, year);
        listDateExam = new HashMap<>();
        listDateEvent = new HashMap<>();
        listDateHoliday = new HashMap<>();

    }

    private String getMonthAsString(int i)
    {
        return months[i];
    }

    private String getWeekDayAsString(int i)
    {
        return weekdays[i];
    }

    /**
     * Takes a 0-based month index into DatePickerUtil.daysOfMonth; printMonth adds the leap-year
     * day after this lookup.
     */
    private int getNumberOfDaysOfMonth(int i)
    {
        return DatePickerUtil.daysOfMonth[i];
    }

    /**
     * Returns the raw cell string, for example "5-WHITE-March-" followed by the year.
     */
    public String getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    /**
     * Fills the grid list with the days of the given month, padded with days
     * of the neighbouring months.
     */
    private void printMonth(int mm, int yy)
    {
        Log.d(tag, "==> printMonth: mm: " + mm + " yy: " + yy);
        // The number of days to leave blank at  the start of this month.
        int trailingSpaces = 0;
        int leadSpaces = 0;
        int daysInPreviousMonth = 0;
        int previousMonth = 0;
        int previousYear = 0;
        int nextMonth = 0;
        int nextYear = 0;
        // mm is 1-based; currentMonth is the 0-based index used by the month names, the day table
        // and GregorianCalendar.
        int currentMonth = mm - 1;
        String currentMonthName = getMonthAsString(currentMonth);
        int daysInMonth = getNumberOfDaysOfMonth(currentMonth);
        // Gregorian Calendar : MINUS 1, set to FIRST OF MONTH
        GregorianCalendar cal = new GregorianCalendar(yy, currentMonth, 1);
        Log.d(tag, "Current Month:  " + currentMonthName + " having " + daysInMonth + " days.");
        Log.d(tag, "Gregorian Calendar:= " + cal.getTime().toString());
        // December and January wrap into the neighbouring year: December's next month is January
        // of yy + 1, and January's previous month is December of yy - 1. Every other month keeps
        // yy for both neighbours.
        if (currentMonth == 11)
        {
            previousMonth = currentMonth - 1;
            daysInPreviousMonth = getNumberOfDaysOfMonth(previousMonth);
            nextMonth =0;
            previousYear = yy;
            nextYear = yy + 1;
            Log.d(tag, "*->PrevYear: " + previousYear + " PrevMonth:" + previousMonth + " NextMonth: " + nextMonth + " NextYear: " + nextYear);
        }
        else if (currentMonth == 0)
        {
            previousMonth = 11;
            previousYear = yy - 1;
            nextYear = yy;
            daysInPreviousMonth = getNumberOfDaysOfMonth(previousMonth);
            nextMonth = 1;
            Log.d(tag, "**\u2013> PrevYear: " + previousYear + " PrevMonth:" + previousMonth + " NextMonth: " + nextMonth + " NextYear: " + nextYear);
        }
        else
        {
            previousMonth = currentMonth - 1;
            nextMonth = currentMonth + 1;
            nextYear = yy;
            previousYear = yy;
            daysInPreviousMonth = getNumberOfDaysOfMonth(previousMonth);
            Log.d(tag, "***\u2014> PrevYear: " + previousYear + " PrevMonth:" + previousMonth + " NextMonth: " + nextMonth + " NextYear: " + nextYear);
        }
        // Compute how much to leave before the first day of the
        // month. DAY_OF_WEEK - 1 gives 0 for Sunday.
        trailingSpaces = cal.get(Calendar.DAY_OF_WEEK) - 1;
        // Example: a month whose first day is a Wednesday gives DAY_OF_WEEK 4, so three padding
        // cells come from the previous month.
        leadSpaces = trailingSpaces;
        Log.d(tag, "Week Day:" + trailingSpaces + " is " + getWeekDayAsString(trailingSpaces));
        Log.d(tag, "No. Trailing space to Add: " + trailingSpaces);
        Log.d(tag, "No. of Days in Previous Month: " + daysInPreviousMonth);
        // In a leap year one day is added for February: to daysInMonth when February is shown, or
        // to daysInPreviousMonth when March is shown, because March's padding counts back from
        // February.
        if (cal.isLeapYear(cal.get(Calendar.YEAR)))
        {
            if (mm == 2)
            {
                ++daysInMonth;
            }
            else if (mm == 3)
            {
                ++daysInPreviousMonth;
            }
        }
        // Trail Spaces
        for (int i = 0; i < trailingSpaces; i++)
        {
            String curMonthName = getMonthAsString(previousMonth);
            int date;
            // Counts back from the end of the previous month: with 30 days and 3 padding cells, i
            // = 0, 1, 2 gives 30 - 3 + 1 + i = 28, 29, 30.
            date = daysInPreviousMonth - leadSpaces + DAY_OFFSET + i;
            Log.d(tag, "PREV MONTH:= " + previousMonth + " => " + curMonthName + " " + String.valueOf(date));
            list.add(String.valueOf(date) + "-GREY" + "-" + getMonthAsString(previousMonth) + "-" + previousYear);
        }
        for (int i = 1; i <= daysInMonth; i++)
        {
            Log.d(currentMonthName, String.valueOf(i) + " " + getMonthAsString(currentMonth) + " " + yy);
            // Every day of the shown month, from 1 to daysInMonth, is marked WHITE and can carry
            // markers.
            list.add(String.valueOf(i) + "-WHITE" + "-" + getMonthAsString(currentMonth) + "-" + yy);
        }
        // Lead Spaces
        for (int i = 0; i < list.size() % 7; i++)
        {
            Log.d(tag, "NEXT MONTH:= " + getMonthAsString(nextMonth));
            // Next-month padding days count up from 1 and carry the next month's name and year.
            list.add(String.valueOf(i + 1) + "-GREY" + "-" + getMonthAsString(nextMonth) + "-" + nextYear);
        }
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View row = convertView;
        // Rows are recycled, so the code below must reset the text, colour, background and marker
        // visibility that the row's previous cell left behind.
        if (row == null)
        {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.calendar_cell_event, parent, false);
        }

        final TextView gridcell = (TextView) row.findViewById(R.id.calendar_day_gridcell);
        final CircleImageView event = (CircleImageView) row.findViewById(R.id.img1);
        final CircleImageView exam = (CircleImageView) row.findViewById(R.id.img2);
        final CircleImageView holiday = (CircleImageView) row.findViewById(R.id.img3);
        LinearLayout linrParent = (LinearLayout) row.findViewById(R.id.linr_parent);
        // A new listener is set on each bind, so it always reads the markers and day number of the
        // cell currently shown.
        linrParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Event text comes first with no leading newline, and the holiday and exam lines
                // each start with a newline; for example, a day with only a holiday produces a
                // message that begins with an empty line.
                String message = "";
                if(event.getVisibility()==View.VISIBLE || exam.getVisibility()==View.VISIBLE || holiday.getVisibility()==View.VISIBLE){
                    // The cell text holds only the day number, so the map lookups use day of month
                    // alone; GREY cells have every marker hidden and so never reach this point.
                    int date = Integer.parseInt(gridcell.getText().toString());

                    if(listDateEvent.containsKey(date))
                        message+= "Event : "+listDateEvent.get(date);
                    if(listDateHoliday.containsKey(date))
                        message+= "\nHoliday : "+listDateHoliday.get(date);
                    if(listDateExam.containsKey(date))
                        message+= "\nExamination : "+listDateExam.get(date);
                    Dilog dilog = new Dilog(activity);
                    dilog.show(Util.DILOG_SUCCESS, "" + message);
                }
            }
        });

        Log.d("Getview", "Current Day: " + getCurrentDayOfMonth());
        // Splitting on "-" gives the day, colour, month name and year at indexes 0 to 3.
        String[] day_color = list.get(position).split("-");
        String theday = day_color[0];
        String themonth = day_color[2];
        String theyear = day_color[3];

        gridcell.setText(theday);
        // Clears any highlight left on a recycled row before the selected-day check can set it
        // again.
        gridcell.setBackgroundResource(0);

        if (day_color[1].equals("GREY"))
        {
            gridcell.setTextColor(Color.parseColor("#727272"));
            event.setVisibility(View.GONE);
            exam.setVisibility(View.GONE);
            holiday.setVisibility(View.GONE);
        }

        if (day_color[1].equals("WHITE"))
        {
            gridcell.setTextColor(Color.parseColor("#424242"));
            if (theday.equalsIgnoreCase("" + selectedDay))
                gridcell.setTextColor(Color.parseColor("#424242"));

            // Integer.parseInt of the day text matches the Integer keys, and a null map counts as
            // no marker.
            if(listDateEvent!=null && listDateEvent.containsKey(Integer.parseInt(theday))) {
                event.setVisibility(View.VISIBLE);
            }else{
                event.setVisibility(View.GONE);
            }
            if(listDateExam!=null && listDateExam.containsKey(Integer.parseInt(theday))) {
                exam.setVisibility(View.VISIBLE);
            }else{
                exam.setVisibility(View.GONE);
            }
            if(listDateHoliday!=null && listDateHoliday.containsKey(Integer.parseInt(theday))) {
                holiday.setVisibility(View.VISIBLE);
            }else{
                holiday.setVisibility(View.GONE);
            }
            // Only a WHITE cell can be highlighted, so the same day number among the padding cells
            // stays plain.
            if (theday.equalsIgnoreCase("" + selectedDay))
            {
                gridcell.setBackgroundResource(R.drawable.calander_rounded_corner);
                gridcell.setTextColor(Color.parseColor("#424242"));
            }
        }
        return row;
    }
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    /**
     * Maps an English month name, ignoring case, to its 0-based index; any other text returns 99.
     */
    private int getMonth(String monthName)
    {
        if (monthName.equalsIgnoreCase("january"))
        {
            return 0;
        }
        if (monthName.equalsIgnoreCase("february"))
        {
            return 1;
        }
        if (monthName.equalsIgnoreCase("march"))
        {
            return 2;
        }
        if (monthName.equalsIgnoreCase("april"))
        {
            return 3;
        }
        if (monthName.equalsIgnoreCase("may"))
        {
            return 4;
        }
        if (monthName.equalsIgnoreCase("june"))
        {
            return 5;
        }
        if (monthName.equalsIgnoreCase("july"))
        {
            return 6;
        }
        if (monthName.equalsIgnoreCase("august"))
        {
            return 7;
        }
        if (monthName.equalsIgnoreCase("september"))
        {
            return 8;
        }
        if (monthName.equalsIgnoreCase("october"))
        {
            return 9;
        }
        if (monthName.equalsIgnoreCase("november"))
        {
            return 10;
        }
        if (monthName.equalsIgnoreCase("december"))
        {
            return 11;
        }
        return 99;
    }
    /**
     * Runs when the adapter itself is the click listener. The view tag must be a String of two
     * parts joined by "]=[". A null tag is ignored, and a tag without the separator makes ss[1]
     * throw ArrayIndexOutOfBoundsException.
     */
    @Override
    public void onClick(View view)
    {
        Log.e("onClick", "tag=" + view.getTag());
        if (view.getTag() == null)
        {
            return;
        }
        String[] ss = ((String) view.getTag()).split("\\]=\\[");
        Log.e("tag2", ss[0] + "\n" + ss[1]);
        Toast.makeText(activity, ss[0] + "\n" + ss[1], Toast.LENGTH_SHORT).show();
    }
    public int getCurrentDayOfMonth()
    {
        return currentDayOfMonth;
    }
    private void setCurrentDayOfMonth(int currentDayOfMonth)
    {
        this.currentDayOfMonth = currentDayOfMonth;
    }
    public void setCurrentWeekDay(int currentWeekDay)
    {
        this.currentWeekDay = currentWeekDay;
    }
    public int getCurrentWeekDay()
    {
        return currentWeekDay;
    }

    /**
     * Draws a filled, anti-aliased circle of the given colour on a transparent 50 by 50 bitmap and
     * sets it on the view. midLength is min(50, 25) = 25, so the circle of radius 25 centred at
     * (25, 25) touches all four edges.
     */
    private void setBackgroundColor(CircleImageView view, int color) {
        Bitmap bitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setAntiAlias(true);
        int midLength = Math.min(canvas.getWidth(), canvas.getHeight() / 2);
        canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, midLength, paint);
        view.setImageBitmap(bitmap);
    }

    /**
     * Keeps the caller's map objects themselves, so later changes to those maps show on the next
     * getView. Nothing is redrawn here, so the grid updates only when it is next refreshed.
     */
    public void listEventDateDraw(HashMap<Integer, String> _listDateEvent, HashMap<Integer, String> _listDateExam, HashMap<Integer, String> _listDateHoliday){
        this.listDateEvent = new HashMap<>();
        this.listDateEvent = _listDateEvent;
        this.listDateExam = new HashMap<>();
        this.listDateExam = _listDateExam;
        this.listDateHoliday = new HashMap<>();
        this.listDateHoliday = _listDateHoliday;
    }
}
