/*
 * Tests the order list under 我的. startOnMy builds MainActivity, logs the demo user in and opens
 * tab 2, and openOrders taps 我的订单, builds the started MyOrderActivity, and waits until either the
 * empty view or a non-empty list is showing. Orders are created through OrderApi rather than
 * through screens, one at a time, each waiting for its callback, so the server receives them in
 * call order. The main field is set by startOnMy and read by openOrders and order, so startOnMy
 * must run first.
 */
package com.evtefen.aicreation.app.activity.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.XRefreshView;
import com.evtefen.aicreation.LiveServer;
import com.evtefen.aicreation.R;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import account.OrderApi;
import app.http.ApiResult;
import app.model.OrderModel;
import callback.ResultCallback;
import max.main.AppContext;
import max.main.android.widget.tab.MTabBarLayout;

@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {

    @Rule
    public LiveServer live = new LiveServer();

    private MainActivity main;

    /** Starts the app, logs the demo user in and opens 我的. */
    private void startOnMy() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LiveServer.login(main);
        ((MTabBarLayout) main.findViewById(R.id.tab_bar_main)).setCurrentItem(2);
        // The fragment behind tab 2 is built after the switch, so the order entry is polled for.
        LiveServer.idleUntil(() -> main.findViewById(R.id.rl_action_myorder) != null);
    }

    /** Taps 我的订单 and waits for the first page. */
    private MyOrderActivity openOrders() {
        main.findViewById(R.id.rl_action_myorder).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started intent is not asserted; it is built straight into MyOrderActivity.
        MyOrderActivity screen = Robolectric.buildActivity(MyOrderActivity.class, next).setup().get();
        // Either the no-data view is visible, or the list is visible with at least one row; &&
        // binds tighter than ||.
        LiveServer.idleUntil(() -> screen.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE
                || screen.findViewById(R.id.rl_main).getVisibility() == View.VISIBLE && rows(screen) > 0);
        return screen;
    }

    private static int rows(MyOrderActivity screen) {
        return ((RecyclerView) screen.findViewById(R.id.rv_main)).getAdapter().getItemCount();
    }

    private static View row(MyOrderActivity screen, int position) {
        // findViewByPosition returns null for rows that are not laid out; the tests read positions
        // 0 to 2 only.
        return ((RecyclerView) screen.findViewById(R.id.rv_main)).getLayoutManager().findViewByPosition(position);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Orders the products through the app's OrderApi (ai_num items with coins, the rest for money); returns the last order id. */
    private String order(String... actions) {
        OrderApi api = OrderApi.newInstance(new AppContext(main));
        String[] last = new String[1];
        for (String action : actions) {
            // last[0] is reset before each call so the wait is on this order's callback, which
            // reads the order id from the result's OrderModel.
            last[0] = null;
            ResultCallback done = r -> last[0] = r.getData(OrderModel.class).getOrderId();
            // Actions starting with ai_num go to createFreeOrder, and all others go to
            // createPaidOrder.
            if (action.startsWith("ai_num")) {
                api.createFreeOrder(action, done);
            } else {
                api.createPaidOrder(action, done);
            }
            LiveServer.idleUntil(() -> last[0] != null);
        }
        return last[0];
    }

    /** J45: no orders shows 暂无订单; three orders (paid, unpaid, cancelled) list newest first; a row opens the order. */
    @Test
    public void listsThreeOrders() {
        startOnMy();
        MyOrderActivity empty = openOrders();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.ll_no_data).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.rl_main).getVisibility());

        // Three orders in sequence: an ai_num order, a coin_500 order that is then cancelled, and
        // an unpaid vip_normal_month order whose id is kept.
        order("ai_num_10");
        ApiResult[] cancel = new ApiResult[1];
        OrderApi.newInstance(new AppContext(main)).cancelOrderAction(order("coin_500"), r -> cancel[0] = r);
        LiveServer.idleUntil(() -> cancel[0] != null);
        String unpaid = order("vip_normal_month");
        LiveServer.waitPastCache();
        MyOrderActivity screen = openOrders();
        // Newest first: row 0 is the unpaid VIP order at ￥18, row 1 the cancelled order, and row 2
        // the ai_num order paid with 100 coins and shown in the paid colour.
        assertEquals(3, rows(screen));
        assertEquals("普通VIP月卡", text(row(screen, 0), R.id.tv_name));
        assertEquals("￥18", text(row(screen, 0), R.id.tv_price));
        assertEquals("待支付", text(row(screen, 0), R.id.tv_status));
        assertEquals("已取消", text(row(screen, 1), R.id.tv_status));
        assertEquals("100金币", text(row(screen, 2), R.id.tv_price));
        assertEquals("已支付", text(row(screen, 2), R.id.tv_status));
        assertEquals(screen.getColor(R.color.colorOrderPayYes), ((TextView) row(screen, 2).findViewById(R.id.tv_status)).getCurrentTextColor());

        // Tapping the unpaid row starts CoinOrderActivity with that order's id in the order_id
        // extra.
        row(screen, 0).findViewById(R.id.ll_main).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CoinOrderActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(unpaid, opened.getStringExtra("order_id"));
    }

    /** J45: a full first page of 20 loads page 2 on a pull up, and a pull to refresh then loads page 1 again. */
    @Test
    public void refreshAfterLoadMoreLoadsPageOne() {
        startOnMy();
        // 21 orders are one more than a page of 20, so page 1 is full and page 2 holds one row.
        String[] actions = new String[21];
        Arrays.fill(actions, "coin_100");
        order(actions);
        MyOrderActivity screen = openOrders();
        assertEquals(20, rows(screen));
        XRefreshView pull = screen.findViewById(R.id.rl_main);
        pull.startLoadMore();
        // Load more appends the 21st row (20 + 1 = 21), and the wait also requires loading to have
        // ended.
        LiveServer.idleUntil(() -> rows(screen) == 21 && !pull.isLoading());
        // Refresh reloads page 1, so the count drops back to 20.
        pull.startRefresh();
        LiveServer.idleUntil(() -> !pull.isRefreshing());
        assertEquals(20, rows(screen));
    }
}
