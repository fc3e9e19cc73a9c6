/*
 * Drives the tips list reached from the home banner under Robolectric, checking its paging and
 * refresh, which screen each row kind starts, and how the detail screens it leads to behave, all
 * against the backend of the LiveServer rule. The private tips helper seeds articles into one
 * category, taps the banner through LessonPlayerActivityTest.tapBanner and builds the started list
 * with follow. listView, rows, tap and text are package-visible statics that read and operate that
 * screen. Every test except the missing-article one starts from tips, and the After hook empties
 * local play history so no record carries into the next test.
 */
package com.evtefen.aicreation.app.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtefen.aicreation.LiveServer;
import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.adapter.main.ArtcileListAdapter;
import com.evtefen.aicreation.model.realm.LessonPlayHistoryModel;
import com.evtefen.aicreation.model.response.unmix.ArticleModel;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.jzvd.Jzvd;
import max.main.android.widget.refresh.MRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The Excel tips list (banner jiqiao) and the routing of its rows by kind. */
@RunWith(RobolectricTestRunner.class)
public class JiqiaoListActivityTest {

    /**
     * JUnit builds a new test object for each test method, so each test gets its own LiveServer;
     * tests edit its data through live.server.
     */
    @Rule
    public LiveServer live = new LiveServer();

    @Before
    public void clips() {
        // Every media source reports a 60000 ms duration and a preparation delay of 0, so the
        // players in the lesson and video screens can prepare and start under the shadow
        // MediaPlayer.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
    }

    @After
    public void clearHistory() {
        // Play history is a local model rather than server data, so a record written by one test
        // (a lesson played from a tapped row) would otherwise still be there in the next.
        LessonPlayHistoryModel.removeAll();
    }

    /** Puts the resource articles of every kind (9101-9108) into 157, then taps the banner jiqiao. */
    private JiqiaoListActivity tips() {
        // Moves articles 9101 through 9108 into category 157; the first page expects 10 rows and
        // load more expects 15, so the category holds more than these eight.
        for (int id = 9101; id <= 9108; id++) {
            live.server.article(String.valueOf(id)).put("category_id", 157);
        }
        // tapBanner builds a fresh MainActivity and taps the page for the jiqiao menu url, which
        // starts JiqiaoListActivity.
        LessonPlayerActivityTest.tapBanner("jiqiao");
        JiqiaoListActivity list = follow(JiqiaoListActivity.class);
        // rows returns an empty list until the adapter is set, so polling it cannot fail before
        // the first page of 10 arrives.
        LiveServer.idleUntil(() -> rows(list).size() == 10);
        return list;
    }

    static RecyclerView listView(Activity activity) {
        return activity.findViewById(R.id.rv_list);
    }

    static List<ArticleModel> rows(Activity activity) {
        // Returning an empty list while the RecyclerView has no adapter lets callers poll this
        // before the data loads; otherwise it is the adapter's data source.
        RecyclerView.Adapter<?> adapter = listView(activity).getAdapter();
        return adapter == null ? new ArrayList<>() : ((ArtcileListAdapter) adapter).getDataSource();
    }

    static <T extends Activity> T follow(Class<T> screen) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // followed only once; building from that same intent passes its extras, such as the
        // article id, and setup runs the lifecycle through resume.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(screen.getSimpleName() + " not started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Scrolls to the row of the article and taps it. */
    static void tap(Activity list, String id) {
        // Linear search for the adapter position of the row with this id; if two rows share the
        // id, the last match wins.
        int position = -1;
        for (int i = 0; i < rows(list).size(); i++) {
            if (id.equals(rows(list).get(i).getId())) {
                position = i;
            }
        }
        RecyclerView view = listView(list);
        // The row may be off screen, so the list scrolls first and the main looper runs 100 ms so
        // a view holder exists for the position.
        view.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The click goes to the row's rl_item child, not the holder's root view.
        view.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rl_item).performClick();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** J65: banner jiqiao lists category 157 in pages of 10; load more appends, refresh starts again at page 1. */
    @Test
    public void tipsListPagesAndRefreshes() {
        JiqiaoListActivity list = tips();
        MRefreshLayout refresh = list.findViewById(R.id.rl_list);
        // Load more fetches page 2, which appends the remaining rows: 10 + 5 = 15.
        refresh.startLoadMore();
        LiveServer.idleUntil(() -> rows(list).size() == 15);
        LiveServer.waitPastCache();
        // Refresh starts again from page 1, so the list drops from 15 back to 10 rows instead of
        // growing.
        refresh.startRefresh();
        LiveServer.idleUntil(() -> rows(list).size() == 10);
    }

