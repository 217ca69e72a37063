/*
 * Drives the parent's Classroom screens against the test server: each test seeds rows, reaches a
 * screen through classroom() or homework(), acts on its views, then waits on the text shown or on
 * the rows the app wrote back. The seeded rows use id 1 for school, class, teacher and student,
 * and the checks expect the same ids in what comes back. Each next screen is started from the
 * intent the previous one launched, so a step works only after the one before it has succeeded.
 * The helpers at the end pick tabs, find calendar cells and read marks, and build the seeded rows.
 */
package com.lanvaria.schoolzoneint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Parent Classroom module: the week's classwork, homework and assignments
 * with their details, handing homework and assignments in with attachments and talking with the
 * teacher, and the child's monthly attendance. Each starts from the home grid's Classroom tile
 * (first child Lily, class Grade 5 - A), on a common phone screen.
 */
@Config(qualifiers = "w360dp-h740dp")
public class ClassroomTest extends TestSupport {

    // ------------------------------------------------------------------ jobs

    @Test
    public void readsTodaysClasswork() throws Exception {
        // Seeded before the screen opens; work() dates it today, so it falls in the week the tab
        // shows.
        server.addRow("classwork", work("Remarks", "Read pages 10 to 12 aloud"));
        CalanderActivity room = classroom();
        // Tab 0 is the classwork page; page() selects the tab before it takes the fragment's view.
        View list = page(room, 0);
        waitUntil("the classwork", () -> texts(list).contains("Read pages 10 to 12 aloud"));
        // work() sets subjectid 1, and the list shows that subject by its name.
        assertTrue(texts(list).contains("Subject Mathematics"));
        clickText(list, "Read pages 10 to 12 aloud");
        // The detail screen is built from the intent the tap launched, so it gets the extras the
        // list sent.
        CalanderClassWorkDetailActivity detail = start(CalanderClassWorkDetailActivity.class, startedFor(CalanderClassWorkDetailActivity.class));
        assertTrue(texts(detail).contains("Read pages 10 to 12 aloud"));
        // Numbers is the Book of work(), so the detail shows the book as well as the remark.
        assertTrue(texts(detail).contains("Numbers"));
        // Opening the detail writes a read row of kind classwork for user 1; the write may land
        // after the screen is up, hence the wait.
        waitUntil("the read mark", () -> read("classwork"));
    }

    @Test
    public void handsInHomeworkWithAPictureAndADocument() throws Exception {
        CalendarHomeworkRemarksActivity hw = homework();
        ((EditText) hw.findViewById(R.id.txtRemark)).setText("Done, see my working & answers");
        // Robolectric denies permissions until they are granted, so this has to come before the
        // first attachment.
        shadowOf(hw.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);

        // a picture from the gallery through the cropper, then a PDF through the document picker
        attach(hw, "Gallery");
        // Each finished upload adds one subfiles row, so the count follows the attachments one at
        // a time: 1 after this picture.
        cropPicture(hw, picture());
        waitUntil("the picture upload", () -> server.rows("subfiles").size() == 1);

        attach(hw, "Document");
        // The document picker is started for a result, so its intent comes from the result queue
        // rather than the plain started list.
        Intent chooser = shadowOf(hw).getNextStartedActivityForResult().intent;
        File pdf = new File(hw.getCacheDir(), "working.pdf");
        // The bytes begin with the PDF header; the .pdf ending of the file is what the check on
        // imagepath tests later.
        write(pdf.getPath(), "%PDF-1.4 working".getBytes("UTF-8"));
        // Answering with a file Uri plays the picker handing back the chosen document.
        shadowOf(hw).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        waitUntil("the document upload", () -> server.rows("subfiles").size() == 2);

        // a second picture: each picture row's preview opens its own picture
        attach(hw, "Gallery");
        cropPicture(hw, picture());
        // Third row: picture, then PDF, then this picture.
        waitUntil("the second picture upload", () -> server.rows("subfiles").size() == 3);
        // Rows follow attachment order: child 0 is the first picture, 1 the PDF, 2 the second
        // picture.
        android.widget.LinearLayout rows = hw.findViewById(R.id.imgContainer);
        assertNotEquals(previewed(hw, rows.getChildAt(0)), previewed(hw, rows.getChildAt(2)));

        // Sends the hand-in: one submission row, to which the files uploaded earlier are tied.
        hw.findViewById(R.id.click).performClick();
        RecyclerView thread = hw.findViewById(R.id.recyclerView);
        waitUntil("the hand-in in the thread", () -> texts(thread).contains("Done, see my working & answers"));
        List<JsonObject> subs = server.rows("submissions");
        assertEquals(1, subs.size());
        assertEquals("homework", subs.get(0).get("kind").getAsString());
        assertEquals("1", subs.get(0).get("studentid").getAsString());
        assertEquals("Done, see my working & answers", subs.get(0).get("desc").getAsString());
        // The files were uploaded before the submission existed, yet every subfiles row must end
        // up pointing at its id.
        for (JsonObject f : server.rows("subfiles")) {
            assertEquals(subs.get(0).get("id").getAsString(), f.get("submissionid").getAsString());
        }
        // Row 1 is the document, so its stored path keeps the .pdf ending.
        assertTrue(server.rows("subfiles").get(1).get("imagepath").getAsString().endsWith(".pdf"));
        // The remark box is emptied once the hand-in has been sent.
        assertEquals("", ((EditText) hw.findViewById(R.id.txtRemark)).getText().toString());
    }

