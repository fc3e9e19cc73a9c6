/*
 * Shows the coin header and two task lists, each a CoinTaskAdapter in a vertical list. onInit
 * loads the new-user tasks through updateNewUserTask and the daily tasks through StoreManager, and
 * each load fills only its own adapter, and only on success. Failures show nothing and no loading
 * dialog is used.
 */
package com.evtefen.aicreation.app.activity.main;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.evtefen.aicreation.app.activity.base.BaseFeatureActivity;
import com.evtefen.aicreation.app.adapter.main.CoinTaskAdapter;

import java.util.List;

import account.StoreManager;
import app.http.ApiResult;
import callback.ResultCallback;

/**
 * Coin tasks under the coin header: the one-off new-user tasks (grade 3) and the daily tasks
 * (grade 1). CoinTaskAdapter calls updateUserGold and updateNewUserTask after a task is done.
 */
public class CoinTaskActivity extends BaseFeatureActivity {
    //金币信息
    Element giv_user;
    //新手任务
    Element rv_task_new;
    //每日任务
    Element rv_task_daily;

    /**
     * Created in onInit and reused by updateNewUserTask, so that method needs onInit to have run
     * first.
     */
    StoreManager taskManager;
    CoinTaskAdapter newTaskAdapter;
    CoinTaskAdapter dailyTaskAdapter;

    public static void open() {
        open(CoinTaskActivity.class);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_coin_task;
    }

    @Override
    protected void onInit() {
        showNavBar("金币任务", true);
        taskManager = StoreManager.create(appContext);
        giv_user.toGoldInfoView().showUserInfo();

        newTaskAdapter = new CoinTaskAdapter(appContext);
        rv_task_new.toRecycleView().setLayoutManager(new LinearLayoutManager(appContext.getContext()));
        // Turned off so this list does not handle nested scroll events itself.
        rv_task_new.toRecycleView().setNestedScrollingEnabled(false);
        rv_task_new.toRecycleView().setAdapter(newTaskAdapter);

        dailyTaskAdapter = new CoinTaskAdapter(appContext);
        rv_task_daily.toRecycleView().setLayoutManager(new LinearLayoutManager(appContext.getContext()));
        rv_task_daily.toRecycleView().setNestedScrollingEnabled(false);
        rv_task_daily.toRecycleView().setAdapter(dailyTaskAdapter);

        // The two loads run side by side with no fixed order, so either list may appear first.
        updateNewUserTask();
        taskManager.loadDailyTasks(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                // On failure the daily list stays empty and no toast is shown.
                if (result.isSuccess()) {
                    dailyTaskAdapter.setDataSource(result.getData(List.class));
                }
            }
        });
    }

    /** Reloads the coin header. */
    public void updateUserGold() {
        // Uses giv_user, so it only works while the views are bound.
        giv_user.toGoldInfoView().reload();
    }

    /** Reloads the new-user tasks, e.g. after the store rating task is done. */
    public void updateNewUserTask() {
        taskManager.loadNewUserTasks(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                // Replaces the adapter data with the new list; after a failure the old list stays
                // as it was.
                if (result.isSuccess()) {
                    newTaskAdapter.setDataSource(result.getData(List.class));
                }
            }
        });
    }
}
