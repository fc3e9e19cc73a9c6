/*
 * onInit sets up the list and a RefreshManager with a page size of 20, routes pull-to-refresh and
 * load-more into load, hooks up the item tap and the change event, and starts the first load with
 * a loading overlay. load asks DocumentShareApi for the manager's current page and size, hands the
 * result to the manager and shows rl_nodata whenever the adapter ends up empty.
 */
package com.evtefen.aicreation.app.fragment.main;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.evtefen.aicreation.app.activity.main.WebSpreadEditActivity;
import com.evtefen.aicreation.app.adapter.main.CloudDocumentAdapter;
import com.evtefen.aicreation.app.fragment.base.AppBaseFragment;
import com.evtefen.aicreation.app.view.main.JPFooterView;
import com.evtefen.aicreation.app.view.main.JPHeaderView;

import java.util.List;

import account.DocumentShareApi;
import app.http.ApiResult;
import callback.ResultCallback;
import constants.ApiPaths;
import max.main.ImageLoader;
import max.main.android.widget.refresh.MRefreshLayout;
import max.main.manager.RefreshManager;

/**
 * The user's cloud documents, paged, with pull to refresh. A spreadsheet opens in the web
 * spreadsheet editor after the free-use check. The list reloads when a document is created
 * (event EVENT_CHANGED).
 */
public class CloudDocumentFragment extends AppBaseFragment {
    /**
     * Shared key: CloudDocumentCreateDialog fires it after a successful create, and onInit
     * registers a listener for it.
     */
    public static final String EVENT_CHANGED = "cloud_document_changed";

    Element rl_list;
    Element rv_list;
    Element rl_nodata;

    RefreshManager<CloudDocumentAdapter> refreshManager;

    @Override
    public int onLayout() {
        return R.layout.fragment_cloud_document;
    }

    @Override
    public void onInit(ImageLoader loader) {
        rv_list.toRecycleView().setLayoutManager(new LinearLayoutManager(getContext()));
        // Both gestures load without the overlay; pull-to-refresh passes refresh true to restart
        // at page 1, and load-more passes false.
        refreshManager = appContext.createRefreshManager(CloudDocumentAdapter.class, rv_list, 20, new RefreshManager.RefreshListener() {
            @Override
            public void onRefresh(RefreshManager manager) {
                load(false, true);
            }

            @Override
            public void onLoadMore(RefreshManager manager) {
                load(false, false);
            }
        }, new JPFooterView(appContext.getContext()));
        rl_list.toView(MRefreshLayout.class).setCustomHeaderView(new JPHeaderView(appContext.getContext()));
        refreshManager.getAdapter().setOnItemClickListener((position, item) -> {
            // The type is upper-cased before the lookup, so lower-case types match upper-case
            // entries; a null type goes to the toast instead.
            if (item.getType() != null && ApiPaths.EXCEL_EXTENSIONS.contains(item.getType().toUpperCase())) {
                getBaseActivity().checkExcelFreeUse("open_excel", WebSpreadEditActivity::open);
            } else {
                appContext.toast("只有表格可以在线编辑，其他文件请分享后打开");
            }
        });
        // Quiet reload from page 1 with no overlay, whatever value the event carries.
        appContext.setEvent(EVENT_CHANGED, event -> load(false, true));
        load(true, true);
    }

    /** A refresh loads page 1 again and replaces the rows; otherwise the next page is appended. */
    void load(boolean showLoading, boolean refresh) {
        if (showLoading) {
            appContext.openLoading();
        }
        if (refresh) {
            // Must precede getPage below, so that the request asks for page 1.
            refreshManager.setPage(1);
        }
        DocumentShareApi.newInstance(appContext).loadDocuments(refreshManager.getPage(), refreshManager.getPageSize(), new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (showLoading) {
                    appContext.closeLoading();
                }
                if (result.isSuccess()) {
                    refreshManager.setData(refresh, result.getData(List.class));
                } else {
                    // setData is skipped here, so finishRefresh alone ends the pull or load-more
                    // in progress.
                    refreshManager.finishRefresh(refresh);
                    appContext.toast(result.getMessage());
                }
                // Checked after success and failure alike, so a failed first load leaves the empty
                // view showing.
                rl_nodata.visible(refreshManager.getAdapter().getDataSize() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }
}
