/*
 * Load-more footer for XRefreshView. It shows a text line while ready and once nothing more can be
 * loaded, and a looping frame animation while loading. onInit inflates widget_jp_footer and finds
 * the image and text views. onStateRefreshing and show(true) start an interval timer that cycles
 * the mipmap images frame_0, frame_2 … frame_70, and onStateFinish stops the timer after a delay
 * of 100. The frame counter and the timer persist across calls, so a restart resumes from the last
 * frame.
 */
package com.evtefen.aicreation.app.view.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evtefen.aicreation.R;

import task.TaskRunner;

import max.main.ImageLoader;
import max.main.android.widget.InflateLinearLayout;
import max.main.manager.IntervalTimer;

import refresh.LoadMoreFooter;

public class JPFooterView extends InflateLinearLayout implements LoadMoreFooter {
    ImageLoader iv_loading;
    ImageLoader tv_message;
    int lastFrame = 70;
    int curr = 0;
    IntervalTimer intervalManager;
    /**
     * Starts as true, so a first show(true) is ignored and does not start the animation.
     */
    private boolean showing = true;

    public JPFooterView(Context context) {
        super(context);
    }

    public JPFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JPFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void callWhenNotAutoLoadMore(com.andview.refreshview.XRefreshView xRefreshView) {

    }

    @Override
    public int getFooterHeight() {
        return getMeasuredHeight();
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public void onInit() {
        // tv_message and iv_loading are only set here, so the state methods below depend on onInit
        // having run first.
        ImageLoader imageLoader = appContext.layoutInflateResId(R.layout.widget_jp_footer, this);
        imageLoader.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.iv_loading = imageLoader.find(R.id.iv_loading);
        this.tv_message = imageLoader.find(R.id.tv_message);
    }

    @Override
    public int onLayout() {
        return 0;
    }

    @Override
    public void onReleaseToLoadMore() {

    }

    @Override
    public void onStateComplete() {

        tv_message.text("- 没有更多内容 -");
        tv_message.visible(View.VISIBLE);
        iv_loading.visible(View.GONE);
    }

    @Override
    public void onStateFinish(boolean hidefooter) {
        appContext.util().taskRunner().delay(100, new TaskRunner.TaskFinishListener() {
            @Override
            public void onFinish() {
                if (intervalManager != null) {
                    intervalManager.stop();
                }
            }
        });
    }

    @Override
    public void onStateReady() {
        tv_message.text("- 正在加载数据 -");
        tv_message.visible(View.VISIBLE);
        iv_loading.visible(View.GONE);
    }

    @Override
    public void onStateRefreshing() {
        tv_message.visible(View.GONE);
        iv_loading.visible(View.VISIBLE);
        start();
    }


    @Override
    public void show(boolean show) {
        // A repeated value is ignored. show(false) only records the flag and leaves the views and
        // the timer as they are.
        if (show == this.showing) return;
        this.showing = show;

        if (show) {
            tv_message.visible(View.GONE);
            iv_loading.visible(View.VISIBLE);
            start();
        }
    }

    private void start() {
        // The timer is created once and reused by every later start.
        if (intervalManager == null) {
            intervalManager = appContext.interval();
        }
        intervalManager.start(1, new IntervalTimer.IntervalListener() {
            @Override
            public void onInterval(IntervalTimer intervalManager) {
                iv_loading.image(appContext.resource("frame_" + curr, "mipmap"));
                // Only even frames are shown: 0, 2, … 70, then 72 is past lastFrame and wraps to
                // 0.
                curr += 2;
                if (curr > lastFrame) {
                    curr = 0;
                }
            }
        });
    }
}
