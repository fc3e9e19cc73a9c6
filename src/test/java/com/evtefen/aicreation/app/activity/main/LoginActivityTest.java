/*
 * Exercises sign-in through the login screen against the LiveServer rule. It covers password login
 * reached from the header's login gate, third-party login that depends on an installed app, and
 * the network-error toasts of login, code request and feedback with the server stopped.
 * tapUntilToast clicks and then idles until the latest toast has the expected text, so checks that
 * answer asynchronously are waited for rather than read at once. The sharesdk.stub.result system
 * property selects a cancel or error outcome for third-party sign-in, and the After hook clears it
 * so each test starts with the normal answer.
 */
package com.evtefen.aicreation.app.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evtefen.aicreation.LiveServer;
import com.evtefen.aicreation.R;
import com.evtefen.aicreation.model.prop.UserModel;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import account.AccountService;
import max.main.AppContext;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public LiveServer live = new LiveServer();

    @After
    public void signInAnswersNormally() {
        System.clearProperty("sharesdk.stub.result");
    }

    /**
     * Asserts the next started activity is of the given type and builds it from that intent,
     * reaching the application through the given activity.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * The answer may come later from the server, so this polls for the exact toast text instead of
     * reading it once.
     */
    private static void tapUntilToast(View view, String toast) {
        view.performClick();
        LiveServer.idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void typeLogin(Activity login, String account, String password) {
        ((EditText) login.findViewById(R.id.et_username)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
    }

    /** J1: the header's login gate opens login; the checks, a refusal, then the demo user is shown in the header. */
    @Test
    public void passwordLoginFromTheHeaderGate() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TextView header = main.get().findViewById(R.id.tv_user_info);
        // As a guest, the header click only toasts the login prompt and starts LoginActivity.
        header.performClick();
        assertEquals("您还没有登录，请先去登录账号！", ShadowToast.getTextOfLatestToast());
        LoginActivity login = follow(main.get(), LoginActivity.class);

        View button = login.findViewById(R.id.btn_login);
        typeLogin(login, "13800138000", "abc12345");
        // Agreement is not ticked yet, so the attempt shows the gouxuantongyi hint without a new
        // toast; the count of 1 is the header's prompt. Ticking cb_agree hides the hint again.
        button.performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.gouxuantongyi).getVisibility());
        assertEquals(1, ShadowToast.shownToastCount());
        login.findViewById(R.id.cb_agree).performClick();
        assertEquals(View.GONE, login.findViewById(R.id.gouxuantongyi).getVisibility());

        // Each bad input gives its own toast in turn: a malformed account, a badly formed
        // password, then a password the server rejects; the screen stays open throughout.
        typeLogin(login, "abc", "abc12345");
        tapUntilToast(button, "手机号或邮箱格式不正确");
        typeLogin(login, "13800138000", "123");
        tapUntilToast(button, "密码格式不正确");
        typeLogin(login, "13800138000", "wrong999");
        tapUntilToast(button, "账号或密码错误");
        assertFalse(login.isFinishing());

        typeLogin(login, "13800138000", "abc12345");
        button.performClick();
        // A correct login finishes the login screen; after MainActivity is paused and resumed, the
        // header shows the server's nickname and the VIP badge.
        LiveServer.idleUntil(login::isFinishing);
        main.pause().resume();
        String nickname = (String) live.server.user("13800138000").get("user_nickname");
        LiveServer.idleUntil(() -> nickname.equals(header.getText().toString()));
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.iv_vip).getVisibility());
    }

    /** J2: WeChat login needs WeChat; a cancelled or failed sign-in is told; the device's identity logs in, the same one each time. */
    @Test
    public void weChatLoginSignsInWithTheDeviceIdentity() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.cb_agree).performClick();
        View weChat = login.findViewById(R.id.btn_login_wechat);
        // The Robolectric package manager does not have com.tencent.mm yet, so the tap shows an
        // AlertDialog instead of signing in.
        weChat.performClick();
        assertEquals("检测到您没有安装微信，无法使用微信登陆。",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Registering a PackageInfo under that name passes the installed check; the property then
        // drives the cancel and error toasts, and neither finishes the screen.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.tencent.mm";
        shadowOf(login.getPackageManager()).installPackage(installed);
        System.setProperty("sharesdk.stub.result", "cancel");
        tapUntilToast(weChat, "取消授权");
        System.setProperty("sharesdk.stub.result", "error");
        tapUntilToast(weChat, "授权错误");
        assertFalse(login.isFinishing());

        // With the property cleared, sign-in succeeds; the stored user's nickname is 用户 followed
        // by 1 to 4 digits, and the avatar is the server's default image URL.
        System.clearProperty("sharesdk.stub.result");
        weChat.performClick();
        LiveServer.idleUntil(login::isFinishing);
        UserModel user = AccountService.create(new AppContext(login)).getUser();
        assertTrue(user.getNickName(), user.getNickName().matches("用户\\d{1,4}"));
        assertEquals(live.server.baseUrl() + "/static/img/avatar.png", user.getAvatar());

        // After logout, a new login screen signs in again and must get the same user id.
        AccountService.create(new AppContext(login)).logout();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        again.findViewById(R.id.cb_agree).performClick();
        again.findViewById(R.id.btn_login_wechat).performClick();
        LiveServer.idleUntil(again::isFinishing);
        assertEquals(user.getId(), AccountService.create(new AppContext(again)).getUser().getId());
    }

    /** J1, J3, J72 with the server down: login, the code request and feedback each toast the network error. */
    @Test
    public void serverDownToastsTheNetworkError() {
        // Stopping the rule's server makes each request fail, and each screen must toast the same
        // network error.
        live.stop();
        String networkError = "网络异常，请检查网络后重试";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.cb_agree).performClick();
        typeLogin(login, "13800138000", "abc12345");
        tapUntilToast(login.findViewById(R.id.btn_login), networkError);
        assertFalse(login.isFinishing());

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.et_account)).setText("a@b.cn");
        // Resetting the recorded toasts stops the wait from matching the toast left by the
        // previous screen.
        ShadowToast.reset();
        tapUntilToast(register.findViewById(R.id.btn_send_code), networkError);

        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.et_content)).setText("按钮太小");
        ShadowToast.reset();
        tapUntilToast(feedback.findViewById(R.id.btn_submit), networkError);
        assertFalse(feedback.isFinishing());
    }
}
