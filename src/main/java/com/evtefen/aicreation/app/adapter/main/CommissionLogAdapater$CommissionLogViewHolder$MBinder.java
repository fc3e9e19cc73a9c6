/*
 * Looks up the six views of a commission-log row (avatar, nickname, time, price, description,
 * status) by id and stores them in the holder's Element fields. unBind clears the same six fields,
 * and the Object overload casts to the holder type and delegates.
 */
package com.evtefen.aicreation.app.adapter.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.ViewBinder;

public class CommissionLogAdapater$CommissionLogViewHolder$MBinder<T extends CommissionLogAdapater.CommissionLogViewHolder> implements ViewBinder.Binder<T> {
   @Override
   public void bind(AppContext appContext, ViewBinder.Finder finder, Object source, T target) {
       target.iv_avatar = (Element) finder.findView(appContext,source,R.id.iv_avatar);
       target.tv_nickname = (Element) finder.findView(appContext,source,R.id.tv_nickname);
       target.tv_time = (Element) finder.findView(appContext,source,R.id.tv_time);
       target.tv_price = (Element) finder.findView(appContext,source,R.id.tv_price);
       target.tv_desp = (Element) finder.findView(appContext,source,R.id.tv_desp);
       target.tv_status = (Element) finder.findView(appContext,source,R.id.tv_status);
   }

  public void unBind(T target) {
    target.iv_avatar = null;
    target.tv_nickname = null;
    target.tv_time = null;
    target.tv_price = null;
    target.tv_desp = null;
    target.tv_status = null;
   }

   public void unBind(Object target) {
     unBind((T) target);
   }
}
