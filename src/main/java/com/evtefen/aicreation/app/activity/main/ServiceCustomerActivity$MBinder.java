/*
 * Fills ServiceCustomerActivity's QQ, e-mail and WeChat views from activity_service_customer by
 * id, and clears them on unBind. The rows rl_qq, rl_email and rl_wechat take the taps, while tv_qq
 * and tv_email show the values. WeChat has no text view; its row only opens a link.
 */
package com.evtefen.aicreation.app.activity.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.ViewBinder;

/**
 * Binds the QQ, e-mail and WeChat rows of activity_service_customer.
 */
public class ServiceCustomerActivity$MBinder<T extends ServiceCustomerActivity> implements ViewBinder.Binder<T> {
    @Override
    public void bind(AppContext appContext, ViewBinder.ViewFinder finder, Object source, T activity) {
        activity.rl_qq = (Element) finder.find(appContext, source, R.id.rl_qq);
        activity.tv_qq = (Element) finder.find(appContext, source, R.id.tv_qq);
        activity.rl_email = (Element) finder.find(appContext, source, R.id.rl_email);
        activity.tv_email = (Element) finder.find(appContext, source, R.id.tv_email);
        activity.rl_wechat = (Element) finder.find(appContext, source, R.id.rl_wechat);
    }

    /**
     * Nulls all five fields that bind set.
     */
    public void unBind(T activity) {
        activity.rl_qq = null;
        activity.tv_qq = null;
        activity.rl_email = null;
        activity.tv_email = null;
        activity.rl_wechat = null;
    }
}
