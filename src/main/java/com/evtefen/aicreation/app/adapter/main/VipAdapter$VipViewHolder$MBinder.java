/*
 * Fills the six Element fields of a VipViewHolder by finding each view id through the finder, and
 * clears them all on unBind. The field names differ from the id names in places, for example
 * ivChangeImage comes from iv_change_image and tvName from tv_name.
 */
package com.evtefen.aicreation.app.adapter.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class VipAdapter$VipViewHolder$MBinder<T extends VipAdapter.VipViewHolder> implements BindManager.Binder<T> {

    @Override
    public void bind(AppContext context, BindManager.Finder finder, Object source, final T target) {
        // Each find result is cast to Element, so a view id that resolves to another type makes
        // bind throw partway through.
        target.ivChangeImage = (Element) finder.find(context, source, R.id.iv_change_image);
        target.iv_check = (Element) finder.find(context, source, R.id.iv_check);
        target.tvName = (Element) finder.find(context, source, R.id.tv_name);
        target.tvDetail = (Element) finder.find(context, source, R.id.tv_detail);
        target.tv_price = (Element) finder.find(context, source, R.id.tv_price);
        target.tv_old_price = (Element) finder.find(context, source, R.id.tv_old_price);
    }

    public void unBind(T target) {
        // Clearing every field means VipAdapter.onBind would throw on this holder until bind runs
        // again.
        target.ivChangeImage = null;
        target.iv_check = null;
        target.tvName = null;
        target.tvDetail = null;
        target.tv_price = null;
        target.tv_old_price = null;
    }

    /**
     * Throws ClassCastException if target is not a VipViewHolder.
     */
    public void unBind(Object target) {
        unBind((T) target);
    }
}
