/*
 * Robolectric tests drive the article page against the server that the LiveServer rule provides.
 * Each page is built from an Intent that carries KEY_ID. The helpers idle until the title or an
 * expected toast appears, and the assertions then read view text, started Intents and the server's
 * user record. Favouriting and sharing are checked first while logged out and then after
 * LiveServer.login, so the order of steps inside each test matters. The share outcome is chosen
 * through the sharesdk.stub.result system property, which is cleared after every test so that a
 * cancel or error setting cannot carry into the next test.
 */
package com.evtefen.aicreation.app.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtefen.aicreation.LiveServer;
import com.evtefen.aicreation.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ArticleDetailActivityTest {

    /**
     * JUnit builds a new test instance for each test, so each test gets its own rule; its server
     * field exposes the user records that the assertions read.
     */
    @Rule
    public LiveServer live = new LiveServer();

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void completeShares() {
        System.clearProperty("sharesdk.stub.result");
    }

    /** The article page as list routing opens it, once its article has loaded. */
    private ArticleDetailActivity article(String id) {
        // setup() runs create, start and resume, but the article arrives asynchronously, so the
        // title stays empty until the wait below sees text in it.
        ArticleDetailActivity page = Robolectric.buildActivity(ArticleDetailActivity.class,
                new Intent(app, ArticleDetailActivity.class).putExtra("KEY_ID", id)).setup().get();
        LiveServer.idleUntil(() -> text(page, R.id.tv_title).length() > 0);
        return page;
    }

    private static String text(ArticleDetailActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * The wait ends only on this exact toast text; if the same text was already the latest toast
     * before the click, the wait ends at once.
     */
    private static void tapUntilToast(ArticleDetailActivity page, int id, String toast) {
        page.findViewById(id).performClick();
        LiveServer.idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * J33: the article shows its title, author (the avatar loaded at 64 dp), date and reads;
     * collect asks a logged-out user to log in, then favourites and unfavourites with the server's
     * message; an unknown article says so and closes.
     */
    @Test
    public void articleShowsAndIsFavouritedAndUnfavourited() {
        ArticleDetailActivity page = article("9202");
        assertEquals("冻结首行与首列", text(page, R.id.tv_title));
        assertEquals("官方小编", text(page, R.id.tv_author_nickname));
        ImageView avatar = page.findViewById(R.id.iv_author_avatar);
        // The avatar loads asynchronously into a TransitionDrawable, and layer 1 holds the loaded
        // image whose width is checked below.
        LiveServer.idleUntil(() -> avatar.getDrawable() instanceof TransitionDrawable);
        // This converts 64 dp to pixels: at density 1.0 it is 64 px, and at 1.5 it is 96 px, with
        // Math.round applied to fractional results.
        assertEquals(Math.round(64 * app.getResources().getDisplayMetrics().density),
                ((TransitionDrawable) avatar.getDrawable()).getDrawable(1).getIntrinsicWidth());
        assertEquals("发布于 2024-04-21", text(page, R.id.tv_update_time));
        // The regex accepts either 1.0万 or 1.1万, so the check holds whichever way the count is
        // shown; the text itself is passed as the failure message.
        assertTrue(text(page, R.id.tv_read_count), text(page, R.id.tv_read_count).matches("1\\.[01]万人阅读"));
        assertEquals("收藏", text(page, R.id.tv_collection));
        // Logged out, the toast and the LoginActivity start both happen during the click itself,
        // so they are asserted without any wait.
        page.findViewById(R.id.ll_collect).performClick();
        assertEquals("您还没有登录，请先去登录账号！", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        LiveServer.login(app);
        tapUntilToast(page, R.id.ll_collect, "收藏成功");
        assertEquals("已收藏", text(page, R.id.tv_collection));
        // The user record keeps favourites as a list of article ids, and after collecting it
        // contains this id.
        assertTrue(((java.util.List<?>) live.server.user("13800138000").get("collect")).contains("9202"));
        tapUntilToast(page, R.id.ll_collect, "已取消收藏");
        assertEquals("收藏", text(page, R.id.tv_collection));

        // The server does not know this id; the title never fills, so the wait is on isFinishing
        // instead.
        ArticleDetailActivity missing = Robolectric.buildActivity(ArticleDetailActivity.class,
                new Intent(app, ArticleDetailActivity.class).putExtra("KEY_ID", "99999")).setup().get();
        LiveServer.idleUntil(missing::isFinishing);
        assertEquals("内容不存在", ShadowToast.getTextOfLatestToast());
    }

    /**
     * J34: a completed share hands the article to the share sheet and earns the share_article coins;
     * logged out it is only a success; a cancelled or failed share says so.
     */
    @Test
    public void sharingAnArticleEarnsCoins() {
        // Logged out, a completed share ends in the plain success toast, and the chooser wraps the
        // outgoing Intent in EXTRA_INTENT with the article title as its subject.
        ArticleDetailActivity guest = article("9201");
        tapUntilToast(guest, R.id.ll_share, "分享成功！");
        Intent sheet = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, sheet.getAction());
        Intent send = sheet.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("快速求和的三种方法", send.getStringExtra(Intent.EXTRA_SUBJECT));

        LiveServer.login(app);
        ArticleDetailActivity page = article("9201");
        tapUntilToast(page, R.id.ll_share, "分享成功，金币已奉上，请查收！");
        // The demo user starts at 500 coins, as the coin screens below show, so 520 means the
        // share_article reward of 20 coins was paid once.
        assertEquals(520L, ((Number) live.server.user("13800138000").get("coin")).longValue());

        // The property is read when a share runs, so setting it between taps on the same page
        // changes the next outcome.
        System.setProperty("sharesdk.stub.result", "cancel");
        tapUntilToast(page, R.id.ll_share, "取消分享");
        System.setProperty("sharesdk.stub.result", "error");
        tapUntilToast(page, R.id.ll_share, "分享出错");
        // The balance is still 520 after the cancelled and failed shares, so only a completed
        // share pays.
        assertEquals(520L, ((Number) live.server.user("13800138000").get("coin")).longValue());
    }
}
