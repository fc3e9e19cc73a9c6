/*
 * Robolectric tests cover the order screen. order() logs in, creates a paid order through the
 * app's OrderApi, passes the returned order id to CoinOrderActivity.open and builds the screen
 * from the Intent that the call started. show() waits until either the status text fills or the
 * screen finishes, so it serves both a real order and an unknown id. status() reads the server's
 * own order record, so each test compares what the screen shows with what the server stored. One
 * test swaps WxPay.pay for a Robolectric shadow so that paying reports success.
 */
package com.evtefen.aicreation.app.activity.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evtefen.aicreation.LiveServer;
import com.evtefen.aicreation.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import account.AccountService;
import account.OrderApi;
import app.http.ApiResult;
import max.main.AppContext;
import model.PaidOrderModel;
import pay.WxPay;

@RunWith(RobolectricTestRunner.class)
public class CoinOrderActivityTest {

    @Rule
    public LiveServer live = new LiveServer();

    /** The WeChat Pay stand-in, for a test whose order the server has marked paid. */
    @Implements(WxPay.class)
    public static class ShadowPaidWxPay {
        @Implementation
        protected static boolean pay(String orderId) {
            return true;
        }
    }

    /** Logs the demo user in, orders the product through the app's OrderApi and opens the order as J38/J40 do. */
    private static CoinOrderActivity order(String action) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LiveServer.login(main);
        // A one-slot array lets the lambda store the callback's result, and the next line waits
        // until it is set.
        ApiResult[] created = new ApiResult[1];
        OrderApi.newInstance(new AppContext(main)).createPaidOrder(action, r -> created[0] = r);
        LiveServer.idleUntil(() -> created[0] != null);
        // open takes only the order id; the Intent it starts is read back from the application's
        // shadow.
        CoinOrderActivity.open(created[0].getData(PaidOrderModel.class).getOrderId());
        return show(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static CoinOrderActivity show(Intent intent) {
        CoinOrderActivity screen = Robolectric.buildActivity(CoinOrderActivity.class, intent).setup().get();
        // Either outcome ends the wait: a loaded order fills tv_status, and an unknown one
        // finishes the screen.
        LiveServer.idleUntil(() -> text(screen, R.id.tv_status).length() > 0 || screen.isFinishing());
        return screen;
    }

    private long status(CoinOrderActivity screen) {
        // The status is read as a long from the server record: 0 while the order is unpaid and -1
        // after cancelling, as the test below asserts.
        return ((Number) live.server.order(screen.orderId).get("status")).longValue();
    }

    private static String text(CoinOrderActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** J39: an order shows name, price and 待支付; pay stays unpaid with the stand-in; cancel closes; an unknown id closes with the server's message. */
    @Test
    public void paysUnpaidThenCancels() {
        CoinOrderActivity screen = order("coin_100");
        assertEquals("100金币", text(screen, R.id.tv_name));
        assertEquals("￥10", text(screen, R.id.tv_price));
        assertEquals("待支付", text(screen, R.id.tv_status));

        screen.findViewById(R.id.btn_pay).performClick();
        // WxPay is not shadowed in this test and the pay does not complete, so the screen keeps
        // 待支付 and the server status stays 0.
        LiveServer.idleUntil(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("待支付", text(screen, R.id.tv_status));
        assertEquals(0L, status(screen));
        screen.findViewById(R.id.btn_cancel).performClick();
        LiveServer.idleUntil(screen::isFinishing);
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        // Cancelling both closes the screen and sets the server status to -1.
        assertEquals(-1L, status(screen));

        // The server has no order with this id, so the screen closes with the server's message.
        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), CoinOrderActivity.class).putExtra("order_id", "1");
        LiveServer.idleUntil(show(unknown)::isFinishing);
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
    }

    /** J39: an order a test has marked paid is confirmed on pay: 已支付, 支付成功, and the saved user is VIP. */
    @Test
    @Config(shadows = ShadowPaidWxPay.class)
    public void aPaidOrderIsConfirmed() {
        CoinOrderActivity screen = order("vip_super_year");
        // The order is marked paid on the server before pay is tapped, with waitPastCache in
        // between, so the check after pay sees it as paid.
        live.server.order(screen.orderId).put("paid", true);
        LiveServer.waitPastCache();
        screen.findViewById(R.id.btn_pay).performClick();
        LiveServer.idleUntil(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已支付", text(screen, R.id.tv_status));
        // Once paid, the pay button is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.btn_pay).getVisibility());
        AccountService account = AccountService.create(new AppContext(screen));
        // The saved account updates asynchronously after payment, so the VIP flag is awaited
        // instead of asserted at once.
        LiveServer.idleUntil(() -> account.getUser().isVip());
    }
}
