/*
 * Looks up the four view fields of the local history row holder through the given Finder in bind
 * and sets each of them back to null in unBind.
 */
package com.evtefen.aicreation.app.adapter.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.BinderManager;

public class AiCreatorHistoryAdapter$AiCreatorHistoryViewHolder$MBinder<T extends AiCreatorHistoryAdapter.AiCreatorHistoryViewHolder> implements BinderManager.Binder<T> {
    /**
     * The ids must exist in the inflated row layout; sl_main is later read as the row's click
     * view.
     */
    @Override
    public void bind(AppContext context, BinderManager.Finder finder, Object source, T target) {

        target.sl_main = (Element) finder.find(context, source, R.id.sl_main);

        target.tv_title = (Element) finder.find(context, source, R.id.tv_title);

        target.tv_desp = (Element) finder.find(context, source, R.id.tv_desp);

        target.iv_action = (Element) finder.find(context, source, R.id.iv_action);

    }

    @Override
    public void unBind(T target) {
        target.sl_main = null;

        target.tv_title = null;

        target.tv_desp = null;

        target.iv_action = null;

    }
}
