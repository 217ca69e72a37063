/*
 * Robolectric tests that drive each parent module from a signed-in, paid parent's screen, then
 * check what the screens show and the rows the local test server stored. Most tests reach their
 * screen through home() and tile(); the health profile and lunch menu are opened directly. The
 * "jobs" tests cover normal use. The "rules" tests cover refused input, late answers after the
 * parent has left, and a rotation. Calling server.stop() part-way through a test makes every later
 * request in that test fail. confirm(), map(), markers() and field() reach into dialogs and into
 * the map's private state through reflection.
 */
package com.lanvaria.schoolzoneint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.galrofen.easy_preference.EasyPreference;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.gson.JsonObject;
import com.lanvaria.schoolzoneint.Utility.Constant;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Parent modules: absence report and history, reviews, online
 * class and test, write to the school, help, the school bus, health profile, lunch menu, Google
 * Classroom and PTA. Each starts on the signed-in parent's home grid; the health profile and
 * the lunch menu, which no tile or tab reaches, start on their own screen.
 */
@Config(qualifiers = "w480dp-h2000dp")
public class ParentServicesTest extends TestSupport {

    // ------------------------------------------------------------------ jobs

    @Test
    public void reportsAnAbsence() throws Exception {
        // tile() signs in with a paid subscription, waits until the account reads as active, then
        // taps the tile; the absence form needs that active state before it opens.
        MainScreen m = tile("Absent Report");
        View form = shown(m, FragmentAbsentReport.class).getView();
        ((Spinner) form.findViewById(R.id.spinner_grade)).setSelection(1);
        ((Spinner) form.findViewById(R.id.spinner_reason)).setSelection(1);
        // Lets the two spinner selections reach their listeners before the date pickers are used.
        settle(50);
        // The assertions below show that the month argument is zero-based: (2025, 2, 10) is stored
        // as 10-03-2025 and (2025, 2, 12) as 12-03-2025.
        pickDate(form.findViewById(R.id.edit_text_date), 2025, 2, 10);
        pickDate(form.findViewById(R.id.edit_text_end_date), 2025, 2, 12);
        form.findViewById(R.id.btn_submit).performClick();
        // Nothing is sent until the positive button of the confirmation is pressed, so confirm()
        // has to come before waiting for the result dialog.
        confirm("Are you sure you want to submit?");
        waitForDialog("Absent report submitted successfully.");

        // last() gives the newest stored row, so the fields checked are those of this submission.
        // Reason position 1 is stored as "Sick".
        JsonObject row = last("absentreports");
        assertEquals("1", row.get("studentid").getAsString());
        assertEquals("1", row.get("parentid").getAsString());
        assertEquals("10-03-2025", row.get("AbsentDate").getAsString());
        assertEquals("12-03-2025", row.get("AbsentEndDate").getAsString());
        assertEquals("Sick", row.get("Reason").getAsString());
        // A successful submit clears the start date, so the offline attempt below has to pick it
        // again.
        assertEquals("", ((EditText) form.findViewById(R.id.edit_text_date)).getText().toString());

        // offline, the parent is told that the report was not sent
        server.stop();
        ((Spinner) form.findViewById(R.id.spinner_grade)).setSelection(1);
        ((Spinner) form.findViewById(R.id.spinner_reason)).setSelection(1);
        // Only the start date is picked again, since the success cleared that field.
        pickDate(form.findViewById(R.id.edit_text_date), 2025, 2, 10);
        form.findViewById(R.id.btn_submit).performClick();
        confirm("Are you sure you want to submit?");
        // The failure dialog shows because the server was stopped just before this second submit.
        waitForDialog("Error in submitting absent report");
    }

    /**
     * Seeds a report straight into the server, so this history test does not depend on the report
     * test having run.
     */
    @Test
    public void showsTheAbsenceHistory() throws Exception {
        // Student "2" is the child shown as Noah Carter in the rows checked below.
        row("absentreports", "schoolid", "1", "classid", "3", "studentid", "2", "parentid", "1",
                "AbsentDate", "03-02-2025", "AbsentEndDate", "04-02-2025", "Reason", "Travel");
        MainScreen m = tile("Absent Report");
        shown(m, FragmentAbsentReport.class).getView().findViewById(R.id.image_absent_history).performClick();
        View list = shown(m, FragmentAbsentHistory.class).getView();
        // The history rows arrive asynchronously, so the test polls for one of them before reading
        // the rest.
        waitUntil("the history rows", () -> texts(list).contains("Reason: Travel"));
        assertTrue(texts(list).contains("Child Name: Noah Carter"));
        assertTrue(texts(list).contains("Date: 03-02-2025"));
        assertTrue(texts(list).contains("End Date: 04-02-2025"));
    }

