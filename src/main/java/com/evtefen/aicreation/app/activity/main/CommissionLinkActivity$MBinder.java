/*
 * Binds CommissionLinkActivity's two Element fields, ll_link and tv_link, to their views by R.id
 * through the Finder, and unBind sets both back to null. The fields stay null until bind has run.
 */
package com.evtefen.aicreation.app.activity.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class CommissionLinkActivity$MBinder<T extends CommissionLinkActivity> implements BindManager.Binder<T> {
    @Override
    public void bind(AppContext context, BindManager.Finder finder, Object source, T activity) {
        activity.ll_link = (Element)finder.find(context, source, R.id.ll_link);
        activity.tv_link = (Element)finder.find(context, source, R.id.tv_link);
    }

    public void unBind(T activity) {
        activity.ll_link = null;
        activity.tv_link = null;
    }

    /**
     * If target is not a CommissionLinkActivity, the cast throws.
     */
    public void unBind(Object target) {
        unBind((T) target);
    }
}
