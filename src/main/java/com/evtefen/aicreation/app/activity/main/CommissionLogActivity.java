/*
 * Shows a paged commission log with pull-to-refresh and load-more. onInit builds a RefreshManager
 * over rv_list with a page size of 20, routes both of its callbacks into load, and then requests
 * the first page. load asks for the page index and size that the RefreshManager holds. It passes
 * the returned List, or the failure, back to the RefreshManager, tagged as either a refresh or a
 * load-more.
 */
package com.evtefen.aicreation.app.activity.main;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.evtefen.aicreation.app.activity.base.BaseFeatureActivity;
import com.evtefen.aicreation.app.adapter.main.CommissionLogAdapater;
import com.evtefen.aicreation.app.view.main.JPFooterView;
import com.evtefen.aicreation.app.view.main.JPHeaderView;

import account.CommissionManager;

import app.http.ApiResult;

import java.util.List;

import callback.ResultCallback;

import max.main.android.widget.refresh.MRefreshLayout;
import max.main.manager.RefreshManager;

public class CommissionLogActivity extends BaseFeatureActivity{
    CommissionManager commissionManager;
    RefreshManager<CommissionLogAdapater> refreshManager;

    //刷新列表框
    Element rl_list;
    //佣金明细列表
    Element rv_list;

    public static void open() {
        open(CommissionLogActivity.class);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_commission_log;
    }
    //加载数据
    void load(boolean showLoading, boolean refresh) {
        if (showLoading) {
            appContext.openLoading();
        }
        // A refresh resets the page to 1 before getPageIndex is read, so pull-to-refresh always
        // requests the first page; load-more leaves the page index to the RefreshManager.
        if (refresh) refreshManager.setPage(1);

        commissionManager.loadLog(refreshManager.getPageIndex(), refreshManager.getPageSize(), new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if(refresh) {
                    appContext.closeLoading();
                }
                if (result.isSuccess()) {
                    refreshManager.onLoadSuccess(refresh, result.getData(List.class));
                } else {
                    refreshManager.onLoadFailed(refresh);
                }
            }
        });
    }

    @Override
    protected void onInit() {
        showNavBar("佣金明细",true);

        commissionManager = CommissionManager.create(appContext);

        rv_list.toRecycleView().setLayoutManager(new LinearLayoutManager(this));

        //刷新管理
        refreshManager = appContext.createRefreshManager(CommissionLogAdapater.class, rv_list, 20, new RefreshManager.Listener() {
            @Override
            public void onLoadMore(RefreshManager refreshManager) {
                load(false, false);
            }

            @Override
            public void onRefresh(RefreshManager refreshManager) {
                load(false, true);
            }
        }, new JPFooterView(appContext.getContext()));

        //设置下拉刷新头部
        rl_list.toView(MRefreshLayout.class).setCustomHeaderView(new JPHeaderView(appContext.getContext()));
        // This must come after refreshManager is assigned, because load dereferences it. It runs
        // as a refresh, so the first request asks for page 1.
        load(false, true);
    }
}
