/*
 * Stores the pager found under banner_pager in the view's banner field, which HomeBannerView.load
 * resizes and fills; unBind clears it. The field name differs from the id it is read from.
 */
package com.evtefen.aicreation.app.view.ui;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.ViewBinder;

/**
 * Binds the banner pager of view_home_banner.
 */
public class HomeBannerView$MBinder<T extends HomeBannerView> implements ViewBinder.Binder<T> {
    @Override
    public void bind(AppContext appContext, ViewBinder.ViewFinder viewFinder, Object source, T target) {
        target.banner = (Element) viewFinder.find(appContext, source, R.id.banner_pager);
    }

    public void unBind(T target) {
        target.banner = null;
    }
}
