package com.evtefen.aicreation.app.activity.main;

import com.evtefen.aicreation.R;

import max.main.AppContext;
import max.main.manager.ViewBinder;

/**
 * Binds all eleven Element fields of AboutActivity to the views with matching R.id names. Each
 * line pairs a field with its id by hand, so renaming either one means changing this line as well.
 */
public class AboutActivity$MBinder<T extends AboutActivity> implements ViewBinder.Binder<T>{

    @Override
    public void bind(AppContext appContext, ViewBinder.Finder finder, Object source, T object) {

        object.tv_version = (com.evtefen.aicreation.app.Element)finder.find(appContext,source, R.id.tv_version);

        object.tv_banquan = (com.evtefen.aicreation.app.Element)finder.find(appContext,source, R.id.tv_banquan);

        object.rl_action_connect_kefu = (com.evtefen.aicreation.app.Element)finder.find(appContext,source, R.id.rl_action_connect_kefu);

        object.rl_action_zhuce = (com.evtefen.aicreation.app.Element)finder.find(appContext,source, R.id.rl_action_zhuce);

        object.rl_action_yinsi = (com.evtefen.aicreation.app.Element)finder.find(appContext,source, R.id.rl_action_yinsi);

        object.tv_desp = (com.evtefen.aicreation.app.Element)finder.find(appContext,source, R.id.tv_desp);

        object.rl_action_fankui = (com.evtefen.aicreation.app.Element)finder.find(appContext,source, R.id.rl_action_fankui);

        object.rl_action_share = (com.evtefen.aicreation.app.Element)finder.find(appContext,source, R.id.rl_action_share);

        object.tv_beian = (com.evtefen.aicreation.app.Element)finder.find(appContext,source, R.id.tv_beian);

        object.rl_action_information_with_third_partie = (com.evtefen.aicreation.app.Element)finder.find(appContext,source, R.id.rl_action_information_with_third_partie);

        object.rl_action_userInfo_inventory = (com.evtefen.aicreation.app.Element)finder.find(appContext,source, R.id.rl_action_userInfo_inventory);

    }

    /**
     * Nulls every field set in bind. A field added to bind must be cleared here too, otherwise the
     * activity keeps a reference to that view after unbinding.
     */
    public void unBind(T object){

        object.tv_version = null;

        object.tv_banquan = null;

        object.rl_action_connect_kefu = null;

        object.rl_action_zhuce = null;

        object.rl_action_yinsi = null;

        object.tv_desp = null;

        object.rl_action_fankui = null;

        object.rl_action_share = null;

        object.tv_beian = null;

        object.rl_action_information_with_third_partie = null;

        object.rl_action_userInfo_inventory = null;

    }

}
