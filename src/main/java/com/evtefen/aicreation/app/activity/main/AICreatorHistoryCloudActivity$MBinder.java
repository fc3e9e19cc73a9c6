package com.evtefen.aicreation.app.activity.main;

import com.evtefen.aicreation.R;

import max.main.AppContext;
import max.main.manager.ViewBinder;

/**
 * Binds rv_list, rl_list and rl_nodata by layout id. unBind sets all three to null, so any use
 * after unBind meets null fields.
 */
public class AICreatorHistoryCloudActivity$MBinder<T extends AICreatorHistoryCloudActivity> implements ViewBinder.Binder<T> {


    @Override
    public void bind(AppContext AppContext, ViewBinder.Finder finder, Object obj, T t) {
        t.rv_list = finder.find(AppContext, obj, R.id.rv_list);
        t.rl_list = finder.find(AppContext, obj, R.id.rl_list);
        t.rl_nodata = finder.find(AppContext, obj, R.id.rl_nodata);
    }

    public void unBind(T t) {
        t.rv_list = null;
        t.rl_list = null;
        t.rl_nodata = null;
    }

    public void unBind(Object obj) {
        unBind((T) (AICreatorHistoryCloudActivity) obj);
    }
}
