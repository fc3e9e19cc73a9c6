/*
 * Lists articles as question rows that show only each article's title.
 */
package com.evtefen.aicreation.app.adapter.main;

import android.view.View;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.evtefen.aicreation.model.response.unmix.ArticleModel;

import max.main.AppContext;
import max.main.ImageLoader;
import max.main.android.opt.BaseRecyclerAdapter;

public class AiQuestionAdapter extends BaseRecyclerAdapter<AiQuestionAdapter.AiQuestionAdapterViewHolder, ArticleModel> {

    public AiQuestionAdapter(AppContext context) {
        super(context);
    }

    @Override
    public void onBind(AiQuestionAdapterViewHolder viewHolder, int position, ArticleModel model) {
        // Only the title is bound; ll_main is found too but used solely as the click view, and no
        // listener is added here.
        viewHolder.tv_title.text(model.getTitle());
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_ai_question;
    }

    public static class AiQuestionAdapterViewHolder extends BaseViewHolder {

        public AiQuestionAdapterViewHolder(ImageLoader imageLoader) {
            super(imageLoader);
        }

        Element ll_main;

        Element tv_title;
        /**
         * Taps anywhere on the ll_main row count as the row's click.
         */
        @Override
        protected View getClickView() {
            return ll_main.toView();
        }
    }
}
