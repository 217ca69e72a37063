package com.lanvaria.schoolzoneint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The home slider's "News" slide: the parent's slide opens EduBankActivity (with accessBy "Parent", as
 * MainScreen builds it), whose list comes from GetBreakingNews. A tap opens EduBankDetails; a
 * long press opens ActivityBreakingNewsDetails, which marks the item read on the server.
 */
@Config(qualifiers = "w360dp-h1280dp")
public class BreakingNewsTest extends TestSupport {

    private static final String TITLE = "School closed on Founders' Day";

    @Test
    public void newsSlideListsNewsAndOpeningItMarksItRead() throws Exception {
        signInParent();
        Intent slide = new Intent(context(), EduBankActivity.class).putExtra("accessBy", "Parent");
        EduBankActivity list = start(EduBankActivity.class, slide);
        RecyclerView rows = list.findViewById(R.id.recyclerViewBreakingNews);
        View row = rowShowing(rows, TITLE);
        assertTrue(texts(list).contains("Edu Bank"));

        touch(rows, row, false);
        Intent details = nextStarted();
        assertEquals(EduBankDetails.class.getName(), details.getComponent().getClassName());
        String shown = texts(start(EduBankDetails.class, details));
        assertTrue(shown, shown.contains(TITLE) && shown.contains("School office"));

        touch(rows, row, true);
        Intent news = nextStarted();
        assertEquals(ActivityBreakingNewsDetails.class.getName(), news.getComponent().getClassName());
        shown = texts(start(ActivityBreakingNewsDetails.class, news));
        assertTrue(shown, shown.contains("News Details") && shown.contains(TITLE));
        waitUntil("the read mark", () -> !server.rows("reads").isEmpty());
        JsonObject read = server.rows("reads").get(0);
        assertEquals("breakingnews", read.get("kind").getAsString());
        assertEquals("1", read.get("itemid").getAsString());
        assertEquals("1", read.get("userid").getAsString());

        // An item without a picture: tapping its placeholder opens nothing.
        ActivityBreakingNewsDetails plain = start(ActivityBreakingNewsDetails.class, new Intent(news).putExtra("newsimage", ""));
        plain.findViewById(R.id.newsImage).performClick();
        assertTrue(texts(plain).contains(TITLE));
    }

    /** A finger on the row: a tap, or a press held past the long-press time. */
    private static void touch(RecyclerView rows, View row, boolean hold) {
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (hold) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        long up = SystemClock.uptimeMillis() + 50;
        rows.dispatchTouchEvent(MotionEvent.obtain(t, up, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
