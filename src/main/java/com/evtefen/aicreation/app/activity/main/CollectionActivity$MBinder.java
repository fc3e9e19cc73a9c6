/*
 * Binds CollectionActivity's three Element fields to views looked up by layout id through the
 * supplied finder, and clears them in unBind so the activity stops holding those view references.
 */
package com.evtefen.aicreation.app.activity.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.ViewBinder;

public class CollectionActivity$MBinder<T extends com.evtefen.aicreation.app.activity.main.CollectionActivity> implements ViewBinder.Binder<T> {
  @Override
  public void bind(AppContext context, ViewBinder.ViewFinder finder, Object source, T activity) {
    activity.rlMain = (Element) finder.findView(context, source, R.id.rl_main);
    activity.tvEmpty = (Element) finder.findView(context, source, R.id.tv_empty);
    activity.rvMain = (Element) finder.findView(context, source, R.id.rv_main);
  }

  /**
   * Sets the same three fields back to null, so any later use of them in the activity would hit a
   * null reference.
   */
  public void unBind(T target) {
    target.rlMain = null;
    target.tvEmpty = null;
    target.rvMain = null;
  }
}
