/*
 * Exercises the teacher side of the app against the test server: the dashboard and its update
 * prompt, the profile form, check-in and check-out with a location, attendance history, events,
 * notices, and the four classroom tabs. Most tests sign in, open the dashboard or the classroom,
 * and follow each screen's outgoing Intent by starting its target with that same Intent. Data is
 * seeded with row(...) before a screen loads. Afterwards it is read back through server.rows(...)
 * and last(...), so each check looks at what the app actually sent. Asynchronous loads are awaited
 * with waitUntil and waitForDialog, and settle gives pending work time to finish before a negative
 * check.
 */
package com.lanvaria.schoolzoneint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The teacher's dashboard, own profile, own attendance, events, notices and
 * the classroom (classwork, homework, assignments, class attendance). Each test signs in as the
 * teacher through OTPActivity, starts on the ClassRoomActivity it opens, and goes on through the
 * app's own tiles and views against the stand-in back-end.
 * The screen is a tall phone so that the plain layouts lay out whole lists.
 */
public class TeacherClassroomTest extends TestSupport {

    /**
     * The toast the classwork form shows when a required choice is missing. Two separate refusals
     * in one test expect it.
     */
    private static final String FILL_ALL = "Please fill in all fields before submitting.";

    // ------------------------------------------------------------------ 65 dashboard

    @Test
    public void dashboardShowsTilesTabsAndSlides() throws Exception {
        // The counts pin the teacher menu: 13 grid tiles and 15 bottom-bar entries. Adding or
        // removing a tile changes them.
        ClassRoomActivity home = home();
        RecyclerView grid = home.findViewById(R.id.recyclerView);
        RecyclerView tabs = home.findViewById(R.id.recycler_view_bottom_teacher);
        assertEquals(13, grid.getAdapter().getItemCount());
        assertEquals(15, tabs.getAdapter().getItemCount());
        String shown = texts(home);
        assertTrue(shown, shown.contains("Riverside International School"));
        assertTrue(shown, shown.contains("Sarah  Johnson"));
        assertTrue(shown, shown.contains("My Attendance"));

        // The slider fills only after a load, so its text is awaited before the click. The news
        // screen must receive accessBy "Teacher".
        waitUntil("the slides", () -> texts(home).contains("Latest News"));
        clickText(home.findViewById(R.id.slider), "Latest News");
        Intent news = startedFor(EduBankActivity.class);
        assertEquals("Teacher", news.getStringExtra("accessBy"));

        // Each tile only fires an Intent; startedFor checks which activity it targets without
        // starting it.
        teacherTile(home, "Classroom");
        startedFor(MyClassRoom.class);
        // the bar's English tab opens the diary as its tile does
        teacherTile(home, "School Diary", R.id.recycler_view_bottom_teacher);
        startedFor(SchoolDiaryTeacher.class);
        // No showing dialog may be the update prompt for this school. This is the opposite of the
        // next test.
        for (Dialog d : shownDialogs()) assertFalse(texts(d.getWindow().getDecorView()).contains("App Update"));
    }

    @Test
    public void anOtherAppVersionAsksForTheUpdateAndClosesTheDashboard() throws Exception {
        // a school whose current app version is newer than the one this build reports (56)
        row("schools", "id", "3", "school_title", "Hillside School");
        // The newer version is set for school 3, and the teacher below belongs to that school, so
        // signing in with that mobile number reaches the dashboard that compares versions.
        row("settings", "schoolid", "3", "AppVersion", "57");
        row("teachers", "schoolid", "3", "FirstName", "Tom", "MiddleName", "", "LastName", "Reed", "Mobile", "5550009",
                "Email", "tom.reed@hillside.example", "DOB", "01-02-1990", "Gender", "Male", "ProfileImage", "", "Language", "en");
        // signIn returns the Intent the sign-in leads to, and the dashboard is started from it.
        ClassRoomActivity home = start(ClassRoomActivity.class, signIn("teacher", "5550009"));
        Dialog update = waitForDialog("New version of app is available in playstore");
        // android.R.id.button2 is the negative button of an AlertDialog. Pressing it closes the
        // dashboard, which the short settle lets finish.
        update.findViewById(android.R.id.button2).performClick();
        settle(50);
        assertTrue(home.isFinishing());
    }

    // ------------------------------------------------------------------ 66 own profile

