/*
 * A Robolectric test covers buying coins from the coin header on tab 2 of MainActivity. Logged
 * out, a tap toasts and starts LoginActivity; after login the same tap starts
 * CoinRechargeActivity. The pack list is awaited until its third row is laid out, and the first,
 * smallest pack is checked for name, price and preselection. Buying then creates a server order
 * for that pack and starts CoinOrderActivity with the order's id.
 */
package com.evtefen.aicreation.app.activity.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtefen.aicreation.LiveServer;
import com.evtefen.aicreation.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import max.main.android.widget.tab.MTabBarLayout;

@RunWith(RobolectricTestRunner.class)
public class CoinRechargeActivityTest {

    @Rule
    public LiveServer live = new LiveServer();

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** J40: logged out, the coin header asks for a login; logged in it lists the packs and buys the smallest. */
    @Test
    public void buysTheSmallestPack() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((MTabBarLayout) main.findViewById(R.id.tab_bar_main)).setCurrentItem(2);
        LiveServer.idleUntil(() -> main.findViewById(R.id.ll_header_action_gold) != null);
        main.findViewById(R.id.ll_header_action_gold).performClick();
        assertEquals("您还没有登录，请先去登录账号！", ShadowToast.getTextOfLatestToast());
        // Logged out, the toast and the login start happen within the click, so there is no wait.
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());

        LiveServer.login(main);
        main.findViewById(R.id.ll_header_action_gold).performClick();
        CoinRechargeActivity screen = Robolectric.buildActivity(CoinRechargeActivity.class, next()).setup().get();
        RecyclerView packs = screen.findViewById(R.id.rv_list);
        // Waiting for position 2 ensures at least three packs are laid out before row 0 is read.
        LiveServer.idleUntil(() -> packs.getLayoutManager().findViewByPosition(2) != null);
        View smallest = packs.getLayoutManager().findViewByPosition(0);
        assertEquals("100金币", ((TextView) smallest.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("￥10", ((TextView) smallest.findViewById(R.id.tv_price)).getText().toString());
        // iv_check is visible on row 0 without any tap, which is why btn_buy is pressed with no
        // row selected first.
        assertEquals(View.VISIBLE, smallest.findViewById(R.id.iv_check).getVisibility());
        LiveServer.idleUntil(() -> "金币：500".equals(((TextView) screen.findViewById(R.id.tv_gold)).getText().toString()));

        screen.findViewById(R.id.btn_buy).performClick();
        Intent[] order = new Intent[1];
        // The assignment inside the condition keeps the first non-null Intent, since
        // getNextStartedActivity removes each Intent it returns.
        LiveServer.idleUntil(() -> (order[0] = next()) != null);
        assertEquals(CoinOrderActivity.class.getName(), order[0].getComponent().getClassName());
        // The order's action ties the purchase to the 100-coin pack on the server.
        assertEquals("coin_100", live.server.order(order[0].getStringExtra("order_id")).get("action"));
    }
}
