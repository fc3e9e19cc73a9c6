/*
 * Shows a pull-to-refresh list of CreatorAdapter rows, filled from what
 * fetchSubCategoriesWithCache returns for the cid in the fragment arguments. onInit reads the cid,
 * creates the ArticleApi, gives rv_list a linear layout and builds the RefreshManager. It then
 * installs the custom header and starts a cached first load with the loading indicator. Each
 * successful load replaces the data. There is no paging and no reload on resume.
 */
package com.evtefen.aicreation.app.fragment.main;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.evtefen.aicreation.app.adapter.main.CreatorAdapter;
import com.evtefen.aicreation.app.fragment.base.AppBaseFragment;
import com.evtefen.aicreation.app.view.main.JPFooterView;
import com.evtefen.aicreation.app.view.main.JPHeaderView;

import java.util.List;

import account.ArticleApi;
import app.http.ApiResult;
import callback.ResultCallback;
import max.main.ImageLoader;
import max.main.android.widget.refresh.MRefreshLayout;
import max.main.manager.RefreshManager;

public class AiCreatorListFragment extends AppBaseFragment {

    Element rl_list;
    Element rv_list;
    RefreshManager<CreatorAdapter> refreshManager;
    int pagesize = 20;
    ArticleApi articleManager;
    //是否使用懒加载
    boolean lazyLoading = true;

    String cid;

    public AiCreatorListFragment() {
    }

    // The cid goes in the arguments, which the system keeps when it recreates the fragment.
    public AiCreatorListFragment(String cid) {
        Bundle args = new Bundle();
        args.putString("cid", cid);
        setArguments(args);
    }

    @Override
    public int getLazyLoadingLayout() {
        // Returning 0 asks for no lazy-loading placeholder layout.
        return 0;
    }


    /**
     * 通过数据加载服务器数据
     */
    public void load(final boolean showLoading, final boolean isCache) {
        if (showLoading) {
            max.openLoading();
        }
        // The whole sub-category set for the cid comes in one request; isCache decides whether
        // cached data is accepted.
        articleManager.fetchSubCategoriesWithCache(cid, isCache, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                // The indicator is closed only if this call opened it.
                if (showLoading) {
                    max.closeLoading();
                }
                if (result.isSuccess()) {
                    // 设置数据到列表
                    refreshManager.setData(true, result.getData(List.class));
                } else {
                    // On failure the current rows stay and only the refresh is finished.
                    refreshManager.finishRefresh(true);
                }
            }
        });

    }


    public void setLazyLoading(boolean lazyLoading) {
        this.lazyLoading = lazyLoading;
    }

    @Override
    public void onInit(ImageLoader loader) {
        cid = getArguments().getString("cid");
        articleManager = ArticleApi.newInstance(max);
        //初始化列表
        rv_list.toRecycleView().setLayoutManager(new LinearLayoutManager(getContext()));

        refreshManager = max.createRefreshManager(CreatorAdapter.class, rv_list, new RefreshManager.RefreshListener() {
            @Override
            public void onRefresh(RefreshManager manager) {
                // A pull refresh skips the cache and shows no indicator.
                load(false, false);
            }

            @Override
            public void onLoadMore(RefreshManager manager) {
            }
        }, new JPFooterView(max.getContext()));

        rl_list.toView(MRefreshLayout.class).setCustomHeaderView(new JPHeaderView(max.getContext()));
        // The first load shows the indicator and accepts cached data.
        load(true, true);
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_ai_creator_list;
    }
}
