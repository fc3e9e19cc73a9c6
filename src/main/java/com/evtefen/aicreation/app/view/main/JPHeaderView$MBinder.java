package com.evtefen.aicreation.app.view.main;

import com.evtefen.aicreation.R;

import max.main.AppContext;
import max.main.manager.ViewBinder;

public class JPHeaderView$MBinder<T extends JPHeaderView> implements ViewBinder.Binder<T> {
    @Override
    public void bind(AppContext appContext, ViewBinder.ViewFinder viewFinder, Object resource, T androidView) {
        // iv_loading must be bound before onHeaderMove or the refresh loop touches it.
        androidView.iv_loading = viewFinder.find(appContext, resource, R.id.iv_loading);
    }

    public void unBind(T androidView) {
        // Clears the reference so the unbound header no longer holds the image view.
        androidView.iv_loading = null;
    }
}
