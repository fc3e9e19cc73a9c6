/*
 * Robolectric test that goes from the main screen's third tab to the feedback screen, then checks
 * what the LiveServer rule's server stores after an empty submission and after a filled one.
 */
package com.evtefen.aicreation.app.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.evtefen.aicreation.LiveServer;
import com.evtefen.aicreation.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import max.main.android.widget.tab.MTabBarLayout;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    /**
     * The rule's server keeps submitted feedback in a list the test reads back.
     */
    @Rule
    public LiveServer live = new LiveServer();

    /** J72: 我的 投诉 → an empty text is refused and nothing sent; 按钮太小 with contact 123 is thanked and closes. */
    @Test
    public void feedbackIsSentAndTheScreenCloses() {
        // No login is done; the tab and the feedback form are used as a guest.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((MTabBarLayout) main.findViewById(R.id.tab_bar_main)).setCurrentItem(2);
        // The tab's content is created after the switch, so the button is awaited.
        LiveServer.idleUntil(() -> main.findViewById(R.id.rl_action_tousu) != null);
        main.findViewById(R.id.rl_action_tousu).performClick();
        // The intent is taken from the main activity's shadow and used to build the feedback
        // screen directly.
        Intent next = shadowOf(main).getNextStartedActivity();
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class, next).setup().get();

        View submit = screen.findViewById(R.id.btn_submit);
        ((EditText) screen.findViewById(R.id.et_contact)).setText("123");
        // Only contact is filled, so the content check fails first.
        submit.performClick();
        LiveServer.idleUntil(() -> "请输入反馈内容".equals(ShadowToast.getTextOfLatestToast()));
        // Nothing may reach the server and the screen must stay open.
        assertTrue(live.server.feedback().isEmpty());
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.et_content)).setText("按钮太小");
        submit.performClick();
        LiveServer.idleUntil(() -> "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.isFinishing());
        // The one stored entry holds both the content and the contact typed in.
        assertEquals("按钮太小", live.server.feedback().get(0).get("content"));
        assertEquals("123", live.server.feedback().get(0).get("contact"));
    }
}
