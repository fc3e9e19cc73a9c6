/*
 * Moves two views of an inflated session row into a LessonSessionViewHolder's fields and nulls
 * them again; LessonSessionAdapter.onBind writes the title and the item lines through these
 * fields, so bind has to run on a holder before onBind uses it.
 */
package com.evtefen.aicreation.app.adapter.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.ViewBinder;

/**
 * Binds the session title and the item container of adapter_lesson_session.
 */
public class LessonSessionAdapter$LessonSessionViewHolder$MBinder<T extends LessonSessionAdapter.LessonSessionViewHolder> implements ViewBinder.Binder<T> {
    @Override
    public void bind(AppContext context, ViewBinder.Finder finder, Object source, T target) {
        target.tv_session_title = (Element) finder.find(context, source, R.id.tv_session_title);
        target.ll_items = (Element) finder.find(context, source, R.id.ll_items);
    }

    public void unBind(T target) {
        target.tv_session_title = null;
        target.ll_items = null;
    }
}
