/*
 * Tests the lesson player opened from the home banner: playing the first item, refusing an item
 * that has not been bought, saving the play position into local history, resuming from the history
 * screen, and clearing or removing history. tapBanner, follow, text, tapItem, playedSeconds and
 * play are package-visible statics; tapBanner also serves the tips-list tests. Robolectric runs
 * queued and delayed main-looper work only when the looper is idled, so play(ms) is how a test
 * lets playback progress. The Before hook gives every clip 60 s, and the After hook clears the
 * history these tests read.
 */
package com.evtefen.aicreation.app.activity.main;

import static com.evtefen.aicreation.app.fragment.main.HomeTabMainFragmentTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evtefen.aicreation.LiveServer;
import com.evtefen.aicreation.R;
import com.evtefen.aicreation.model.realm.LessonPlayHistoryModel;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import max.main.android.widget.tab.MTabBarLayout;

@RunWith(RobolectricTestRunner.class)
public class LessonPlayerActivityTest {

    @Rule
    public LiveServer live = new LiveServer();

    @Before
    public void clips() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
    }

    @After
    public void clearHistory() {
        LessonPlayHistoryModel.removeAll();
    }

    /** Starts the app and taps the banner page whose menu url is given (as a user who is not a VIP sees them). */
    static void tapBanner(String url) {
        // Builds a fresh MainActivity on each call; the banner's ViewPager is the first child of
        // banner_pager and exists only after loading, so it is polled into a one-element array the
        // lambda can assign.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager[] pager = new ViewPager[1];
        LiveServer.idleUntil(() -> {
            ViewGroup box = main.findViewById(R.id.banner_pager);
            pager[0] = box == null ? null : (ViewPager) box.getChildAt(0);
            return pager[0] != null && pager[0].getAdapter() != null;
        });
        // The page index is the url's position in this fixed list, which must match the order of
        // the banner menu as the server gives it; indexOf yields -1 for a url not in the list.
        // instantiateItem creates that page's view, and clicking it runs its routing.
        int index = List.of("post_9101", "file_9104", "lesson_9103", "connect_service", "history", "vip", "task", "jiqiao").indexOf(url);
        ((View) pager[0].getAdapter().instantiateItem(pager[0], index)).performClick();
    }

    /**
     * Returns the controller instead of the activity, so a test can drive lifecycle steps such as
     * pause and stop.
     */
    static <T extends Activity> ActivityController<T> follow(Class<T> screen) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(screen.getSimpleName() + " not started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup();
    }

    static View text(Activity activity, String text) {
        // Searches the whole window for a TextView with exactly this text; callers treat a null
        // result as not yet shown.
        return find(activity.getWindow().getDecorView(),
                v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** Shows the 目录 tab and taps the item row titled itemTitle in the session at index session. */
    static void tapItem(LessonPlayerActivity activity, int session, String itemTitle) {
        ((MTabBarLayout) activity.findViewById(R.id.tab_bar)).setCurrentItem(1);
        // After switching to tab 1, waits until the session list exists and has more sessions than
        // the index, so session is a valid adapter position.
        LiveServer.idleUntil(() -> activity.findViewById(R.id.rv_lesson_session) != null
                && ((RecyclerView) activity.findViewById(R.id.rv_lesson_session)).getAdapter().getItemCount() > session);
        RecyclerView sessions = activity.findViewById(R.id.rv_lesson_session);
        sessions.scrollToPosition(session);
        // Idling lets the scroll lay out, so a view holder exists for the session.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup items = sessions.findViewHolderForAdapterPosition(session).itemView.findViewById(R.id.ll_items);
        // Clicks the first child of the session's ll_items that contains a TextView with the exact
        // title; if none matches, nothing is clicked.
        for (int i = 0; i < items.getChildCount(); i++) {
            View row = items.getChildAt(i);
            if (find(row, t -> t instanceof TextView && itemTitle.equals(((TextView) t).getText().toString())) != null) {
                row.performClick();
                return;
            }
        }
    }

    /** The seconds the player's time shows (mm:ss). */
    static int playedSeconds(LessonPlayerActivity activity) {
        View player = activity.findViewById(R.id.vp_player);
        // Reads the player's current-time text as mm:ss; for example, 01:05 gives 1 * 60 + 5 = 65
        // seconds.
        String[] time = ((TextView) player.findViewById(R.id.current)).getText().toString().split(":");
        return Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1]);
    }

    static void play(long millis) {
        // Advances the main looper by millis of fake time, which is what lets playback move
        // forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** J60: banner lesson_9103 plays the first item and shows the details; an unbought item does not play. */
    @Test
    public void lessonPlaysItsFirstItemAndRefusesUnboughtOnes() {
        tapBanner("lesson_9103");
        LessonPlayerActivity activity = follow(LessonPlayerActivity.class).get();
        LiveServer.idleUntil(() -> text(activity, "职场写作课") != null && text(activity, "共6节课") != null);
        // After 2 s of looper time the time display must read at least 1 s, and history records
        // lesson 9103 at session 1, item 1.
        play(2000);
        assertTrue(playedSeconds(activity) >= 1);
        LessonPlayHistoryModel history = LessonPlayHistoryModel.get("9103");
        assertEquals(1, history.getSession());
        assertEquals(1, history.getItem());

        // Adapter position 1 is recorded in history as session 2 once played (see the next test);
        // as a guest the item is refused with a toast, and history stays at session 1.
        tapItem(activity, 1, "第1节");
        assertEquals("购买课程后才可以观看", ShadowToast.getTextOfLatestToast());
        assertEquals(1, LessonPlayHistoryModel.get("9103").getSession());
    }

    /** J60, J67: item 2-1 played 5 s resumes at 5 s when reopened from 播放记录; 清空 empties the history. */
    @Test
    public void playHistoryReopensTheLessonWhereItStopped() {
        LiveServer.login(RuntimeEnvironment.getApplication());
        // Putting 9103 in the server user's bought list lets the demo account play this item.
        List<Object> bought = new ArrayList<>(List.of("9103"));
        live.server.user("13800138000").put("bought", bought);
        tapBanner("lesson_9103");
        ActivityController<LessonPlayerActivity> first = follow(LessonPlayerActivity.class);
        LiveServer.idleUntil(() -> text(first.get(), "职场写作课") != null);
        tapItem(first.get(), 1, "第1节");
        play(5000);
        // The saved position is read after pause and stop; after 5 s of play it must exceed 4000
        // ms.
        first.pause().stop();
        long saved = LessonPlayHistoryModel.get("9103").getCurrTime();
        assertTrue(saved > 4000);

        // A second banner tap builds another MainActivity and opens the history screen, which
        // lists the lesson by its title.
        tapBanner("history");
        LessonPlayHistoryActivity history = follow(LessonPlayHistoryActivity.class).get();
        assertNotNull(text(history, "职场写作课"));
        history.findViewById(R.id.rl_item).performClick();
        LessonPlayerActivity again = follow(LessonPlayerActivity.class).get();
        LiveServer.idleUntil(() -> text(again, "职场写作课") != null);
        play(500);
        // The reopened player must be at or past the saved position, compared in whole seconds,
        // and history now records session 2.
        assertTrue(playedSeconds(again) >= saved / 1000);
        assertEquals(2, LessonPlayHistoryModel.get("9103").getSession());

        // Clearing asks for confirmation in an AlertDialog; its positive button empties the
        // history, and the no-data view appears.
        history.findViewById(R.id.tv_clear).performClick();
        LiveServer.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LiveServer.idleUntil(() -> history.findViewById(R.id.rl_nodata).getVisibility() == View.VISIBLE);
    }

    /** J67: a second tap on a row's remove before the list redraws finds the record gone and removes nothing. */
    @Test
    public void removingAHistoryRowTwiceLeavesNoHistory() {
        tapBanner("lesson_9103");
        follow(LessonPlayerActivity.class);
        // Opening the lesson as a guest is enough to create its history record.
        LiveServer.idleUntil(() -> LessonPlayHistoryModel.get("9103") != null);
        tapBanner("history");
        LessonPlayHistoryActivity history = follow(LessonPlayHistoryActivity.class).get();
        View remove = history.findViewById(R.id.tv_remove);
        // Both clicks happen before any looper idle; the second finds the record already removed,
        // the list ends empty, and no record remains for 9103.
        remove.performClick();
        remove.performClick();
        LiveServer.idleUntil(() -> history.findViewById(R.id.rl_nodata).getVisibility() == View.VISIBLE);
        assertNull(LessonPlayHistoryModel.get("9103"));
    }
}
