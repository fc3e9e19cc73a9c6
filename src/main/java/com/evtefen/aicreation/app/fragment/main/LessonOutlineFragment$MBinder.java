/*
 * Binds the outline fragment's single session-list field by its layout id and sets it back to null
 * on unbind, which the fragment's null checks rely on.
 */
package com.evtefen.aicreation.app.fragment.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.BinderManager;

public class LessonOutlineFragment$MBinder<T extends LessonOutlineFragment> implements BinderManager.Binder<T> {
    @Override
    public void bind(AppContext app, BinderManager.Finder finder, Object view, T target) {
        target.rvSession = (Element) finder.findView(app, view, R.id.rv_lesson_session);
    }

    public void unBind(T target) {
        target.rvSession = null;
    }
}
