package com.evtefen.aicreation.app.fragment.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.BinderManager;

/**
 * Copies views from the fragment's layout into its Element fields, using the resource id that has
 * the same name as each field.
 */
public class HomeTabMainAiCreatorFragment$MBinder<T extends HomeTabMainAiCreatorFragment> implements BinderManager.Binder<T> {
   @Override
   public void bind(AppContext $, BinderManager.Finder finder, Object source, T target) {
      target.rv_hot = (Element) finder.find($, source, R.id.rv_hot);
      target.ll_wzgx = (Element) finder.find($, source, R.id.ll_wzgx);
      target.rv_tools = (Element) finder.find($, source, R.id.rv_tools);
      target.ll_tools = (Element) finder.find($, source, R.id.ll_tools);
      target.sl_tool_1 = (Element) finder.find($, source, R.id.sl_tool_1);
      target.sl_button_tool1 = (Element) finder.find($, source, R.id.sl_button_tool1);
      target.sl_button_tool2 = (Element) finder.find($, source, R.id.sl_button_tool2);
      target.sl_tool_2 = (Element) finder.find($, source, R.id.sl_tool_2);
      target.iv_tool1_icon = (Element) finder.find($, source, R.id.iv_tool1_icon);
      target.iv_tool2_icon = (Element) finder.find($, source, R.id.iv_tool2_icon);
      target.tv_tool1_name = (Element) finder.find($, source, R.id.tv_tool1_name);
      target.tv_tool2_name = (Element) finder.find($, source, R.id.tv_tool2_name);
      target.tv_tool1_title = (Element) finder.find($, source, R.id.tv_tool1_title);
      target.tv_tool2_title = (Element) finder.find($, source, R.id.tv_tool2_title);
      target.ll_more = (Element) finder.find($, source, R.id.ll_more);
   }

   @Override
   public void unBind(T paramT) {
      paramT.rv_hot = null;
      paramT.ll_wzgx = null;
      paramT.rv_tools = null;
      paramT.ll_tools = null;
      paramT.sl_tool_1 = null;
      paramT.sl_button_tool1 = null;
      paramT.sl_button_tool2 = null;
      paramT.sl_tool_2 = null;
      paramT.iv_tool1_icon = null;
      paramT.iv_tool2_icon = null;
      paramT.tv_tool1_name = null;
      paramT.tv_tool2_name = null;
      paramT.tv_tool1_title = null;
      paramT.tv_tool2_title = null;
      paramT.ll_more = null;
   }
}
