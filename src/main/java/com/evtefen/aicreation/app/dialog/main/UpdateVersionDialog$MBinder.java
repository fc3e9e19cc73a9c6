/*
 * Stores the version text and the two buttons, found in the dialog's decor view, on an
 * UpdateVersionDialog. Its constructor calls this through appContext.binder before it sets the
 * text and the click handlers; unBind nulls the three fields.
 */
package com.evtefen.aicreation.app.dialog.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.ViewBinder;

/**
 * Binds the version text and the two buttons of dialog_update_version.
 */
public class UpdateVersionDialog$MBinder<T extends UpdateVersionDialog> implements ViewBinder.Binder<T> {
    @Override
    public void bind(AppContext appContext, ViewBinder.ViewFinder viewFinder, Object source, T target) {
        target.tv_version = (Element) viewFinder.find(appContext, source, R.id.tv_version);
        target.btn_update = (Element) viewFinder.find(appContext, source, R.id.btn_update);
        target.btn_cancel = (Element) viewFinder.find(appContext, source, R.id.btn_cancel);
    }

    public void unBind(T target) {
        target.tv_version = null;
        target.btn_update = null;
        target.btn_cancel = null;
    }
}
