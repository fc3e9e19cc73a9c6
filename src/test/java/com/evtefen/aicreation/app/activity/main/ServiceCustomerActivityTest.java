/*
 * Walks from the main screen's third tab to About and then to the customer-service screen, using
 * the app config loaded from the LiveServer rule's server. It checks the QQ and e-mail rows, and
 * that tapping each copies its text to the clipboard with a toast. It also checks that the WeChat
 * row opens a VIEW Intent for the server's service page. The config wait comes first because the
 * WeChat URL under test comes from that config.
 */
package com.evtefen.aicreation.app.activity.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.evtefen.aicreation.LiveServer;
import com.evtefen.aicreation.R;
import com.evtefen.aicreation.manager.app.AppManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.model.AppConfig;
import max.main.AppContext;
import max.main.android.widget.tab.MTabBarLayout;

@RunWith(RobolectricTestRunner.class)
public class ServiceCustomerActivityTest {

    @Rule
    public LiveServer live = new LiveServer();

    /**
     * Taps the view, then consumes the next Intent started by that activity and builds its target.
     * A tap that starts nothing gives a null Intent and a NullPointerException.
     */
    private static <T extends Activity> T tapAndFollow(Activity from, int id, Class<T> type) {
        from.findViewById(id).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * Checks the toast right after the tap and then returns the first clip item's text, so each
     * row is checked for both the message and the copied value.
     */
    private static String copied(Activity screen, int row, String toast) {
        screen.findViewById(row).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** J73: About 联系客服 shows the service QQ and e-mail, copies each, and opens the WeChat service page. */
    @Test
    public void serviceContactsAreShownCopiedAndOpened() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls until the config exists and its WeChat URL starts with the test server's base URL,
        // so the URL asserted at the end must be the server's.
        LiveServer.idleUntil(() -> {
            AppConfig config = AppManager.get(new AppContext(main)).getConfig();
            return config != null && config.getCompanyWechatCustomerUrl().startsWith(live.server.baseUrl());
        });
        ((MTabBarLayout) main.findViewById(R.id.tab_bar_main)).setCurrentItem(2);
        // The About row is looked up only after the tab switch, and is polled because it may not
        // exist yet when the switch returns.
        LiveServer.idleUntil(() -> main.findViewById(R.id.rl_action_about) != null);
        AboutActivity about = tapAndFollow(main, R.id.rl_action_about, AboutActivity.class);
        ServiceCustomerActivity screen = tapAndFollow(about, R.id.rl_action_connect_kefu, ServiceCustomerActivity.class);

        assertEquals("800000000", ((TextView) screen.findViewById(R.id.tv_qq)).getText().toString());
        assertEquals("service@example.com", ((TextView) screen.findViewById(R.id.tv_email)).getText().toString());
        assertEquals("800000000", copied(screen, R.id.rl_qq, "客服QQ已复制！"));
        assertEquals("service@example.com", copied(screen, R.id.rl_email, "客服邮箱已复制！"));
        screen.findViewById(R.id.rl_wechat).performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(live.server.baseUrl() + "/web/kefu", page.getDataString());
    }
}
