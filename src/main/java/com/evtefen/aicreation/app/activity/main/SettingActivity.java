/*
 * Settings screen with three separate actions: a password change through ProfileService, two legal
 * pages opened through AppManager, and logout through AccountService. onInit wires all of them.
 * The logout button's visibility is decided from isLoggedIn at that point. The password change
 * reads the three boxes only when its button is tapped.
 */
package com.evtefen.aicreation.app.activity.main;

import android.view.View;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.evtefen.aicreation.app.activity.base.BaseFeatureActivity;
import com.evtefen.aicreation.manager.app.AppManager;

import account.AccountService;
import account.ProfileService;
import app.http.ApiResult;
import callback.ResultCallback;

/**
 * Settings: change the password, read the agreement and the privacy policy, and log out (shown
 * only while logged in).
 */
public class SettingActivity extends BaseFeatureActivity {
    Element et_old_password;
    Element et_new_password;
    Element et_confirm_password;
    Element btn_change_password;
    //用户协议
    Element rl_action_agreement;
    //隐私政策
    Element rl_action_privacy;
    //退出登录
    Element btn_logout;

    public static void open() {
        open(SettingActivity.class);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onInit() {
        showNavBar("设置", true);
        // One AccountService serves both the visibility check and the logout click.
        AccountService accountService = AccountService.create(appContext);

        btn_change_password.click(v -> {
            appContext.openLoading();
            // The old, new and confirmation texts are sent as typed; this code does not check that
            // the two new passwords match.
            ProfileService.create(appContext).changePassword(et_old_password.text(), et_new_password.text(),
                    et_confirm_password.text(), new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    appContext.closeLoading();
                    // The three boxes are emptied only on success, so a failed attempt keeps the
                    // input and shows the server message instead.
                    if (result.isSuccess()) {
                        appContext.toast("密码修改成功！");
                        et_old_password.text("");
                        et_new_password.text("");
                        et_confirm_password.text("");
                    } else {
                        appContext.toast(result.getMessage());
                    }
                }
            });
        });

        rl_action_agreement.click(v -> AppManager.getInstance(appContext).openUserAgreement());
        rl_action_privacy.click(v -> AppManager.getInstance(appContext).openPrivacyPolicy());

        // Visibility is set only here, so a login made while this screen is open does not show the
        // button.
        btn_logout.visible(accountService.isLoggedIn() ? View.VISIBLE : View.GONE);
        btn_logout.click(v -> {
            // Logout runs without a confirm dialog and the screen closes right after the toast.
            accountService.logout();
            appContext.toast("已退出登录");
            finish();
        });
    }
}
