package com.evtefen.aicreation.app.fragment.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.BinderManager;

/**
 * Copies the main tab's three views into its Element fields by resource id. unBind sets the same
 * fields back to null.
 */
public class HomeTabMainFragment$MBinder<T extends HomeTabMainFragment> implements BinderManager.Binder<T> {
   @Override
   public void bind(AppContext $, BinderManager.Finder finder, Object source, T target) {
      target.tab_bar_home = (Element) finder.find($, source, R.id.tab_bar_home);
      target.ll_create_excel = (Element) finder.find($, source, R.id.ll_create_excel);
      target.ll_main_box = (Element) finder.find($, source, R.id.ll_main_box);
   }

   @Override
   public void unBind(T paramT) {
      paramT.tab_bar_home = null;
      paramT.ll_create_excel = null;
      paramT.ll_main_box = null;
   }
}
