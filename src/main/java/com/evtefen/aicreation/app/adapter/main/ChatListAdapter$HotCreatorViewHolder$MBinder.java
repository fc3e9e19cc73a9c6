/*
 * Connects the chat row holder's five view fields to views looked up by resource id, and clears
 * them on unbind so the holder releases them.
 */
package com.evtefen.aicreation.app.adapter.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

/**
 * Used for HotCreatorViewHolder and its subclasses; bind must run before onBind touches sl_main or
 * iv_like.
 */
public class ChatListAdapter$HotCreatorViewHolder$MBinder<T extends ChatListAdapter.HotCreatorViewHolder> implements BindManager.Binder<T> {
    @Override
    public void bind(final AppContext appContext, BindManager.Finder finder, Object source, T target) {
        target.sl_main = (Element) finder.find(appContext, source, R.id.sl_main);
        target.title = (Element) finder.find(appContext, source, R.id.title);
        target.desp = (Element) finder.find(appContext, source, R.id.desp);
        target.sl_icon = (Element) finder.find(appContext, source, R.id.desp);
        target.iv_like = (Element) finder.find(appContext, source, R.id.iv_like);
    }

    public void unBind(T target) {
        target.sl_main = null;
        target.title = null;
        target.desp = null;
        target.sl_icon = null;
        target.iv_like = null;
    }
}
