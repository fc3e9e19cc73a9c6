/*
 * Robolectric tests cover the coin task screen, reached from tab 2 of MainActivity after the
 * config has loaded and the user has logged in; the screen has a daily list and a new-user list.
 * open() returns the ActivityController rather than the Activity, so tests can drive pause and
 * resume, which is how returning to the screen is produced for the rating prompt and the
 * store-rating check. Task progress lives in the server's user record under tasks, and one test
 * edits it directly. The store-rating check uses a Calendar field of BaseFeatureActivity, which
 * one test moves back by reflection.
 */
package com.evtefen.aicreation.app.activity.main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtefen.aicreation.LiveServer;
import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.activity.base.BaseFeatureActivity;
import com.evtefen.aicreation.manager.app.AppManager;
import com.evtefen.aicreation.manager.app.AppRatingManager;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import max.main.AppContext;
import max.main.android.widget.tab.MTabBarLayout;

@RunWith(RobolectricTestRunner.class)
public class CoinTaskActivityTest {

    @Rule
    public LiveServer live = new LiveServer();

    /** From 我的 (demo user logged in) taps 任务 and shows the task screen with both lists. */
    private static ActivityController<CoinTaskActivity> open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LiveServer.idleUntil(() -> AppManager.getInstance(new AppContext(main)).getConfig() != null);
        LiveServer.login(main);
        ((MTabBarLayout) main.findViewById(R.id.tab_bar_main)).setCurrentItem(2);
        LiveServer.idleUntil(() -> main.findViewById(R.id.rl_action_task) != null);
        main.findViewById(R.id.rl_action_task).performClick();
        // setup() is kept as a controller so that later pause and resume calls reach this screen.
        ActivityController<CoinTaskActivity> controller = Robolectric.buildActivity(CoinTaskActivity.class, next()).setup();
        CoinTaskActivity screen = controller.get();
        // Daily row 4 and new-user row 1 being laid out means at least five daily rows and two
        // new-user rows exist before any test reads them.
        LiveServer.idleUntil(() -> row(screen, R.id.rv_task_daily, 4) != null && row(screen, R.id.rv_task_new, 1) != null);
        return controller;
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static View row(CoinTaskActivity screen, int list, int position) {
        // This returns null for a position that is not laid out.
        return ((RecyclerView) screen.findViewById(list)).getLayoutManager().findViewByPosition(position);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String alert() {
        // This reads the message of the most recent AlertDialog, which is an older dialog if the
        // last action showed none.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** J41: a sign-in already made elsewhere today is refused with the server's message; then 签到 pays 10 coins and the row shows finished. */
    @Test
    public void signsInOnce() {
        CoinTaskActivity screen = open().get();
        View signIn = row(screen, R.id.rv_task_daily, 0);
        assertEquals("每日签到", text(signIn, R.id.tv_name));
        // The sign-in detail ends with two spaces and no count, while the second daily row appends
        // 已完成0次.
        assertEquals("奖励  10金币/次  ", text(signIn, R.id.tv_detail));
        assertEquals("奖励  20金币/次  已完成0次", text(row(screen, R.id.rv_task_daily, 1), R.id.tv_detail));
        LiveServer.idleUntil(() -> "金币：500".equals(text(screen.findViewById(R.id.giv_user), R.id.tv_gold)));

        @SuppressWarnings("unchecked")
        Map<String, Object> tasks = (Map<String, Object>) live.server.user("13800138000").get("tasks");
        // An entry with count 1 and today's date is what a sign-in made earlier today leaves, so
        // the server refuses this tap.
        tasks.put("sign_in", Map.of("count", 1L, "day", LocalDate.now().toString()));
        signIn.findViewById(R.id.btn_do).performClick();
        LiveServer.idleUntil(() -> "今日已完成".equals(ShadowToast.getTextOfLatestToast()));

        // Removing the entry resets the task so that the next tap succeeds.
        tasks.remove("sign_in");
        LiveServer.waitPastCache();
        signIn.findViewById(R.id.btn_do).performClick();
        LiveServer.idleUntil(() -> "签到成功，10金币奉上！".equals(ShadowToast.getTextOfLatestToast()));
        // 10 coins on 500 gives 510, and the finished row shows tv_finish while its button is
        // hidden.
        LiveServer.idleUntil(() -> row(screen, R.id.rv_task_daily, 0).findViewById(R.id.tv_finish).getVisibility() == View.VISIBLE
                && "金币：510".equals(text(screen.findViewById(R.id.giv_user), R.id.tv_gold)));
        assertEquals(View.GONE, row(screen, R.id.rv_task_daily, 0).findViewById(R.id.btn_do).getVisibility());
    }

    /** J42: the add-WeChat code is copied and confirmed; without WeChat a toast says so, with it WeChat opens; share_article only hints. */
    @Test
    public void copiesTheWechatCodeAndOpensWechat() {
        CoinTaskActivity screen = open().get();
        row(screen, R.id.rv_task_daily, 1).findViewById(R.id.btn_do).performClick();
        assertEquals("请在攻略、视频或者秘籍详情页，点击分享按钮，成功分享到朋友圈即可获取金币奖励！", alert());

        // With checkActivities(true), startActivity throws for an Intent that nothing resolves, so
        // the WeChat launch fails until a launcher is registered below.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        View wechat = row(screen, R.id.rv_task_new, 1);
        assertEquals("添加客服微信", text(wechat, R.id.tv_name));
        wechat.findViewById(R.id.btn_do).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // The code is on the clipboard as soon as the button is tapped, before the dialog is
        // answered.
        assertEquals("A_10001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("激活码A_10001已复制，请在打开微信添加微信客服好友，粘贴发送激活码即可！是否立刻跳转到微信？", alert());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // With no WeChat activity known to the package manager, the positive button leads to the
        // not-installed toast.
        LiveServer.idleUntil(() -> "检查到您手机没有安装微信，请安装后使用该功能".equals(ShadowToast.getTextOfLatestToast()));

        // A launcher activity with MAIN and LAUNCHER is registered for the WeChat package so that
        // the app's launch Intent resolves.
        ComponentName launcher = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(launcher, main);
        wechat.findViewById(R.id.btn_do).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent[] opened = new Intent[1];
        LiveServer.idleUntil(() -> (opened[0] = next()) != null);
        // The started Intent targets exactly the registered component.
        assertEquals(launcher, opened[0].getComponent());
    }

    /** J43: every third return to a screen draws the rating prompt (one in ten); "以后再说" closes it and keeps the app unrated. */
    @Test
    public void returnsToAScreenOfferTheRating() {
        ActivityController<CoinTaskActivity> controller = open();
        // If the prompt comes on every third return with chance one in ten, 600 rounds give 200
        // chances and miss it only with probability 0.9^200, about 7e-10.
        for (int i = 0; i < 600 && !"应用评价：".equals(title()); i++) {
            controller.pause().resume();
        }
        assertEquals("应用评价：", title());
        assertEquals("软件好用吗？去应用商店给一个评分吧！", alert());
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling lets the dismissal run before isShowing is checked.
        shadowOf(getMainLooper()).idle();
        assertFalse(prompt.isShowing());
        // Declining leaves the rated flag unset.
        assertFalse(AppRatingManager.getInstance(new AppContext(controller.get())).isRated());
    }

    private static String title() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // String.valueOf turns a null title into the text "null", so a null result means only that
        // no dialog exists.
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getTitle());
    }

    /** J43: back from the store within 10 s fails; after 12 s the rating pays 50 coins, is kept, and the task shows finished. */
    @Test
    public void ratesTheAppAfterTwelveSeconds() throws Exception {
        ActivityController<CoinTaskActivity> controller = open();
        CoinTaskActivity screen = controller.get();
        View rate = row(screen, R.id.rv_task_new, 0);
        assertEquals("应用商店好评", text(rate, R.id.tv_name));
        rate.findViewById(R.id.btn_do).performClick();
        // The tap opens the store page for the app's own package; next() also removes that Intent.
        assertEquals("market://details?id=com.evtefen.aicreation", next().getData().toString());
        // Returning at once, well inside the 10 s limit, produces the failure alert.
        controller.pause().resume();
        assertEquals("评论失败，请您认真填写评分内容！", alert());

        // The second tap records a new leave time, which is moved back below.
        rate.findViewById(R.id.btn_do).performClick();
        LiveServer.waitPastCache();
        // The app reads the wall clock, which the test does not move: the time kept on leaving is set 12 s back instead.
        Field left = BaseFeatureActivity.class.getDeclaredField("appRatingCalendar");
        // appRatingCalendar is private to BaseFeatureActivity and is changed in place; 12 s is
        // past the 10 s limit.
        left.setAccessible(true);
        ((Calendar) left.get(screen)).add(Calendar.SECOND, -12);
        controller.pause().resume();
        // The success alert follows a server call, so it is awaited.
        LiveServer.idleUntil(() -> alert().startsWith("恭喜您评分成功"));
        assertEquals("恭喜您评分成功，谢谢您的宝贵建议，首评金币已奉上，请您查收！", alert());
        assertTrue(AppRatingManager.getInstance(new AppContext(screen)).isRated());
        // 50 coins on 500 gives 550, and the rating row shows as finished.
        LiveServer.idleUntil(() -> row(screen, R.id.rv_task_new, 0).findViewById(R.id.tv_finish).getVisibility() == View.VISIBLE
                && "金币：550".equals(text(screen.findViewById(R.id.giv_user), R.id.tv_gold)));
    }
}
