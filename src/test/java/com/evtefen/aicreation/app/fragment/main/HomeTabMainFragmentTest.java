/*
 * Drives the documents tab of the app end to end under Robolectric, against the server that the
 * LiveServer rule provides. Each test first logs in and switches to the tab through documentsTab.
 * It then clicks views that it finds by text, row or id, and waits with LiveServer.idleUntil until
 * the looper and the server have settled. Screens started along the way are followed with follow.
 * The helpers keep no state of their own; they read app-wide Robolectric records (latest dialog,
 * latest toast, next started intent), so each check has to come right after the click that causes
 * it. The search history is cleared after every test, so keys saved by one test never reach
 * another.
 */
package com.evtefen.aicreation.app.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import androidx.recyclerview.widget.RecyclerView;

import com.evtefen.aicreation.LiveServer;
import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.activity.main.CloudDocumentMuBanActivity;
import com.evtefen.aicreation.app.activity.main.MainActivity;
import com.evtefen.aicreation.app.activity.main.SearchSpreadMubanActivity;
import com.evtefen.aicreation.app.activity.main.SpreadImportActivity;
import com.evtefen.aicreation.app.activity.main.VipActivity;
import com.evtefen.aicreation.app.activity.main.WebSpreadEditActivity;
import com.evtefen.aicreation.app.adapter.main.ArtcileListAdapter;
import com.evtefen.aicreation.app.dialog.main.CloudDocumentCreateDialog;
import com.evtefen.aicreation.model.response.unmix.ArticleModel;
import com.flyco.tablayout.CommonTabLayout;
import com.leon.lfilepickerlibrary.ui.LFilePickerActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.evtefen.aicreation.model.realm.SearchKeyHistoryModel;
import max.main.android.widget.tab.MTabBarLayout;

