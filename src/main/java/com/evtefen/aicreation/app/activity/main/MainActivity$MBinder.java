/*
 * Binds MainActivity's header, tab bar and banner views to its Element fields by id and clears
 * them on unBind. Each field is looked up in source through the ViewFinder and cast to Element,
 * and the Object overload of unBind casts to T without a check before delegating.
 */
package com.evtefen.aicreation.app.activity.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.ViewBinder;

@SuppressWarnings({"unchecked"})
public class MainActivity$MBinder<T extends MainActivity> implements ViewBinder.Binder<T> {
  @Override
  public void bind(AppContext appContext, ViewBinder.ViewFinder viewFinder, Object source, T target) {
    // The fields are assigned directly, so this binder must stay in MainActivity's package.
    target.tab_bar_main = (Element)viewFinder.find(appContext, source, R.id.tab_bar_main);
    target.ll_main_nav_box = (Element)viewFinder.find(appContext, source, R.id.ll_main_nav_box);
    target.iv_avatar = (Element)viewFinder.find(appContext, source, R.id.iv_avatar);
    target.tv_user_info = (Element)viewFinder.find(appContext, source, R.id.tv_user_info);
    target.iv_vip = (Element)viewFinder.find(appContext, source, R.id.iv_vip);
    target.banner = (Element)viewFinder.find(appContext, source, R.id.banner);
  }

  public void unBind(T target) {
    target.tab_bar_main = null;
    target.ll_main_nav_box = null;
    target.iv_avatar = null;
    target.tv_user_info = null;
    target.iv_vip = null;
    target.banner = null;
  }

  public void unBind(Object target) {
    unBind((T)target);
  }
}
