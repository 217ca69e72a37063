/*
 * Supplies the seven cells of a week-day header row. Each cell inflates the same calendar_cell
 * layout the grid adapters use and shows the short day name for its position, and convertView is
 * reused when the grid offers one.
 */
package com.lanvaria.schoolzoneint.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvaria.schoolzoneint.R;

/**
 * The seven week-day names above a month grid, starting on Sunday like the grid adapters.
 */
public class CalendarHeaderAdapter extends BaseAdapter
{
    /**
     * This order has to match the grid's Sunday-first columns. The names are fixed English text,
     * so they do not follow the stored language choice.
     */
    private final String[] weekdays = new String[]{"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    private final Context context;

    public CalendarHeaderAdapter(Context context)
    {
        this.context = context;
    }

    @Override
    public int getCount()
    {
        return weekdays.length;
    }

    @Override
    public String getItem(int position)
    {
        return weekdays[position];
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
            row = LayoutInflater.from(context).inflate(R.layout.calendar_cell, parent, false);
        }
        TextView gridcell = (TextView) row.findViewById(R.id.calendar_day_gridcell);
        gridcell.setText(weekdays[position]);
        return row;
    }
}
