package com.evtefen.aicreation.app.activity.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.ViewBinder;

/**
 * Binds MainActivity's header, tab bar and banner fields by resource id. unBind nulls them, so
 * showBanner and hideBanner then skip their work, while other uses of these fields would hit null.
 */
@SuppressWarnings({"unchecked"})
public class MainActivity$MBinder<T extends MainActivity> implements ViewBinder.Binder<T> {
  @Override
  public void bind(AppContext appContext, ViewBinder.ViewFinder viewFinder, Object obj, T t) {
    t.tab_bar_main = (Element)viewFinder.find(appContext, obj, R.id.tab_bar_main);
    t.ll_main_nav_box = (Element)viewFinder.find(appContext, obj, R.id.ll_main_nav_box);
    t.iv_avatar = (Element)viewFinder.find(appContext, obj, R.id.iv_avatar);
    t.tv_user_info = (Element)viewFinder.find(appContext, obj, R.id.tv_user_info);
    t.iv_vip = (Element)viewFinder.find(appContext, obj, R.id.iv_vip);
    t.banner = (Element)viewFinder.find(appContext, obj, R.id.banner);
  }

  public void unBind(T t) {
    t.tab_bar_main = null;
    t.ll_main_nav_box = null;
    t.iv_avatar = null;
    t.tv_user_info = null;
    t.iv_vip = null;
    t.banner = null;
  }

  public void unBind(Object obj) {
    unBind((T)obj);
  }
}
