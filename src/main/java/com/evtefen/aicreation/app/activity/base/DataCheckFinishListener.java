/*
 * Acts on the delayed free-use answer by running the gated action, showing the VIP prompt or
 * reporting a load failure. It reads the action, hint and finishOnCancel from
 * DataCheckResultListener and hands itself to VipPromptClickListener for the prompt's button.
 */
package com.evtefen.aicreation.app.activity.base;

import app.http.ApiResult;
import app.model.FreeStatus;
import task.TaskRunner;

class DataCheckFinishListener implements TaskRunner.TaskFinishListener {
    final DataCheckResultListener resultListener;
    final ApiResult result;

    DataCheckFinishListener(DataCheckResultListener resultListener, ApiResult result) {
        this.resultListener = resultListener;
        this.result = result;
    }

    @Override
    public void onFinish() {
        if (result.isSuccess()) {
            FreeStatus status = result.getData(FreeStatus.class);
            if (status.isFree()) {
                resultListener.runnable.run();
            } else {
                resultListener.activity.appContext.alert(resultListener.message, new VipPromptClickListener(this));
            }
        } else {
            resultListener.activity.appContext.toast("数据加载失败，请稍后再试！");
            // On a failed load, the screen also closes when the caller asked for finishOnCancel.
            if (resultListener.finishOnCancel) {
                resultListener.activity.finish();
            }
        }
    }
}
