/*
 * Extends the library banner so that a horizontal swipe is not taken as a pull by an enclosing
 * XRefreshView. On each move that is more horizontal than vertical, dispatchTouchEvent turns off
 * pull-up and pull-down on every XRefreshView ancestor through enableRefreshView. Release or
 * cancel turns them back on.
 */
package com.evtefen.aicreation.app.view.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.viewpager.widget.ViewPager;

public class Banner extends com.youth.banner.Banner {
    float mDownPosX;
    float mDownPosY;

    public Banner(Context context) {
        super(context);
        init();
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final float x = ev.getX();
        final float y = ev.getY();

        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                mDownPosX = x;
                mDownPosY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // For example, a down at (100,200) followed by a move to (160,230) gives deltaX 60
                // > deltaY 30, so refresh is disabled. It stays disabled until UP or CANCEL, even
                // if later moves become vertical.
                final float deltaX = Math.abs(x - mDownPosX);
                final float deltaY = Math.abs(y - mDownPosY);
                // 说明是左右移动，不触发
                if (deltaX > deltaY) {
                    enableRefreshView(getParent(), false);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                enableRefreshView(getParent(), true);
                break;

            case MotionEvent.ACTION_UP:
                enableRefreshView(getParent(), true);
                break;
        }
        // The event is always forwarded, so the banner's own paging still receives every touch.
        return super.dispatchTouchEvent(ev);
    }

    void enableRefreshView(ViewParent viewParent, boolean enable) {
        // 不断向上查询父控件
        if (viewParent != null) {
            if (viewParent instanceof com.andview.refreshview.XRefreshView) {
                com.andview.refreshview.XRefreshView refreshView = (com.andview.refreshview.XRefreshView) viewParent;
                refreshView.setEnableScrollPullUp(enable); // 允许滚动加载
                refreshView.setEnableScrollPullDown(enable); // 允许滚动刷新
            }
            // The recursion continues past the first match, so every nested XRefreshView up to the
            // root is switched.
            enableRefreshView(viewParent.getParent(), enable);
        }
    }

    /**
     * Depth-first search that returns the first ViewPager found among the descendants, or null
     * when there is none.
     */
    ViewPager getPageView(ViewGroup viewGroup) {
        if (viewGroup == null || viewGroup.getChildCount() <= 0) return null;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof ViewPager) return (ViewPager)child;
            if (child instanceof ViewGroup) {
                ViewPager pager = getPageView((ViewGroup)child);
                if (pager instanceof ViewPager) return pager;
            }
        }
        return null;
    }

    void init() {
        setViewPagerIsScroll(true);
        getPageView(this);
    }
}
