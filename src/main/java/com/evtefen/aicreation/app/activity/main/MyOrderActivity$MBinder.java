package com.evtefen.aicreation.app.activity.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.ViewBinder;

/**
 * Binds the order list, refresh layout and empty-state view by resource id. unBind nulls all three
 * fields again.
 */
@SuppressWarnings({"unchecked"})
public class MyOrderActivity$MBinder<T extends MyOrderActivity> implements ViewBinder.Binder<T> {
  @Override
  public void bind(AppContext appContext, ViewBinder.ViewFinder viewFinder, Object obj, T t) {
    t.rv_main = (Element)viewFinder.find(appContext, obj, R.id.rv_main);
    t.rl_main = (Element)viewFinder.find(appContext, obj, R.id.rl_main);
    t.ll_no_data = (Element)viewFinder.find(appContext, obj, R.id.ll_no_data);
  }

  public void unBind(T t) {
    t.rv_main = null;
    t.rl_main = null;
    t.ll_no_data = null;
  }

  public void unBind(Object obj) {
    unBind((T)obj);
  }
}