    /**
     * Only reading is checked here; the review text comes from the server's seeded data.
     */
    @Test
    public void readsTheSchoolReviews() throws Exception {
        MainScreen m = tile("Review");
        View list = shown(m, FragmentReview.class).getView();
        // Waits for the author line first, because the list fills in after the fragment shows.
        waitUntil("the reviews", () -> texts(list).contains("By: Parents' association"));
        assertTrue(texts(list).contains("Friendly teachers and a well kept library."));
    }

    /**
     * Checks that the review form fills in the parent's name and that this name is stored with the
     * text.
     */
    @Test
    public void writesAReview() throws Exception {
        MainScreen m = tile("Review");
        shown(m, FragmentReview.class).getView().findViewById(R.id.edit).performClick();
        View form = shown(m, FragmentReviewAdd.class).getView();
        // The name field is already filled with the signed-in parent's name; the stored Name below
        // must equal it.
        assertEquals("Daniel Carter", ((EditText) form.findViewById(R.id.name)).getText().toString());
        ((EditText) form.findViewById(R.id.detail)).setText("Great sports day & friendly staff");
        form.findViewById(R.id.submit).performClick();
        confirm("Are you sure you want to submit?");
        waitForDialog("Your Review is Valuable to Us");

        JsonObject row = last("reviews");
        assertEquals("Great sports day & friendly staff", row.get("description").getAsString());
        assertEquals("1", row.get("parentid").getAsString());
        assertEquals("Daniel Carter", row.get("Name").getAsString());
    }

    /**
     * This tile starts an activity rather than showing a fragment.
     */
    @Test
    public void joinsTodaysOnlineClass() throws Exception {
        tile("Online Class");
        // startedFor() takes the intent the tile fired for this class, and start() launches that
        // intent so the screen gets the same extras.
        ActivityOnlineClassParent screen = start(ActivityOnlineClassParent.class, startedFor(ActivityOnlineClassParent.class));
        waitUntil("the online class", () -> texts(screen).contains("Fractions revision"));
        assertTrue(texts(screen).contains("Grade 5 - A"));
        clickText(screen.getWindow().getDecorView(), "Join");
        Intent join = nextStarted();
        assertEquals(Intent.ACTION_VIEW, join.getAction());
        // Join hands the class link to another app through ACTION_VIEW instead of opening it
        // inside the app.
        assertEquals("https://meet.example/grade5a-maths", join.getDataString());
    }

    /**
     * Only the toolbar title is checked: the screen must open and identify itself.
     */
    @Test
    public void opensTheOnlineTest() throws Exception {
        tile("Online Test");
        ActivityOnlineTest screen = start(ActivityOnlineTest.class, startedFor(ActivityOnlineTest.class));
        assertEquals("Online Test", ((TextView) screen.findViewById(R.id.toolbarText)).getText().toString());
    }

    /**
     * The types spinner is filled from the server; the later row checks that type position 2 is
     * stored as feedbacktypeid "2".
     */
    @Test
    public void writesToTheSchool() throws Exception {
        tile("Write To School");
        ActivityWiteToSchoolTeacher screen = start(ActivityWiteToSchoolTeacher.class, startedFor(ActivityWiteToSchoolTeacher.class));
        Spinner types = screen.findViewById(R.id.spinner_feedback_type);
        // Selecting before the four types have loaded would point position 2 at a list that is not
        // there yet.
        waitUntil("the message types", () -> types.getCount() == 4);
        types.setSelection(2);
        ((EditText) screen.findViewById(R.id.txtTo)).setText("Principal");
        ((EditText) screen.findViewById(R.id.txtSubject)).setText("Bus timing");
        ((EditText) screen.findViewById(R.id.txtMessage)).setText("The bus comes 10 minutes late & often full");
        screen.findViewById(R.id.buttonSubmit).performClick();
        waitForDialog("Message Added Successfully");

        // schoolid "1" is the signed-in parent's school, which the form adds without the user
        // typing it.
        JsonObject row = last("writetoschool");
        assertEquals("1", row.get("schoolid").getAsString());
        assertEquals("2", row.get("feedbacktypeid").getAsString());
        assertEquals("Principal", row.get("to").getAsString());
        assertEquals("Bus timing", row.get("subject").getAsString());
        assertEquals("The bus comes 10 minutes late & often full", row.get("message").getAsString());
    }

