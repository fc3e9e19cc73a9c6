/*
 * Fills the two Element fields of a SearchKeyHistoryViewHolder by looking up view ids through the
 * supplied finder, and sets them back to null on unBind.
 */
package com.evtefen.aicreation.app.adapter.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class SearchKeyHistoryAdapter$SearchKeyHistoryViewHolder$MBinder<T extends SearchKeyHistoryAdapter.SearchKeyHistoryViewHolder> implements BindManager.Binder<T> {

    @Override
    public void bind(AppContext appContext, BindManager.Finder finder, Object source, T target) {
        // Each lookup is cast to Element, so a finder returning another type for these ids throws
        // here.
        target.sl_key = (Element) finder.find(appContext,source, R.id.sl_key);
        target.tv_key = (Element) finder.find(appContext,source, R.id.tv_key);
    }

    public void unBind(T target) {
        // Once cleared, the holder must not be bound or clicked again until bind runs, since
        // onBind and getClickView dereference these fields.
        target.sl_key = null;
        target.tv_key = null;
    }

    /**
     * A target that is not a SearchKeyHistoryViewHolder fails here with a ClassCastException.
     */
    public void unBind(Object target) {
        unBind((T) target);
    }
}
