/*
 * Shows one of two states for the commission feature, chosen on every resume from the current
 * user. One is an agent dashboard with profile, commission figures and links to the commission
 * sub-screens. The other is a join page that displays an offer image and turns a tap on it into a
 * paid order. onInit only sets the title, hides both sections and creates the three managers.
 * onResume reads the user from AccountService, shows one section and starts the matching network
 * call, whose callback fills the views.
 */
package com.evtefen.aicreation.app.activity.main;

import android.view.View;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.evtefen.aicreation.app.activity.base.BaseFeatureActivity;
import com.evtefen.aicreation.model.prop.UserModel;

import account.AccountService;
import account.CommissionManager;
import account.OrderApi;
import callback.ResultCallback;
import app.http.ApiResult;
import model.CommissionInfoModel;
import model.PaidOrderModel;
import app.model.RewardItem;

public class CommissionActivity extends BaseFeatureActivity {

    Element ll_info, sv_join, iv_avatar, tv_nickname, tv_agent_time, tv_balance, tv_tixian, tv_leiji, tv_dongjie,
            tv_customers, ll_commission_customer, ll_commission_log, ll_commission_list, ll_commission_ercode,
            ll_commission_link, pic;

    AccountService userAuthManager;

    /**
     * Used on the join path both to fetch the agent offer and to create the paid order from it.
     */
    OrderApi walletManager;

    CommissionManager commissionManager;

    public static void open() {
        open(CommissionActivity.class);
    }


    @Override
    protected int onLayout() {
        return R.layout.activity_commission;
    }

    @Override
    protected void onInit() {
        showNavBar("分销管理", true);
        sv_join.visible(View.GONE);
        ll_info.visible(View.GONE);
        walletManager = OrderApi.newInstance(appContext);
        userAuthManager = AccountService.create(appContext);
        commissionManager = CommissionManager.getInstance(appContext);


    }

    @Override
    protected void onResume() {
        super.onResume();
        final UserModel user = userAuthManager.getUser();
        // A null user, as when nobody is signed in, falls to the join branch, the same as a
        // non-agent.
        if (user != null && user.isAgent()) {
            showNavBar("我的分销", true);
            sv_join.visible(View.GONE);
            ll_info.visible(View.VISIBLE);
            iv_avatar.loadImageFadeIn(user.getAvatar(), true);
            tv_nickname.text(user.getNickName());
            ll_commission_customer.click(view -> CommissionCustomerActivity.open());
            ll_commission_log.click(view -> CommissionLogActivity.open());
            ll_commission_ercode.click(view -> CommissionErcodeActivity.open());
            ll_commission_link.click(view -> CommissionLinkActivity.open());
            ll_commission_list.click(view -> CommissionListActivity.open());
            tv_tixian.click(view -> CommissionGetActivity.open());
            // Refetched on each resume so the figures reflect the latest server data; a failed
            // result leaves the previous text in place.
            commissionManager.loadCommissionInfo(new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    if (result.isSuccess()) {
                        CommissionInfoModel data = result.getData(CommissionInfoModel.class);
                        tv_agent_time.text(data.getAgentTime());
                        tv_balance.text(data.getBalance());
                        // The total and frozen amounts get a currency unit appended and the
                        // customer count gets a count suffix; the balance is shown as returned.
                        tv_leiji.text(data.getTotalCommission() + "元");
                        tv_dongjie.text(data.getFrozen() + "元");
                        tv_customers.text(data.getCustomerCount() + "个客户");
                    }
                }
            });
        } else {
            showNavBar("加入分销商", true);
            getNavBar().setRightText("查看佣金列表");
            // Non-agents can still reach the commission list through the nav bar's right text.
            getNavBar().setRightTextClickListener(view -> CommissionListActivity.open());
            sv_join.visible(View.VISIBLE);
            ll_info.visible(View.GONE);

            walletManager.loadAgentOffer(new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    if (result.isSuccess()) {
                        RewardItem data = result.getData(RewardItem.class);
                        pic.loadImage(data.getImage());
                        // data is captured by the lambda, so each tap orders the action of the
                        // offer loaded during this resume.
                        pic.click(view -> {
                            if (userAuthManager.checkLogin()) {
                                appContext.openLoading();
                                // The dialog opened above is closed in the callback on both
                                // outcomes. On success the new order id opens CoinOrderActivity;
                                // otherwise the server message is toasted.
                                walletManager.createPaidOrder(data.getAction(), new ResultCallback() {
                                    @Override
                                    public void onResult(ApiResult result) {
                                        appContext.closeLoading();
                                        if (result.isSuccess()) {
                                            CoinOrderActivity.open(result.getData(PaidOrderModel.class).getOrderId());
                                        } else {
                                            appContext.toast(result.getMessage());
                                        }
                                    }
                                });
                            }
                        });
                    } else {
                        // Without an offer there is nothing to show on the join page, so the
                        // screen closes.
                        finish();
                    }
                }
            });
        }
    }

}
