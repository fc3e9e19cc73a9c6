/*
 * Binder for CustomLoadingView: bind finds the view with id pb_loading in the source through the
 * view finder and stores it in target.pb_loading, and unBind clears that field.
 */
package com.evtefen.aicreation.app.view.main;

import com.evtefen.aicreation.R;

import max.main.AppContext;
import max.main.manager.ViewBinder;

public class CustomLoadingView$MBinder<T extends CustomLoadingView> implements ViewBinder.Binder<T> {
    @Override
    public void bind(AppContext appContext, ViewBinder.ViewFinder viewFinder, Object source, T target) {
        target.pb_loading = viewFinder.find(appContext, source, R.id.pb_loading);
    }

    public void unBind(T target) {
        target.pb_loading = null;
    }
}
