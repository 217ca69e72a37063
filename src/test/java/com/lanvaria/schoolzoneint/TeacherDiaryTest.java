package com.lanvaria.schoolzoneint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Teacher jobs of issue 9 (80-97): the school diary (remarks, books, syllabus, timetable,
 * holidays), announcements, examinations, online classes, absent report, help, settings and
 * writing to the school. Each starts, signed in as the teacher, on the screen the teacher's grid
 * or tab opens, and goes on through the app's own views.
 */
public class TeacherDiaryTest extends TestSupport {

    @Before
    public void signIn() throws Exception {
        signInTeacher();
    }

    // ------------------------------------------------------------------ 80-87 school diary

    @Test
    public void job80_listsTheRemarksSent() {
        row("remarks", "schoolid", "1", "teacherid", "1", "classid", "1", "studentid", "1", "subjectid", "1",
                "Date", "03-02-2025", "Remark", "Lily read the poem aloud very well");
        RemarkActivity list = remarks();
        waitUntil("the remark", () -> texts(list).contains("Lily read the poem aloud very well"));
        assertTrue(texts(list).contains("Subject Mathematics"));
        assertTrue(texts(list).contains("Class Grade 5 - A"));
        assertTrue(texts(list).contains("03-02-2025"));
    }

    @Test
    public void job81_addsARemarkForAStudent() {
        RemarkAddActivity form = remarkForm();
        pickStudent(form, "Mia Wong");
        ((EditText) form.findViewById(R.id.et_desc)).setText("Homework missing twice & late today");
        form.findViewById(R.id.click).performClick();
        waitForDialog("Remark Added Successfully");

        JsonObject row = last("remarks");
        assertEquals("1", row.get("teacherid").getAsString());
        assertEquals("1", row.get("classid").getAsString());
        assertEquals("3", row.get("studentid").getAsString());
        assertEquals("1", row.get("subjectid").getAsString());
        assertEquals("Homework missing twice & late today", row.get("Remark").getAsString());
        form.onBackPressed();
        assertEquals(99, shadowOf(form).getResultCode());
    }

