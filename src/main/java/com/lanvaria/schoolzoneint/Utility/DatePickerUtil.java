package com.lanvaria.schoolzoneint.Utility;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Shows a date picker as soon as it is made and reports the chosen day.
 */
public class DatePickerUtil {

    /**
     * Days in each month, January first, for a non-leap year.
     */
    public static int[] daysOfMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

    /**
     * @param minToday    true to refuse days before today
     * @param maxToday    true to refuse days after today
     * @param date        the day the picker opens on, written in format; today when it does not
     *                    parse
     * @param format      pattern of date
     */
    public DatePickerUtil(Context context, boolean minToday, boolean maxToday, String date, String format, final DatePickerUtilListener listener) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(format, Locale.ENGLISH).parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar selected = Calendar.getInstance();
                selected.set(year, month, dayOfMonth);
                listener.onDateSelected(selected.getTime());
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        if (minToday)
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        if (maxToday)
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    public interface DatePickerUtilListener {
        void onDateSelected(Date date);
    }
}
