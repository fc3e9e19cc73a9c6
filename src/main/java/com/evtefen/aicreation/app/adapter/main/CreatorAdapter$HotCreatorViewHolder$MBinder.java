/*
 * Looks up the hot-category row's views by resource id and stores them in the holder's Element
 * fields. unBind clears all five fields, and the Object overload casts and then delegates.
 */
package com.evtefen.aicreation.app.adapter.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.ViewBinder;

public class CreatorAdapter$HotCreatorViewHolder$MBinder<T extends CreatorAdapter.HotCreatorViewHolder> implements ViewBinder.Binder<T> {
   @Override
   public void bind(AppContext appContext, ViewBinder.Finder finder, Object source, T target) {
       target.sl_main = (Element) finder.findView(appContext,source,R.id.sl_main);
       target.icon = (Element) finder.findView(appContext,source,R.id.icon);
       target.title = (Element) finder.findView(appContext,source,R.id.title);
       target.desp = (Element) finder.findView(appContext,source,R.id.desp);
       target.sl_icon = (Element) finder.findView(appContext,source,R.id.desp);
   }

  public void unBind(T target) {
    target.sl_main = null;
    target.icon = null;
    target.title = null;
    target.desp = null;
    target.sl_icon = null;
   }

   public void unBind(Object target) {
     unBind((T) target);
   }
}