/** The fourth tab 文档 (HomeTabMainFragment) and the screens only it opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabMainFragmentTest {

    /**
     * The rule wraps every test; tests change its data through live.server (users, config) and
     * take it offline with live.stop() to drive the failure paths.
     */
    @Rule
    public LiveServer live = new LiveServer();

    @After
    public void clearHistory() {
        // searchesTemplates asserts that the history is empty after an ignored empty search, which
        // holds only if earlier tests left no keys behind.
        SearchKeyHistoryModel.clear();
    }

    /** Logs the demo user in, starts the app and taps the tab 文档. */
    private MainActivity documentsTab() {
        // Login happens before MainActivity is built, so the activity starts with the demo user
        // already signed in.
        LiveServer.login(RuntimeEnvironment.getApplication());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // CommonTabLayout keeps its tab views inside its first child; index 3 is the fourth tab,
        // 文档.
        CommonTabLayout tabs = ((MTabBarLayout) activity.findViewById(R.id.tab_bar_main)).getTabLayout();
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(3).performClick();
        // The documents list arrives from the server asynchronously; the wait ends only once the
        // 销售统计 row has appeared, so the banner check runs on a loaded tab.
        LiveServer.idleUntil(() -> text(activity.getWindow().getDecorView(), "销售统计") != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.banner).getVisibility());
        return activity;
    }

    /** The first shown view under view that passes the test (depth first), or null. */
    public static View find(View view, Predicate<View> test) {
        // Hidden views and their whole subtrees are skipped, so matches in other tabs or closed
        // dialogs never count; the null case lets calls chain, e.g. text(row(root, "x"), "docx")
        // gives null when the row is missing.
        if (view == null || !view.isShown()) {
            return null;
        }
        // The parent is tested before its children, so for row() the rl_item container is returned
        // rather than the TextView inside it.
        if (test.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children are searched in index order and the first hit returns at once, so with
                // duplicates the earliest one in the tree wins.
                View found = find(((ViewGroup) view).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View text(View root, String text) {
        // The whole text must match exactly, so "docx" does not match a label reading "a.docx".
        return find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** The row (rl_item) that shows the document name. */
    static View row(View root, String name) {
        // The rl_item test runs on every shown view, and each candidate searches its own subtree
        // for the name.
        return find(root, v -> v.getId() == R.id.rl_item && text(v, name) != null);
    }

    /** The titles the shown article list holds. */
    static List<String> titles(View root) {
        // The list is found by its adapter class, not by id, so the same helper works on the
        // templates tab and on the search screen; titles come from the adapter's data, not from
        // the rows that are laid out.
        View list = find(root, v -> v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof ArtcileListAdapter);
        List<String> titles = new ArrayList<>();
        // When no such list is shown yet, the result is empty rather than an error, so idleUntil
        // conditions built on contains keep polling.
        if (list != null) {
            for (ArticleModel model : ((ArtcileListAdapter) ((RecyclerView) list).getAdapter()).getDataSource()) {
                titles.add(model.getTitle());
            }
        }
        return titles;
    }

    static View dialogView() {
        // This throws if no dialog has been shown; callers that can reach that case check
        // getLatestDialog() != null first.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static <T extends Activity> T follow(Class<T> screen) {
        // getNextStartedActivity removes the intent from the queue, so each started screen can be
        // followed only once, and intents left over from earlier clicks would be taken first.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(screen.getSimpleName() + " not started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The started intent is handed to the new activity so its extras reach it; setup runs it
        // through create, start and resume.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    static void idleDelayed() {
        // Advances the main looper's clock by 300 ms, so tasks posted with a delay up to that long
        // run during the poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private void spendFreeUses() {
        Map<String, Object> usage = new HashMap<>();
        usage.put("open_excel", 3);
        // Marks the free open_excel uses as spent on the server; the next open of a spreadsheet is
        // then answered with the VIP alert instead of the editor.
        live.server.user("13800138000").put("usage", usage);
    }

    /** J56: the documents list; share needs a file url; a spreadsheet opens in the editor while free uses last. */
    @Test
    public void listsSharesAndOpensCloudDocuments() {
        MainActivity activity = documentsTab();
        View root = activity.getWindow().getDecorView();
        // Each row shows the file type as a separate label, so the type is looked up inside the
        // row.
        assertNotNull(text(row(root, "会议记录"), "docx"));

        row(root, "会议记录").findViewById(R.id.tv_share).performClick();
        // 会议记录 has no file url, so sharing it ends in the 文件不存在 toast instead of a share sheet.
        LiveServer.idleUntil(() -> "文件不存在".equals(ShadowToast.getTextOfLatestToast()));

        row(root, "销售统计").findViewById(R.id.tv_share).performClick();
        LiveServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null && text(dialogView(), "分享到微信") != null);
        // The share sheet is dismissed so it no longer stands as the latest dialog or covers the
        // rows clicked next.
        ShadowDialog.getLatestDialog().dismiss();

        row(root, "销售统计").performClick();
        // The editor opens only after a delayed step, so each poll moves the clock 300 ms before
        // it looks; peek leaves the intent for follow to take.
        LiveServer.idleUntil(() -> {
            idleDelayed();
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        follow(WebSpreadEditActivity.class);

        spendFreeUses();
        // Called between the server change and the next open, so the app reads the new usage
        // rather than an answer it already holds.
        LiveServer.waitPastCache();
        row(root, "销售统计").performClick();
        LiveServer.idleUntil(() -> {
            idleDelayed();
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        // The exact message text is compared, so any change in wording within the app fails this
        // test.
        assertEquals("本功能需要开通VIP后才可以使用！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** J56: when the file cannot be downloaded (offline), the share shows the error and opens no share sheet. */
    @Test
    public void failedDownloadOpensNoShareSheet() {
        MainActivity activity = documentsTab();
        View root = activity.getWindow().getDecorView();
        // The server stops only after the list has loaded, so the only thing that fails is the
        // download behind the share.
        live.stop();
        row(root, "销售统计").findViewById(R.id.tv_share).performClick();
        LiveServer.idleUntil(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        // Either no dialog exists at all, or the latest one is not the share sheet; null is
        // checked first because dialogView would throw on it.
        assertTrue(ShadowDialog.getLatestDialog() == null || text(dialogView(), "分享到微信") == null);
    }

    /** J57: ll_create_excel → 新建Excel adds a blank document to the list; 从模板新建 opens the templates. */
    @Test
    public void createsABlankSpreadsheetOrOpensTemplates() {
        MainActivity activity = documentsTab();
        View root = activity.getWindow().getDecorView();
        // Waits past the cached answer before creating, so the list reloaded after 新建 comes from
        // the server and holds the new document.
        LiveServer.waitPastCache();
        activity.findViewById(R.id.ll_create_excel).performClick();
        // The create dialog is shown synchronously by the click, so no wait is needed before it is
        // checked.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CloudDocumentCreateDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_excel).performClick();
        LiveServer.idleUntil(() -> "新建成功".equals(ShadowToast.getTextOfLatestToast()));
        // The toast and the reloaded list arrive separately, so the new row gets its own wait.
        LiveServer.idleUntil(() -> row(root, "未命名文档") != null);
        assertNotNull(text(row(root, "未命名文档"), "xlsx"));

        activity.findViewById(R.id.ll_create_excel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_template).performClick();
        assertNotNull(text(follow(CloudDocumentMuBanActivity.class).getWindow().getDecorView(), "Office办公模板"));
    }

    /** J58: without templates the sheet's 打开本地 → pick a.xlsx → the editor; over the free uses → the VIP alert. */
    @Test
    public void opensALocalSpreadsheet() throws Exception {
        // With enable_excel_templete at "0" the create sheet offers 打开本地, which is used below.
        live.server.config().put("enable_excel_templete", "0");
        File file = new File(Environment.getExternalStorageDirectory(), "a.xlsx");
        file.getParentFile().mkdirs();
        // createNewFile returns false when the file is already there, so exists() covers a file
        // left from an earlier run; either way the picker can list it.
        assertTrue(file.createNewFile() || file.exists());
        MainActivity activity = documentsTab();
        activity.findViewById(R.id.ll_create_excel).performClick();
        // Assumes the sheet opened synchronously; dialogView would throw if no dialog had been
        // shown.
        text(dialogView(), "打开本地").performClick();
        SpreadImportActivity spread = follow(SpreadImportActivity.class);

        pick(spread, "a.xlsx");
        LiveServer.idleUntil(() -> {
            idleDelayed();
            return shadowOf(spread).peekNextStartedActivity() != null;
        });
        follow(WebSpreadEditActivity.class);

        spendFreeUses();
        LiveServer.waitPastCache();
        // The same import screen is reused, so the second pick goes through the same path, now
        // past the free uses.
        pick(spread, "a.xlsx");
        LiveServer.idleUntil(() -> {
            idleDelayed();
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        assertEquals("本功能需要开通VIP后才可以使用！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** Taps btn_pick, picks the named file in the picker and hands its answer back. */
    static void pick(SpreadImportActivity spread, String name) {
        spread.findViewById(R.id.btn_pick).performClick();
        // The picker is started for a result, so its request comes from the activity's result
        // queue.
        ShadowActivity.IntentForResult request = shadowOf(spread).getNextStartedActivityForResult();
        assertEquals(LFilePickerActivity.class.getName(), request.intent.getComponent().getClassName());
        // The same start is also queued on the application; draining it stops a later follow()
        // from picking up the picker intent.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The picker is built from the request intent, so the options set by the import screen
        // (title, file filter) apply and are checked next.
        LFilePickerActivity picker = Robolectric.buildActivity(LFilePickerActivity.class, request.intent).setup().get();
        assertEquals("选择Excel文件", picker.getTitle().toString());
        // Takes the first child of the picker's content root to be its file ListView.
        ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        int index = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Adapter items are compared with the name as they are, so they have to be plain
            // file-name strings; the last match wins, and index stays -1 when nothing matches.
            if (name.equals(list.getAdapter().getItem(i))) {
                index = i;
            }
        }
        list.performItemClick(null, index, index);
        // Picking must finish the picker; its result code and intent are then passed to the import
        // screen by hand, as Robolectric does not carry results from one activity to another.
        assertTrue(picker.isFinishing());
        shadowOf(spread).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** J54: the 模板 tab lists Word templates; tv_ppt switches to PPT, a chip to its sub-category; a non-VIP gets the VIP banner. */
    @Test
    public void browsesTemplatesByKindAndChip() {
        MainActivity activity = documentsTab();
        View root = activity.getWindow().getDecorView();
        // tab_bar_home is the tab bar inside the documents tab; child 1 is its 模板 tab.
        CommonTabLayout tabs = ((MTabBarLayout) activity.findViewById(R.id.tab_bar_home)).getTabLayout();
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        // Both the first Word list and the kind switch must be on screen before PPT can be tapped.
        LiveServer.idleUntil(() -> titles(root).contains("简历模板1") && text(root, "PPT") != null);

        text(root, "PPT").performClick();
        LiveServer.idleUntil(() -> titles(root).contains("工作汇报模板1") && text(root, "教学课件") != null);
        // Switching the kind replaces the list; it is not appended to the Word titles.
        assertFalse(titles(root).contains("简历模板1"));
        text(root, "教学课件").performClick();
        // A chip narrows the list to its sub-category; the PPT-wide title must disappear.
        LiveServer.idleUntil(() -> titles(root).contains("教学课件模板1") && !titles(root).contains("工作汇报模板1"));

        // The demo user is not a VIP: the muban_vip banner shows and opens the VIP page.
        LiveServer.idleUntil(() -> activity.findViewById(R.id.sl_muban_img_box).isShown());
        // sl_img_click_bg is the tap target that lies over the VIP banner.
        activity.findViewById(R.id.sl_img_click_bg).performClick();
        assertEquals(VipActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** J54: when the chips cannot load, the template header (chips, VIP banner, search) stays hidden. */
    @Test
    public void failedChipLoadKeepsTheHeaderHidden() {
        MainActivity activity = documentsTab();
        // Stopping the server before the 模板 tab is opened makes the chip request fail.
        live.stop();
        CommonTabLayout tabs = ((MTabBarLayout) activity.findViewById(R.id.tab_bar_home)).getTabLayout();
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        // ll_cate_box can be null until the template page has been inflated, so it is checked for
        // null before it is cast.
        LiveServer.idleUntil(() -> activity.findViewById(R.id.ll_cate_box) != null
                && ((ViewGroup) activity.findViewById(R.id.ll_cate_box)).getChildCount() == 1);
        assertFalse(activity.findViewById(R.id.ll_cate_box).isShown());
        assertFalse(activity.findViewById(R.id.sl_muban_img_box).isShown());
    }

    /** J55: 搜索模板 → a key is kept as a chip and searched; an empty key is ignored; 清空 empties the history. */
    @Test
    public void searchesTemplates() {
        MainActivity activity = documentsTab();
        CommonTabLayout tabs = ((MTabBarLayout) activity.findViewById(R.id.tab_bar_home)).getTabLayout();
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        // rl_search_temp is checked for null for the same reason; it becomes shown only once the
        // header has loaded.
        LiveServer.idleUntil(() -> activity.findViewById(R.id.rl_search_temp) != null
                && activity.findViewById(R.id.rl_search_temp).isShown());
        activity.findViewById(R.id.rl_search_temp).performClick();
        SearchSpreadMubanActivity search = follow(SearchSpreadMubanActivity.class);
        View root = search.getWindow().getDecorView();
        LiveServer.idleUntil(() -> titles(root).contains("简历模板1"));

        search.findViewById(R.id.btn_search).performClick();
        // An empty key saves nothing; this relies on clearHistory having emptied the history after
        // earlier tests.
        assertTrue(SearchKeyHistoryModel.get().isEmpty());

        ((EditText) search.findViewById(R.id.et_key)).setText("合同");
        search.findViewById(R.id.btn_search).performClick();
        LiveServer.idleUntil(() -> titles(root).contains("合同模板1") && !titles(root).contains("简历模板1"));
        // contentEquals compares the view's CharSequence with the String directly, without calling
        // toString.
        assertNotNull(find(search.findViewById(R.id.rv_history), v -> v instanceof TextView && "合同".contentEquals(((TextView) v).getText())));

        search.findViewById(R.id.tv_clear).performClick();
        // Clearing empties the history adapter asynchronously, so its item count is polled until
        // it reaches zero.
        LiveServer.idleUntil(() -> ((RecyclerView) search.findViewById(R.id.rv_history)).getAdapter().getItemCount() == 0);
    }
}
