/*
 * Shows the user's orders as a paged list with pull-to-refresh and load-more. onInit sets a
 * vertical layout manager, creates a RefreshManager whose listener calls load, and loads the first
 * page behind a loading overlay. load asks OrderService for a page, hands the rows to the manager,
 * and then switches between the list and the empty-state view.
 */
package com.evtefen.aicreation.app.activity.main;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.evtefen.aicreation.app.activity.base.BaseFeatureActivity;
import com.evtefen.aicreation.app.adapter.main.MyOrderAdapter;
import com.evtefen.aicreation.app.view.main.JPFooterView;
import com.evtefen.aicreation.app.view.main.JPHeaderView;

import java.util.List;

import app.http.ApiResult;
import callback.ResultCallback;
import max.main.android.widget.refresh.MRefreshLayout;
import max.main.manager.RefreshManager;
import account.OrderService;

public class MyOrderActivity extends BaseFeatureActivity{

    public static void open() {
        BaseFeatureActivity.open(MyOrderActivity.class);
    }

    Element rv_main;
    Element rl_main;
    Element ll_no_data;
    RefreshManager<MyOrderAdapter> refreshManager;
    /**
     * This size goes to the RefreshManager, and load reads it back through getPageSize, so it is
     * the page size sent to OrderService.
     */
    int pageSize = 20;

    @Override
    protected int onLayout() {
        return R.layout.activity_my_order;
    }

    @Override
    protected void onInit() {
        showNavBar("我的订单",true);

        rv_main.toMRecycleView().setLayoutManager(new LinearLayoutManager(appContext.getContext()));
        refreshManager = appContext.createRefreshManager(MyOrderAdapter.class, rv_main, pageSize, new RefreshManager.RefreshListener() {
            @Override
            public void onRefresh(RefreshManager manager) {
                // Refresh and load-more run without the overlay; only the first load in onInit
                // shows it.
                load(false,true);
            }

            @Override
            public void onLoadMore(RefreshManager manager) {
                load(false,false);
            }
        }, new JPFooterView(appContext.getContext()));

        rl_main.toView(MRefreshLayout.class).setCustomHeaderView(new JPHeaderView(appContext.getContext()));

        load(true,true);
    }

    /**
     * refresh is passed to setData so a refresh is told apart from an appended page.
     */
    void load(boolean showLoading,boolean refresh){
        if (showLoading) {
            openLoading();
        }
        // A refresh restarts at page 1, while load-more uses whatever page the manager currently
        // holds.
        if (refresh) refreshManager.setPage(1);

        OrderService.get(appContext).fetchOrders(refreshManager.getPage(), refreshManager.getPageSize(), new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (showLoading) {
                    closeLoading();
                }
                if (result.isSuccess()) {
                    refreshManager.setData(refresh,result.getData(List.class));
                }
                // This also runs after a failed request, so a failed first load with no rows shows
                // the empty-state view.
                if (refreshManager.getAdapter().getDataSize() == 0) {
                    ll_no_data.visible(View.VISIBLE);
                    rl_main.visible(View.GONE);
                }else {
                    ll_no_data.visible(View.GONE);
                    rl_main.visible(View.VISIBLE);
                }
            }
        });
    }
}
