/*
 * Renders one CommissionLog per row with an avatar, nickname, time, description and a signed
 * amount. The sign depends on whether the entry's type is get_money, which is a withdrawal.
 * Withdrawal rows also show a status label whose text and colour mark the entry as pending,
 * completed or failed.
 */
package com.evtefen.aicreation.app.adapter.main;

import android.view.View;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import app.model.CommissionLog;

import max.main.AppContext;
import max.main.ImageLoader;
import max.main.android.opt.BaseAdapter;

public class CommissionLogAdapater extends BaseAdapter<CommissionLogAdapater.CommissionLogViewHolder, CommissionLog> {

    public CommissionLogAdapater(AppContext appContext) {
        super(appContext);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_commission_log;
    }

    @Override
    public void onBind(CommissionLogViewHolder commissionLogViewHolder, int position, CommissionLog log) {

        commissionLogViewHolder.iv_avatar.loadImageFadeIn(log.getAvatar(), true);
        commissionLogViewHolder.tv_nickname.text(log.getNickname());
        commissionLogViewHolder.tv_time.text(log.getTime());

        // The status is hidden first, so rows of other types never show a status left visible by
        // an earlier bind of the same holder.
        commissionLogViewHolder.tv_status.visible(View.GONE);
        if(log.getType().equals("get_money")){
            commissionLogViewHolder.tv_status.visible(View.VISIBLE);
            // Status 0 is pending in the price-red colour, 1 is completed and -1 is failed, and
            // each of these sets both the text and the colour resource.
            if (log.getStatus() == 0) {
                commissionLogViewHolder.tv_status.text("正在处理中");
                commissionLogViewHolder.tv_status.textColorResId(R.color.colorPriceRed);
            } else if (log.getStatus() == 1) {
                commissionLogViewHolder.tv_status.text("处理完成");
                commissionLogViewHolder.tv_status.textColorResId(R.color.colorOrderPayYes);
            } else if (log.getStatus() == -1) {
                commissionLogViewHolder.tv_status.text("提现失败");
                commissionLogViewHolder.tv_status.textColorResId(R.color.colorOrderPayCancel);
            }

            // A withdrawal is an outflow, so an amount of 50 shows as -50元; every other type
            // counts as an inflow and shows +50元.
            commissionLogViewHolder.tv_price.text("-"+log.getAmount()+"元");
        }else {
            commissionLogViewHolder.tv_price.text("+"+log.getAmount()+"元");

        }

        commissionLogViewHolder.tv_desp.text(log.getDescription());

    }

    public static class CommissionLogViewHolder extends BaseViewHolder{
        Element iv_avatar;
        Element tv_nickname;
        Element tv_time;
        Element tv_price;
        Element tv_desp;
        Element tv_status;

        public CommissionLogViewHolder(ImageLoader imageLoader) {
            super(imageLoader);
        }
    }



}
