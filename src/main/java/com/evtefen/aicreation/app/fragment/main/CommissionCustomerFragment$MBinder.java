/*
 * Assigns the refresh layout, the customer list and the empty text found in the fragment's view to
 * its fields. onInit and each load result use them, so bind has to precede onInit; unBind sets all
 * three back to null.
 */
package com.evtefen.aicreation.app.fragment.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.ViewBinder;

/**
 * Binds rl_list, rv_list and tv_empty from fragment_commission_customer.
 */
public class CommissionCustomerFragment$MBinder<T extends CommissionCustomerFragment> implements ViewBinder.Binder<T> {
    @Override
    public void bind(AppContext appContext, ViewBinder.Finder finder, Object source, T target) {
        target.rl_list = (Element) finder.find(appContext, source, R.id.rl_list);
        target.rv_list = (Element) finder.find(appContext, source, R.id.rv_list);
        target.tv_empty = (Element) finder.find(appContext, source, R.id.tv_empty);
    }

    public void unBind(T target) {
        target.rl_list = null;
        target.rv_list = null;
        target.tv_empty = null;
    }
}
