/*
 * Handles the return from the all-files access settings screen that StorageSettingsClickListener
 * opens under request code 555; other codes are ignored. If access is now held it moves on to the
 * camera permission check, which reports to the original callback; otherwise it reports code 0 to
 * that callback.
 */
package com.evtefen.aicreation.app.activity.base;

import android.content.Intent;
import android.os.Environment;

import max.main.android.activity.ActivityHelper;
import app.http.ApiResult;

class StorageResultListener implements ActivityHelper.ActivityResultListener {
    final StorageSettingsClickListener settingsListener;

    StorageResultListener(StorageSettingsClickListener settingsListener) {
        this.settingsListener = settingsListener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 555) {
            if (Environment.isExternalStorageManager()) {
                settingsListener.activity.gainTakePhotoPermissions(settingsListener.callback);
            } else {
                ApiResult result = new ApiResult();
                result.setCode(0);
                result.setMessage("用户没有获取存储权限");
                settingsListener.callback.onResult(result);
            }
        }
    }
}
