/*
 * Binder for JPHeaderView: bind finds the view with id pb_loading in the source through the view
 * finder and stores it in target.iv_loading, and unBind clears that field.
 */
package com.evtefen.aicreation.app.view.main;

import com.evtefen.aicreation.R;

import max.main.AppContext;
import max.main.manager.ViewBinder;

public class JPHeaderView$MBinder<T extends JPHeaderView> implements ViewBinder.Binder<T> {
    @Override
    public void bind(AppContext appContext, ViewBinder.ViewFinder viewFinder, Object source, T target) {
        target.iv_loading = viewFinder.find(appContext, source, R.id.iv_loading);
    }

    public void unBind(T target) {
        target.iv_loading = null;
    }
}
