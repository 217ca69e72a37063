/*
 * Drives the parent's School Diary and Examination screens under Robolectric. Each test opens its
 * module through diary or exams (home, then tile, then menu entry) and asserts on the fragment
 * shown, a dialog, a started activity or the rows written to the test server. Rows are seeded with
 * server.addRow before the screen opens, so the screen's fetch finds them. Activities that a
 * screen starts are built by hand from the intent it recorded. The rules section covers the mark
 * sheet's grade exams, its recreation and the no-marks case.
 */
package com.lanvaria.schoolzoneint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanvaria.schoolzoneint.views.ExamMarksContainerActivity;
import com.lanvaria.schoolzoneint.views.FragmentExamResult;
import com.lanvaria.schoolzoneint.views.FragmentExamTeacher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/**
 * Parent School Diary and Examination modules: class timetable, school
 * calendar, holidays, remarks with replies, subject syllabus, exam timetable, results, syllabus
 * and the child's mark sheet. Each starts on the signed-in parent's home grid (first child Lily,
 * class Grade 5 - A), on a common phone screen: the home screen's slider and tab bar leave the
 * modules little room on the default one.
 */
@Config(qualifiers = "w360dp-h740dp")
public class DiaryExamTest extends TestSupport {

    // ------------------------------------------------------------------ jobs

    @Test
    public void opensTheClassTimetable() throws Exception {
        // The timetable row shows the class name; tapping it opens the document page, whose url is
        // read back through page.
        MainScreen m = diary("Class TimeTable");
        View list = shown(m, FragmentClassTimeTable.class).getView();
        waitUntil("the timetable row", () -> texts(list).contains("Grade 5 - A"));
        clickText(list, "Grade 5 - A");
        assertEquals("http://dev.portal.example/Upload/doc.png", page(m));
    }

    @Test
    public void marksTodaysHolidayOnTheSchoolCalendar() throws Exception {
        // Dating the event today() puts it in the month the calendar opens on, whatever day the
        // test runs.
        server.addRow("calendar", json("schoolid", "1", "EventType", "Holiday", "EventTitle", "Sports day", "EventDate", today()));
        MainScreen m = diary("School Calendar");
        View cal = shown(m, FragmentCalanderEvent.class).getView();
        GridView grid = cal.findViewById(R.id.calendar);
        // The day of month is the text of the grid cell to find, so it must match the date given
        // to today() above.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // The cell is looked up again on every check, because the grid's children only exist once
        // the month has been laid out.
        waitUntil("the holiday dot", () -> cell(grid, "" + day) != null
                && cell(grid, "" + day).findViewById(R.id.img3).getVisibility() == View.VISIBLE);
        // The week header is a separate grid with one entry per weekday.
        assertEquals(7, ((GridView) cal.findViewById(R.id.calendarWeekHeader)).getCount());
        // Tapping the marked day shows a dialog that combines the event's type and title, as
        // seeded above.
        cell(grid, "" + day).performClick();
        assertTrue(dialogText().contains("Holiday : Sports day"));
    }

    @Test
    public void listsTheHolidays() throws Exception {
        MainScreen m = diary("Holiday's");
        View list = shown(m, FragmentHoliday.class).getView();
        waitUntil("the holidays", () -> texts(list).contains("Title: Founders' Day"));
        assertTrue(texts(list).contains("Type: Holiday"));
    }

