package com.lanvaria.schoolzoneint.Adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvaria.schoolzoneint.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Attendance month grid for a seven-column layout starting on Sunday: blank cells up to the first
 * week day of the month, then the days 1 to the month's end. Present days are drawn green and
 * absent days in the secondDot colour resource.
 */
public class CalendarGridAdapter extends BaseAdapter
{
    private final Activity activity;
    private final List<String> list;
    private final int secondDot;
    private List<Integer> presentDates = new ArrayList<>();
    private List<Integer> absentDates = new ArrayList<>();

    /**
     * month is 1-based (1 to 12). firstDot and secondDot are colour resource ids.
     */
    public CalendarGridAdapter(Activity a, int month, int year,
                               int selectedDay, int firstDot, int secondDot)
    {
        this.activity = a;
        this.secondDot = secondDot;
        list = new ArrayList<String>();
        GregorianCalendar cal = new GregorianCalendar(year, month - 1, 1);
        int blanks = cal.get(Calendar.DAY_OF_WEEK) - 1;
        for (int i = 0; i < blanks; i++)
        {
            list.add("");
        }
        int daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 1; i <= daysInMonth; i++)
        {
            list.add(String.valueOf(i));
        }
    }

    /**
     * Days of the shown month the student was present and absent. The caller redraws the grid.
     */
    public void listAttendancePresentDate(List<Integer> presentDates, List<Integer> absentDates)
    {
        this.presentDates = presentDates;
        this.absentDates = absentDates;
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public String getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View row = convertView;
        if (row == null)
        {
            row = LayoutInflater.from(activity).inflate(R.layout.calendar_cell, parent, false);
        }
        TextView gridcell = (TextView) row.findViewById(R.id.calendar_day_gridcell);
        String theday = list.get(position);
        gridcell.setText(theday);
        gridcell.setBackgroundColor(Color.TRANSPARENT);
        gridcell.setTextColor(Color.parseColor("#424242"));
        if (theday.length() > 0)
        {
            int day = Integer.parseInt(theday);
            if (presentDates.contains(day))
            {
                gridcell.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorGreen));
                gridcell.setTextColor(Color.WHITE);
            } else if (absentDates.contains(day))
            {
                gridcell.setBackgroundColor(ContextCompat.getColor(activity, secondDot));
                gridcell.setTextColor(Color.WHITE);
            }
        }
        return row;
    }
}
