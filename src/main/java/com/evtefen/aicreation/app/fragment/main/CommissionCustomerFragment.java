/*
 * instance records the level, and onInit builds the CommissionManager and a RefreshManager with a
 * page size of 20. It wires pull-to-refresh and load-more into load and runs the first load under
 * a loading overlay. Every load passes the same level with the manager's page and size, and its
 * callback hands the rows to the manager and toggles tv_empty.
 */
package com.evtefen.aicreation.app.fragment.main;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.evtefen.aicreation.app.adapter.main.CommissionCustomerAdapater;
import com.evtefen.aicreation.app.fragment.base.AppBaseFragment;
import com.evtefen.aicreation.app.view.main.JPFooterView;
import com.evtefen.aicreation.app.view.main.JPHeaderView;

import java.util.List;

import account.CommissionManager;
import app.http.ApiResult;
import callback.ResultCallback;
import max.main.ImageLoader;
import max.main.android.widget.refresh.MRefreshLayout;
import max.main.manager.RefreshManager;

/**
 * Paged list of the customers of one level (1 or 2), with pull-to-refresh and load-more; tv_empty
 * shows while the list is empty.
 */
public class CommissionCustomerFragment extends AppBaseFragment {

    //刷新列表框
    Element rl_list;
    //客户列表
    Element rv_list;
    //没有客户
    Element tv_empty;

    /**
     * Set only by instance and sent unchanged with every page request; a fragment built with the
     * plain constructor keeps 0.
     */
    int level;
    /**
     * Created in onInit before the first load, so load must not run before onInit.
     */
    CommissionManager commissionManager;
    RefreshManager<CommissionCustomerAdapater> refreshManager;

    /**
     * The second argument is always 0 and is not used.
     */
    public static CommissionCustomerFragment instance(int level, int x) {
        CommissionCustomerFragment fragment = new CommissionCustomerFragment();
        fragment.level = level;
        return fragment;
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_commission_customer;
    }

    @Override
    public void onInit(ImageLoader loader) {
        commissionManager = CommissionManager.create(max);
        rv_list.toRecycleView().setLayoutManager(new LinearLayoutManager(getContext()));
        // Gestures load without the overlay: refresh true restarts at page 1, and false asks for
        // the manager's current page.
        refreshManager = max.createRefreshManager(CommissionCustomerAdapater.class, rv_list, 20, new RefreshManager.Listener() {
            @Override
            public void onRefresh(RefreshManager manager) {
                load(false, true);
            }

            @Override
            public void onLoadMore(RefreshManager manager) {
                load(false, false);
            }
        }, new JPFooterView(max.getContext()));
        rl_list.toView(MRefreshLayout.class).setCustomHeaderView(new JPHeaderView(max.getContext()));
        load(true, true);
    }

    /**
     * A refresh starts again from page 1.
     */
    void load(boolean showLoading, boolean refresh) {
        if (showLoading) {
            max.openLoading();
        }
        // Resets the page before getPage is read in the request below.
        if (refresh) {
            refreshManager.setPage(1);
        }
        commissionManager.loadCustomers(level, refreshManager.getPage(), refreshManager.getPageSize(), new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (showLoading) {
                    max.closeLoading();
                }
                if (result.isSuccess()) {
                    refreshManager.setData(refresh, result.getData(List.class));
                } else {
                    // Failures end the refresh state without any message to the user.
                    refreshManager.finishRefresh(refresh);
                }
                // Recomputed on every result, so a failed first load shows the empty text.
                tv_empty.visible(refreshManager.getAdapter().getDataSize() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }
}
