/*
 * Stores the player, title and share views of the video layout in the activity's fields, each cast
 * to Element, and nulls them in unBind. showVideo reads all three, so bind must have run.
 */
package com.evtefen.aicreation.app.activity.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.ViewBinder;

/**
 * Binds the player, the title and the share button of activity_video.
 */
public class VideoActivity$MBinder<T extends VideoActivity> implements ViewBinder.Binder<T> {
    @Override
    public void bind(AppContext context, ViewBinder.Finder finder, Object source, T target) {
        target.vp_player = (Element) finder.find(context, source, R.id.vp_player);
        target.tv_title = (Element) finder.find(context, source, R.id.tv_title);
        target.iv_share = (Element) finder.find(context, source, R.id.iv_share);
    }

    public void unBind(T target) {
        target.vp_player = null;
        target.tv_title = null;
        target.iv_share = null;
    }
}
