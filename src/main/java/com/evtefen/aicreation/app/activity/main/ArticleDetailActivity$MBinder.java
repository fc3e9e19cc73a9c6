/*
 * Copies view references from the layout into ArticleDetailActivity's package-private Element
 * fields, and later clears them. bind looks up each field by its resource id through the supplied
 * ViewFinder, so it must run before the activity touches any of these fields. unBind sets all
 * eleven fields back to null. The Object overload casts its argument to T and delegates, so
 * passing an object that is not an ArticleDetailActivity throws a ClassCastException.
 */
package com.evtefen.aicreation.app.activity.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.ViewBinder;

public class ArticleDetailActivity$MBinder<T extends ArticleDetailActivity> implements ViewBinder.Binder<T> {
    @Override
    public void bind(AppContext appContext, ViewBinder.ViewFinder finder, Object source, T activity) {
        activity.wvArticleDetail = (Element)finder.find(appContext, source, R.id.wv_article_detail);
        activity.tvUpdateTime = (Element)finder.find(appContext, source, R.id.tv_update_time);
        activity.tvTitle = (Element)finder.find(appContext, source, R.id.tv_title);
        activity.ivAuthorAvatar = (Element)finder.find(appContext, source, R.id.iv_author_avatar);
        activity.tvAuthorNickname = (Element)finder.find(appContext, source, R.id.tv_author_nickname);
        activity.llCollect = (Element)finder.find(appContext, source, R.id.ll_collect);
        activity.tvCollection = (Element)finder.find(appContext, source, R.id.tv_collection);
        activity.ivCollection = (Element)finder.find(appContext, source, R.id.iv_collection);
        activity.tvReadCount = (Element)finder.find(appContext, source, R.id.tv_read_count);
        activity.llShare = (Element)finder.find(appContext, source, R.id.ll_share);
        activity.rlMain = (Element)finder.find(appContext, source, R.id.rl_main);
    }

    /**
     * Reverses bind field by field. A field added to bind needs a matching null here, or the
     * activity keeps that reference after unbinding.
     */
    public void unBind(T activity) {
        activity.wvArticleDetail = null;
        activity.tvUpdateTime = null;
        activity.tvTitle = null;
        activity.ivAuthorAvatar = null;
        activity.tvAuthorNickname = null;
        activity.llCollect = null;
        activity.tvCollection = null;
        activity.ivCollection = null;
        activity.tvReadCount = null;
        activity.llShare = null;
        activity.rlMain = null;
    }

    public void unBind(Object target) {
        this.unBind((T)target);
    }
}
