/*
 * Fills the view fields of HomeTabMainAiCreatorFragment. bind looks up each layout id through the
 * supplied Finder and stores the result, cast to Element, in the matching field of the target.
 * unBind clears the same fifteen fields. Both methods list the same fields, so adding a view field
 * to the fragment means adding one line to each.
 */
package com.evtefen.aicreation.app.fragment.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.BinderManager;

public class HomeTabMainAiCreatorFragment$MBinder<T extends HomeTabMainAiCreatorFragment> implements BinderManager.Binder<T> {
   @Override
   public void bind(AppContext appContext, BinderManager.Finder finder, Object source, T target) {
      // The cast assumes the Finder returns an Element for every one of these ids; any other type
      // throws ClassCastException at the line that finds it.
      target.rv_hot = (Element) finder.find(appContext, source, R.id.rv_hot);
      target.ll_wzgx = (Element) finder.find(appContext, source, R.id.ll_wzgx);
      target.rv_tools = (Element) finder.find(appContext, source, R.id.rv_tools);
      target.ll_tools = (Element) finder.find(appContext, source, R.id.ll_tools);
      target.sl_tool_1 = (Element) finder.find(appContext, source, R.id.sl_tool_1);
      target.sl_button_tool1 = (Element) finder.find(appContext, source, R.id.sl_button_tool1);
      target.sl_button_tool2 = (Element) finder.find(appContext, source, R.id.sl_button_tool2);
      target.sl_tool_2 = (Element) finder.find(appContext, source, R.id.sl_tool_2);
      target.iv_tool1_icon = (Element) finder.find(appContext, source, R.id.iv_tool1_icon);
      target.iv_tool2_icon = (Element) finder.find(appContext, source, R.id.iv_tool2_icon);
      target.tv_tool1_name = (Element) finder.find(appContext, source, R.id.tv_tool1_name);
      target.tv_tool2_name = (Element) finder.find(appContext, source, R.id.tv_tool2_name);
      target.tv_tool1_title = (Element) finder.find(appContext, source, R.id.tv_tool1_title);
      target.tv_tool2_title = (Element) finder.find(appContext, source, R.id.tv_tool2_title);
      target.ll_more = (Element) finder.find(appContext, source, R.id.ll_more);
   }

   @Override
   public void unBind(T target) {
      // After this, each field stays null until bind runs again, so fragment code that touches
      // these views in between would throw NullPointerException.
      target.rv_hot = null;
      target.ll_wzgx = null;
      target.rv_tools = null;
      target.ll_tools = null;
      target.sl_tool_1 = null;
      target.sl_button_tool1 = null;
      target.sl_button_tool2 = null;
      target.sl_tool_2 = null;
      target.iv_tool1_icon = null;
      target.iv_tool2_icon = null;
      target.tv_tool1_name = null;
      target.tv_tool2_name = null;
      target.tv_tool1_title = null;
      target.tv_tool2_title = null;
      target.ll_more = null;
   }
}