    @Test
    public void aRemarkNeedsAClassASubjectAStudentAndText() {
        RemarkAddActivity form = remarkForm();
        form.findViewById(R.id.click).performClick();
        assertEquals("Fill All The Fields.", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.et_desc)).setText("Well done");
        form.findViewById(R.id.click).performClick();
        waitUntil("the refusal", () -> "Not able to submit".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.rows("remarks").isEmpty());
    }

    @Test
    public void job82_repliesInARemarkThread() {
        String id = row("remarks", "schoolid", "1", "teacherid", "1", "classid", "1", "studentid", "1", "subjectid", "2",
                "Date", "03-02-2025", "Remark", "Lily forgot her reader");
        row("remarkreplies", "schoolid", "1", "parentid", "1", "teacherid", "", "remarkid", id, "Date", "04-02-2025 08:00:00",
                "reply", "We will pack it tonight");
        RemarkActivity list = remarks();
        waitUntil("the remark", () -> texts(list).contains("Lily forgot her reader"));
        clickText(list.getWindow().getDecorView(), "Lily forgot her reader");
        RemarkDetailActivity thread = start(RemarkDetailActivity.class, startedFor(RemarkDetailActivity.class));
        assertTrue(texts(thread).contains("Student name: Lily Carter"));
        waitUntil("the parent's reply", () -> texts(thread).contains("We will pack it tonight"));

        ((EditText) thread.findViewById(R.id.et_desc)).setText("Thank you, see you tomorrow");
        thread.findViewById(R.id.click).performClick();
        waitUntil("the teacher's reply", () -> texts(thread).contains("Thank you, see you tomorrow"));
        JsonObject reply = last("remarkreplies");
        assertEquals("1", reply.get("teacherid").getAsString());
        assertEquals("", reply.get("parentid").getAsString());
        assertEquals(id, reply.get("remarkid").getAsString());
        assertEquals("", ((EditText) thread.findViewById(R.id.et_desc)).getText().toString());
    }

    @Test
    public void job83_addsBookChapters() {
        AddNewActivity menu = booksMenu();
        menu.findViewById(R.id.chapter).performClick();
        AddBookChapterActivity form = start(AddBookChapterActivity.class, startedFor(AddBookChapterActivity.class));
        choose(form, R.id.spinner_class, "Grade 5 - A");
        choose(form, R.id.spinner_subject, "English");
        choose(form, R.id.spinner_book, "English Reader 5");
        chapterRow(form, 0, "The Brave Little Boat", "3");
        form.findViewById(R.id.add).performClick();
        form.findViewById(R.id.click).performClick();
        assertEquals("Select Chapter Index", ShadowToast.getTextOfLatestToast());
        chapterRow(form, 1, "Rain Song", "4");
        form.findViewById(R.id.click).performClick();
        waitForDialog("Added Book Chapter successfully");

        List<JsonObject> rows = server.rows("chapters");
        JsonObject a = rows.get(rows.size() - 2), b = rows.get(rows.size() - 1);
        assertEquals("2", a.get("bookid").getAsString());
        assertEquals("The Brave Little Boat", a.get("BookChaptername").getAsString());
        assertEquals("3", a.get("chapterindex").getAsString());
        assertEquals("Rain Song", b.get("BookChaptername").getAsString());
        assertEquals("4", b.get("chapterindex").getAsString());
    }

    @Test
    public void job84_uploadsASubjectSyllabus() throws Exception {
        grantStorage();
        AddNewActivity menu = booksMenu();
        menu.findViewById(R.id.syllabus).performClick();
        AddSubjectSyllabusActivity form = start(AddSubjectSyllabusActivity.class, startedFor(AddSubjectSyllabusActivity.class));
        choose(form, R.id.spinner_class, "Grade 5 - B");
        choose(form, R.id.spinner_subject, "Mathematics");
        form.findViewById(R.id.click).performClick();
        assertEquals("Select Syllabus File!", ShadowToast.getTextOfLatestToast());

        attachImage(form);
        form.findViewById(R.id.click).performClick();
        waitForDialog("Subject Syllabus added successfully");
        JsonObject row = last("subjectsyllabus");
        assertEquals("2", row.get("classid").getAsString());
        assertEquals("4", row.get("subjectid").getAsString());
        assertTrue(row.get("Doc_path").getAsString().startsWith("http"));
    }

    @Test
    public void job85_addsABook() {
        AddNewActivity menu = booksMenu();
        menu.findViewById(R.id.book).performClick();
        AddBookActivity form = start(AddBookActivity.class, startedFor(AddBookActivity.class));
        choose(form, R.id.spinner_class, "Grade 5 - A");
        form.findViewById(R.id.click).performClick();
        assertEquals("Please enter all fields", ShadowToast.getTextOfLatestToast());
        choose(form, R.id.spinner_subject, "Mathematics");
        ((EditText) form.findViewById(R.id.et_book_name)).setText("Maths Practice & Puzzles");
        form.findViewById(R.id.click).performClick();
        waitForDialog("Book added successfully");

        JsonObject row = last("books");
        assertEquals("1", row.get("classid").getAsString());
        assertEquals("1", row.get("subjectid").getAsString());
        assertEquals("Maths Practice & Puzzles", row.get("Bookname").getAsString());
        assertEquals("", ((EditText) form.findViewById(R.id.et_book_name)).getText().toString());
    }

    @Test
    public void job86_opensAClassTimetable() {
        SchoolDiaryTeacher diary = start(SchoolDiaryTeacher.class);
        diary.findViewById(R.id.class_timetable).performClick();
        ClassTimeTableActivity screen = start(ClassTimeTableActivity.class, startedFor(ClassTimeTableActivity.class));
        choose(screen, R.id.spinner_class, "Grade 5 - A");
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitUntil("the timetable", () -> texts(list).contains("Grade 5 - A"));
        clickText(list, "Grade 5 - A");
        Intent web = startedFor(WebActivity.class);
        assertEquals("http://dev.portal.example/Upload/doc.png", web.getStringExtra("website"));
        assertEquals("Class Time Table", web.getStringExtra("tittle"));

        choose(screen, R.id.spinner_class, "Grade 5 - B");
        waitUntil("the empty answer", () -> "No Data Found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void job87_listsTheHolidays() {
        SchoolDiaryTeacher diary = start(SchoolDiaryTeacher.class);
        diary.findViewById(R.id.holiday_list).performClick();
        ActivityHolidayListTeacher screen = start(ActivityHolidayListTeacher.class, startedFor(ActivityHolidayListTeacher.class));
        RecyclerView current = screen.findViewById(R.id.recyclerViewCurrent), future = screen.findViewById(R.id.recyclerView);
        waitUntil("the holidays", () -> current.getAdapter().getItemCount() + future.getAdapter().getItemCount() == 2);
        screen.findViewById(R.id.txt_future).performClick();
        settle(100);
        String shown = texts(screen);
        assertTrue(shown, shown.contains("Founders' Day") || shown.contains("Mid-term break"));
    }

    // ------------------------------------------------------------------ helpers

    private static RemarkActivity remarks() {
        SchoolDiaryTeacher diary = start(SchoolDiaryTeacher.class);
        diary.findViewById(R.id.remarks).performClick();
        return start(RemarkActivity.class, startedFor(RemarkActivity.class));
    }

    private static RemarkAddActivity remarkForm() {
        RemarkActivity list = remarks();
        list.findViewById(R.id.btn_add).performClick();
        RemarkAddActivity form = start(RemarkAddActivity.class, startedFor(RemarkAddActivity.class));
        choose(form, R.id.spinner_class, "Grade 5 - A");
        choose(form, R.id.spinner_subject, "Mathematics");
        RecyclerView students = form.findViewById(R.id.recyclerView);
        waitUntil("the students", () -> texts(students).contains("Mia Wong"));
        return form;
    }

    private static void pickStudent(RemarkAddActivity form, String name) {
        View row = find(form.findViewById(R.id.recyclerView), name);
        assertNotNull(row);
        ((View) row.getParent()).findViewById(R.id.toggle).performClick();
        settle(50);
    }

    private static AddNewActivity booksMenu() {
        SchoolDiaryTeacher diary = start(SchoolDiaryTeacher.class);
        diary.findViewById(R.id.add_new).performClick();
        return start(AddNewActivity.class, startedFor(AddNewActivity.class));
    }

    private static void chapterRow(AddBookChapterActivity form, int index, String name, String chapterIndex) {
        ViewGroup rows = form.findViewById(R.id.linr);
        View row = rows.getChildAt(index);
        ((EditText) row.findViewById(R.id.chapter_name)).setText(name);
        ((EditText) row.findViewById(R.id.chapter_index)).setText(chapterIndex);
    }

    private static void grantStorage() {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Picks an image through the form's attachment dialog; the cropper hands back a small PNG. */
    private static void attachImage(Activity form) throws Exception {
        form.findViewById(R.id.img_attachment).performClick();
        Dialog pick = ShadowDialog.getLatestDialog();
        pick.findViewById(R.id.txt_gallery).performClick();
        Intent crop = shadowOf(form).getNextStartedActivityForResult().intent;
        java.io.File png = new java.io.File(form.getCacheDir(), "page.png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(20, 20, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(form).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("CROP_IMAGE_EXTRA_RESULT_URI", android.net.Uri.fromFile(png)));
        settle(50);
    }

    /** Waits until the spinner lists the text, then chooses it. */
    private static void choose(Activity screen, int spinnerId, String text) {
        Spinner spinner = screen.findViewById(spinnerId);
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
        settle(50);
    }

    private static String row(String table, String... kv) {
        JsonObject r = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            r.addProperty(kv[i], kv[i + 1]);
        }
        return server.addRow(table, r).get("id").getAsString();
    }

    private static JsonObject last(String table) {
        List<JsonObject> rows = server.rows(table);
        assertFalse(table + " is empty", rows.isEmpty());
        return rows.get(rows.size() - 1);
    }

    /** The next activity the app started, which must be of the given class. */
    private static Intent startedFor(Class<? extends Activity> type) {
        Intent intent = waitForStarted(type.getSimpleName());
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static AlertDialog waitForDialog(String message) {
        final AlertDialog[] found = new AlertDialog[1];
        waitUntil("a dialog saying " + message, () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof AlertDialog && d.isShowing() && texts(d.getWindow().getDecorView()).contains(message)) {
                    found[0] = (AlertDialog) d;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static void clickText(View root, String text) {
        View v = find(root, text);
        assertNotNull("no view shows " + text, v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
