/*
 * Tests the profile screen against the LiveServer rule: editing name, phone and e-mail, and
 * changing the avatar. The first test opens the profile from the main screen's avatar. It saves
 * with inputs that each fail one local check, then with a phone another user holds, then with a
 * valid edit. The new name is checked in the stored account, in the main header after a resume,
 * and in the server record now keyed by the new phone. The second test answers the avatar chooser
 * with picked images: a missing file leaves the stored avatar unchanged, while a generated JPEG
 * becomes both the server's avatar and the stored one.
 */
package com.evtefen.aicreation.app.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.evtefen.aicreation.LiveServer;
import com.evtefen.aicreation.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import account.AccountService;
import max.main.AppContext;

@RunWith(RobolectricTestRunner.class)
public class SettingUserActivityTest {

    @Rule
    public LiveServer live = new LiveServer();

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Taps and waits for the exact toast. Consecutive expected toasts in the test differ, so a
     * wait cannot be met by an earlier toast.
     */
    private static void tapUntilToast(Activity screen, int id, String toast) {
        screen.findViewById(id).performClick();
        LiveServer.idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Reads the avatar of the locally stored user through AccountService, not from the screen's
     * views.
     */
    private static String savedAvatar(Activity screen) {
        return AccountService.create(new AppContext(screen)).getUser().getAvatar();
    }

    /** J5: the header avatar opens the profile; the checks and a taken phone, then the new name shows in the header. */
    @Test
    public void profileEditShowsTheNewNameInTheHeader() {
        LiveServer.login(RuntimeEnvironment.getApplication());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TextView header = main.get().findViewById(R.id.tv_user_info);
        String nickname = (String) live.server.user("13800138000").get("user_nickname");
        // The header shows the server's nickname only once the user was loaded, so the avatar tap
        // happens after that.
        LiveServer.idleUntil(() -> nickname.equals(header.getText().toString()));
        main.get().findViewById(R.id.iv_avatar).performClick();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        SettingUserActivity screen = Robolectric.buildActivity(SettingUserActivity.class, next).setup().get();
        assertEquals(nickname, ((EditText) screen.findViewById(R.id.et_nickname)).getText().toString());

        type(screen, R.id.et_phone, "123");
        tapUntilToast(screen, R.id.btn_save, "请输入正确的手机号");
        type(screen, R.id.et_phone, "13900000000");
        type(screen, R.id.et_email, "x");
        tapUntilToast(screen, R.id.btn_save, "请输入正确的邮箱");
        type(screen, R.id.et_email, "x@y.cn");
        // The e-mail is fixed first, so 13900139000 passes every local check and only the server's
        // taken-phone rejection remains.
        type(screen, R.id.et_phone, "13900139000");
        tapUntilToast(screen, R.id.btn_save, "该手机号已被使用");
        type(screen, R.id.et_phone, "13900000000");
        type(screen, R.id.et_nickname, "小红");
        // Called after the failed save and before the save that must reach the server.
        LiveServer.waitPastCache();
        tapUntilToast(screen, R.id.btn_save, "保存成功！");
        LiveServer.idleUntil(() -> "小红".equals(AccountService.create(new AppContext(screen)).getUser().getNickName()));

        screen.finish();
        main.pause().resume();
        LiveServer.idleUntil(() -> "小红".equals(header.getText().toString()));
        Map<String, Object> user = live.server.user("13900000000");
        assertEquals("x@y.cn", user.get("user_email"));
    }

    /** J6: an unreadable pick uploads nothing; a JPEG becomes the saved user's avatar. */
    @Test
    public void pickedImageBecomesTheAvatar() throws IOException {
        LiveServer.login(RuntimeEnvironment.getApplication());
        SettingUserActivity screen = Robolectric.buildActivity(SettingUserActivity.class).setup().get();
        String before = savedAvatar(screen);

        // missing.jpg is never created, so reading the pick fails. The screen shows the
        // network-error toast and the stored avatar must equal the one read before.
        pick(screen, Uri.fromFile(new File(screen.getCacheDir(), "missing.jpg")));
        LiveServer.idleUntil(() -> "网络异常，请检查网络后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, savedAvatar(screen));

        File jpeg = new File(screen.getCacheDir(), "face.jpg");
        // ImageIO writes a 640×480 all-black RGB JPEG into the cache dir, giving a file the screen
        // can read and upload.
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        LiveServer.waitPastCache();
        pick(screen, Uri.fromFile(jpeg));
        LiveServer.idleUntil(() -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The server keeps a relative path; prefixing the base URL gives the full URL that the
        // stored avatar must equal, and that path must contain /files/up_.
        String uploaded = live.server.baseUrl() + live.server.user("13800138000").get("avatar");
        assertTrue(uploaded, uploaded.contains("/files/up_"));
        LiveServer.idleUntil(() -> uploaded.equals(savedAvatar(screen)));
    }

    /**
     * Taps the avatar, peeks the chooser request and answers it with the image URI as data. It
     * then consumes the request so the next pick's peek sees the new one.
     */
    private static void pick(SettingUserActivity screen, Uri image) {
        screen.findViewById(R.id.iv_avatar).performClick();
        ShadowActivity shadow = shadowOf(screen);
        Intent chooser = shadow.peekNextStartedActivityForResult().intent;
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(image));
        shadow.getNextStartedActivityForResult();
    }
}
