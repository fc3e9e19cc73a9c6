/*
 * Runs the creation result screen against the live server. A helper logs in and opens
 * AICreatorActivity with a title and a prompt. While the activity is only created, copy, save and
 * export must each show a wait alert. The helper then resumes the activity and waits until the
 * answer is shown. The tests cover copying after a confirm, saving once into the user's creations
 * on the server, a save that fails once the server stops, and exporting a text file to the cache
 * directory with a share sheet.
 */
package com.evtefen.aicreation.app.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtefen.aicreation.LiveServer;
import com.evtefen.aicreation.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AICreatorActivityTest {

    /**
     * Copy and export add this footer to the answer, so the expected texts are the answer plus
     * FOOTER.
     */
    private static final String FOOTER = "\n\n* 内容由【星语文笔】智能合成，仅供参考 *";

    @Rule
    public LiveServer live = new LiveServer();

    /** Opens the result screen as 创作 does and checks that copy, save and export wait while it writes. */
    private static AICreatorActivity writing() {
        LiveServer.login(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AICreatorActivity.class);
        intent.putExtra("title", "作文");
        intent.putExtra("content", "请以正式的风格，围绕「春天」写一篇作文，要点：写景。");
        // Only create() has run, so each button is tapped while the screen still counts as
        // writing. Each alert is dismissed before the next tap.
        ActivityController<AICreatorActivity> controller = Robolectric.buildActivity(AICreatorActivity.class, intent).create();
        AICreatorActivity creator = controller.get();
        for (int id : new int[]{R.id.btn_copy, R.id.ll_save, R.id.ll_export}) {
            creator.findViewById(id).performClick();
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("正在创作，请稍后再试！", shadowOf(alert).getMessage().toString());
            alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        // Finishing the lifecycle lets the answer load. The wait ends once the content view is
        // visible and the loading view is gone.
        controller.start().postCreate(null).resume().visible();
        LiveServer.idleUntil(() -> creator.findViewById(R.id.et_content).getVisibility() == View.VISIBLE
                && creator.findViewById(R.id.tv_robot_content_loading).getVisibility() == View.GONE);
        return creator;
    }

    private static String answer(AICreatorActivity creator) {
        return ((TextView) creator.findViewById(R.id.et_content)).getText().toString();
    }

    /**
     * Idles the main looper first, so a dialog posted by the click exists before it is read.
     */
    private static AlertDialog confirm(String message) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    private static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip. This fails with a NullPointerException if
        // nothing was copied.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** J15: after the stream ends, 复制 asks first and copies the text with the footer line. */
    @Test
    public void copyPutsTheResultOnTheClipboard() {
        AICreatorActivity creator = writing();
        String text = answer(creator);
        creator.findViewById(R.id.btn_copy).performClick();
        // Nothing is copied until the confirm is accepted, and the toast confirms that the copy
        // ran.
        confirm("是否要将创作结果复制到剪贴板？").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LiveServer.idleUntil(() -> "复制成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text + FOOTER, clipboard());
    }

    /** J16: 保存 puts the creation into the history once; later taps only repeat the toast; leaving unsaved asks first. */
    @Test
    public void saveStoresTheCreationOnce() {
        AICreatorActivity creator = writing();
        // finish() on an unsaved result shows the confirm instead of closing, and the negative
        // button keeps the screen open.
        creator.finish();
        confirm("您还没有保存创作结果，是否继续退出？").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(!creator.isFinishing());

        // This is the server's live list for the demo account. It holds three creations before the
        // save, so one save makes four and puts the new one at index 3.
        List<?> creations = (List<?>) live.server.user("13800138000").get("creations");
        creator.findViewById(R.id.ll_save).performClick();
        LiveServer.idleUntil(() -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, creations.size());
        Map<?, ?> saved = (Map<?, ?>) creations.get(3);
        assertEquals("作文", saved.get("name"));
        // The server stores line breaks as a backslash followed by n, which is why the replace is
        // needed.
        assertEquals(answer(creator).replace("\n", "\\n"), saved.get("content"));
        // The toast is reset so the next check proves the second tap showed its own toast. The
        // list staying at 4 shows that no second upload happened.
        ShadowToast.reset();
        creator.findViewById(R.id.ll_save).performClick();
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(4, creations.size());
        creator.finish();
        // Once the result is saved, finish() closes the screen without asking.
        assertTrue(creator.isFinishing());
    }

    /** J16: a save the server cannot take says "保存失败，请重试！" and the screen still asks before leaving. */
    @Test
    public void failedSaveAsksToRetry() {
        AICreatorActivity creator = writing();
        // With the server stopped, the save request fails as it would on a network error.
        live.stop();
        creator.findViewById(R.id.ll_save).performClick();
        LiveServer.idleUntil(() -> "保存失败，请重试！".equals(ShadowToast.getTextOfLatestToast()));
        creator.finish();
        // The failed save leaves the result unsaved, so leaving still asks. The positive button
        // closes the screen.
        confirm("您还没有保存创作结果，是否继续退出？").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LiveServer.idleUntil(creator::isFinishing);
    }

    /** J17: 导出 writes 创作结果.txt and offers copy, QQ and WeChat; copy says "内容已复制". */
    @Test
    public void exportWritesTheTextFile() throws Exception {
        AICreatorActivity creator = writing();
        String text = answer(creator) + FOOTER;
        creator.findViewById(R.id.ll_export).performClick();
        // The export writes its file into a temp_file folder under the cache directory.
        File file = new File(creator.getCacheDir(), "temp_file/创作结果.txt");
        assertEquals(text, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet's content view has one child. Its rows are the heading at 0, copy at 1, and
        // the two share targets at 2 and 3.
        ViewGroup rows = (ViewGroup) sheet.findViewById(android.R.id.content);
        rows = (ViewGroup) rows.getChildAt(0);
        assertEquals("选择导出的方式", ((TextView) rows.getChildAt(0)).getText().toString());
        assertEquals("导出到QQ", ((TextView) rows.getChildAt(2)).getText().toString());
        assertEquals("导出到微信", ((TextView) rows.getChildAt(3)).getText().toString());
        ((TextView) rows.getChildAt(1)).performClick();
        // The copy row puts the same footer text on the clipboard, shows its toast and closes the
        // sheet.
        assertEquals("内容已复制", ShadowToast.getTextOfLatestToast());
        assertEquals(text, clipboard());
        assertTrue(!sheet.isShowing());
    }
}