    @Test
    public void editsTheProfileAndPhoto() throws Exception {
        // Storage permission is granted first because the later photo step picks an image.
        grantStorage();
        ClassRoomActivity home = home();
        home.findViewById(R.id.imageProfile).performClick();
        ProfileEditActivity profile = start(ProfileEditActivity.class, startedFor(ProfileEditActivity.class));
        assertEquals("Sarah", ((EditText) profile.findViewById(R.id.et_first_name)).getText().toString());
        // The form shows the date of birth as dd-MMM-yyyy; on save it goes back as 05-06-1985, as
        // checked below.
        assertEquals("05-Jun-1985", ((TextView) profile.findViewById(R.id.txt_dob)).getText().toString());

        // a name of two words goes out in the URL as Android sends it, its space encoded
        ((EditText) profile.findViewById(R.id.et_first_name)).setText("Ingrid Marie");
        ((EditText) profile.findViewById(R.id.et_last_name)).setText("Johnson-Lee");
        profile.findViewById(R.id.update).performClick();
        waitUntil("the save", () -> "Profile Updated Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // get(0) is taken as the signed-in teacher, which holds because this test seeds no other
        // teacher.
        JsonObject teacher = server.rows("teachers").get(0);
        assertEquals("Ingrid Marie", teacher.get("FirstName").getAsString());
        assertEquals("Johnson-Lee", teacher.get("LastName").getAsString());
        assertEquals("05-06-1985", teacher.get("DOB").getAsString());
        // After a successful save the screen sets result code 99, which is pinned here.
        assertEquals(99, shadowOf(profile).getResultCode());

        // A fresh form instance showing the new name proves the edit outlived the first screen.
        ProfileEditActivity again = start(ProfileEditActivity.class);
        assertEquals("Ingrid Marie", ((EditText) again.findViewById(R.id.et_first_name)).getText().toString());
        again.findViewById(R.id.img_top).performClick();
        pickImage(again);
        // Both parts are polled together. A path under /Upload/ alone could still be the old
        // picture ending in student.png.
        waitUntil("the photo upload", () -> server.rows("teachers").get(0).get("ProfileImage").getAsString().contains("/Upload/")
                && !server.rows("teachers").get(0).get("ProfileImage").getAsString().endsWith("student.png"));
    }

    // ------------------------------------------------------------------ 67-68 own attendance

    @Test
    public void checksInAndOutWithTheLocation() throws Exception {
        // The location is supplied only after the first toggle. That shows the check-in waits for
        // a position and then sends it.
        ClassRoomActivity home = home();
        teacherTile(home, "My Attendance");
        ActivityAttendanceTeacher screen = start(ActivityAttendanceTeacher.class, startedFor(ActivityAttendanceTeacher.class));
        // "00:00" is what the status shows while today has no punch.
        waitUntil("the status", () -> texts(screen).contains("Check In Time: 00:00"));

        // No fix yet: nothing is sent until the device reports one.
        SwitchCompat toggle = screen.findViewById(R.id.switchStartStop);
        toggle.performClick();
        // settle comes before the emptiness check; a check made at once would pass even if the
        // request were merely late.
        settle(300);
        assertTrue(server.rows("teacherattendance").isEmpty());
        // The coordinates come back unchanged as text in the stored row: 13.7563 and 100.5018.
        locate(13.7563, 100.5018);
        waitForDialog("Check In Success.");
        JsonObject punch = last("teacherattendance");
        assertEquals("1", punch.get("teacherid").getAsString());
        assertEquals(today(), punch.get("punch_date").getAsString());
        assertEquals("13.7563", punch.get("in_latitude").getAsString());
        assertEquals("100.5018", punch.get("in_longitude").getAsString());
        assertTrue(texts(screen).contains("To Check Out, Click on the Blue Icon Above."));

        // Toggling again closes today's punch, so outtime becomes non-empty.
        toggle.performClick();
        waitForDialog("Check Out Success.");
        assertFalse(last("teacherattendance").get("outtime").getAsString().isEmpty());
        assertTrue(texts(screen).contains("To Check In, Click on the Green Icon Above."));

        // A check-in made elsewhere meanwhile: this one is refused, and no check-out closes that one.
        row("teacherattendance", "schoolid", "1", "teacherid", "1", "punch_date", today(), "intime", "09:00:00", "outtime", "",
                "duration", "", "remarks", "");
        // With an open punch from elsewhere, the check-in is refused and the switch reverts to
        // off.
        toggle.performClick();
        waitForDialog("Check In Not Success.");
        settle(300);
        assertFalse(toggle.isChecked());
        // Two rows: the punch closed above and the seeded open one. last() is the seeded row, and
        // it still has no outtime.
        assertEquals(2, server.rows("teacherattendance").size());
        assertTrue(last("teacherattendance").get("outtime").getAsString().isEmpty());
    }

    @Test
    public void aCheckOutNeedsACheckIn() throws Exception {
        // An open punch at 08:05:00 turns the switch on as the screen loads. The location is set
        // before the start so the later check-out is not left waiting for a position.
        signInTeacher();
        row("teacherattendance", "schoolid", "1", "teacherid", "1", "punch_date", today(), "intime", "08:05:00", "outtime", "",
                "duration", "", "remarks", "");
        locate(13.7563, 100.5018);
        ActivityAttendanceTeacher screen = start(ActivityAttendanceTeacher.class);
        waitUntil("the open check-in", () -> texts(screen).contains("Check In Time: 08:05:00"));
        SwitchCompat toggle = screen.findViewById(R.id.switchStartStop);
        assertTrue(toggle.isChecked());
        settle(100);

        // The check-in is closed elsewhere before this screen sends its check-out.
        server.reload();
        toggle.performClick();
        waitForDialog("Check Out Not Success.");
        assertTrue(toggle.isChecked());
        assertTrue(server.rows("teacherattendance").isEmpty());
    }

    @Test
    public void showsTheAttendanceHistory() throws Exception {
        signInTeacher();
        // Punches from 3 and 20 days back. The chosen range runs from daysFromToday(-7) to
        // daysFromToday(-1), so only the first falls inside it.
        row("teacherattendance", "schoolid", "1", "teacherid", "1", "punch_date", day(-3), "intime", "08:00:00", "outtime", "15:30:00",
                "duration", "07:30", "remarks", "");
        row("teacherattendance", "schoolid", "1", "teacherid", "1", "punch_date", day(-20), "intime", "08:10:00", "outtime", "15:00:00",
                "duration", "06:50", "remarks", "");
        ActivityAttendanceTeacher screen = start(ActivityAttendanceTeacher.class);
        screen.findViewById(R.id.buttonAttendanceHistory).performClick();
        ActivityAttendanceHistoryTeacher history = start(ActivityAttendanceHistoryTeacher.class, startedFor(ActivityAttendanceHistoryTeacher.class));
        pickDate(history.findViewById(R.id.txtStartDate), daysFromToday(-7));
        pickDate(history.findViewById(R.id.txtEndDate), daysFromToday(-1));
        history.findViewById(R.id.buttonView).performClick();
        TableLayout table = history.findViewById(R.id.tableLayoutAttendance);
        // The wait is on the duration "07:30", the last value the matching row adds.
        waitUntil("the history", () -> texts(table).contains("07:30"));
        String shown = texts(table);
        assertTrue(shown, shown.contains(day(-3)) && shown.contains("08:00:00") && shown.contains("15:30:00"));
        assertFalse(shown, shown.contains(day(-20)));
    }

    @Test
    public void theHistoryRefusesAnEndBeforeTheStart() throws Exception {
        // An empty form is refused by a toast. An end date 5 days back before a start date 2 days
        // back gives "Wrong Date Selection".
        signInTeacher();
        ActivityAttendanceHistoryTeacher history = start(ActivityAttendanceHistoryTeacher.class);
        history.findViewById(R.id.buttonView).performClick();
        assertEquals("Please enter all fields", ShadowToast.getTextOfLatestToast());
        pickDate(history.findViewById(R.id.txtStartDate), daysFromToday(-2));
        pickDate(history.findViewById(R.id.txtEndDate), daysFromToday(-5));
        history.findViewById(R.id.buttonView).performClick();
        settle(300);
        assertTrue(texts(history).contains("Wrong Date Selection"));
        // The table keeps its single starting child, so no rows were added for the wrong range.
        assertEquals(1, ((TableLayout) history.findViewById(R.id.tableLayoutAttendance)).getChildCount());
    }

    // ------------------------------------------------------------------ 69-70 events, notices

    @Test
    public void opensAnEventAndSharesIt() throws Exception {
        // The events list must hold both seeded titles before a row is tapped.
        ClassRoomActivity home = home();
        teacherTile(home, "Events");
        ActTeacherEvent events = start(ActTeacherEvent.class, startedFor(ActTeacherEvent.class));
        RecyclerView list = events.findViewById(R.id.recyclerView);
        waitUntil("the events", () -> texts(list).contains("Science Fair") && texts(list).contains("Music Night"));
        tapRow(list, "Science Fair");
        Act_Details_Event details = start(Act_Details_Event.class, startedFor(Act_Details_Event.class));
        String shown = texts(details);
        assertTrue(shown, shown.contains("Science Fair") && shown.contains("School hall"));
        // For this event the payment card is hidden.
        assertEquals(View.GONE, details.findViewById(R.id.card_payment).getVisibility());

        details.findViewById(R.id.etshareimage).performClick();
        Intent chooser = nextStarted();
        // Sharing goes through a chooser; the real share Intent is inside EXTRA_INTENT. Its text
        // starts with the title and a newline.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Science Fair\n"));
    }

    @Test
    public void readsANotice() throws Exception {
        // The notices list shows an English title and must not show one written in Thai.
        ClassRoomActivity home = home();
        teacherTile(home, "Notice");
        TeacherNewsActivity notices = start(TeacherNewsActivity.class, startedFor(TeacherNewsActivity.class));
        RecyclerView list = notices.findViewById(R.id.rvNews);
        waitUntil("the notices", () -> texts(list).contains("Sports Day"));
        assertFalse(texts(list).contains("วันไหว้ครู"));
        clickText(list, "Sports Day");
        TeacherNewsDeatilsActivity details = start(TeacherNewsDeatilsActivity.class, startedFor(TeacherNewsDeatilsActivity.class));
        assertTrue(texts(details).contains("Sports Day"));
    }

    // ------------------------------------------------------------------ 71-72 classwork

    @Test
    public void listsClassworkAndOpensIt() throws Exception {
        // Seeds one classwork for class 1 with subjectid 2, dated today. The detail screen must
        // show English, the name of subject 2.
        row("classwork", "schoolid", "1", "teacherid", "1", "classid", "1", "subjectid", "2", "Book", "English Reader 5",
                "Chapter_Name", "The Lost Kite", "Chapter_index", "1", "Remarks", "Read pages 4 to 9 aloud", "Date", today(),
                "Doc_path", "", "Doc_path2", "", "Doc_path3", "", "Status", "0", "Academic_year", "2024-2025");
        // Tab 0 is classwork. page() returns that fragment's view once the pager has created it.
        MyClassRoom room = classroom(0);
        View page = page(room, ClassWorkFragment.class);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        waitUntil("the classwork", () -> texts(list).contains("Read pages 4 to 9 aloud"));
        // classid 1 is listed as "Grade 5 - A".
        assertTrue(texts(list).contains("Class : Grade 5 - A"));
        clickText(list, "Read pages 4 to 9 aloud");
        ClassWorkDetailActivity details = start(ClassWorkDetailActivity.class, startedFor(ClassWorkDetailActivity.class));
        String shown = texts(details);
        assertTrue(shown, shown.contains("English Reader 5") && shown.contains("The Lost Kite") && shown.contains("English"));
    }

    @Test
    public void addsClassworkWithAnAttachment() throws Exception {
        // Storage is granted for the image pick, and the add button on the classwork tab opens the
        // form through an Intent.
        grantStorage();
        MyClassRoom room = classroom(0);
        page(room, ClassWorkFragment.class).findViewById(R.id.btn_add).performClick();
        ClassWorkAddActivity form = start(ClassWorkAddActivity.class, startedFor(ClassWorkAddActivity.class));
        choose(form, R.id.spinner_class, "Grade 5 - A");
        choose(form, R.id.spinner_subject, "Mathematics");
        choose(form, R.id.spinner_title, "New Maths Grade 5");
        choose(form, R.id.spinner_chapter, "Decimals");
        ((EditText) form.findViewById(R.id.txt_chapter_index)).setText("2");
        ((EditText) form.findViewById(R.id.et_remark)).setText("Exercise 2.1, questions 1-10");
        form.findViewById(R.id.img_attachment).performClick();
        pickImage(form);
        // Each picked image adds one child to linr_attach.
        assertEquals(1, ((ViewGroup) form.findViewById(R.id.linr_attach)).getChildCount());
        form.findViewById(R.id.click).performClick();
        Dialog done = waitForDialog("Classwork added successfully.");

        JsonObject cw = last("classwork");
        // "Grade 5 - A" is sent as classid 1 and Mathematics as subjectid 1, while English is 2
        // elsewhere in this class.
        assertEquals("1", cw.get("classid").getAsString());
        assertEquals("1", cw.get("subjectid").getAsString());
        assertEquals("New Maths Grade 5", cw.get("Book").getAsString());
        assertEquals("Decimals", cw.get("Chapter_Name").getAsString());
        assertEquals("Exercise 2.1, questions 1-10", cw.get("Remarks").getAsString());
        // Doc_path starting with http shows the image was uploaded and its URL stored.
        assertTrue(cw.get("Doc_path").getAsString().startsWith("http"));
        assertEquals(today(), cw.get("Date").getAsString());

        // Closing the success dialog ends the form with result code 99.
        done.findViewById(R.id.btn).performClick();
        assertEquals(99, shadowOf(form).getResultCode());
        // The parent endpoint for class 1 and today must return the remark, so the saved row
        // reaches parents.
        assertTrue(parentSees("GetClassworkParent?classid=1&schoolid=1&startdate=" + today() + "&enddate=" + today(),
                "Exercise 2.1, questions 1-10"));
    }

    @Test
    public void theClassworkFormRefusesMissingChoicesAndAFourthAttachment() throws Exception {
        grantStorage();
        // The first submit lacks class and subject, and the second lacks book and chapter; both
        // give FILL_ALL.
        signInTeacher();
        ClassWorkAddActivity form = start(ClassWorkAddActivity.class);
        ((EditText) form.findViewById(R.id.et_remark)).setText("Read chapter 1");
        form.findViewById(R.id.click).performClick();
        assertEquals(FILL_ALL, ShadowToast.getTextOfLatestToast());

        choose(form, R.id.spinner_class, "Grade 5 - A");
        choose(form, R.id.spinner_subject, "English");
        form.findViewById(R.id.click).performClick();
        assertEquals(FILL_ALL, ShadowToast.getTextOfLatestToast());

        // Three picks fill the limit. The fourth click is refused before any picker opens.
        for (int i = 0; i < 3; i++) {
            form.findViewById(R.id.img_attachment).performClick();
            pickImage(form);
        }
        form.findViewById(R.id.img_attachment).performClick();
        assertEquals("Maximum 3 Attachment can be added", ShadowToast.getTextOfLatestToast());
        // After settling, no classwork row exists, so none of the refusals sent anything.
        settle(200);
        assertTrue(server.rows("classwork").isEmpty());
    }

    @Test
    public void classworkWithOthersAsTheBookOrChapterSendsTheTypedNames() throws Exception {
        // Choosing Others as the book shows both free-text fields. Their text is sent instead of
        // list values.
        signInTeacher();
        ClassWorkAddActivity form = start(ClassWorkAddActivity.class);
        EditText book = form.findViewById(R.id.txt_book);
        EditText chapter = form.findViewById(R.id.txt_chapter);
        choose(form, R.id.spinner_class, "Grade 5 - A");
        choose(form, R.id.spinner_subject, "English");
        choose(form, R.id.spinner_title, "Others");
        assertTrue(book.isShown() && chapter.isShown());
        book.setText("Poems for Children");
        chapter.setText("The Owl");
        ((EditText) form.findViewById(R.id.et_remark)).setText("Learn the first verse");
        form.findViewById(R.id.click).performClick();
        waitForDialog("Classwork added successfully.");
        assertEquals("Poems for Children", last("classwork").get("Book").getAsString());
        assertEquals("The Owl", last("classwork").get("Chapter_Name").getAsString());

        // a listed book with "Others" chosen as the chapter
        choose(form, R.id.spinner_class, "Grade 5 - A");
        choose(form, R.id.spinner_subject, "English");
        choose(form, R.id.spinner_title, "English Reader 5");
        choose(form, R.id.spinner_chapter, "Others");
        assertTrue(chapter.isShown());
        chapter.setText("The Old Mill");
        ((EditText) form.findViewById(R.id.et_remark)).setText("Read it twice");
        form.findViewById(R.id.click).performClick();
        // Waiting on a count of two tells the second save apart from the first.
        waitUntil("the second classwork", () -> server.rows("classwork").size() == 2);
        assertEquals("English Reader 5", last("classwork").get("Book").getAsString());
        assertEquals("The Old Mill", last("classwork").get("Chapter_Name").getAsString());
    }

    // ------------------------------------------------------------------ 73-75 homework

    @Test
    public void listsHomeworkAndOpensIt() throws Exception {
        // homework(...) seeds subjectid 1 with the chapter Fractions. The detail shows
        // Mathematics, the name of subject 1.
        homework("Learn the 7 times table");
        MyClassRoom room = classroom(1);
        RecyclerView list = page(room, HomeWorkFragment.class).findViewById(R.id.recyclerView);
        waitUntil("the homework", () -> texts(list).contains("Learn the 7 times table"));
        clickText(list, "Learn the 7 times table");
        HomeWorkDetailActivity details = start(HomeWorkDetailActivity.class, startedFor(HomeWorkDetailActivity.class));
        String shown = texts(details);
        assertTrue(shown, shown.contains("Learn the 7 times table") && shown.contains("Mathematics") && shown.contains("Fractions"));
    }

    @Test
    public void addsHomeworkWithAnAttachment() throws Exception {
        grantStorage();
        MyClassRoom room = classroom(1);
        page(room, HomeWorkFragment.class).findViewById(R.id.btn_add).performClick();
        HomeWorkAddActivity form = start(HomeWorkAddActivity.class, startedFor(HomeWorkAddActivity.class));
        choose(form, R.id.spinner_class, "Grade 5 - A");
        choose(form, R.id.spinner_subject, "English");
        choose(form, R.id.spinner_title, "English Reader 5");
        choose(form, R.id.spinner_chapter, "A Day at the Farm");
        // The due date is three days ahead, picked as a Calendar.
        Calendar due = daysFromToday(3);
        pickDate(form.findViewById(R.id.txt_sub_date), due);
        ((EditText) form.findViewById(R.id.et_remark)).setText("Write five sentences about the farm");
        form.findViewById(R.id.img_attachment).performClick();
        pickImage(form);
        form.findViewById(R.id.click).performClick();
        waitForDialog("Homework added successfully");

        JsonObject hw = last("homework");
        assertEquals("1", hw.get("classid").getAsString());
        // English is sent as subjectid 2 for class 1.
        assertEquals("2", hw.get("subjectid").getAsString());
        assertEquals("English Reader 5", hw.get("Book").getAsString());
        assertEquals("A Day at the Farm", hw.get("Chapter_Name").getAsString());
        // The expected date uses the pattern dd-MM-yyyy with Locale.ENGLISH, so its digits and
        // order do not depend on the device locale.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(due.getTime()), hw.get("Completion_date").getAsString());
        assertEquals("Write five sentences about the farm", hw.get("Remarks").getAsString());
        assertTrue(hw.get("Doc_path").getAsString().startsWith("http"));
        // The parent endpoint lists the homework by its creation date of today, not by its due
        // date.
        assertTrue(parentSees("GetHomeWorkParent?classid=1&schoolid=1&startdate=" + today() + "&enddate=" + today(),
                "Write five sentences about the farm"));
    }

    @Test
    public void theHomeworkFormRefusesNoClassAndNoDescriptionAndHandsVideosOn() throws Exception {
        // First nothing is chosen; then everything except the remark. Both are refused, and after
        // settling no homework exists.
        signInTeacher();
        HomeWorkAddActivity form = start(HomeWorkAddActivity.class);
        form.findViewById(R.id.click).performClick();
        assertEquals("Please enter all fields", ShadowToast.getTextOfLatestToast());
        choose(form, R.id.spinner_class, "Grade 5 - B");
        choose(form, R.id.spinner_subject, "Mathematics");
        choose(form, R.id.spinner_title, "New Maths Grade 5");
        choose(form, R.id.spinner_chapter, "Fractions");
        form.findViewById(R.id.click).performClick();
        assertEquals("Please enter all fields", ShadowToast.getTextOfLatestToast());
        settle(200);
        assertTrue(server.rows("homework").isEmpty());

        // The video button hands off to UploadVideoActivity rather than picking a file in the
        // form.
        form.findViewById(R.id.uploadVideo).performClick();
        startedFor(UploadVideoActivity.class);
    }

    @Test
    public void homeworkWithAnUnlistedBookSendsTheTypedBookAndChapter() throws Exception {
        // The extra subject Art is seeded for class 1 and teacher 1 with no books. After switching
        // to it from English, the typed book and chapter are sent.
        row("subjects", "schoolid", "1", "classid", "1", "Subjectname", "Art", "teacherids", "1");
        signInTeacher();
        HomeWorkAddActivity form = start(HomeWorkAddActivity.class);
        // a subject with books, then one the school has no books for
        choose(form, R.id.spinner_class, "Grade 5 - A");
        choose(form, R.id.spinner_subject, "English");
        choose(form, R.id.spinner_subject, "Art");
        ((EditText) form.findViewById(R.id.txt_book)).setText("Colour and Shape");
        ((EditText) form.findViewById(R.id.txt_chapter)).setText("Mixing paints");
        pickDate(form.findViewById(R.id.txt_sub_date), daysFromToday(2));
        ((EditText) form.findViewById(R.id.et_remark)).setText("Paint a rainbow");
        form.findViewById(R.id.click).performClick();
        waitForDialog("Homework added successfully");
        JsonObject hw = last("homework");
        assertEquals("Colour and Shape", hw.get("Book").getAsString());
        assertEquals("Mixing paints", hw.get("Chapter_Name").getAsString());

        // a listed subject with "Others" chosen as the book
        choose(form, R.id.spinner_class, "Grade 5 - A");
        choose(form, R.id.spinner_subject, "English");
        choose(form, R.id.spinner_title, "Others");
        ((EditText) form.findViewById(R.id.txt_book)).setText("Poems for Children");
        ((EditText) form.findViewById(R.id.txt_chapter)).setText("The Owl");
        pickDate(form.findViewById(R.id.txt_sub_date), daysFromToday(2));
        ((EditText) form.findViewById(R.id.et_remark)).setText("Learn the first verse");
        form.findViewById(R.id.click).performClick();
        // Waiting on a count of two separates this save from the first.
        waitUntil("the second homework", () -> server.rows("homework").size() == 2);
        hw = last("homework");
        assertEquals("Poems for Children", hw.get("Book").getAsString());
        assertEquals("The Owl", hw.get("Chapter_Name").getAsString());
    }

    @Test
    public void repliesToAHomeworkSubmissionAndLocksIt() throws Exception {
        String hw = homework("Learn the 7 times table");
        // Seeds a homework submission by student 1 with locked, read and open all "0", plus one
        // attached file.
        String sub = row("submissions", "kind", "homework", "itemid", hw, "schoolid", "1", "classid", "1", "studentid", "1",
                "desc", "Done, see the photo", "datetime", today() + " 17:00:00", "locked", "0", "read", "0", "open", "0");
        row("subfiles", "submissionid", sub, "imagepath", "http://dev.portal.example/Upload/doc.png", "datetime", today() + " 17:00:00");
        MyClassRoom room = classroom(1);
        RecyclerView list = page(room, HomeWorkFragment.class).findViewById(R.id.recyclerView);
        waitUntil("the homework", () -> texts(list).contains("Learn the 7 times table"));
        clickText(list, "Learn the 7 times table");
        HomeWorkDetailActivity details = start(HomeWorkDetailActivity.class, startedFor(HomeWorkDetailActivity.class));
        details.findViewById(R.id.checkHomework).performClick();
        HomeworkSubmittedStudents students = start(HomeworkSubmittedStudents.class, startedFor(HomeworkSubmittedStudents.class));
        RecyclerView who = students.findViewById(R.id.recyclerViewStudentList);
        // The list shows students who submitted; the tapped row opens the remarks thread for that
        // submission.
        waitUntil("the submitting student", () -> texts(who).contains("Lily Carter"));
        tapRow(who, "Lily Carter");
        HomeworkRemarksActivity thread = start(HomeworkRemarksActivity.class, startedFor(HomeworkRemarksActivity.class));
        assertTrue(texts(thread).contains("Learn the 7 times table"));
        waitForThread(thread);

        // An empty description is refused on screen and sends no reply. The lock label stays
        // hidden while the submission is unlocked.
        thread.findViewById(R.id.click).performClick();
        settle(200);
        assertTrue(texts(thread).contains("Please Enter the description"));
        assertTrue(server.rows("replies").isEmpty());
        assertEquals(View.GONE, thread.findViewById(R.id.tvLock).getVisibility());
        ((EditText) thread.findViewById(R.id.txtRemark)).setText("Well done, Lily & neat work");
        thread.findViewById(R.id.click).performClick();
        waitUntil("the reply", () -> texts(thread.findViewById(R.id.recyclerView)).contains("Well done, Lily & neat work"));
        // Sending clears the field, and the student's own text is now shown alongside the reply.
        assertEquals("", ((EditText) thread.findViewById(R.id.txtRemark)).getText().toString());
        assertTrue(texts(thread).contains("Done, see the photo"));
        JsonObject reply = last("replies");
        // The reply is tied to the seeded submission and to teacher 1.
        assertEquals(sub, reply.get("submissionid").getAsString());
        assertEquals("1", reply.get("teacherid").getAsString());

        // Locking finishes the screen and sets locked to "1" on the submission.
        thread.findViewById(R.id.buttonLock).performClick();
        waitUntil("the lock", thread::isFinishing);
        assertEquals("1", last("submissions").get("locked").getAsString());
    }

    // ------------------------------------------------------------------ 76-78 assignments

    @Test
    public void listsAssignmentsAndOpensOne() throws Exception {
        // Seeds an assignment for student 3 in subject 2. Tab 2 lists it, and its detail shows
        // English.
        assignment("Make a poster about saving water");
        MyClassRoom room = classroom(2);
        RecyclerView list = page(room, AssignmentFragment.class).findViewById(R.id.recyclerView);
        waitUntil("the assignment", () -> texts(list).contains("Make a poster about saving water"));
        clickText(list, "Make a poster about saving water");
        AssignmentDetailActivity details = start(AssignmentDetailActivity.class, startedFor(AssignmentDetailActivity.class));
        String shown = texts(details);
        assertTrue(shown, shown.contains("Make a poster about saving water") && shown.contains("English"));
    }

    @Test
    public void addsAnAssignmentForAChosenStudent() throws Exception {
        // The class's students load once class and subject are chosen. Submitting with no student
        // ticked is refused.
        MyClassRoom room = classroom(2);
        page(room, AssignmentFragment.class).findViewById(R.id.btn_add).performClick();
        AssignmentAddActivity form = start(AssignmentAddActivity.class, startedFor(AssignmentAddActivity.class));
        choose(form, R.id.spinner_class, "Grade 5 - A");
        choose(form, R.id.spinner_subject, "English");
        RecyclerView students = form.findViewById(R.id.recyclerView);
        waitUntil("the students", () -> texts(students).contains("Mia Wong") && texts(students).contains("Lily Carter"));
        ((EditText) form.findViewById(R.id.et_desc)).setText("Read one story and draw its ending");
        form.findViewById(R.id.click).performClick();
        assertEquals("Please select a Student", ShadowToast.getTextOfLatestToast());
        toggleRow(students, "Mia Wong");
        form.findViewById(R.id.click).performClick();
        waitForDialog("Assignment added successfully");

        JsonObject as = last("assignments");
        assertEquals("1", as.get("classid").getAsString());
        assertEquals("2", as.get("subjectid").getAsString());
        // The ticked student is sent as studentid 3.
        assertEquals("3", as.get("studentid").getAsString());
        assertEquals("Read one story and draw its ending", as.get("Description").getAsString());
        // The parent endpoint lists the assignment for student 3 and not for student 1, so it goes
        // only to the chosen child.
        assertTrue(parentSees("GetAssignmentParent?classid=1&studentid=3&schoolid=1&startdate=" + today() + "&enddate=" + today(),
                "Read one story and draw its ending"));
        assertFalse(parentSees("GetAssignmentParent?classid=1&studentid=1&schoolid=1&startdate=" + today() + "&enddate=" + today(),
                "Read one story and draw its ending"));
    }

    @Test
    public void theAssignmentFormRefusesNoClassAndNoDescription() throws Exception {
        // A description without a class is refused, and so is a class without a description; after
        // settling nothing is stored.
        signInTeacher();
        AssignmentAddActivity form = start(AssignmentAddActivity.class);
        ((EditText) form.findViewById(R.id.et_desc)).setText("Bring a leaf");
        form.findViewById(R.id.click).performClick();
        assertEquals("Please enter all fields", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_desc)).setText("");
        choose(form, R.id.spinner_class, "Grade 5 - A");
        choose(form, R.id.spinner_subject, "Mathematics");
        form.findViewById(R.id.click).performClick();
        assertEquals("Please enter all fields", ShadowToast.getTextOfLatestToast());
        settle(200);
        assertTrue(server.rows("assignments").isEmpty());
    }

