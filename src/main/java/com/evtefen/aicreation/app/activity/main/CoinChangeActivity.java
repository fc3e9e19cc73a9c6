/*
 * Shows the coin exchange screen: the user's gold info, two lists from OrderApi (exchange items
 * and VIP plans) and a remaining-exchange count from the profile. onInit fires three independent
 * requests: loadProfile through reloadAiUseCount, loadExchangeItems and loadVipPlans. Their
 * callbacks can arrive in any order, and each fills only its own views. Only the VIP plan callback
 * drives the loading indicator and the screen's visibility. A failed exchange-item or profile
 * request leaves that list empty or the count at 0.
 */
package com.evtefen.aicreation.app.activity.main;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.evtefen.aicreation.app.activity.base.BaseFeatureActivity;
import com.evtefen.aicreation.app.adapter.main.CoinChangeAdapter;
import com.evtefen.aicreation.app.view.ui.GoldInfoView;
import com.evtefen.aicreation.manager.app.AnalyticsManager;
import com.evtefen.aicreation.model.prop.AuthResultModel;
import com.evtefen.aicreation.model.prop.UserModel;

import java.util.ArrayList;
import java.util.List;

import account.AccountService;
import account.KefuManager;
import account.OrderApi;
import account.ProfileService;
import app.http.ApiResult;
import app.model.CreatorStats;
import app.model.RewardItem;
import callback.ResultCallback;

/**
 * Coin exchange screen. It lists exchangeable items and the remaining exchange count, and keeps
 * rl_main hidden until the VIP plan list loads.
 */
public class CoinChangeActivity extends BaseFeatureActivity {
    Element rl_main;
    Element ll_vip_tequan;
    Element ll_vip_all_tequan;
    Element givUser;
    Element rvChangeVip;
    Element tvVipDue;
    Element tv_shengyu;
    Element rv_change_use;
    /**
     * Created in onInit after reloadAiUseCount and before the two loads, both of which go through
     * it.
     */
    OrderApi walletManager;
    /**
     * Built with false in the exchange-item callback, while coinConsumeAdapter is built with true
     * in the VIP plan callback.
     */
    CoinChangeAdapter coinChangeAdapter;
    CoinChangeAdapter coinConsumeAdapter;

    /**
     * Delegates straight to VipActivity and involves nothing on this screen.
     */
    public static void openVip() {
        VipActivity.open();
    }

