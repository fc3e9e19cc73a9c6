/*
 * Implements ViewBinder.Binder for CategoryListFragment. bind looks up R.id.rv_list into rvList
 * and R.id.rl_list into rl_list through the finder. unBind sets both fields back to null.
 */
package com.evtefen.aicreation.app.fragment.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.ViewBinder;

public class CategoryListFragment$MBinder<T extends CategoryListFragment> implements ViewBinder.Binder<T> {
    @Override
    public void bind(AppContext appContext, ViewBinder.Finder finder, Object source, T target) {
									target.rvList = (Element)finder.find(appContext, source, R.id.rv_list);
							target.rl_list = (Element)finder.find(appContext, source, R.id.rl_list);
							}

    public void unBind(T target) {
									target.rvList = null;
							target.rl_list = null;
							}

    @Override
    public void unBind(Object target) {
        unBind((T)target);
    }
}
