/*
 * Binder for AICreatorActivity that looks up each of the activity's eleven view fields by resource
 * id and assigns the result, cast to Element. unBind sets the same eleven fields back to null, so
 * a field added to bind needs a matching line there. The fields are written directly, so they must
 * stay non-private and in this package.
 */
package com.evtefen.aicreation.app.activity.main;

import com.evtefen.aicreation.R;

import max.main.AppContext;
import max.main.manager.BindManager;

public class AICreatorActivity$MBinder<T extends AICreatorActivity> implements BindManager.Binder<T>
{
    @Override
    public void bind(AppContext appContext, BindManager.Finder finder, Object source, T host)
    {
        // Each cast requires the finder to return an Element; any other type throws
        // ClassCastException at this line.
        host.et_content = (com.evtefen.aicreation.app.Element) finder.find(appContext, source, R.id.et_content);
        host.ll_loading_box = (com.evtefen.aicreation.app.Element) finder.find(appContext, source, R.id.ll_loading_box);
        host.v_loading1 = (com.evtefen.aicreation.app.Element) finder.find(appContext, source, R.id.v_loading1);
        host.v_loading2 = (com.evtefen.aicreation.app.Element) finder.find(appContext, source, R.id.v_loading2);
        host.v_loading3 = (com.evtefen.aicreation.app.Element) finder.find(appContext, source, R.id.v_loading3);
        host.tv_robot_content_loading = (com.evtefen.aicreation.app.Element) finder.find(appContext, source, R.id.tv_robot_content_loading);
        host.sv_main = (com.evtefen.aicreation.app.Element) finder.find(appContext, source, R.id.sv_main);
        host.tv_word_count = (com.evtefen.aicreation.app.Element) finder.find(appContext, source, R.id.tv_word_count);
        host.btn_copy = (com.evtefen.aicreation.app.Element) finder.find(appContext, source, R.id.btn_copy);
        host.ll_save = (com.evtefen.aicreation.app.Element) finder.find(appContext, source, R.id.ll_save);
        host.ll_export = (com.evtefen.aicreation.app.Element) finder.find(appContext, source, R.id.ll_export);
    }

    /**
     * Clears every field set in bind, so the activity no longer holds these views after unbinding.
     */
    public void unBind(T host)
    {
        host.et_content = null;
        host.ll_loading_box = null;
        host.v_loading1 = null;
        host.v_loading2 = null;
        host.v_loading3 = null;
        host.tv_robot_content_loading = null;
        host.sv_main = null;
        host.tv_word_count = null;
        host.btn_copy = null;
        host.ll_save = null;
        host.ll_export = null;
    }

    /**
     * The unchecked cast is checked against AICreatorActivity at run time, so any other object
     * throws ClassCastException.
     */
    public void unBind(Object target)
    {
        unBind((T)target);
    }

}