    /** J66: each kind of row opens its own screen (an AiChat row behind the login gate). */
    @Test
    public void rowsOpenTheScreenOfTheirKind() {
        JiqiaoListActivity list = tips();
        // Each pair is an article id and the activity its row must start; 9207 is not among the
        // seeded ids yet appears in the list, and 9101 and 9106 both lead to
        // ArticleDetailActivity.
        String[][] routes = {
                {"9103", LessonPlayerActivity.class.getName()}, {"9104", ResourceActivity.class.getName()},
                {"9105", TaoDetailActivity.class.getName()}, {"9207", VideoActivity.class.getName()},
                {"9107", WeLessonActivity.class.getName()}, {"9101", ArticleDetailActivity.class.getName()},
                {"9106", ArticleDetailActivity.class.getName()}};
        for (String[] route : routes) {
            tap(list, route[0]);
            // Each tap is checked against its own consumed intent; the started screens are never
            // built.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(route[1], next.getComponent().getClassName());
            // Accepts any extra whose value, as a string, equals the id, so the check does not fix
            // which key each screen reads.
            assertTrue(next.getExtras().keySet().stream().anyMatch(k -> route[0].equals(String.valueOf(next.getExtras().get(k)))));
        }
        // An AiChat row opens the stored answer behind the login gate.
        tap(list, "9108");
        // A guest tapping the AiChat row gets the not-logged-in toast, and the next started
        // activity is LoginActivity.
        assertEquals("您还没有登录，请先去登录账号！", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** J61: a micro-lesson row shows the lesson's image and does not play until the image is tapped. */
    @Test
    public void microLessonPlaysWhenItsImageIsTapped() {
        JiqiaoListActivity list = tips();
        tap(list, "9107");
        WeLessonActivity lesson = follow(WeLessonActivity.class);
        // The lesson title appearing shows the detail has loaded from the server.
        LiveServer.idleUntil(() -> "一分钟学排版".equals(text(lesson, R.id.tv_lesson_detail_title)));
        Jzvd player = lesson.findViewById(R.id.vp_player);
        // The state is 0 once the screen has loaded; only the tap on rl_image moves it to 5, the
        // same value the video test waits for after pressing start.
        assertEquals(0, player.state);
        lesson.findViewById(R.id.rl_image).performClick();
        LiveServer.idleUntil(() -> player.state == 5);
    }

    /** J62: a video row plays its video; share completes with the reward text, and a cancelled share says so. */
    @Test
    public void videoPlaysAndShares() {
        // The user is logged in before the list opens, so the video screen and its share run for a
        // signed-in account.
        LiveServer.login(RuntimeEnvironment.getApplication());
        JiqiaoListActivity list = tips();
        tap(list, "9207");
        VideoActivity video = follow(VideoActivity.class);
        LiveServer.idleUntil(() -> "一分钟学会筛选".equals(text(video, R.id.tv_title)));
        Jzvd player = video.findViewById(R.id.vp_player);
        player.startButton.performClick();
        LiveServer.idleUntil(() -> player.state == 5);

        video.findViewById(R.id.iv_share).performClick();
        // The share starts a chooser whose EXTRA_TITLE is the video title, then the success toast
        // arrives asynchronously.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("一分钟学会筛选", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        LiveServer.idleUntil(() -> "分享成功，金币已奉上，请查收！".equals(ShadowToast.getTextOfLatestToast()));

        // This system property makes the share answer as cancelled; the finally clears it because
        // system properties outlive the test and later shares expect the normal answer.
        System.setProperty("sharesdk.stub.result", "cancel");
        try {
            video.findViewById(R.id.iv_share).performClick();
            LiveServer.idleUntil(() -> "取消分享".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.clearProperty("sharesdk.stub.result");
        }
    }

    /** J64: a goods row shows the article and the addresses; buy asks a guest to log in, then buys with coins. */
    @Test
    public void goodsShowAddressesAndBuy() {
        JiqiaoListActivity list = tips();
        tap(list, "9105");
        TaoDetailActivity goods = follow(TaoDetailActivity.class);
        // Waits until both the title and the two address rows are present before reading the first
        // row's name text.
        LiveServer.idleUntil(() -> "办公键盘".equals(text(goods, R.id.tv_title))
                && ((ViewGroup) goods.findViewById(R.id.ll_address)).getChildCount() == 2);
        ViewGroup first = (ViewGroup) ((ViewGroup) goods.findViewById(R.id.ll_address)).getChildAt(0);
        assertEquals("张三  13800000001", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());

        // As a guest, buy only toasts the login prompt and starts LoginActivity, which follow
        // consumes.
        goods.findViewById(R.id.btn_buy).performClick();
        assertEquals("您还没有登录，请先去登录账号！", ShadowToast.getTextOfLatestToast());
        follow(LoginActivity.class);

        // Logs the demo account in on the same goods screen, so the second tap on buy reaches the
        // purchase.
        LiveServer.login(goods);
        goods.findViewById(R.id.btn_buy).performClick();
        LiveServer.idleUntil(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
        // The purchase is paid in coins, so the account's coin count on the server is 0
        // afterwards, and the content web view is visible by then.
        assertEquals(0L, ((Number) live.server.user("13800138000").get("coin")).longValue());
        assertTrue(goods.findViewById(R.id.wv_content).isShown());
    }

    /** J60-J64 rules: a detail screen whose article cannot be loaded toasts the server's message and closes. */
    @Test
    public void detailScreensCloseWhenTheArticleIsMissing() {
        for (Class<? extends Activity> screen : List.of(LessonPlayerActivity.class, WeLessonActivity.class,
                VideoActivity.class, ResourceActivity.class, TaoDetailActivity.class)) {
            // Each screen is built directly with id 404, and every one must toast the same
            // missing-content message and finish by itself.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", "404");
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            LiveServer.idleUntil(activity::isFinishing);
            assertEquals("内容不存在", ShadowToast.getTextOfLatestToast());
        }
    }
}
