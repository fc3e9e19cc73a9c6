/*
 * Lists locally stored creation history entries, one row per entry, with its name as the title and
 * its content as a one-line preview.
 */
package com.evtefen.aicreation.app.adapter.main;

import android.view.View;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.evtefen.aicreation.model.realm.AiCreatorHistoryModel;

import max.main.AppContext;
import max.main.ImageLoader;
import max.main.android.opt.BaseRecyclerAdapter;

public class AiCreatorHistoryAdapter extends BaseRecyclerAdapter<AiCreatorHistoryAdapter.AiCreatorHistoryViewHolder, AiCreatorHistoryModel> {

    public AiCreatorHistoryAdapter(AppContext context) {
        super(context);
    }

    @Override
    public void onBind(AiCreatorHistoryViewHolder viewHolder, int position, AiCreatorHistoryModel model) {
        viewHolder.tv_title.text(model.getName());
        // Newlines, spaces and tabs are all removed, so a content of "a b", a newline and "c" is
        // shown as "abc".
        viewHolder.tv_desp.text(model.getContent().replace("\n", "").replace(" ", "").replace("\t", ""));

        // The action icon only shows a toast; no menu is opened from this list.
        viewHolder.iv_action.click(element -> {
            activityHelper.toast("更多操作");
        });
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_ai_creator_history;
    }

    public static class AiCreatorHistoryViewHolder extends BaseViewHolder {

        public AiCreatorHistoryViewHolder(ImageLoader imageLoader) {
            super(imageLoader);
        }

        Element sl_main;

        Element tv_title;

        Element tv_desp;

        Element iv_action;

        /**
         * Row clicks are taken from the outer sl_main container.
         */
        @Override
        protected View getClickView() {
            return sl_main.toView();
        }
    }
}
