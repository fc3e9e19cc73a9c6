/*
 * Reads the shared AppConfig once in the constructor and fills the dialog from it: the version
 * label, a browser intent to the download address, and the cancel button's visibility taken from
 * AppManager.checkVersion.
 */
package com.evtefen.aicreation.app.dialog.main;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.evtefen.aicreation.manager.app.AppManager;

import app.model.AppConfig;
import max.main.AppContext;

/**
 * Offers the newer version of the app: 立即更新 opens the download page; 以后再说, hidden when the
 * update is forced, closes the dialog.
 */
public class UpdateVersionDialog extends Dialog {

    Element tv_version;
    Element btn_update;
    Element btn_cancel;

    public UpdateVersionDialog(AppContext appContext) {
        super(appContext.getActivity());
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_update_version);
        appContext.binder(getWindow().getDecorView(), this);
        AppManager appManager = AppManager.getInstance(appContext);
        AppConfig config = appManager.getConfig();
        tv_version.text("V" + config.getCurrentVersion());
        // The dialog stays open after the intent is started; in this code only the cancel button
        // calls dismiss.
        btn_update.click(view -> appContext.startActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse(config.getDownloadUrl()))));
        // A checkVersion result of 2 removes the button with GONE; every other result leaves it
        // visible.
        btn_cancel.visible(appManager.checkVersion(config) == 2 ? View.GONE : View.VISIBLE);
        btn_cancel.click(view -> dismiss());
    }
}
