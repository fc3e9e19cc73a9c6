/*
 * Checks the main screen: its four bottom tabs, the forced-update dialog when the server config
 * demands a newer version, the network alert when the server is down, the banner built from the
 * menu, tab switching with the double-Back exit, and the header's user info. start builds
 * MainActivity and waits until the banner is visible and its pager has an adapter. pager returns
 * null while banner_pager is absent. Tests that wait for a dialog rather than the banner build the
 * activity without start.
 */
package com.evtefen.aicreation.app.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evtefen.aicreation.LiveServer;
import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.dialog.main.UpdateVersionDialog;
import com.flyco.tablayout.CommonTabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import account.AccountService;
import app.http.ApiResult;
import max.main.AppContext;
import max.main.android.widget.tab.MTabBarLayout;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public LiveServer live = new LiveServer();

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // pager is read again on each poll because the ViewPager inside banner_pager is created
        // only after loading.
        LiveServer.idleUntil(() -> banner(activity).getVisibility() == View.VISIBLE
                && pager(activity) != null && pager(activity).getAdapter() != null);
        return activity;
    }

    private static View banner(MainActivity activity) {
        return activity.findViewById(R.id.banner);
    }

    private static ViewPager pager(MainActivity activity) {
        ViewGroup banner = activity.findViewById(R.id.banner_pager);
        // The ViewPager is the first child of banner_pager; the result is null until that
        // container exists.
        return banner == null ? null : (ViewPager) banner.getChildAt(0);
    }

    private static CommonTabLayout tabs(MainActivity activity) {
        // The tab titles live in the CommonTabLayout held by the app's MTabBarLayout.
        return ((MTabBarLayout) activity.findViewById(R.id.tab_bar_main)).getTabLayout();
    }

    /** J68: with the server up the main screen shows its four tabs and no update dialog. */
    @Test
    public void startsOnTheMainScreenWithFourTabs() {
        MainActivity activity = start();
        CommonTabLayout tabs = tabs(activity);
        // Titles are checked at positions 0 to 3, and the latest dialog must not be an update
        // dialog.
        assertEquals(4, tabs.getTabCount());
        assertEquals("首页", tabs.getTitleView(0).getText().toString());
        assertEquals("Ai问答", tabs.getTitleView(1).getText().toString());
        assertEquals("我的", tabs.getTitleView(2).getText().toString());
        assertEquals("文档", tabs.getTitleView(3).getText().toString());
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateVersionDialog);
        assertFalse(activity.isFinishing());
    }

    /** J68: a newer minimum version forces the update; dismissing it closes the app. */
    @Test
    public void newerMinimumVersionForcesTheUpdate() {
        // Setting both the current and minimum versions to 9.0.0 makes the update mandatory: the
        // dialog shows V9.0.0 and hides its cancel button.
        live.server.config().put("current_version", "9.0.0");
        live.server.config().put("min_version", "9.0.0");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LiveServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateVersionDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("V9.0.0", ((TextView) dialog.findViewById(R.id.tv_version)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_cancel).getVisibility());
        // Dismissing a forced update finishes the activity.
        dialog.dismiss();
        LiveServer.idleUntil(activity::isFinishing);
    }

    /** J68: without the server the app alerts a network error and closes on confirm. */
    @Test
    public void serverDownAlertsAndFinishes() {
        // The server is stopped before the activity is built, so startup fails into an alert whose
        // positive button finishes the activity.
        live.stop();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LiveServer.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络错误，请检查您的网络", shadowOfMessage(alert));
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LiveServer.idleUntil(activity::isFinishing);
    }

    private static String shadowOfMessage(AlertDialog alert) {
        // Shadows.shadowOf is written in full because this class has no static import of it.
        return org.robolectric.Shadows.shadowOf(alert).getMessage().toString();
    }

    /** J69: the banner shows one page per menu item, and a tap routes the item (aichat → tab 1). */
    @Test
    public void bannerShowsTheMenuAndRoutesATap() {
        MainActivity activity = start();
        ViewPager pager = pager(activity);
        // The menu gives 12 banner pages; page 9 is the aichat item, and its tap switches the
        // bottom tabs to index 1.
        assertEquals(12, pager.getAdapter().getCount());
        View aiChatPage = (View) pager.getAdapter().instantiateItem(pager, 9);
        aiChatPage.performClick();
        LiveServer.idleUntil(() -> tabs(activity).getCurrentTab() == 1);
    }

    /** J70: the banner shows on the home tab only; Back twice leaves the app. */
    @Test
    public void tabsSwitchAndBackTwiceExits() {
        MainActivity activity = start();
        MTabBarLayout tabBar = activity.findViewById(R.id.tab_bar_main);
        // Tab 1 hides the banner; tab 2 is waited for by its fl_main view and keeps the banner
        // hidden; returning to tab 0 shows it again.
        tabBar.setCurrentItem(1);
        LiveServer.idleUntil(() -> banner(activity).getVisibility() == View.GONE);
        tabBar.setCurrentItem(2);
        LiveServer.idleUntil(() -> activity.findViewById(R.id.fl_main) != null);
        assertEquals(View.GONE, banner(activity).getVisibility());
        tabBar.setCurrentItem(0);
        LiveServer.idleUntil(() -> banner(activity).getVisibility() == View.VISIBLE);

        // onKeyDown is called directly: the first Back is consumed (returns true), toasts the exit
        // hint and leaves the activity open; the next Back finishes it.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    /** J4: after a login the header shows the user from the server; logged out it shows the prompt. */
    @Test
    public void headerShowsTheLoggedInUser() {
        MainActivity activity = start();
        TextView userInfo = activity.findViewById(R.id.tv_user_info);
        // Logged out, the header shows the user_info string resource and no VIP badge.
        assertEquals(activity.getString(R.string.user_info), userInfo.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_vip).getVisibility());

        ApiResult[] login = new ApiResult[1];
        // Logs in through AccountService directly rather than the login screen and waits for the
        // callback's ApiResult; if login fails, its message becomes the assertion text.
        AccountService.create(new AppContext(activity)).loginWithPassword("13800138000", "abc12345",
                result -> login[0] = result);
        LiveServer.idleUntil(() -> login[0] != null);
        assertTrue(login[0].getMessage(), login[0].isSuccess());
        // Changing the nickname on the server after login shows that updateUserInfo fetches fresh
        // user data rather than reusing the login response.
        live.server.user("13800138000").put("user_nickname", "小明同学");

        // Called with null; the header then shows the new nickname and the VIP badge.
        activity.updateUserInfo(null);
        LiveServer.idleUntil(() -> "小明同学".equals(userInfo.getText().toString()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_vip).getVisibility());
        assertNotNull(AccountService.create(new AppContext(activity)).getUser());
    }
}
