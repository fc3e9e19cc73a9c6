/*
 * Puts the refresh layout, the list and the empty view into a CloudDocumentFragment's fields.
 * onInit needs rl_list and rv_list, and each load result toggles rl_nodata, so binding must be
 * done before onInit runs; unBind clears all three.
 */
package com.evtefen.aicreation.app.fragment.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.ViewBinder;

/**
 * Binds the refresh layout, the list and the empty view of fragment_cloud_document.
 */
public class CloudDocumentFragment$MBinder<T extends CloudDocumentFragment> implements ViewBinder.Binder<T> {
    @Override
    public void bind(AppContext context, ViewBinder.Finder finder, Object source, T target) {
        target.rl_list = (Element) finder.find(context, source, R.id.rl_list);
        target.rv_list = (Element) finder.find(context, source, R.id.rv_list);
        target.rl_nodata = (Element) finder.find(context, source, R.id.rl_nodata);
    }

    public void unBind(T target) {
        target.rl_list = null;
        target.rv_list = null;
        target.rl_nodata = null;
    }
}
