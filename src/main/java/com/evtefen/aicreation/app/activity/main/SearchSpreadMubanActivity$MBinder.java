/*
 * Fills SearchSpreadMubanActivity's search box, search button, history list and clear button from
 * activity_search_spread_muban by id, and nulls the four again on unBind. The activity's onInit
 * uses all four at once, so bind must finish first.
 */
package com.evtefen.aicreation.app.activity.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.ViewBinder;

/**
 * Binds the search box, the search button, the key history and its clear button.
 */
public class SearchSpreadMubanActivity$MBinder<T extends SearchSpreadMubanActivity> implements ViewBinder.Binder<T> {
    @Override
    public void bind(AppContext context, ViewBinder.Finder finder, Object source, T target) {
        target.et_key = (Element) finder.find(context, source, R.id.et_key);
        target.btn_search = (Element) finder.find(context, source, R.id.btn_search);
        target.rv_history = (Element) finder.find(context, source, R.id.rv_history);
        target.tv_clear = (Element) finder.find(context, source, R.id.tv_clear);
    }

    /**
     * Nulls exactly the four fields that bind set.
     */
    public void unBind(T target) {
        target.et_key = null;
        target.btn_search = null;
        target.rv_history = null;
        target.tv_clear = null;
    }
}
