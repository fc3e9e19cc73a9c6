/*
 * Fills HomeTabMainFragment's three view fields: bind finds each id through the Finder and stores
 * it as an Element on the target. unBind nulls the same three fields, so the two methods stay
 * paired.
 */
package com.evtefen.aicreation.app.fragment.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.BinderManager;

public class HomeTabMainFragment$MBinder<T extends HomeTabMainFragment> implements BinderManager.Binder<T> {
   @Override
   public void bind(AppContext appContext, BinderManager.Finder finder, Object source, T target) {
      target.tab_bar_home = (Element) finder.find(appContext, source, R.id.tab_bar_home);
      target.ll_create_excel = (Element) finder.find(appContext, source, R.id.ll_create_excel);
      target.ll_main_box = (Element) finder.find(appContext, source, R.id.ll_main_box);
   }

   @Override
   public void unBind(T target) {
      target.tab_bar_home = null;
      target.ll_create_excel = null;
      target.ll_main_box = null;
   }
}