    public static void openChange() {
        // A user who is not logged in gets nothing opened. A logged-in user whose
        // isSupreForeverVip is true gets a toast instead of the screen.
        if (!AccountService.create(curr_max).checkLogin()) {
            return;
        }
        if (AccountService.create(curr_max).getUser().isSupreForeverVip()) {
            curr_max.toast("您已开通最高权限，无需兑换VIP");
            return;
        }
        CoinChangeActivity.open(CoinChangeActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the timer that onInit started with logStart under the same event id.
        AnalyticsManager.getInstance(appContext).logEnd("600", "进入金币兑换页面");
    }

    @Override
    protected void onInit() {
        // Shown only when loadVipPlans succeeds. On failure the activity finishes instead.
        rl_main.visible(View.GONE);
        AnalyticsManager.getInstance(appContext).logStart("600", "进入金币兑换页面");
        showNavBar("金币兑换", true);
        showNavBarRightButton(R.mipmap.nav_icon_service_dark, view -> KefuManager.create(appContext).openKefu());

        reloadAiUseCount();
        walletManager = OrderApi.newInstance(appContext);

        givUser.toGoldInfoView().showUserInfo();
        givUser.toGoldInfoView().hideButtonChange();
        // A null result or a non-VIP user blanks tvVipDue. For a forever VIP neither branch writes
        // to it, so it keeps its previous text.
        givUser.toGoldInfoView().setOnLoadListener(new GoldInfoView.OnLoadListener() {
            @Override
            public void onLoad(AuthResultModel resultModel) {
                if (resultModel != null && resultModel.getUser().isVip()) {
                    //永久VIP会员不显示到期时间
                    if (!resultModel.getUser().isForeverVip()) {
                        tvVipDue.text("（VIP到期时间：" + resultModel.getUser().getVipTime() + "）");
                    }
                } else {
                    tvVipDue.text("");
                }
            }
        });
        walletManager.loadExchangeItems(new ResultCallback() {
            @Override
            public void onResult(ApiResult res) {
                if (res.isSuccess()) {
                    List<RewardItem> models = res.getData(List.class);
                    coinChangeAdapter = new CoinChangeAdapter(appContext, false);
                    coinChangeAdapter.setDataSource(models);
                    rv_change_use.toView(RecyclerView.class).setAdapter(coinChangeAdapter);
                    rv_change_use.toView(RecyclerView.class).setLayoutManager(new LinearLayoutManager(appContext.getContext()));
                    rv_change_use.toView(RecyclerView.class).setNestedScrollingEnabled(false);
                }
            }
        });
        // Only loadVipPlans is wrapped in the loading indicator. loadExchangeItems can finish
        // before or after it.
        appContext.openLoading();
        walletManager.loadVipPlans(new ResultCallback() {
            @Override
            public void onResult(ApiResult res) {
                // Closed before the success check, so it closes on both outcomes.
                appContext.closeLoading();
                if (res.isSuccess()) {
                    List<RewardItem> models = res.getData(List.class);
                    List<RewardItem> tmp = new ArrayList<>();
                    UserModel userModel = AccountService.create(appContext).getUser();
                    // Only users who are both isNvip and isNormalForeverVip have plans filtered.
                    // For everyone else tmp stays empty and models is unchanged.
                    if (userModel != null && userModel.isNvip() && userModel.isNormalForeverVip()) {
                        for (RewardItem item : models) {
                            if (item.getAction().contains("normal")) {
                                tmp.add(item);
                            }
                        }
                    }
                    if (tmp.size() > 0) {
                        for (RewardItem item : tmp) {
                            // Removes items from the list getData returned, so the adapter below
                            // gets the filtered list. For example, three plans where two actions
                            // contain normal leave one plan.
                            models.remove(item);
                        }
                    }
                    // If any remaining plan's action contains normal, ll_vip_all_tequan is shown,
                    // otherwise ll_vip_tequan. A filtered user therefore always sees
                    // ll_vip_tequan, because no normal plan survives the removal.
                    boolean findAll = false;
                    for (RewardItem item : models) {
                        if (item.getAction().contains("normal")) {
                            findAll = true;
                            break;
                        }
                    }
                    if (findAll) {
                        ll_vip_tequan.visible(View.GONE);
                        ll_vip_all_tequan.visible(View.VISIBLE);
                    } else {
                        ll_vip_all_tequan.visible(View.GONE);
                        ll_vip_tequan.visible(View.VISIBLE);
                    }
                    coinConsumeAdapter = new CoinChangeAdapter(appContext, true);
                    coinConsumeAdapter.setDataSource(models);
                    rvChangeVip.toView(RecyclerView.class).setAdapter(coinConsumeAdapter);
                    rvChangeVip.toView(RecyclerView.class).setLayoutManager(new LinearLayoutManager(appContext.getContext()));
                    rvChangeVip.toView(RecyclerView.class).setNestedScrollingEnabled(false);
                    rl_main.visible(View.VISIBLE);
                } else {
                    appContext.toast(res.getMessage());
                    finish();
                }
            }
        });
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_coin_change;
    }

    /**
     * Resets the label to a count of zero before the request, so a failed loadProfile leaves 0
     * showing instead of an older count. On success it shows getAiNum from CreatorStats. Because
     * the method is public, it can be called again to refresh the label.
     */
    public void reloadAiUseCount() {
        tv_shengyu.text("兑换次数（当前剩余0次）");
        ProfileService.create(appContext).loadProfile(new ResultCallback() {
            @Override
            public void onResult(ApiResult res) {
                if (res.isSuccess()) {
                    CreatorStats stats = res.getData(CreatorStats.class);
                    tv_shengyu.text("兑换次数（当前剩余" + stats.getAiNum() + "次）");
                }
            }
        });
    }

    /**
     * Refreshes only the gold info view. The exchange count and both lists are not reloaded.
     */
    public void reloadGoldInfo() {
        givUser.toGoldInfoView().reload();
    }
}
