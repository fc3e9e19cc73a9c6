/*
 * Lets the user choose a single file with a file picker, starting in appContext.dirSDCard(). When
 * the picker's answer comes back with REQUEST_PICK, the code runs the spreadsheet free-use check
 * and gives it WebSpreadEditActivity::open as the next step.
 */
package com.evtefen.aicreation.app.activity.main;

import android.content.Intent;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.evtefen.aicreation.app.activity.base.BaseFeatureActivity;
import com.leon.lfilepickerlibrary.LFilePicker;

/**
 * Opens a local spreadsheet: the file picker, then the free-use check, then the web spreadsheet
 * editor.
 */
public class SpreadImportActivity extends BaseFeatureActivity {
    /**
     * The picker launch and onActivityResult must use this same code, or a finished pick is
     * ignored.
     */
    static final int REQUEST_PICK = 7957;

    Element btn_pick;

    public static void open() {
        open(SpreadImportActivity.class);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_spread_import;
    }

    @Override
    protected void onInit() {
        showNavBar("打开本地表格", true);
        btn_pick.click(view -> new LFilePicker().withActivity(this)
                .withChooseMode(true)
                .withStartPath(appContext.dirSDCard())
                .withTitle("选择Excel文件")
                .withMaxNum(1)
                .withMutilyMode(false)
                .withRequestCode(REQUEST_PICK)
                .start());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick (result not OK) or a missing Intent leaves the screen as it is.
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null) {
            checkExcelFreeUse("open_excel", WebSpreadEditActivity::open);
        }
    }
}
