/*
 * Connects each view field of the article row holder to a view found by resource id, and detaches
 * them again. bind asks the given Finder to locate every id within source and casts each result to
 * Element. unBind sets the same eighteen fields back to null, so bind must run before onBind reads
 * any field.
 */
package com.evtefen.aicreation.app.adapter.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

/**
 * Generic over the holder type, so subclasses of ArtcileListViewHolder can reuse the same field
 * wiring.
 */
public class ArtcileListAdapter$ArtcileListViewHolder$MBinder<T extends ArtcileListAdapter.ArtcileListViewHolder> implements BindManager.Binder<T> {
    /**
     * Each lookup is independent, and a field holds whatever Finder returns for its id; of these
     * fields, onBind null-checks only rl_video_play.
     */
    @Override
    public void bind(final AppContext appContext, BindManager.Finder finder, Object source, T target) {
        target.ll_header = (Element) finder.find(appContext, source, R.id.ll_header);
        target.ll_content_box = (Element) finder.find(appContext, source, R.id.ll_content_box);
        target.rl_click_box = (Element) finder.find(appContext, source, R.id.rl_click_box);
        target.ll_all_lesson = (Element) finder.find(appContext, source, R.id.ll_all_lesson);
        target.ll_main = (Element) finder.find(appContext, source, R.id.ll_main);
        target.rl_pic_box = (Element) finder.find(appContext, source, R.id.rl_pic_box);
        target.tv_title = (Element) finder.find(appContext, source, R.id.tv_title);
        // tvTitle is looked up with the same id as tv_title, so both fields reach that title view.
        target.tvTitle = (Element) finder.find(appContext, source, R.id.tv_title);
        target.tvDescription = (Element) finder.find(appContext, source, R.id.tv_description);
        target.title_text = (Element) finder.find(appContext, source, R.id.title_text);
        target.tvUpdateTime = (Element) finder.find(appContext, source, R.id.tv_update_time);
        target.iv_angle = (Element) finder.find(appContext, source, R.id.iv_angle);
        target.rlItem = (Element) finder.find(appContext, source, R.id.rl_item);
        target.ivPic = (Element) finder.find(appContext, source, R.id.iv_pic);
        target.tvClick = (Element) finder.find(appContext, source, R.id.tv_click);
        target.tvType = (Element) finder.find(appContext, source, R.id.tv_type);
        target.sl_img_click_bg = (Element) finder.find(appContext, source, R.id.sl_img_click_bg);
        target.rl_video_play = (Element) finder.find(appContext, source, R.id.rl_video_play);
    }

    /**
     * Clears every field bound above so the holder keeps no view references after unbinding.
     */
    public void unBind(T target) {
        target.ll_header = null;
        target.ll_content_box = null;
        target.rl_click_box = null;
        target.ll_all_lesson = null;
        target.ll_main = null;
        target.rl_pic_box = null;
        target.tv_title = null;
        target.tvTitle = null;
        target.tvDescription = null;
        target.title_text = null;
        target.tvUpdateTime = null;
        target.iv_angle = null;
        target.rlItem = null;
        target.ivPic = null;
        target.tvClick = null;
        target.tvType = null;
        target.sl_img_click_bg = null;
        target.rl_video_play = null;
    }
}
