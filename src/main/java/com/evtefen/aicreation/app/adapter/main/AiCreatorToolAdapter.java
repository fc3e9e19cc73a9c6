/*
 * Shows content categories as tool entries, each with an icon loaded from the category's icon
 * value and its name underneath.
 */
package com.evtefen.aicreation.app.adapter.main;

import android.view.View;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.ImageLoader;
import max.main.android.opt.BaseRecyclerAdapter;

import app.model.CategoryModel;

public class AiCreatorToolAdapter extends BaseRecyclerAdapter<AiCreatorToolAdapter.AiCreatorToolViewHolder, CategoryModel> {

    public AiCreatorToolAdapter(AppContext context) {
        super(context);
    }

    @Override
    public void onBind(AiCreatorToolViewHolder viewHolder, int position, CategoryModel model) {
        // Binding sets only icon and name and adds no listener of its own; the holder exposes
        // ll_main as its click view.
        viewHolder.iv_icon.loadImage(model.getIcon());
        viewHolder.tv_name.text(model.getName());
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_ai_creator_tool;
    }

    public static class AiCreatorToolViewHolder extends BaseViewHolder {

        public AiCreatorToolViewHolder(ImageLoader imageLoader) {
            super(imageLoader);
        }

        Element ll_main;

        Element iv_icon;

        Element tv_name;

        /**
         * The whole ll_main container acts as the tap target.
         */
        @Override
        protected View getClickView() {
            return ll_main.toView();
        }
    }
}
