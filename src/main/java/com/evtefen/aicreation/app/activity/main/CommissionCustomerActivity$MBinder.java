/*
 * Binds the single tab_bar_main field of CommissionCustomerActivity to its view by layout id
 * through the given finder, and nulls it again in unBind so the activity drops the reference.
 */
package com.evtefen.aicreation.app.activity.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.ViewBinder;

public class CommissionCustomerActivity$MBinder<T extends com.evtefen.aicreation.app.activity.main.CommissionCustomerActivity> implements ViewBinder.Binder<T> {
  @Override
  public void bind(AppContext context, ViewBinder.ViewFinder finder, Object source, T activity) {
    activity.tab_bar_main = (Element) finder.findView(context, source, R.id.tab_bar_main);
  }

  public void unBind(T target) {
    target.tab_bar_main = null;
  }
}
