/*
 * Checks that analytics events reach the Android log at WARN level, read back through
 * Robolectric's ShadowLog. Starting MainActivity must write the launch and device lines. Two
 * orders for a product the server does not sell must then write events 6007 and 6006: the first is
 * placed while logged out, the second after login.
 */
package com.evtefen.aicreation.manager.app;

import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.evtefen.aicreation.LiveServer;
import com.evtefen.aicreation.app.activity.main.MainActivity;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import account.OrderApi;
import app.http.ApiResult;
import max.main.AppContext;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsManagerTest {

    @Rule
    public LiveServer live = new LiveServer();

    private static List<String> warnings() {
        // ShadowLog keeps every line written during the test, so later checks also see earlier
        // lines; only WARN messages are kept.
        return ShadowLog.getLogs().stream().filter(l -> l.type == Log.WARN).map(l -> l.msg).collect(Collectors.toList());
    }

    /** The launch and device events of the start, and both order errors (6007 unsent, 6006 refused), reach the log at WARN. */
    @Test
    public void launchDeviceAndErrorEventsAreWritten() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppContext app = new AppContext(main);
        // The list of warnings is the failure message, so a failing run shows what was actually
        // logged.
        assertTrue(warnings().toString(), warnings().contains("launch " + app.appVersion() + " " + app.packageName()));
        // The device line is matched by its prefix because more text follows the device id.
        assertTrue(warnings().stream().anyMatch(m -> m.startsWith("device " + app.util().device().getDeviceId() + " ")));

        order(app);
        assertTrue(warnings().toString(), warnings().contains("event 6007 创建订单加载失败"));
        // Logging in between the two orders changes the outcome from an order that was never sent
        // (6007) to one the server refused (6006).
        LiveServer.login(main);
        order(app);
        assertTrue(warnings().toString(), warnings().contains("event 6006 创建订单失败"));
    }

    /** Asks for an order of a product the server does not sell and waits for the answer. */
    private static void order(AppContext app) {
        // A one-element array lets the callback lambda store the result; idleUntil polls until
        // that callback has run.
        ApiResult[] order = new ApiResult[1];
        OrderApi.newInstance(app).createPaidOrder("no_such_product", result -> order[0] = result);
        LiveServer.idleUntil(() -> order[0] != null);
    }
}
