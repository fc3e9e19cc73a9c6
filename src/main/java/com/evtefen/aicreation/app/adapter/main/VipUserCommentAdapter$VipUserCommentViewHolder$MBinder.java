/*
 * Fills the five Element fields of a VipUserCommentViewHolder from view ids found through the
 * finder, and nulls all five on unBind.
 */
package com.evtefen.aicreation.app.adapter.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class VipUserCommentAdapter$VipUserCommentViewHolder$MBinder<T extends VipUserCommentAdapter.VipUserCommentViewHolder> implements BindManager.Binder<T> {

    @Override
    public void bind(AppContext appContext, BindManager.Finder finder, Object source, T target) {
        // Every result is cast to Element, so an id that resolves to another type throws before
        // the rest of the fields are set.
        target.sl_main = (Element) finder.find(appContext,source, R.id.sl_main);
        target.iv_avatar = (Element) finder.find(appContext,source, R.id.iv_avatar);
        target.tv_nickname = (Element) finder.find(appContext,source, R.id.tv_nickname);
        target.wl_tags = (Element) finder.find(appContext,source, R.id.wl_tags);
        target.iv_text = (Element) finder.find(appContext,source, R.id.iv_text);
    }

    public void unBind(T target) {
        // Once cleared, onBind and getClickView would dereference null until bind runs again.
        target.sl_main = null;
        target.iv_avatar = null;
        target.tv_nickname = null;
        target.wl_tags = null;
        target.iv_text = null;
    }

    /**
     * The cast fails if target is not a VipUserCommentViewHolder.
     */
    public void unBind(Object target) {
        unBind((T) target);
    }
}
