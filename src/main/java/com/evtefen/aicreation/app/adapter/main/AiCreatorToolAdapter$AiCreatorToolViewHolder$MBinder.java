/*
 * Finds the three view fields of the tool grid holder by id through the Finder during bind and
 * nulls them all in unBind, so a released holder keeps no view references.
 */
package com.evtefen.aicreation.app.adapter.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.BinderManager;

public class AiCreatorToolAdapter$AiCreatorToolViewHolder$MBinder<T extends AiCreatorToolAdapter.AiCreatorToolViewHolder> implements BinderManager.Binder<T> {
    /**
     * ll_main must be found here because the holder returns it as its click view.
     */
    @Override
    public void bind(AppContext context, BinderManager.Finder finder, Object source, T target) {

        target.ll_main = (Element) finder.find(context, source, R.id.ll_main);

        target.iv_icon = (Element) finder.find(context, source, R.id.iv_icon);

        target.tv_name = (Element) finder.find(context, source, R.id.tv_name);

    }

    @Override
    public void unBind(T target) {
        target.ll_main = null;

        target.iv_icon = null;

        target.tv_name = null;

    }
}