    @Test
    public void readsARemarkAndRepliesToTheTeacher() throws Exception {
        // A remark for student 1 dated today, so it appears in Lily's remark list.
        server.addRow("remarks", json("schoolid", "1", "teacherid", "1", "classid", "1", "studentid", "1", "subjectid", "1",
                "Date", today(), "Remark", "Lily helped a classmate with fractions."));
        MainScreen m = diary("Remarks");
        View list = shown(m, FragmentRemark.class).getView();
        waitUntil("the remark", () -> texts(list).contains("Lily helped a classmate with fractions."));
        clickText(list, "Lily helped a classmate with fractions.");
        // Robolectric records the start without running it, so the detail screen is built from the
        // recorded intent.
        RemarkDetailParentActivity detail = start(RemarkDetailParentActivity.class, startedFor(RemarkDetailParentActivity.class));
        assertTrue(texts(detail).contains("Teacher name: Sarah Johnson"));
        // The id the server gave the seeded remark, which the reply must later reference.
        String remarkId = server.rows("remarks").get(0).get("id").getAsString();
        // Opening the detail alone is expected to write a read row; no reply has been sent yet.
        waitUntil("the read mark", () -> !server.rows("reads").isEmpty());

        ((EditText) detail.findViewById(R.id.et_desc)).setText("Thank you, we practise at home too");
        // Sending the typed reply should post a remarkreplies row and add it to the thread below.
        detail.findViewById(R.id.click).performClick();
        View thread = detail.findViewById(R.id.recyclerView);
        waitUntil("the reply in the thread", () -> texts(thread).contains("Thank you, we practise at home too"));
        // The thread prefixes the reply with the signed-in parent's name.
        assertTrue(texts(thread).contains("Daniel Carter, "));
        JsonObject reply = last("remarkreplies");
        assertEquals(remarkId, reply.get("remarkid").getAsString());
        // The reply carries the parent's id and the remark's id, so a reply cannot be tied to the
        // wrong remark.
        assertEquals("1", reply.get("parentid").getAsString());
        // After a successful send the input field is cleared.
        assertEquals("", ((EditText) detail.findViewById(R.id.et_desc)).getText().toString());
        // the screen's broadcast without extras shows its toast
        detail.sendBroadcast(new Intent("com.yourcompany.testIntent"));
        // The broadcast is delivered through the main looper, so time is given for the receiver to
        // run before the toast is read.
        settle(200);
        assertEquals("****** null", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void opensTheSubjectSyllabus() throws Exception {
        MainScreen m = diary("Subject Syllabus");
        View list = shown(m, FragmentSubjectSyllabus.class).getView();
        waitUntil("the syllabus row", () -> texts(list).contains("Subject: Mathematics"));
        // The syllabus list is a RecyclerView, so the row is tapped through tapRow on it rather
        // than by clicking text.
        tapRow(list.findViewById(R.id.rvResources), "Subject: Mathematics");
        // a picture opens in the image viewer over the details page
        assertEquals("http://dev.portal.example/Upload/doc.png",
                shown(m, FragmentSubjectSyllabusDetails.class).getArguments().getString("Doc_path"));
    }

    @Test
    public void opensTheExamTimetable() throws Exception {
        // The exam modules are reached through the Examination tile and its own menu fragment.
        MainScreen m = exams("Exam Timetable");
        View list = shown(m, FragmentExamTimeTable.class).getView();
        waitUntil("the exam timetable", () -> texts(list).contains("Mid-term examination"));
        // As with the diary lists, tapping a row opens its document in the web page fragment.
        clickText(list, "Mid-term examination");
        assertEquals("http://dev.portal.example/Upload/doc.png", page(m));
    }

    @Test
    public void opensAnExamResult() throws Exception {
        MainScreen m = exams("Exam Result");
        View list = shown(m, FragmentExaminationResult.class).getView();
        waitUntil("the result", () -> texts(list).contains("First term"));
        clickText(list, "First term");
        assertEquals("http://dev.portal.example/Upload/doc.png", page(m));
    }

    @Test
    public void opensTheExamSyllabus() throws Exception {
        MainScreen m = exams("Exam Syllabus");
        View list = shown(m, FragmentSyllabus.class).getView();
        waitUntil("the syllabus", () -> texts(list).contains("Grade 5 syllabus"));
        clickText(list, "Grade 5 syllabus");
        assertEquals("http://dev.portal.example/Upload/doc.png", page(m));
    }

    @Test
    public void showsTheChildsMarkSheet() throws Exception {
        // Two subject rows for the same student and exam. With a maximum of 100 each, the footer
        // sums to 100 + 100 = 200 and 78 + 64 = 142.
        server.addRow("marks", json("schoolid", "1", "examid", "1", "classid", "1", "subjectid", "1", "studentid", "1", "marks", "78"));
        server.addRow("marks", json("schoolid", "1", "examid", "1", "classid", "1", "subjectid", "2", "studentid", "1", "marks", "64"));
        MainScreen m = exams("Marksheet");
        shown(m, FragmentExamTeacher.class);
        // The exam picker opens with Mid-term examination. Pressing Done without choosing keeps
        // that exam, which matches the seeded rows.
        Dialog picker = waitForDialog("Mid-term examination");
        assertTrue(texts(picker.getWindow().getDecorView()).contains("Unit test 1"));
        picker.findViewById(R.id.btnLangDone).performClick();

        // The sheet activity is built from the intent the marksheet fragment asked to start.
        ExamMarksContainerActivity sheet = start(ExamMarksContainerActivity.class, startedFor(ExamMarksContainerActivity.class));
        RecyclerView rows = sheet.findViewById(R.id.rvResultItem);
        waitUntil("the subject rows", () -> texts(rows).contains("English"));
        String shown = texts(sheet);
        assertTrue(shown, shown.contains("Lily Carter"));
        assertTrue(shown, shown.contains("Class: Grade 5 - A"));
        // The header lines are checked with their newline, so the exam type must follow the exam
        // name directly.
        assertTrue(shown, shown.contains("Exam Name: Mid-term examination\nExam Type: Marks"));
        assertTrue(shown, shown.contains("Mathematics\n100\n78\n"));
        assertTrue(shown, shown.contains("English\n100\n64\n"));
        // the footer adds the maxima and the marks
        assertTrue(shown, shown.contains("200\n142\n"));
    }

    // ------------------------------------------------------------------ rules

    /**
     * A grade exam's sheet shows each subject's grade from the school's grade bands instead of the
     * marks, hides the max-marks column and the totals footer.
     */
    @Test
    public void gradeExamShowsGradesWithoutMaximaOrTotals() throws Exception {
        // Marks seeded for exam 2, the exam chosen in the picker below as Unit test 1.
        server.addRow("marks", json("schoolid", "1", "examid", "2", "classid", "1", "subjectid", "1", "studentid", "1", "marks", "45"));
        MainScreen m = exams("Marksheet");
        shown(m, FragmentExamTeacher.class);
        Dialog picker = waitForDialog("Unit test 1");
        // Unit test 1 is chosen explicitly here, where the other mark-sheet tests accept the
        // default with Done.
        clickText(picker.getWindow().getDecorView(), "Unit test 1");
        picker.findViewById(R.id.btnLangDone).performClick();

        ExamMarksContainerActivity sheet = start(ExamMarksContainerActivity.class, startedFor(ExamMarksContainerActivity.class));
        RecyclerView rows = sheet.findViewById(R.id.rvResultItem);
        waitUntil("the subject row", () -> texts(rows).contains("Mathematics"));
        // 45 of 50 is 90 %, band A
        assertTrue(texts(rows), texts(rows).contains("Mathematics\nA\n"));
        assertEquals(View.GONE, sheet.findViewById(R.id.maxMarksLabel).getVisibility());
        assertEquals("Grade", ((TextView) sheet.findViewById(R.id.tvRankLabel)).getText().toString());
        // With the max-marks column hidden, the maximum of 50 must not appear anywhere in the
        // rows.
        assertFalse(texts(rows).contains("50"));
    }

    /** Turning the phone on the mark sheet keeps one sheet, not a second one over the restored one. */
    @Test
    public void markSheetStaysSingleWhenTurned() throws Exception {
        server.addRow("marks", json("schoolid", "1", "examid", "1", "classid", "1", "subjectid", "1", "studentid", "1", "marks", "78"));
        MainScreen m = exams("Marksheet");
        shown(m, FragmentExamTeacher.class);
        // Done keeps Mid-term examination, the exam whose row is seeded above.
        waitForDialog("Mid-term examination").findViewById(R.id.btnLangDone).performClick();

        ActivityController<ExamMarksContainerActivity> sheet =
                Robolectric.buildActivity(ExamMarksContainerActivity.class, startedFor(ExamMarksContainerActivity.class)).setup();
        sheet.recreate();
        RecyclerView rows = sheet.get().findViewById(R.id.rvResultItem);
        waitUntil("the subject row", () -> texts(rows).contains("Mathematics"));
        // Only FragmentExamResult instances are counted, since the activity may hold other
        // fragments.
        int sheets = 0;
        for (Fragment f : sheet.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentExamResult) {
                sheets++;
            }
        }
        assertEquals(1, sheets);
    }

    /** An exam without marks for the child says so and opens no sheet. */
    @Test
    public void examWithoutMarksOpensNoSheet() throws Exception {
        // No marks rows are seeded, so the chosen exam has no score for the child.
        MainScreen m = exams("Marksheet");
        shown(m, FragmentExamTeacher.class);
        waitForDialog("Mid-term examination").findViewById(R.id.btnLangDone).performClick();
        waitUntil("the no-score message", () -> "No score found.".equals(ShadowToast.getTextOfLatestToast()));
        // The fragment must not start the sheet activity when the exam has no marks.
        assertEquals(null, shadowOf(m).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ helpers

    /** Opens the home tile, then the menu entry with this label. */
    private MainScreen open(String tile, Class<? extends Fragment> menu, String entry) throws Exception {
        // Every module path here starts from the signed-in parent's home. The returned MainScreen
        // hosts whichever fragment the chosen entry then shows.
        MainScreen m = parentHome("Notice");
        parentTile(m, tile);
        clickText(shown(m, menu).getView(), entry);
        return m;
    }

    private MainScreen diary(String entry) throws Exception {
        return open("School Diary", FragmentSchoolDiary.class, entry);
    }

    private MainScreen exams(String entry) throws Exception {
        return open("Examination", FragmentExamination.class, entry);
    }

    /** The url of the document page the list opened. */
    private static String page(MainScreen m) {
        // The document page receives its url as the "website" argument, which the list tests
        // compare with the upload path.
        return shown(m, fragment_webview.class).getArguments().getString("website");
    }

    /** The grid cell whose day text is this, among the shown month's days. */
    private static View cell(GridView grid, String day) {
        // Scans the grid's child views, so only cells already laid out can be found.
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView t = grid.getChildAt(i).findViewById(R.id.calendar_day_gridcell);
            // The first seven cells form the first week row, where only days 1 to 7 belong to this
            // month; larger numbers there are the previous month's. For example, "30" at index 2
            // is skipped, "3" at index 4 matches, and "30" at index 33 matches.
            if (t != null && day.contentEquals(t.getText()) && i >= 0 && (i > 6 || Integer.parseInt(day) < 8)) {
                return grid.getChildAt(i);
            }
        }
        return null;
    }

    private static String dialogText() {
        // Asserting on the latest dialog makes a missing dialog fail with "no dialog" rather than
        // a NullPointerException.
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        return texts(d.getWindow().getDecorView());
    }
}