    @Test
    public void talksWithTheTeacherAboutTheHomework() throws Exception {
        // addRow gives back the stored row with its new id, which ties the submission below to
        // this homework.
        String hwId = server.addRow("homework", work("Remarks", "Learn the 7 times table")).get("id").getAsString();
        JsonObject sub = server.addRow("submissions", json("kind", "homework", "itemid", hwId, "schoolid", "1", "classid", "1", "studentid", "1",
                "desc", "I learnt it", "datetime", today() + " 18:00:00", "locked", "0", "read", "0", "open", "0"));
        // The reply has teacherid 1 and no studentid; the thread shows it followed by the
        // teacher's name, which the wait below matches across the line break.
        server.addRow("replies", json("submissionid", sub.get("id").getAsString(), "teacherid", "1", "studentid", "",
                "reply", "Well done, say it to me tomorrow", "reply_date", today() + " 19:00:00"));
        CalendarHomeworkRemarksActivity hw = homework();
        RecyclerView thread = hw.findViewById(R.id.recyclerView);
        waitUntil("the teacher's reply", () -> texts(thread).contains("Well done, say it to me tomorrow\nSarah Johnson"));
        assertTrue(texts(thread).contains("I learnt it"));
    }

    @Test
    public void handsInAnAssignment() throws Exception {
        // Subject 2 rather than work()'s subject 1; the empty Doc_path fields give an assignment
        // without files.
        server.addRow("assignments", json("schoolid", "1", "teacherid", "1", "classid", "1", "subjectid", "2", "Date", today(),
                "Description", "Write a letter to a friend", "Doc_path", "", "Doc_path2", "", "Doc_path3", ""));
        CalanderActivity room = classroom();
        // Tab 2 is the assignments page.
        View list = page(room, 2);
        waitUntil("the assignment", () -> texts(list).contains("Write a letter to a friend"));
        clickText(list, "Write a letter to a friend");
        CalanderAssignmentDetailActivity detail = start(CalanderAssignmentDetailActivity.class, startedFor(CalanderAssignmentDetailActivity.class));
        // Opening the assignment detail writes a read row of kind assignment for user 1.
        waitUntil("the read mark", () -> read("assignment"));
        detail.findViewById(R.id.viewRemarks).performClick();
        CalendarAssignmentRemarksActivity as = start(CalendarAssignmentRemarksActivity.class, startedFor(CalendarAssignmentRemarksActivity.class));
        ((EditText) as.findViewById(R.id.txtRemark)).setText("Dear Sam, greetings from Grade 5");
        as.findViewById(R.id.click).performClick();
        RecyclerView thread = as.findViewById(R.id.recyclerView);
        waitUntil("the hand-in in the thread", () -> texts(thread).contains("Dear Sam, greetings from Grade 5"));
        // The one submission made in this test.
        JsonObject sub = server.rows("submissions").get(0);
        assertEquals("assignment", sub.get("kind").getAsString());
        assertEquals("Dear Sam, greetings from Grade 5", sub.get("desc").getAsString());

        // last week's Sunday is chosen with the week, and its assignment shows
        Calendar sunday = Calendar.getInstance();
        // The tag of txt_one holds the date of the shown week's Sunday; 7 days back is last week's
        // Sunday, e.g. Sunday the 14th gives Sunday the 7th.
        sunday.setTime((java.util.Date) list.findViewById(R.id.txt_one).getTag());
        sunday.add(Calendar.DAY_OF_MONTH, -7);
        // Added after the screen has loaded, so it shows only if stepping back fetches the earlier
        // week again.
        server.addRow("assignments", json("schoolid", "1", "teacherid", "1", "classid", "1", "subjectid", "2",
                "Date", new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(sunday.getTime()),
                "Description", "Draw a map of your street", "Doc_path", "", "Doc_path2", "", "Doc_path3", ""));
        // Steps the week back by one.
        list.findViewById(R.id.img_left).performClick();
        waitUntil("last week's assignment", () -> texts(list).contains("Draw a map of your street"));
    }

