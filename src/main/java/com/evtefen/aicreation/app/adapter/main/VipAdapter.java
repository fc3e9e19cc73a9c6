/*
 * Shows RewardItem rows with a name, image, price and struck-through old price, and marks one
 * selected row with iv_check. The selection is a single index: setSelect stores it and redraws
 * every row, and getSelectModel reads the item at that index from the adapter's data.
 */
package com.evtefen.aicreation.app.adapter.main;

import android.graphics.Paint;
import android.view.View;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import account.OrderApi;

import max.main.AppContext;
import max.main.ImageLoader;
import max.main.android.opt.MaxAdapter;

import app.model.RewardItem;

public class VipAdapter extends MaxAdapter<VipAdapter.VipViewHolder, RewardItem> {
    /**
     * The index of the checked row. As an int field it starts at 0, so the first item is checked
     * until setSelect is called.
     */
    int select;

    OrderApi walletManager;

    public VipAdapter(AppContext context , boolean isLeft) {
        super(context);

        walletManager = OrderApi.newInstance(maxContext);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_vip;
    }

    @Override
    public void onBind(VipViewHolder holder, int position, RewardItem model) {
        // Each row sets the check's visibility explicitly, so recycled rows never keep a stale
        // check.
        holder.iv_check.visible(position == getSelect()? View.VISIBLE : View.GONE);
        holder.tvName.text(model.getName());
        // The ￥ sign is joined with the cost's string form as-is, so any formatting comes from
        // getCost.
        holder.tv_price.text("￥"+ model.getCost());
        holder.ivChangeImage.loadImageFadeIn(model.getImage());
        holder.tv_old_price.text("￥"+ model.getOldCost());
        // OR-ing the flag keeps the TextView's other paint flags. Applying it again on a recycled
        // row changes nothing because the bit is already set.
        holder.tv_old_price.toTextView().setPaintFlags( holder.tv_old_price.toTextView().getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    public static class VipViewHolder extends MaxAdapter.BaseViewHolder {

        Element ivChangeImage;

        Element iv_check;

        Element tvName;

        Element tvDetail;

        Element tv_price;

        Element tv_old_price;

        public VipViewHolder(ImageLoader itemElement){
            super(itemElement);
        }
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
        // The full redraw lets the previously checked row hide iv_check and the new one show it.
        notifyDataSetChanged();
    }

    public RewardItem getSelectModel() {
        // Returns the model of the row currently showing the check.
        return getData(getSelect());
    }
}
