/*
 * Turns each OrderModel into one row of adapter_my_order: onBind picks a coin or a cash price,
 * maps the numeric status to a label and a colour, and points the row's tap at the order screen
 * for that order's id.
 */
package com.evtefen.aicreation.app.adapter.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.evtefen.aicreation.app.activity.main.CoinOrderActivity;

import app.model.OrderModel;

import max.main.AppContext;
import max.main.ImageLoader;
import max.main.android.opt.BaseAdapter;

/**
 * Lists the user's orders: name, price, status and creation time. A tap opens the order.
 */
public class MyOrderAdapter extends BaseAdapter<MyOrderAdapter.OrderViewHolder, OrderModel> {

    public MyOrderAdapter(AppContext appContext) {
        super(appContext);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_my_order;
    }

    @Override
    public void onBind(OrderViewHolder holder, int position, OrderModel model) {
        holder.tv_name.text(model.getTitle());
        // Coin orders carry amount "0" and their price in coins.
        holder.tv_price.text(model.getCoin() > 0 ? model.getCoin() + "金币" : "￥" + model.getAmount());
        // Status 1 means paid and gets its own colour; 0 reads as awaiting payment, and any other
        // value, such as 2, reads as cancelled, both in the cancel colour.
        if (model.getStatus() == 1) {
            holder.tv_status.text("已支付");
            holder.tv_status.textColorResId(R.color.colorOrderPayYes);
        } else {
            holder.tv_status.text(model.getStatus() == 0 ? "待支付" : "已取消");
            holder.tv_status.textColorResId(R.color.colorOrderPayCancel);
        }
        holder.tv_time.text(model.getCreateTime());
        holder.ll_main.click(v -> CoinOrderActivity.open(model.getOrderId()));
    }

    public static class OrderViewHolder extends BaseViewHolder {
        Element ll_main;
        Element tv_name;
        Element tv_price;
        Element tv_status;
        Element tv_time;

        public OrderViewHolder(ImageLoader imageLoader) {
            super(imageLoader);
        }
    }
}
