/*
 * Copies the six views of the cloud document row into the holder's fields of the same name, each
 * cast to Element, and unBind nulls them. getClickView returns rl_item's view and onBind writes
 * the other fields, so a holder must be bound before either is used.
 */
package com.evtefen.aicreation.app.adapter.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.ViewBinder;

/**
 * Binds the row views of adapter_cloud_document.
 */
public class CloudDocumentAdapter$CloudDocumentViewHolder$MBinder<T extends CloudDocumentAdapter.CloudDocumentViewHolder> implements ViewBinder.Binder<T> {
    @Override
    public void bind(AppContext context, ViewBinder.Finder finder, Object source, T target) {
        target.rl_item = (Element) finder.find(context, source, R.id.rl_item);
        target.tv_name = (Element) finder.find(context, source, R.id.tv_name);
        target.tv_type = (Element) finder.find(context, source, R.id.tv_type);
        target.tv_size = (Element) finder.find(context, source, R.id.tv_size);
        target.tv_time = (Element) finder.find(context, source, R.id.tv_time);
        target.tv_share = (Element) finder.find(context, source, R.id.tv_share);
    }

    public void unBind(T target) {
        target.rl_item = null;
        target.tv_name = null;
        target.tv_type = null;
        target.tv_size = null;
        target.tv_time = null;
        target.tv_share = null;
    }
}
