/*
 * Looks up the eleven views AboutActivity uses, four tv_ text views and seven rl_action_ rows,
 * through the finder, casts each to Element and stores it in the same-named field. unBind clears
 * exactly those eleven fields, so the two lists must change together when a view is added or
 * removed.
 */
package com.evtefen.aicreation.app.activity.main;

import com.evtefen.aicreation.R;

import max.main.AppContext;
import max.main.manager.ViewBinder;

public class AboutActivity$MBinder<T extends AboutActivity> implements ViewBinder.Binder<T>{

    @Override
    public void bind(AppContext appContext, ViewBinder.Finder finder, Object source, T target) {

        // Each lookup uses the R.id constant named like the target field, so renaming a field
        // means renaming the layout id as well.
        target.tv_version = (com.evtefen.aicreation.app.Element)finder.find(appContext,source, R.id.tv_version);

        target.tv_banquan = (com.evtefen.aicreation.app.Element)finder.find(appContext,source, R.id.tv_banquan);

        target.rl_action_connect_kefu = (com.evtefen.aicreation.app.Element)finder.find(appContext,source, R.id.rl_action_connect_kefu);

        target.rl_action_zhuce = (com.evtefen.aicreation.app.Element)finder.find(appContext,source, R.id.rl_action_zhuce);

        target.rl_action_yinsi = (com.evtefen.aicreation.app.Element)finder.find(appContext,source, R.id.rl_action_yinsi);

        target.tv_desp = (com.evtefen.aicreation.app.Element)finder.find(appContext,source, R.id.tv_desp);

        target.rl_action_fankui = (com.evtefen.aicreation.app.Element)finder.find(appContext,source, R.id.rl_action_fankui);

        target.rl_action_share = (com.evtefen.aicreation.app.Element)finder.find(appContext,source, R.id.rl_action_share);

        target.tv_beian = (com.evtefen.aicreation.app.Element)finder.find(appContext,source, R.id.tv_beian);

        target.rl_action_information_with_third_partie = (com.evtefen.aicreation.app.Element)finder.find(appContext,source, R.id.rl_action_information_with_third_partie);

        target.rl_action_userInfo_inventory = (com.evtefen.aicreation.app.Element)finder.find(appContext,source, R.id.rl_action_userInfo_inventory);

    }

    /**
     * Nulls every field that bind set, so the activity no longer holds the views.
     */
    public void unBind(T target){

        target.tv_version = null;

        target.tv_banquan = null;

        target.rl_action_connect_kefu = null;

        target.rl_action_zhuce = null;

        target.rl_action_yinsi = null;

        target.tv_desp = null;

        target.rl_action_fankui = null;

        target.rl_action_share = null;

        target.tv_beian = null;

        target.rl_action_information_with_third_partie = null;

        target.rl_action_userInfo_inventory = null;

    }

}
