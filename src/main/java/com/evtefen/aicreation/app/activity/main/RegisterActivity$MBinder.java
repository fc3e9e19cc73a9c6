/*
 * Looks up the six views of activity_register by id, stores them in RegisterActivity's fields, and
 * nulls them all on unBind. RegisterActivity's onInit attaches clicks to btn_send_code and
 * btn_register, and those handlers read the four text fields when pressed. All six must therefore
 * be bound before onInit runs.
 */
package com.evtefen.aicreation.app.activity.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.ViewBinder;

/**
 * Binds the four fields and two buttons of activity_register.
 */
public class RegisterActivity$MBinder<T extends RegisterActivity> implements ViewBinder.Binder<T> {
    /**
     * Each find result is cast to Element before it is stored in the matching field.
     */
    @Override
    public void bind(AppContext appContext, ViewBinder.ViewFinder finder, Object source, T activity) {
        activity.et_account = (Element) finder.find(appContext, source, R.id.et_account);
        activity.et_code = (Element) finder.find(appContext, source, R.id.et_code);
        activity.btn_send_code = (Element) finder.find(appContext, source, R.id.btn_send_code);
        activity.et_password = (Element) finder.find(appContext, source, R.id.et_password);
        activity.et_password_confirm = (Element) finder.find(appContext, source, R.id.et_password_confirm);
        activity.btn_register = (Element) finder.find(appContext, source, R.id.btn_register);
    }

    /**
     * Every field set in bind is nulled here, so bind and unBind must name the same views.
     */
    public void unBind(T activity) {
        activity.et_account = null;
        activity.et_code = null;
        activity.btn_send_code = null;
        activity.et_password = null;
        activity.et_password_confirm = null;
        activity.btn_register = null;
    }
}
