/*
 * Binds each StoreGrade task to one row of the coin-task list, showing its name, description,
 * image, a reward and progress line, and either a finished label or an action button. The button's
 * handler branches on the task's type string. sign_in posts completion through StoreManager and,
 * on success, flags the row finished, re-renders the list and updates the coin total. The sharing,
 * invite and rating types hand off to ShareManager or BaseFeatureActivity, and add_wechat copies
 * the user's code and can open an external app. Most branches also send an AnalyticsManager event.
 */
package com.evtefen.aicreation.app.adapter.main;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.evtefen.aicreation.app.activity.base.BaseFeatureActivity;
import com.evtefen.aicreation.app.activity.main.CoinTaskActivity;
import com.evtefen.aicreation.manager.app.AnalyticsManager;

import app.http.ApiResult;
import account.AccountService;
import account.ShareManager;
import account.StoreManager;

import app.model.StoreGrade;

import dialog.ConfirmDialog;

import callback.ResultCallback;

import max.main.AppContext;
import max.main.ImageLoader;
import max.main.android.opt.BaseAdapter;

/**
 * The item type StoreGrade serves here as a general task record carrying a type, coin reward,
 * counts and a finished flag.
 */
public class CoinTaskAdapter extends BaseAdapter<CoinTaskAdapter.TaskViewHolder,StoreGrade> {

    public CoinTaskAdapter(AppContext appContext) {
        super(appContext);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_coin_task;
    }



