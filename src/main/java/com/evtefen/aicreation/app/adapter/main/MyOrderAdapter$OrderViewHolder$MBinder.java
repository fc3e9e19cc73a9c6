/*
 * Fills an OrderViewHolder's five Element fields by looking up their ids in the inflated row, so
 * that MyOrderAdapter.onBind can write the name, price, status and time and attach the tap to
 * ll_main.
 */
package com.evtefen.aicreation.app.adapter.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.ViewBinder;

/**
 * Binds the row container and the four texts of adapter_my_order.
 */
public class MyOrderAdapter$OrderViewHolder$MBinder<T extends MyOrderAdapter.OrderViewHolder> implements ViewBinder.Binder<T> {
    @Override
    public void bind(AppContext appContext, ViewBinder.Finder finder, Object source, T target) {
        target.ll_main = (Element) finder.find(appContext, source, R.id.ll_main);
        target.tv_name = (Element) finder.find(appContext, source, R.id.tv_name);
        target.tv_price = (Element) finder.find(appContext, source, R.id.tv_price);
        target.tv_status = (Element) finder.find(appContext, source, R.id.tv_status);
        target.tv_time = (Element) finder.find(appContext, source, R.id.tv_time);
    }

    /**
     * Nulls every field that bind set; a holder used after unBind would fail on its first Element
     * call in onBind.
     */
    public void unBind(T target) {
        target.ll_main = null;
        target.tv_name = null;
        target.tv_price = null;
        target.tv_status = null;
        target.tv_time = null;
    }
}
