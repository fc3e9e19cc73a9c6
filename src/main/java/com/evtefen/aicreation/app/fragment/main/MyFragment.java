/*
 * Renders the account page: app version, coin balance, creator count, a VIP entry and rows that
 * open other screens. onInit wires every tap through init, then fills the user data through
 * updateUserInfo, which can be called again from outside to refresh. The coin, task, order,
 * creator-history and recharge rows open their screen only if checkLogin passes. Settings, about,
 * feedback and VIP open directly. For a logged-in user the cached user is shown at once, then the
 * creator count is refreshed from a profile request.
 */
package com.evtefen.aicreation.app.fragment.main;

import android.view.View;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.evtefen.aicreation.app.activity.main.AICreatorHistoryActivity;
import com.evtefen.aicreation.app.activity.main.AboutActivity;
import com.evtefen.aicreation.app.activity.main.CoinChangeActivity;
import com.evtefen.aicreation.app.activity.main.CoinRechargeActivity;
import com.evtefen.aicreation.app.activity.main.CoinTaskActivity;
import com.evtefen.aicreation.app.activity.main.FeedbackActivity;
import com.evtefen.aicreation.app.activity.main.MyOrderActivity;
import com.evtefen.aicreation.app.activity.main.SettingActivity;
import com.evtefen.aicreation.app.fragment.base.AppBaseFragment;
import com.evtefen.aicreation.model.prop.UserModel;

import account.AccountService;
import account.ProfileService;
import account.ShortcutManager;

import callback.ResultCallback;
import app.http.ApiResult;
import app.model.CreatorStats;

import max.main.ImageLoader;

public class MyFragment extends AppBaseFragment {

    Element rl_action_vip;
    Element tvAppVersion;    //版本
    Element ll_action_coin_change;
    Element rl_action_coin_change;
    Element rl_action_task;
    Element rl_action_myorder;
    Element rl_action_setting;
    Element ll_header_action_creator;
    Element rl_action_about;
    Element tv_my_gold;
    Element tv_my_creator;
    Element rl_action_tousu;
    Element ll_header_action_gold;

    ShortcutManager sliderManager;

    /**
     * Returns 0 in place of the base class's lazy-loading layout.
     */
    @Override
    public int getLazyLoadingLayout() {
        return 0;
    }

    @Override
    public void onInit(ImageLoader view) {
        sliderManager = ShortcutManager.create(appContext);
        init();
        updateUserInfo();
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_my;
    }

    /**
     * 初始化数据
     */
    void init() {
        tvAppVersion.text("V" + appContext.appVersion());
        ll_header_action_gold.click(v -> {
            // Each account-bound row gates its screen on checkLogin in the same way. When
            // checkLogin returns false, nothing opens.
            if (AccountService.create(appContext).checkLogin()) {
                CoinRechargeActivity.open();
            }
        });
        rl_action_tousu.click(v -> {
            FeedbackActivity.open();
        });
        rl_action_task.click(v -> {
            if (AccountService.create(appContext).checkLogin()) {
                CoinTaskActivity.open();
            }
        });
        rl_action_coin_change.click(v -> {
            if (AccountService.create(appContext).checkLogin()) {
                CoinChangeActivity.openChange();
            }
        });
        rl_action_myorder.click(v -> {
            if (AccountService.create(appContext).checkLogin()) {
                MyOrderActivity.open();
            }
        });
        rl_action_setting.click(v -> {
            SettingActivity.open();
        });
        rl_action_about.click(v -> {
            AboutActivity.open();
        });
        ll_header_action_creator.click(v -> {
            if (AccountService.create(appContext).checkLogin()) {
                AICreatorHistoryActivity.openCloudHistory();
            }
        });
        // Shown unconditionally here. userDataInView later hides it only for a permanent VIP.
        rl_action_vip.visible(View.VISIBLE);
        rl_action_vip.click(v -> {
            CoinChangeActivity.openVip();
        });
    }

    /**
     * 更新用户信息
     */
    public void updateUserInfo() {
        // Reset first so no stale count remains while the profile loads or after logout.
        tv_my_creator.text("0");
        if (AccountService.create(appContext).isLoggedIn()) {
            userDataInView();
            //刷新个人中心数据
            ProfileService.create(appContext).loadProfile(new ResultCallback() {
                @Override
                public void onResult(ApiResult apiResult) {
                    // The views may have been unbound while the profile loaded.
                    if (apiResult.isSuccess() && tv_my_creator != null) {
                        // getData decodes the payload as CreatorStats, and the count is turned
                        // into text by concatenating it with an empty string.
                        CreatorStats creatorStats = apiResult.getData(CreatorStats.class);
                        tv_my_creator.text(creatorStats.getCreatorNum() + "");
                    }
                }
            });
        } else {
            tv_my_creator.text("0");
            tv_my_gold.text("0");
            rl_action_vip.visible(View.VISIBLE);
        }
    }

    /**
     * Reads the cached user, and returns early if there is no user or the views are unbound.
     * Worked cases: a permanent VIP has the row hidden, a VIP who is not permanent keeps it as
     * init left it (visible), and a non-VIP has it shown.
     */
    public void userDataInView() {
        UserModel user = AccountService.create(appContext).getUser();
        if (user == null) {
            return;
        }
        if (tv_my_gold == null || rl_action_vip == null) {
            return;
        }
        tv_my_gold.text(user.getCoin() + "");
        if (user.isVip() || user.isNvip()) {
            if (user.isForeverVip()) {
                rl_action_vip.visible(View.GONE);
            }
        } else {
            rl_action_vip.visible(View.VISIBLE);
        }
    }
}
