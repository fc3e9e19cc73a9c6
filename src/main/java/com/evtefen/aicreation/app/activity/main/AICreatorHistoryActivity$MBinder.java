/*
 * Fills the history activity's list and empty-state view handles from their layout ids when bound,
 * and sets both back to null on unbind; the Object overload casts to T and runs the typed unBind.
 */
package com.evtefen.aicreation.app.activity.main;

import com.evtefen.aicreation.R;

import max.main.AppContext;
import max.main.manager.ViewBinder;

public class AICreatorHistoryActivity$MBinder<T extends AICreatorHistoryActivity> implements ViewBinder.Binder<T> {


    @Override
    public void bind(AppContext appContext, ViewBinder.Finder finder, Object source, T target) {
        target.rv_list = finder.find(appContext, source, R.id.rv_list);
        target.rl_nodata = finder.find(appContext, source, R.id.rl_nodata);
    }

    public void unBind(T target) {
        target.rv_list = null;
        target.rl_nodata = null;
    }

    public void unBind(Object target) {
        unBind((T) target);
    }
}