    @Test
    public void showsThisMonthsAttendance() throws Exception {
        Calendar c = Calendar.getInstance();
        int today = c.get(Calendar.DAY_OF_MONTH);
        // two school days of this month, and one of them recorded twice (it counts once)
        server.addRow("attendance", attendance(today, "1"));
        server.addRow("attendance", attendance(today, "1"));
        // Keeps the absent day apart from today: on the 1st the absent day is the 2nd, on any
        // other day it is the 1st.
        server.addRow("attendance", attendance(today == 1 ? 2 : 1, "0"));
        CalanderActivity room = classroom();
        select(room, 1);
        select(room, 2);
        View page = page(room, 3);
        // Status 1 counts as present and 0 as absent: the two rows for today give Present 1, the
        // other day gives Absent 1.
        waitUntil("the totals", () -> texts(page).contains("Total Days Present : 1"));
        // The leading space is part of the label as shown.
        assertTrue(texts(page).contains(" Total Days Absent : 1"));
        assertTrue(texts(page).contains("Student Name  : Lily"));
        GridView grid = page.findViewById(R.id.calendar);
        // day() finds the cell by its number; a present day is coloured green.
        View cell = day(grid, today);
        assertEquals(room.getResources().getColor(R.color.colorGreen),
                ((android.graphics.drawable.ColorDrawable) cell.getBackground()).getColor());
    }

    // ------------------------------------------------------------------ rules

    /** The totals are per month: the previous month shows only its own days. */
    @Test
    public void attendanceIsCountedPerMonth() throws Exception {
        // One present day this month; the rows below fall on last month's 10th to 12th.
        server.addRow("attendance", attendance(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), "1"));
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        // Every month has a 10th, so the three dates (10th, 11th, 12th) never run into the next
        // month.
        last.set(Calendar.DAY_OF_MONTH, 10);
        for (String status : new String[]{"0", "0", "1"}) {
            server.addRow("attendance", json("schoolid", "1", "classid", "1", "studentid", "1", "Status", status,
                    "Date", new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(last.getTime())));
            last.add(Calendar.DAY_OF_MONTH, 1);
        }
        CalanderActivity room = classroom();
        select(room, 1);
        select(room, 2);
        View page = page(room, 3);
        waitUntil("this month's totals", () -> texts(page).contains("Total Days Present : 1"));
        assertTrue(texts(page).contains(" Total Days Absent : 0"));
        // One step back: last month counts only its own rows, the 10th and 11th absent and the
        // 12th present.
        page.findViewById(R.id.img_left).performClick();
        waitUntil("last month's totals", () -> texts(page).contains(" Total Days Absent : 2"));
        assertTrue(texts(page).contains("Total Days Present : 1"));
        // After the loop, last still lies in last month (the 13th), so its month name is the one
        // shown.
        assertTrue(texts(page).contains(new SimpleDateFormat("MMMM", Locale.ENGLISH).format(last.getTime())));

