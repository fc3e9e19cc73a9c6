/*
 * Fills AICreatorSquareActivity's tab strip and pager fields from the source through the finder,
 * casting each to Element. unBind sets both back to null so the activity no longer references
 * those views.
 */
package com.evtefen.aicreation.app.activity.main;

import com.evtefen.aicreation.R;

import max.main.AppContext;
import max.main.manager.ViewBinder;

public class AICreatorSquareActivity$MBinder<T extends AICreatorSquareActivity> implements ViewBinder.Binder<T>{

    @Override
    public void bind(AppContext appContext, ViewBinder.Finder finder, Object source, T target) {

        target.tl_creator_main = (com.evtefen.aicreation.app.Element)finder.find(appContext,source, R.id.tl_creator_main);

        target.vp_creator_main = (com.evtefen.aicreation.app.Element)finder.find(appContext,source, R.id.vp_creator_main);

    }

    public void unBind(T target){

        target.tl_creator_main = null;

        target.vp_creator_main = null;

    }

}