    @Test
    public void repliesToAnAssignmentSubmissionAndLocksIt() throws Exception {
        // Same flow as the homework thread, for an assignment submission by student 3 with no
        // files. Here locking also sets result code 99.
        String as = assignment("Make a poster about saving water");
        String sub = row("submissions", "kind", "assignment", "itemid", as, "schoolid", "1", "classid", "1", "studentid", "3",
                "desc", "My poster is attached", "datetime", today() + " 18:00:00", "locked", "0", "read", "0", "open", "0");
        MyClassRoom room = classroom(2);
        RecyclerView list = page(room, AssignmentFragment.class).findViewById(R.id.recyclerView);
        waitUntil("the assignment", () -> texts(list).contains("Make a poster about saving water"));
        clickText(list, "Make a poster about saving water");
        AssignmentDetailActivity details = start(AssignmentDetailActivity.class, startedFor(AssignmentDetailActivity.class));
        details.findViewById(R.id.checkAssignment).performClick();
        AssignmentSubmittedStudents students = start(AssignmentSubmittedStudents.class, startedFor(AssignmentSubmittedStudents.class));
        RecyclerView who = students.findViewById(R.id.recyclerViewStudentList);
        waitUntil("the submitting student", () -> texts(who).contains("Mia Wong"));
        tapRow(who, "Mia Wong");
        AssignmentRemarksActivity thread = start(AssignmentRemarksActivity.class, startedFor(AssignmentRemarksActivity.class));
        waitForThread(thread);

        ((EditText) thread.findViewById(R.id.txtRemark)).setText("Lovely colours, Mia");
        thread.findViewById(R.id.click).performClick();
        waitUntil("the reply", () -> texts(thread.findViewById(R.id.recyclerView)).contains("Lovely colours, Mia"));
        assertTrue(texts(thread).contains("My poster is attached"));
        assertEquals(sub, last("replies").get("submissionid").getAsString());

        thread.findViewById(R.id.buttonLock).performClick();
        waitUntil("the lock", thread::isFinishing);
        assertEquals("1", last("submissions").get("locked").getAsString());
        assertEquals(99, shadowOf(thread).getResultCode());
    }

