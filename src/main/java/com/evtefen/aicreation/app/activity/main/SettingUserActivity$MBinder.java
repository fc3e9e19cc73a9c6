/*
 * Looks up five views of the profile layout by resource id and stores each, cast to Element, in
 * the activity field of the same name. unBind sets those five fields back to null.
 * SettingUserActivity.onInit uses the fields without null checks, so bind has to run before it.
 */
package com.evtefen.aicreation.app.activity.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.ViewBinder;

/**
 * Binds the avatar, the three fields and the save button of activity_setting_user.
 */
public class SettingUserActivity$MBinder<T extends SettingUserActivity> implements ViewBinder.Binder<T> {
    @Override
    public void bind(AppContext appContext, ViewBinder.ViewFinder finder, Object source, T activity) {
        activity.iv_avatar = (Element) finder.find(appContext, source, R.id.iv_avatar);
        activity.et_nickname = (Element) finder.find(appContext, source, R.id.et_nickname);
        activity.et_phone = (Element) finder.find(appContext, source, R.id.et_phone);
        activity.et_email = (Element) finder.find(appContext, source, R.id.et_email);
        activity.btn_save = (Element) finder.find(appContext, source, R.id.btn_save);
    }

    public void unBind(T activity) {
        activity.iv_avatar = null;
        activity.et_nickname = null;
        activity.et_phone = null;
        activity.et_email = null;
        activity.btn_save = null;
    }
}
