/*
 * Shows saved search keys as rows of the adapter_search_key_history layout: MaxAdapter holds the
 * list, each row's holder has sl_key and tv_key filled by the matching MBinder, and onBind writes
 * each model's key into tv_key. The holder reports sl_key as its click view.
 */
package com.evtefen.aicreation.app.adapter.main;

import android.view.View;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.evtefen.aicreation.model.realm.SearchKeyHistoryModel;

import max.main.AppContext;
import max.main.ImageLoader;
import max.main.android.opt.MaxAdapter;

public class SearchKeyHistoryAdapter extends MaxAdapter<SearchKeyHistoryAdapter.SearchKeyHistoryViewHolder, SearchKeyHistoryModel> {

    public SearchKeyHistoryAdapter(AppContext appContext){
        super(appContext);
    }

    @Override
    public void onBind(SearchKeyHistoryViewHolder holder, int position, SearchKeyHistoryModel model) {
        // Only the key text depends on the model, so a recycled row needs nothing reset besides
        // this text.
        holder.tv_key.text(model.getKey());
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_search_key_history;
    }

    public static class SearchKeyHistoryViewHolder extends MaxAdapter.BaseViewHolder {
        Element sl_key;

        Element tv_key;

        public SearchKeyHistoryViewHolder(ImageLoader itemElement){
            super(itemElement);
        }

        @Override
        protected View getClickView() {
            // Needs sl_key to be bound already; if called before bind or after unBind, this throws
            // a NullPointerException.
            return sl_key.toView();
        }
    }
}
