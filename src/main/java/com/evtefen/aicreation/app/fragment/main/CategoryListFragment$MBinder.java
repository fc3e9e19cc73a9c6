package com.evtefen.aicreation.app.fragment.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.ViewBinder;

/**
 * Binds field rvList to view id rv_list, and rl_list to rl_list. unBind sets both to null, so they
 * must not be used after unbinding.
 */
public class CategoryListFragment$MBinder<T extends CategoryListFragment> implements ViewBinder.Binder<T> {
    @Override
    public void bind(AppContext appContext, ViewBinder.Finder finder, Object object, T t) {
									t.rvList = (Element)finder.find(appContext, object, R.id.rv_list);
							t.rl_list = (Element)finder.find(appContext, object, R.id.rl_list);
							}

    public void unBind(T t) {
									t.rvList = null;
							t.rl_list = null;
							}

    @Override
    public void unBind(Object o) {
        // Unchecked cast: passing an object that is not a CategoryListFragment throws
        // ClassCastException.
        unBind((T)o);
    }
}
