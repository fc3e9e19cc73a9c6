/*
 * Shows a paged, pull-to-refresh article list for one categoryId, either as a linear list or as a
 * two-column staggered grid, with an optional header row. The factory methods set categoryId, type
 * and staggeredGrid. The setters for key, header layout, hits, lazy loading and listeners take
 * effect only if called before onInit reads them. onInit creates the ArticleApi, the layout
 * manager and a RefreshManager with page size 10, then configures the adapter, starts the first
 * load and adds the header. load takes its page and page size from the RefreshManager, resets
 * paging on a pull refresh, and passes isPullRefresh on to setData or finishRefresh.
 */
package com.evtefen.aicreation.app.fragment.main;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.andview.refreshview.XRefreshView;
import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.evtefen.aicreation.app.adapter.main.ArtcileListAdapter;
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

public class CategoryListFragment extends AppBaseFragment {

    Element rl_list;

    ArticleApi articleManager;

    String categoryId;
    RefreshManager<ArtcileListAdapter> refreshManager;
    /**
     * Search key sent with every request; setKey changes it for later loads only.
     */
    String key = "";
    /**
     * Handed to the RefreshManager in onInit, whose getPageSize then drives every request.
     */
    int pagesize = 10;
    boolean staggeredGrid = false;
    //是否使用懒加载
    boolean lazyLoading = true;
    /**
     * Copied to the adapter in onInit, so setHideHits matters only before then.
     */
    boolean hideHits = false;

    /**
     * Inflated custom header view, kept so each pull refresh can pass it to
     * onRefreshCustomerHeaderViewListener; it stays null unless a custom header layout is added.
     */
    View customer_view_header;
    public Element rvList;

    OnSetCustomerHeaderViewListener onSetCustomerHeaderViewListener;
    OnRefreshCustomerHeaderViewListener onRefreshCustomerHeaderViewListener;
    /**
     * Layout resource for the custom header; a value of zero or below means no custom header.
     */
    int customerHeaderLayout;

    /**
     * Type filter sent with each request; the factories without a type argument store -1.
     */
    int type;

    public static CategoryListFragment instance(String categoryId) {
        // Uses type -1 and a linear list.
        return instance(categoryId, -1);
    }

    public static CategoryListFragment instance(String categoryId, int type) {
        CategoryListFragment fragment = new CategoryListFragment();
        fragment.categoryId = categoryId;
        fragment.type = type;
        return fragment;
    }

    public static CategoryListFragment instance(String categoryId, int type, boolean staggeredGrid) {
        CategoryListFragment fragment = new CategoryListFragment();
        fragment.categoryId = categoryId;
        fragment.staggeredGrid = staggeredGrid;
        fragment.type = type;
        return fragment;
    }

    public static CategoryListFragment instance(String categoryId, boolean staggeredGrid) {
        CategoryListFragment fragment = new CategoryListFragment();
        fragment.categoryId = categoryId;
        fragment.staggeredGrid = staggeredGrid;
        fragment.type = -1;
        return fragment;
    }

    public String getCategoryId() {
        return categoryId;
    }

    @Override
    public int getLazyLoadingLayout() {
        // With lazy loading on, the parent's placeholder layout is used; otherwise 0 is returned.
        if (lazyLoading) {
            return super.getLazyLoadingLayout();
        }
        return 0;
    }

    public Element getListView() {
        return rvList;
    }


    /**
     * The two-argument form always accepts cached data.
     */
    public void load(final boolean showLoading, final boolean isPullRefresh) {
        load(showLoading, isPullRefresh, true);
    }

