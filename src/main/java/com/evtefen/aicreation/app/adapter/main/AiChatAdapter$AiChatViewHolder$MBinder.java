/*
 * Binder for one chat row: bind looks up each of the row's sixteen views by id through the finder
 * and stores it as an Element in the holder. unBind sets the same sixteen fields back to null.
 */
package com.evtefen.aicreation.app.adapter.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.ViewBinder;

public class AiChatAdapter$AiChatViewHolder$MBinder<T extends AiChatAdapter.AiChatViewHolder> implements ViewBinder.Binder<T> {
	@Override
	public void bind(AppContext appContext, ViewBinder.Finder finder, Object host, T target) {
		// Every holder field needs a lookup here. AiChatAdapter.onBind and getClickView call
		// methods on these fields, so any field left unbound stays null and throws there.
		target.ll_main = (Element)finder.find(appContext, host, R.id.ll_main);
		target.rl_user = (Element)finder.find(appContext, host, R.id.rl_user);
		target.rl_robot = (Element)finder.find(appContext, host, R.id.rl_robot);
		target.iv_user_avatar = (Element)finder.find(appContext, host, R.id.iv_user_avatar);
		target.tv_user_content = (Element)finder.find(appContext, host, R.id.tv_user_content);
		// Views for the robot reply: the loading box with its three dots, the reply text, and the
		// footer area that holds the export control.
		target.ll_loading_box = (Element)finder.find(appContext, host, R.id.ll_loading_box);
		target.iv_robot_avatar = (Element)finder.find(appContext, host, R.id.iv_robot_avatar);
		target.tv_robot_content = (Element)finder.find(appContext, host, R.id.tv_robot_content);
		target.v_loading1 = (Element)finder.find(appContext, host, R.id.v_loading1);
		target.v_loading2 = (Element)finder.find(appContext, host, R.id.v_loading2);
		target.v_loading3 = (Element)finder.find(appContext, host, R.id.v_loading3);
		target.ll_robot_content = (Element)finder.find(appContext, host, R.id.ll_robot_content);
		target.tv_robot_content_loading = (Element)finder.find(appContext, host, R.id.tv_robot_content_loading);
		target.ll_robot_content_end = (Element)finder.find(appContext, host, R.id.ll_robot_content_end);
		target.tv_robot_content_end = (Element)finder.find(appContext, host, R.id.tv_robot_content_end);
		target.sl_export = (Element)finder.find(appContext, host, R.id.sl_export);
	}
	/**
	 * The fields cleared here match the ones set in bind one for one; keep the two lists in step
	 * when the layout changes.
	 */
	public void unBind(T target) {
		target.ll_main = null;
		target.rl_user = null;
		target.rl_robot = null;
		target.iv_user_avatar = null;
		target.tv_user_content = null;
		target.ll_loading_box = null;
		target.iv_robot_avatar = null;
		target.tv_robot_content = null;
		target.v_loading1 = null;
		target.v_loading2 = null;
		target.v_loading3 = null;
		target.ll_robot_content = null;
		target.tv_robot_content_loading = null;
		target.ll_robot_content_end = null;
		target.tv_robot_content_end = null;
		target.sl_export = null;
	}
	public void unBind(Object target) {
		this.unBind((T)target);
	}
}
