/*
 * Static helpers shared across the app. The getters read school and user values from the
 * "schoolzone" preference file, each with its own fallback. Others derive the currency and country
 * from the device locale, label the hour of day, test whether a date falls in the current week,
 * and restyle a button as focused or unfocused. current_item and iNumberOfLoadedFragments are
 * mutable static state that any caller can read or change.
 */
package com.lanvaria.schoolzoneint;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.HorizontalScrollView;

import com.galrofen.easy_preference.EasyPreference;

import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;

public class Functions {

    /**
     * Starts as "Home"; being static, it lives as long as the process.
     */
    public static String current_item = "Home";
    public static int iNumberOfLoadedFragments = 0;

    /**
     * Each preference getter below follows this pattern: one key from "schoolzone" and a fixed
     * fallback when the key is missing.
     */
    public static String getSchoolName(Context context) {
        String schoolName = EasyPreference.with(context, "schoolzone")
                .getString("school_name", "www.portal.example");
        return schoolName;
    }

    public static String getSchoolLogo(Context context) {
        String schoolLogo = EasyPreference.with(context, "schoolzone")
                .getString("school_logo", "");
        return schoolLogo;
    }

    public static String getSchoolAdd(Context context) {
        String schoolAddress = EasyPreference.with(context, "schoolzone")
                .getString("school_address", "1-800-555-0100");
        return schoolAddress;
    }

    public static String getSchoolID(Context context) {
        String schoolId = EasyPreference.with(context, "schoolzone")
                .getString("school_id", "0");
        return schoolId;
    }

    public static String getUserName(Context context) {
        String userName = EasyPreference.with(context, "schoolzone")
                .getString("user_name", context.getResources().getString(R.string.unknown_user));
        return userName;
    }

    public static String getUserEmail(Context context) {
        String userEmail = EasyPreference.with(context, "schoolzone")
                .getString("email", "example@example.com");
        return userEmail;
    }
    public static String getUserPIN(Context context) {
        String userPIN = EasyPreference.with(context, "schoolzone")
                .getString("PIN", "0");
        return userPIN;
    }

    public static String getCurrency(Context context){

        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale;
        // On API 24 and later, picks the first configured locale that the app's assets support;
        // older versions have only the single configuration locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = configuration.getLocales().getFirstMatch(resources.getAssets().getLocales());
        } else{
            locale = configuration.locale;
        }

        // Currency.getInstance throws IllegalArgumentException for a locale without a country,
        // such as a language-only locale.
        return Currency.getInstance(locale).getCurrencyCode();
    }

    public static String getCountry(Context context){
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = configuration.getLocales().getFirstMatch(resources.getAssets().getLocales());
        } else{
            locale = configuration.locale;
        }
        // Empty when the chosen locale carries no country.
        return  locale.getCountry();
    }

    public static int getBackColor() {
        return Color.parseColor("#0099ff");
    }

    public static String getDayPeriod(){

        // The branches cover every hour from 0 to 23, so this empty default is always overwritten.
        String dayPeriod = "";
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        // Buckets: 6–11 MORNING, 12–16 NOON, 17–23 and 0–5 NIGHT; for example, 17:30 gives NIGHT
        // and 05:59 gives NIGHT.
        if(hours >= 12 && hours < 17) { //Noon
            dayPeriod = "NOON";
        } else if(hours >= 17 && hours <= 23){ //Evening
            dayPeriod = "NIGHT";
        } else if(hours >= 0 && hours < 6) { //After midnight
            dayPeriod = "NIGHT";
        } else if(hours >= 6 && hours < 12) { //Morning
            dayPeriod = "MORNING";
        }
        return dayPeriod;
    }

    /**
     * True only when both the week-of-year number and the year that week belongs to match those of the current
     * time.
     */
    public static boolean isDateInCurrentWeek(Date date) {
        Calendar currentCalendar = Calendar.getInstance(Locale.ENGLISH);
        // Both calendars use Locale.ENGLISH, so week numbering does not depend on the device
        // locale and the two week numbers are comparable.
        int week = currentCalendar.get(Calendar.WEEK_OF_YEAR);
        int year = getWeekYear(currentCalendar);
        Calendar targetCalendar = Calendar.getInstance(Locale.ENGLISH);
        targetCalendar.setTime(date);
        int targetWeek = targetCalendar.get(Calendar.WEEK_OF_YEAR);
        int targetYear = getWeekYear(targetCalendar);
        return week == targetWeek && year== targetYear;
    }

    /**
     * Gives the year a week number belongs to when the week crosses New Year: 30 December in week
     * 1 counts as next year, and 1 January in week 52 or 53 counts as the previous year.
     */
    private static int getWeekYear(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int week = calendar.get(Calendar.WEEK_OF_YEAR);
        int month = calendar.get(Calendar.MONTH);
        if (month == Calendar.DECEMBER && week == 1) {
            return year + 1;
        }
        if (month == Calendar.JANUARY && week > 50) {
            return year - 1;
        }
        return year;
    }


    public static void focusOnHome(Button button) {
        // Focused style is 12sp bold in the blue from getBackColor; unfocusOnHome reverts to 10sp
        // white normal and also clears any shadow layer.
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        button.setTextColor(getBackColor());
        button.setTypeface(null, Typeface.BOLD);
    }

    public static void unfocusOnHome(Button button) {
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        button.setTextColor(Color.WHITE);
        button.setTypeface(null, Typeface.NORMAL);
        button.setShadowLayer(0,0,0, Color.WHITE);
    }

    public static final void focusOnView(final HorizontalScrollView scroll, final Button view) {
    }

    public static boolean getOrientationLockFromPref(Context context){
        // Returns false when the preference has never been stored.
        boolean lock_orientation = EasyPreference.with(context, "schoolzone")
                .getBoolean("lock_orientation", false);
        return  lock_orientation;
    }
}
