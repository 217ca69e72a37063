/*
 * Gathers unrelated static helpers for Android screens: hiding the keyboard, launching pickers,
 * viewers and the app's settings page, saving a bitmap, checking the network, and parsing amounts
 * and dates. It also builds name/value pairs and switches the app language. setSelectedLang reads
 * the saved language choice and passes a Locale to changeLocale, which rewrites the resource
 * configuration. getDate and validatFromToDate both work with English-locale date text. The only
 * shared state is the static date formatter and the public constants.
 */
package com.lanvaria.schoolzoneint.Utility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.support.v4.os.ConfigurationCompat;
import android.support.v4.os.LocaleListCompat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.MyApplication;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Util {
    /**
     * These are result codes; DILOG_FAIL has no initializer, so it holds int's default 0, distinct
     * from DILOG_SUCCESS's 1.
     */
    public static int DILOG_SUCCESS = 1;
    public static int DILOG_FAIL;
    /**
     * One formatter is reused by validatFromToDate, so both dates must be written as a two-digit
     * day, a two-digit month and a four-digit year, separated by dashes.
     */
    private static SimpleDateFormat ddMMYYY = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
    /**
     * This is given in the three-letter country form that getLocale returns, so the two can be
     * compared directly.
     */
    public static String THAI_LANG_ISO3 = "THA";

    /**
     * A shown amount, such as the net amount "38.20" (or "38,20" where the phone writes a decimal
     * comma), in the smallest currency unit, rounded: 3820. Throws NumberFormatException when the
     * text is no number.
     */
    public static int amountInCents(String shown) {
        // Rounding matters here: "0.29" times 100 is 28.999999999999996 as a double, which a plain
        // cast would cut to 28, while Math.round gives 29. Every comma becomes a dot, so
        // "1,234.50" turns into "1.234.50" and fails to parse.
        return (int) Math.round(Double.parseDouble(shown.replace(',', '.')) * 100);
    }

    /** The id of the first calendar on the phone that the app may write events to, or -1 when there is none. */
    public static int writableCalendarId(ContentResolver resolver) {
        // This asks the calendar provider for the ids whose access level is at least contributor.
        // No sort order is given, so which matching calendar comes first is up to the provider.
        Cursor calendars = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + ">=?",
                new String[]{String.valueOf(CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR)}, null);
        if (calendars == null) {
            return -1;
        }
        try {
            return calendars.moveToFirst() ? calendars.getInt(0) : -1;
        } finally {
            // Closing in finally releases the cursor on both paths, including when getInt throws.
            calendars.close();
        }
    }

    public static void hideKeyboardFrom(View v) {
        // This uses the view's window token, so the view should be attached to a window for the
        // keyboard to close.
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public static void hideKeyboardFromClass(Activity v) {
        // This changes the window's soft-input mode instead of calling the input method service.
        v.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    public static String getDate(String format) {
        // The English locale keeps digits and month names in English whatever the phone language,
        // so "dd-MM-yyyy" yields text that validatFromToDate can parse.
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
        return sdf.format(calendar.getTime());

    }

    public static void openFile(Activity activity, String minmeType, int id) {
        Intent target = new Intent(Intent.ACTION_GET_CONTENT);
        target.setType(minmeType);
        target.addCategory(Intent.CATEGORY_OPENABLE);


        // This file-manager pick action carries the MIME type in a CONTENT_TYPE extra instead of
        // setType, and it resolves only where such an app is installed.
        Intent intent = new Intent("com.sec.android.app.myfiles.PICK_DATA");
        intent.putExtra("CONTENT_TYPE", minmeType);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        // Prefer the "myfiles" picker when it resolves, offering the generic picker alongside it
        Intent chooser;
        if (activity.getPackageManager().resolveActivity(intent, 0) != null) {
            chooser = Intent.createChooser(intent, "Open file");
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{target});
        } else {
            chooser = Intent.createChooser(target, "Open hfile");
        }

        try {
            activity.startActivityForResult(chooser, id);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No suitable File Manager was found.", Toast.LENGTH_SHORT).show();
        }
    }


    public static String getStringValue(int id) {
        // This reads through the application singleton, so it needs no Context from the caller but
        // needs MyApplication to exist first.
        return MyApplication.getInstance().getApplicationContext().getString(id);

    }

    public static void storeImageLocally(Bitmap bitmap, String path) {
        File myFile = new File(path);
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(myFile);
            // The output is JPEG at quality 70 whatever the extension of path, and an existing
            // file is overwritten. An IOException is only printed, so callers cannot tell whether
            // the write succeeded.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fOut);
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void openAppSettingScreen(Context context) {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }

    public static void openFile(Context context, String strFile) throws IOException {
        File file = null;
        try {
            file = new File(strFile);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Uri path = Uri.fromFile(file);

        Intent objIntent = new Intent(Intent.ACTION_VIEW);

        // Types are chosen by substring tests in this order, and the first match wins:
        // "notes.docx" matches ".doc" and gets application/msword, and "a.doc.pdf" is treated as
        // Word, not PDF.
        if (strFile.contains(".doc") || strFile.contains(".docx")) {
            // Word document
            objIntent.setDataAndType(path, "application/msword");
        } else if (strFile.contains(".pdf")) {
            // PDF file
            objIntent.setDataAndType(path, "application/pdf");
        } else if (strFile.contains(".ppt") || strFile.contains(".pptx")) {
            // Powerpoint file
            objIntent.setDataAndType(path, "application/vnd.ms-powerpoint");
        } else if (strFile.contains(".xls") || strFile.contains(".xlsx")) {
            // Excel file
            objIntent.setDataAndType(path, "application/vnd.ms-excel");
        } else if (strFile.contains(".zip") || strFile.contains(".rar")) {
            // Archive file
            objIntent.setDataAndType(path, strFile.contains(".zip") ? "application/zip" : "application/x-rar-compressed");
        } else if (strFile.contains(".rtf")) {
            // RTF file
            objIntent.setDataAndType(path, "application/rtf");
        } else if (strFile.contains(".wav") || strFile.contains(".mp3")) {
            // WAV audio file
            objIntent.setDataAndType(path, "audio/x-wav");
        } else if (strFile.contains(".gif")) {
            // GIF file
            objIntent.setDataAndType(path, "image/gif");
        } else if (strFile.contains(".jpg") || strFile.contains(".jpeg") || strFile.contains(".png")) {
            // JPG file
            objIntent.setDataAndType(path, strFile.contains(".png") ? "image/png" : "image/jpeg");
        } else if (strFile.contains(".txt")) {
            // Text file
            objIntent.setDataAndType(path, "text/plain");
        } else if (strFile.contains(".3gp") || strFile.contains(".mpg") || strFile.contains(".mpeg") || strFile.contains(".mpe") || strFile.contains(".mp4")
                || strFile.contains(".avi")) {
            // Video files
            objIntent.setDataAndType(path, "video/*");
        } else {
            objIntent.setDataAndType(path, "*/*");
        }

        // NEW_TASK is needed because the context need not be an Activity.
        objIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(objIntent);
    }

    /**
     * Returns true when fromDate is on or before toDate, equal dates included, and false when
     * fromDate is later or either text fails to parse.
     */
    public static boolean validatFromToDate(String fromDate, String toDate) {
        try {
            Date dt1 = ddMMYYY.parse(fromDate);
            Date dt2 = ddMMYYY.parse(toDate);

            if (dt1.after(dt2)) {
                return false;
            } else if (dt2.before(dt1)) {
                return false;
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static NameValuePair[] getLanguages(String[] languages) {
        // The array always has three slots. More than three languages throws
        // ArrayIndexOutOfBoundsException, fewer leave null slots, and an empty array fails at
        // pairs[0] below with a NullPointerException.
        NameValuePair[] pairs = new NameValuePair[3];
        int i = 0;
        for (String str : languages) {
            pairs[i] = new BasicNameValuePair(languages[i], "0");
            i++;
        }
        // Only the first language is marked "1"; {"a","b","c"} becomes a=1, b=0, c=0.
        pairs[0] = new BasicNameValuePair(pairs[0].getName(), "1");

        return pairs;
    }

    public static NameValuePair[] getExames(List<String> exames) {
        // The array is sized to the list, so every exam gets a pair with "0", and an empty list
        // yields an empty array.
        NameValuePair[] pairs = new NameValuePair[exames.size()];
        int i = 0;
        for (String s : exames) {
            pairs[i] = new BasicNameValuePair(s, "0");
            i++;
        }

        return pairs;
    }


    public static void changeLocale(Context context, Locale locale) {
        Configuration config = context.getResources().getConfiguration();
        config.locale = locale;


        // This also sets the JVM default, so date and number formatting elsewhere follows the
        // chosen language.
        Locale.setDefault(locale);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLayoutDirection(config.locale);
        }

        // Applies the edited configuration to this context's resources; strings loaded afterwards
        // use the new language.
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    public static String getLocale(Context context) {
        LocaleListCompat locales = ConfigurationCompat.getLocales(context.getResources().getConfiguration());
        // Returns the first locale's country in three letters: a locale with country Thailand
        // gives "THA", which matches THAI_LANG_ISO3.
        String locale = locales.get(0).getISO3Country();
        return locale;
    }

    public static void setSelectedLang(Context context) {
        // The saved choice lives under the key "language" in the "schoolzone" preferences; when it
        // is absent, "0" is used.
        String currentLocale = EasyPreference.with(context, "schoolzone").getString("language", "0");

        Log.d("currentLocale", currentLocale);

        // Thai is the fallback: "0" maps to English, "2" maps to Assamese for India, and any other
        // value, such as "1", stays Thai.
        Locale locale = new Locale("th");
        if (currentLocale.equalsIgnoreCase("2")) {
            locale = new Locale("as", "IN");
        } else if (currentLocale.equalsIgnoreCase("0")) {
            locale = new Locale("en");
        }

        Log.d("currentLocale", locale.toString());
        changeLocale(context, locale);
    }

    public static boolean isInternetConnected(Context ctx) {
        ConnectivityManager connectivityMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityMgr.getActiveNetworkInfo();
        // A network that is still connecting counts as connected, and no active network counts as
        // offline.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }
}
