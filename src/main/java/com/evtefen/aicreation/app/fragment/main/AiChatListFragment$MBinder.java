/*
 * Implements ViewBinder.Binder for AiChatListFragment. bind looks up R.id.rl_list and R.id.rv_list
 * through the finder and stores them as Elements in the fragment's fields. unBind sets both fields
 * back to null.
 */
package com.evtefen.aicreation.app.fragment.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.ViewBinder;

public class AiChatListFragment$MBinder<T extends AiChatListFragment> implements ViewBinder.Binder<T> {
    @Override
    public void bind(AppContext appContext, ViewBinder.Finder finder, Object source, T target) {
									target.rl_list = (Element)finder.find(appContext, source, R.id.rl_list);
							target.rv_list = (Element)finder.find(appContext, source, R.id.rv_list);
							}

    public void unBind(T target) {
									target.rl_list = null;
							target.rv_list = null;
							}

    @Override
    public void unBind(Object target) {
        unBind((T)target);
    }
}
