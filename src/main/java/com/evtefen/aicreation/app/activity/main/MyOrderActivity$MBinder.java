/*
 * Binds MyOrderActivity's list, refresh container and empty-state views to its Element fields by
 * id and nulls them on unBind; the Object overload casts to T unchecked and delegates.
 */
package com.evtefen.aicreation.app.activity.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.ViewBinder;

@SuppressWarnings({"unchecked"})
public class MyOrderActivity$MBinder<T extends MyOrderActivity> implements ViewBinder.Binder<T> {
  @Override
  public void bind(AppContext appContext, ViewBinder.ViewFinder viewFinder, Object source, T target) {
    target.rv_main = (Element)viewFinder.find(appContext, source, R.id.rv_main);
    target.rl_main = (Element)viewFinder.find(appContext, source, R.id.rl_main);
    target.ll_no_data = (Element)viewFinder.find(appContext, source, R.id.ll_no_data);
  }

  public void unBind(T target) {
    target.rv_main = null;
    target.rl_main = null;
    target.ll_no_data = null;
  }

  public void unBind(Object target) {
    unBind((T)target);
  }
}
