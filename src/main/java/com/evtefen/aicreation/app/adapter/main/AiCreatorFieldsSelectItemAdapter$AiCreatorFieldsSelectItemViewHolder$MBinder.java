/*
 * Wires the four Element fields of the fields-select option holder to the views found under their
 * layout ids through the supplied Finder, and clears every one of them to null in unBind. The
 * holder's getClickView reads ll_main, so bind must run before the holder handles clicks.
 */
package com.evtefen.aicreation.app.adapter.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.BinderManager;

public class AiCreatorFieldsSelectItemAdapter$AiCreatorFieldsSelectItemViewHolder$MBinder<T extends AiCreatorFieldsSelectItemAdapter.AiCreatorFieldsSelectItemViewHolder> implements BinderManager.Binder<T> {
    @Override
    public void bind(AppContext context, BinderManager.Finder finder, Object source, T target) {

        target.ll_main = (Element) finder.find(context, source, R.id.ll_main);

        target.sl_item = (Element) finder.find(context, source, R.id.sl_item);

        target.tv_name = (Element) finder.find(context, source, R.id.tv_name);

        target.et_name = (Element) finder.find(context, source, R.id.et_name);

    }

    @Override
    public void unBind(T target) {
        target.ll_main = null;

        target.sl_item = null;

        target.tv_name = null;

        target.et_name = null;


    }
}
