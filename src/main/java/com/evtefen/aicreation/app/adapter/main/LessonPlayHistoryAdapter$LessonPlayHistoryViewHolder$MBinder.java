/*
 * Finds the five views of a play-history row by id and stores each, cast to Element, in the
 * holder's field of the same name; unBind nulls them again. LessonPlayHistoryAdapter.onBind writes
 * to or attaches clicks to all five fields, so the holder must be bound first.
 */
package com.evtefen.aicreation.app.adapter.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.ViewBinder;

/**
 * Binds the row views of adapter_lesson_play_history.
 */
public class LessonPlayHistoryAdapter$LessonPlayHistoryViewHolder$MBinder<T extends LessonPlayHistoryAdapter.LessonPlayHistoryViewHolder> implements ViewBinder.Binder<T> {
    @Override
    public void bind(AppContext context, ViewBinder.Finder finder, Object source, T target) {
        target.rl_item = (Element) finder.find(context, source, R.id.rl_item);
        target.iv_image = (Element) finder.find(context, source, R.id.iv_image);
        target.tv_title = (Element) finder.find(context, source, R.id.tv_title);
        target.tv_item_title = (Element) finder.find(context, source, R.id.tv_item_title);
        target.tv_remove = (Element) finder.find(context, source, R.id.tv_remove);
    }

    public void unBind(T target) {
        target.rl_item = null;
        target.iv_image = null;
        target.tv_title = null;
        target.tv_item_title = null;
        target.tv_remove = null;
    }
}
