/*
 * Robolectric tests cover exchanging coins for AI uses and for VIP. Every path starts at
 * MainActivity: it waits for the app config, logs the demo user in, switches the tab bar to index
 * 2 and taps the exchange entry, then builds CoinChangeActivity from the Intent that the tap
 * started. Each exchange goes through a confirm dialog whose message names the cost, and the toast
 * after the positive button is returned for assertion. Balances and remaining uses are then
 * awaited on screen and checked against the server's user record. The demo user starts with 500
 * coins and 5 remaining uses unless a test writes a different coin value first.
 */
package com.evtefen.aicreation.app.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtefen.aicreation.LiveServer;
import com.evtefen.aicreation.R;
import com.evtefen.aicreation.manager.app.AppManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import max.main.AppContext;
import max.main.android.widget.tab.MTabBarLayout;

@RunWith(RobolectricTestRunner.class)
public class CoinChangeActivityTest {

    @Rule
    public LiveServer live = new LiveServer();

    /** Starts the app, logs the demo user in and opens 我的. */
    private static MainActivity my() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The app config must be loaded before the login and tab switch; the tab content is then
        // awaited through its exchange entry appearing.
        LiveServer.idleUntil(() -> AppManager.getInstance(new AppContext(main)).getConfig() != null);
        LiveServer.login(main);
        ((MTabBarLayout) main.findViewById(R.id.tab_bar_main)).setCurrentItem(2);
        LiveServer.idleUntil(() -> main.findViewById(R.id.rl_action_coin_change) != null);
        return main;
    }

    /** Taps 金币兑换 on 我的; returns the started intent, or null. */
    private static Intent tapExchange(MainActivity main) {
        main.findViewById(R.id.rl_action_coin_change).performClick();
        // getNextStartedActivity removes the Intent it returns, so a tap that starts nothing
        // yields null here.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static CoinChangeActivity open() {
        Intent next = tapExchange(my());
        assertEquals(CoinChangeActivity.class.getName(), next.getComponent().getClassName());
        CoinChangeActivity screen = Robolectric.buildActivity(CoinChangeActivity.class, next).setup().get();
        // The screen is ready only when rl_main is shown and the use-exchange list has rows, and
        // both depend on server answers.
        LiveServer.idleUntil(() -> screen.findViewById(R.id.rl_main).getVisibility() == View.VISIBLE
                && rows(screen, R.id.rv_change_use) > 0);
        return screen;
    }

    private static int rows(Activity screen, int list) {
        RecyclerView rv = screen.findViewById(list);
        // A list with no adapter yet counts as empty instead of throwing.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps 兑换 on the row, confirms, and waits for the toast. */
    private static String exchange(CoinChangeActivity screen, int list, int row, String confirm) {
        RecyclerView rv = screen.findViewById(list);
        // Clearing toasts first means the wait below ends only on a toast shown after this click,
        // not on one left over from before.
        ShadowToast.reset();
        // The row must be laid out, because findViewByPosition returns null for a position that is
        // not on screen.
        rv.getLayoutManager().findViewByPosition(row).findViewById(R.id.btn_change).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(confirm, shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LiveServer.idleUntil(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** J36: 100 of 500 coins buy 10 uses (5 → 15, coins 400) with the server's message; too few coins are refused. */
    @Test
    public void exchangesCoinsForUses() {
        CoinChangeActivity screen = open();
        assertEquals("金币兑换", ((TextView) screen.getNavBar().getChildAt(0)).getText().toString());
        // Remaining uses arrive separately from the plan lists, so the wait comes before the value
        // 5 is relied on.
        LiveServer.idleUntil(() -> "兑换次数（当前剩余5次）".equals(text(screen.getWindow().getDecorView(), R.id.tv_shengyu)));
        assertEquals("金币：500", text(screen.findViewById(R.id.giv_user), R.id.tv_gold));
        LiveServer.waitPastCache();

        // Row 0 costs 100 coins for 10 uses: 500 − 100 leaves 400 coins, and 5 + 10 gives 15 uses.
        assertEquals("兑换成功", exchange(screen, R.id.rv_change_use, 0, "确定要用100金币兑换AI创作10次吗？"));
        LiveServer.idleUntil(() -> "兑换次数（当前剩余15次）".equals(text(screen.getWindow().getDecorView(), R.id.tv_shengyu))
                && "金币：400".equals(text(screen.findViewById(R.id.giv_user), R.id.tv_gold)));
        // Row 2 costs 700 coins against the 400 left, so it is refused and the server balance
        // stays at 400.
        assertEquals("金币不足", exchange(screen, R.id.rv_change_use, 2, "确定要用700金币兑换AI创作100次吗？"));
        assertEquals(400L, ((Number) live.server.user("13800138000").get("coin")).longValue());
    }

    /** J37: 1000 coins buy the VIP month; the due date shows, and the plans keep the normal items under all privileges. */
    @Test
    public void exchangesCoinsForVip() {
        // This is set before open() so the screen loads with 1000 coins, exactly the price of the
        // first VIP plan.
        live.server.user("13800138000").put("coin", 1000L);
        CoinChangeActivity screen = open();
        assertEquals(4, rows(screen, R.id.rv_change_vip));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_vip_all_tequan).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_vip_tequan).getVisibility());
        LiveServer.idleUntil(() -> "金币：1000".equals(text(screen.findViewById(R.id.giv_user), R.id.tv_gold)));
        // Before any VIP exchange the due-date text is empty.
        assertEquals("", text(screen.getWindow().getDecorView(), R.id.tv_vip_due));
        LiveServer.waitPastCache();

        assertEquals("兑换成功", exchange(screen, R.id.rv_change_vip, 0, "确定要用1000金币兑换普通VIP月卡吗？"));
        // The expected text is built from the vip_datetime that the server stored during the
        // exchange, so the test does no date arithmetic of its own.
        String due = "（VIP到期时间：" + live.server.user("13800138000").get("vip_datetime") + "）";
        // 1000 − 1000 leaves 0 coins.
        LiveServer.idleUntil(() -> due.equals(text(screen.getWindow().getDecorView(), R.id.tv_vip_due))
                && "金币：0".equals(text(screen.findViewById(R.id.giv_user), R.id.tv_gold)));
    }

    /** J36, J37: a forever VIP is told no exchange is needed and nothing opens; a failed plan list closes the screen. */
    @Test
    public void foreverVipIsRefusedAndAFailedPlanListCloses() {
        live.server.user("13800138000").put("vip", true);
        // This vip_time gives the highest level, as the toast below confirms.
        live.server.user("13800138000").put("vip_time", 4102444800L);
        MainActivity main = my();
        // For this user the tap starts no Intent at all and only shows the toast.
        assertNull(tapExchange(main));
        assertEquals("您已开通最高权限，无需兑换VIP", ShadowToast.getTextOfLatestToast());

        // The user is reset to non-VIP and logged in again, so the next tap reaches the exchange
        // screen.
        live.server.user("13800138000").put("vip", false);
        LiveServer.waitPastCache();
        LiveServer.login(main);
        // The server is stopped only after login, so the entry tap still opens the screen, while
        // its plan request fails and the screen finishes with the network error toast.
        live.stop();
        CoinChangeActivity screen = Robolectric.buildActivity(CoinChangeActivity.class, tapExchange(main)).setup().get();
        LiveServer.idleUntil(screen::isFinishing);
        assertEquals("网络异常，请检查网络后重试", ShadowToast.getTextOfLatestToast());
    }
}
