/*
 * Lists the user's creations fetched from the server page by page, with pull-to-refresh and
 * load-more driven by a RefreshManager that onInit builds around the list. The first open and both
 * gestures go through load, which requests the manager's current page from
 * AiCreationApi.fetchPage. On success it toggles the empty-state panel, drops adapter rows from
 * that page onward and passes the new rows to the manager; a failed answer goes to the manager
 * instead. Tapping a row opens the detail screen for its id. load reads refreshManager, so it must
 * not run before onInit has built it.
 */
package com.evtefen.aicreation.app.activity.main;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.XRefreshView;
import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.activity.base.BaseFeatureActivity;
import com.evtefen.aicreation.app.adapter.main.AiCreatorHistoryCloudAdapter;
import com.evtefen.aicreation.app.view.main.JPFooterView;
import com.evtefen.aicreation.app.view.main.JPHeaderView;

import java.util.List;

import account.AiCreationApi;
import callback.ResultCallback;
import app.http.ApiResult;
import max.main.ImageLoader;
import max.main.android.opt.ItemClickListeners;
import max.main.android.widget.refresh.MRefreshLayout;
import max.main.manager.RefreshManager;
import app.model.SampleModel;

/**
 * AI创作-创作记录
 */
public class AICreatorHistoryCloudActivity extends BaseFeatureActivity {

    ImageLoader rv_list;
    ImageLoader rl_list;
    ImageLoader rl_nodata;

    RefreshManager<AiCreatorHistoryCloudAdapter> refreshManager;

    /**
     * Rows per page, passed to the refresh manager and also used in load to find where a page
     * starts, so both uses stay in step only through this one field.
     */
    int pagesize = 20;

    public static void open() {
        BaseFeatureActivity.open(AICreatorHistoryCloudActivity.class);
    }


    /**
     * Fetches one page. isLoading opens a blocking spinner, and isRefresh restarts from page 1.
     * isFirstLoad is not read here.
     */
    public void load(boolean isLoading, boolean isRefresh, boolean isFirstLoad) {

        if (isLoading) {
            activityHelper.openLoading();
        }
        if (isRefresh) {
            // A refresh starts again at page 1, turns load-more off and clears the refresh view's
            // load-complete state left by an earlier end of data.
            refreshManager.setPage(1);
            refreshManager.setLoadMoreEnabled(false);
            rl_list.toView(XRefreshView.class).setLoadComplete(false);
        }

        // The page is read before the request and kept in a final local, so the callback works on
        // the page that was asked for.
        final int page = refreshManager.getPage();
        AiCreationApi.newInstance(activityHelper).fetchPage(
                page, refreshManager.getPageSize(), true, new ResultCallback() {
                    @Override
                    public void onResult(ApiResult result) {

                        // The spinner is closed before the result is checked, so it does not stay
                        // open on a failed request.
                        if (isLoading) {
                            activityHelper.closeLoading();
                        }

                        if (result.isSuccess()) {
                            List<SampleModel> list = result.getData(List.class);

                            // Only an empty first page shows the empty-state panel; an empty later
                            // page leaves the list on screen.
                            if (isRefresh && list.size() == 0) {
                                rl_nodata.visible(View.VISIBLE);
                                rl_list.visible(View.GONE);
                            } else {
                                rl_nodata.visible(View.GONE);
                                rl_list.visible(View.VISIBLE);
                            }

                            // The saved copy and then the server's answer can both arrive for
                            // one page: the later one takes the earlier one's rows and page step.
                            List<SampleModel> rows = refreshManager.getAdapter().getDataSource();
                            // Example: for page 3 with 20 rows per page the page starts at index
                            // 40, so if the adapter holds 55 rows, rows 40 to 54 are removed
                            // before the new page is added; a refresh trims nothing here.
                            if (!isRefresh && rows.size() > (page - 1) * pagesize) rows.subList((page - 1) * pagesize, rows.size()).clear();
                            refreshManager.setPage(page);
                            // isRefresh is passed on, so the page is handled as a first page or as a
                            // further page.
                            refreshManager.onLoadSuccess(isRefresh, list);
                        } else {
                            refreshManager.onLoadFailed(isRefresh);
                        }
                    }
                });
    }

    @Override
    protected void onInit() {
        showNavBar("创作记录", true);

        rv_list.toView(RecyclerView.class).setLayoutManager(new LinearLayoutManager(activityHelper.getContext()));
        rv_list.toView(RecyclerView.class).setNestedScrollingEnabled(false);

        // Gestures load without the blocking spinner: load-more keeps the current page, while
        // refresh restarts from page 1.
        refreshManager = activityHelper.createRefreshManager(
                AiCreatorHistoryCloudAdapter.class, rv_list, pagesize,
                new RefreshManager.RefreshListener() {
                    @Override
                    public void onLoadMore(RefreshManager refreshManager) {
                        load(false, false, false);
                    }

                    @Override
                    public void onRefresh(RefreshManager refreshManager) {
                        load(false, true, false);
                    }
                }, new JPFooterView(activityHelper.getContext()));

        refreshManager.getAdapter().setOnItemClickListener(new ItemClickListeners.ItemClickListener<SampleModel>() {
            @Override
            public void onItemClick(int position, SampleModel item) {
                // An id of 0 makes the detail screen close at once.
                AICreatorHistoryDetailActivity.open(item.getId());
            }
        });

        //刷新头部
        rl_list.toView(MRefreshLayout.class).setCustomHeaderView(new JPHeaderView(activityHelper.getContext()));

        load(true, true, true);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_ai_creator_history;
    }
}
