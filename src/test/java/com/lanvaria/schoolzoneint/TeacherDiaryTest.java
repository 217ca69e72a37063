/*
 * Robolectric tests drive the teacher's screens end to end, each starting from the home intent
 * kept at sign-in and following the app's own navigation. A click is followed by startedFor, which
 * takes the intent that click launched, and start, which runs it, so each screen is reached the
 * way a user would reach it. Input is set directly on views and submitted with performClick.
 * Asynchronous answers are awaited with waitUntil or waitForDialog, and settle or idleFor run the
 * main looper for fixed spans. Outcomes are checked in shown text, toasts, result codes and the
 * rows read back from server as Gson JsonObjects, often after seeding rows with row first.
 */
package com.lanvaria.schoolzoneint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanvaria.schoolzoneint.views.ExamMarksContainerActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * The teacher's school diary (remarks, books, syllabus, timetable,
 * holidays), announcements, examinations, online classes, absent report, help, settings and
 * writing to the school. Each starts, signed in as the teacher, on the screen the teacher's grid
 * (ClassRoomActivity) opens, and goes on through the app's own views; and the teacher's
 * log-out from Settings.
 * The screen is a common phone size (360 x 800 dp), so lists under the forms get room.
 */
@Config(qualifiers = "w360dp-h800dp")
public class TeacherDiaryTest extends TestSupport {

    /**
     * Intent returned by the teacher sign-in; tap starts a fresh ClassRoomActivity from it each
     * time, so every test begins from the same signed-in home screen.
     */
    private Intent home;

    /**
     * Runs before every test, so each test works with a signed-in teacher and a non-null home
     * intent.
     */
    @Before
    public void signIn() throws Exception {
        home = signInTeacher();
    }

    // ------------------------------------------------------------------ 80-87 school diary

    @Test
    public void listsTheRemarksSent() {
        // Seeded before the list opens, so the list's first load already contains this remark; the
        // class and subject labels asserted below come from ids 1 and 1 in this row.
        row("remarks", "schoolid", "1", "teacherid", "1", "classid", "1", "studentid", "1", "subjectid", "1",
                "Date", "03-02-2025", "Remark", "Lily read the poem aloud very well");
        // The remark text is awaited rather than asserted at once because the list fills after its
        // request answers; the other asserts then read the same filled list.
        RemarkActivity list = remarks();
        waitUntil("the remark", () -> texts(list).contains("Lily read the poem aloud very well"));
        assertTrue(texts(list).contains("Subject Mathematics"));
        assertTrue(texts(list).contains("Class Grade 5 - A"));
        assertTrue(texts(list).contains("03-02-2025"));
    }

    /**
     * The slider's slides load asynchronously, so the slide text is awaited before clicking it.
     */
    @Test
    public void diarySlideNewsOpensTheBreakingNews() {
        SchoolDiaryTeacher diary = open("School Diary", SchoolDiaryTeacher.class);
        View slider = diary.findViewById(R.id.slider);
        waitUntil("the slides", () -> texts(slider).contains("Latest News"));
        clickText(slider, "Latest News");
        // The news screen is told who opened it through the accessBy extra, checked here as the
        // teacher value.
        assertEquals("Teacher", startedFor(EduBankActivity.class).getStringExtra("accessBy"));
    }

    /**
     * Picks two students in turn and submits, then checks that only the last one picked is stored
     * with the remark.
     */
    @Test
    public void addsARemarkForAStudent() {
        // remarkForm has already chosen the class and subject and waited for the student list, so
        // the toggles below find their rows.
        RemarkAddActivity form = remarkForm();
        View students = form.findViewById(R.id.recyclerView);
        toggleRow(students, "Lily Carter");
        toggleRow(students, "Mia Wong");
        // one student at a time: the first switch goes off again
        assertFalse(((Switch) ((View) find(students, "Lily Carter").getParent()).findViewById(R.id.toggle)).isChecked());
        ((EditText) form.findViewById(R.id.et_desc)).setText("Homework missing twice & late today");
        // The dialog text is awaited because the save reaches the server before the success dialog
        // shows.
        form.findViewById(R.id.click).performClick();
        waitForDialog("Remark Added Successfully");

        JsonObject row = last("remarks");
        assertEquals("1", row.get("teacherid").getAsString());
        assertEquals("1", row.get("classid").getAsString());
        // Student id 3 is the second student toggled; the first was switched off again, so only
        // the last pick is sent.
        assertEquals("3", row.get("studentid").getAsString());
        assertEquals("1", row.get("subjectid").getAsString());
        assertEquals("Homework missing twice & late today", row.get("Remark").getAsString());
        // After a successful save, pressing back sets result code 99 for the list that started the
        // form.
        form.onBackPressed();
        assertEquals(99, shadowOf(form).getResultCode());
    }