    /**
     * 通过数据加载服务器数据
     */
    public void load(final boolean showLoading, final boolean isPullRefresh, boolean isCache) {
        if (showLoading) {
            max.openLoading();
        }
        // A pull refresh restarts at page 1, sets hasMore to false and passes false to the
        // XRefreshView's setLoadComplete before the request is built.
        if (isPullRefresh) {
            refreshManager.setPage(1);
            refreshManager.setHasMore(false);
            rl_list.toView(XRefreshView.class).setLoadComplete(false);
        }
        // The page is read after the reset above, so a pull refresh always asks for page 1, while
        // a load-more asks for whatever page the RefreshManager currently holds.
        articleManager.loadArticleList(refreshManager.getPage(), refreshManager.getPageSize(), key, categoryId, type, isCache, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (showLoading) {
                    max.closeLoading();
                }
                if (result.isSuccess()) {
                    // 设置数据到列表
                    refreshManager.setData(isPullRefresh, result.getData(List.class));
                } else {
                    // On failure setData is skipped; isPullRefresh tells the manager whether a
                    // refresh or a load-more is being finished.
                    refreshManager.finishRefresh(isPullRefresh);
                }
            }
        });

    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setCustomerHeaderLayout(int customerHeaderLayout) {
        this.customerHeaderLayout = customerHeaderLayout;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setLazyLoading(boolean lazyLoading) {
        this.lazyLoading = lazyLoading;
    }

    public void setHideHits(boolean hideHits) {
        this.hideHits = hideHits;
    }

    public void setOnRefreshCustomerHeaderViewListener(OnRefreshCustomerHeaderViewListener onRefreshCustomerHeaderViewListener) {
        this.onRefreshCustomerHeaderViewListener = onRefreshCustomerHeaderViewListener;
    }

    public void setOnSetCustomerHeaderViewListener(OnSetCustomerHeaderViewListener onSetCustomerHeaderViewListener) {
        this.onSetCustomerHeaderViewListener = onSetCustomerHeaderViewListener;
    }

    @Override
    public void onInit(ImageLoader loader) {
        // Without a category id, the fixed id "153" is used, so a fragment built by the
        // no-argument constructor still loads a list.
        if (max.util().strings().isEmpty(categoryId)) {
            categoryId = "153";
        }
        articleManager = ArticleApi.newInstance(max);
        RecyclerView.LayoutManager layoutManager = null;
        if (staggeredGrid) {
            StaggeredGridLayoutManager grid = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
                @Override
                public int getItemViewType(View view) {
                    return super.getItemViewType(view);
                }

                @Override
                public void onScrollStateChanged(int state) {
                    super.onScrollStateChanged(state);

                }
            };

            // GAP_HANDLING_NONE stops the grid from moving items between spans to fill gaps, so
            // items keep their columns while scrolling.
            grid.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            layoutManager = grid;
        } else {
            layoutManager = new LinearLayoutManager(getContext());
        }
        rvList.toRecycleView().setLayoutManager(layoutManager);
        // The page size is fixed here, so changing pagesize after onInit does not alter requests.
        refreshManager = max.createRefreshManager(ArtcileListAdapter.class, rvList, pagesize, new RefreshManager.RefreshListener() {
            @Override
            public void onRefresh(RefreshManager manager) {
                if (customer_view_header != null && onRefreshCustomerHeaderViewListener != null) {
                    // The custom header is told about the refresh before the list reload starts.
                    onRefreshCustomerHeaderViewListener.onRefreshCustomerHeaderView(customer_view_header);
                }
                // Pull refresh: page 1, cache allowed, no indicator.
                load(false, true);
            }

            @Override
            public void onLoadMore(RefreshManager manager) {
                // Load more keeps the current page, allows the cache and shows no indicator.
                load(false, false);
            }
        }, new JPFooterView(max.getContext()));
        refreshManager.getAdapter().setGrid(staggeredGrid);
        // Type and tag are always hidden in this list, while hits follow setHideHits.
        refreshManager.getAdapter().setHideType(true);
        refreshManager.getAdapter().setHideTag(true);
        refreshManager.getAdapter().setHideHits(hideHits);
        rl_list.toView(MRefreshLayout.class).setCustomHeaderView(new JPHeaderView(max.getContext()));
        // The first load shows the indicator and resets paging; the header below is added after
        // the request has been sent.
        load(true, true);

        //如果有自定义的头部 可以自动在列表视图中添加一个头部
        if (customerHeaderLayout > 0) {
            // The inflated header goes to the adapter, the listener gets its view once, and the
            // view is kept for the refresh callback.
            ImageLoader header = max.layoutInflateResId(customerHeaderLayout, rvList.toView(RecyclerView.class), false);
            refreshManager.getAdapter().setHeaderElement(header);
            if (onSetCustomerHeaderViewListener != null) {
                onSetCustomerHeaderViewListener.onSetCustomerHeaderView(header.toView());
            }
            customer_view_header = header.toView();
        } else if (staggeredGrid) {
            ImageLoader header = max.layoutInflateResId(R.layout.view_jiqiao_list_header, rvList.toView(RecyclerView.class), false);
            refreshManager.getAdapter().setHeaderElement(header);
        }
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_category_list;
    }

    /**
     * Called once in onInit with the custom header's view, after the adapter has received it.
     */
    public interface OnSetCustomerHeaderViewListener {
        void onSetCustomerHeaderView(View view);
    }

    /**
     * Called with the custom header's view on each pull refresh, just before the reload.
     */
    public interface OnRefreshCustomerHeaderViewListener {
        void onRefreshCustomerHeaderView(View view);
    }
}
