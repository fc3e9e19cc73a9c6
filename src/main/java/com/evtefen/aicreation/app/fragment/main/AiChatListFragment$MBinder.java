package com.evtefen.aicreation.app.fragment.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.ViewBinder;

/**
 * Fills rl_list and rv_list from the views with the same ids. unBind sets both to null, so they
 * must not be used after unbinding.
 */
public class AiChatListFragment$MBinder<T extends AiChatListFragment> implements ViewBinder.Binder<T> {
    @Override
    public void bind(AppContext appContext, ViewBinder.Finder finder, Object object, T t) {
									t.rl_list = (Element)finder.find(appContext, object, R.id.rl_list);
							t.rv_list = (Element)finder.find(appContext, object, R.id.rv_list);
							}

    public void unBind(T t) {
									t.rl_list = null;
							t.rv_list = null;
							}

    @Override
    public void unBind(Object o) {
        // Unchecked cast: passing an object that is not an AiChatListFragment throws
        // ClassCastException.
        unBind((T)o);
    }
}
