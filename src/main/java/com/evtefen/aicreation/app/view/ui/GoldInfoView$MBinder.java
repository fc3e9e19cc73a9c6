/*
 * Puts the avatar, nickname, coin text and exchange button of the inflated view into a
 * GoldInfoView's fields. GoldInfoView.onInit attaches the exchange tap to btn_change and showUser
 * writes the other three, so they must be bound before either runs; unBind nulls all four.
 */
package com.evtefen.aicreation.app.view.ui;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.ViewBinder;

/**
 * Binds the avatar, nickname, coins and exchange button of view_gold_info.
 */
public class GoldInfoView$MBinder<T extends GoldInfoView> implements ViewBinder.Binder<T> {
    @Override
    public void bind(AppContext appContext, ViewBinder.ViewFinder viewFinder, Object source, T target) {
        target.iv_avatar = (Element) viewFinder.find(appContext, source, R.id.iv_avatar);
        target.tv_nickname = (Element) viewFinder.find(appContext, source, R.id.tv_nickname);
        target.tv_gold = (Element) viewFinder.find(appContext, source, R.id.tv_gold);
        target.btn_change = (Element) viewFinder.find(appContext, source, R.id.btn_change);
    }

    public void unBind(T target) {
        target.iv_avatar = null;
        target.tv_nickname = null;
        target.tv_gold = null;
        target.btn_change = null;
    }
}
