/*
 * Shows a pull-to-refresh list of ChatListAdapter rows for one cid, which is kept in the fragment
 * arguments. onInit reads the cid, creates the ArticleApi and gives rv_list a linear layout. It
 * then builds a RefreshManager whose refresh reloads without the cache, and starts a cached first
 * load with the loading indicator. Each successful load replaces the list data. onResume repeats
 * the cached load once onInit has run.
 */
package com.evtefen.aicreation.app.fragment.main;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.evtefen.aicreation.app.adapter.main.ChatListAdapter;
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

public class AiChatListFragment extends AppBaseFragment {

    Element rl_list;
    Element rv_list;
    RefreshManager<ChatListAdapter> refreshManager;
    int pagesize = 20;
    ArticleApi articleManager;
    //是否使用懒加载
    boolean lazyLoading = true;

    String cid;

    public AiChatListFragment() {
    }

    // The cid goes in the arguments, which the system keeps when it recreates the fragment.
    public AiChatListFragment(String cid) {
        Bundle args = new Bundle();
        args.putString("cid", cid);
        setArguments(args);
    }

    @Override
    public int getLazyLoadingLayout() {
        // Returning 0 asks for no lazy-loading placeholder layout, so the list view is created
        // directly.
        return 0;
    }


    /**
     * 通过数据加载服务器数据
     */
    public void load(final boolean showLoading, final boolean isCache) {
        if (showLoading) {
            max.openLoading();
        }
        // Always requests page 1 with 100 items, an empty key and type -1, so a single request
        // fills the whole list and there is no paging.
        articleManager.loadArticleList(1, 100, "", cid, -1, isCache, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                // The indicator is closed only when this call opened it, on success and failure
                // alike.
                if (showLoading) {
                    max.closeLoading();
                }
                if (result.isSuccess()) {
                    // 设置数据到列表
                    refreshManager.setData(true, result.getData(List.class));
                } else {
                    // On failure setData is not called, so the list keeps its rows and only the
                    // refresh is finished.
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
        // The cid is read back from the arguments every time the view is set up.
        cid = getArguments().getString("cid");
        articleManager = ArticleApi.newInstance(max);
        //初始化列表
        rv_list.toRecycleView().setLayoutManager(new LinearLayoutManager(getContext()));

        refreshManager = max.createRefreshManager(ChatListAdapter.class, rv_list, new RefreshManager.RefreshListener() {
            @Override
            public void onRefresh(RefreshManager manager) {
                // A pull refresh bypasses the cache and shows no loading indicator.
                load(false, false);
            }

            @Override
            public void onLoadMore(RefreshManager manager) {
            }
        }, new JPFooterView(max.getContext()));

        rl_list.toView(MRefreshLayout.class).setCustomHeaderView(new JPHeaderView(max.getContext()));
        // The adapter gets the same cid that the requests use.
        refreshManager.getAdapter().setCid(cid);
        load(true, true);
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_ai_chat_list;
    }

    @Override
    public void onResume() {
        super.onResume();
        // articleManager is set only in onInit, so this skips the reload when onResume arrives
        // before the view has been initialised.
        if (articleManager != null) {
            load(false, true);
        }
    }
}