    // ------------------------------------------------------------------ 79 class attendance

    @Test
    public void takesClassAttendance() throws Exception {
        // Tab 3 is class attendance. Submitting before a class is chosen is refused with "Select
        // Class".
        MyClassRoom room = classroom(3);
        View page = page(room, AttendanceFragment.class);
        page.findViewById(R.id.click).performClick();
        assertEquals("Select Class", ShadowToast.getTextOfLatestToast());

        chooseIn(page.findViewById(R.id.spinner_class), "Grade 5 - A");
        RecyclerView students = page.findViewById(R.id.recyclerView);
        waitUntil("the class", () -> texts(students).contains("Lily Carter") && texts(students).contains("Mia Wong"));
        // Only one student is toggled. The server still receives one row per student in the class,
        // two in all.
        toggleRow(students, "Lily Carter");
        page.findViewById(R.id.click).performClick();
        waitForDialog("Attendance submitted successfully");

        List<JsonObject> marks = server.rows("attendance");
        assertEquals(2, marks.size());
        for (JsonObject m : marks) {
            assertEquals(today(), m.get("Date").getAsString());
            // studentid 1 is the toggled student and gets Status "1"; every other row must be "0",
            // and every row is dated today.
            assertEquals(m.get("studentid").getAsString().equals("1") ? "1" : "0", m.get("Status").getAsString());
        }
    }

