/*
 * Runs when the user accepts the storage prompt on Android 11 and later in
 * gainStorageAndTakePhotoPermissions. It opens this app's all-files access settings page with
 * request code 555, then registers StorageResultListener on the ActivityHelper so the returning
 * result continues to the camera step.
 */
package com.evtefen.aicreation.app.activity.base;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import callback.ResultCallback;
import dialog.ConfirmDialog;
import max.main.android.activity.ActivityHelper;

class StorageSettingsClickListener implements ConfirmDialog.ClickCallback {
    final BaseFeatureActivity activity;
    final ResultCallback callback;

    StorageSettingsClickListener(BaseFeatureActivity activity, ResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
        intent.setData(Uri.parse("package:" + this.activity.appContext.packageName()));
        this.activity.appContext.startActivityResult(intent, 555);
        this.activity.appContext.getActivity(ActivityHelper.class).setActivityResult(new StorageResultListener(this));
    }
}
