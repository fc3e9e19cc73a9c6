// Stand-in for XRefreshView (com.andview.refreshview, the fork the app used, with
// setEnableScrollPullUp/Down), which is not served: a vertical pull-to-refresh container holding a
// header (refresh.RefreshHeader), the content (its XML child) and a footer (refresh.LoadMoreFooter).
// Pulling down past the header height refreshes; pulling up, or scrolling a RecyclerView content
// to its end, loads more.
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import refresh.LoadMoreFooter;
import refresh.RefreshHeader;

public class XRefreshView extends LinearLayout {

  public interface XRefreshViewListener {
    void onRefresh();

    void onLoadMore(boolean isSilence);
  }

  public static class SimpleXRefreshListener implements XRefreshViewListener {
    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore(boolean isSilence) {
    }
  }

  private final int touchSlop;
  private View header;
  private View footer;
  private XRefreshViewListener listener;
  private boolean pullRefreshEnable = true;
  private boolean pullLoadEnable;
  private boolean loadComplete;
  private boolean scrollPullDown = true;
  private boolean scrollPullUp = true;
  private boolean interceptDisallowed;
  private boolean pinnedContent;
  private int pinnedTime = 1000;
  private boolean refreshing;
  private boolean finishing;
  private boolean loading;
  private boolean footerShown;
  private boolean ready;
  private int pull;
  // 1 while pulling down, -1 while pulling up
  private int dragging;
  private float downX;
  private float downY;

  private final Runnable finishRefresh = new Runnable() {
    @Override
    public void run() {
      finishing = false;
      if (header != null) {
        ((RefreshHeader) header).onStateNormal();
      }
      requestLayout();
    }
  };

  public XRefreshView(Context context) {
    this(context, null);
  }

