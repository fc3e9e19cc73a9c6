package com.evtefen.aicreation.app.adapter.main;

import android.view.View;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.evtefen.aicreation.app.activity.base.BaseFeatureActivity;
import com.evtefen.aicreation.model.response.unmix.ArticleModel;

import max.main.AppContext;
import max.main.ImageLoader;
import max.main.android.opt.RecyclerAdapter;

/**
 * Recommended items in a two-column grid: picture, title and, with setShowTag, the kind label. A
 * tap is routed by ArtcileListAdapter.actionClick, so it opens the same screens as any list row.
 */
public class RecomendAdapter extends RecyclerAdapter<RecomendAdapter.RecomendViewHolder, ArticleModel> {

    boolean showTag;
    ArtcileListAdapter router;

    public RecomendAdapter(AppContext context) {
        super(context);
        router = new ArtcileListAdapter(context);
        // Not TypeHome, so a tap here is not tracked as a home-list tap.
        router.setType(ArtcileListAdapter.TypeLesson);
    }

    public static class RecomendViewHolder extends RecyclerAdapter.ViewHolder {
        Element rl_item;
        Element iv_pic;
        Element tv_title;
        Element tv_tag;

        public RecomendViewHolder(ImageLoader view) {
            super(view);
        }
    }

    public void setShowTag(boolean showTag) {
        this.showTag = showTag;
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_recomend;
    }

    @Override
    public void onBind(RecomendViewHolder holder, int position, ArticleModel model) {
        max.getActivity(BaseFeatureActivity.class).loadGridImage(holder.iv_pic, model.getImage());
        holder.tv_title.text(model.getTitle());
        holder.tv_tag.text(model.getTypeName());
        holder.tv_tag.visible(showTag ? View.VISIBLE : View.GONE);
        holder.rl_item.click(view -> router.actionClick(model));
    }
}
