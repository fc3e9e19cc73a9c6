/*
 * Binds the tab's single sl_hot element by its layout id and sets that field back to null on
 * unbind.
 */
package com.evtefen.aicreation.app.fragment.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.BinderManager;

public class TabAIChatFragment$MBinder<T extends TabAIChatFragment> implements BinderManager.Binder<T> {
    @Override
    public void bind(AppContext app, BinderManager.Finder finder, Object view, T target) {
        target.sl_hot = (Element) finder.findView(app, view, R.id.sl_hot);
    }

    public void unBind(T target) {
        target.sl_hot = null;
    }
}