    /**
     * The three links are clicked in turn on the same help view, so each one must leave that view
     * usable for the next.
     */
    @Test
    public void helpShowsFaqFeedbackAndSendsAQuery() throws Exception {
        MainScreen m = tile("Help");
        // Help is a web-view fragment whose FAQ, Feedback and Submit Query texts act as links.
        View help = shown(m, FragmentWebView.class).getView();

        clickText(help, "FAQ");
        FaqForParent faq = start(FaqForParent.class, startedFor(FaqForParent.class));
        assertEquals("FAQ", ((TextView) faq.findViewById(R.id.toolbarText)).getText().toString());
        // The FAQ page loads a fixed help address into its WebView.
        assertEquals("http://help.campus-portal.example/",
                shadowOf((WebView) faq.findViewById(R.id.szWebView)).getLastLoadedUrl());

        clickText(help, "Feedback");
        // Feedback reuses the write-to-school screen; only that it was started is checked.
        startedFor(ActivityWiteToSchoolTeacher.class);

        clickText(help, "Submit Query");
        QueryActivityTeacher query = start(QueryActivityTeacher.class, startedFor(QueryActivityTeacher.class));
        ((EditText) query.findViewById(R.id.description)).setText("When does term start?");
        query.findViewById(R.id.click).performClick();
        waitForDialog("Query added successfully");
        // The query is stored under the field name "query".
        assertEquals("When does term start?", last("queries").get("query").getAsString());
    }

    /**
     * Tracking goes through three steps: the bus list, then a stop picker dialog, then the map
     * screen for that bus.
     */
    @Test
    public void tracksTheSchoolBusToAStop() throws Exception {
        MainScreen m = tile("School Bus");
        View select = shown(m, FragmentSelectBus.class).getView();
        Spinner buses = select.findViewById(R.id.spinner_bus_number);
        // The seeded data has exactly one bus, so the spinner's only item is also its selection.
        waitUntil("the bus list", () -> buses.getCount() == 1);
        assertEquals("BUS-01", buses.getSelectedItem());
        select.findViewById(R.id.btn_track).performClick();

        // The condition also checks for the spinner, so an earlier dialog without a stop spinner
        // is not taken for the picker.
        waitUntil("the stop picker", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_spinner) != null);
        Dialog stops = ShadowDialog.getLatestDialog();
        Spinner stop = stops.findViewById(R.id.dialog_spinner);
        // The bus has three stops. Position 1 is the one that ends up last among the markers,
        // Market Square.
        assertEquals(3, stop.getCount());
        stop.setSelection(1);
        stops.findViewById(R.id.dialogOK).performClick();

