/*
 * Connects CommissionGetActivity's eight Element fields to views in its layout and later clears
 * them. bind looks up each view by its R.id through the supplied Finder and stores the result in
 * the matching package-private field. unBind sets the same eight fields back to null. bind must
 * run before the activity reads any of these fields, because they stay null until then.
 */
package com.evtefen.aicreation.app.activity.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class CommissionGetActivity$MBinder<T extends CommissionGetActivity> implements BindManager.Binder<T> {
    @Override
    public void bind(AppContext context, BindManager.Finder finder, Object source, T activity) {
        // Every lookup passes the same context and source, so all eight views come from one layout
        // tree; a non-null result that is not an Element throws ClassCastException here.
        activity.et_get_money = (Element)finder.find(context, source, R.id.et_get_money);
        activity.tv_get_money_all = (Element)finder.find(context, source, R.id.tv_get_money_all);
        activity.et_get_zhifubao = (Element)finder.find(context, source, R.id.et_get_zhifubao);
        activity.et_get_weixin = (Element)finder.find(context, source, R.id.et_get_weixin);
        activity.et_conn_qq = (Element)finder.find(context, source, R.id.et_conn_qq);
        activity.et_conn_weixin = (Element)finder.find(context, source, R.id.et_conn_weixin);
        activity.btn_get_money = (Element)finder.find(context, source, R.id.btn_get_money);
        activity.tv_money = (Element)finder.find(context, source, R.id.tv_money);
    }

    public void unBind(T activity) {
        activity.et_get_money = null;
        activity.tv_get_money_all = null;
        activity.et_get_zhifubao = null;
        activity.et_get_weixin = null;
        activity.et_conn_qq = null;
        activity.et_conn_weixin = null;
        activity.btn_get_money = null;
        activity.tv_money = null;
    }

    /**
     * Untyped entry point. If target is not a CommissionGetActivity, the cast throws
     * ClassCastException.
     */
    public void unBind(Object target) {
        unBind((T) target);
    }
}
