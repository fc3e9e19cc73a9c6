package com.evtefen.aicreation.app.view.main;

import com.evtefen.aicreation.R;

import max.main.AppContext;
import max.main.manager.ViewBinder;

public class CustomLoadingView$MBinder<T extends CustomLoadingView> implements ViewBinder.Binder<T> {
    @Override
    public void bind(AppContext appContext, ViewBinder.ViewFinder viewFinder, Object resource, T androidView) {
        // Looks up pb_loading by id inside the inflated loading layout.
        androidView.pb_loading = viewFinder.find(appContext, resource, R.id.pb_loading);
    }

    public void unBind(T androidView) {
        // Clears the reference so the unbound view no longer holds the child.
        androidView.pb_loading = null;
    }
}
