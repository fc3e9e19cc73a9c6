/*
 * Looks up the coin header, the pack list and the buy button of CoinRechargeActivity by layout id,
 * casting each to Element, and nulls them on unbind.
 */
package com.evtefen.aicreation.app.activity.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.ViewBinder;

/**
 * Binds giv_user, rv_list and btn_buy from activity_coin_recharge.
 */
public class CoinRechargeActivity$MBinder<T extends CoinRechargeActivity> implements ViewBinder.Binder<T> {
    @Override
    public void bind(AppContext appContext, ViewBinder.ViewFinder finder, Object source, T activity) {
        activity.giv_user = (Element) finder.find(appContext, source, R.id.giv_user);
        activity.rv_list = (Element) finder.find(appContext, source, R.id.rv_list);
        // btn_buy gets its click handler only after the packs load, so it does nothing until then.
        activity.btn_buy = (Element) finder.find(appContext, source, R.id.btn_buy);
    }

    public void unBind(T activity) {
        activity.giv_user = null;
        activity.rv_list = null;
        activity.btn_buy = null;
    }
}
