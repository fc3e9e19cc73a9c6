/*
 * Binder for WebSpreadEditActivity: bind looks up the view with id wl_main through the given
 * finder and stores it in the activity's field, and unBind sets that field back to null.
 */
package com.evtefen.aicreation.app.activity.main;

import com.evtefen.aicreation.R;

import max.main.AppContext;
import max.main.manager.ViewBinder;

public class WebSpreadEditActivity$MBinder<T extends WebSpreadEditActivity> implements ViewBinder.Binder<T> {
	@Override
	public void bind(AppContext appContext, ViewBinder.Finder finder, Object source, T target) {
		target.wl_main = finder.find(appContext, source, R.id.wl_main);
	}
	public void unBind(T target) {
		target.wl_main = null;
	}
	/**
	 * The cast to T checks against WebSpreadEditActivity, so a target of any other class fails
	 * with ClassCastException.
	 */
	public void unBind(Object target) {
		this.unBind((T)target);
	}
}
