/*
 * A Robolectric test covers the VIP gate on a template list. JiqiaoListActivity is opened as an
 * ArticleListActivity with category and title extras, and the same row is tapped under three
 * account states. Logged out, the tap toasts and starts LoginActivity. Logged in without VIP, it
 * shows a confirm dialog whose positive button leads to VipActivity. Once the server record is
 * VIP, it starts ResourceActivity directly.
 */
package com.evtefen.aicreation.app.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ArticleListActivityTest {

    @Rule
    public LiveServer live = new LiveServer();

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The shown row whose title is the text, or null. */
    private static View row(ArticleListActivity screen, String title) {
        RecyclerView list = screen.findViewById(R.id.rv_list);
        // Only children that the RecyclerView has laid out are searched, so a row that is not on
        // screen counts as absent; if the list view itself is missing, null is returned.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.tv_title);
            if (t != null && title.equals(t.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** J44: a VIP-only template asks a logged-out user to log in, offers a non-VIP user the VIP page, and opens for a VIP. */
    @Test
    public void vipOnlyRowIsGated() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), JiqiaoListActivity.class)
                .putExtra("type", -1).putExtra("cate", "1681").putExtra("title", "简历");
        ArticleListActivity screen = Robolectric.buildActivity(JiqiaoListActivity.class, start).setup().get();
        // Rows come from a server answer, so the wait is for this title to be laid out before the
        // first tap.
        LiveServer.idleUntil(() -> row(screen, "简历模板4") != null);

        row(screen, "简历模板4").findViewById(R.id.rl_item).performClick();
        assertEquals("必须是VIP才可以访问VIP专享资源哦！", ShadowToast.getTextOfLatestToast());
        // Logged out, the toast and the login start happen within the click, with no wait.
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());

        LiveServer.login(screen);
        row(screen, "简历模板4").findViewById(R.id.rl_item).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("必须是VIP才可以访问VIP专享资源哦！", shadowOf(confirm).getMessage().toString());
        assertEquals("立刻解锁VIP", confirm.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("再逛逛", confirm.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // Showing the dialog starts no screen; only its positive button does.
        assertNull(next());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LiveServer.idleUntil(() -> !confirm.isShowing());
        assertEquals(VipActivity.class.getName(), next().getComponent().getClassName());

        // vip_time is in seconds since the epoch and is set 86400 s, one day, ahead of now, so the
        // account is VIP for the rest of the test.
        live.server.user("13800138000").put("vip", true);
        live.server.user("13800138000").put("vip_time", System.currentTimeMillis() / 1000 + 86400);
        // The order is server change, then waitPastCache, then login, so that the login picks up
        // the VIP state before the third tap.
        LiveServer.waitPastCache();
        LiveServer.login(screen);
        row(screen, "简历模板4").findViewById(R.id.rl_item).performClick();
        assertEquals(ResourceActivity.class.getName(), next().getComponent().getClassName());
    }
}
