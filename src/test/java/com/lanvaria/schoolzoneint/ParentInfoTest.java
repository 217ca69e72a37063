/*
 * Tests walk a signed-in parent from the home grid into each information module, act as a user
 * would, and then check both what the screens show and the rows the test server recorded. Each
 * test seeds or reads tables through server and row, opens MainScreen with home() and tile(), and
 * then waits for asynchronous replies with waitUntil before asserting. The volunteer check-in
 * state is shared through the default SharedPreferences, which checkedIn and volunteerPrefs write
 * and read. PhoneCalendar keeps inserted events in a static list, so a test must clear it before
 * use.
 */
package com.lanvaria.schoolzoneint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Parent information modules: notices, events, class announcements,
 * volunteering, videos, photo albums, about the school, Edu Bank, Edu Forum, directory, suppliers
 * and school rank. Each starts on the signed-in parent's home grid, as a user reaches it, on a
 * common phone screen size so lists show several rows.
 */
@Config(qualifiers = "w411dp-h891dp")
public class ParentInfoTest extends TestSupport {

    // ------------------------------------------------------------------ jobs

    @Test
    public void readsANoticeAndItIsMarkedRead() throws Exception {
        // tile() waits for the home grid and taps the Notice tile; shown(m, FragmentNews.class)
        // then takes the fragment now displayed, which the chain expects to have a view.
        MainScreen m = tile("Notice");
        RecyclerView list = shown(m, FragmentNews.class).getView().findViewById(R.id.rvNews);
        // This row is looked up only to know the list has loaded; the returned row is discarded,
        // and the click goes to a different row.
        rowShowing(list, "Library week");
        clickText(rowShowing(list, "Sports Day"), "Sports Day");

        View details = shown(m, FragmentNewsDetails.class).getView();
        assertTrue(texts(details).contains("Title: Sports Day"));
        assertTrue(html(details, R.id.tvDesc).contains("Children should wear their house colours."));
        // The read mark is sent after the details open, so the test waits for the reads table to
        // gain a row before reading index 0.
        waitUntil("the read mark", () -> !server.rows("reads").isEmpty());
        JsonObject read = server.rows("reads").get(0);
        assertEquals("news", read.get("kind").getAsString());
        assertEquals("1", read.get("itemid").getAsString());
        // Notices are marked against the StudentID preference, whereas the Edu Bank read below
        // expects a userid of "1".
        assertEquals(prefs().getString("StudentID", ""), read.get("userid").getAsString());
    }

