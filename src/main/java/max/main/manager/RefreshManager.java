/*
 * Attaches a reflectively built adapter to the RecyclerView and, when an XRefreshView encloses it,
 * passes that view's pull-to-refresh and load-more callbacks to the Listener together with this
 * manager. The listener loads the page named by getPage and reports back through setData or its
 * aliases onLoadSuccess and onDataLoaded, which fill the adapter, advance page and switch load
 * more. onLoadFailed and finishLoading only stop the indicator. setData never resets page on a
 * refresh; only setPage does.
 */
package max.main.manager;

import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.XRefreshView;

import java.util.List;

import max.main.AppContext;
import max.main.ImageLoader;
import max.main.android.opt.MaxAdapter;

/**
 * Pages a list: creates its adapter, lets the enclosing XRefreshView call the listener on pull to
 * refresh and on load more, and takes each loaded page. A full page moves to the next page and
 * keeps load more on; a shorter page ends it. A page size of 0 means one load with no paging.
 */
public class RefreshManager<T extends MaxAdapter> {

    public interface Listener {
        void onRefresh(RefreshManager manager);

        void onLoadMore(RefreshManager manager);
    }

    public interface RefreshListener extends Listener {
    }

    public interface OnRefreshListener extends Listener {
    }

    private final T adapter;
    private final XRefreshView refreshView;
    private final int pageSize;
    /**
     * The page the next load should fetch; starts at 1 and grows by one after each full page.
     */
    private int page = 1;
    /**
     * Whether the last page was full; setHasMore also pushes it into the footer's load-more
     * switch.
     */
    private boolean hasMore;

    public RefreshManager(AppContext context, Class<T> adapterClass, ImageLoader recycler, int pageSize,
                          final Listener listener, View footer) {
        try {
            // The adapter class needs a public constructor taking one AppContext; otherwise the
            // reflective failure becomes an IllegalArgumentException and no manager is made.
            adapter = adapterClass.getConstructor(AppContext.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create " + adapterClass.getName(), e);
        }
        this.pageSize = pageSize;
        RecyclerView recyclerView = recycler.toRecycleView();
        recyclerView.setAdapter(adapter);
        // Walks up from the RecyclerView's parent; with no XRefreshView ancestor refreshView stays
        // null, and every indicator call below is then skipped.
        refreshView = findRefreshView(recyclerView.getParent());
        if (refreshView != null) {
            if (footer != null && pageSize > 0) {
                refreshView.setCustomFooterView(footer);
            }
            // Load more starts off and is turned on only after a full page arrives through
            // setData, or through setHasMore.
            refreshView.setPullLoadEnable(false);
            refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
                @Override
                public void onRefresh() {
                    listener.onRefresh(RefreshManager.this);
                }

                @Override
                public void onLoadMore(boolean isSilence) {
                    listener.onLoadMore(RefreshManager.this);
                }
            });
        }
    }

    private static XRefreshView findRefreshView(ViewParent parent) {
        while (parent != null && !(parent instanceof XRefreshView)) {
            parent = parent.getParent();
        }
        return (XRefreshView) parent;
    }

    public T getAdapter() {
        return adapter;
    }

    public int getPage() {
        return page;
    }

    /**
     * Same value as getPage.
     */
    public int getPageIndex() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        setLoadMoreEnabled(hasMore);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        if (refreshView != null) {
            // With pageSize 0 load more stays off, whatever is asked.
            refreshView.setPullLoadEnable(enabled && pageSize > 0);
        }
    }

    /**
     * Takes a loaded page: a refresh replaces the rows, a further page is appended.
     */
    @SuppressWarnings("unchecked")
    public void setData(boolean refresh, List list) {
        if (refresh) {
            adapter.setDataSource(list);
        } else {
            adapter.addDatas(list);
        }
        // list must not be null, since its size is read. With pageSize 20, a page of 20 rows sets
        // hasMore and moves page from 1 to 2, while 15 rows leave page at 1 and end paging. With
        // pageSize 0, hasMore is always false.
        hasMore = pageSize > 0 && list.size() >= pageSize;
        if (hasMore) {
            page++;
        }
        finishRefresh(refresh);
        if (refreshView != null) {
            setLoadMoreEnabled(hasMore);
            // true tells the footer that no more rows exist; it stays false when paging is off.
            refreshView.setLoadComplete(pageSize > 0 && !hasMore);
        }
    }

    public void onLoadSuccess(boolean refresh, List list) {
        setData(refresh, list);
    }

    public void onDataLoaded(boolean refresh, List list) {
        setData(refresh, list);
    }

    /** Ends the refresh or load-more indicator. */
    public void finishRefresh(boolean refresh) {
        if (refreshView == null) {
            return;
        }
        if (refresh) {
            refreshView.stopRefresh();
        } else {
            refreshView.stopLoadMore();
        }
    }

    public void finishLoading(boolean refresh) {
        finishRefresh(refresh);
    }

    public void onLoadFailed(boolean refresh) {
        finishRefresh(refresh);
    }
}
