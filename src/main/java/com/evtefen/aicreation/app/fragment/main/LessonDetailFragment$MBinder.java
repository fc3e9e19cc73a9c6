/*
 * Binds each view field of a LessonDetailFragment, or a subclass, to the element with the matching
 * layout id and clears those fields again on unbind. bind looks up each id in the given view
 * through the supplied Finder and casts the result to Element. unBind sets the same thirteen
 * fields back to null. The fragment's null checks on svMain, tvTitle and rl_image depend on that
 * to tell whether its views currently exist.
 */
package com.evtefen.aicreation.app.fragment.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.BinderManager;

public class LessonDetailFragment$MBinder<T extends LessonDetailFragment> implements BinderManager.Binder<T> {
    @Override
    public void bind(AppContext app, BinderManager.Finder finder, Object view, T target) {
        // Every lookup is cast to Element, so each id here must name a view the Finder can return
        // as an Element.
        target.svMain = (Element) finder.findView(app, view, R.id.sv_main);
        target.llRecommends = (Element) finder.findView(app, view, R.id.ll_recommends);
        target.rvRecommends = (Element) finder.findView(app, view, R.id.rv_recommends);
        target.tvTitle = (Element) finder.findView(app, view, R.id.tv_lesson_detail_title);
        target.tvCount = (Element) finder.findView(app, view, R.id.tv_lesson_detail_count);
        target.tvClick = (Element) finder.findView(app, view, R.id.tv_lesson_detail_click);
        target.ivCollect = (Element) finder.findView(app, view, R.id.iv_lesson_detail_collect);
        target.ivShare = (Element) finder.findView(app, view, R.id.iv_lesson_detail_share);
        target.vip_image = (Element) finder.findView(app, view, R.id.vip_image);
        target.tvLessonDetailAuthor = (Element) finder.findView(app, view, R.id.tv_lesson_detail_author);
        target.iv_image = (Element) finder.findView(app, view, R.id.iv_image);
        target.rl_image = (Element) finder.findView(app, view, R.id.rl_image);
        target.wvContent = (Element) finder.findView(app, view, R.id.wv_lesson_detail_content);
    }

    /**
     * Must clear exactly the fields bind sets. A field assigned above but not nulled here would
     * keep its view reference after unbind, and the fragment's null guards would treat it as still
     * bound.
     */
    public void unBind(T target) {
        target.svMain = null;
        target.llRecommends = null;
        target.rvRecommends = null;
        target.tvTitle = null;
        target.tvCount = null;
        target.tvClick = null;
        target.ivCollect = null;
        target.ivShare = null;
        target.vip_image = null;
        target.tvLessonDetailAuthor = null;
        target.iv_image = null;
        target.rl_image = null;
        target.wvContent = null;
    }
}