    @Test
    public void leavingTheAttendanceBeforeItsEmptyClassListArrivesDoesNotCrash() throws Exception {
        // a new teacher of the school, who has no class yet
        row("teachers", "schoolid", "1", "FirstName", "Tom", "MiddleName", "", "LastName", "Reed", "Mobile", "5550009",
                "Email", "tom.reed@riverside.example", "DOB", "01-02-1990", "Gender", "Male", "ProfileImage", "", "Language", "en");
        ClassRoomActivity home = start(ClassRoomActivity.class, signIn("teacher", "5550009"));
        teacherTile(home, "Classroom");
        // A controller is kept instead of using start() so that pause, stop and destroy can be
        // driven by hand.
        ActivityController<MyClassRoom> room = Robolectric.buildActivity(MyClassRoom.class, startedFor(MyClassRoom.class)).setup();
        // the attendance tab asks for the classes; the teacher goes back before the answer comes
        ((ViewPager) room.get().findViewById(R.id.viewpager)).setCurrentItem(3);
        room.get().findViewById(R.id.img_back).performClick();
        // The screen is destroyed before the class list arrives. settle lets the reply land
        // afterwards, and the test passes if nothing throws.
        room.pause().stop().destroy();
        settle(500);
    }

    // ------------------------------------------------------------------ helpers

