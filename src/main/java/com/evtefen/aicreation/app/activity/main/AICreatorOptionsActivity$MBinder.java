/*
 * Copies the four views AICreatorOptionsActivity uses out of the source through the finder, casts
 * each to Element and stores it in the matching field; unBind nulls the same four fields so the
 * activity stops holding the views.
 */
package com.evtefen.aicreation.app.activity.main;

import com.evtefen.aicreation.R;

import max.main.AppContext;
import max.main.manager.ViewBinder;

public class AICreatorOptionsActivity$MBinder<T extends AICreatorOptionsActivity> implements ViewBinder.Binder<T>{

    @Override
    public void bind(AppContext appContext, ViewBinder.Finder finder, Object source, T target) {

        // Each lookup uses the R.id constant with the same name as the field it fills.
        target.rv_list = (com.evtefen.aicreation.app.Element)finder.find(appContext,source, R.id.rv_list);

        target.rv_demos = (com.evtefen.aicreation.app.Element)finder.find(appContext,source, R.id.rv_demos);

        target.tv_free_num = (com.evtefen.aicreation.app.Element)finder.find(appContext,source, R.id.tv_free_num);

        target.btn_creator = (com.evtefen.aicreation.app.Element)finder.find(appContext,source, R.id.btn_creator);

    }

    public void unBind(T target){

        target.rv_list = null;

        target.rv_demos = null;

        target.tv_free_num = null;

        target.btn_creator = null;

    }

}
