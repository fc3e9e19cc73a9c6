/*
 * Wires the fragment's widget fields to views from its layout and later releases them. bind looks
 * up each of the twenty-six resource ids through the supplied finder, casts each result to
 * Element, and stores it in the field of the same name on the target. unBind sets those same
 * fields back to null. bind has to run before the fragment's setup code reads the fields, because
 * AIChatFragment.onInit dereferences them without null checks.
 */
package com.evtefen.aicreation.app.fragment.main;

import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

/**
 * The binder is generic over the fragment type, so a subclass of AIChatFragment can use the same
 * binder. The fields it writes have no access modifier, so this class has to stay in the
 * fragment's package to reach them.
 */
public class AIChatFragment$MBinder<T extends AIChatFragment> implements BindManager.Binder<T> {

    /**
     * Each find result is cast to Element, and a non-Element view for an id throws
     * ClassCastException, leaving the later fields unassigned. Field names match the id names one
     * to one. Adding a widget therefore means a new field in the fragment, a line here and a
     * matching null line in unBind.
     */
    @Override
    public void bind(AppContext appContext, BindManager.Finder finder, Object source, T target) {
        target.rv_hot_chat_list=(Element)finder.find(appContext, source, com.evtefen.aicreation.R.id.rv_hot_chat_list);
        target.rv_chat_list=(Element)finder.find(appContext, source, com.evtefen.aicreation.R.id.rv_chat_list);
        target.sv_main=(Element)finder.find(appContext, source, com.evtefen.aicreation.R.id.sv_main);
        target.tv_clear=(Element)finder.find(appContext, source, com.evtefen.aicreation.R.id.tv_clear);
        target.iv_collection_list=(Element)finder.find(appContext, source, com.evtefen.aicreation.R.id.iv_collection_list);
        target.iv_send=(Element)finder.find(appContext, source, com.evtefen.aicreation.R.id.iv_send);
        target.et_content=(Element)finder.find(appContext, source, com.evtefen.aicreation.R.id.et_content);
        target.rl_action_box=(Element)finder.find(appContext, source, com.evtefen.aicreation.R.id.rl_action_box);
        target.rl_stop=(Element)finder.find(appContext, source, com.evtefen.aicreation.R.id.rl_stop);
        target.tv_stop=(Element)finder.find(appContext, source, com.evtefen.aicreation.R.id.tv_stop);
        target.tv_free_num=(Element)finder.find(appContext, source, com.evtefen.aicreation.R.id.tv_free_num);
        target.tv_robot_content_loading=(Element)finder.find(appContext, source, com.evtefen.aicreation.R.id.tv_robot_content_loading);
        target.ll_wel=(Element)finder.find(appContext, source, com.evtefen.aicreation.R.id.ll_wel);
        target.iv_from_send_type=(Element)finder.find(appContext, source, com.evtefen.aicreation.R.id.iv_from_send_type);
        target.iv_from_img=(Element)finder.find(appContext, source, com.evtefen.aicreation.R.id.iv_from_img);
        target.tv_content=(Element)finder.find(appContext, source, com.evtefen.aicreation.R.id.tv_content);
        target.rl_voice_main=(Element)finder.find(appContext, source, com.evtefen.aicreation.R.id.rl_voice_main);
        target.iv_press_voice=(Element)finder.find(appContext, source, com.evtefen.aicreation.R.id.iv_press_voice);
        target.tv_voice_desp=(Element)finder.find(appContext, source, com.evtefen.aicreation.R.id.tv_voice_desp);
        target.sl_voice_ok=(Element)finder.find(appContext, source, com.evtefen.aicreation.R.id.sl_voice_ok);
        target.iv_voice_ok=(Element)finder.find(appContext, source, com.evtefen.aicreation.R.id.iv_voice_ok);
        target.sl_voice_cancel=(Element)finder.find(appContext, source, com.evtefen.aicreation.R.id.sl_voice_cancel);
        target.iv_voice_cancel=(Element)finder.find(appContext, source, com.evtefen.aicreation.R.id.iv_voice_cancel);
        target.tv_shibie_content=(Element)finder.find(appContext, source, com.evtefen.aicreation.R.id.tv_shibie_content);
        target.dwv_voice_loading=(Element)finder.find(appContext, source, com.evtefen.aicreation.R.id.dwv_voice_loading);
        target.rl_voice_content=(Element)finder.find(appContext, source, com.evtefen.aicreation.R.id.rl_voice_content);
    }

    /**
     * Nulls every field that bind sets, dropping the fragment's references to the views. Fragment
     * code that touches these fields before the next bind gets a NullPointerException.
     */
    public void unBind(T target) {
        target.rv_hot_chat_list=null;
        target.rv_chat_list=null;
        target.sv_main=null;
        target.tv_clear=null;
        target.iv_collection_list=null;
        target.iv_send=null;
        target.et_content=null;
        target.rl_action_box=null;
        target.rl_stop=null;
        target.tv_stop=null;
        target.tv_free_num=null;
        target.tv_robot_content_loading=null;
        target.ll_wel=null;
        target.iv_from_send_type=null;
        target.iv_from_img=null;
        target.tv_content=null;
        target.rl_voice_main=null;
        target.iv_press_voice=null;
        target.tv_voice_desp=null;
        target.sl_voice_ok=null;
        target.iv_voice_ok=null;
        target.sl_voice_cancel=null;
        target.iv_voice_cancel=null;
        target.tv_shibie_content=null;
        target.dwv_voice_loading=null;
        target.rl_voice_content=null;
    }

    /**
     * Untyped entry point that casts to T and delegates to the typed unBind. A target that is not
     * an AIChatFragment fails with ClassCastException.
     */
    public void unBind(Object target) {
        unBind((T)target);
    }
}
