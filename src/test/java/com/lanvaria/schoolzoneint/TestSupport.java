package com.lanvaria.schoolzoneint;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvaria.schoolzoneint.Utility.Constant;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Shared by the job tests: the stand-in back-end (started once, its store reloaded before each
 * test), a wait that runs the main looper while Volley and Retrofit answer, and the sign-in that
 * goes through OTPActivity as a user does, so later screens see the preferences it leaves.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestSupport {

    public static final String PARENT_MOBILE = "5550001";
    public static final String TEACHER_MOBILE = "5550002";

    protected static StubServer server;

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
        context().getSharedPreferences("zone.project.com.schoolzoneind.DB", Context.MODE_PRIVATE)
                .edit().putString("LoginAs", role).commit();
        String path = role.equals("parent") ? "sendOTPParent?" : "sendOTP?";
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                "http://127.0.0.1:" + server.httpPort() + "/api/" + path + "mobile_number=" + mobile).openConnection();
        c.getResponseCode();
        c.disconnect();
        Intent intent = new Intent(context(), OTPActivity.class).putExtra("phoneNumber", mobile);
        OTPActivity otp = start(OTPActivity.class, intent);
        EditText pin = otp.findViewById(R.id.et_pin);
        pin.setText(server.lastOtp(mobile));
        Intent home = waitForStarted("the home screen after the OTP");
        if (!role.equals("parent")) {
            // A teacher's OTPActivity opens ClassRoomActivity at once and again when the device
            // registration answers: the sign-in is complete after that second start.
            waitForStarted("the home screen again after the device registration");
        }
        return home;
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
}
