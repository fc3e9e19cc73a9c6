/*
 * Binds CommissionLogActivity's rl_list refresh container and rv_list list to their views by R.id
 * through the Finder, and unBind sets both to null. The activity's onInit uses both fields, so
 * bind must have run before it.
 */
package com.evtefen.aicreation.app.activity.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class CommissionLogActivity$MBinder<T extends CommissionLogActivity> implements BindManager.Binder<T> {
    @Override
    public void bind(AppContext context, BindManager.Finder finder, Object source, T activity) {
        activity.rl_list = (Element)finder.find(context, source, R.id.rl_list);
        activity.rv_list = (Element)finder.find(context, source, R.id.rv_list);
    }

    public void unBind(T activity) {
        activity.rl_list = null;
        activity.rv_list = null;
    }

    /**
     * If target is not a CommissionLogActivity, the cast throws.
     */
    public void unBind(Object target) {
        unBind((T) target);
    }
}
