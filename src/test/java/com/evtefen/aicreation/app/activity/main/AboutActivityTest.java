/*
 * Robolectric tests for the pages opened from login, About and the coin task screen: the legal
 * pages, About's texts, the record page and sharing. opens taps a view, checks that the resulting
 * ACTION_VIEW intent points at a server path, then fetches that URL over HTTP and checks the page
 * title. The share tests read the chooser intent and the ACTION_SEND wrapped inside it. A system
 * property makes a share end as cancelled or failed, and it is cleared after each test.
 */
package com.evtefen.aicreation.app.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtefen.aicreation.LiveServer;
import com.evtefen.aicreation.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import max.main.android.widget.tab.MTabBarLayout;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Rule
    public LiveServer live = new LiveServer();

    /** Taps the view and checks that it opened the page with this title, served by the server. */
    private void opens(Activity screen, int id, String path, String title) throws IOException {
        screen.findViewById(id).performClick();
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The URL must be the server's base URL followed by exactly that path.
        assertEquals(live.server.baseUrl() + path, view.getDataString());
        try (InputStream in = new URL(view.getDataString()).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page, page.contains("<title>" + title + "</title>"));
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** J9: login's two links and About's four legal rows each open their page on the server. */
    @Test
    public void legalPagesOpenFromLoginAndAbout() throws IOException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        opens(login, R.id.rule, "/web/agreement", "用户协议");
        opens(login, R.id.user, "/web/privacy", "隐私政策");

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        opens(about, R.id.rl_action_zhuce, "/web/agreement", "用户协议");
        opens(about, R.id.rl_action_yinsi, "/web/privacy", "隐私政策");
        opens(about, R.id.rl_action_information_with_third_partie, "/web/third_party", "第三方信息共享清单");
        opens(about, R.id.rl_action_userInfo_inventory, "/web/user_info", "个人信息收集清单");
    }

    /** J71: 我的 关于 shows the version, the description and the company; the record number opens its page. */
    @Test
    public void aboutShowsTheAppAndOpensTheRecordPage() throws IOException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((MTabBarLayout) main.findViewById(R.id.tab_bar_main)).setCurrentItem(2);
        LiveServer.idleUntil(() -> main.findViewById(R.id.rl_action_about) != null);
        // The version is read on the main screen so it can be compared with About's own label.
        String version = text(main, R.id.tv_app_version);
        main.findViewById(R.id.rl_action_about).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();

        // Requires V, then digit groups joined by dots with at least one dot, such as V1.2.
        assertTrue(version, version.matches("V\\d+(\\.\\d+)+"));
        assertEquals(version, text(about, R.id.tv_version));
        // Only the app name plus 9 characters are compared, since 是一款智能写作应用 is 9 characters long,
        // and the rest of the description may differ.
        assertEquals(about.getString(R.string.app_name) + "是一款智能写作应用",
                text(about, R.id.tv_desp).substring(0, about.getString(R.string.app_name).length() + 9));
        assertEquals(about.getString(R.string.company_name) + " 版权所有", text(about, R.id.tv_banquan));
        opens(about, R.id.tv_beian, "/web/record", "备案信息");
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void completeShares() {
        // Clearing the property means a test that never sets it gets the normal share result.
        System.clearProperty("sharesdk.stub.result");
    }

    /** The ACTION_SEND the share sheet was opened with. */
    private Intent shared() {
        Intent sheet = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, sheet.getAction());
        // The chooser carries the real ACTION_SEND in EXTRA_INTENT. This call also removes the
        // chooser from the started queue.
        return sheet.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The 去完成 button of the task row with that name. */
    private static View taskButton(Activity tasks, String name) {
        RecyclerView list = tasks.findViewById(R.id.rv_task_daily);
        // Searches only the rows laid out as children, and throws an AssertionError with the name
        // when none matches.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
                return row.findViewById(R.id.btn_do);
            }
        }
        throw new AssertionError(name);
    }

    private static void tapUntilToast(View button, String toast) {
        // Resets toasts first, so a toast left over with the same text, such as the earlier 分享成功！,
        // cannot satisfy the wait.
        ShadowToast.reset();
        button.performClick();
        LiveServer.idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * J35: About's share fetches the app's share info for a guest and opens the share sheet with it;
     * on the task screen 分享应用 and 邀请好友 share and toast 分享成功！, the invite link naming the user;
     * a cancelled or failed share says so.
     */
    @Test
    public void appAndInviteSharesOpenTheShareSheet() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.rl_action_share).performClick();
        // peek leaves the intent in the queue, so shared() can still take it.
        LiveServer.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent appShare = shared();
        assertEquals("AI写作助手", appShare.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("写周报、文案、作文，一键搞定\n" + live.server.baseUrl() + "/web/download",
                appShare.getStringExtra(Intent.EXTRA_TEXT));

        LiveServer.login(app);
        Activity tasks = Robolectric.buildActivity(CoinTaskActivity.class).setup().get();
        // Waits until more than three task rows are laid out, so both share tasks can be found.
        LiveServer.idleUntil(() -> ((RecyclerView) tasks.findViewById(R.id.rv_task_daily)).getChildCount() > 3);
        tapUntilToast(taskButton(tasks, "分享应用"), "分享成功！");
        assertEquals("AI写作助手", shared().getStringExtra(Intent.EXTRA_SUBJECT));
        tapUntilToast(taskButton(tasks, "邀请好友"), "分享成功！");
        String invite = shared().getStringExtra(Intent.EXTRA_TEXT);
        // The invite text must start with the invite path carrying uid=10001 and at least one more
        // query parameter after the &.
        assertTrue(invite, invite.startsWith("注册即送100金币\n" + live.server.baseUrl() + "/web/invite?uid=10001&"));

        // With the property set to cancel the share ends as cancelled, and with error it fails.
        // Each case gives its own toast.
        System.setProperty("sharesdk.stub.result", "cancel");
        tapUntilToast(taskButton(tasks, "邀请好友"), "取消分享");
        System.setProperty("sharesdk.stub.result", "error");
        tapUntilToast(taskButton(tasks, "分享应用"), "分享出错");
    }
}
