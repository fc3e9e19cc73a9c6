/*
 * Fills ResourceActivity's title, size, cost and download-button fields from activity_resource by
 * id, and nulls them on unBind. onInit attaches the download click and load's callback writes the
 * three texts, so binding must be complete before either runs.
 */
package com.evtefen.aicreation.app.activity.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.ViewBinder;

/**
 * Binds the texts and the download button of activity_resource.
 */
public class ResourceActivity$MBinder<T extends ResourceActivity> implements ViewBinder.Binder<T> {
    @Override
    public void bind(AppContext context, ViewBinder.Finder finder, Object source, T target) {
        target.tv_title = (Element) finder.find(context, source, R.id.tv_title);
        target.tv_size = (Element) finder.find(context, source, R.id.tv_size);
        target.tv_cost = (Element) finder.find(context, source, R.id.tv_cost);
        target.btn_download = (Element) finder.find(context, source, R.id.btn_download);
    }

    /**
     * Nulls the same four fields that bind set.
     */
    public void unBind(T target) {
        target.tv_title = null;
        target.tv_size = null;
        target.tv_cost = null;
        target.btn_download = null;
    }
}
