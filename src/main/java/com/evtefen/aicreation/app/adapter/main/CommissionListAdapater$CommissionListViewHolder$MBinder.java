/*
 * Binds the four text views of a commission-list row (name, price and two commission amounts) into
 * the holder's Element fields by resource id. unBind nulls them, and the Object overload casts and
 * then delegates.
 */
package com.evtefen.aicreation.app.adapter.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.ViewBinder;

public class CommissionListAdapater$CommissionListViewHolder$MBinder<T extends CommissionListAdapater.CommissionListViewHolder> implements ViewBinder.Binder<T> {
   @Override
   public void bind(AppContext appContext, ViewBinder.Finder finder, Object source, T target) {
       target.tv_name = (Element) finder.findView(appContext,source,R.id.tv_name);
       target.tv_price = (Element) finder.findView(appContext,source,R.id.tv_price);
       target.tv_commission_price1 = (Element) finder.findView(appContext,source,R.id.tv_commission_price1);
       target.tv_commission_price2 = (Element) finder.findView(appContext,source,R.id.tv_commission_price2);
   }

  public void unBind(T target) {
    target.tv_name = null;
    target.tv_price = null;
    target.tv_commission_price1 = null;
    target.tv_commission_price2 = null;
   }

   public void unBind(Object target) {
     unBind((T) target);
   }
}
