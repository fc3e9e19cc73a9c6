/*
 * Binds each of MyFragment's thirteen view fields to the element with the matching layout id in
 * the given view, looking each one up through the Finder and casting it to Element. unBind sets
 * the same fields back to null.
 */
package com.evtefen.aicreation.app.fragment.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.BinderManager;

public class MyFragment$MBinder<T extends MyFragment> implements BinderManager.Binder<T> {
    @Override
    public void bind(AppContext app, BinderManager.Finder finder, Object view, T target) {
        target.rl_action_vip = (Element) finder.findView(app, view, R.id.rl_action_vip);
        target.tvAppVersion = (Element) finder.findView(app, view, R.id.tv_app_version);
        target.ll_action_coin_change = (Element) finder.findView(app, view, R.id.ll_action_coin_change);
        target.rl_action_coin_change = (Element) finder.findView(app, view, R.id.rl_action_coin_change);
        target.rl_action_task = (Element) finder.findView(app, view, R.id.rl_action_task);
        target.rl_action_myorder = (Element) finder.findView(app, view, R.id.rl_action_myorder);
        target.rl_action_setting = (Element) finder.findView(app, view, R.id.rl_action_setting);
        target.ll_header_action_creator = (Element) finder.findView(app, view, R.id.ll_header_action_creator);
        target.rl_action_about = (Element) finder.findView(app, view, R.id.rl_action_about);
        target.tv_my_gold = (Element) finder.findView(app, view, R.id.tv_my_gold);
        target.tv_my_creator = (Element) finder.findView(app, view, R.id.tv_my_creator);
        target.rl_action_tousu = (Element) finder.findView(app, view, R.id.rl_action_tousu);
        target.ll_header_action_gold = (Element) finder.findView(app, view, R.id.ll_header_action_gold);
    }

    /**
     * Clears exactly the fields bind sets. The profile callback and userDataInView in MyFragment
     * check tv_my_creator, tv_my_gold and rl_action_vip for null, so a late result after unbinding
     * changes nothing.
     */
    public void unBind(T target) {
        target.rl_action_vip = null;
        target.tvAppVersion = null;
        target.ll_action_coin_change = null;
        target.rl_action_coin_change = null;
        target.rl_action_task = null;
        target.rl_action_myorder = null;
        target.rl_action_setting = null;
        target.ll_header_action_creator = null;
        target.rl_action_about = null;
        target.tv_my_gold = null;
        target.tv_my_creator = null;
        target.rl_action_tousu = null;
        target.ll_header_action_gold = null;
    }
}
