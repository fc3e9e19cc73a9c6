package com.evtefen.aicreation.app.activity.main;

import com.evtefen.aicreation.R;

import max.main.AppContext;
import max.main.manager.ViewBinder;

/**
 * Fills the view fields from layout ids on bind and sets them to null on unBind, so they hold
 * views only between the two.
 */
public class AICreatorHistoryActivity$MBinder<T extends AICreatorHistoryActivity> implements ViewBinder.Binder<T> {


    @Override
    public void bind(AppContext AppContext, ViewBinder.Finder finder, Object obj, T t) {
        t.rv_list = finder.find(AppContext, obj, R.id.rv_list);
        t.rl_nodata = finder.find(AppContext, obj, R.id.rl_nodata);
    }

    public void unBind(T t) {
        t.rv_list = null;
        t.rl_nodata = null;
    }

    public void unBind(Object obj) {
        unBind((T) (AICreatorHistoryActivity) obj);
    }
}
