/*
 * Drives the cloud history of creations. Starting from the main screen, a helper logs in, switches
 * to the third tab and taps the creator entry, then builds whichever activity that click started.
 * The tests edit the server's creation list and check paging at 20 rows, a refresh going back to
 * page one, the empty panel, opening a row and deleting from a row's action sheet. Moves between
 * activities are followed through the next started intent, and rows are read by scrolling the
 * RecyclerView until their holder exists.
 */
package com.evtefen.aicreation.app.activity.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.XRefreshView;
import com.evtefen.aicreation.LiveServer;
import com.evtefen.aicreation.R;

import java.util.List;
import java.util.Map;

import max.main.android.widget.tab.MTabBarLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AICreatorHistoryCloudActivityTest {

    @Rule
    public LiveServer live = new LiveServer();

    /**
     * Polls the application's queue of started activities. getNextStartedActivity takes the intent
     * off the queue, so each call returns the next one.
     */
    private static Intent next() {
        Intent[] next = new Intent[1];
        LiveServer.idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Builds the activity from the intent the last click started, then waits until the adapter
     * holds the expected number of rows.
     */
    private static AICreatorHistoryCloudActivity history(int rows) {
        AICreatorHistoryCloudActivity history = Robolectric.buildActivity(AICreatorHistoryCloudActivity.class, next()).setup().get();
        LiveServer.idleUntil(() -> count(history) == rows);
        return history;
    }

    private static int count(AICreatorHistoryCloudActivity history) {
        return ((RecyclerView) history.findViewById(R.id.rv_list)).getAdapter().getItemCount();
    }

    private static View row(AICreatorHistoryCloudActivity history, int position, int id) {
        RecyclerView list = history.findViewById(R.id.rv_list);
        // A row off screen has no view holder until the list scrolls to it, so the wait loops
        // until the row is bound.
        list.scrollToPosition(position);
        LiveServer.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Opens 我的 → 创作 on the main screen after a login. */
    private static void openFromMyTab(String account, String password) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LiveServer.login(main, account, password);
        ((MTabBarLayout) main.findViewById(R.id.tab_bar_main)).setCurrentItem(2);
        // The header action exists only after the tab's content is shown, so it is looked up after
        // the wait.
        LiveServer.idleUntil(() -> main.findViewById(R.id.ll_header_action_creator) != null);
        main.findViewById(R.id.ll_header_action_creator).performClick();
    }

    /** J19: 我的 → 创作 lists 20 creations, then the last 5; a refresh starts again at page 1; a row opens it. */
    @Test
    @SuppressWarnings("unchecked")
    public void historyPagesTwentyThenFive() {
        List<Object> creations = (List<Object>) live.server.user("13800138000").get("creations");
        // Adds ids 4 to 25, which is 22 entries, to the three already there, for 25 in all. The
        // screen lists the highest id first, so row 0 is 创作25.
        for (int i = 4; i <= 25; i++) {
            creations.add(new java.util.HashMap<>(Map.of("id", i, "name", "创作" + i, "description", "要求" + i,
                    "content", "第" + i + "篇\\n 正文\\t完")));
        }
        openFromMyTab("13800138000", "abc12345");
        AICreatorHistoryCloudActivity history = history(20);
        assertEquals("创作25", text(row(history, 0, R.id.tv_title)));
        // The preview drops the stored line break, the space and the tab from the content.
        assertEquals("第25篇正文完", text(row(history, 0, R.id.tv_desp)));
        XRefreshView refresh = history.findViewById(R.id.rl_list);
        // Page two brings the last 5 rows, and the oldest creation, 周报, ends up at row 24.
        refresh.startLoadMore();
        LiveServer.idleUntil(() -> count(history) == 25);
        assertEquals("周报", text(row(history, 24, R.id.tv_title)));

        // Adding id 26 makes 26 creations. waitPastCache waits past the one-second reuse of GET
        // answers, so the refresh sees the new entry.
        creations.add(new java.util.HashMap<>(Map.of("id", 26, "name", "创作26", "description", "要求26", "content", "新")));
        LiveServer.waitPastCache();
        refresh.startRefresh();
        // A refresh starts again at page one: 20 rows, topped by 创作26.
        LiveServer.idleUntil(() -> count(history) == 20 && "创作26".equals(text(row(history, 0, R.id.tv_title))));
        refresh.startLoadMore();
        // Page one now covers ids 26 down to 7, so page two holds six rows. That puts 创作6 at row
        // 20 and 周报 at row 25.
        LiveServer.idleUntil(() -> count(history) == 26);
        assertEquals("周报", text(row(history, 25, R.id.tv_title)));
        assertEquals("创作6", text(row(history, 20, R.id.tv_title)));

        // Row 1 is 创作25, so the detail intent carries id 25.
        row(history, 1, R.id.sl_main).performClick();
        Intent detail = next();
        assertEquals(AICreatorHistoryDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(25, detail.getIntExtra("id", 0));
    }

    /** J19: a user with no creations sees the empty panel. */
    @Test
    public void emptyHistoryShowsTheNoDataPanel() {
        // An account with no creations, so the first load returns nothing.
        openFromMyTab("13700137000", "zero1234");
        AICreatorHistoryCloudActivity history = history(0);
        // Once loading finishes, the empty panel replaces the list view.
        LiveServer.idleUntil(() -> history.findViewById(R.id.rl_nodata).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, history.findViewById(R.id.rl_list).getVisibility());
    }

    /** J22: 删除 asks first, deletes on the server and reloads without the row; a creation already gone toasts the server's message. */
    @Test
    public void deleteRemovesTheRow() {
        openFromMyTab("13800138000", "abc12345");
        AICreatorHistoryCloudActivity history = history(3);
        // The row action opens a sheet whose first entry is 打开 and whose second is delete.
        row(history, 0, R.id.iv_action).performClick();
        ViewGroup sheet = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("打开", text(sheet.getChildAt(0)));
        sheet.getChildAt(1).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要删除吗？", shadowOf(confirm).getMessage().toString());
        // The wait comes before confirming so that the reload after the delete is not answered
        // from the one-second GET reuse.
        LiveServer.waitPastCache();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the reload, row 0 becomes 邮件 and the server list has shrunk to two.
        LiveServer.idleUntil(() -> count(history) == 2 && "邮件".equals(text(row(history, 0, R.id.tv_title))));
        assertEquals(2, ((List<?>) live.server.user("13800138000").get("creations")).size());

        ((List<?>) live.server.user("13800138000").get("creations")).remove(1);
        // The server dropped an entry while the screen still lists two rows. Deleting row 0
        // therefore hits a creation the server no longer has, and the screen shows the server's
        // message.
        row(history, 0, R.id.iv_action).performClick();
        sheet = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        sheet.getChildAt(1).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LiveServer.idleUntil(() -> "内容不存在".equals(ShadowToast.getTextOfLatestToast()));
        // A failed delete leaves the list as it was.
        assertEquals(2, count(history));
    }
}
