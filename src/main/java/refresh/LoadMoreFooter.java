package refresh;

import com.andview.refreshview.XRefreshView;

/**
 * Footer view driven by XRefreshView while more items load.
 */
public interface LoadMoreFooter {

  void callWhenNotAutoLoadMore(XRefreshView xRefreshView);

  int getFooterHeight();

  boolean isShowing();

  void onReleaseToLoadMore();

  /** No more items: the footer shows that the list is complete. */
  void onStateComplete();

  void onStateFinish(boolean hideFooter);

  void onStateReady();

  void onStateRefreshing();

  void show(boolean show);
}
