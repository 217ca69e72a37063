/*
 * Exercises MainScreen for a signed-in parent: the dashboard, the bottom tabs, the slider,
 * push-notification intents, settings, and log-out. Each test first calls home, which signs in,
 * builds the activity and keeps its ActivityController in the shared controller field. Later steps
 * use that field to pause, restart, destroy or hand a new intent to the same activity. The tab
 * helpers read labels from the bottom bar adapter's values and tap the bound view holder at that
 * position. Assertions check the shown fragment by class or tag, the next started intent,
 * preferences, dialogs and rows on the test server.
 */
package com.lanvaria.schoolzoneint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Adapter.RecyclerViewAdapterBottom;
import com.lanvaria.schoolzoneint.Bean.DataModelBottom;
import com.lanvaria.schoolzoneint.Utility.Constant;
import com.theartofdev.edmodo.cropper.CropImage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The parent's home, settings and log-out, each reached from a signed-in
 * parent's MainScreen, plus the rules the home rests on: tabs only for active modules, and no
 * tabs for a parent without a paid subscription.
 */
public class HomeTest extends TestSupport {

    /**
     * Set by every call to home and replaced in the restart test, so the lifecycle calls always
     * act on the activity the current test built.
     */
    private ActivityController<MainScreen> controller;

    @Test
    public void dashboardShowsTilesTabsSlidesAndTheChild() throws Exception {
        // A paid parent, so the tabs are clickable and the dashboard fully usable.
        MainScreen home = home(true, null);
        // the grid scrolls, as a user scrolls it, to each tile
        for (String tile : new String[]{"Notice", "Events", "Announcement"}) {
            // rowShowing scrolls the grid to each tile before its text is read, because off-screen
            // tiles have no views.
            assertTrue(tile, texts(rowShowing(grid(home), tile)).contains(tile));
        }
        List<String> tabs = tabs(home);
        assertTrue(tabs.toString(), tabs.containsAll(java.util.Arrays.asList("Notice", "Events", "Payment", "School Diary", "Settings", "Share")));
        // Tabs are clickable only for a paid parent, in contrast with the unpaid test below.
        assertTrue(home.adapter.isClickable());
        assertEquals(3, slides(home).size());
        assertEquals("Riverside International School", home.tool_txtTitle.getText().toString());
        assertTrue(home.tv_student.isShown());
        // The greeting is the app's hello string followed by the parent's name. It is looked for
        // in all shown dialogs, not just the latest.
        assertTrue(dialogTexts().contains(context().getString(R.string.app_hello) + " Daniel Carter"));
        // the profile the OTP left is the first child's
        assertEquals("1", prefs().getString("StudentID", ""));
    }

    @Test
    public void rule_moduleWhoseActiveIsNotOneHasNoTab() throws Exception {
        MainScreen home = home(true, null);
        // school 1 lists "Notice" active and "Edu Forum" and "Photos" inactive for the bar
        List<String> tabs = tabs(home);
        assertTrue(tabs.contains("Notice"));
        // Inactive modules must be left out of the bar altogether, not merely disabled.
        assertFalse(tabs.toString(), tabs.contains("Edu Forum") || tabs.contains("Photos"));
    }

    @Test
    public void rule_unpaidParentSeesTheSubscriptionPromptAndTabsDoNotOpen() throws Exception {
        // No subscription is seeded, so home waits for the subscription prompt instead of an
        // active account.
        MainScreen home = home(false, null);
        assertNotNull(prompt());
        assertFalse(home.adapter.isClickable());
        assertFalse(home.findViewById(R.id.tab_btn_home).isEnabled());
        clickTab(home, "Notice");
        // Tapping a tab while unpaid must neither add its fragment nor replace the home fragment.
        assertNull(home.getSupportFragmentManager().findFragmentByTag("NEWS"));
        assertTrue(shown(home) instanceof FragmentHome);
        // Showing the prompt alone must not create a subscription on the server.
        assertTrue(server.rows("subscriptions").isEmpty());
    }

