package com.evtefen.aicreation.app.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtefen.aicreation.LiveServer;
import com.evtefen.aicreation.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Rule
    public LiveServer live = new LiveServer();

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void completeShares() {
        System.clearProperty("share.stub.result");
    }

    /** The ACTION_SEND the share sheet was opened with. */
    private Intent shared() {
        Intent sheet = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, sheet.getAction());
        return sheet.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The 去完成 button of the task row with that name. */
    private static View taskButton(Activity tasks, String name) {
        RecyclerView list = tasks.findViewById(R.id.rv_task_daily);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
                return row.findViewById(R.id.btn_do);
            }
        }
        throw new AssertionError(name);
    }

    private static void tapUntilToast(View button, String toast) {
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
        LiveServer.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent appShare = shared();
        assertEquals("AI写作助手", appShare.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("写周报、文案、作文，一键搞定\n" + live.server.baseUrl() + "/web/download",
                appShare.getStringExtra(Intent.EXTRA_TEXT));

        LiveServer.login(app);
        Activity tasks = Robolectric.buildActivity(CoinTaskActivity.class).setup().get();
        LiveServer.idleUntil(() -> ((RecyclerView) tasks.findViewById(R.id.rv_task_daily)).getChildCount() > 3);
        tapUntilToast(taskButton(tasks, "分享应用"), "分享成功！");
        assertEquals("AI写作助手", shared().getStringExtra(Intent.EXTRA_SUBJECT));
        tapUntilToast(taskButton(tasks, "邀请好友"), "分享成功！");
        String invite = shared().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(invite, invite.startsWith("注册即送100金币\n" + live.server.baseUrl() + "/web/invite?uid=10001&"));

        System.setProperty("share.stub.result", "cancel");
        tapUntilToast(taskButton(tasks, "邀请好友"), "取消分享");
        System.setProperty("share.stub.result", "error");
        tapUntilToast(taskButton(tasks, "分享应用"), "分享出错");
    }
}
