/*
 * Lists CategoryModel entries as cards showing the name, SEO title and icon. Tapping a card's main
 * layout opens AICreatorOptionsActivity with that category's id and name.
 */
package com.evtefen.aicreation.app.adapter.main;

import android.view.View;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.evtefen.aicreation.app.activity.main.AICreatorOptionsActivity;

import app.model.CategoryModel;

import max.main.AppContext;
import max.main.ImageLoader;
import max.main.android.opt.BaseAdapter;

public class CreatorAdapter extends BaseAdapter<CreatorAdapter.HotCreatorViewHolder, CategoryModel> {

    public CreatorAdapter(AppContext appContext) {
        super(appContext);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_hot_category;
    }


    @Override
    public void onBind(HotCreatorViewHolder categoryViewHolder, int position, CategoryModel category) {
        categoryViewHolder.title.text(category.getName());
        categoryViewHolder.desp.text(category.getSeoTitle());
        categoryViewHolder.icon.loadImage(category.getIcon());

        // The lambda captures this row's category, so each bind points the click at the current
        // item rather than one from an earlier bind.
        categoryViewHolder.sl_main.click(v -> AICreatorOptionsActivity.open(category.getId(),category.getName()));
    }

    public static class HotCreatorViewHolder extends BaseViewHolder{
        Element sl_main;

        Element icon;
        Element title;
        Element desp;

        Element sl_icon;

        public HotCreatorViewHolder(ImageLoader imageLoader) {
            super(imageLoader);
        }

        /**
         * Hands the base holder the sl_main view as its click view. This depends on the binder
         * having filled sl_main first.
         */
        @Override
        protected View getClickView() {
            return sl_main.toView();
        }
    }
}
