/*
 * Assigns the cloud history screen's list, its refresh container and its empty-state panel from
 * their layout ids on bind and clears all three on unbind; unBind(Object) casts to T and delegates
 * to the typed method.
 */
package com.evtefen.aicreation.app.activity.main;

import com.evtefen.aicreation.R;

import max.main.AppContext;
import max.main.manager.ViewBinder;

public class AICreatorHistoryCloudActivity$MBinder<T extends AICreatorHistoryCloudActivity> implements ViewBinder.Binder<T> {


    @Override
    public void bind(AppContext appContext, ViewBinder.Finder finder, Object source, T target) {
        target.rv_list = finder.find(appContext, source, R.id.rv_list);
        target.rl_list = finder.find(appContext, source, R.id.rl_list);
        target.rl_nodata = finder.find(appContext, source, R.id.rl_nodata);
    }

    public void unBind(T target) {
        target.rv_list = null;
        target.rl_list = null;
        target.rl_nodata = null;
    }

    public void unBind(Object target) {
        unBind((T) target);
    }
}
