/*
 * Tests buying VIP against the LiveServer rule. Both entries, the header badge and the VIP row in
 * the main screen's third tab, must start VipActivity. On the plan list, the second row's prices
 * and strike-through are checked, and the first row starts selected. Tapping the second row moves
 * the check, and buying starts the coin order screen with an order the server recorded. Removing
 * that plan from the server's product list then makes the next buy fail with the server's toast
 * and start nothing.
 */
package com.evtefen.aicreation.app.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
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
import org.robolectric.shadows.ShadowToast;

import max.main.AppContext;
import max.main.android.widget.tab.MTabBarLayout;

@RunWith(RobolectricTestRunner.class)
public class VipActivityTest {

    @Rule
    public LiveServer live = new LiveServer();

    /**
     * Consumes the next Intent the application started; null when none is queued.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * findViewByPosition returns null for rows not laid out, which is why the test waits for row 3
     * before reading rows 0 and 1.
     */
    private static View row(VipActivity screen, int position) {
        return ((RecyclerView) screen.findViewById(R.id.rv_vip)).getLayoutManager().findViewByPosition(position);
    }

    /** J38: the header badge and 我的's VIP row open the plans; the second plan is picked and bought; an order the server refuses is toasted. */
    @Test
    public void buysTheSecondPlan() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The config load is awaited before logging in and tapping the badge.
        LiveServer.idleUntil(() -> AppManager.getInstance(new AppContext(main)).getConfig() != null);
        LiveServer.login(main);
        main.findViewById(R.id.iv_vip).performClick();
        // This consumes the badge tap's Intent, so the next() below returns the one the VIP row
        // started.
        assertEquals(VipActivity.class.getName(), next().getComponent().getClassName());
        ((MTabBarLayout) main.findViewById(R.id.tab_bar_main)).setCurrentItem(2);
        LiveServer.idleUntil(() -> main.findViewById(R.id.rl_action_vip) != null);
        main.findViewById(R.id.rl_action_vip).performClick();
        Intent vip = next();
        assertEquals(VipActivity.class.getName(), vip.getComponent().getClassName());

        VipActivity screen = Robolectric.buildActivity(VipActivity.class, vip).setup().get();
        LiveServer.idleUntil(() -> row(screen, 3) != null);
        TextView oldPrice = row(screen, 1).findViewById(R.id.tv_old_price);
        assertEquals("￥98", ((TextView) row(screen, 1).findViewById(R.id.tv_price)).getText().toString());
        assertEquals("￥198", oldPrice.getText().toString());
        assertTrue((oldPrice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(View.VISIBLE, row(screen, 0).findViewById(R.id.iv_check).getVisibility());

        row(screen, 1).performClick();
        LiveServer.idleUntil(() -> row(screen, 1).findViewById(R.id.iv_check).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(screen, 0).findViewById(R.id.iv_check).getVisibility());
        screen.findViewById(R.id.btn_buy).performClick();
        Intent[] order = new Intent[1];
        // The assignment inside the lambda keeps each polled Intent, and the wait ends at the
        // first non-null one.
        LiveServer.idleUntil(() -> (order[0] = next()) != null);
        assertEquals(CoinOrderActivity.class.getName(), order[0].getComponent().getClassName());
        // The order id extra finds the server's order, whose action must name the plan picked at
        // row 1.
        assertEquals("vip_normal_forever", live.server.order(order[0].getStringExtra("order_id")).get("action"));

        // The plan is withdrawn while the screen lists it: the server refuses the order.
        ((java.util.List<?>) live.server.products().get("vip")).remove(1);
        screen.findViewById(R.id.btn_buy).performClick();
        LiveServer.idleUntil(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal, no screen may have been started.
        assertEquals(null, next());
    }
}
