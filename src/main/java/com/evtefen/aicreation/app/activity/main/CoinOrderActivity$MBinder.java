/*
 * Fills the five view fields of CoinOrderActivity from the layout by id and clears them again;
 * bind has to run before onInit, which sets click handlers on btn_pay and btn_cancel.
 */
package com.evtefen.aicreation.app.activity.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.ViewBinder;

/**
 * Binds the three texts and two buttons of activity_coin_order.
 */
public class CoinOrderActivity$MBinder<T extends CoinOrderActivity> implements ViewBinder.Binder<T> {
    @Override
    public void bind(AppContext appContext, ViewBinder.ViewFinder finder, Object source, T activity) {
        activity.tv_name = (Element) finder.find(appContext, source, R.id.tv_name);
        activity.tv_price = (Element) finder.find(appContext, source, R.id.tv_price);
        activity.tv_status = (Element) finder.find(appContext, source, R.id.tv_status);
        activity.btn_pay = (Element) finder.find(appContext, source, R.id.btn_pay);
        activity.btn_cancel = (Element) finder.find(appContext, source, R.id.btn_cancel);
    }

    /**
     * Drops every view reference; showOrder and the click handlers use these fields, so they must
     * not run after this.
     */
    public void unBind(T activity) {
        activity.tv_name = null;
        activity.tv_price = null;
        activity.tv_status = null;
        activity.btn_pay = null;
        activity.btn_cancel = null;
    }
}
