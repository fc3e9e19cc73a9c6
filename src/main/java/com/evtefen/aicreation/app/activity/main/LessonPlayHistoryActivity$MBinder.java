/*
 * Fills LessonPlayHistoryActivity's list, clear-button and empty-view fields from its layout by
 * id, and nulls them again on unBind. The activity's onInit and reload read all three, so bind
 * must be done before either runs.
 */
package com.evtefen.aicreation.app.activity.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.ViewBinder;

/**
 * Binds the list, the clear button and the empty view of activity_lesson_play_history.
 */
public class LessonPlayHistoryActivity$MBinder<T extends LessonPlayHistoryActivity> implements ViewBinder.Binder<T> {
    @Override
    public void bind(AppContext context, ViewBinder.Finder finder, Object source, T target) {
        target.rv_list = (Element) finder.find(context, source, R.id.rv_list);
        target.tv_clear = (Element) finder.find(context, source, R.id.tv_clear);
        target.rl_nodata = (Element) finder.find(context, source, R.id.rl_nodata);
    }

    /**
     * Nulls exactly the three fields that bind set, so the two lists of ids must stay in step.
     */
    public void unBind(T target) {
        target.rv_list = null;
        target.tv_clear = null;
        target.rl_nodata = null;
    }
}
