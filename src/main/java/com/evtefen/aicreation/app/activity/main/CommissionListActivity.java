/*
 * Shows the commission records in a vertical list. onInit sets a linear layout manager and
 * requests the whole list once through CommissionManager. On success it hands the returned List to
 * a new adapter and attaches that adapter; on failure it closes the screen.
 */
package com.evtefen.aicreation.app.activity.main;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.evtefen.aicreation.app.activity.base.BaseFeatureActivity;
import com.evtefen.aicreation.app.adapter.main.CommissionListAdapater;

import account.CommissionManager;

import app.http.ApiResult;

import java.util.List;

import callback.ResultCallback;

public class CommissionListActivity extends BaseFeatureActivity{
    CommissionManager commissionManager;

    //佣金列表
    Element rv_list;


    public static void open(){
        open(CommissionListActivity.class);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_commission_list;
    }

    @Override
    protected void onInit() {
        showNavBar("佣金列表",true);

        commissionManager = CommissionManager.create(appContext);

        // The layout manager is set up front, but the adapter is attached only after data arrives,
        // so the list shows nothing until the request returns.
        rv_list.toRecycleView().setLayoutManager(new LinearLayoutManager(appContext.getContext()));
        CommissionListAdapater adapater = new CommissionListAdapater(appContext);
        commissionManager.loadList(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if(result.isSuccess()){
                    adapater.setDataSource(result.getData(List.class));
                    rv_list.toRecycleView().setAdapter(adapater);
                }else{
                    finish();
                }
            }
        });
    }
}
