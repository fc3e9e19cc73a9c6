/*
 * Shows one stored creation, chosen by an id passed in the intent, in an editable text box, and
 * lets the user save edits to the server, copy the text or share it as a file. onInit closes at
 * once on id 0, starts a three-dot animation on a 500 ms timer and asks
 * AiCreationApi.fetchItemById for the item; success stops the animation, reveals the editor and
 * fills title and text, while failure shows the server message and closes. Text changes drive
 * isNeedSave, which styles the save button and makes finish ask before leaving. The copy, save and
 * export buttons only alert while loading is set.
 */
package com.evtefen.aicreation.app.activity.main;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.evtefen.aicreation.app.activity.base.BaseFeatureActivity;

import account.AiCreationApi;
import account.ShareManager;
import callback.ResultCallback;
import dialog.ConfirmDialog;
import app.http.ApiResult;
import max.main.manager.IntervalTimer;
import app.model.SampleModel;
import utils.ColorManager;

/**
 * AI创作-创作记录-详情
 */
public class AICreatorHistoryDetailActivity extends BaseFeatureActivity {

    Element tv_title;
    Element et_content;
    Element ll_loading_box;
    Element v_loading1;
    Element v_loading2;
    Element v_loading3;
    Element ll_save;
    Element ll_export;
    Element tv_word_count;
    Element iv_save;
    Element tv_save;
    Element btn_copy;

    /**
     * Item id from the intent extra; 0 means none was passed and the screen closes.
     */
    int id;

    AiCreationApi aiCreationManager;

    IntervalTimer loadingIntervalManager;

    /**
     * True once the user has edited the text and until a save succeeds; while true, finish asks
     * before closing and the save button looks active.
     */
    boolean isNeedSave = false;
    /**
     * False means the next text change comes from code, not the user; it is set back to false just
     * before the fetched text is written.
     */
    boolean updateSave = false;

    boolean isNeedForceFinish = false;

    /**
     * True from onInit until a successful fetch reveals the editor.
     */
    boolean loading=false;

    public static void open(int id) {
        Intent intent = new Intent(currActivityHelper.getContext(), AICreatorHistoryDetailActivity.class);
        intent.putExtra("id", id);
        currActivityHelper.startActivity(intent);
    }

    @Override
    public void finish() {

        // Confirming sets the force flag and calls finish again, which then passes straight
        // through; cancelling keeps the screen open.
        if (isNeedForceFinish || !isNeedSave) {
            super.finish();
        } else {
            activityHelper.confirm("您还没有保存，是否强制退出？", () -> {
                isNeedForceFinish = true;
                finish();
            }, () -> {
            });
        }
    }

    @Override
    protected void onInit() {
        showNavBar("创作记录", true);

        id = getIntent().getIntExtra("id", 0);

        if (id == 0) {
            activityHelper.toast("内容不存在");
            isNeedForceFinish = true;
            finish();
            return;
        }

        updateSaveUI();

        ll_loading_box.visible(View.VISIBLE);
        et_content.visible(View.GONE);

       loading=true;

        loadingIntervalManager = activityHelper.interval();
        // Trace from both dots hidden: the first tick shows dot 2, the second shows dot 3, the
        // third hides both, so the cycle repeats every 1.5 seconds; dot 1 is never changed here.
        loadingIntervalManager.start(500, new IntervalTimer.IntervalListener() {
            @Override
            public void onInterval(IntervalTimer intervalTimer) {
                if (v_loading2.visible() == View.VISIBLE) {
                    if (v_loading3.visible() == View.VISIBLE) {
                        v_loading2.visible(View.GONE);
                        v_loading3.visible(View.GONE);
                    } else {
                        v_loading3.visible(View.VISIBLE);
                    }
                } else {
                    v_loading2.visible(View.VISIBLE);
                }
            }
        });
        et_content.toView(EditText.class).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The count is the length of the whole text, not of the change.
                tv_word_count.text("共" + et_content.text().length() + "字");

                // the first change comes from loading the content and does not need saving
                if (updateSave) {
                    isNeedSave = true;
                } else {
                    updateSave = true;
                }
                updateSaveUI();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        aiCreationManager = AiCreationApi.newInstance(activityHelper);
        aiCreationManager.fetchItemById(id, result -> {
            if (result.isSuccess()) {

                if (loadingIntervalManager.isRunning()) {
                    loadingIntervalManager.stop();
                    et_content.visible(View.VISIBLE);
                    ll_loading_box.visible(View.GONE);
                    loading=false;
                }

                SampleModel model = result.getData(SampleModel.class);

                // Reset so the text set on the next line is taken as the load rather than an edit.
                updateSave = false;
                et_content.text(model.getContent());
                tv_title.text(model.getName());
            } else {
                activityHelper.toast(result.getMessage());
                // Forced so the screen closes without a prompt.
                isNeedForceFinish = true;
                finish();
            }
        });


        btn_copy.click(v -> {

            if(loading){
                activityHelper.alert("正在创作，请稍后再试！");
                return;
            }

            // The attribution line is added after a blank line, and the text is taken at the tap,
            // before the dialog opens.
            final String content = et_content.text() + "\n\n* 内容由【示例创作助手】智能合成，仅供参考 *";
            activityHelper.confirm("是否要将创作结果复制到剪贴板？", new ConfirmDialog.ClickCallback() {
                @Override
                public void onClick() {
                    activityHelper.clipboardText(content);
                    activityHelper.toast("复制成功！");
                }
            }, new ConfirmDialog.ClickCallback() {
                @Override
                public void onClick() {
                }
            });

        });

        ll_save.click(v -> {

            if(loading){
                activityHelper.alert("正在创作，请稍后再试！");
                return;
            }

            // With no pending edits a tap does nothing; after a failed save isNeedSave stays true,
            // so the user can retry and finish still prompts.
            if (isNeedSave) {

                String content = et_content.text();

                activityHelper.openLoading();
                AiCreationApi.newInstance(activityHelper).updateArticle(id, content, new ResultCallback() {
                    @Override
                    public void onResult(ApiResult result) {
                        activityHelper.closeLoading();
                        if (result.isSuccess()) {
                            isNeedSave = false;
                            activityHelper.toast("保存成功！");
                            updateSaveUI();
                        } else {
                            activityHelper.toast(result.getMessage());
                        }
                    }
                });
            }
        });

        ll_export.click(v -> {

            if(loading){
                activityHelper.alert("正在创作，请稍后再试！");
                return;
            }

            String content = et_content.text() + "\n\n* 内容由【示例创作助手】智能合成，仅供参考 *";
            ShareManager.create(activityHelper).shareTextFile("创作结果", content);
        });

    }

    @Override
    protected int onLayout() {
        return R.layout.activity_ai_creator_history_detail;
    }

    /**
     * Called at start, on every text change and after a successful save, so the save button always
     * mirrors isNeedSave: dark when edits are pending, light grey when not.
     */
    void updateSaveUI() {
        if (isNeedSave) {
            iv_save.image(R.mipmap.icon_excel_edit_save_yes);
            tv_save.textColor(ColorManager.getInstance().getColor("#2d2d2d"));
        } else {
            iv_save.image(R.mipmap.icon_excel_edit_save_no);
            tv_save.textColor(ColorManager.getInstance().getColor("#aaa"));
        }
    }


}
