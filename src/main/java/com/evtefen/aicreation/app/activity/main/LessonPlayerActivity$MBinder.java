package com.evtefen.aicreation.app.activity.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.ViewBinder;

/**
 * Binds the player and the tab bar. WeLessonActivity's layout has no tab bar, so there tab_bar
 * stays null.
 */
public class LessonPlayerActivity$MBinder<T extends LessonPlayerActivity> implements ViewBinder.Binder<T> {
    @Override
    public void bind(AppContext context, ViewBinder.Finder finder, Object source, T target) {
        target.vp_player = (Element) finder.find(context, source, R.id.vp_player);
        target.tab_bar = (Element) finder.find(context, source, R.id.tab_bar);
    }

    public void unBind(T target) {
        target.vp_player = null;
        target.tab_bar = null;
    }
}