        FragmentBus bus = shown(m, FragmentBus.class);
        // The GoogleMap is read from the MapView's private field, because the markers and
        // polylines are checked through its private lists.
        GoogleMap map = map(bus);
        // the other stops, then the bus and the chosen stop at the ends of the route Directions gives
        waitUntil("the route on the map", () -> markers(map).size() == 4);
        // The ETA and distance come from the directions reply and are shown as a toast, not in the
        // layout.
        assertEquals("ETA: 2 mins - Distance: 977 m", ShadowToast.getTextOfLatestToast());
        // One polyline means the route was drawn once, not once per reply.
        assertEquals(1, ((List<?>) field(map, "polylines")).size());
        // The bus number reaches the map screen as the "BusNo" argument.
        assertEquals("BUS-01", bus.getArguments().getString("BusNo"));
        // The marker order is the two other stops, then the bus, then the chosen stop.
        assertEquals("River Road", field(markers(map).get(0), "title"));
        assertEquals("School gate", field(markers(map).get(1), "title"));
        assertEquals("BUS-01", field(markers(map).get(2), "title"));
        assertEquals("Market Square", field(markers(map).get(3), "title"));
    }

    @Test
    public void healthProfileOpensTheInsuranceList() throws Exception {
        // No tile opens the health profile, so the activity is started directly for a signed-in
        // parent.
        signInParent();
        activity_health_profile profile = start(activity_health_profile.class);
        assertEquals("Health Profile", ((TextView) profile.findViewById(R.id.toolbarText)).getText().toString());
        clickText(profile.getWindow().getDecorView(), "My Insurance");
        ActivityMyInsurance insurance = start(ActivityMyInsurance.class, startedFor(ActivityMyInsurance.class));
        assertEquals("My Insurance", ((TextView) insurance.findViewById(R.id.toolbarText)).getText().toString());
        // The seeded parent has no insurance records, so the adapter is empty but present.
        assertEquals(0, ((RecyclerView) insurance.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void lunchMenuOpensTheLunchPage() throws Exception {
        MainScreen m = home();
        // The lunch menu is put into the main container by hand, because nothing on the grid opens
        // it. commit() is asynchronous, and shown() waits for it.
        m.getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, new FragmentLunchMenu(), "Lunch Menu").commit();
        View menu = shown(m, FragmentLunchMenu.class).getView();
        // The buttons become visible only after the menu reply, so visibility is what tells the
        // test that loading is done.
        waitUntil("the menu buttons", () -> menu.findViewById(R.id.button4).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.button3).getVisibility());
        menu.findViewById(R.id.button4).performClick();
        Fragment page = shown(m, fragment_webview.class);
        // button4 opens a web page fragment whose address is passed in the "website" argument.
        assertEquals("http://help.campus-portal.example/menu/lunch.html", page.getArguments().getString("website"));
    }

    @Test
    public void googleClassroomAndPtaTilesOpenNothing() throws Exception {
        MainScreen m = home();
        // Fragment equality is identity here, so comparing with this instance proves the tiles did
        // not replace the fragment.
        Fragment before = shown(m);
        for (String label : new String[]{"Google Classroom", "PTA"}) {
            clickText(before.getView(), label);
            // Gives any click handler time to replace the fragment or start an activity before the
            // checks.
            settle(100);
            assertEquals(before, shown(m));
            // A null result means neither tile started an activity.
            assertNull(shadowOf(m).getNextStartedActivity());
        }
    }

    // ------------------------------------------------------------------ rules

    /**
     * The lunch menu shows its loading dialog until the reply has come. Offline, a lunch menu whose
     * screen is closed before the error arrives neither crashes nor leaves its dialog behind.
     */
    @Test
    public void lunchMenuLoadsUnderItsDialogAndAnErrorAfterLeavingIsQuiet() throws Exception {
        MainScreen m = home();
        // commitNow() runs the transaction at once, so the loading dialog is already the latest
        // dialog on the next line.
        m.getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, new FragmentLunchMenu(), "Lunch Menu").commitNow();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue("the loading dialog shows while the menu loads", loading.isShowing());
        View menu = shown(m, FragmentLunchMenu.class).getView();
        waitUntil("the menu buttons", () -> menu.findViewById(R.id.button4).getVisibility() == View.VISIBLE);
        // The same dialog instance is closed once the menu has loaded.
        assertFalse(loading.isShowing());

        // From here on the server is offline, so the second menu's request fails.
        server.stop();
        m.getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, new FragmentLunchMenu(), "Lunch Menu").commitNow();
        // Holds the offline menu's loading dialog, to check that it is not left showing after the
        // screens close.
        Dialog offline = ShadowDialog.getLatestDialog();
        // The screens are closed before the error arrives.
        closeScreens();
        // Gives the error time to arrive; the test passes only if that does not crash.
        settle(500);
        assertFalse(offline.isShowing());
    }

    /**
     * The absence form refuses a report whose reason or student is still the placeholder and one
     * whose end date is before its start; the review form refuses an empty text. Nothing reaches
     * the server.
     */
    @Test
    public void formsRefuseAMissingReasonABackwardRangeAndAnEmptyReview() throws Exception {
        // Counts the rows that already exist so the check at the end is relative; seeded rows do
        // not matter.
        int absences = server.rows("absentreports").size();
        MainScreen m = tile("Absent Report");
        View form = shown(m, FragmentAbsentReport.class).getView();
        ((Spinner) form.findViewById(R.id.spinner_grade)).setSelection(1);
        // The reason spinner is still at its placeholder, position 0, so this submit must be
        // refused.
        pickDate(form.findViewById(R.id.edit_text_date), 2025, 2, 10);
        pickDate(form.findViewById(R.id.edit_text_end_date), 2025, 2, 12);
        form.findViewById(R.id.btn_submit).performClick();
        // The refusal is an AlertDialog whose title is the form's name, not a toast.
        AlertDialog refused = waitForDialog("Please fill in all fields before submitting.", AlertDialog.class);
        assertTrue(texts(refused.getWindow().getDecorView()).contains("Absent Report"));
        // Dismissed so that the next wait finds the next refusal's dialog and not this one.
        refused.dismiss();

        ((Spinner) form.findViewById(R.id.spinner_grade)).setSelection(0);
        ((Spinner) form.findViewById(R.id.spinner_reason)).setSelection(2);
        // Grade is now the placeholder, and the reason is filled, so this is refused for the
        // student.
        form.findViewById(R.id.btn_submit).performClick();
        waitForDialog("Please fill in all fields before submitting.", AlertDialog.class).dismiss();

        // The end date, 09-03, is now a day before the start date, 10-03.
        pickDate(form.findViewById(R.id.edit_text_end_date), 2025, 2, 9);
        form.findViewById(R.id.btn_submit).performClick();
        waitForDialog("From date must be earlier than to date.", AlertDialog.class).dismiss();
        settle(200);
        // None of the three refused submits reached the server.
        assertEquals(absences, server.rows("absentreports").size());

        int reviews = server.rows("reviews").size();
        // The review form is opened directly, without going through the review list.
        m.getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, new FragmentReviewAdd(), "Add Review").commit();
        View review = shown(m, FragmentReviewAdd.class).getView();
        review.findViewById(R.id.submit).performClick();
        // An empty review is refused with an error on the text field itself, not with a dialog.
        assertNotNull(((EditText) review.findViewById(R.id.detail)).getError());
        settle(200);
        assertEquals(reviews, server.rows("reviews").size());
    }

    /** In Thai, the last reason (others) opens the free-text field, as in English. */
    @Test
    public void theLastReasonAsksForTheReasonInThai() throws Exception {
        MainScreen m = home();
        // The language is written after the home grid is up but before the tile is tapped, so the
        // absence form reads it when it is built.
        EasyPreference.with(context(), "schoolzone").addString("language", "1").save();
        parentTile(m, "Absent Report");
        View form = shown(m, FragmentAbsentReport.class).getView();
        Spinner reasons = form.findViewById(R.id.spinner_reason);
        // The last position is the "others" reason, whatever the length of the Thai list.
        reasons.setSelection(reasons.getCount() - 1);
        settle(50);
        assertEquals(View.VISIBLE, form.findViewById(R.id.edit_text_other).getVisibility());
    }

    /**
     * An absence report and a review whose form is left before the server answers are stored, and
     * the late answer is quiet.
     */
    @Test
    public void anAbsenceOrReviewAnsweredAfterLeavingIsQuiet() throws Exception {
        MainScreen m = tile("Absent Report");
        View form = shown(m, FragmentAbsentReport.class).getView();
        ((Spinner) form.findViewById(R.id.spinner_grade)).setSelection(1);
        ((Spinner) form.findViewById(R.id.spinner_reason)).setSelection(1);
        pickDate(form.findViewById(R.id.edit_text_date), 2025, 2, 10);
        pickDate(form.findViewById(R.id.edit_text_end_date), 2025, 2, 12);
        form.findViewById(R.id.btn_submit).performClick();
        confirm("Are you sure you want to submit?");
        // Back, pressed right after the confirmation has sent the report
        new Handler(Looper.getMainLooper()).post(m::onBackPressed);
        // The wait proves that the report was stored even though its form was closed.
        waitUntil("the absence", () -> !server.rows("absentreports").isEmpty()
                && "10-03-2025".equals(last("absentreports").get("AbsentDate").getAsString()));
        // Lets the late answer reach the closed form; the test fails only through a crash.
        settle(300);

        // Back has returned to the home grid, which is needed before the next tile is tapped.
        shown(m, FragmentHome.class);
        parentTile(m, "Review");
        shown(m, FragmentReview.class).getView().findViewById(R.id.edit).performClick();
        View review = shown(m, FragmentReviewAdd.class).getView();
        ((EditText) review.findViewById(R.id.detail)).setText("Lovely concert");
        review.findViewById(R.id.submit).performClick();
        confirm("Are you sure you want to submit?");
        // As with the absence, Back runs after the review has been sent but before its answer.
        new Handler(Looper.getMainLooper()).post(m::onBackPressed);
        waitUntil("the review", () -> !server.rows("reviews").isEmpty()
                && "Lovely concert".equals(last("reviews").get("description").getAsString()));
        settle(300);
    }

    /** Right after a rotation, before the bus list has come again (offline here), Track does nothing. */
    @Test
    public void trackAfterARotationWaitsForTheBusList() throws Exception {
        MainScreen m = tile("School Bus");
        FragmentSelectBus select = shown(m, FragmentSelectBus.class);
        // The list must have loaded once, so the rotation is the only reason it is missing
        // afterwards.
        waitUntil("the bus list", () -> ((Spinner) select.getView().findViewById(R.id.spinner_bus_number)).getCount() == 1);
        server.stop();
        // recreate() stands in for a rotation. With the server stopped, the recreated screen's bus
        // list never comes back.
        m.recreate();
        settle(50);
        select.getView().findViewById(R.id.btn_track).performClick();
        settle(300);
        // Still on the selection screen: Track did not move on to the map.
        assertTrue(shown((MainScreen) select.getActivity()) instanceof FragmentSelectBus);
    }

    /** Back, pressed right after Skip or Track has asked for the bus, leaves no answer to crash on. */
    @Test
    public void trackingLeftBeforeItsAnswerArrivesIsQuiet() throws Exception {
        MainScreen m = tile("School Bus");
        // Both buttons are tried in turn; each pass ends by reopening the bus screen for the next
        // pass.
        for (int button : new int[] {R.id.btn_skip, R.id.btn_track}) {
            View select = shown(m, FragmentSelectBus.class).getView();
            waitUntil("the bus list", () -> ((Spinner) select.findViewById(R.id.spinner_bus_number)).getCount() == 1);
            select.findViewById(button).performClick();
            new Handler(Looper.getMainLooper()).post(m::onBackPressed);
            // Long enough for the bus answer to arrive after Back; any crash in handling it fails
            // the test.
            settle(1500);
            assertTrue(shown(m) instanceof FragmentHome);
            parentTile(m, "School Bus");
        }
    }

    // ------------------------------------------------------------------ helpers

    /** The home screen of a signed-in parent whose subscription is paid, once its grid is in. */
    private MainScreen home() throws Exception {
        // A paid subscription makes the status check answer active.
        paidSubscription();
        MainScreen m = parentHome("Absent Report");
        // Constant.PRE_USER_ACTIVE is a static that the status check sets, so waiting for "1"
        // makes sure screens that check for an active parent will open.
        waitUntil("the account status", () -> "1".equals(Constant.PRE_USER_ACTIVE));
        return m;
    }

    /** Taps the home grid tile with this label. */
    private MainScreen tile(String label) throws Exception {
        MainScreen m = home();
        parentTile(m, label);
        return m;
    }

    /** Waits for the AlertDialog that asks this and presses its positive button. */
    private static void confirm(String message) {
        // Waits for the confirmation AlertDialog and presses its positive button; the form sends
        // nothing until then.
        waitForDialog(message, AlertDialog.class).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * The map is read from a private field named "map" on the MapView's runtime class.
     */
    private static GoogleMap map(FragmentBus bus) throws Exception {
        MapView view = bus.getView().findViewById(R.id.map);
        return (GoogleMap) field(view, "map");
    }

    private static List<?> markers(GoogleMap map) {
        // Wraps the checked reflection exception in an AssertionError, so that callers such as the
        // waitUntil condition need no throws clause.
        try {
            return (List<?>) field(map, "markers");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the object's own runtime class, not its superclasses, so
        // the field must be declared on that exact class.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