    /**
     * Two refusals in order: an empty form is refused at once with a toast, and text without a
     * selected student is refused only after waiting, with no row stored.
     */
    @Test
    public void aRemarkNeedsTextAndAStudent() {
        RemarkAddActivity form = remarkForm();
        // Nothing is filled yet, so the toast can be read straight after the click without
        // waiting.
        form.findViewById(R.id.click).performClick();
        assertEquals("Fill All The Fields.", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.et_desc)).setText("Well done");
        form.findViewById(R.id.click).performClick();
        // Awaited rather than read at once, unlike the first refusal, because this toast appears
        // only after the looper runs.
        waitUntil("the refusal", () -> "Not able to submit".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.rows("remarks").isEmpty());
    }

    /**
     * Opens a thread that already holds a parent reply and checks that the teacher's reply is
     * stored against the same remark and shown after reload.
     */
    @Test
    public void repliesInARemarkThread() {
        // row returns the new remark's id, which links the seeded reply and is checked on the
        // teacher's reply below.
        String id = row("remarks", "schoolid", "1", "teacherid", "1", "classid", "1", "studentid", "1", "subjectid", "2",
                "Date", "03-02-2025", "Remark", "Lily forgot her reader");
        // A parent's reply has parentid set and teacherid empty; the teacher's reply asserted
        // below has the opposite pair.
        row("remarkreplies", "schoolid", "1", "parentid", "1", "teacherid", "", "remarkid", id, "Date", "04-02-2025 08:00:00",
                "reply", "We will pack it tonight");
        RemarkActivity list = remarks();
        waitUntil("the remark", () -> texts(list).contains("Lily forgot her reader"));
        clickText(list.getWindow().getDecorView(), "Lily forgot her reader");
        // The detail screen is started from the intent the click on the remark launched.
        RemarkDetailActivity thread = start(RemarkDetailActivity.class, startedFor(RemarkDetailActivity.class));
        assertTrue(texts(thread).contains("Student name: Lily Carter"));
        waitUntil("the parent's reply", () -> texts(thread).contains("We will pack it tonight"));

        ((EditText) thread.findViewById(R.id.et_desc)).setText("Thank you, see you tomorrow");
        thread.findViewById(R.id.click).performClick();
        // Two rows means the seeded parent reply plus the one just sent.
        waitUntil("the teacher's reply", () -> server.rows("remarkreplies").size() == 2);
        RecyclerView replies = thread.findViewById(R.id.recyclerView);
        waitUntil("the reloaded thread", () -> texts(replies).contains("Thank you, see you tomorrow"));
        JsonObject reply = last("remarkreplies");
        assertEquals("1", reply.get("teacherid").getAsString());
        assertEquals("", reply.get("parentid").getAsString());
        assertEquals(id, reply.get("remarkid").getAsString());
        // The input box is emptied after a successful send.
        assertEquals("", ((EditText) thread.findViewById(R.id.et_desc)).getText().toString());
    }

    /**
     * Fills one chapter row, adds a second row and submits; the empty second row is refused. After
     * filling it, both chapters are saved. A third chapter is then saved from the same form.
     */
    @Test
    public void addsBookChapters() {
        AddNewActivity menu = booksMenu();
        menu.findViewById(R.id.chapter).performClick();
        AddBookChapterActivity form = start(AddBookChapterActivity.class, startedFor(AddBookChapterActivity.class));
        choose(form, R.id.spinner_class, "Grade 5 - A");
        choose(form, R.id.spinner_subject, "English");
        choose(form, R.id.spinner_book, "English Reader 5");
        // chapterRow index 0 is the form's first chapter row; index 1 exists only after the add
        // button is pressed.
        chapterRow(form, 0, "The Brave Little Boat", "3");
        form.findViewById(R.id.add).performClick();
        form.findViewById(R.id.click).performClick();
        // The refusal comes from the blank second row, since the first is already filled.
        assertEquals("Select Chapter Index", ShadowToast.getTextOfLatestToast());
        chapterRow(form, 1, "Rain Song", "4");
        form.findViewById(R.id.click).performClick();
        waitForDialog("Added Book Chapter successfully");

        List<JsonObject> rows = server.rows("chapters");
        // The last two rows are the two chapters in the order they were filled: a from the first
        // row, b from the second.
        JsonObject a = rows.get(rows.size() - 2), b = rows.get(rows.size() - 1);
        assertEquals("2", a.get("bookid").getAsString());
        assertEquals("The Brave Little Boat", a.get("BookChaptername").getAsString());
        assertEquals("3", a.get("chapterindex").getAsString());
        assertEquals("Rain Song", b.get("BookChaptername").getAsString());
        assertEquals("4", b.get("chapterindex").getAsString());

        // The class, subject and book are chosen again before row 0 is reused for a third chapter.
        choose(form, R.id.spinner_class, "Grade 5 - A");
        choose(form, R.id.spinner_subject, "English");
        choose(form, R.id.spinner_book, "English Reader 5");
        chapterRow(form, 0, "Salt & Pepper", "5");
        form.findViewById(R.id.click).performClick();
        waitUntil("the third chapter", () -> server.rows("chapters").size() == rows.size() + 1);
        assertEquals("Salt & Pepper", last("chapters").get("BookChaptername").getAsString());
    }

    /**
     * Checks that submitting without a file is refused, then that the picked image is uploaded and
     * its returned path stored with the syllabus row.
     */
    @Test
    public void uploadsASubjectSyllabus() throws Exception {
        // Storage permission is granted first so tapping the attachment goes on to the picker
        // rather than a permission request.
        grantStorage();
        AddNewActivity menu = booksMenu();
        menu.findViewById(R.id.syllabus).performClick();
        AddSubjectSyllabusActivity form = start(AddSubjectSyllabusActivity.class, startedFor(AddSubjectSyllabusActivity.class));
        choose(form, R.id.spinner_class, "Grade 5 - B");
        choose(form, R.id.spinner_subject, "Mathematics");
        form.findViewById(R.id.click).performClick();
        assertEquals("Select Syllabus File!", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.img_attachment).performClick();
        pickImage(form);
        form.findViewById(R.id.click).performClick();
        waitForDialog("Subject Syllabus added successfully");
        JsonObject row = last("subjectsyllabus");
        // Class 2 and subject 4 are the ids the test expects for the second class and Mathematics;
        // the same pair is asserted for online classes.
        assertEquals("2", row.get("classid").getAsString());
        assertEquals("4", row.get("subjectid").getAsString());
        // Doc_path holds the uploaded file's web address, so only its http prefix is checked.
        assertTrue(row.get("Doc_path").getAsString().startsWith("http"));
    }

    @Test
    public void addsABook() {
        AddNewActivity menu = booksMenu();
        menu.findViewById(R.id.book).performClick();
        AddBookActivity form = start(AddBookActivity.class, startedFor(AddBookActivity.class));
        choose(form, R.id.spinner_class, "Grade 5 - A");
        form.findViewById(R.id.click).performClick();
        // Only the class is chosen at this point, so the form refuses before any request.
        assertEquals("Please enter all fields", ShadowToast.getTextOfLatestToast());
        choose(form, R.id.spinner_subject, "Mathematics");
        ((EditText) form.findViewById(R.id.et_book_name)).setText("Maths Practice & Puzzles");
        form.findViewById(R.id.click).performClick();
        waitForDialog("Book added successfully");

        JsonObject row = last("books");
        assertEquals("1", row.get("classid").getAsString());
        assertEquals("1", row.get("subjectid").getAsString());
        assertEquals("Maths Practice & Puzzles", row.get("Bookname").getAsString());
        // The book name field is cleared after a successful save, ready for the next book.
        assertEquals("", ((EditText) form.findViewById(R.id.et_book_name)).getText().toString());
    }

    /**
     * Choosing a class lists its timetable, and a tap opens its document in WebActivity. Choosing
     * a class without one empties the list and shows a toast.
     */
    @Test
    public void opensAClassTimetable() {
        SchoolDiaryTeacher diary = open("School Diary", SchoolDiaryTeacher.class);
        diary.findViewById(R.id.class_timetable).performClick();
        ClassTimeTableActivity screen = start(ClassTimeTableActivity.class, startedFor(ClassTimeTableActivity.class));
        choose(screen, R.id.spinner_class, "Grade 5 - A");
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitUntil("the timetable", () -> texts(list).contains("Grade 5 - A"));
        clickText(list, "Grade 5 - A");
        Intent web = startedFor(WebActivity.class);
        assertEquals("http://dev.portal.example/Upload/doc.png", web.getStringExtra("website"));
        // The title extra key is spelled tittle as the screen reads it.
        assertEquals("Class Time Table", web.getStringExtra("tittle"));

        choose(screen, R.id.spinner_class, "Grade 5 - B");
        waitUntil("the empty answer", () -> "No Data Found".equals(ShadowToast.getTextOfLatestToast()));
        // The adapter count drops to zero, so the first class's rows are not left showing after
        // the empty answer.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void listsTheHolidays() {
        SchoolDiaryTeacher diary = open("School Diary", SchoolDiaryTeacher.class);
        diary.findViewById(R.id.holiday_list).performClick();
        ActivityHolidayListTeacher screen = start(ActivityHolidayListTeacher.class, startedFor(ActivityHolidayListTeacher.class));
        // Waits until the latest dialog is hidden, the point at which the holiday answer has been
        // handled.
        waitUntil("the holidays", () -> !ShadowDialog.getLatestDialog().isShowing());
        // The screen opens the current month; the upcoming months open from their header.
        String shown = texts(screen);
        // The text of the current month is kept and the upcoming months' text is added, so each
        // holiday is found whichever month it falls in.
        screen.findViewById(R.id.txt_future).performClick();
        settle(100);
        shown += texts(screen);
        assertTrue(shown, shown.contains("Founders' Day") && shown.contains("Mid-term break"));
    }

    // ------------------------------------------------------------------ 88-89 announcements

    @Test
    public void readsAnAnnouncement() {
        // Only image_path1 is filled, so the detail shows the first image card and hides the
        // second.
        row("announcements", "schoolid", "1", "teacherid", "1", "classid", "1", "subject", "Sports day", "announcement",
                "Sports day moves to Friday", "date", "05-02-2025", "image_path1", "http://dev.portal.example/Upload/doc.png",
                "image_path2", "", "image_path3", "");
        AnnouncementActivity list = open("Announcement", AnnouncementActivity.class);
        // The list's label is the subject, not the announcement text; the full text is checked on
        // the detail screen.
        waitUntil("the announcement", () -> texts(list).contains("Sports day"));
        assertTrue(texts(list).contains("Class Grade 5 - A"));
        clickText(list.getWindow().getDecorView(), "Sports day");
        AnnouncementDetailActivity detail = start(AnnouncementDetailActivity.class, startedFor(AnnouncementDetailActivity.class));
        String shown = texts(detail);
        assertTrue(shown, shown.contains("Sports day moves to Friday"));
        assertTrue(shown.contains("Teacher Name :"));
        assertTrue(shown.contains("Sarah Johnson"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.card1).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.card2).getVisibility());
    }

    /**
     * Checks the missing-field refusal, then picks a class through its multi-select dialog, writes
     * the text and attaches one image. The stored row must carry the chosen class, the text and an
     * uploaded image path.
     */
    @Test
    public void postsAnAnnouncementWithAnImage() throws Exception {
        grantStorage();
        AnnouncementActivity list = open("Announcement", AnnouncementActivity.class);
        list.findViewById(R.id.btn_add).performClick();
        AddAnnouncementTeacherActivity form = start(AddAnnouncementTeacherActivity.class, startedFor(AddAnnouncementTeacherActivity.class));
        ((EditText) form.findViewById(R.id.txt_chapter_index)).setText("Library week");
        form.findViewById(R.id.click).performClick();
        assertEquals("Please enter all fields", ShadowToast.getTextOfLatestToast());

        // Runs the looper 300 ms before the class picker is opened.
        settle(300);
        // The class field is a TextView that opens a dialog of check boxes; its recycler list
        // fills asynchronously, hence the wait.
        form.findViewById(R.id.spinner_class).performClick();
        Dialog classes = ShadowDialog.getLatestDialog();
        waitUntil("the class list", () -> find(classes.findViewById(R.id.recyclerView), "Grade 5 - B") != null);
        View row = find(classes.findViewById(R.id.recyclerView), "Grade 5 - B");
        ((android.widget.CheckBox) ((View) row.getParent()).findViewById(R.id.check)).setChecked(true);
        classes.findViewById(R.id.ok).performClick();
        // Confirming with ok writes the checked class name into the class field.
        assertEquals("Grade 5 - B", ((TextView) form.findViewById(R.id.spinner_class)).getText().toString());
        ((EditText) form.findViewById(R.id.et_remark)).setText("Bring one book to swap");
        form.findViewById(R.id.img_attachment).performClick();
        pickImage(form);
        // One picked image adds exactly one child to the attachment strip.
        assertEquals(1, ((ViewGroup) form.findViewById(R.id.linr_attach)).getChildCount());
        form.findViewById(R.id.click).performClick();
        waitForDialog("Announcement Submitted successfully");

        JsonObject row2 = last("announcements");
        assertEquals("2", row2.get("classid").getAsString());
        assertEquals("Library week", row2.get("subject").getAsString());
        assertEquals("Bring one book to swap", row2.get("announcement").getAsString());
        assertTrue(row2.get("image_path1").getAsString().startsWith("http"));
        form.onBackPressed();
        // As with remarks, back after a successful post gives result code 99.
        assertEquals(99, shadowOf(form).getResultCode());
    }

    // ------------------------------------------------------------------ 90-92 examinations

    @Test
    public void opensAnExamTimetable() {
        // examMenu opens the Examination screen and clicks the menu entry whose label matches.
        examMenu("Exam Time Table");
        ExamTimeTableActivity screen = start(ExamTimeTableActivity.class, startedFor(ExamTimeTableActivity.class));
        choose(screen, R.id.spinner_class, "Grade 5 - A");
        waitUntil("the timetable", () -> texts(screen).contains("Mid-term examination"));
        clickText(screen.getWindow().getDecorView(), "Mid-term examination");
        // The timetable entry opens its document through WebActivity's website extra.
        assertEquals("http://dev.portal.example/Upload/doc.png", startedFor(WebActivity.class).getStringExtra("website"));
    }

    @Test
    public void opensAnExamResultDocument() {
        examMenu("Exam Result");
        ExamResultActivity screen = start(ExamResultActivity.class, startedFor(ExamResultActivity.class));
        choose(screen, R.id.spinner_class, "Grade 5 - A");
        waitUntil("the result", () -> texts(screen).contains("First term"));
        clickText(screen.getWindow().getDecorView(), "First term");
        assertEquals("http://dev.portal.example/Upload/doc.png", startedFor(WebActivity.class).getStringExtra("website"));
    }

    /**
     * Seeds two marks for the first student in one exam, then opens that student's mark sheet from
     * the preview and expects both marks shown.
     */
    @Test
    public void previewsAStudentsMarkSheet() {
        row("marks", "schoolid", "1", "examid", "1", "classid", "1", "subjectid", "1", "studentid", "1", "marks", "86");
        row("marks", "schoolid", "1", "examid", "1", "classid", "1", "subjectid", "2", "studentid", "1", "marks", "74");
        examMenu("Mark Sheet");
        Intent container = startedFor(ExamMarksContainerActivity.class);
        ExamMarksContainerActivity screen = start(ExamMarksContainerActivity.class, container);
        // On this screen spClassSec takes the exam and spSubjectParent the class, as the chosen
        // labels show.
        choose(screen, R.id.spClassSec, "Mid-term examination");
        choose(screen, R.id.spSubjectParent, "Grade 5 - A");
        RecyclerView students = screen.findViewById(R.id.rvStMarks);
        waitUntil("the students", () -> texts(students).contains("Lily Carter"));
        View lily = find(students, "Lily Carter");
        ((View) lily.getParent()).findViewById(R.id.tvSecuredMarks).performClick();
        waitUntil("the mark sheet", () -> texts(screen).contains("Exam Name: Mid-term examination"));
        String shown = texts(screen);
        assertTrue(shown, shown.contains("Class: Grade 5 - A"));
        // 86 and 74 are the two seeded marks for subjects 1 and 2, so both subjects appear on the
        // sheet.
        assertTrue(shown, shown.contains("86"));
        assertTrue(shown, shown.contains("74"));
    }

    @Test
    public void markSheetSearchFollowsTheLastTermTyped() {
        examMenu("Mark Sheet");
        ExamMarksContainerActivity screen = start(ExamMarksContainerActivity.class, startedFor(ExamMarksContainerActivity.class));
        choose(screen, R.id.spClassSec, "Mid-term examination");
        choose(screen, R.id.spSubjectParent, "Grade 5 - A");
        RecyclerView students = screen.findViewById(R.id.rvStMarks);
        waitUntil("the students", () -> texts(students).contains("Mia Wong"));
        EditText search = screen.findViewById(R.id.eTStsearch);
        // One second of idling lets pending work from loading finish before typing starts, so the
        // search timing below starts clean.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        search.setText("Li");
        // typed within half a second of the search for "Li"
        search.setText("Mi");
        // 600 ms exceeds the half-second window after the last keystroke, so the search for Mi has
        // run and the earlier Li search has been replaced.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(texts(students).contains("Mia Wong"));
        assertFalse(texts(students).contains("Lily Carter"));
    }

    @Test
    public void marksAboveTheMaximumOrEmptyAreRefused() {
        // ExamMarksContainerActivity shows the teacher's mark entry when no fragment is named; no
        // screen starts it that way, and the entry's submit button is set GONE when it is created.
        ExamMarksContainerActivity screen = start(ExamMarksContainerActivity.class,
                ExamMarksContainerActivity.inflateFragment("", context()));
        // In the entry, the exam, class and subject each have their own spinner, and all three are
        // chosen before students list.
        choose(screen, R.id.spExamCategory, "Mid-term examination");
        choose(screen, R.id.spClassSec, "Grade 5 - A");
        choose(screen, R.id.spSubject, "Mathematics");
        RecyclerView students = screen.findViewById(R.id.rvStMarks);
        waitUntil("the students", () -> texts(students).contains("Mia Wong"));
        EditText lily = marksField(students, "Lily Carter"), mia = marksField(students, "Mia Wong");
        // performClick runs the button's listener even though the button is GONE.
        View submit = screen.findViewById(R.id.btnSubmit);

        // A mark of 150 is refused with the same toast as an overlong or empty mark.
        lily.setText("150");
        submit.performClick();
        assertEquals("Please enter marks.", ShadowToast.getTextOfLatestToast());
        // Clears the last toast so the next assertion proves a new refusal was shown rather than
        // reading the old one.
        ShadowToast.reset();
        // Eleven digits are refused, like the out-of-range value.
        lily.setText("12345678901");
        submit.performClick();
        assertEquals("Please enter marks.", ShadowToast.getTextOfLatestToast());
        lily.setText("");
        submit.performClick();
        assertEquals("Please enter marks.", ShadowToast.getTextOfLatestToast());
        // A valid mark for only one of the two students gives a different refusal, and nothing
        // reaches the server.
        lily.setText("88");
        submit.performClick();
        assertEquals("Should enter all marks to submit", ShadowToast.getTextOfLatestToast());
        assertTrue(server.rows("marks").isEmpty());

        mia.setText("64");
        submit.performClick();
        // Once both fields hold marks, one row per student is stored in list order: 88 for the
        // first student, then 64.
        waitUntil("the saved marks", () -> server.rows("marks").size() == 2);
        assertEquals("88", server.rows("marks").get(0).get("marks").getAsString());
        assertEquals("64", server.rows("marks").get(1).get("marks").getAsString());
    }

    /**
     * Two marks are seeded for the same exam, class and subject; editing both and submitting must
     * change those stored rows.
     */
    @Test
    public void updatesEveryMarkChangedOnTheSheet() {
        row("marks", "schoolid", "1", "examid", "1", "classid", "1", "subjectid", "1", "studentid", "1", "marks", "86");
        row("marks", "schoolid", "1", "examid", "1", "classid", "1", "subjectid", "1", "studentid", "3", "marks", "70");
        ExamMarksContainerActivity screen = markScreen("");
        choose(screen, R.id.spExamCategory, "Mid-term examination");
        choose(screen, R.id.spClassSec, "Grade 5 - A");
        choose(screen, R.id.spSubject, "Mathematics");
        RecyclerView students = screen.findViewById(R.id.rvStMarks);
        waitUntil("the students", () -> texts(students).contains("Mia Wong"));
        // The edit button makes the seeded marks editable; the 50 ms settle lets the rows rebind
        // before their fields are written.
        screen.findViewById(R.id.btnMarksEdit).performClick();
        settle(50);
        marksField(students, "Lily Carter").setText("90");
        marksField(students, "Mia Wong").setText("75");
        screen.findViewById(R.id.btnSubmit).performClick();
        waitForDialog("Marks Saved");
        // Rows 0 and 1 are the seeded rows for students 1 and 3, now holding the edited values.
        assertEquals("90", server.rows("marks").get(0).get("marks").getAsString());
        assertEquals("75", server.rows("marks").get(1).get("marks").getAsString());
    }

    /**
     * Each mark screen has a request in flight, online and then with the server stopped, when its
     * fragment is removed. The test passes if handling the late answer or failure throws nothing.
     */
    @Test
    public void leavingTheMarkScreensBeforeTheirAnswersArriveDoesNotCrash() {
        chooseAndLeave(markScreen("MarksPreviewFragment"), R.id.spClassSec);
        chooseAndLeave(markScreen(""), R.id.spExamCategory);
        // and offline
        ExamMarksContainerActivity preview = markScreen("MarksPreviewFragment"), entry = markScreen("");
        // Position 1 must exist before chooseAndLeave can select it, so both exam spinners are
        // awaited past one entry.
        waitUntil("the exams", () -> ((Spinner) preview.findViewById(R.id.spClassSec)).getCount() > 1
                && ((Spinner) entry.findViewById(R.id.spExamCategory)).getCount() > 1);
        // Stopped only after the exams have loaded, so the choices below send requests that fail
        // rather than find an empty spinner.
        server.stop();
        chooseAndLeave(preview, R.id.spClassSec);
        chooseAndLeave(entry, R.id.spExamCategory);
    }

    // ------------------------------------------------------------------ 93-97

    @Test
    public void listsAndAddsOnlineClasses() {
        ActivityOnlineClass list = open("Online Class", ActivityOnlineClass.class);
        waitUntil("the online class", () -> texts(list).contains("Fractions revision"));
        list.findViewById(R.id.imgAddOnlineClass).performClick();
        Intent add = startedFor(ActivityOnlineClassAdd.class);
        ActivityOnlineClassAdd form = start(ActivityOnlineClassAdd.class, add);
        choose(form, R.id.spinner_class, "Grade 5 - B");
        choose(form, R.id.spinner_subject, "Mathematics");
        ((EditText) form.findViewById(R.id.txtTitle)).setText("Long division");
        form.findViewById(R.id.click).performClick();
        // Title, class and subject alone are refused; description, dates and link are still empty.
        assertEquals("Please enter all fields", ShadowToast.getTextOfLatestToast());
        String today = today();
        ((EditText) form.findViewById(R.id.txtDesc)).setText("Work through the examples");
        ((EditText) form.findViewById(R.id.txtStartDate)).setText(today + " 15:00");
        ((EditText) form.findViewById(R.id.txtEndDate)).setText(today + " 16:00");
        ((EditText) form.findViewById(R.id.txtURL)).setText("https://meet.example/grade5b-maths");
        form.findViewById(R.id.click).performClick();
        // The form closes itself after saving, so isFinishing marks the save as done.
        waitUntil("the saved class", form::isFinishing);
        assertEquals(99, shadowOf(form).getResultCode());
        JsonObject row = last("onlineclasses");
        assertEquals("2", row.get("classid").getAsString());
        assertEquals("4", row.get("subjectid").getAsString());
        assertEquals("Long division", row.get("topic").getAsString());

        // Hands the list the form's result, code 99 with the same intent that started it, which
        // makes the list load again.
        shadowOf(list).receiveResult(add, 99, new Intent());
        waitUntil("the new class in the list", () -> texts(list).contains("Long division"));
        assertTrue(texts(list).contains("https://meet.example/grade5b-maths"));
    }

    /**
     * Seeds one absence for today in the first class, then checks the missing-class toast, the
     * filled report and the empty answer for the second class.
     */
    @Test
    public void showsTheAbsentReportOfAClass() {
        String today = today();
        // AbsentDate and AbsentEndDate are both today, so the absence falls in the report's range
        // when it is read today.
        row("absentreports", "schoolid", "1", "classid", "1", "studentid", "3", "parentid", "2", "AbsentDate", today,
                "AbsentEndDate", today, "Reason", "Fever");
        AbsentReportActivity screen = open("Absent Report", AbsentReportActivity.class);
        screen.findViewById(R.id.click).performClick();
        assertEquals("Please Select Class", ShadowToast.getTextOfLatestToast());
        choose(screen, R.id.spinner_class, "Grade 5 - A");
        screen.findViewById(R.id.click).performClick();
        waitUntil("the report", () -> texts(screen).contains("Mia Wong"));
        assertTrue(texts(screen).contains("Fever"));

        choose(screen, R.id.spinner_class, "Grade 5 - B");
        screen.findViewById(R.id.click).performClick();
        // Here the empty answer is a dialog, where the class timetable shows a toast.
        waitForDialog("No Data Found");
    }

    @Test
    public void helpOpensFaqAndFeedbackAndSendsAQuery() {
        HelpTeacher help = open("Help", HelpTeacher.class);
        help.findViewById(R.id.faq).performClick();
        startedFor(FaqForParent.class);
        help.findViewById(R.id.feedback).performClick();
        startedFor(ActivityWiteToSchoolTeacher.class);
        help.findViewById(R.id.query).performClick();
        QueryActivityTeacher query = start(QueryActivityTeacher.class, startedFor(QueryActivityTeacher.class));
        query.findViewById(R.id.click).performClick();
        // An empty query is refused with a toast and no request.
        assertEquals("Please try again", ShadowToast.getTextOfLatestToast());
        ((EditText) query.findViewById(R.id.description)).setText("How do I   add a book?");
        query.findViewById(R.id.click).performClick();
        waitForDialog("Query added successfully");
        JsonObject row = last("queries");
        assertEquals("1", row.get("teacherid").getAsString());
        // The three spaces typed are stored as one, so the query is saved with runs of spaces
        // collapsed.
        assertEquals("How do I add a book?", row.get("query").getAsString());
    }

    @Test
    public void changesTheLanguage() {
        // Built with an ActivityController so the test can pause and resume the settings screen
        // around delivering a result.
        ActivityController<ActivitySettingTeacher> controller = Robolectric.buildActivity(ActivitySettingTeacher.class,
                tap("Settings", ActivitySettingTeacher.class)).setup();
        ActivitySettingTeacher settings = controller.get();
        assertEquals("Language", ((TextView) settings.findViewById(R.id.txtLang)).getText().toString());
        settings.findViewById(R.id.language).performClick();
        Intent pick = startedFor(ActivityLanguage.class);
        ActivityLanguage language = start(ActivityLanguage.class, pick);
        // The first language is checked at start; checking the second unchecks it, relabels the
        // toolbar, sets result 99 and stores "1" under language.
        assertTrue(((RadioButton) language.findViewById(R.id.radio1)).isChecked());
        ((RadioButton) language.findViewById(R.id.radio2)).setChecked(true);
        assertFalse(((RadioButton) language.findViewById(R.id.radio1)).isChecked());
        assertEquals("ภาษา", ((TextView) language.findViewById(R.id.toolbarText)).getText().toString());
        assertEquals(99, shadowOf(language).getResultCode());
        assertEquals("1", context().getSharedPreferences("schoolzone", 0).getString("language", ""));

        // The result is delivered between pause and resume, so the label below is the one the
        // screen sets again on resuming.
        controller.pause();
        shadowOf(settings).receiveResult(pick, 99, new Intent());
        controller.resume();
        assertEquals("ภาษา", ((TextView) settings.findViewById(R.id.txtLang)).getText().toString());
        settings.onBackPressed();
        // Back from settings gives result code 999 and starts the home screen again.
        assertEquals(999, shadowOf(settings).getResultCode());
        startedFor(ClassRoomActivity.class);
    }

    @Test
    public void teacherLogsOut() {
        ActivitySettingTeacher settings = open("Settings", ActivitySettingTeacher.class);
        settings.findViewById(R.id.logout).performClick();
        // Only the dialog's positive button leads to logout, so it is pressed on the awaited
        // AlertDialog.
        waitForDialog("Are you sure you want to logout from EduPortal?", AlertDialog.class).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = startedFor(ParentTeacherActivity.class);
        // FLAG_ACTIVITY_CLEAR_TASK means the sign-in choice screen starts a new task rather than
        // sitting above the teacher's screens.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(settings.isFinishing());
        // The default passed is true, so reading false proves alreadyRegistered was explicitly
        // written as false.
        assertFalse(context().getSharedPreferences("schoolzone", 0).getBoolean("alreadyRegistered", true));
    }

    @Test
    public void writesToTheSchool() {
        HelpTeacher help = open("Help", HelpTeacher.class);
        help.findViewById(R.id.feedback).performClick();
        ActivityWiteToSchoolTeacher screen = start(ActivityWiteToSchoolTeacher.class, startedFor(ActivityWiteToSchoolTeacher.class));
        choose(screen, R.id.spinner_feedback_type, "Complaint");
        ((EditText) screen.findViewById(R.id.txtTo)).setText("Principal");
        ((EditText) screen.findViewById(R.id.txtSubject)).setText("Projector");
        ((EditText) screen.findViewById(R.id.txtMessage)).setText("The projector in room 5 is broken");
        screen.findViewById(R.id.buttonSubmit).performClick();
        waitForDialog("Message Added Successfully");
        JsonObject row = last("writetoschool");
        assertEquals("1", row.get("teacherid").getAsString());
        // The Complaint type is stored as feedback type id 2.
        assertEquals("2", row.get("feedbacktypeid").getAsString());
        assertEquals("The projector in room 5 is broken", row.get("message").getAsString());
    }

    // ------------------------------------------------------------------ helpers

    private void examMenu(String entry) {
        ExamActivity menu = open("Examination", ExamActivity.class);
        // Lets the menu list bind its rows before clickText looks for the entry label.
        settle(50);
        clickText(menu.findViewById(R.id.rvMenuList), entry);
    }

    /**
     * The fragment name picks the screen's content: an empty name gives the mark entry,
     * MarksPreviewFragment the preview.
     */
    private static ExamMarksContainerActivity markScreen(String fragment) {
        return start(ExamMarksContainerActivity.class, ExamMarksContainerActivity.inflateFragment(fragment, context()));
    }

    /** Chooses the spinner's first exam, which sends a request, and closes the screen's view before the answer comes. */
    private static void chooseAndLeave(ExamMarksContainerActivity screen, int spinnerId) {
        // The spinner is read from the screen before its fragment is removed, while the fragment's
        // view is still attached.
        Spinner spinner = screen.findViewById(spinnerId);
        waitUntil("the exams", () -> spinner.getCount() > 1);
        // as the spinner reports a choice; the answer can only be handled once the looper runs
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 1, 1);
        FragmentManager fragments = screen.getSupportFragmentManager();
        // commitNow removes the fragment synchronously, so its view is already gone when the
        // pending answer is handled.
        fragments.beginTransaction().remove(fragments.findFragmentById(R.id.frame_container)).commitNow();
        // 500 ms of looper time lets the answer or failure arrive and be handled with the fragment
        // gone.
        settle(500);
    }

    /**
     * Returns the marks field of the named student's row for the entry and edit tests.
     */
    private static EditText marksField(RecyclerView students, String name) {
        View row = find(students, name);
        assertNotNull(name, row);
        // find returns the name's own view, so parents are climbed until one contains the marks
        // field, which is that row.
        while (row.findViewById(R.id.tvSecuredMarks) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.tvSecuredMarks);
    }

    /**
     * Opens the teacher's home (ClassRoomActivity, where the sign-in leads), taps the grid tile or
     * bottom tab with the label, and starts the screen it opens.
     */
    private <T extends Activity> T open(String label, Class<T> type) {
        return start(type, tap(label, type));
    }

    /** Taps the tile or tab as open() does and returns the intent of the screen it starts. */
    private Intent tap(String label, Class<? extends Activity> type) {
        // A new home screen is started from the sign-in intent on every call, so earlier screens
        // in a test do not affect the tap.
        teacherTile(start(ClassRoomActivity.class, home), label);
        return startedFor(type);
    }

    private RemarkActivity remarks() {
        SchoolDiaryTeacher diary = open("School Diary", SchoolDiaryTeacher.class);
        diary.findViewById(R.id.remarks).performClick();
        // The remark list is started from the intent the remarks button launched on the diary.
        return start(RemarkActivity.class, startedFor(RemarkActivity.class));
    }

    private RemarkAddActivity remarkForm() {
        RemarkActivity list = remarks();
        list.findViewById(R.id.btn_add).performClick();
        RemarkAddActivity form = start(RemarkAddActivity.class, startedFor(RemarkAddActivity.class));
        // The first class and Mathematics are chosen here, so the tests using this form expect
        // class id 1 and subject id 1.
        choose(form, R.id.spinner_class, "Grade 5 - A");
        choose(form, R.id.spinner_subject, "Mathematics");
        RecyclerView students = form.findViewById(R.id.recyclerView);
        // Waiting for the second student's name ensures both students' rows are listed before the
        // form is returned.
        waitUntil("the students", () -> texts(students).contains("Mia Wong"));
        return form;
    }

    private AddNewActivity booksMenu() {
        SchoolDiaryTeacher diary = open("School Diary", SchoolDiaryTeacher.class);
        diary.findViewById(R.id.add_new).performClick();
        return start(AddNewActivity.class, startedFor(AddNewActivity.class));
    }

    /**
     * Writes a chapter name and index into the row at the given position among the form's chapter
     * rows.
     */
    private static void chapterRow(AddBookChapterActivity form, int index, String name, String chapterIndex) {
        ViewGroup rows = form.findViewById(R.id.linr);
        View row = rows.getChildAt(index);
        ((EditText) row.findViewById(R.id.chapter_name)).setText(name);
        ((EditText) row.findViewById(R.id.chapter_index)).setText(chapterIndex);
    }
}
