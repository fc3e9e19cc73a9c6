/*
 * Tests the detail screen for one saved creation against the live server. A helper logs in and
 * builds AICreatorHistoryDetailActivity for an id, and loading counts as done when the title shows
 * the stored name. The tests cover the word count, saving only after an edit, the confirm before
 * leaving, closing for id 0 or an id the server lacks, and copy and export that show a wait alert
 * until the creation has loaded.
 */
package com.evtefen.aicreation.app.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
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
public class AICreatorHistoryDetailActivityTest {

    /**
     * Copy and export add this footer, so the expected texts are FIRST plus FOOTER.
     */
    private static final String FOOTER = "\n\n* 内容由【示例创作助手】智能合成，仅供参考 *";
    /**
     * The stored content of creation 1, with real line breaks as the screen shows them.
     */
    private static final String FIRST = "本周完成：\n1. 需求评审\n2. 接口联调";

    @Rule
    public LiveServer live = new LiveServer();

    /**
     * Logs in first, then returns an unstarted controller so each test can choose how far to drive
     * the lifecycle.
     */
    private static ActivityController<AICreatorHistoryDetailActivity> controller(int id) {
        LiveServer.login(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AICreatorHistoryDetailActivity.class);
        intent.putExtra("id", id);
        return Robolectric.buildActivity(AICreatorHistoryDetailActivity.class, intent);
    }

    /**
     * setup() runs create through resume. The load is done when the title reads 周报.
     */
    private static AICreatorHistoryDetailActivity loaded(ActivityController<AICreatorHistoryDetailActivity> controller) {
        AICreatorHistoryDetailActivity detail = controller.setup().get();
        LiveServer.idleUntil(() -> "周报".equals(text(detail, R.id.tv_title)));
        return detail;
    }

    private static String text(AICreatorHistoryDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    private static AlertDialog dialog(String message) {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    /** J20: the detail shows the creation; 保存 does nothing until an edit, then stores it; leaving with edits asks first. */
    @Test
    public void editedCreationIsSavedAgain() {
        AICreatorHistoryDetailActivity detail = loaded(controller(1));
        assertEquals(FIRST, text(detail, R.id.et_content));
        // The count is the string length, with line breaks included. 本周完成： has 5 characters, each
        // numbered line has 7, and there are two breaks, so 5+1+7+1+7 gives 21.
        assertEquals("共" + FIRST.length() + "字", text(detail, R.id.tv_word_count));
        detail.findViewById(R.id.ll_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Without an edit, save sends nothing and shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast());

        ((EditText) detail.findViewById(R.id.et_content)).append("\n3. 周会");
        // The edit makes finish() ask first, and the negative button keeps the screen open.
        detail.finish();
        dialog("您还没有保存，是否强制退出？").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(detail.isFinishing());
        detail.findViewById(R.id.ll_save).performClick();
        LiveServer.idleUntil(() -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Creation 1 is at index 0 of the server list, and its content is stored with line breaks
        // as a backslash followed by n.
        Map<?, ?> saved = (Map<?, ?>) ((List<?>) live.server.user("13800138000").get("creations")).get(0);
        assertEquals((FIRST + "\n3. 周会").replace("\n", "\\n"), saved.get("content"));
        detail.finish();
        assertTrue(detail.isFinishing());
    }

    /** J20: id 0 and a creation the server does not have both say "内容不存在" and close. */
    @Test
    public void missingCreationCloses() {
        // Id 0 closes within setup with no looper idling. Id 99 closes only after the looper runs
        // the server's answer.
        assertTrue(controller(0).setup().get().isFinishing());
        assertEquals("内容不存在", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        AICreatorHistoryDetailActivity detail = controller(99).setup().get();
        LiveServer.idleUntil(detail::isFinishing);
        assertEquals("内容不存在", ShadowToast.getTextOfLatestToast());
    }

    /** J21: copy and export wait for the creation to load, then copy it with the footer and write 创作结果.txt. */
    @Test
    public void pastCreationIsCopiedAndExported() throws Exception {
        // Only create() runs, so copy and export each show the wait alert, which is dismissed
        // before the next tap.
        ActivityController<AICreatorHistoryDetailActivity> controller = controller(1).create();
        for (int id : new int[]{R.id.btn_copy, R.id.ll_export}) {
            controller.get().findViewById(id).performClick();
            dialog("正在创作，请稍后再试！").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        // The rest of the lifecycle starts the load, and the title check below marks when it is
        // done.
        controller.start().postCreate(null).resume().visible();
        AICreatorHistoryDetailActivity detail = controller.get();
        LiveServer.idleUntil(() -> "周报".equals(text(detail, R.id.tv_title)));

        detail.findViewById(R.id.btn_copy).performClick();
        dialog("是否要将创作结果复制到剪贴板？").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LiveServer.idleUntil(() -> "复制成功！".equals(ShadowToast.getTextOfLatestToast()));
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(FIRST + FOOTER, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        detail.findViewById(R.id.ll_export).performClick();
        File file = new File(detail.getCacheDir(), "temp_file/创作结果.txt");
        assertEquals(FIRST + FOOTER, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        // The export sheet's first row is the heading, and the sheet stays open until a row is
        // chosen.
        ViewGroup sheet = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("选择导出的方式", ((TextView) sheet.getChildAt(0)).getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
