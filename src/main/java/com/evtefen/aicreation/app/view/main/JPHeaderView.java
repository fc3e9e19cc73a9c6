/*
 * Pull-to-refresh header that maps the pull distance to one of the mipmap images frame_N and loops
 * those images on an interval timer while refreshing. onLayout names widget_jp_header as its
 * layout. onHeaderMove shows one frame per move, and onStateRefreshing starts the loop from the
 * frame the pull left in curr. onStateFinish stops the timer after a delay of 100.
 */
package com.evtefen.aicreation.app.view.main;

import android.content.Context;
import android.util.AttributeSet;

import com.evtefen.aicreation.R;

import task.TaskRunner;

import max.main.ImageLoader;
import max.main.android.widget.InflateLinearLayout;
import max.main.manager.IntervalTimer;

import refresh.RefreshHeader;

public class JPHeaderView extends InflateLinearLayout implements RefreshHeader {
    ImageLoader iv_loading;
    int lastFrame = 70;
    int curr = 0;

    IntervalTimer intervalManager;

    public JPHeaderView(Context context) {
        super(context);
    }

    public JPHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JPHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getHeaderHeight() {
        return getMeasuredHeight();
    }

    @Override
    public void hide() {

    }

    @Override
    public void onHeaderMove(double offsetPercent, int offsetY, int deltaY) {
        // While the loop runs, pull moves are ignored, so they do not overwrite its frame counter.
        if (intervalManager != null && intervalManager.isRunning()) {
            return;
        }
        // Pick the animation frame from the pull progress
        // E.g. offsetPercent = 0.5 gives (int)(70 × 0.5 × 0.4) = 14, so frame_14. Above
        // offsetPercent = 2.5 the value passes 70 and falls back to frame_0. Unlike the loop, this
        // can pick odd frames.
        curr = (int) (lastFrame * offsetPercent * 0.4);
        if (curr > lastFrame) {
            curr = 0;
        }
        iv_loading.image(appContext.resource("frame_" + curr, "mipmap"));
    }

    @Override
    public void onInit() {

    }

    @Override
    public int onLayout() {
        return R.layout.widget_jp_header;
    }

    @Override
    public void onStateFinish(boolean success) {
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
    public void onStateNormal() {

    }

    @Override
    public void onStateReady() {

    }

    @Override
    public void onStateRefreshing() {
        start();
    }

    @Override
    public void setRefreshTime(long lastRefreshTime) {

    }

    @Override
    public void show() {

    }

    private void start() {
        if (intervalManager == null) {
            intervalManager = appContext.interval();
        }
        intervalManager.start(1, new IntervalTimer.IntervalListener() {
            @Override
            public void onInterval(IntervalTimer intervalManager) {
                iv_loading.image(appContext.resource("frame_" + curr, "mipmap"));
                // The loop continues from whatever frame the pull left, so an odd start stays odd
                // until the wrap. For example, 15 gives 17, 19 … 69, then 71 > 70 resets to 0, and
                // the even frames follow.
                curr += 2;
                if (curr > lastFrame) {
                    curr = 0;
                }
            }
        });
    }
}
