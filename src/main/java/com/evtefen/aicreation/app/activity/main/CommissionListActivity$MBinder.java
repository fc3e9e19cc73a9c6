/*
 * Binds CommissionListActivity's single rv_list field to its view by R.id through the Finder, and
 * unBind sets it back to null. rv_list stays null until bind has run.
 */
package com.evtefen.aicreation.app.activity.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class CommissionListActivity$MBinder<T extends CommissionListActivity> implements BindManager.Binder<T> {
    @Override
    public void bind(AppContext context, BindManager.Finder finder, Object source, T activity) {
        activity.rv_list = (Element)finder.find(context, source, R.id.rv_list);
    }

    public void unBind(T activity) {
        activity.rv_list = null;
    }

    /**
     * If target is not a CommissionListActivity, the cast throws.
     */
    public void unBind(Object target) {
        unBind((T) target);
    }
}
