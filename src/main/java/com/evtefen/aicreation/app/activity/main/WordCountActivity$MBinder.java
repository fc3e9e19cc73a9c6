/*
 * Binder for WordCountActivity: it looks up the views with ids sl_clear, et_content and
 * tv_word_count through the given finder, stores each in the matching activity field, and unBind
 * sets all three back to null.
 */
package com.evtefen.aicreation.app.activity.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.ViewBinder;

public class WordCountActivity$MBinder<T extends WordCountActivity> implements ViewBinder.Binder<T> {
	@Override
	public void bind(AppContext appContext, ViewBinder.Finder finder, Object source, T target) {
		// Each lookup is cast to Element, so a view at these ids that the finder does not return
		// as an Element throws ClassCastException here.
		target.sl_clear = (Element)finder.find(appContext, source, R.id.sl_clear);
		target.et_content = (Element)finder.find(appContext, source, R.id.et_content);
		target.tv_word_count = (Element)finder.find(appContext, source, R.id.tv_word_count);
	}
	public void unBind(T target) {
		target.sl_clear = null;
		target.et_content = null;
		target.tv_word_count = null;
	}
	public void unBind(Object target) {
		this.unBind((T)target);
	}
}
