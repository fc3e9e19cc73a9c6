/*
 * Binds the twelve views of the history detail screen by their layout ids, casting each found
 * handle to Element, and unBind nulls the same twelve fields. A field added to the activity needs
 * a line in both methods, or it stays null after bind or keeps its view after unbind.
 */
package com.evtefen.aicreation.app.activity.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.ViewBinder;

public class AICreatorHistoryDetailActivity$MBinder<T extends AICreatorHistoryDetailActivity> implements ViewBinder.Binder<T> {

    @Override
    public void bind(AppContext appContext, ViewBinder.Finder finder, Object source, T target) {
        target.tv_title = (Element) finder.find(appContext, source, R.id.tv_title);
        target.et_content = (Element) finder.find(appContext, source, R.id.et_content);
        target.ll_loading_box = (Element) finder.find(appContext, source, R.id.ll_loading_box);
        // The three dots shown inside the loading box, which the activity's timer switches on and
        // off.
        target.v_loading1 = (Element) finder.find(appContext, source, R.id.v_loading1);
        target.v_loading2 = (Element) finder.find(appContext, source, R.id.v_loading2);
        target.v_loading3 = (Element) finder.find(appContext, source, R.id.v_loading3);
        target.ll_save = (Element) finder.find(appContext, source, R.id.ll_save);
        target.ll_export = (Element) finder.find(appContext, source, R.id.ll_export);
        target.tv_word_count = (Element) finder.find(appContext, source, R.id.tv_word_count);
        target.iv_save = (Element) finder.find(appContext, source, R.id.iv_save);
        target.tv_save = (Element) finder.find(appContext, source, R.id.tv_save);
        target.btn_copy = (Element) finder.find(appContext, source, R.id.btn_copy);
    }

    public void unBind(T target) {
        target.tv_title = null;
        target.et_content = null;
        target.ll_loading_box = null;
        target.v_loading1 = null;
        target.v_loading2 = null;
        target.v_loading3 = null;
        target.ll_save = null;
        target.ll_export = null;
        target.tv_word_count = null;
        target.iv_save = null;
        target.tv_save = null;
        target.btn_copy = null;
    }

    /**
     * The cast erases to AICreatorHistoryDetailActivity, so passing any other object fails with a
     * ClassCastException.
     */
    public void unBind(Object target) {
        unBind((T) target);
    }
}
