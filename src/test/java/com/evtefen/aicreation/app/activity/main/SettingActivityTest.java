/*
 * Tests the settings screen against the LiveServer rule: changing the password and logging out.
 * The first test submits the change form with inputs that each trip one check. It then sends a
 * wrong old password, which the server rejects, then a valid change, and finally logs in with the
 * new password. The second test reaches settings from the main screen's third tab and logs out.
 * After a pause and resume, the main screen must show the logged-out header, hide the VIP badge,
 * and send a header tap to the login screen.
 */
package com.evtefen.aicreation.app.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evtefen.aicreation.LiveServer;
import com.evtefen.aicreation.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import account.AccountService;
import max.main.AppContext;
import max.main.android.widget.tab.MTabBarLayout;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Rule
    public LiveServer live = new LiveServer();

    /**
     * Fills the three fields, taps, and waits for the exact toast. Consecutive expected toasts
     * differ, so a wait cannot be met by the previous call's toast.
     */
    private static void change(Activity screen, String old, String password, String confirm, String toast) {
        ((EditText) screen.findViewById(R.id.et_old_password)).setText(old);
        ((EditText) screen.findViewById(R.id.et_new_password)).setText(password);
        ((EditText) screen.findViewById(R.id.et_confirm_password)).setText(confirm);
        screen.findViewById(R.id.btn_change_password).performClick();
        LiveServer.idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** J7: the password form's checks and a wrong old password, then the new password logs in. */
    @Test
    public void passwordChangeLetsTheNewPasswordLogIn() {
        // The session is set up before the screen is built, so the form works for a logged-in
        // user.
        LiveServer.login(RuntimeEnvironment.getApplication());
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The first four submissions each leave exactly one local check failing: empty old
        // password, empty new password, mismatched confirmation, then a three-character new
        // password.
        change(screen, "", "xyz98765", "xyz98765", "你好像没有输入原始密码奥！");
        change(screen, "abc12345", "", "", "你好像没有输入新密码奥！");
        change(screen, "abc12345", "xyz98765", "xyz98766", "两次输入的新密码不一致");
        change(screen, "abc12345", "xyz", "xyz", "新密码的长度必须大于6位");
        // abc99999 passes every local check, so the rejection here has to come from the server.
        change(screen, "abc99999", "xyz98765", "xyz98765", "原密码错误");
        change(screen, "abc12345", "xyz98765", "xyz98765", "密码修改成功！");
        // After a successful change, the old-password field is left empty.
        assertEquals("", ((EditText) screen.findViewById(R.id.et_old_password)).getText().toString());

        LiveServer.login(screen, "13800138000", "xyz98765");
    }

    /** J8: 我的 设置 → log out; the header goes back to the logged-out look and the login gate fires again. */
    @Test
    public void logoutClearsTheHeaderAndGatesAgain() {
        LiveServer.login(RuntimeEnvironment.getApplication());
        // The controller is kept so that the same main screen can be paused and resumed after
        // logout.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        ((MTabBarLayout) activity.findViewById(R.id.tab_bar_main)).setCurrentItem(2);
        LiveServer.idleUntil(() -> activity.findViewById(R.id.rl_action_setting) != null);
        activity.findViewById(R.id.rl_action_setting).performClick();
        // Consumes the Intent the settings row started and builds the settings screen from it.
        Intent next = shadowOf(activity).getNextStartedActivity();
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class, next).setup().get();

        View logout = screen.findViewById(R.id.btn_logout);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // Checks the stored session through AccountService, apart from the UI.
        assertFalse(AccountService.create(new AppContext(activity)).isLoggedIn());

        // The header is read only after a pause and resume of the same main screen.
        main.pause().resume();
        TextView header = activity.findViewById(R.id.tv_user_info);
        assertEquals(activity.getString(R.string.user_info), header.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_vip).getVisibility());
        header.performClick();
        assertEquals("您还没有登录，请先去登录账号！", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A new settings screen built after logout hides the logout button, which was VISIBLE
        // before logout.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.btn_logout).getVisibility());
    }
}
