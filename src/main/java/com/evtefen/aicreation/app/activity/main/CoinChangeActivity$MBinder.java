/*
 * Fills CoinChangeActivity's eight Element fields from the layout and clears them again. bind
 * looks up each field by resource id through the ViewFinder, so it must run before the activity
 * uses any of these fields. The Object overload of unBind casts its argument to T and delegates.
 */
package com.evtefen.aicreation.app.activity.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.ViewBinder;

public class CoinChangeActivity$MBinder<T extends CoinChangeActivity> implements ViewBinder.Binder<T> {
    @Override
    public void bind(AppContext appContext, ViewBinder.ViewFinder finder, Object source, T activity) {
        // The field names mix snake_case and camelCase, but each one still mirrors its resource id
        // apart from case.
        activity.rl_main = (Element)finder.find(appContext, source, R.id.rl_main);
        activity.ll_vip_tequan = (Element)finder.find(appContext, source, R.id.ll_vip_tequan);
        activity.ll_vip_all_tequan = (Element)finder.find(appContext, source, R.id.ll_vip_all_tequan);
        activity.givUser = (Element)finder.find(appContext, source, R.id.giv_user);
        activity.rvChangeVip = (Element)finder.find(appContext, source, R.id.rv_change_vip);
        activity.tvVipDue = (Element)finder.find(appContext, source, R.id.tv_vip_due);
        activity.tv_shengyu = (Element)finder.find(appContext, source, R.id.tv_shengyu);
        activity.rv_change_use = (Element)finder.find(appContext, source, R.id.rv_change_use);
    }

    /**
     * Clears every bound field. The loadExchangeItems, loadVipPlans and loadProfile callbacks would
     * hit null Elements if they arrived afterwards.
     */
    public void unBind(T activity) {
        activity.rl_main = null;
        activity.ll_vip_tequan = null;
        activity.ll_vip_all_tequan = null;
        activity.givUser = null;
        activity.rvChangeVip = null;
        activity.tvVipDue = null;
        activity.tv_shengyu = null;
        activity.rv_change_use = null;
    }

    /**
     * Passing an object that is not a CoinChangeActivity throws a ClassCastException at this cast.
     */
    public void unBind(Object target) {
        this.unBind((T)target);
    }
}
