/*
 * Binds CommissionErcodeActivity's pic field to its view by layout id through the given finder,
 * and sets it back to null in unBind.
 */
package com.evtefen.aicreation.app.activity.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.ViewBinder;

public class CommissionErcodeActivity$MBinder<T extends com.evtefen.aicreation.app.activity.main.CommissionErcodeActivity> implements ViewBinder.Binder<T> {
  @Override
  public void bind(AppContext context, ViewBinder.ViewFinder finder, Object source, T activity) {
    activity.pic = (Element) finder.findView(context, source, R.id.pic);
  }

  public void unBind(T target) {
    target.pic = null;
  }
}
