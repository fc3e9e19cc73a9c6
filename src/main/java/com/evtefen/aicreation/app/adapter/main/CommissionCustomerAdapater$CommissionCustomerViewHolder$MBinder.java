/*
 * Fills the five Element fields of a commission-customer row holder by looking up the avatar,
 * nickname, time, fee and count views by id within source. unBind sets those fields back to null,
 * and the Object overload casts to the holder type before delegating.
 */
package com.evtefen.aicreation.app.adapter.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.ViewBinder;

public class CommissionCustomerAdapater$CommissionCustomerViewHolder$MBinder<T extends CommissionCustomerAdapater.CommissionCustomerViewHolder> implements ViewBinder.Binder<T> {
   @Override
   public void bind(AppContext appContext, ViewBinder.Finder finder, Object source, T target) {
       target.iv_avatar = (Element) finder.findView(appContext,source,R.id.iv_avatar);
       target.tv_nickname = (Element) finder.findView(appContext,source,R.id.tv_nickname);
       target.tv_time = (Element) finder.findView(appContext,source,R.id.tv_time);
       target.tv_fee = (Element) finder.findView(appContext,source,R.id.tv_fee);
       target.tv_count = (Element) finder.findView(appContext,source,R.id.tv_count);
   }

  public void unBind(T target) {
    target.iv_avatar = null;
    target.tv_nickname = null;
    target.tv_time = null;
    target.tv_fee = null;
    target.tv_count = null;
   }

   public void unBind(Object target) {
     unBind((T) target);
   }
}