    @Test
    public void englishTabsSchoolInformationAndPaymentOpenTheirModules() throws Exception {
        // A Directory module marked both active and tab-active, which the test expects to appear
        // as the School Information tab.
        row("modules", "schoolid", "1", "ModuleName", "Directory", "Active", "1", "TabActive", "1");
        MainScreen home = home(true, null);
        clickTab(home, "School Information");
        assertTrue(shown(home) instanceof FragmentDirectory);
        clickTab(home, "Payment");
        // Payment opens an activity rather than a fragment, so it is checked through the next
        // started intent.
        assertEquals(ActivityPayment.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void slideOpensItsModule() throws Exception {
        List<BaseSliderView> slides = slides(home(false, null));
        // Each pair is a slide's description and the class of the activity its click starts, in
        // slide order.
        String[][] expected = {{"Latest News", EduBankActivity.class.getName()}, {"Edu Bank", GKOuter.class.getName()},
                {"Edu Forum", EduForumOuterParent.class.getName()}};
        for (int i = 0; i < 3; i++) {
            BaseSliderView slide = slides.get(i);
            assertEquals(expected[i][0], slide.getDescription());
            slide.getView().performClick();
            Intent started = nextStarted();
            assertEquals(expected[i][1], started.getComponent().getClassName());
            // Every slide passes the caller's role to the activity it starts.
            assertEquals("Parent", started.getStringExtra("accessBy"));
        }
    }

    @Test
    public void switchingTheChildReloadsTheHome() throws Exception {
        final MainScreen home = home(false, null);
        // Tapping the student name opens a single-choice list of the parent's children.
        home.tv_student.performClick();
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        ListView names = choose.getListView();
        assertEquals("Noah  Carter", names.getAdapter().getItem(1));
        // Picking position 1 and confirming switches to the second child, whose preferences the
        // home then reloads.
        shadowOf(names).performItemClick(1);
        choose.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait covers both the new profile and the rebuilt Home fragment with a bound grid,
        // since the switch reloads the home.
        waitUntil("Noah's home", () -> "2".equals(prefs().getString("StudentID", ""))
                && home.getSupportFragmentManager().findFragmentByTag("Home") != null
                && grid(home) != null && grid(home).getAdapter() != null);
        assertEquals("3", prefs().getString("ClassID", ""));
        assertEquals("Noah", prefs().getString("FirstName", ""));
    }

    @Test
    public void pushNotificationOpensItsModule() throws Exception {
        // Push extras use "title" and "Body" keys, merged into the sign-in intent by home.
        final MainScreen home = home(false, new Intent().putExtra("title", "Announcement Notification").putExtra("Body", "Class trip: bring a packed lunch"));
        waitUntil("the announcements", () -> shown(home) instanceof FragmentAnnouncement);
        // another notification while the home is open
        controller.newIntent(new Intent().putExtra("title", "Fundraising Notification").putExtra("Body", "Library books: every gift helps"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(home) instanceof FundraisingFragment);
        // The loaded-fragment count covers both notification modules opened in this test.
        assertEquals(2, Functions.iNumberOfLoadedFragments);
    }

    @Test
    public void aNotificationIsNotOpenedAgainWhenTheParentReturnsToTheApp() throws Exception {
        final MainScreen home = home(false, new Intent().putExtra("title", "Announcement Notification").putExtra("Body", "Class trip: bring a packed lunch"));
        waitUntil("the announcements", () -> shown(home) instanceof FragmentAnnouncement);
        // the parent leaves the app and comes back: the home starts afresh with its intent
        controller.pause().stop().restart();
        controller = Robolectric.buildActivity(MainScreen.class, startedFor(MainScreen.class)).setup();
        final MainScreen again = controller.get();
        waitUntil("the tabs", () -> again.adapter != null);
        settle(200);
        assertTrue(shown(again) instanceof FragmentHome);
        // The announcement must not be restored or reopened by the new activity.
        assertNull(again.getSupportFragmentManager().findFragmentByTag("Announcement"));
    }

    @Test
    public void bellOpensTheNotificationList() throws Exception {
        MainScreen home = home(false, null);
        // The bell sits in the shown home fragment's view, not in the activity toolbar.
        shown(home).getView().findViewById(R.id.menuNotification).performClick();
        Intent intent = nextStarted();
        assertEquals(ActivityNotifications.class.getName(), intent.getComponent().getClassName());
        final ActivityNotifications list = start(ActivityNotifications.class, intent);
        final RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Exactly two rows are expected, so the Thai-language entry checked below must be left out
        // of the list.
        waitUntil("the notifications", () -> rows.getAdapter().getItemCount() == 2);
        settle(100);
        String seen = texts(list);
        assertTrue(seen, seen.contains("Notifications") && seen.contains("Sports Day on the main field")
                && seen.contains("Parents' evening next week"));
        assertFalse(seen.contains("ปิดเรียนวันพ่อ"));
    }

    @Test
    public void childPhotoIsChangedFromTheGallery() throws Exception {
        final MainScreen home = home(true, null);
        // The student entry in settings opens the "My Profile" fragment, found by that tag after
        // the looper idles.
        settings(home).getView().findViewById(R.id.student).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final Fragment profile = home.getSupportFragmentManager().findFragmentByTag("My Profile");
        final TextView name = profile.getView().findViewById(R.id.txt_name);
        waitUntil("Lily's profile", () -> name.getText().toString().startsWith("Lily"));
        assertEquals("Riverside International School", ((TextView) profile.getView().findViewById(R.id.txt_school_name)).getText().toString());

        // Storage access is granted before the edit tap, as the gallery path is expected to reach
        // the cropper.
        grantStorage();
        profile.getView().findViewById(R.id.img_edit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_gallery).performClick();
        // the picker that the cropper opens hands back an image
        ShadowActivity.IntentForResult crop = cropPicture(home, picture());
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, crop.requestCode);

        waitUntil("the upload", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Successfully Updated"));
        String photo = server.rows("students").get(0).get("ProfileImage").getAsString();
        // The stored photo must be a new png name, not the default student image path.
        assertTrue(photo, photo.endsWith(".png") && !photo.endsWith("/student.png"));
    }

    @Test
    public void leavingTheChildProfileBeforeItLoadsDoesNotCrash() throws Exception {
        final MainScreen home = home(true, null);
        settings(home).getView().findViewById(R.id.student).performClick();
        // Runs the fragment transaction now, so the profile has issued its request before the
        // activity is destroyed.
        home.getSupportFragmentManager().executePendingTransactions();
        // the app is closed before the profile's answer comes
        controller.pause().stop().destroy();
        // The test passes if the late answer arrives after destroy without throwing.
        settle(500);
    }

    @Test
    public void languageChangeRelabelsTheTabs() throws Exception {
        final MainScreen home = home(true, null);
        settings(home).getView().findViewById(R.id.language).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RadioButton thai = shown(home).getView().findViewById(R.id.radio2);
        thai.performClick();
        // The second radio button stores language index "1" under the app's preference file.
        assertEquals("1", EasyPreference.with(context(), "schoolzone").getString("language", ""));
        // Constant.settings holds the Settings label per language, and index 1 matches the
        // language just stored.
        waitUntil("Thai tabs", () -> tabs(home).contains(Constant.settings[1]));
        assertFalse(tabs(home).contains("Settings"));
        assertEquals("ภาษา", home.tool_txtTitle.getText().toString());
    }

    @Test
    public void whatsNewListsTheVersions() throws Exception {
        MainScreen home = home(true, null);
        settings(home).getView().findViewById(R.id.whatsnew).performClick();
        Intent intent = nextStarted();
        assertEquals(WhatsNewActivity.class.getName(), intent.getComponent().getClassName());
        final WhatsNewActivity whatsNew = start(WhatsNewActivity.class, intent);
        final RecyclerView rows = whatsNew.findViewById(R.id.recyclerView);
        // The adapter is set only after the versions load, so it is null-checked before counting.
        waitUntil("the versions", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        settle(100);
        String seen = texts(whatsNew);
        assertTrue(seen, seen.contains("What Is New") && seen.contains("56") && seen.contains("55"));
    }

    @Test
    public void shareTabOffersTheAppLink() throws Exception {
        MainScreen home = home(true, null);
        // Share starts a chooser and also shows ShareFragment with its title.
        clickTab(home, "Share");
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text links to the store listing by this app's package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + context().getPackageName()));
        assertTrue(shown(home) instanceof ShareFragment);
        assertEquals("Share", home.tool_txtTitle.getText().toString());
    }

    @Test
    public void parentLogsOutFromSettings() throws Exception {
        MainScreen home = home(true, null);
        settings(home).getView().findViewById(R.id.logout).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Log Out From Application", shadowOf(ask).getTitle().toString());
        // Confirming the dialog's positive button performs the log-out.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = nextStarted();
        assertEquals(ParentTeacherActivity.class.getName(), next.getComponent().getClassName());
        // The log-in screen starts with FLAG_ACTIVITY_CLEAR_TASK, so back cannot return to the
        // home.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(home.isFinishing());
        // The default true makes a missing key fail too, so the flag must have been written as
        // false.
        assertFalse(EasyPreference.with(context(), "schoolzone").getBoolean("alreadyRegistered", true));
    }

    // ------------------------------------------------------------------ helpers

    /**
     * Signs the parent in and opens the home the OTP screen starts (with any push extras), then
     * waits for the grid, the tabs and the account status. A paid parent holds a subscription
     * backed by a payment, as the payments job leaves it.
     */
    private MainScreen home(final boolean paid, final Intent extras) throws Exception {
        // Seeded before sign-in, so the account status fetched on start already sees the
        // subscription.
        if (paid) {
            paidSubscription();
        }
        Intent intent = signInParent();
        if (extras != null) {
            // Push extras are added to the sign-in intent itself, so onCreate sees them, as it
            // would for a notification tap.
            intent.putExtras(extras);
        }
        controller = Robolectric.buildActivity(MainScreen.class, intent).setup();
        final MainScreen home = controller.get();
        // a push notification's module replaces the grid as soon as the tabs are in
        waitUntil("the home grid, tabs and account status", () -> (extras != null || grid(home) != null && grid(home).getAdapter() != null)
                && home.adapter != null && (paid ? "1".equals(Constant.PRE_USER_ACTIVE) && home.adapter.isClickable() : prompt() != null));
        return home;
    }

    private static String dialogTexts() {
        StringBuilder out = new StringBuilder();
        // All shown dialogs are joined, because the one sought may not be the latest.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            out.append(texts(d.getWindow().getDecorView()));
        }
        return out.toString();
    }

    private static List<String> tabs(MainScreen home) {
        List<String> out = new ArrayList<>();
        // The adapter's values are in bar order, so a label's index here is its adapter position
        // for clickTab.
        for (Object item : home.adapter.mValues) {
            out.add(((DataModelBottom) item).text);
        }
        return out;
    }

    /** Scrolls the bottom bar to the tab and taps its button. */
    private static void clickTab(MainScreen home, String label) {
        int at = tabs(home).indexOf(label);
        if (at < 0) {
            // The failure lists the tabs present, which shows whether a module was filtered out or
            // renamed.
            fail("no tab " + label + " in " + tabs(home));
        }
        // RecyclerView binds only laid-out positions, so the bar is scrolled before the holder is
        // looked up. settle lets the layout run.
        home.recyclerView.scrollToPosition(at);
        settle(50);
        RecyclerViewAdapterBottom.ViewHolder holder = (RecyclerViewAdapterBottom.ViewHolder) home.recyclerView.findViewHolderForAdapterPosition(at);
        holder.btn.performClick();
        // Idling runs the fragment transaction or activity start that the tap posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment settings(MainScreen home) {
        clickTab(home, "Settings");
        Fragment settings = home.getSupportFragmentManager().findFragmentByTag("Settings");
        // Also fails if the Settings tag holds a fragment of another class.
        assertTrue(settings instanceof FragmentSetting);
        return settings;
    }

    private static List<BaseSliderView> slides(MainScreen home) {
        final SliderLayout slider = home.findViewById(R.id.slider);
        final List<BaseSliderView> out = new ArrayList<>();
        // The slider throws until its slides are added, so each attempt clears the list and
        // retries. It ends with exactly three slides in position order.
        waitUntil("the slides", () -> {
            out.clear();
            for (int i = 0; i < 3; i++) {
                try {
                    slider.setCurrentPosition(i, false);
                    out.add(slider.getCurrentSlider());
                } catch (RuntimeException notYet) {
                    return false;
                }
            }
            return true;
        });
        return out;
    }
}
