/*
 * Fills SettingActivity's seven view fields from activity_setting by id: three password boxes and
 * their submit button, the agreement and privacy rows, and the logout button. unBind nulls the
 * same seven. SettingActivity's onInit attaches clicks to the buttons and rows and sets the logout
 * button's visibility, so all of them must be bound before it runs.
 */
package com.evtefen.aicreation.app.activity.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.ViewBinder;

/**
 * Binds the password form, the two legal rows and the logout button of activity_setting.
 */
public class SettingActivity$MBinder<T extends SettingActivity> implements ViewBinder.Binder<T> {
    @Override
    public void bind(AppContext appContext, ViewBinder.ViewFinder finder, Object source, T activity) {
        activity.et_old_password = (Element) finder.find(appContext, source, R.id.et_old_password);
        activity.et_new_password = (Element) finder.find(appContext, source, R.id.et_new_password);
        activity.et_confirm_password = (Element) finder.find(appContext, source, R.id.et_confirm_password);
        activity.btn_change_password = (Element) finder.find(appContext, source, R.id.btn_change_password);
        activity.rl_action_agreement = (Element) finder.find(appContext, source, R.id.rl_action_agreement);
        activity.rl_action_privacy = (Element) finder.find(appContext, source, R.id.rl_action_privacy);
        activity.btn_logout = (Element) finder.find(appContext, source, R.id.btn_logout);
    }

    /**
     * Keep this list in step with bind; a field that is bound but not cleared here keeps its view
     * referenced.
     */
    public void unBind(T activity) {
        activity.et_old_password = null;
        activity.et_new_password = null;
        activity.et_confirm_password = null;
        activity.btn_change_password = null;
        activity.rl_action_agreement = null;
        activity.rl_action_privacy = null;
        activity.btn_logout = null;
    }
}
