/*
 * Robolectric tests cover the favourites list, reached by logging in, selecting tab 1 of
 * MainActivity and tapping its favourites button. The demo user's collect list on the server
 * decides what loads: pages of ten ids, loaded again from page 1 on refresh or after a removal.
 * Rows are reached as laid-out RecyclerView children, a long press opens a sheet dialog whose
 * items are matched by their text, and each removal goes through a confirm AlertDialog. Server
 * edits and live.stop() happen between steps, so each assertion depends on the steps before it.
 */
package com.evtefen.aicreation.app.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.XRefreshView;
import com.evtefen.aicreation.LiveServer;
import com.evtefen.aicreation.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import max.main.android.widget.tab.MTabBarLayout;

@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {

    @Rule
    public LiveServer live = new LiveServer();

    private final Application app = RuntimeEnvironment.getApplication();

    /** Twelve favourites, newest first: one plain article, then eleven hot questions. */
    private void twelveFavourites() {
        // The list is a mutable ArrayList because a removal edits it on the server, and List.of
        // alone cannot be changed; the order given is the order shown, with article 9201 first.
        live.server.user("13800138000").put("collect", new ArrayList<>(List.of("9201", "7016", "7017", "7018",
                "7019", "7020", "7021", "7022", "7023", "7001", "7002", "7003")));
    }

    /** Logs in, opens the chat tab and taps its favourites button. */
    private CollectionActivity openFromChat() {
        LiveServer.login(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((MTabBarLayout) main.findViewById(R.id.tab_bar_main)).setCurrentItem(1);
        LiveServer.idleUntil(() -> main.findViewById(R.id.iv_collection_list) != null);
        main.findViewById(R.id.iv_collection_list).performClick();
        // next() checks that the Intent the tap started targets CollectionActivity before the
        // screen is built from it.
        return Robolectric.buildActivity(CollectionActivity.class, next(CollectionActivity.class)).setup().get();
    }

    private Intent next(Class<?> screen) {
        Intent next = shadowOf(app).getNextStartedActivity();
        // The test fails if the next started Intent targets another screen, and
        // getNextStartedActivity removes it, so each Intent is checked once.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static int count(CollectionActivity list) {
        return ((RecyclerView) list.findViewById(R.id.rv_main)).getAdapter().getItemCount();
    }

    private static View row(CollectionActivity list, int index) {
        // The index counts laid-out children, not adapter positions, and matches row numbers only
        // while the list sits at the top.
        return ((ViewGroup) list.findViewById(R.id.rv_main)).getChildAt(index).findViewById(R.id.rl_item);
    }

    private static String description(CollectionActivity list, int index) {
        return ((TextView) row(list, index).findViewById(R.id.tv_description)).getText().toString();
    }

    private static XRefreshView refresh(CollectionActivity list) {
        return list.findViewById(R.id.rl_main);
    }

    private static void sheetItem(String label) {
        // The sheet is taken as the first child of the dialog's content view, holding one TextView
        // per item.
        ViewGroup sheet = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < sheet.getChildCount(); i++) {
            if (label.equals(((TextView) sheet.getChildAt(i)).getText().toString())) {
                sheet.getChildAt(i).performClick();
                // Idling runs the item's action before the caller asserts anything.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // A label that is not in the sheet fails the test with the label as the message.
        throw new AssertionError(label);
    }

    private static String confirmAndAccept() {
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(confirm).getMessage().toString();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    /**
     * J31: with no favourites the empty text shows; with twelve the list loads 10 and then 2 more, a
     * pull to refresh loads page 1 again, and a tap routes an article to its page and a hot
     * question to the chat.
     */
    @Test
    public void favouritesPageRefreshAndRoute() {
        CollectionActivity empty = openFromChat();
        // With nothing favourited, the empty text shows and the refreshable list is hidden.
        LiveServer.idleUntil(() -> empty.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.rl_main).getVisibility());

        twelveFavourites();
        LiveServer.waitPastCache();
        // The screen is built directly, without an Intent, because it takes no extras.
        CollectionActivity list = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        // Twelve ids at ten per page: the first load shows 10, and load-more adds the last 2.
        LiveServer.idleUntil(() -> count(list) == 10);
        assertEquals(View.VISIBLE, list.findViewById(R.id.rl_main).getVisibility());
        assertEquals("快速求和的三种方法", ((TextView) row(list, 0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("什么是周报？", description(list, 1));
        refresh(list).startLoadMore();
        LiveServer.idleUntil(() -> count(list) == 12);

        LiveServer.waitPastCache();
        // Refresh reloads page 1 only, so the count drops from 12 back to 10.
        refresh(list).startRefresh();
        LiveServer.idleUntil(() -> !refresh(list).isRefreshing());
        assertEquals(10, count(list));

        row(list, 0).performClick();
        // Article 9201 routes to ArticleDetailActivity under KEY_ID, and hot question 7016 routes
        // to AIChatActivity under id.
        assertEquals("9201", next(ArticleDetailActivity.class).getStringExtra("KEY_ID"));
        row(list, 1).performClick();
        assertEquals("7016", next(AIChatActivity.class).getStringExtra("id"));
    }

    /**
     * J32: 打开 on a row's sheet opens the chat; 移除 asks, removes it on the server and reloads the
     * list from page 1 with the remaining eleven; a removal that fails still reloads, and the failed
     * load shows the empty text.
     */
    @Test
    public void removingAFavouriteReloadsTheRemainingOnes() {
        twelveFavourites();
        CollectionActivity list = openFromChat();
        LiveServer.idleUntil(() -> count(list) == 10);
        refresh(list).startLoadMore();
        LiveServer.idleUntil(() -> count(list) == 12);

        row(list, 1).performLongClick();
        sheetItem("打开");
        assertEquals("7016", next(AIChatActivity.class).getStringExtra("id"));

        LiveServer.waitPastCache();
        row(list, 1).performLongClick();
        sheetItem("移除");
        // After the removal the list reloads page 1 of the eleven left, so it shows 10 rows and
        // row 1 moves on to the next question.
        assertEquals("确定要移除吗？", confirmAndAccept());
        LiveServer.idleUntil(() -> "AI写作能做什么？".equals(description(list, 1)));
        assertEquals(10, count(list));
        assertFalse(((List<?>) live.server.user("13800138000").get("collect")).contains("7016"));
        refresh(list).startLoadMore();
        // Load-more then adds the eleventh row.
        LiveServer.idleUntil(() -> count(list) == 11);

        LiveServer.waitPastCache();
        // With the server stopped, both the removal and the reload fail, and the failed load shows
        // the empty text and hides the list.
        live.stop();
        row(list, 1).performLongClick();
        sheetItem("移除");
        confirmAndAccept();
        LiveServer.idleUntil(() -> list.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.findViewById(R.id.rl_main).getVisibility());
    }

    /**
     * J31, J32: a row shows its type; 打开 on an article's sheet opens the article as a tap does; a
     * question bound into the row of an article with no excerpt shows its text.
     */
    @Test
    public void aLongPressedArticleOpensAsATapDoes() {
        live.server.user("13800138000").put("collect", new ArrayList<>(List.of("9201", "7016")));
        // An article with an empty excerpt binds its row without a visible description, which the
        // last step relies on.
        live.server.article("9201").put("post_excerpt", "");
        CollectionActivity list = openFromChat();
        LiveServer.idleUntil(() -> count(list) == 2);
        // An article row shows its type label.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tv_type).getVisibility());
        row(list, 0).performLongClick();
        sheetItem("打开");
        assertEquals("9201", next(ArticleDetailActivity.class).getStringExtra("KEY_ID"));

        LiveServer.waitPastCache();
        row(list, 0).performLongClick();
        sheetItem("移除");
        confirmAndAccept();
        // Removing the article leaves only the question, which is bound into the row view the
        // article used.
        LiveServer.idleUntil(() -> count(list) == 1 && "什么是周报？".equals(description(list, 0)));
        // The description must be visible again rather than left hidden from the article's earlier
        // bind.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tv_description).getVisibility());
    }
}