    /**
     * 打开微信
     */
    private void openWechat(){
        // Launches the launcher activity of the package named in cmp. If no such activity is
        // installed, startActivity throws ActivityNotFoundException and a toast asks the user to
        // install the app.
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK starts the external app as its own task rather than inside this app's task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            appContext.getActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            appContext.toast("检查到您手机没有安装微信，请安装后使用该功能");
        }
    }

    /**
     * One StoreManager is built when the adapter is created and is shared by every row's sign-in
     * click.
     */
    StoreManager taskManager = StoreManager.create(appContext);
    @Override
    public void onBind(TaskViewHolder taskViewHolder, int position, final StoreGrade taskModel) {
        taskViewHolder.tvName.text(taskModel.getName());
        taskViewHolder.tvDescription.text(taskModel.getDescription());

        // The reward text is built and then possibly cleared. Coin 10, maxCount 3 and completed 2
        // give 奖励  10金币/次  已完成2次. Coin 0 drops the reward part and maxCount 1 drops the count, so
        // coin 0 with maxCount 1 yields an empty line.
        String detailStr = "奖励  "+taskModel.getCoin()+"金币/次  ";
        if(taskModel.getCoin()==0){
            detailStr = "";
        }
        if (taskModel.getMaxCount() > 1) {
            detailStr += "已完成"+taskModel.getCompletedCount()+"次";
        }
        taskViewHolder.tvDetail.text(detailStr);

        // A finished task shows only the finished label. The button is hidden and given a listener
        // that does nothing, replacing any handler an earlier bind attached to this holder.
        if (taskModel.isFinished()) {
            taskViewHolder.tvFinish.visible(View.VISIBLE);
            taskViewHolder.btnDo.visible(View.GONE);
            taskViewHolder.btnDo.click(new ImageLoader.ClickListener() {
                @Override
                public void onClick(ImageLoader imageLoader) {

                }
            });
        }else {
            taskViewHolder.btnDo.visible(View.VISIBLE);
            taskViewHolder.tvFinish.visible(View.GONE);
            taskViewHolder.btnDo.click(new ImageLoader.ClickListener() {
                @Override
                public void onClick(ImageLoader imageLoader) {
                    // Dispatches on the type string; a type not listed below makes the button do
                    // nothing.
                    if (taskModel.getType().equals("sign_in")) {
                        //签到
                        if(appContext.getActivity() instanceof CoinTaskActivity){
                            // The sign-in event is tracked only when the hosting activity is
                            // CoinTaskActivity, while the other branches track unconditionally.
                            AnalyticsManager.getInstance(appContext).track("503","点击任务页面签到");
                        }

                        // Loading is closed first in the callback, so it goes away on both success
                        // and failure.
                        appContext.openLoading();
                        taskManager.completeTask(taskModel.getType(), new ResultCallback() {
                            @Override
                            public void onResult(ApiResult apiResult) {
                                appContext.closeLoading();
                                if (apiResult.isSuccess()) {
                                    // Marks the row finished locally and refreshes the list, so it
                                    // switches to the finished label without reloading tasks. The
                                    // activity's coin total is refreshed next.
                                    taskModel.setFinished(true);
                                    notifyDataSetChanged();
                                    //更新金币数量
                                    appContext.getActivity(CoinTaskActivity.class).updateUserGold();

                                    appContext.toast("签到成功，"+taskModel.getCoin()+"金币奉上！");
                                }else {
                                    appContext.toast(apiResult.getMessage());
                                }
                            }
                        });
                    }else if(taskModel.getType().equals("share_article")){
                        //分享文案
                        AnalyticsManager.getInstance(appContext).track("504","点击任务页面分享内容");
                        // Only explains where to share; this click completes nothing.
                        appContext.alert("温馨提示：","请在攻略、视频或者秘籍详情页，点击分享按钮，成功分享到朋友圈即可获取金币奖励！");
                    }else if(taskModel.getType().equals("add_wechat")){
                        //复制激活码
                        String code = AccountService.create(appContext).getUser().getAddWechatCode();
                        // The code is copied before the dialog, so it is on the clipboard whether
                        // or not the user chooses to jump. The cancel callback is empty.
                        appContext.clipboardText(code);
                        appContext.confirm("激活码"+code+"已复制，请在打开微信添加微信客服好友，粘贴发送激活码即可！是否立刻跳转到微信？", new ConfirmDialog.ClickCallback() {
                            @Override
                            public void onClick() {
                                openWechat();
                            }
                        }, new ConfirmDialog.ClickCallback() {
                            @Override
                            public void onClick() {

                            }
                        });
                    }else if(taskModel.getType().equals("share_app")){
                        //分享APP
                        AnalyticsManager.getInstance(appContext).track("505","点击任务页面分享APP");
                        // The returned message is toasted whether or not the share succeeded.
                        ShareManager.create(appContext).shareApp(new ResultCallback() {
                            @Override
                            public void onResult(ApiResult apiResult) {
                                appContext.toast(apiResult.getMessage());
                            }
                        });
                    }else if(taskModel.getType().equals("store_grade")){
                        //应用商店评分
                        AnalyticsManager.getInstance(appContext).track("506","点击任务页面应用评分");
                        // On success the listener refreshes both the coin total and the new-user
                        // task list through CoinTaskActivity; on failure it only logs an analytics
                        // event.
                        appContext.getActivity(BaseFeatureActivity.class).goAppStoreRating();
                        appContext.getActivity(BaseFeatureActivity.class).setOnAppStoreRatingListener(new BaseFeatureActivity.AppStoreRatingListener() {
                            @Override
                            public void onFail() {
                                AnalyticsManager.getInstance(appContext).track("508","应用评分任务失败");
                            }

                            @Override
                            public void onSuccess() {
                                AnalyticsManager.getInstance(appContext).track("507","应用评分任务成功");
                                //更新金币数量
                                appContext.getActivity(CoinTaskActivity.class).updateUserGold();

                                //刷新数据
                                appContext.getActivity(CoinTaskActivity.class).updateNewUserTask();
                            }
                        });
                    }else if(taskModel.getType().equals("invite_friend") || taskModel.getType().equals("friend_buy_gold")){
                        //邀请好友
                        AnalyticsManager.getInstance(appContext).track("509","点击任务页面邀请好友");
                        // invite_friend and friend_buy_gold share this invite flow and event id
                        // 509, and the result message is toasted either way.
                        ShareManager.create(appContext).shareInvite(new ResultCallback() {
                            @Override
                            public void onResult(ApiResult apiResult) {
                                appContext.toast(apiResult.getMessage());
                            }
                        });
                    }
                }
            });
        }

        // The image loads for every row, finished or not.
        taskViewHolder.ivTaskImage.loadImageFadeIn(taskModel.getImage());
    }

    /**
     * The fields are package-private so CoinTaskAdapter$TaskViewHolder$MBinder in this package can
     * assign them and null them on unBind.
     */
    public static class TaskViewHolder extends BaseViewHolder{
        Element ivTaskImage;
        Element tvName;
        Element tvDetail;
        Element tvDescription;
        Element btnDo;
        Element tvFinish;

        public TaskViewHolder(ImageLoader imageLoader) {
            super(imageLoader);
        }
    }
}
