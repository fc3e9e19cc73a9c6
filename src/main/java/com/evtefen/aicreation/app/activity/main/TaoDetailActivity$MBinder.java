/*
 * Looks up four views of the goods-detail layout by id and stores each, cast to Element, in the
 * activity's field of the same name. unBind nulls the same four. onInit and its callbacks use
 * these fields unchecked, so bind has to come first.
 */
package com.evtefen.aicreation.app.activity.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.ViewBinder;

/**
 * Binds the title, the page, the address list and the buy button of activity_tao_detail.
 */
public class TaoDetailActivity$MBinder<T extends TaoDetailActivity> implements ViewBinder.Binder<T> {
    @Override
    public void bind(AppContext context, ViewBinder.Finder finder, Object source, T target) {
        target.tv_title = (Element) finder.find(context, source, R.id.tv_title);
        target.wv_content = (Element) finder.find(context, source, R.id.wv_content);
        target.ll_address = (Element) finder.find(context, source, R.id.ll_address);
        target.btn_buy = (Element) finder.find(context, source, R.id.btn_buy);
    }

    public void unBind(T target) {
        target.tv_title = null;
        target.wv_content = null;
        target.ll_address = null;
        target.btn_buy = null;
    }
}
