/*
 * Assigns the two view fields of the question row holder from the layout by id through the Finder
 * in bind, and sets both to null in unBind.
 */
package com.evtefen.aicreation.app.adapter.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.BinderManager;

public class AiQuestionAdapter$AiQuestionAdapterViewHolder$MBinder<T extends AiQuestionAdapter.AiQuestionAdapterViewHolder> implements BinderManager.Binder<T> {
    /**
     * ll_main is read afterwards as the click view.
     */
    @Override
    public void bind(AppContext context, BinderManager.Finder finder, Object source, T target) {

        target.ll_main = (Element) finder.find(context, source, R.id.ll_main);

        target.tv_title = (Element) finder.find(context, source, R.id.tv_title);

    }

    @Override
    public void unBind(T target) {
        target.ll_main = null;

        target.tv_title = null;

    }
}
