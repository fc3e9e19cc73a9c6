/*
 * Stores the layout's pick button, cast to Element, in btn_pick on bind and nulls it on unBind.
 * onInit attaches the click handler to that field, so bind must run first.
 */
package com.evtefen.aicreation.app.activity.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.ViewBinder;

/**
 * Binds the pick button of activity_spread_import.
 */
public class SpreadImportActivity$MBinder<T extends SpreadImportActivity> implements ViewBinder.Binder<T> {
    @Override
    public void bind(AppContext context, ViewBinder.Finder finder, Object source, T target) {
        target.btn_pick = (Element) finder.find(context, source, R.id.btn_pick);
    }

    public void unBind(T target) {
        target.btn_pick = null;
    }
}
