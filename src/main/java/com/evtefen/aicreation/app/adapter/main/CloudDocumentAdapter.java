/*
 * Fills each cloud document row from a FileItem and adds a share action to each row. The holder
 * names rl_item as its click view. The share label has its own handler, which keeps the loading
 * indicator open until DocumentShareApi answers and toasts only a failure.
 */
package com.evtefen.aicreation.app.adapter.main;

import android.text.format.Formatter;
import android.view.View;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import account.DocumentShareApi;
import app.http.ApiResult;
import app.model.FileItem;
import callback.ResultCallback;
import max.main.AppContext;
import max.main.ImageLoader;
import max.main.android.opt.RecyclerAdapter;

/**
 * Cloud document rows: name, type, size and last change. A tap on the row goes to the item-click
 * listener; 分享 downloads the file and offers it in the share sheet.
 */
public class CloudDocumentAdapter extends RecyclerAdapter<CloudDocumentAdapter.CloudDocumentViewHolder, FileItem> {

    public CloudDocumentAdapter(AppContext context) {
        super(context);
    }

    public static class CloudDocumentViewHolder extends RecyclerAdapter.ViewHolder {
        Element rl_item;
        Element tv_name;
        Element tv_type;
        Element tv_size;
        Element tv_time;
        Element tv_share;

        public CloudDocumentViewHolder(ImageLoader view) {
            super(view);
        }

        @Override
        protected View getClickView() {
            // rl_item must already be bound when the base class asks for the click view.
            return rl_item.toView();
        }
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_cloud_document;
    }

    @Override
    public void onBind(CloudDocumentViewHolder holder, int position, FileItem item) {
        holder.tv_name.text(item.getName());
        holder.tv_type.text(item.getType());
        // Android's Formatter turns the raw byte count into short size text with a unit such as kB
        // or MB.
        holder.tv_size.text(Formatter.formatFileSize(max.getContext(), item.getSize()));
        holder.tv_time.text(item.getLastTime());
        holder.tv_share.click(view -> {
            max.openLoading();
            // The handler is set again on every onBind, with the item from that bind.
            DocumentShareApi.newInstance(max).shareDocument(item, new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    max.closeLoading();
                    // A success shows no toast; only the loading indicator closes.
                    if (!result.isSuccess()) {
                        max.toast(result.getMessage());
                    }
                }
            });
        });
    }
}