    /** Notices closed before their reply comes: the late reply is quiet. */
    @Test
    public void noticesClosedBeforeTheirReplyAreQuiet() throws Exception {
        MainScreen m = home();
        // commitNow attaches the list at once so that its request is already under way when the
        // screens close.
        m.getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, new FragmentNews(), "NEWS").commitNow();
        closeScreens();
        // The late reply arrives during this pause with no screen to show it; the test passes as
        // long as nothing throws.
        settle(500);
    }

    @Test
    public void opensAnEventAndSharesIt() throws Exception {
        MainScreen m = tile("Events");
        View list = shown(m, FragmentEvent.class).getView();
        // a search cleared again lists every event
        rowShowing(list.findViewById(R.id.recyclerView), "Science Fair");
        ((EditText) list.findViewById(R.id.editText12)).setText("Music");
        ((EditText) list.findViewById(R.id.editText12)).setText("");
        // tapRow can only find Science Fair if clearing the search text restored the unfiltered
        // list.
        tapRow(list.findViewById(R.id.recyclerView), "Science Fair");

        View details = shown(m, Fragment_Details_Event.class).getView();
        assertTrue(texts(details).contains("Title: Science Fair"));
        assertTrue(texts(details).contains("Location: School hall"));
        // The seeded event has no fee, so the payment card must be hidden rather than only left
        // empty.
        assertEquals("a free event asks for no payment", View.GONE, details.findViewById(R.id.card_payment).getVisibility());
        details.findViewById(R.id.etshareimage).performClick();
        // The started intent is a chooser, and the real ACTION_SEND intent rides inside it as
        // EXTRA_INTENT.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the title line and the start-date label are fixed; the formatted date after them is
        // not checked.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Science Fair\nStart Date: "));

        waitUntil("the read mark", () -> !server.rows("reads").isEmpty());
        assertEquals("event", server.rows("reads").get(0).get("kind").getAsString());
        assertEquals("1", server.rows("reads").get(0).get("itemid").getAsString());
    }

    @Test
    public void readsAClassAnnouncementAndItIsMarkedRead() throws Exception {
        // The returned id is the announcement's row id, which the read mark must later carry as
        // its itemid.
        String id = announcement("Sports kit", "Bring your sports kit on Friday.", "http://dev.portal.example/Upload/notes.pdf");
        MainScreen m = tile("Announcement");
        View list = shown(m, FragmentAnnouncement.class).getView();
        waitUntil("the announcement", () -> texts(list).contains("Sports kit"));
        // The list row names the class of the seeded announcement (classid 1) alongside the
        // subject.
        assertTrue(texts(list).contains("Class Grade 5 - A"));
        clickText(list, "Sports kit");

        View details = shown(m, FragmentAnnouncementDetails.class).getView();
        assertTrue(texts(details).contains("Bring your sports kit on Friday."));
        // The leading space is part of the teacher text as the details screen sets it, so it is
        // matched exactly.
        assertTrue(texts(details).contains(" Sarah Johnson"));
        details.findViewById(R.id.card1).performClick();
        assertEquals("https://docs.google.com/gview?embedded=true&url=http%3A%2F%2Fdev.portal.example%2FUpload%2Fnotes.pdf",
                shadowOf((WebView) details.findViewById(R.id.containWebView)).getLastLoadedUrl());
        waitUntil("the read mark", () -> !server.rows("reads").isEmpty());
        assertEquals("announcement", server.rows("reads").get(0).get("kind").getAsString());
        assertEquals(id, server.rows("reads").get(0).get("itemid").getAsString());
    }

    @Test
    public void listsVolunteerOpportunities() throws Exception {
        MainScreen m = tile("Volunteer");
        View list = shown(m, VolunteerFragment.class).getView();
        // The list loads asynchronously, so the test waits for one title before it checks the row
        // texts.
        waitUntil("the opportunities", () -> texts(list).contains("Sports Day marshal"));
        // A dated opportunity shows its title, a newline and its date as MM-dd-yyyy; seeded seven
        // days ahead, a run on 03-01 would show 03-08.
        assertTrue(texts(list).contains("Library helper\n" + LocalDate.now().plusDays(7).format(DateTimeFormatter.ofPattern("MM-dd-yyyy"))));
        // An opportunity with no date shows "Any Time" in place of a date.
        assertTrue(texts(list).contains("Sports Day marshal\nAny Time"));
    }

    @Test
    public void signsUpAsAVolunteer() throws Exception {
        MainScreen m = tile("Volunteer");
        shown(m, VolunteerFragment.class);
        // While the volunteer list is showing, the toolbar's tool_imgShare button opens the
        // sign-up form.
        m.tool_imgShare.performClick();
        View form = shown(m, FragmentSignupVolunteer.class).getView();
        // The name field is prefilled with the signed-in parent's name before any typing.
        assertEquals("Daniel Carter", text(form, R.id.input_name));
        ((EditText) form.findViewById(R.id.input_phone)).setText("5550001");
        ((EditText) form.findViewById(R.id.input_student_name)).setText("Lily Carter");
        ((EditText) form.findViewById(R.id.input_comment)).setText("Mornings only");
        ((Spinner) form.findViewById(R.id.spinner_grade)).setSelection(4);
        ((Spinner) form.findViewById(R.id.spinner_reason)).setSelection(3);
        // Spinner selections are reported through posted messages, so this pause lets the form see
        // them before submit.
        settle(50);
        form.findViewById(R.id.btn_submit).performClick();
        // Submitting asks first; only the positive button of this AlertDialog sends the row.
        waitForDialog("Are you sure you want to Signup", AlertDialog.class).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForDialog("Signup successful", AlertDialog.class);
        // After success the submit button is enabled again rather than left disabled.
        assertTrue("the form can be sent again", form.findViewById(R.id.btn_submit).isEnabled());

        JsonObject row = last("volunteer");
        // Spinner positions map to stored values: reason position 3 is sent as "Sports", and grade
        // position 4 is sent as "1".
        assertEquals("Sports", row.get("Reason").getAsString());
        assertEquals("1", row.get("grade").getAsString());
        assertEquals("Daniel Carter", row.get("parent").getAsString());
        // The email is not on the form; it comes from the signed-in parent's data.
        assertEquals("daniel.carter@mail.example", row.get("email").getAsString());
        assertEquals("5550001", row.get("parent_phone").getAsString());
        assertEquals("Lily Carter", row.get("student_name").getAsString());
        // volunteer_date and interested are not set by this form and arrive as "Any Time" and
        // "No".
        assertEquals("Any Time", row.get("volunteer_date").getAsString());
        assertEquals("No", row.get("interested").getAsString());
        assertEquals("1", row.get("userid").getAsString());
    }

    /** A sign-up whose form is left before the server answers is stored, and the late answer is quiet. */
    @Test
    public void aSignupAnsweredAfterLeavingIsQuiet() throws Exception {
        MainScreen m = tile("Volunteer");
        shown(m, VolunteerFragment.class);
        m.tool_imgShare.performClick();
        View form = shown(m, FragmentSignupVolunteer.class).getView();
        ((EditText) form.findViewById(R.id.input_phone)).setText("5550001");
        ((EditText) form.findViewById(R.id.input_student_name)).setText("Lily Carter");
        ((Spinner) form.findViewById(R.id.spinner_grade)).setSelection(4);
        ((Spinner) form.findViewById(R.id.spinner_reason)).setSelection(3);
        settle(50);
        form.findViewById(R.id.btn_submit).performClick();
        waitForDialog("Are you sure you want to Signup", AlertDialog.class).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Back, pressed right after the confirmation has sent the sign-up
        new Handler(Looper.getMainLooper()).post(m::onBackPressed);
        // The volunteer table starts with two seeded rows (an incomplete form leaves it at 2), so
        // a size of 3 means this sign-up was stored.
        waitUntil("the sign-up", () -> server.rows("volunteer").size() == 3);
        // This pause lets the late answer be handled after the form has gone; the test passes if
        // that raises nothing.
        settle(300);
        assertEquals("Lily Carter", last("volunteer").get("student_name").getAsString());
    }

    @Test
    public void checksInAndOutOfAShift() throws Exception {
        View details = volunteerDetails("Sports Day marshal");
        // Before any check-in the action label reads "Checkin".
        assertEquals("Checkin", text(details, R.id.detailsVolunteerCheckinText));
        details.findViewById(R.id.detailsVolunteerCheckinImage).performClick();
        confirm("Want to Check In?");
        // A check-in is complete only when the server row exists and the app has also stored
        // checkIn "yes" in its preferences.
        waitUntil("the check-in", () -> !server.rows("volunteertime").isEmpty() && "yes".equals(volunteerPrefs().getString("checkIn", "")));
        JsonObject shift = server.rows("volunteertime").get(0);
        // The Sports Day marshal opportunity has the action id 2, which the shift row records.
        assertEquals("2", shift.get("volunteer_action_id").getAsString());
        assertEquals("Sports Day marshal", shift.get("volunteer_cat").getAsString());
        // Even for an "Any Time" opportunity, the shift is dated today in MM-dd-yyyy.
        assertEquals(new SimpleDateFormat("MM-dd-yyyy").format(new Date()), shift.get("volunteer_date").getAsString());
        // The end time stays empty while the shift is open.
        assertEquals("", shift.get("volunteer_endtime").getAsString());
        // The app remembers the new shift row's id under checkInId, so the later check-out can
        // refer to the same row.
        assertEquals(shift.get("id").getAsString(), volunteerPrefs().getString("checkInId", ""));
        // After a check-in the same control switches to offering a check-out.
        assertEquals("Checkout", text(details, R.id.detailsVolunteerCheckinText));

        details.findViewById(R.id.detailsVolunteerCheckinImage).performClick();
        confirm("Want to Check Out?");
        waitUntil("the check-out", () -> "no".equals(volunteerPrefs().getString("checkIn", "")));
        // The check-out fills the end time of the same row (index 0) rather than adding a second
        // row.
        assertFalse(server.rows("volunteertime").get(0).get("volunteer_endtime").getAsString().isEmpty());
        assertEquals("Checkin", text(details, R.id.detailsVolunteerCheckinText));
    }

    @Test
    public void opensASchoolVideo() throws Exception {
        MainScreen m = tile("Videos");
        View albums = shown(m, FragmentVideoAlbum.class).getView();
        // Waiting for Concerts only shows that the folders loaded; the tap goes to another folder.
        waitUntil("the video folders", () -> texts(albums).contains("Concerts"));
        clickText(albums, "School tour");

        View videos = shown(m, FragmentVideo.class).getView();
        RecyclerView list = videos.findViewById(R.id.recyclerView);
        // The School tour folder holds two videos.
        waitUntil("the videos", () -> list.getAdapter().getItemCount() == 2);
        // A RecyclerView binds a holder only for a position that has been laid out, so the test
        // scrolls to the second video first.
        list.scrollToPosition(1);
        // findViewHolderForAdapterPosition returns null until the scroll has produced the bound
        // holder.
        waitUntil("the second video", () -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnYoutube_player).performClick();
        Intent play = nextStarted();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        // The YouTube button opens a watch URL built from the video's id.
        assertEquals("https://www.youtube.com/watch?v=SchoolTour2", play.getDataString());
    }

    @Test
    public void browsesAPhotoAlbum() throws Exception {
        MainScreen m = tile("Photos");
        View albums = shown(m, FragmentPhotosAlbum.class).getView();
        waitUntil("the albums", () -> texts(albums).contains("Science Fair"));
        clickText(albums, "Sports Day");

        // The photo screen is not checked by class; it is recognised by having arguments, a view,
        // and two photo rows laid out.
        waitUntil("the album's photos", () -> {
            Fragment f = shown(m);
            return f.getArguments() != null && f.getView() != null
                    && ((RecyclerView) f.getView().findViewById(R.id.recyclerView)).getChildCount() == 2;
        });
        RecyclerView photos = shown(m).getView().findViewById(R.id.recyclerView);
        // The album id is passed in the arguments under "id"; Sports Day is album 1.
        assertEquals("1", shown(m).getArguments().getString("id"));
        // Tapping the second child checks that the viewer opens at that index and not at the first
        // photo.
        photos.getChildAt(1).performClick();
        // The full-screen viewer is a dialog, and its ViewPager is found by searching the dialog's
        // decor view.
        waitUntil("the full-screen photos", () -> ShadowDialog.getLatestDialog().isShowing()
                && child(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ViewPager.class) != null);
        ViewPager pager = child(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ViewPager.class);
        assertEquals(2, pager.getAdapter().getCount());
        // Photo position 1 was tapped, so the pager's current item must be 1 as well.
        assertEquals("it opens at the tapped photo", 1, pager.getCurrentItem());
    }

    @Test
    public void leavingAnAlbumWithoutPhotosBeforeItsReplyKeepsTheAlbumsShowing() throws Exception {
        // This album is seeded without photos, so its photo request is answered with no records.
        row("albums", "schoolid", "1", "AlbumName", "Open Day", "AlbumCover", "http://dev.portal.example/Upload/logo.png");
        MainScreen m = tile("Photos");
        View albums = shown(m, FragmentPhotosAlbum.class).getView();
        waitUntil("the new album", () -> texts(albums).contains("Open Day"));
        clickText(albums, "Open Day");
        // Back before the album's reply (no photos yet) has come
        m.onBackPressed();
        // The toast shows that the empty reply was handled after the back press.
        waitUntil("the album's reply", () -> "No records found.".equals(ShadowToast.getTextOfLatestToast()));
        // The albums screen has no arguments, unlike the album photo screen, so a null
        // getArguments tells them apart.
        waitUntil("the albums again", () -> shown(m) instanceof FragmentPhotosAlbum && shown(m).getArguments() == null
                && shown(m).getView() != null && texts(shown(m).getView()).contains("Open Day"));
    }

    @Test
    public void readsAboutTheSchool() throws Exception {
        MainScreen m = tile("About Us");
        View about = shown(m, FragmentAboutus.class).getView();
        // The school name is set straight away, while the description comes later as WebView data.
        assertEquals("Riverside International School", text(about, R.id.abtextview));
        waitUntil("the school's text", () -> html(about, R.id.webview).contains("a day school for children aged 5 to 12"));
    }

    @Test
    public void readsAnEduBankItemAndItIsMarkedRead() throws Exception {
        tile("Edu Bank");
        // The Edu Bank tile starts a separate activity; waitForStarted returns its intent so the
        // test can start that activity itself.
        Intent open = waitForStarted("Edu Bank");
        // The activity is told it was opened by a parent through the accessBy extra.
        assertEquals("Parent", open.getStringExtra("accessBy"));
        // start() creates the activity from the captured intent, because a started intent is only
        // recorded and never run.
        GKOuter list = start(GKOuter.class, open);
        tapRow(list.findViewById(R.id.recyclerViewGKNews), "Why is the sky blue?");

        GKDetails details = start(GKDetails.class, startedFor(GKDetails.class));
        assertEquals("Why is the sky blue?", text(details.getWindow().getDecorView(), R.id.gkTitle));
        // The author field shows the module name for this item.
        assertEquals("Edu Bank", text(details.getWindow().getDecorView(), R.id.gkAuthor));
        assertTrue(html(details.getWindow().getDecorView(), R.id.gkDesc).contains("blue light is scattered most"));
        waitUntil("the read mark", () -> !server.rows("reads").isEmpty());
        JsonObject read = server.rows("reads").get(0);
        assertEquals("gk", read.get("kind").getAsString());
        assertEquals("1", read.get("itemid").getAsString());
        // Here the read mark's userid is "1", not the StudentID preference that notices use.
        assertEquals("1", read.get("userid").getAsString());
    }

    @Test
    public void answersAForumTopicWithAnImage() throws Exception {
        EduForumOuterParent topics = forum();
        tapRow(topics.findViewById(R.id.recyclerViewEduForum), "Riverside International School");
        EduForumDetailsParent topic = start(EduForumDetailsParent.class, startedFor(EduForumDetailsParent.class));
        // The topic's text is checked in the WebView data that html() reads, not as a TextView.
        assertTrue(html(topic.getWindow().getDecorView(), R.id.eduForumDescWebView).contains("How do you make time to read with your child?"));

        // The picture is attached before typing, so the answer carries both the text and the
        // image.
        attachPicture(topic, topic.findViewById(R.id.attachment));
        ((EditText) topic.findViewById(R.id.editTextComment)).setText("We read at bedtime & on Sundays");
        topic.findViewById(R.id.send_message).performClick();
        // The success dialog appears only after the server reply, so it also marks the answer as
        // stored.
        waitForDialog("Answer Added Successfully", AlertDialog.class);
        JsonObject answer = last("answers");
        assertEquals("1", answer.get("forum_id").getAsString());
        // The ampersand is sent unchanged, so the request encoding keeps "&" inside the text.
        assertEquals("We read at bedtime & on Sundays", answer.get("answer").getAsString());
        assertEquals("1", answer.get("parent_id").getAsString());
        String picture = answer.get("attachment").getAsString();
        // The stored attachment is a file name whose exact form is not fixed, so only the .jpg
        // ending is checked.
        assertTrue(picture, picture.endsWith(".jpg"));

        // Restarting the topic with its own intent loads the answers again, now including the new
        // one.
        EduForumDetailsParent again = start(EduForumDetailsParent.class, topic.getIntent());
        RecyclerView answers = again.findViewById(R.id.recyclerView);
        // The answer row is found by the parent's name; its attachment opens the image viewer.
        rowShowing(answers, "Daniel Carter").findViewById(R.id.attachment).performClick();
        Intent zoom = startedFor(NewImageViewActivity.class);
        // The viewer receives the stored picture name in the "lol" extra.
        assertEquals(picture, zoom.getStringExtra("lol"));
        start(NewImageViewActivity.class, zoom);
        ((EditText) topic.findViewById(R.id.editTextComment)).setText("And on the bus");
        // The second answer is sent from the first topic screen, which still holds the earlier
        // attachment state.
        topic.findViewById(R.id.send_message).performClick();
        waitUntil("the second answer", () -> last("answers").get("answer").getAsString().equals("And on the bus"));
        // After a send the screen drops the picture, so a text-only follow-up carries an empty
        // attachment.
        assertEquals("the sent picture is not sent again", "", last("answers").get("attachment").getAsString());
    }

    @Test
    public void startsAForumTopic() throws Exception {
        EduForumOuterParent topics = forum();
        topics.findViewById(R.id.add_edu_form_topic).performClick();
        // The add screen is started by the topic list; the test captures that intent to run it and
        // later return its result.
        Intent started = startedFor(AddTopicActivityTeacher.class);
        AddTopicActivityTeacher add = start(AddTopicActivityTeacher.class, started);
        ((EditText) add.findViewById(R.id.title)).setText("Screen time");
        ((EditText) add.findViewById(R.id.description)).setText("How much screen time do your children get?");
        add.findViewById(R.id.submit_btn).performClick();
        waitForDialog("Topic Added Successfully", AlertDialog.class);

        JsonObject topic = last("topics");
        assertEquals("Screen time", topic.get("title").getAsString());
        assertEquals("How much screen time do your children get?", topic.get("description").getAsString());
        // A new topic is filed under the parent's school, id 1.
        assertEquals("1", topic.get("school_id").getAsString());
        // After success the description field is cleared.
        assertEquals("", text(add.getWindow().getDecorView(), R.id.description));

        add.onBackPressed();
        // Robolectric does not route results between activities created this way, so the add
        // screen's result is handed to the list by hand.
        shadowOf(topics).receiveResult(started, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        RecyclerView list = topics.findViewById(R.id.recyclerViewEduForum);
        // The list reloads on that result and shows the seeded topic plus the new one.
        waitUntil("the new topic in the list", () -> list.getChildCount() == 2);
    }

    @Test
    public void theForumListsOnlyTheSchoolsTopics() throws Exception {
        // This topic belongs to school 2, while the signed-in parent's child is at school 1.
        row("topics", "school_id", "2", "teacher_id", "2", "parent_id", "", "title", "Sports day", "description", "Who can help?",
                "image", "", "url", "", "publishdate", today() + " 09:00:00", "islocked", "0");
        tile("Edu Forum");
        EduForumOuterParent topics = start(EduForumOuterParent.class, startedFor(EduForumOuterParent.class));
        RecyclerView list = topics.findViewById(R.id.recyclerViewEduForum);
        waitUntil("the topics", () -> list.getChildCount() > 0);
        // Two topics exist, yet the adapter holds one, so the filter is by school id.
        assertEquals("only the topic of the child's school", 1, list.getAdapter().getItemCount());
    }

    /** The answers screen lists the answers of the topic it is given. */
    @Test
    public void viewAnswersListsATopicsAnswers() throws Exception {
        row("answers", "forum_id", "1", "answer", "We read at bedtime", "answerdate", today(), "school_id", "1",
                "parent_id", "1", "teacher_id", "", "attachment", "");
        // ANSWER_ID is passed as an int, so the screen must read it as one to find topic 1's
        // answers.
        ViewAnswers answers = start(ViewAnswers.class, new Intent(context(), ViewAnswers.class).putExtra("ANSWER_ID", 1));
        ListView list = answers.findViewById(R.id.listView);
        waitUntil("the answer", () -> list.getChildCount() == 1);
        // The row shows the school name and the answer date joined by a newline.
        assertTrue(texts(list).contains("Riverside International School\n" + today()));
    }

    @Test
    public void theAnswersAdapterShowsARowsAnswer() throws Exception {
        List<ViewAnswersModel> answers = new ArrayList<>();
        // Only the first constructor argument, the answer text, is checked below; the others just
        // fill the row.
        answers.add(new ViewAnswersModel("We read at bedtime", today(), "Riverside International School", "", "", "1", "Daniel Carter", "", ""));
        ViewAnswersAdapter adapter = new ViewAnswersAdapter(answers, context());
        // A bare FrameLayout serves as the parent, with view type 0, so the adapter is tested
        // without a list screen.
        ViewAnswersAdapter.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(context()), 0);
        adapter.onBindViewHolder(row, 0);
        // The answer text reaches the row as WebView data, so html() reads it.
        assertTrue(html(row.itemView, R.id.topic_description).contains("We read at bedtime"));
    }

    @Test
    public void opensASchoolDirectoryEntry() throws Exception {
        // The tile label itself contains a newline, so the text must match it exactly.
        MainScreen m = tile("School \nInformation");
        View list = shown(m, FragmentDirectory.class).getView();
        tapRow(list.findViewById(R.id.rvDirectory), "Parents' association");

        View page = shown(m, FragmentDirectoryDetails.class).getView();
        // A directory entry opens its link in the WebView instead of starting a browser.
        assertEquals("http://help.campus-portal.example/", shadowOf((WebView) page.findViewById(R.id.szWebView)).getLastLoadedUrl());
    }

    @Test
    public void opensTheSchoolSupplier() throws Exception {
        MainScreen m = tile("Supply");
        View supply = shown(m, FragmentSupply.class).getView();
        assertEquals("Supplier of our school", text(supply, R.id.textView19));
        // The supplier card stays hidden until the supplier reply arrives.
        waitUntil("the supplier card", () -> supply.findViewById(R.id.card).getVisibility() == View.VISIBLE);
        supply.findViewById(R.id.card).performClick();

        // The card's click replaces the screen with fragment_webview, which loads the supplier's
        // page.
        View page = shown(m, fragment_webview.class).getView();
        assertEquals("http://help.campus-portal.example/stationery.html",
                shadowOf((WebView) page.findViewById(R.id.szWebView)).getLastLoadedUrl());
    }

    @Test
    public void showsTheSchoolRank() throws Exception {
        MainScreen m = tile("School Rank");
        View rank = shown(m, FragmentSchoolRank.class).getView();
        // The header uses two spaces on each side of the bar.
        assertEquals("Grade  |  Enroll", text(rank, R.id.textView10));
        // The body starts with its first grade row; only that prefix is checked.
        assertTrue(text(rank, R.id.textView11).startsWith("Grade 9    255"));
    }

    // ------------------------------------------------------------------ rules

    /** An announcement opened a second time is not marked read again, and the list shows it as read. */
    @Test
    public void aReadItemIsMarkedOnceAndListedAsRead() throws Exception {
        // No attachment is given, so the details open without an attachment link.
        announcement("Trip forms", "Return the trip forms by Monday.", "");
        MainScreen m = tile("Announcement");
        View list = shown(m, FragmentAnnouncement.class).getView();
        waitUntil("the announcement", () -> texts(list).contains("Trip forms"));
        TextView unread = find(list, "Trip forms");
        // An unread announcement's subject is drawn in black.
        assertEquals(m.getResources().getColor(R.color.black), unread.getCurrentTextColor());
        clickText(list, "Trip forms");
        shown(m, FragmentAnnouncementDetails.class);
        // Exactly one read mark means the first opening marked it once.
        waitUntil("the read mark", () -> server.rows("reads").size() == 1);

        m.onBackPressed();
        View again = shown(m, FragmentAnnouncement.class).getView();
        // After going back, the list is rebuilt from a fresh reply, and the read item is drawn
        // dark grey.
        waitUntil("the list again", () -> find(again, "Trip forms") != null
                && find(again, "Trip forms").getCurrentTextColor() == m.getResources().getColor(R.color.darkgrey));
        clickText(again, "Trip forms");
        shown(m, FragmentAnnouncementDetails.class);
        settle(300);
        // After the second opening and a pause, the reads table still has one row.
        assertEquals("a read announcement is not marked again", 1, server.rows("reads").size());
    }

    /** A long notice list pulled to refresh can be scrolled while the new list loads. */
    @Test
    public void theNoticeListScrollsWhileARefreshLoads() throws Exception {
        // Twenty extra notices dated 31 to 50 days back (i=1 gives day(-31), i=20 gives day(-50))
        // make the list longer than the screen.
        for (int i = 1; i <= 20; i++) {
            row("news", "schoolid", "1", "NewsTitle", "Old notice " + i, "NewsDescription", "Notice " + i,
                    "NewsStartDate", day(-30 - i), "NewsThumbnail", "http://dev.portal.example/Upload/slide.png");
        }
        MainScreen m = tile("Notice");
        View page = shown(m, FragmentNews.class).getView();
        RecyclerView list = page.findViewById(R.id.rvNews);
        // Sports Day is waited for so that the first load is finished before the refresh.
        rowShowing(list, "Sports Day");
        list.scrollToPosition(0);
        settle(50);

        // the pull gesture ends in the spinner's animation, which Robolectric does not run; its
        // end calls the screen's refresh listener, as here
        SwipeRefreshLayout swipe = page.findViewById(R.id.newsSwipeRefreshLayout);
        // mListener is a private field of SwipeRefreshLayout, so reflection is the only way to
        // reach the listener the screen set.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The refresh empties the adapter at once, before any reply arrives.
        assertEquals("the list is empty until the reply", 0, list.getAdapter().getItemCount());
        // Scrolling 3000 pixels while the adapter is empty must not fail; rowShowing then waits
        // for the reloaded rows.
        list.scrollBy(0, 3000);
        rowShowing(list, "Sports Day");
    }

    /** An Edu Bank item without a picture still shows its text. */
    @Test
    public void anEduBankItemWithoutAPictureShowsItsText() throws Exception {
        tile("Edu Bank");
        GKOuter list = start(GKOuter.class, waitForStarted("Edu Bank"));
        // This item has no picture; its title is matched exactly as seeded.
        tapRow(list.findViewById(R.id.recyclerViewGKNews), "ทำไมใบไม้จึงเป็นสีเขียว");

        GKDetails details = start(GKDetails.class, startedFor(GKDetails.class));
        // The image extra is an empty string rather than missing, and the details screen must
        // still show the text.
        assertEquals("", details.getIntent().getStringExtra("image"));
        assertTrue(html(details.getWindow().getDecorView(), R.id.gkDesc).contains("ใบไม้มีคลอโรฟิลล์ซึ่งสะท้อนแสงสีเขียว"));
    }

    /** The sign-up form refuses a missing phone and child's name: it asks nothing and sends nothing. */
    @Test
    public void volunteerSignupRefusesAnIncompleteForm() throws Exception {
        MainScreen m = tile("Volunteer");
        shown(m, VolunteerFragment.class);
        m.tool_imgShare.performClick();
        View form = shown(m, FragmentSignupVolunteer.class).getView();
        // The pause lets the empty form finish setting up before submit is pressed.
        settle(50);
        form.findViewById(R.id.btn_submit).performClick();
        // Both required fields get an error set on the field itself.
        assertNotNull(((EditText) form.findViewById(R.id.input_phone)).getError());
        assertNotNull(((EditText) form.findViewById(R.id.input_student_name)).getError());
        settle(200);
        // After a pause, no confirmation dialog has appeared.
        assertEquals(null, dialogWith("Are you sure you want to Signup"));
        // The table still holds only its two seeded rows.
        assertEquals(2, server.rows("volunteer").size());
    }

    /** Offline, the volunteer list stops its spinner and says so. */
    @Test
    public void volunteerListOfflineStopsTheSpinnerAndSaysSo() throws Exception {
        MainScreen m = home();
        // The server stops after the home grid has loaded, so only the volunteer request fails.
        server.stop();
        parentTile(m, "Volunteer");
        View list = shown(m, VolunteerFragment.class).getView();
        // The progress view must be set to GONE on failure, not just left running.
        waitUntil("the spinner to stop", () -> list.findViewById(R.id.volunteer_circular_progress).getVisibility() == View.GONE);
        assertEquals("We got an error", ShadowToast.getTextOfLatestToast());
    }

    /** A shift with a date can't be checked into on another day; it can be put in the phone's calendar. */
    @Test
    public void aDatedShiftIsCheckedIntoOnlyOnItsDayAndGoesIntoTheCalendar() throws Exception {
        View details = volunteerDetails("Library helper");
        details.findViewById(R.id.detailsVolunteerCheckinImage).performClick();
        confirm("Want to Check In?");
        // The seeded date of Library helper is seven days ahead, so a check-in today is refused
        // after the Yes.
        waitUntil("the refusal", () -> dialogWith("OOps! Cannot Checkin Volunteer Before Or After Start Date.") != null);
        settle(200);
        // The refusal sends nothing, so no shift row exists.
        assertTrue(server.rows("volunteertime").isEmpty());

        // events is static and lives across tests, so it is emptied before this test counts
        // inserts.
        PhoneCalendar.events.clear();
        // The fake provider is registered under the calendar authority, so the app's calendar
        // queries and inserts reach it.
        Robolectric.setupContentProvider(PhoneCalendar.class, "com.android.calendar");
        // Without WRITE_CALENDAR granted, the insert would not be attempted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        details.findViewById(R.id.image_calendar).performClick();
        // One tap inserts exactly one event.
        assertEquals(1, PhoneCalendar.events.size());
        ContentValues event = PhoneCalendar.events.get(0);
        assertEquals("Library helper", event.getAsString(CalendarContract.Events.TITLE));
        assertEquals("Comment: Shelving and reading with Grade 1", event.getAsString(CalendarContract.Events.DESCRIPTION));
        // The expected start is midnight of the shown date, parsed in the default time zone with
        // the same MM-dd-yyyy pattern.
        long day = new SimpleDateFormat("MM-dd-yyyy").parse(text(details, R.id.detailsVolunteerDate)).getTime();
        // DTSTART must equal that value exactly, so the event carries no time of day.
        assertEquals(day, (long) event.getAsLong(CalendarContract.Events.DTSTART));
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // After the insert, the app opens the calendar at that moment through a time/ content URI
        // built from the same milliseconds.
        assertEquals("content://com.android.calendar/time/" + day, view.getDataString());
    }

    /**
     * The home screen's Volunteer tile checks a volunteer out who checked in 4 hours ago or more
     * (FragmentHome; the time of day is compared, so the check-out half runs from 04:00), and opens the shift
     * of one checked in more recently.
     */
    @Test
    public void aShiftOpenForFourHoursIsCheckedOutFromTheHomeTile() throws Exception {
        // An open shift (empty end time) with action 2 is seeded; its id links the preferences to
        // this row.
        String id = row("volunteertime", "schoolid", "1", "userid", "1", "volunteer_action_id", "2",
                "volunteer_starttime", "00:00:00", "volunteer_endtime", "");
        // before 04:00 no time of day today is 4 hours back, so only the second half applies
        if (LocalTime.now().getHour() >= 4) {
            // A check-in stored at 00:00:00 is at least 4 hours old once the hour is 4 or later.
            checkedIn(id, "00:00:00");
            // The time is taken before the tap, so it is a lower bound for the automatic end time.
            String before = new SimpleDateFormat("HH:mm:ss").format(new Date());
            tile("Volunteer");
            waitUntil("the automatic check-out", () -> "no".equals(volunteerPrefs().getString("checkIn", "")));
            // the shift ends at the time of the check-out
            String end = server.rows("volunteertime").get(0).get("volunteer_endtime").getAsString();
            // Zero-padded HH:mm:ss strings sort in time order, so string comparison brackets the
            // end between the two readings.
            assertTrue(end, end.compareTo(before) >= 0 && end.compareTo(new SimpleDateFormat("HH:mm:ss").format(new Date())) <= 0);
            // The screens are closed so the next tile starts from a fresh home screen.
            closeScreens();
        }

        // A check-in stamped now is under 4 hours old, so the tile must open the shift rather than
        // close it.
        checkedIn(id, new SimpleDateFormat("HH:mm:ss").format(new Date()));
        MainScreen m = tile("Volunteer");
        View details = shown(m, Fragment_Details_Volunteer.class).getView();
        // The opened shift still offers a check-out, so the check-in was kept.
        assertEquals("Checkout", text(details, R.id.detailsVolunteerCheckinText));
        assertEquals("yes", volunteerPrefs().getString("checkIn", ""));
    }

    // ------------------------------------------------------------------ helpers

    /** The signed-in parent's home screen, once its grid shows the school's modules. */
    private MainScreen home() throws Exception {
        MainScreen m = openScreen(MainScreen.class, signInParent()).get();
        // The grid is ready once its adapter holds more than 20 tiles; parentTile relies on that
        // count.
        waitUntil("the home grid", () -> grid(m) != null && grid(m).getAdapter() != null && grid(m).getAdapter().getItemCount() > 20);
        return m;
    }

    /** Scrolls the home grid to the tile with this label, as a user does, and taps it. */
    private MainScreen tile(String label) throws Exception {
        MainScreen m = home();
        // parentTile scrolls to the labelled tile and taps it on the loaded grid.
        parentTile(m, label);
        return m;
    }

    /** The Volunteer tile, then the details of the opportunity with this title. */
    private View volunteerDetails(String title) throws Exception {
        MainScreen m = tile("Volunteer");
        // The volunteer list is waited on first, so tapRow has rows to search.
        tapRow(shown(m, VolunteerFragment.class).getView().findViewById(R.id.volunteerrecyclerView), title);
        View details = shown(m, Fragment_Details_Volunteer.class).getView();
        // The title is checked so each caller knows it has the right opportunity.
        assertEquals(title, text(details, R.id.detailsVolunteerTitle));
        return details;
    }

    /** The Edu Forum tile's topic list, once it shows the school's topic. */
    private EduForumOuterParent forum() throws Exception {
        tile("Edu Forum");
        // The forum is a separate activity, started here from the intent the tile recorded.
        EduForumOuterParent topics = start(EduForumOuterParent.class, startedFor(EduForumOuterParent.class));
        RecyclerView list = topics.findViewById(R.id.recyclerViewEduForum);
        // Before any topic is added, the list holds only the school's seeded topic.
        waitUntil("the topics", () -> list.getChildCount() == 1);
        return topics;
    }

    /** An announcement the class teacher posted today for Lily's class; returns its id. */
    private static String announcement(String subject, String text, String attachment) {
        // row() takes column and value pairs; teacherid 1 and classid 1 match the class and
        // teacher the details screen shows.
        return row("announcements", "schoolid", "1", "teacherid", "1", "classid", "1", "subject", subject, "announcement", text,
                "date", today(), "image_path1", attachment, "image_path2", "", "image_path3", "");
    }

    /** What Fragment_Details_Volunteer leaves after a check-in at this time. */
    private static void checkedIn(String id, String time) {
        // commit writes synchronously, so the app sees this state as soon as the next screen reads
        // it.
        volunteerPrefs().edit().putString("checkIn", "yes").putString("checkInId", id).putString("checkInTime", time)
                .putString("volunteerActionId", "2").putString("volunteerTitle", "Sports Day marshal")
                .putString("volunteerDate", "Any Time").putString("volunteerComment", "Comment: Help at the finish line").commit();
    }

    /**
     * Picks a picture as a user does: the attach button, Gallery in the chooser, then the image the
     * gallery returns, handed back through the image cropper to the screen.
     */
    private static void attachPicture(Activity screen, View attach) throws Exception {
        // Storage permission is granted first, so the attach button goes straight to its chooser.
        grantStorage();
        attach.performClick();
        // The chooser is the latest dialog, and Gallery is picked by its label.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Gallery");
        // cropPicture hands picture() back through the cropper step to the screen, as a gallery
        // result would be.
        cropPicture(screen, picture());
    }

    private static android.content.SharedPreferences volunteerPrefs() {
        // The check-in keys live in the app's default preferences and not in a named file.
        return PreferenceManager.getDefaultSharedPreferences(context());
    }

    /** The page a WebView was given as data. */
    private static String html(View root, int id) {
        ShadowWebView web = shadowOf((WebView) root.findViewById(id));
        // loadDataWithBaseURL is preferred; plain loadData is used only when it was never called.
        String data = web.getLastLoadDataWithBaseURL() != null ? web.getLastLoadDataWithBaseURL().data
                : web.getLastLoadData() == null ? null : web.getLastLoadData().data;
        // An empty string replaces a missing load, so callers can use contains() without a null
        // check.
        return data == null ? "" : data;
    }

    private static <T extends View> T child(View view, Class<T> type) {
        // The root itself counts, so the search is depth-first starting with the given view.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // Leaf views end the loop at once because the instanceof test fails.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = child(((ViewGroup) view).getChildAt(i), type);
            // The first match in child order wins, and later siblings are not searched.
            if (found != null) return found;
        }
        return null;
    }

    /** Presses Yes in the app's own confirmation box. */
    private static void confirm(String question) {
        // The dialog may appear only after a posted step, so the test waits for it by its question
        // text.
        waitUntil("the question " + question, () -> dialogWith(question) != null);
        dialogWith(question).findViewById(R.id.btn_yes).performClick();
        // Idling the main looper runs the work the Yes button posted before the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The phone's calendar, as far as the app uses it: one calendar the app may write to, events kept as inserted. */
    public static class PhoneCalendar extends ContentProvider {
        /**
         * Inserted values are kept in order; the list is static and is shared by every provider
         * instance and test.
         */
        static final List<ContentValues> events = new ArrayList<>();

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as ready; nothing is set up.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Each query returns one calendar row, whatever the selection, and the columns follow
            // the caller's projection.
            MatrixCursor calendars = new MatrixCursor(projection);
            // add by column name fills only the _ID column when the projection contains it.
            calendars.newRow().add(CalendarContract.Calendars._ID, 1);
            return calendars;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The values are stored as given, so tests read the same ContentValues the app built.
            events.add(values);
            // The returned URI ends with the new count, so the first insert gets ".../1" and the
            // second ".../2".
            return Uri.withAppendedPath(uri, String.valueOf(events.size()));
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is reported for any URI.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes change nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates change nothing and report zero rows.
            return 0;
        }
    }
}