        // two quick steps back: only the month shown is counted
        for (String status : new String[]{"1", "0"}) {
            // Each turn moves last one more month back: the status 1 row lands two months back,
            // the status 0 row three months back, one row each.
            last.add(Calendar.MONTH, -1);
            server.addRow("attendance", json("schoolid", "1", "classid", "1", "studentid", "1", "Status", status,
                    "Date", new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(last.getTime())));
        }
        // Two clicks with no wait between them: the page has to end on three months back and count
        // only that month.
        page.findViewById(R.id.img_left).performClick();
        page.findViewById(R.id.img_left).performClick();
        waitUntil("the totals of three months back", () -> texts(page).contains(" Total Days Absent : 1"));
        // Gives any late reply for the month skipped over time to land; if it were counted,
        // Present would read 1 rather than 0.
        settle(500);
        assertTrue(texts(page).contains("Total Days Present : 0"));
    }

    /** Once the teacher locks the discussion, the hand-in screen hides its input and says so. */
    @Test
    public void lockedHomeworkTakesNoMoreInput() throws Exception {
        String hwId = server.addRow("homework", work("Remarks", "Learn the 8 times table")).get("id").getAsString();
        // locked 1 on the existing submission is what ends the discussion.
        server.addRow("submissions", json("kind", "homework", "itemid", hwId, "schoolid", "1", "classid", "1", "studentid", "1",
                "desc", "Learnt", "datetime", today() + " 18:00:00", "locked", "1", "read", "1", "open", "0"));
        CalendarHomeworkRemarksActivity hw = homework();
        // The lock is known only once the submission has been fetched, so the test waits for the
        // label.
        waitUntil("the lock", () -> hw.findViewById(R.id.tvLock).getVisibility() == View.VISIBLE);
        assertEquals("Discussion Ended.", ((TextView) hw.findViewById(R.id.tvLock)).getText().toString());
        assertEquals(View.GONE, hw.findViewById(R.id.txtRemark).getVisibility());
        assertEquals(View.GONE, hw.findViewById(R.id.click).getVisibility());
        assertEquals(View.GONE, hw.findViewById(R.id.attach).getVisibility());
    }

    /** An empty hand-in is refused on the screen and nothing reaches the server. */
    @Test
    public void emptyHandInIsRefused() throws Exception {
        CalendarHomeworkRemarksActivity hw = homework();
        // Nothing typed and nothing attached.
        hw.findViewById(R.id.click).performClick();
        // Gives any request time to reach the server before the table is checked.
        settle(300);
        assertTrue(server.rows("submissions").isEmpty());
    }

    // ------------------------------------------------------------------ helpers

    /** The Classroom tile of the signed-in parent's home grid, then the screen it opens. */
    private CalanderActivity classroom() throws Exception {
        MainScreen m = parentHome("Notice");
        parentTile(m, "Classroom");
        CalanderActivity room = start(CalanderActivity.class, startedFor(CalanderActivity.class));
        closeScreens();
        // The title carries the first child's class and section.
        assertEquals("Classroom (Grade 5 - A)", ((TextView) room.findViewById(R.id.toolbarText)).getText().toString());
        return room;
    }

    /** Homework for today, opened from the HomeWork tab, its details and then the hand-in screen. */
    private CalendarHomeworkRemarksActivity homework() throws Exception {
        // A default is seeded only when the test has not seeded its own homework, so the caller's
        // text is the one tapped below.
        if (server.rows("homework").isEmpty()) {
            server.addRow("homework", work("Remarks", "Solve exercise 4"));
        }
        // The Remarks of the first homework row is the text looked for in the list.
        String text = server.rows("homework").get(0).get("Remarks").getAsString();
        CalanderActivity room = classroom();
        View list = page(room, 1);
        waitUntil("the homework", () -> texts(list).contains(text));
        clickText(list, text);
        CalanderHomeWorkDetailActivity detail = start(CalanderHomeWorkDetailActivity.class, startedFor(CalanderHomeWorkDetailActivity.class));
        assertTrue(texts(detail).contains("Numbers"));
        // read() matches a homework read row written for user 1.
        waitUntil("the read mark", () -> read("homework"));
        // viewRemarks on the detail screen opens the hand-in screen.
        detail.findViewById(R.id.viewRemarks).performClick();
        return start(CalendarHomeworkRemarksActivity.class, startedFor(CalendarHomeworkRemarksActivity.class));
    }

    /** Taps the tab and returns the page it shows. */
    private static View page(CalanderActivity room, int tab) {
        select(room, tab);
        android.support.v4.view.ViewPager pager = room.findViewById(R.id.viewpager);
        // instantiateItem gives back the fragment the adapter already holds for this position, so
        // its view is the page on screen.
        Fragment f = (Fragment) pager.getAdapter().instantiateItem(pager, tab);
        // select() has idled the looper, so the page must already have a view by now.
        assertNotNull(f.getView());
        return f.getView();
    }

    private static void select(CalanderActivity room, int tab) {
        ((TabLayout) room.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        // Idling the main looper runs the page change and any work the tab click queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the attachment menu and picks the entry with this label. */
    private static void attach(Activity screen, String entry) {
        screen.findViewById(R.id.attach).performClick();
        // The attachment menu is the latest dialog shown.
        Dialog menu = ShadowDialog.getLatestDialog();
        clickText(menu.getWindow().getDecorView(), entry);
    }

    /** Opens the row's picture in the viewer and returns what the viewer's Share sends. */
    private static String previewed(Activity screen, View row) {
        row.findViewById(R.id.imgPreview).performClick();
        // Share in the viewer starts a chooser; the chooser wraps the share intent in
        // EXTRA_INTENT, and that intent's EXTRA_TEXT is returned.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Share");
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    /** The grid cell of this day of the shown month. */
    private static View day(GridView grid, int day) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView t = grid.getChildAt(i).findViewById(R.id.calendar_day_gridcell);
            // Compares the cell's text with the day number as a string, e.g. day 7 matches "7";
            // the first matching cell wins.
            if (("" + day).contentEquals(t.getText())) {
                return t;
            }
        }
        // A day with no cell fails the test rather than returning null.
        throw new AssertionError("no cell for day " + day);
    }

    private static boolean read(String kind) {
        for (JsonObject r : server.rows("reads")) {
            // Only reads by user 1 count, the userid the tests expect for the signed-in parent.
            if (kind.equals(r.get("kind").getAsString()) && "1".equals(r.get("userid").getAsString())) return true;
        }
        return false;
    }

    /** Homework or classwork for today in Lily's class, Mathematics, book "Numbers". */
    private static JsonObject work(String field, String text) {
        // Every field but the one given is fixed; addProperty then sets it, so work("Remarks",
        // "Solve exercise 4") gives a row whose Remarks is that text.
        JsonObject o = json("schoolid", "1", "teacherid", "1", "classid", "1", "subjectid", "1", "Book", "Numbers",
                "Chapter_Name", "Fractions", "Chapter_index", "3", "Date", today(), "Completion_date", today(),
                "Doc_path", "", "Doc_path2", "", "Doc_path3", "", "Status", "0");
        o.addProperty(field, text);
        return o;
    }

    private static JsonObject attendance(int day, String status) {
        // Keeps the current month and year and moves only the day, so day 1 gives 01-MM-yyyy of
        // this month, the format the attendance rows use.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, day);
        return json("schoolid", "1", "classid", "1", "studentid", "1", "teacherid", "1", "subjectid", "",
                "Date", new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(c.getTime()), "Status", status);
    }

    private static void write(String path, byte[] bytes) throws Exception {
        // Makes the parent folder first; the stream then replaces any earlier file at that path.
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(bytes);
        }
    }
}
