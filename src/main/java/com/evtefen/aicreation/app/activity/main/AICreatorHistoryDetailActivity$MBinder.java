package com.evtefen.aicreation.app.activity.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.ViewBinder;

/**
 * Binds every Element field of the detail screen by its layout id, and unBind sets the same twelve
 * fields to null. A field added to the activity needs a line in both methods. Otherwise it stays
 * null or keeps its view after unBind.
 */
public class AICreatorHistoryDetailActivity$MBinder<T extends AICreatorHistoryDetailActivity> implements ViewBinder.Binder<T> {

    @Override
    public void bind(AppContext AppContext, ViewBinder.Finder finder, Object obj, T t) {
        t.tv_title = (Element) finder.find(AppContext, obj, R.id.tv_title);
        t.et_content = (Element) finder.find(AppContext, obj, R.id.et_content);
        t.ll_loading_box = (Element) finder.find(AppContext, obj, R.id.ll_loading_box);
        t.v_loading1 = (Element) finder.find(AppContext, obj, R.id.v_loading1);
        t.v_loading2 = (Element) finder.find(AppContext, obj, R.id.v_loading2);
        t.v_loading3 = (Element) finder.find(AppContext, obj, R.id.v_loading3);
        t.ll_save = (Element) finder.find(AppContext, obj, R.id.ll_save);
        t.ll_export = (Element) finder.find(AppContext, obj, R.id.ll_export);
        t.tv_word_count = (Element) finder.find(AppContext, obj, R.id.tv_word_count);
        t.iv_save = (Element) finder.find(AppContext, obj, R.id.iv_save);
        t.tv_save = (Element) finder.find(AppContext, obj, R.id.tv_save);
        t.btn_copy = (Element) finder.find(AppContext, obj, R.id.btn_copy);
    }

    public void unBind(T t) {
        t.tv_title = null;
        t.et_content = null;
        t.ll_loading_box = null;
        t.v_loading1 = null;
        t.v_loading2 = null;
        t.v_loading3 = null;
        t.ll_save = null;
        t.ll_export = null;
        t.tv_word_count = null;
        t.iv_save = null;
        t.tv_save = null;
        t.btn_copy = null;
    }

    /**
     * An object that is not this activity throws ClassCastException here.
     */
    public void unBind(Object obj) {
        unBind((T) (AICreatorHistoryDetailActivity) obj);
    }
}
