/*
 * Adds right-edge checks to a horizontal scroll view, either exact or within a tolerance, and
 * passes every scroll change to one optional listener. Both checks compare scrollX with the first
 * child's measured width minus the view's own measured width.
 */
package com.evtefen.aicreation.app.view.main;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class YPHorizontalScrollView extends HorizontalScrollView {
    OnScrollChangedListener onScrollChangedListener;

    public YPHorizontalScrollView(Context context) {
        super(context);
    }

    public YPHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YPHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * <判断是否已经滚动到右侧>
     */

    public boolean isScrollRight() {
        // delta is the largest scroll offset. Zero or below means the content fits, which counts
        // as right. For example, a child of 1000 and a view of 400 give 600, and the check is true
        // only when scrollX is exactly 600.
        int delta = getChildAt(0).getMeasuredWidth() - getMeasuredWidth();
        if (delta <= 0) {
            return true;
        }
        return getScrollX() == delta;

    }

    /**
     * <判断是否已经滚动到右侧>
     */

    public boolean isScrollRightVal(int tolerance) {
        // tolerance is in px. With delta 800 and tolerance 20, scrollX 780 already counts as
        // right.
        int delta = getChildAt(0).getMeasuredWidth() - getMeasuredWidth();
        if (delta <= 0) {
            return true;
        }
        return getScrollX() + tolerance >= delta;

    }

    /**
     * @see android.view.View#onScrollChanged(int, int, int, int)
     */

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener is called after the base handling, with the same new and old offsets.
        if (null != onScrollChangedListener) {
            onScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        // Replaces any earlier listener, and null stops the forwarding.
        this.onScrollChangedListener = onScrollChangedListener;
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

}
