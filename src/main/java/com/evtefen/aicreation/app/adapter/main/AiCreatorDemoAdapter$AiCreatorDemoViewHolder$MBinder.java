/*
 * Binder for one demo card: bind stores the views with ids sl_main, tv_title, tv_desp and ll_main
 * in the holder as Elements through the finder, and unBind sets all four back to null.
 */
package com.evtefen.aicreation.app.adapter.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.ViewBinder;

public class AiCreatorDemoAdapter$AiCreatorDemoViewHolder$MBinder<T extends AiCreatorDemoAdapter.AiCreatorDemoViewHolder> implements ViewBinder.Binder<T> {
	@Override
	public void bind(AppContext appContext, ViewBinder.Finder finder, Object host, T target) {
		// sl_main must be bound because the holder's getClickView returns it as the tap target.
		target.sl_main = (Element)finder.find(appContext, host, R.id.sl_main);
		target.tv_title = (Element)finder.find(appContext, host, R.id.tv_title);
		target.tv_desp = (Element)finder.find(appContext, host, R.id.tv_desp);
		target.ll_main = (Element)finder.find(appContext, host, R.id.ll_main);
	}
	public void unBind(T target) {
		target.sl_main = null;
		target.tv_title = null;
		target.tv_desp = null;
		target.ll_main = null;
	}
	public void unBind(Object target) {
		this.unBind((T)target);
	}
}
