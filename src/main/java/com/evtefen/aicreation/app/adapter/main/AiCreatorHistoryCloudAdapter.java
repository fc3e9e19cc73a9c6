/*
 * Lists articles stored online, with the same row layout as the local history list, and gives each
 * row an action sheet to open or delete the article. Deleting first asks for confirmation, then
 * calls the delete API behind a loading indicator. On success it makes the hosting cloud history
 * screen load its list again; on failure it shows the server's message.
 */
package com.evtefen.aicreation.app.adapter.main;

import android.view.View;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.evtefen.aicreation.app.activity.main.AICreatorHistoryCloudActivity;
import com.evtefen.aicreation.app.activity.main.AICreatorHistoryDetailActivity;

import actionsheet.ActionSheetDialog;
import account.AiCreationApi;
import callback.ResultCallback;
import dialog.ConfirmDialog;
import app.model.SampleModel;
import app.http.ApiResult;
import max.main.AppContext;
import max.main.ImageLoader;
import max.main.android.opt.BaseRecyclerAdapter;

public class AiCreatorHistoryCloudAdapter extends BaseRecyclerAdapter<AiCreatorHistoryCloudAdapter.AiCreatorHistoryViewHolder, SampleModel> {

    public AiCreatorHistoryCloudAdapter(AppContext context) {
        super(context);
    }

    /**
     * Holds the sheet built by the most recent icon click; the item and cancel handlers dismiss
     * through this field, so they close whichever sheet was built last.
     */
    ActionSheetDialog actionSheetDialog;

    @Override
    public void onBind(AiCreatorHistoryViewHolder viewHolder, int position, SampleModel model) {
        viewHolder.tv_title.text(model.getName());
        viewHolder.tv_desp.text(model.getContent().replace("\n", "").replace(" ", "").replace("\t", ""));

        // A new sheet is built on every click rather than reused, so each one captures the model
        // of the row that was clicked.
        viewHolder.iv_action.click(element -> {

                actionSheetDialog = ActionSheetDialog.create(activityHelper)
                        .addItem("打开", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opening hands the article id to the detail screen and then
                                // closes the sheet.
                                AICreatorHistoryDetailActivity.open(model.getId());
                                actionSheetDialog.dismiss();
                            }
                        }).addItem("删除", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                activityHelper.confirm("确定要删除吗？", new ConfirmDialog.ClickCallback() {
                                    @Override
                                    public void onClick() {
                                        // The loading indicator is closed at the top of the
                                        // callback, before the result is checked, so it closes on
                                        // success and failure alike.
                                        activityHelper.openLoading();
                                        AiCreationApi.newInstance(activityHelper).deleteArticle(model.getId(), new ResultCallback() {
                                            @Override
                                            public void onResult(ApiResult apiResult) {
                                                activityHelper.closeLoading();
                                                if (apiResult.isSuccess()) {
                                                    // The list is reloaded only when this adapter sits
                                                    // in the cloud history activity; in any other host a
                                                    // successful delete leaves the shown rows unchanged.
                                                    if (activityHelper.getActivity() instanceof AICreatorHistoryCloudActivity){
                                                        activityHelper.getActivity(AICreatorHistoryCloudActivity.class).load(true, true, false);
                                                    }

                                                } else {
                                                    activityHelper.toast(apiResult.getMessage());
                                                }
                                            }
                                        });
                                    }
                                }, new ConfirmDialog.ClickCallback() {
                                    // Declining does nothing, so the article stays.
                                    @Override
                                    public void onClick() {

                                    }
                                });
                                // The sheet closes as soon as the confirm dialog is shown, without
                                // waiting for the answer.
                                actionSheetDialog.dismiss();
                            }
                        })
                        .setCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                actionSheetDialog.dismiss();
                            }
                        }) // 设置取消按钮点击事件
                        .build();

                actionSheetDialog.show();
        });
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_ai_creator_history;
    }

    public static class AiCreatorHistoryViewHolder extends BaseViewHolder {

        public AiCreatorHistoryViewHolder(ImageLoader imageLoader) {
            super(imageLoader);
        }

        Element sl_main;

        Element tv_title;

        Element tv_desp;

        Element iv_action;

        @Override
        protected View getClickView() {
            return sl_main.toView();
        }
    }
}
