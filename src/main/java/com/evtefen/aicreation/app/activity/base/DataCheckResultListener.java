/*
 * Receives the server's free-use answer started by op, closes the loading indicator, and schedules
 * DataCheckFinishListener on the app handler with a 200L delay. Holds the screen, action, hint and
 * finishOnCancel for the later steps.
 */
package com.evtefen.aicreation.app.activity.base;

import callback.ResultCallback;
import app.http.ApiResult;

class DataCheckResultListener implements ResultCallback {
    final BaseFeatureActivity activity;
    final Runnable runnable;
    final String message;
    final boolean finishOnCancel;

    DataCheckResultListener(BaseFeatureActivity activity, Runnable runnable, String message, boolean finishOnCancel) {
        this.activity = activity;
        this.runnable = runnable;
        this.message = message;
        this.finishOnCancel = finishOnCancel;
    }

    @Override
    public void onResult(ApiResult result) {
        this.activity.appContext.closeLoading();
        this.activity.appContext.util().getHandler().runDelayed(200L, new DataCheckFinishListener(this, result));
    }
}
