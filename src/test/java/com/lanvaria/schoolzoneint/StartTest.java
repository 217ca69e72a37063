/*
 * Drives the app's start-up path under Robolectric: finding the launcher activity, the splash and
 * its language dialog, the parent or teacher role screen, the terms screen, and the splash seen by
 * a parent who is already signed in. Each step reads the Intent the current screen fired and then
 * starts the target activity itself with that same Intent. Shared preferences are read back to
 * confirm what each choice stored.
 */
package com.lanvaria.schoolzoneint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/** The launcher, the language, the role, the terms, and a returning user. */
public class StartTest extends TestSupport {

    /**
     * Reads from the preferences file named "schoolzone". A missing key gives an empty string, so
     * it can never match a non-empty expected value.
     */
    private static String pref(String key) {
        return context().getSharedPreferences("schoolzone", Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * Resolves the launcher activity from the manifest rather than naming it: a MAIN plus LAUNCHER
     * query limited to this package, loaded by class name and then taken through the full
     * lifecycle.
     */
    private static Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context().getPackageName());
        List<ResolveInfo> found = context().getPackageManager().queryIntentActivities(main, 0);
        // Both no launcher entry and more than one fail here, before any class is loaded.
        assertEquals(1, found.size());
        // asSubclass throws ClassCastException if the manifest names a class that is not an
        // Activity.
        Class<? extends Activity> type = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        // setClassName makes the intent explicit while keeping the launcher action and category,
        // so the activity's getIntent() matches a real launch; setup() runs create, start,
        // post-create, resume and visible.
        return Robolectric.buildActivity(type, main.setClassName(context(), type.getName())).setup().get();
    }

    /**
     * The splash shows the language dialog only after a delay, so the test polls for it. Picking
     * the row at adapter position 1 stores "1" under "language", and the splash then starts the
     * role screen.
     */
    @Test
    public void launcherOpensTheSplashAndANewUserChoosesTheLanguageThenTheRoleScreen() throws Exception {
        Activity splash = launch();
        assertTrue(splash instanceof SplashScreen);

        waitUntil("the language dialog after the splash delay", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Thai (ไทย)"));
        RecyclerView list = dialog.findViewById(R.id.rvLanguageList);
        // findViewHolderForAdapterPosition gives null for rows that are not laid out, so row 1
        // must be bound when the dialog appears.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvLanguage).performClick();
        dialog.findViewById(R.id.btnLangDone).performClick();

        assertEquals("1", pref("language"));
        Intent next = nextStarted();
        assertEquals(ParentTeacherActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(texts(start(ParentTeacherActivity.class, next)).contains("Select user type"));
    }

    /**
     * The role screen asks for fine location as it starts; the shadow records the request without
     * granting it. Choosing teacher stores "teacher" under "LoginAs" and opens the terms.
     */
    @Test
    public void choosingTheTeacherRoleAsksForLocationAndOpensTheTerms() {
        ParentTeacherActivity roles = start(ParentTeacherActivity.class);
        assertTrue(Arrays.asList(shadowOf(roles).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));

        roles.findViewById(R.id.teacher).performClick();

        assertEquals(TermsConditionActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("teacher", prefs().getString("LoginAs", ""));
    }

    /**
     * Both screens are started so that accepting the terms can be shown to finish the role screen
     * as well as the terms screen.
     */
    @Test
    public void acceptingTheTermsLeadsToTheMobileNumberScreen() throws Exception {
        ParentTeacherActivity roles = start(ParentTeacherActivity.class);
        TermsConditionActivity terms = start(TermsConditionActivity.class);

        // the WebView asks for the English terms page, which the stand-in back-end serves
        String url = shadowOf((WebView) terms.findViewById(R.id.webViewTerms)).getLastLoadedUrl().trim();
        assertEquals("https://www.campusboard.example/terms/en.html", url);
        // Robolectric's WebView draws nothing, so the recorded URL is fetched directly to confirm
        // the page exists and holds the terms.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Terms and conditions"));
        }
        CheckBox accept = terms.findViewById(R.id.checkBox);
        assertEquals("I accept the terms and conditions", accept.getText().toString());
        accept.performClick();
        Button next = terms.findViewById(R.id.click);
        // Ticking the box raises the button's alpha to exactly 1; a delta of 0 makes the
        // comparison exact.
        assertEquals(1f, next.getAlpha(), 0f);
        next.performClick();

        assertEquals(MobileNumberActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(roles.isFinishing());
        assertTrue(terms.isFinishing());
    }

    /**
     * With a signed-in parent, the splash shows the school's name and address on two lines. After
     * its delay it starts MainScreen.
     */
    @Test
    public void aReturningParentGoesFromTheSplashStraightToTheParentHome() throws Exception {
        signInParent();

        Activity splash = launch();
        assertTrue(texts(splash).contains("Riverside International School\n12 River Road, Bangkok 10110"));

        Intent home = waitForStarted("the home screen after the splash delay");
        assertEquals(MainScreen.class.getName(), home.getComponent().getClassName());
    }
}
