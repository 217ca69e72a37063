/*
 * Robolectric tests drive sign-in against the fake `server` and the helpers inherited from
 * `TestSupport`: asking for an OTP on the mobile-number screen, checking it on the OTP screen, the
 * home screen each role reaches, the prompts shown after sign-in, and log-out. Each test checks
 * two preference files. It reads the app's `prefs()` and the separate "schoolzone" file through
 * `zone()`. It also checks server tables such as "devices" and "subscriptions". A sign-in should
 * write to all of these, and a refusal to none.
 */
package com.lanvaria.schoolzoneint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lanvaria.schoolzoneint.Utility.Constant;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The OTP is asked for and verified, the account status, and log-out. */
public class SignInTest extends TestSupport {

    /**
     * The "schoolzone" file holds `alreadyRegistered`, `user_id` and `school_name`, which sign-in
     * and log-out change; `prefs()` holds the role and the profiles.
     */
    private static SharedPreferences zone() {
        return context().getSharedPreferences("schoolzone", Context.MODE_PRIVATE);
    }

    /**
     * Scans the "devices" rows in order and returns the first whose field, read as a string,
     * equals `value`, or null when none matches; a row lacking the field would make `getAsString`
     * fail on null.
     */
    private static JsonObject device(String field, String value) {
        for (JsonObject row : server.rows("devices")) {
            if (row.get(field).getAsString().equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** Opens the number screen for the role, types the number (and the dial code unless null) and sends. */
    private static MobileNumberActivity askForOtp(String role, String code, String number) {
        // `commit()` writes synchronously, so the role is stored before the screen is created.
        prefs().edit().putString("LoginAs", role).commit();
        MobileNumberActivity screen = start(MobileNumberActivity.class);
        // A null code leaves the dial-code field for the screen to fill by itself, which the
        // geocoder test depends on.
        if (code != null) {
            ((EditText) screen.findViewById(R.id.et_mob)).setText(code);
        }
        ((EditText) screen.findViewById(R.id.et_number)).setText(number);
        screen.findViewById(R.id.click).performClick();
        return screen;
    }

    /** The device's geocoder places every position in Thailand (Robolectric's answers no address). */
    @Implements(Geocoder.class)
    public static class ThaiGeocoder {
        /**
         * Ignores the coordinates and `maxResults` and always answers one address whose only set
         * field is the country code "TH".
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.ENGLISH);
            address.setCountryCode("TH");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = ThaiGeocoder.class)
    public void aParentAsksForAnOtpWithTheDialCodeOfTheCountryTheDeviceIsIn() {
        // The permission is granted before the position is set so the screen may read it; the
        // shadow geocoder turns any position into Thailand.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locate(13.7563, 100.5018);
        MobileNumberActivity screen = askForOtp("parent", null, PARENT_MOBILE);

        // The screen filled the dial code itself, deriving "66" from the country code "TH".
        assertEquals("66", ((EditText) screen.findViewById(R.id.et_mob)).getText().toString());
        Intent otp = waitForStarted("the OTP screen");
        assertEquals(OTPActivity.class.getName(), otp.getComponent().getClassName());
        // The number handed on is the dial code joined to the local number, e.g. "66" +
        // `PARENT_MOBILE`, and the server keeps the OTP under that same string.
        assertEquals("66" + PARENT_MOBILE, otp.getStringExtra("phoneNumber"));
        assertNotNull(server.lastOtp("66" + PARENT_MOBILE));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aNumberNotRegisteredForTheChosenRoleGetsNoOtp() {
        // The parent's number is offered under the teacher role, so the lookup for that role finds
        // no match.
        askForOtp("teacher", "66", PARENT_MOBILE);

        waitUntil("the refusal", () -> dialogWith("This mobile number is not registered.") != null);
        assertNull(server.lastOtp(PARENT_MOBILE));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void parentSignsInWithTheOtpAndOpensTheParentHome() throws Exception {
        Intent home = signInParent();

        assertEquals(MainScreen.class.getName(), home.getComponent().getClassName());
        assertTrue(zone().getBoolean("alreadyRegistered", false));
        assertEquals("1", zone().getString("user_id", ""));
        assertEquals("Riverside International School", zone().getString("school_name", ""));
        assertEquals("1", prefs().getString("StudentID", ""));
        assertTrue(prefs().getString("ParentProfile", "").contains("\"Noah\""));
        // Sign-in registered the device on the server under the parent's id, with the school and
        // mobile number.
        JsonObject device = device("parentid", "1");
        assertEquals("1", device.get("schoolId").getAsString());
        assertEquals(PARENT_MOBILE, device.get("usermobile").getAsString());
    }

    @Test
    public void teacherSignsInWithTheOtpAndOpensTheClassRoom() throws Exception {
        Intent home = signInTeacher();

        assertEquals(ClassRoomActivity.class.getName(), home.getComponent().getClassName());
        // the class room opens once, not a second time when the device registration answers
        settle(500);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("1", prefs().getString("TeacherID", ""));
        assertEquals("Sarah", prefs().getString("FirstName", ""));
        assertTrue(prefs().getString("TeacherProfile", "").contains("\"Teachers\""));
        assertEquals("1", device("teacherid", "1").get("schoolId").getAsString());
    }

    @Test
    public void aResentOtpTypedWrongIsRefusedAndNothingIsStored() {
        prefs().edit().putString("LoginAs", "parent").commit();
        OTPActivity screen = start(OTPActivity.class,
                new Intent(context(), OTPActivity.class).putExtra("phoneNumber", PARENT_MOBILE));
        screen.findViewById(R.id.txt_resend).performClick();
        waitUntil("the resend notice", () -> dialogWith("OTP Resent") != null);

        String sent = server.lastOtp(PARENT_MOBILE);
        ((EditText) screen.findViewById(R.id.et_pin)).setText(sent.equals("000000") ? "111111" : "000000");

        waitUntil("the refusal", () -> dialogWith("Invalid OTP.") != null);
        assertFalse(zone().getBoolean("alreadyRegistered", false));
        assertEquals("", prefs().getString("ParentProfile", ""));
        assertTrue(server.rows("devices").isEmpty());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aParentWithNoPaidSubscriptionIsInactiveAtHome() throws Exception {
        MainScreen home = start(MainScreen.class, signInParent());

        waitUntil("the subscription prompt", () -> dialogWith("Apply") != null);
        // The static `Constant.PRE_USER_ACTIVE` is "0" after sign-in because no subscription row
        // exists.
        assertEquals("0", Constant.PRE_USER_ACTIVE);
        assertTrue(server.rows("subscriptions").isEmpty());
        assertFalse(home.isFinishing());
    }

    @Test
    public void aTeacherWhoseSchoolListsANewerVersionIsAskedToUpdate() throws Exception {
        // Adds a third school whose settings list `AppVersion` "57"; the test expects the app to
        // see this as newer than its own version.
        server.addRow("schools", json("id", "3", "school_title", "Hillside School", "AcademicYear", "2024-2025"));
        server.addRow("settings", json("schoolid", "3", "AppVersion", "57"));
        server.addRow("teachers", json("schoolid", "3", "FirstName", "Tom", "Mobile", "5550006"));
        ClassRoomActivity home = start(ClassRoomActivity.class, signIn("teacher", "5550006"));

        waitUntil("the update prompt", () -> dialogWith("New version of app is available in playstore") != null);
        ((AlertDialog) dialogWith("App Update")).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitUntil("the class room to close", home::isFinishing);
    }

    @Test
    public void aPromotionWithoutAPaymentAddsNoSubscription() throws Exception {
        // `addRow` returns the stored row with the id the server gave it, and that id links the
        // student to this parent.
        JsonObject parent = server.addRow("parents", json("schoolid", "2", "FatherName", "Anan Suksan", "Mobile", "5550005"));
        server.addRow("students", json("schoolid", "2", "classid", "4", "parentid", parent.get("id").getAsString(), "FirstName", "Ploy"));

        Intent home = signIn("parent", "5550005");

        assertEquals(MainScreen.class.getName(), home.getComponent().getClassName());
        // The failed subscription is reported only by a toast; the parent still reaches
        // `MainScreen`.
        assertEquals("Error! Subscription Not Completed.", ShadowToast.getTextOfLatestToast());
        assertTrue(server.rows("subscriptions").isEmpty());
    }

    @Test
    public void aTeacherLogsOutFromSettingsAndReturnsToTheRoleScreen() throws Exception {
        signInTeacher();
        ActivitySettingTeacher settings = start(ActivitySettingTeacher.class);

        settings.findViewById(R.id.logout).performClick();
        // The confirmation is found by its message text, and its positive button carries out the
        // log-out.
        AlertDialog confirm = (AlertDialog) dialogWith("Are you sure you want to logout from EduPortal?");
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Intent next = waitForStarted("the role screen");
        assertEquals(ParentTeacherActivity.class.getName(), next.getComponent().getClassName());
        // `FLAG_ACTIVITY_CLEAR_TASK` must be set so the signed-in screens are dropped from the
        // task, not just covered.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The default is true, so this passes only if log-out wrote `alreadyRegistered` as false
        // rather than leaving it unset.
        assertFalse(zone().getBoolean("alreadyRegistered", true));
        assertTrue(settings.isFinishing());
    }
}
