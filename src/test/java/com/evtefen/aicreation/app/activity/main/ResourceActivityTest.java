/*
 * Tests the download flow of the resource detail screen against the LiveServer rule. One test
 * enters from a banner tap and passes the login gate and the all-files storage prompt. The other
 * opens a paid resource directly, buys it with coins, and later meets a refused storage grant.
 * Static helpers follow started Intents, read text views, and set the MANAGE_EXTERNAL_STORAGE
 * app-op through the AppOpsManager shadow. Others wait for the settings Intent and for the chooser
 * that opens the saved file. Download records live in Realm and are wiped after each test.
 */
package com.evtefen.aicreation.app.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Intent;
import android.os.Process;
import android.widget.TextView;

import com.evtefen.aicreation.LiveServer;
import com.evtefen.aicreation.R;
import com.evtefen.aicreation.model.realm.DownloadResourceModel;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class ResourceActivityTest {

    @Rule
    public LiveServer live = new LiveServer();

    @Before
    public void externalStorage() {
        // Environment.isExternalStorageManager() reads the first external dir, which Robolectric leaves unset.
        ShadowEnvironment.addExternalDir("storage");
    }

    @After
    public void clearStore() {
        // the download records are kept per process
        Realm.getDefaultInstance().deleteAll();
    }

    /**
     * Reads from the application shadow, so the starting activity need not be known. It asserts
     * non-null first, so a missing start fails with the screen's name rather than a
     * NullPointerException.
     */
    static <T extends Activity> T follow(Class<T> screen) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(screen.getSimpleName() + " not started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sets the all-files app-op for this process's uid and package. The tests set MODE_IGNORED
     * before a tap that must raise the permission prompt, and MODE_ALLOWED before returning from
     * the settings screen.
     */
    static void storageManager(int mode) {
        AppOpsManager appOps = RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(),
                RuntimeEnvironment.getApplication().getPackageName(), mode);
    }

    /** Waits for the storage settings the permission prompt opens, dropping the screens started before it. */
    static ShadowActivity.IntentForResult storageSettings(Activity activity) {
        // A one-element array lets the lambda keep the request it pulled, since a lambda may only
        // capture effectively final locals.
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        LiveServer.idleUntil(() -> {
            // Each poll consumes one started-for-result entry, so earlier requests with another
            // action are dropped until the settings request is found.
            found[0] = shadowOf(activity).getNextStartedActivityForResult();
            return found[0] != null && "android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION".equals(found[0].intent.getAction());
        });
        // Clears the application's started activities so that later follow and opened calls see
        // only what starts after the prompt.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return found[0];
    }

    /** Waits for the downloaded file to be offered to open, and returns where it was saved. */
    static File opened(String id) {
        LiveServer.idleUntil(() -> {
            // Peeks without consuming; the chooser is taken with getNextStartedActivity only once
            // it heads the queue.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && Intent.ACTION_CHOOSER.equals(next.getAction());
        });
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("打开文件", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        // The saved path comes from the Realm record keyed by the resource id, and a non-empty
        // file shows that the download wrote data.
        File file = new File(DownloadResourceModel.get(id).getPath());
        assertTrue(file.length() > 0);
        return file;
    }

    /** J63: banner file_9104 shows a free resource; download asks to log in, then for storage, then saves and opens it. */
    @Test
    public void freeResourceDownloadsAfterLoginAndStoragePermission() {
        // Starts the screen through the banner helper of LessonPlayerActivityTest; id 9104 then
        // shows up in the saved name tpl_9104.docx.
        LessonPlayerActivityTest.tapBanner("file_9104");
        ResourceActivity activity = follow(ResourceActivity.class);
        LiveServer.idleUntil(() -> "年度总结模板".equals(text(activity, R.id.tv_title)));
        assertEquals("文件大小：32KB", text(activity, R.id.tv_size));
        assertEquals("免费下载", text(activity, R.id.tv_cost));

        activity.findViewById(R.id.btn_download).performClick();
        // The tap without a session toasts and starts the login screen. Following it consumes that
        // start, so it cannot satisfy the chooser wait later.
        assertEquals("您还没有登录，请先去登录账号！", ShadowToast.getTextOfLatestToast());
        follow(LoginActivity.class);

        LiveServer.login(activity);
        storageManager(AppOpsManager.MODE_IGNORED);
        activity.findViewById(R.id.btn_download).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("需要允许读取和编辑文件权限！", shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowActivity.IntentForResult settings = storageSettings(activity);
        storageManager(AppOpsManager.MODE_ALLOWED);
        // The grant is switched to allowed before the result is delivered, so this settings round
        // trip ends in the saved and opened file.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertEquals("tpl_9104.docx", opened("9104").getName());
    }

    /** J63 rules: a paid resource is bought with coins (too few → the server's message), then downloads unlocked; a refused storage permission stops the save. */
    @Test
    public void paidResourceIsBoughtThenDownloaded() {
        LiveServer.login(RuntimeEnvironment.getApplication());
        // 50 coins is below the price of 100 shown in the cost text, so the first buy must be
        // refused.
        live.server.user("13800138000").put("coin", 50);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResourceActivity.class).putExtra("id", "8002");
        ResourceActivity activity = Robolectric.buildActivity(ResourceActivity.class, intent).setup().get();
        LiveServer.idleUntil(() -> "简历模板2".equals(text(activity, R.id.tv_title)));
        assertEquals("下载需要100学习币，VIP需要0学习币", text(activity, R.id.tv_cost));

        activity.findViewById(R.id.btn_download).performClick();
        LiveServer.idleUntil(() -> "金币不足".equals(ShadowToast.getTextOfLatestToast()));

        live.server.user("13800138000").put("coin", 520);
        // Called after changing server data and before the next request that has to see it.
        LiveServer.waitPastCache();
        activity.findViewById(R.id.btn_download).performClick();
        LiveServer.idleUntil(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("tpl_8002.docx", opened("8002").getName());
        // The balance was 520 and the purchase cost 100, so the server's balance must read 520 −
        // 100 = 420.
        assertEquals(420L, ((Number) live.server.user("13800138000").get("coin")).longValue());

        storageManager(AppOpsManager.MODE_IGNORED);
        // The saved file is removed so that the next tap has to write it again while the grant is
        // ignored.
        assertTrue(new File(DownloadResourceModel.get("8002").getPath()).delete());
        activity.findViewById(R.id.btn_download).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A cancelled settings result with the op still ignored ends the flow in the no-permission
        // toast instead of a save.
        shadowOf(activity).receiveResult(storageSettings(activity).intent, Activity.RESULT_CANCELED, null);
        LiveServer.idleUntil(() -> "用户没有获取存储权限".equals(ShadowToast.getTextOfLatestToast()));
    }
}
