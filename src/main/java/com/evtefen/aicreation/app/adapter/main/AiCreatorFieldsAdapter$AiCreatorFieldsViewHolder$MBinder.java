/*
 * Connects the sixteen Element fields of an AiCreatorFieldsViewHolder to the row views found under
 * the matching layout ids, and unBind sets every one of them back to null. bind must run before
 * the adapter's onBind reads any of the fields.
 */
package com.evtefen.aicreation.app.adapter.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.ElementManager;

public class AiCreatorFieldsAdapter$AiCreatorFieldsViewHolder$MBinder<T extends AiCreatorFieldsAdapter.AiCreatorFieldsViewHolder> implements ElementManager.Binder<T> {
    public AiCreatorFieldsAdapter$AiCreatorFieldsViewHolder$MBinder() {
    }

    @Override
    public void bind(AppContext appContext, ElementManager.Finder finder, Object source, T target) {
        target.ll_main = (Element)finder.find(appContext, source, R.id.ll_main);
        target.sl_text = (Element)finder.find(appContext, source, R.id.sl_text);
        target.sl_content = (Element)finder.find(appContext, source, R.id.sl_content);
        target.sl_number = (Element)finder.find(appContext, source, R.id.sl_number);
        target.sl_select = (Element)finder.find(appContext, source, R.id.sl_select);
        target.tv_text_title = (Element)finder.find(appContext, source, R.id.tv_text_title);
        target.et_text_value = (Element)finder.find(appContext, source, R.id.et_text_value);
        target.tv_content_title = (Element)finder.find(appContext, source, R.id.tv_content_title);
        target.et_content_value = (Element)finder.find(appContext, source, R.id.et_content_value);
        target.tv_text_length = (Element)finder.find(appContext, source, R.id.tv_text_length);
        target.tv_content_length = (Element)finder.find(appContext, source, R.id.tv_content_length);
        target.tv_number_title = (Element)finder.find(appContext, source, R.id.tv_number_title);
        target.et_number_value = (Element)finder.find(appContext, source, R.id.et_number_value);
        target.tv_select_title = (Element)finder.find(appContext, source, R.id.tv_select_title);
        target.rv_select_values = (Element)finder.find(appContext, source, R.id.rv_select_values);
        target.ll_clear_content = (Element)finder.find(appContext, source, R.id.ll_clear_content);
    }

    /**
     * After this the holder holds no view references, so calling onBind on it before another bind
     * throws a NullPointerException on the first field it touches.
     */
    public void unBind(T target) {
        target.ll_main = null;
        target.sl_text = null;
        target.sl_content = null;
        target.sl_number = null;
        target.sl_select = null;
        target.tv_text_title = null;
        target.et_text_value = null;
        target.tv_content_title = null;
        target.et_content_value = null;
        target.tv_text_length = null;
        target.tv_content_length = null;
        target.tv_number_title = null;
        target.et_number_value = null;
        target.tv_select_title = null;
        target.rv_select_values = null;
        target.ll_clear_content = null;
    }

    /**
     * Lets callers that hold only an Object reach the typed unBind. The cast to the holder type
     * fails at run time for any other object.
     */
    public void unBind(Object target) {
        this.unBind((T) target);
    }
}
