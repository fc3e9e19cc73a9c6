/*
 * Drives the registration journey end to end in Robolectric against the server of the LiveServer
 * rule. It starts at the login screen and follows the started Intent into the registration screen.
 * It then submits the form several times, each time with inputs that trip one check, before a
 * valid submission. The code for the final submissions is read back from the server after the
 * send-code tap, so that tap must come first. A new login screen then logs in with the new
 * account, and the server's user record is checked.
 */
package com.evtefen.aicreation.app.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Rule
    public LiveServer live = new LiveServer();

    /**
     * Takes and consumes the next Intent the application started, checks that it targets the
     * expected class, and builds that activity from it. If nothing was started, next is null and
     * the call fails with a NullPointerException.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Fills all four fields, taps register and waits until the latest toast equals the expected
     * text. Each expected toast in the test differs from the one before it, so the wait cannot be
     * met by the previous submission's toast.
     */
    private static void register(Activity screen, String account, String code, String password, String confirm, String toast) {
        type(screen, R.id.et_account, account);
        type(screen, R.id.et_code, code);
        type(screen, R.id.et_password, password);
        type(screen, R.id.et_password_confirm, confirm);
        screen.findViewById(R.id.btn_register).performClick();
        LiveServer.idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** J3: from login, register a@b.cn with the sent code after the form's checks; login then works with it. */
    @Test
    public void registersWithTheSentCodeAndLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_regist).performClick();
        assertTrue(login.isFinishing());
        RegisterActivity screen = follow(login, RegisterActivity.class);

        register(screen, "abc", "1", "abc12345", "abc12345", "请输入正确的手机号码或者邮箱");
        register(screen, "a@b.cn", "1", "abc", "abc", "密码长度必须大于6位");
        register(screen, "a@b.cn", "1", "abc12345", "abc12346", "两次输入的密码不一致");
        screen.findViewById(R.id.btn_send_code).performClick();
        LiveServer.idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        String code = live.server.lastCode("a@b.cn");
        // Prefixing "x" makes the code wrong while every other field is valid, e.g. "1234" becomes
        // "x1234", so the server's rejection is the only failure left.
        register(screen, "a@b.cn", "x" + code, "abc12345", "abc12345", "验证码错误");
        register(screen, "a@b.cn", code, "abc12345", "abc12345", "注册成功");
        assertTrue(screen.isFinishing());

        LoginActivity again = follow(screen, LoginActivity.class);
        // The agreement box is ticked before the login tap, and the test waits for the screen to
        // finish as the sign that login went through.
        again.findViewById(R.id.cb_agree).performClick();
        type(again, R.id.et_username, "a@b.cn");
        type(again, R.id.et_password, "abc12345");
        View button = again.findViewById(R.id.btn_login);
        button.performClick();
        LiveServer.idleUntil(again::isFinishing);
        assertEquals("a@b.cn", live.server.user("a@b.cn").get("user_email"));
    }
}
