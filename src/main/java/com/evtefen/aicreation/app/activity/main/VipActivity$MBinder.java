/*
 * Looks up five views of the VIP layout by id and stores each, cast to Element, in the activity
 * field of the same name. unBind sets those five back to null. VipActivity.onInit loads
 * iv_vip_image and sets up rv_vip and rv_comment straight away, so bind has to happen before it.
 */
package com.evtefen.aicreation.app.activity.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.ViewBinder;

/**
 * Binds the five views of activity_vip; PurchaseVipActivity is bound by it too.
 */
public class VipActivity$MBinder<T extends VipActivity> implements ViewBinder.Binder<T> {
    @Override
    public void bind(AppContext appContext, ViewBinder.ViewFinder finder, Object source, T activity) {
        activity.iv_vip_image = (Element) finder.find(appContext, source, R.id.iv_vip_image);
        activity.rv_vip = (Element) finder.find(appContext, source, R.id.rv_vip);
        activity.tv_buyers = (Element) finder.find(appContext, source, R.id.tv_buyers);
        activity.rv_comment = (Element) finder.find(appContext, source, R.id.rv_comment);
        activity.btn_buy = (Element) finder.find(appContext, source, R.id.btn_buy);
    }

    public void unBind(T activity) {
        activity.iv_vip_image = null;
        activity.rv_vip = null;
        activity.tv_buyers = null;
        activity.rv_comment = null;
        activity.btn_buy = null;
    }
}
