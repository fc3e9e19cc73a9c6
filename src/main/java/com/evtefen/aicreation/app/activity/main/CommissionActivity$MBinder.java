/*
 * Binds CommissionActivity's sixteen Element fields to their views by layout id through the given
 * finder, and nulls every one of them again in unBind.
 */
package com.evtefen.aicreation.app.activity.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.ViewBinder;

public class CommissionActivity$MBinder<T extends com.evtefen.aicreation.app.activity.main.CommissionActivity> implements ViewBinder.Binder<T> {
  @Override
  public void bind(AppContext context, ViewBinder.ViewFinder finder, Object source, T activity) {
    // Every lookup is cast to Element, so each id must resolve to an Element in the layout the
    // activity inflates. sv_join and ll_info are the two section containers the activity toggles.
    activity.pic = (Element) finder.findView(context, source, R.id.pic);
    activity.ll_info = (Element) finder.findView(context, source, R.id.ll_info);
    activity.sv_join = (Element) finder.findView(context, source, R.id.sv_join);
    activity.iv_avatar = (Element) finder.findView(context, source, R.id.iv_avatar);
    activity.tv_nickname = (Element) finder.findView(context, source, R.id.tv_nickname);
    activity.tv_agent_time = (Element) finder.findView(context, source, R.id.tv_agent_time);
    activity.tv_balance = (Element) finder.findView(context, source, R.id.tv_balance);
    // tv_tixian is used as a clickable entry in the agent view, not only as text.
    activity.tv_tixian = (Element) finder.findView(context, source, R.id.tv_tixian);
    activity.tv_leiji = (Element) finder.findView(context, source, R.id.tv_leiji);
    activity.tv_dongjie = (Element) finder.findView(context, source, R.id.tv_dongjie);
    activity.tv_customers = (Element) finder.findView(context, source, R.id.tv_customers);
    // The five ll_commission_* rows are the entries that CommissionActivity wires to its
    // sub-screens when the user is an agent.
    activity.ll_commission_customer = (Element) finder.findView(context, source, R.id.ll_commission_customer);
    activity.ll_commission_log = (Element) finder.findView(context, source, R.id.ll_commission_log);
    activity.ll_commission_list = (Element) finder.findView(context, source, R.id.ll_commission_list);
    activity.ll_commission_ercode = (Element) finder.findView(context, source, R.id.ll_commission_ercode);
    activity.ll_commission_link = (Element) finder.findView(context, source, R.id.ll_commission_link);
  }

  /**
   * Releases all sixteen references, both the agent-view and join-view ones, whichever section was
   * shown.
   */
  public void unBind(T target) {
    target.pic = null;
    target.ll_info = null;
    target.sv_join = null;
    target.iv_avatar = null;
    target.tv_nickname = null;
    target.tv_agent_time = null;
    target.tv_balance = null;
    target.tv_tixian = null;
    target.tv_leiji = null;
    target.tv_dongjie = null;
    target.tv_customers = null;
    target.ll_commission_customer = null;
    target.ll_commission_log = null;
    target.ll_commission_list = null;
    target.ll_commission_ercode = null;
    target.ll_commission_link = null;
  }
}
