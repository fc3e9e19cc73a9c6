/*
 * Shows the signed-in user's collected articles as a paged, pull-to-refresh list, with an
 * empty-state text in place of the list when nothing comes back. onInit wraps the recycler view in
 * a RefreshManager and starts the first load. Pull-to-refresh, load-more and the adapter's reload
 * hook all go through load, which asks CollectionManager for one page and passes the result back
 * to the RefreshManager. Entry and exit are recorded to analytics under the same code, in onInit
 * and onDestroy.
 */
package com.evtefen.aicreation.app.activity.main;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.evtefen.aicreation.app.activity.base.BaseFeatureActivity;
import com.evtefen.aicreation.app.adapter.main.ArtcileListAdapter;
import com.evtefen.aicreation.app.view.main.JPFooterView;
import com.evtefen.aicreation.app.view.main.JPHeaderView;
import com.evtefen.aicreation.manager.app.AnalyticsManager;
import com.evtefen.aicreation.model.response.unmix.ArticleModel;

import java.util.List;

import account.AccountService;
import account.CollectionManager;
import callback.ResultCallback;
import app.http.ApiResult;
import max.main.android.widget.refresh.MRefreshLayout;
import max.main.manager.RefreshManager;
import model.ModelListUtils;

public class CollectionActivity extends BaseFeatureActivity {
    Element rlMain, rvMain,tvEmpty;

    RefreshManager<ArtcileListAdapter> refreshManager;

    /**
     * Page size handed to the RefreshManager; load reads it back through getPageSize, so each
     * request asks for up to 10 items.
     */
    int pagesize = 10;

    CollectionManager collectionManager;

    public static void open() {
        // Opens the screen only when checkLogin returns true; otherwise nothing is opened here.
        if (AccountService.create(curr_max).checkLogin()) {
            open(CollectionActivity.class);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        AnalyticsManager.getInstance(appContext).recordExit("400", "进入收藏页面");
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_collection;
    }

    @Override
    protected void onInit() {
        // Assigned before the first load call below, which depends on it.
        collectionManager = CollectionManager.getInstance(appContext);

        AnalyticsManager.getInstance(appContext).recordEnter("400", "进入收藏页面");

        showNavBar("收藏", true);


        rvMain.toRecycleView().setLayoutManager(new LinearLayoutManager(this));

        refreshManager = appContext.createRefreshManager(ArtcileListAdapter.class, rvMain, pagesize, new RefreshManager.OnRefreshListener() {
            @Override
            public void onLoadMore(RefreshManager manager) {
                load(false, false);
            }

            @Override
            public void onRefresh(RefreshManager manager) {
                load(false, true);
            }
        }, new JPFooterView(appContext.getContext()));
        rlMain.toView(MRefreshLayout.class).setCustomHeaderView(new JPHeaderView(appContext.getContext()));
        refreshManager.getAdapter().setType(ArtcileListAdapter.TypeCollect);
        refreshManager.getAdapter().setHideTag(true);
        // A reload from any item ignores the model and refetches the whole list from page 1
        // without the loading dialog.
        refreshManager.getAdapter().setOnReload(new ArtcileListAdapter.onReload() {
            @Override
            public void onReload(ArticleModel model) {
                load(false,true);
            }
        });


        load(true, true);
    }


    /**
     * loading opens the loading dialog; refresh restarts at page 1 and replaces the list, while a
     * non-refresh call appends whatever page the RefreshManager currently holds. Example:
     * load(true, true) requests page 1 with page size 10.
     */
    void load(boolean loading, final boolean refresh){
        if(loading){
            appContext.openLoading();
        }
        if(refresh)refreshManager.setPage(1);
        collectionManager.loadCollections(refreshManager.getPage(), refreshManager.getPageSize(), new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                // Closed whenever refresh is true, which covers the first load(true, true), the
                // only call that opens the dialog.
                if(refresh)appContext.closeLoading();
                if(result.isSuccess()){

                    List data=result.getData(List.class);
                    // The empty-state switch happens only on refresh; a load-more page that comes
                    // back empty leaves the current list visible.
                    if(refresh){
                        if(data==null||data.size()==0){
                            rlMain.visible(View.GONE);
                            tvEmpty.visible(View.VISIBLE);
                        }else{
                            rlMain.visible(View.VISIBLE);
                            tvEmpty.visible(View.GONE);
                        }
                    }
                    refreshManager.onDataLoaded(refresh, ModelListUtils.toItems(data));
                }else{
                    if(refresh){
                        rlMain.visible(View.GONE);
                        tvEmpty.visible(View.VISIBLE);
                    }else{
                        // Only a failed load-more stops the footer here; a failed refresh swaps in
                        // the empty text instead.
                        refreshManager.finishLoading(refresh);
                    }
                }

            }
        });

    }
}
