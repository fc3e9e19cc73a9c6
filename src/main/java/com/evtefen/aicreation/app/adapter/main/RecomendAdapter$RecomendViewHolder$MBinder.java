/*
 * Copies the cell container, picture, title and tag views of an inflated grid cell into a
 * RecomendViewHolder. RecomendAdapter.onBind then fills them with the image, title and kind label
 * and hooks the tap onto rl_item; unBind nulls the same four fields.
 */
package com.evtefen.aicreation.app.adapter.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.ViewBinder;

/**
 * Binds the grid cell of adapter_recomend.
 */
public class RecomendAdapter$RecomendViewHolder$MBinder<T extends RecomendAdapter.RecomendViewHolder> implements ViewBinder.Binder<T> {
    @Override
    public void bind(AppContext context, ViewBinder.Finder finder, Object source, T target) {
        target.rl_item = (Element) finder.find(context, source, R.id.rl_item);
        target.iv_pic = (Element) finder.find(context, source, R.id.iv_pic);
        target.tv_title = (Element) finder.find(context, source, R.id.tv_title);
        target.tv_tag = (Element) finder.find(context, source, R.id.tv_tag);
    }

    public void unBind(T target) {
        target.rl_item = null;
        target.iv_pic = null;
        target.tv_title = null;
        target.tv_tag = null;
    }
}