  public XRefreshView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
  }

  /** The view must implement refresh.RefreshHeader. */
  public void setCustomHeaderView(View header) {
    if (this.header != null) {
      removeView(this.header);
    }
    this.header = header;
    // Added last so that, with pinned content, it is drawn over the content.
    addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
  }

  /** The view must implement refresh.LoadMoreFooter. */
  public void setCustomFooterView(View footer) {
    if (this.footer != null) {
      removeView(this.footer);
    }
    this.footer = footer;
    addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
  }

  public void setXRefreshViewListener(XRefreshViewListener listener) {
    this.listener = listener;
  }

  public void setPullRefreshEnable(boolean enable) {
    pullRefreshEnable = enable;
    if (header != null) {
      if (enable) {
        ((RefreshHeader) header).show();
      } else {
        ((RefreshHeader) header).hide();
      }
    }
  }

  public void setPullLoadEnable(boolean enable) {
    pullLoadEnable = enable;
    footerShown = enable && footerShown;
    requestLayout();
  }

  /** true: there is nothing more to load, the footer shows so; false: load-more is armed again. */
  public void setLoadComplete(boolean complete) {
    loadComplete = complete;
    if (complete) {
      loading = false;
    }
    if (footer != null) {
      if (complete) {
        ((LoadMoreFooter) footer).onStateComplete();
      } else {
        ((LoadMoreFooter) footer).onStateReady();
      }
    }
    footerShown = complete && footer != null;
    requestLayout();
  }

  /** How long (ms) the header stays after stopRefresh. */
  public void setPinnedTime(int pinnedTime) {
    this.pinnedTime = pinnedTime;
  }

  /** true: the content stays in place and the header slides over it. */
  public void setPinnedContent(boolean pinnedContent) {
    this.pinnedContent = pinnedContent;
  }

  public void setEnableScrollPullUp(boolean enable) {
    scrollPullUp = enable;
  }

  public void setEnableScrollPullDown(boolean enable) {
    scrollPullDown = enable;
  }

  /** true: touches go to the content only, no pulling. */
  public void disallowInterceptTouchEvent(boolean disallow) {
    interceptDisallowed = disallow;
  }

  public boolean isRefreshing() {
    return refreshing;
  }

  public boolean isLoading() {
    return loading;
  }

  public void startRefresh() {
    if (!pullRefreshEnable || refreshing) {
      return;
    }
    removeCallbacks(finishRefresh);
    finishing = false;
    refreshing = true;
    if (header != null) {
      ((RefreshHeader) header).onStateRefreshing();
    }
    requestLayout();
    if (listener != null) {
      listener.onRefresh();
    }
  }

  public void stopRefresh() {
    if (!refreshing) {
      return;
    }
    refreshing = false;
    finishing = true;
    if (header != null) {
      ((RefreshHeader) header).onStateFinish(true);
    }
    postDelayed(finishRefresh, pinnedTime);
  }

  public void startLoadMore() {
    if (!pullLoadEnable || loadComplete || loading) {
      return;
    }
    loading = true;
    if (footer != null) {
      footerShown = true;
      ((LoadMoreFooter) footer).onStateRefreshing();
    }
    requestLayout();
    if (listener != null) {
      listener.onLoadMore(false);
    }
  }

  public void stopLoadMore() {
    stopLoadMore(true);
  }

  public void stopLoadMore(boolean hideFooter) {
    if (!loading) {
      return;
    }
    loading = false;
    if (footer != null) {
      ((LoadMoreFooter) footer).onStateFinish(hideFooter);
      footerShown = loadComplete || !hideFooter;
    }
    requestLayout();
  }

  @Override
  public void onViewAdded(View child) {
    super.onViewAdded(child);
    if (child instanceof RecyclerView && child != header && child != footer) {
      ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
          if (dy > 0 && scrollPullUp && !recyclerView.canScrollVertically(1)) {
            startLoadMore();
          }
        }
      });
    }
  }

  private View content() {
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      if (child != header && child != footer) {
        return child;
      }
    }
    return null;
  }

  private int headerHeight() {
    return header == null ? 0 : ((RefreshHeader) header).getHeaderHeight();
  }

  // Header and footer take their own height; the content fills what the shown footer leaves.
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = MeasureSpec.getSize(widthMeasureSpec);
    boolean wrap = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED;
    int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
    int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    int footerHeight = 0;
    if (footer != null) {
      footer.measure(exactWidth, unspecified);
      footerHeight = footerShown ? footer.getMeasuredHeight() : 0;
    }
    if (header != null) {
      header.measure(exactWidth, unspecified);
    }
    int contentHeight = Math.max(0, MeasureSpec.getSize(heightMeasureSpec) - footerHeight);
    int contentSpec = wrap ? unspecified : MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY);
    int measured = 0;
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      if (child != header && child != footer && child.getVisibility() != GONE) {
        child.measure(exactWidth, contentSpec);
        measured = Math.max(measured, child.getMeasuredHeight());
      }
    }
    setMeasuredDimension(width, wrap ? measured + footerHeight : MeasureSpec.getSize(heightMeasureSpec));
  }

  // The header sits just above the pull line, the content below it and the footer after the
  // content; whatever falls outside is clipped.
  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    int width = r - l;
    int top = refreshing || finishing ? headerHeight() : pull;
    int contentTop = pinnedContent ? 0 : top;
    int contentBottom = contentTop;
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      if (child == header) {
        child.layout(0, top - child.getMeasuredHeight(), width, top);
      } else if (child != footer && child.getVisibility() != GONE) {
        child.layout(0, contentTop, width, contentTop + child.getMeasuredHeight());
        contentBottom = Math.max(contentBottom, contentTop + child.getMeasuredHeight());
      }
    }
    if (footer != null) {
      footer.layout(0, contentBottom, width, contentBottom + footer.getMeasuredHeight());
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    if (interceptDisallowed) {
      return false;
    }
    if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
      down(ev);
    } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && dragging == 0) {
      startDrag(ev);
    }
    return dragging != 0;
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    if (interceptDisallowed) {
      return super.onTouchEvent(ev);
    }
    switch (ev.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        down(ev);
        break;
      case MotionEvent.ACTION_MOVE:
        if (dragging == 0) {
          startDrag(ev);
        }
        if (dragging > 0) {
          movePull((int) ((ev.getY() - downY) / 2));
        }
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        if (dragging > 0) {
          releasePull();
        }
        dragging = 0;
        break;
    }
    return true;
  }

  private void down(MotionEvent ev) {
    downX = ev.getX();
    downY = ev.getY();
    dragging = 0;
  }

  // A vertical move past the touch slop starts a pull when the content cannot scroll that way.
  private void startDrag(MotionEvent ev) {
    float dy = ev.getY() - downY;
    if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(ev.getX() - downX)) {
      return;
    }
    View content = content();
    if (dy > 0 && pullRefreshEnable && scrollPullDown && !refreshing
        && (content == null || !content.canScrollVertically(-1))) {
      dragging = 1;
    } else if (dy < 0 && pullLoadEnable && scrollPullUp
        && (content == null || !content.canScrollVertically(1))) {
      dragging = -1;
      startLoadMore();
    }
  }

  private void movePull(int distance) {
    int previous = pull;
    pull = Math.max(0, distance);
    int height = headerHeight();
    if (header != null) {
      RefreshHeader callback = (RefreshHeader) header;
      callback.onHeaderMove(height > 0 ? (double) pull / height : 0, pull, pull - previous);
      boolean past = height > 0 && pull >= height;
      if (past != ready) {
        ready = past;
        if (past) {
          callback.onStateReady();
        } else {
          callback.onStateNormal();
        }
      }
    }
    requestLayout();
  }

  private void releasePull() {
    boolean refresh = ready;
    ready = false;
    pull = 0;
    if (refresh) {
      startRefresh();
    } else {
      if (header != null) {
        ((RefreshHeader) header).onStateNormal();
      }
      requestLayout();
    }
  }
}
