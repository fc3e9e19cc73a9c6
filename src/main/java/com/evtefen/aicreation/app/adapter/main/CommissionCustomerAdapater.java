/*
 * Renders one CommissionCustomer per row as an avatar, nickname, time, a fee line, and a
 * sub-customer count line that appears only when the customer's level is not 2.
 */
package com.evtefen.aicreation.app.adapter.main;

import android.view.View;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import app.model.CommissionCustomer;

import max.main.AppContext;
import max.main.ImageLoader;
import max.main.android.opt.BaseAdapter;

public class CommissionCustomerAdapater extends BaseAdapter<CommissionCustomerAdapater.CommissionCustomerViewHolder, CommissionCustomer> {

    public CommissionCustomerAdapater(AppContext appContext) {
        super(appContext);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_commission_customer;
    }

    @Override
    public void onBind(CommissionCustomerViewHolder commissionCustomerViewHolder, int position, CommissionCustomer commissionCustomer) {
        commissionCustomerViewHolder.iv_avatar.loadImageFadeIn(commissionCustomer.getAvatar(),true);
        commissionCustomerViewHolder.tv_nickname.text(commissionCustomer.getNickname());
        commissionCustomerViewHolder.tv_time.text(commissionCustomer.getTime());

        // The fee is concatenated as returned, with no formatting, between the fixed text and the
        // currency unit.
        commissionCustomerViewHolder.tv_fee.text("为我赚"+commissionCustomer.getFee()+"元佣金");

        // Level 2 hides the count line. Any other level shows it, so level 1 with
        // getSubCustomerCount() 4 reads 为我发展4个二级客户. Both branches set visibility, so a reused
        // holder never keeps the previous row's state.
        if(commissionCustomer.getLevel()==2){
            commissionCustomerViewHolder.tv_count.visible(View.GONE);
        }else {
            commissionCustomerViewHolder.tv_count.visible(View.VISIBLE);
            commissionCustomerViewHolder.tv_count.text("为我发展"+commissionCustomer.getSubCustomerCount()+"个二级客户");
        }
    }

    public static class CommissionCustomerViewHolder extends BaseViewHolder{
        Element iv_avatar;
        Element tv_nickname;
        Element tv_time;
        Element tv_fee;
        Element tv_count;

        public CommissionCustomerViewHolder(ImageLoader imageLoader) {
            super(imageLoader);
        }
    }
}
