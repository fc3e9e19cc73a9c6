/*
 * Fills the tv_name, rl_main and split Element fields of a SpreadFunctionTypeViewHolder from view
 * ids found through the finder, and clears all three on unBind.
 */
package com.evtefen.aicreation.app.adapter.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class SpreadFunctionTypeAdapter$SpreadFunctionTypeViewHolder$MBinder<T extends SpreadFunctionTypeAdapter.SpreadFunctionTypeViewHolder> implements BindManager.Binder<T> {

    @Override
    public void bind(AppContext appContext, BindManager.Finder finder, Object source, T target) {
        // The three lookups are independent, so their order does not matter, but each result must
        // be an Element or the cast throws.
        target.tv_name = (Element) finder.find(appContext,source, R.id.tv_name);
        target.rl_main = (Element) finder.find(appContext,source, R.id.rl_main);
        target.split = (Element) finder.find(appContext,source, R.id.split);
    }

    public void unBind(T target) {
        target.tv_name = null;
        // After this, getClickView would dereference a null rl_main until bind runs again.
        target.rl_main = null;
        target.split = null;
    }

    /**
     * The cast throws if target is not a SpreadFunctionTypeViewHolder.
     */
    public void unBind(Object target) {
        unBind((T) target);
    }
}
