/*
 * Wires one coin-task row: bind asks the finder for six views by resource id within source and
 * stores each, cast to Element, in the holder's package-private fields, which is why it sits in
 * the adapter's package. unBind nulls the same six fields. The Object overload casts to the holder
 * type and delegates, so any other object type throws ClassCastException.
 */
package com.evtefen.aicreation.app.adapter.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.ViewBinder;

public class CoinTaskAdapter$TaskViewHolder$MBinder<T extends CoinTaskAdapter.TaskViewHolder> implements ViewBinder.Binder<T> {
   @Override
   public void bind(AppContext appContext, ViewBinder.Finder finder, Object source, T target) {
       target.ivTaskImage = (Element) finder.findView(appContext,source,R.id.iv_task_image);
       target.tvName = (Element) finder.findView(appContext,source,R.id.tv_name);
       target.tvDetail = (Element) finder.findView(appContext,source,R.id.tv_detail);
       target.tvDescription = (Element) finder.findView(appContext,source,R.id.tv_description);
       target.btnDo = (Element) finder.findView(appContext,source,R.id.btn_do);
       target.tvFinish = (Element) finder.findView(appContext,source,R.id.tv_finish);
   }

  public void unBind(T target) {
    target.ivTaskImage = null;
    target.tvName = null;
    target.tvDetail = null;
    target.tvDescription = null;
    target.btnDo = null;
    target.tvFinish = null;
   }

   public void unBind(Object target) {
     unBind((T) target);
   }
}
