/*
 * Shows one CommissionItem per row as a name, a price and two commission amounts, each number
 * followed by the yuan unit.
 */
package com.evtefen.aicreation.app.adapter.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import app.model.CommissionItem;

import max.main.AppContext;
import max.main.ImageLoader;
import max.main.android.opt.BaseAdapter;

public class CommissionListAdapater extends BaseAdapter<CommissionListAdapater.CommissionListViewHolder, CommissionItem> {

    public CommissionListAdapater(AppContext appContext) {
        super(appContext);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_commission_list;
    }

    @Override
    public void onBind(CommissionListViewHolder commissionListViewHolder, int position, CommissionItem item) {
        commissionListViewHolder.tv_name.text(item.getName());
        commissionListViewHolder.tv_price.text(item.getPrice()+"元");

        // commission1 and commission2 go to separate views in that order, so 12.5 and 3 display as
        // 12.5元 and 3元 in the first and second columns.
        commissionListViewHolder.tv_commission_price1.text(item.getCommission1()+"元");
        commissionListViewHolder.tv_commission_price2.text(item.getCommission2()+"元");
    }

    public static class CommissionListViewHolder extends BaseViewHolder{
        Element tv_name;
        Element tv_price;
        Element tv_commission_price1;
        Element tv_commission_price2;

        public CommissionListViewHolder(ImageLoader imageLoader) {
            super(imageLoader);
        }
    }
}