    private static ClassRoomActivity home() throws Exception {
        // Signs in as the seeded teacher and starts the dashboard from the Intent signInTeacher
        // returns.
        return start(ClassRoomActivity.class, signInTeacher());
    }

    /** Opens the Classroom tile and shows the given tab (0 classwork, 1 homework, 2 assignments, 3 attendance). */
    private static MyClassRoom classroom(int tab) throws Exception {
        ClassRoomActivity home = home();
        teacherTile(home, "Classroom");
        MyClassRoom room = start(MyClassRoom.class, startedFor(MyClassRoom.class));
        ((ViewPager) room.findViewById(R.id.viewpager)).setCurrentItem(tab);
        // The pause lets the pager create the chosen tab's fragment before page() looks for its
        // view.
        settle(100);
        return room;
    }

    /**
     * ViewPager keeps neighbouring pages attached, so more than one fragment may exist. The view
     * check skips those of the right type that have no view yet.
     */
    private static View page(MyClassRoom room, Class<? extends Fragment> type) {
        for (Fragment f : room.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return f.getView();
        }
        // When no fragment matches, the test fails with the fragment type's name.
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /**
     * Seeds homework for class 1 and subject 1 by teacher 1, dated and due today, with a fixed
     * book and chapter. Callers use the returned value as the item id of a submission.
     */
    private static String homework(String remarks) {
        return row("homework", "schoolid", "1", "teacherid", "1", "classid", "1", "subjectid", "1", "Book", "New Maths Grade 5",
                "Chapter_Name", "Fractions", "Chapter_index", "1", "Completion_date", today(), "Remarks", remarks, "Date", today(),
                "Doc_path", "", "Doc_path2", "", "Doc_path3", "", "Status", "0", "Academic_year", "2024-2025");
    }

    /**
     * Seeds an assignment for student 3 in subject 2 of class 1, dated today, and returns the
     * value used as its item id.
     */
    private static String assignment(String description) {
        return row("assignments", "schoolid", "1", "teacherid", "1", "classid", "1", "studentid", "3", "subjectid", "2",
                "Date", today(), "Description", description, "Doc_path", "", "Doc_path2", "", "Doc_path3", "");
    }

    /** Waits until the remarks screen shows the student's submission (its text shows once a reply exists). */
    private static void waitForThread(Activity thread) {
        RecyclerView list = thread.findViewById(R.id.recyclerView);
        // The adapter is null until the load sets it. One item means the submission alone, with no
        // replies yet.
        waitUntil("the submission", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
    }

    /** Whether a parent's classroom path lists the text (the parent screens read the same store). */
    private static boolean parentSees(String pathAndQuery, String text) throws Exception {
        return api(pathAndQuery).contains(text);
    }

    private static List<Dialog> shownDialogs() {
        List<Dialog> out = new java.util.ArrayList<>();
        // getShownDialogs keeps dialogs that were shown and later dismissed, so only those still
        // showing are returned.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) out.add(d);
        return out;
    }
}
