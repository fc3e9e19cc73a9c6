/*
 * Handles the button of the not-free alert shown by DataCheckFinishListener: it opens the VIP
 * screen and, when finishOnCancel was requested, also closes the screen that ran the check.
 */
package com.evtefen.aicreation.app.activity.base;

import com.evtefen.aicreation.app.activity.main.VipActivity;

import dialog.ConfirmDialog;

class VipPromptClickListener implements ConfirmDialog.ClickCallback {
    final DataCheckFinishListener finishListener;

    VipPromptClickListener(DataCheckFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    @Override
    public void onClick() {
        VipActivity.open();
        if (this.finishListener.resultListener.finishOnCancel) {
            this.finishListener.resultListener.activity.finish();
        }
    }
}
