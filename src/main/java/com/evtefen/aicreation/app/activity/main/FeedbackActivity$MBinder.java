/*
 * Looks up the content and contact fields and the submit button of FeedbackActivity by layout id,
 * casting each to Element, and nulls them on unbind.
 */
package com.evtefen.aicreation.app.activity.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.ViewBinder;

/**
 * Binds the two fields and the submit button of activity_feedback.
 */
public class FeedbackActivity$MBinder<T extends FeedbackActivity> implements ViewBinder.Binder<T> {
    @Override
    public void bind(AppContext appContext, ViewBinder.ViewFinder finder, Object source, T activity) {
        activity.et_content = (Element) finder.find(appContext, source, R.id.et_content);
        activity.et_contact = (Element) finder.find(appContext, source, R.id.et_contact);
        // btn_submit gets its click handler in onInit, so bind has to come first.
        activity.btn_submit = (Element) finder.find(appContext, source, R.id.btn_submit);
    }

    public void unBind(T activity) {
        activity.et_content = null;
        activity.et_contact = null;
        activity.btn_submit = null;
    }
}
