package com.lanvaria.schoolzoneint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanvaria.schoolzoneint.Utility.Constant;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitClient;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Shared by the job tests: the stand-in back-end (started once, its store reloaded before each
 * test), a wait that runs the main looper while Volley and Retrofit answer, and the sign-in that
 * goes through OTPActivity as a user does, so later screens see the preferences it leaves. Below
 * them, the helpers several test classes use: server rows and dates, the parent's and the
 * teacher's home screens, finding and tapping views by their text, lists, spinners, date
 * pickers, dialogs and pictures.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestSupport {

    public static final String PARENT_MOBILE = "5550001";
    public static final String TEACHER_MOBILE = "5550002";

    protected static StubServer server;

    /** The screens openScreen() started in this test, destroyed after it. */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = StubServer.current() != null ? StubServer.current() : StubServer.start();
        server.reload();
        // Robolectric leaves ApplicationInfo.nativeLibraryDir null, which SoLoader.init (run by
        // MainScreen's Fresco.initialize) cannot take; SoLoader's own test mode skips that set-up.
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    /** One process holds many Robolectric applications: drop the app's singletons between tests. */
    @After
    public void resetSingletons() throws Exception {
        closeScreens();
        clearStatic(RetrofitClient.class, "sInstance");
        clearStatic(VolleySingleton.class, "mInstance");
        // MainScreen keeps its state in statics, which outlive one test in the same sandbox
        Functions.iNumberOfLoadedFragments = 0;
        Functions.current_item = "Home";
        Constant.PRE_USER_ACTIVE = "0";
        MobileNumberActivity.COUNTRY_CODE = "91";
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, or fails after 15 s. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Lets pending requests finish for a while (when nothing visible marks their end). */
    protected static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next activity that the app started, or fails. */
    protected static Intent nextStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        return intent;
    }

    /** Waits until the app starts an activity and returns its intent. */
    protected static Intent waitForStarted(String what) {
        final Intent[] found = new Intent[1];
        waitUntil(what, () -> (found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return found[0];
    }

    /**
     * Signs in as a user does after choosing the role and accepting the terms: the OTP is sent for
     * the number, read from the server's log, and typed into OTPActivity, which stores the profile
     * and opens the home screen. Returns the intent of that home screen.
     */
    protected static Intent signIn(String role, String mobile) throws Exception {
        prefs().edit().putString("LoginAs", role).commit();
        api((role.equals("parent") ? "sendOTPParent?" : "sendOTP?") + "mobile_number=" + mobile);
        Intent intent = new Intent(context(), OTPActivity.class).putExtra("phoneNumber", mobile);
        OTPActivity otp = start(OTPActivity.class, intent);
        EditText pin = otp.findViewById(R.id.et_pin);
        pin.setText(server.lastOtp(mobile));
        return waitForStarted("the home screen after the OTP");
    }

    protected static Intent signInParent() throws Exception {
        return signIn("parent", PARENT_MOBILE);
    }

    protected static Intent signInTeacher() throws Exception {
        return signIn("teacher", TEACHER_MOBILE);
    }

    /** The device's GPS reports this position, through Android's LocationManager as on a device. */
    protected static void locate(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        ShadowLocationManager gps = shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        gps.simulateLocation(fix);
    }

    /** Every shown text below the view, one per line, for assertions on what the user sees. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    protected static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    // ------------------------------------------------------------------ server rows, dates

    /** The app's own preferences, where the sign-in leaves the role and the profile. */
    protected static SharedPreferences prefs() {
        return context().getSharedPreferences("zone.project.com.schoolzoneind.DB", Context.MODE_PRIVATE);
    }

    /** Asks the stand-in back-end directly, as another device would, and returns the answer's body. */
    protected static String api(String pathAndQuery) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(
                "http://127.0.0.1:" + server.httpPort() + "/api/" + pathAndQuery).openConnection();
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
             Scanner body = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return body.hasNext() ? body.next() : "";
        } finally {
            c.disconnect();
        }
    }

    /** A JSON object of these key, value pairs. */
    protected static JsonObject json(String... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            o.addProperty(keyValues[i], keyValues[i + 1]);
        }
        return o;
    }

    /** Adds a row of these key, value pairs to the server's table and returns its id. */
    protected static String row(String table, String... keyValues) {
        return server.addRow(table, json(keyValues)).get("id").getAsString();
    }

    /** The last row of the server's table, which must not be empty. */
    protected static JsonObject last(String table) {
        List<JsonObject> rows = server.rows(table);
        assertFalse(table + " is empty", rows.isEmpty());
        return rows.get(rows.size() - 1);
    }

    /** Today moved by this many days (back when negative). */
    protected static Calendar daysFromToday(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return c;
    }

    /** The day this many days from today (back when negative), as the server writes dates (dd-MM-yyyy). */
    protected static String day(int offset) {
        return new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(daysFromToday(offset).getTime());
    }

    /** Today, as the server writes dates (dd-MM-yyyy). */
    protected static String today() {
        return day(0);
    }

    // ------------------------------------------------------------------ screens

    /** Starts the activity and keeps its controller, so that it is destroyed (its fragments' timers stop) after the test. */
    protected <T extends Activity> ActivityController<T> openScreen(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller;
    }

    /** Destroys the screens openScreen() started; runs after each test, and a test may close them sooner. */
    protected void closeScreens() {
        for (ActivityController<?> controller : screens) {
            controller.pause().stop().destroy();
        }
        screens.clear();
    }

    /** The next activity the app started, which must be of the given class. */
    protected static Intent startedFor(Class<? extends Activity> type) {
        Intent intent = waitForStarted(type.getSimpleName());
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Adds a payment and the subscription it paid for (from yesterday to 30 days on) for parent 1,
     * as the payments job leaves them: the parent's home is then active.
     */
    protected static void paidSubscription() {
        row("payments", "ReferenceID", "TXN900001", "userid", "1");
        row("subscriptions", "parentid", "1", "transactionid", "TXN900001", "StartDate", day(-1), "ExpirationDate", day(30));
    }

    /** Signs the parent in and opens the home screen the OTP screen starts, once its grid shows this tile. */
    protected MainScreen parentHome(String tile) throws Exception {
        MainScreen m = openScreen(MainScreen.class, signInParent()).get();
        waitUntil("the home grid", () -> shown(m) instanceof FragmentHome && shown(m).getView() != null
                && texts(shown(m).getView()).contains(tile));
        return m;
    }

    /** The fragment that MainScreen's (or a subclass's) fragmentContainer shows now, or null. */
    protected static Fragment shown(AppCompatActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /** Waits until the fragmentContainer shows a fragment of this type with its view, and returns it. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T shown(AppCompatActivity screen, Class<T> type) {
        waitUntil(type.getSimpleName(), () -> type.isInstance(shown(screen)) && shown(screen).getView() != null);
        return (T) shown(screen);
    }

    /** The parent's home grid (FragmentHome's list), when the home shows it. */
    protected static RecyclerView grid(MainScreen home) {
        Fragment f = shown(home);
        return f instanceof FragmentHome && f.getView() != null ? (RecyclerView) f.getView().findViewById(R.id.recyclerView) : null;
    }

    /** Scrolls the parent's home grid to the tile with this label, as a user does, and taps it. */
    protected static void parentTile(MainScreen home, String label) {
        RecyclerView grid = grid(home);
        for (int i = 0; i < grid.getAdapter().getItemCount() && find(grid, label) == null; i++) {
            grid.scrollToPosition(i);
            settle(20);
        }
        clickText(grid, label);
    }

    /** Scrolls the teacher's home grid, then its bottom bar, to the tile or tab with this label and taps its picture. */
    protected static void teacherTile(ClassRoomActivity home, String label) {
        teacherTile(home, label, R.id.recyclerView, R.id.recycler_view_bottom_teacher);
    }

    /** Scrolls these lists of the teacher's home, in turn, to the item with this label and taps its picture. */
    protected static void teacherTile(ClassRoomActivity home, String label, int... lists) {
        View found = null;
        for (int id : lists) {
            RecyclerView bar = home.findViewById(id);
            for (int i = 0; found == null && i < bar.getAdapter().getItemCount(); i++) {
                bar.scrollToPosition(i);
                settle(20);
                found = find(bar, label);
            }
        }
        assertNotNull("no tile or tab " + label, found);
        View item = (View) found.getParent();
        View image = null;
        while (image == null) {
            for (int i = 0; i < ((ViewGroup) item).getChildCount(); i++) {
                View child = ((ViewGroup) item).getChildAt(i);
                if (child instanceof ImageView && child.hasOnClickListeners()) image = child;
            }
            item = (View) item.getParent();
        }
        image.performClick();
    }

    // ------------------------------------------------------------------ views by their text

    /** The first shown text view below the view whose text is exactly this, or null. */
    protected static TextView find(View view, String text) {
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the clickable view that shows this text (the text itself or a row around it). */
    protected static void clickText(View root, String text) {
        View v = find(root, text);
        assertNotNull("no view shows " + text, v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the text view with this id below the root. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Scrolls the list, as a user does, until a row shows this text, and returns that row. */
    protected static View rowShowing(RecyclerView list, String text) {
        final View[] row = new View[1];
        waitUntil("a row showing " + text, () -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                for (int c = 0; c < list.getChildCount(); c++) {
                    if (texts(list.getChildAt(c)).contains(text)) {
                        row[0] = list.getChildAt(c);
                        return true;
                    }
                }
                list.scrollToPosition(i);
                settle(20);
            }
            return false;
        });
        return row[0];
    }

    /** Taps, as a finger does (down, up), the row showing this text, in a list that reads touches rather than clicks. */
    protected static void tapRow(RecyclerView list, String text) {
        View row = rowShowing(list, text);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the toggle in the list row of this name (a student chosen in a form). */
    protected static void toggleRow(View list, String name) {
        View label = find(list, name);
        assertNotNull("no row " + name, label);
        ((View) label.getParent()).findViewById(R.id.toggle).performClick();
        settle(50);
    }

    // ------------------------------------------------------------------ spinners, date pickers

    /** Waits until the screen's spinner lists the text, then chooses it. */
    protected static void choose(Activity screen, int spinnerId, String text) {
        chooseIn(screen.findViewById(spinnerId), text);
    }

    /** Waits until the spinner lists the text, then chooses it. */
    protected static void chooseIn(Spinner spinner, String text) {
        final int[] at = {-1};
        waitUntil("the choice " + text, () -> {
            for (int i = 0; i < spinner.getCount(); i++) {
                if (text.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                    at[0] = i;
                    return true;
                }
            }
            return false;
        });
        spinner.setSelection(at[0]);
        // the lists this choice loads may come more than once; let them all arrive
        settle(400);
    }

    /** Taps a date field and chooses the day in the DatePickerDialog it opens (month from 0). */
    protected static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        waitUntil("the date picker", () -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog
                && ShadowDialog.getLatestDialog().isShowing());
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a date field and chooses this day in the DatePickerDialog it opens. */
    protected static void pickDate(View field, Calendar day) {
        pickDate(field, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
    }

    // ------------------------------------------------------------------ dialogs

    /** The showing dialog whose texts hold the given text, or null. */
    protected static Dialog dialogWith(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) {
                return d;
            }
        }
        return null;
    }

    /** Waits until a showing dialog holds the text, and returns it. */
    protected static Dialog waitForDialog(String text) {
        return waitForDialog(text, Dialog.class);
    }

    /** Waits until a showing dialog of this type (an AlertDialog, say) holds the text, and returns it. */
    protected static <T extends Dialog> T waitForDialog(String text, Class<T> type) {
        final List<T> found = new ArrayList<>();
        waitUntil("a dialog saying " + text, () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (type.isInstance(d) && d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) {
                    found.add(type.cast(d));
                    return true;
                }
            }
            return false;
        });
        return found.get(0);
    }

    /** The subscription prompt that an inactive parent's home shows, when it shows. */
    protected static Dialog prompt() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.apply) != null) {
                return d;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ pictures

    /** The storage permission a user grants before picking a file. */
    protected static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** A small real PNG picture, a new file in the app's cache folder. */
    protected static File picture() throws Exception {
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        File file = File.createTempFile("picture", ".png", context().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Runs the image cropper that the screen started for a result: the gallery it opens hands back
     * the picture, and the cropper's result goes back to the screen. Returns the screen's request.
     */
    protected static ShadowActivity.IntentForResult cropPicture(Activity screen, File picture) {
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        Intent gallery = shadowOf(cropper).getNextStartedActivityForResult().intent;
        shadowOf(cropper).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(screen).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        return crop;
    }

    /** Chooses the gallery in the form's file dialog; the cropper it starts hands back a small PNG at once. */
    protected static void pickImage(Activity form) throws Exception {
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_gallery).performClick();
        Intent crop = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("CROP_IMAGE_EXTRA_RESULT_URI", Uri.fromFile(picture())));
        settle(50);
    }
}
