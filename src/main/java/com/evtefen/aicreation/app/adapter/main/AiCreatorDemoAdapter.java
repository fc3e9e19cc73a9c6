/*
 * Adapter that shows ArticleModel items as cards, each with its title and excerpt. On every bind
 * it sets the card's side padding, giving the first and last cards a different outer padding from
 * the cards in between.
 */
package com.evtefen.aicreation.app.adapter.main;

import android.view.View;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.evtefen.aicreation.model.response.unmix.ArticleModel;

import max.main.AppContext;
import max.main.ImageLoader;
import max.main.android.opt.BaseAdapter;

public class AiCreatorDemoAdapter extends BaseAdapter<AiCreatorDemoAdapter.AiCreatorDemoViewHolder, ArticleModel> {
    public AiCreatorDemoAdapter(AppContext appContext) {
        super(appContext);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_ai_creator_demo;
    }

    @Override
    public void onBind(AiCreatorDemoViewHolder holder, int position, ArticleModel model) {
        holder.tv_title.text(model.getTitle());
        holder.tv_desp.text(model.getExcerpt());
        // Holders are reused, so both sides are first reset to the inner spacing; otherwise an
        // edge card's padding would carry over to a middle position.
        holder.ll_main.paddingLeft(appContext.dimenResId(R.dimen.common_space_onehalf));
        holder.ll_main.paddingRight(appContext.dimenResId(R.dimen.common_space_onehalf));
        // With three items, position 0 gets common_space on the left and position 2 gets it on the
        // right. A single item is both first and last, so it gets common_space on both sides.
        if(position==getDataSize()-1){
            holder.ll_main.paddingRight(appContext.dimenResId(R.dimen.common_space));
        }
        if(position==0){
            holder.ll_main.paddingLeft(appContext.dimenResId(R.dimen.common_space));
        }
    }

    public static class AiCreatorDemoViewHolder extends BaseAdapter.ViewHolder {
        Element sl_main;
        Element tv_title;
        Element tv_desp;
        Element ll_main;

        public AiCreatorDemoViewHolder(ImageLoader itemView) {
            super(itemView);
        }

        /**
         * Taps are taken from sl_main, the outer view of the card.
         */
        @Override
        protected View getClickView() {
            return sl_main.toView();
        }
    }
}
