/*
 * Finds five views of the coin exchange row by resource id and stores each, cast to Element, in
 * the holder; unBind sets all five to null. Field names and ids are paired only here, so renaming
 * either a field or an id means changing the matching line in both bind and unBind.
 */
package com.evtefen.aicreation.app.adapter.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.ViewBinder;

/**
 * Binds the five views of adapter_coin_change; ivChangeImage, tvName and tvDetail bind
 * iv_change_image, tv_name and tv_detail.
 */
public class CoinChangeAdapter$CoinChangeViewHolder$MBinder<T extends CoinChangeAdapter.CoinChangeViewHolder> implements ViewBinder.Binder<T> {
    @Override
    public void bind(AppContext appContext, ViewBinder.Finder finder, Object source, T target) {
        target.ivChangeImage = (Element) finder.find(appContext, source, R.id.iv_change_image);
        target.tvName = (Element) finder.find(appContext, source, R.id.tv_name);
        target.tvDetail = (Element) finder.find(appContext, source, R.id.tv_detail);
        target.tv_coin = (Element) finder.find(appContext, source, R.id.tv_coin);
        target.btn_change = (Element) finder.find(appContext, source, R.id.btn_change);
    }

    public void unBind(T target) {
        target.ivChangeImage = null;
        target.tvName = null;
        target.tvDetail = null;
        target.tv_coin = null;
        target.btn_change = null;
    }
}
