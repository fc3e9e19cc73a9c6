package com.evtefen.aicreation.app.activity.main;

import android.content.Intent;
import android.view.View;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.evtefen.aicreation.app.activity.base.BaseFeatureActivity;

import account.AccountService;
import account.OrderApi;
import app.http.ApiResult;
import app.model.OrderModel;
import app.model.RewardItem;
import callback.ResultCallback;
import max.main.AppContext;
import model.PaidOrderModel;
import pay.WxPay;

/**
 * One order: name, price and status, with pay and cancel while it is unpaid. Paying goes through
 * WeChat Pay; the order is then queried, and confirmed when the payment went through. An order the
 * server does not know closes the screen with its message.
 */
public class CoinOrderActivity extends BaseFeatureActivity {
    static final String KEY_ORDER_ID = "order_id";

    //商品名称
    Element tv_name;
    //金额
    Element tv_price;
    //订单状态
    Element tv_status;
    //支付
    Element btn_pay;
    //取消订单
    Element btn_cancel;

    String orderId;
    OrderApi walletManager;

    public static void open(String orderId) {
        Intent intent = new Intent(curr_max.getContext(), CoinOrderActivity.class);
        intent.putExtra(KEY_ORDER_ID, orderId);
        curr_max.getActivity(BaseFeatureActivity.class).startActivityAnimate(intent);
    }

    /**
     * Orders the product for money (login required) and opens the new order; a refusal is
     * toasted.
     */
    public static void buy(AppContext appContext, RewardItem product) {
        if (!AccountService.create(appContext).checkLogin()) {
            return;
        }
        appContext.openLoading();
        OrderApi.newInstance(appContext).createPaidOrder(product.getAction(), new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                appContext.closeLoading();
                if (result.isSuccess()) {
                    open(result.getData(PaidOrderModel.class).getOrderId());
                } else {
                    appContext.toast(result.getMessage());
                }
            }
        });
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_coin_order;
    }

    @Override
    protected void onInit() {
        showNavBar("订单详情", true);
        orderId = getIntent().getStringExtra(KEY_ORDER_ID);
        walletManager = OrderApi.newInstance(appContext);
        btn_pay.click(v -> pay());
        btn_cancel.click(v -> cancel());
        load();
    }

    void load() {
        appContext.openLoading();
        walletManager.loadOrderDetail(orderId, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                appContext.closeLoading();
                if (result.isSuccess()) {
                    showOrder(result.getData(OrderModel.class));
                } else {
                    appContext.toast(result.getMessage());
                    finish();
                }
            }
        });
    }

    /**
     * Status 0 is unpaid, 1 paid, -1 cancelled; pay and cancel show only while unpaid.
     */
    void showOrder(OrderModel order) {
        tv_name.text(order.getTitle());
        // Coin orders carry amount "0" and their price in coins.
        tv_price.text(order.getCoin() > 0 ? order.getCoin() + "金币" : "￥" + order.getAmount());
        tv_status.text(order.getStatus() == 1 ? "已支付" : order.getStatus() == 0 ? "待支付" : "已取消");
        int actions = order.getStatus() == 0 ? View.VISIBLE : View.GONE;
        btn_pay.visible(actions);
        btn_cancel.visible(actions);
    }

    void pay() {
        boolean paid = WxPay.pay(orderId);
        appContext.openLoading();
        walletManager.queryOrder(orderId, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                appContext.closeLoading();
                if (!result.isSuccess()) {
                    appContext.toast(result.getMessage());
                    return;
                }
                showOrder(result.getData(OrderModel.class));
                if (!paid) {
                    appContext.toast("支付未完成");
                    return;
                }
                walletManager.confirmOrderAction(orderId, new ResultCallback() {
                    @Override
                    public void onResult(ApiResult confirmResult) {
                        appContext.toast(confirmResult.getMessage());
                        if (confirmResult.isSuccess()) {
                            // VIP, coins or agent status changed: refresh the saved user.
                            AccountService.create(appContext).fetchUserInfo(null);
                        }
                    }
                });
            }
        });
    }

    void cancel() {
        walletManager.cancelOrderAction(orderId, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                appContext.toast(result.getMessage());
                if (result.isSuccess()) {
                    finish();
                }
            }
        });
    }
}
