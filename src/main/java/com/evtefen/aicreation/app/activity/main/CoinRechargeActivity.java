package com.evtefen.aicreation.app.activity.main;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.evtefen.aicreation.app.activity.base.BaseFeatureActivity;
import com.evtefen.aicreation.app.adapter.main.VipAdapter;

import java.util.List;

import account.OrderApi;
import app.http.ApiResult;
import app.model.RewardItem;
import callback.ResultCallback;

/**
 * Coin recharge: the coin header, the coin packs (a tap selects one) and a buy button that creates
 * a paid order for the selected pack and opens it.
 */
public class CoinRechargeActivity extends BaseFeatureActivity {
    //金币信息
    Element giv_user;
    //金币套餐
    Element rv_list;
    //立即充值
    Element btn_buy;

    OrderApi walletManager;
    VipAdapter packAdapter;

    public static void open() {
        open(CoinRechargeActivity.class);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_coin_recharge;
    }

    @Override
    protected void onInit() {
        showNavBar("充值金币", true);
        walletManager = OrderApi.newInstance(appContext);
        giv_user.toGoldInfoView().showUserInfo();

        // VipAdapter rows have no click view of their own, so the row tap is set here.
        packAdapter = new VipAdapter(appContext, true) {
            @Override
            public void onBind(VipViewHolder holder, int position, RewardItem model) {
                super.onBind(holder, position, model);
                holder.itemView.setOnClickListener(v -> setSelect(position));
            }
        };
        rv_list.toRecycleView().setLayoutManager(new LinearLayoutManager(appContext.getContext()));
        rv_list.toRecycleView().setNestedScrollingEnabled(false);
        rv_list.toRecycleView().setAdapter(packAdapter);

        appContext.openLoading();
        walletManager.loadCoinPacks(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                appContext.closeLoading();
                if (result.isSuccess()) {
                    packAdapter.setDataSource(result.getData(List.class));
                    btn_buy.click(v -> CoinOrderActivity.buy(appContext, packAdapter.getSelectModel()));
                } else {
                    appContext.toast(result.getMessage());
                    finish();
                }
            }
        });
    }
}
