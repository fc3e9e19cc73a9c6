/*
 * Registration screen: the user fills in an account, a code and two passwords, asks the server for
 * a code, then submits. onInit creates one AccountService and attaches two click handlers. Each
 * handler reads the fields' text only at click time, so whatever is typed then is what gets sent.
 * Both results come back as a toast of the server message.
 */
package com.evtefen.aicreation.app.activity.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.evtefen.aicreation.app.activity.base.BaseFeatureActivity;

import account.AccountService;
import app.http.ApiResult;
import callback.ResultCallback;
import max.main.AppContext;

/**
 * Registration with an account (phone or e-mail), a verification code and a password typed twice.
 * On success the screen closes and the login screen opens.
 */
public class RegisterActivity extends BaseFeatureActivity {
    //手机号或邮箱
    Element et_account;
    //验证码
    Element et_code;
    //获取验证码
    Element btn_send_code;
    Element et_password;
    Element et_password_confirm;
    //注册
    Element btn_register;

    /**
     * Created once in onInit and shared by the two click handlers.
     */
    AccountService accountService;

    public static void open(AppContext appContext) {
        appContext.getActivity(BaseFeatureActivity.class).startActivityAnimate(RegisterActivity.class);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_register;
    }

    @Override
    protected void onInit() {
        showNavBar("注册", true);
        accountService = AccountService.create(appContext);

        // The code request opens no loading overlay and toasts the server message whether it
        // succeeds or fails.
        btn_send_code.click(v -> accountService.sendCode(et_account.text(), new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                appContext.toast(result.getMessage());
            }
        }));

        btn_register.click(v -> {
            // The overlay opened here is closed first in the callback, before the toast, on
            // success and failure alike.
            appContext.openLoading();
            // The arguments go in the order account, password, confirmation, then code. No check
            // is made here; the typed values are passed to registerWithCode as they are.
            accountService.registerWithCode(et_account.text(), et_password.text(), et_password_confirm.text(),
                    et_code.text(), new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    appContext.closeLoading();
                    appContext.toast(result.getMessage());
                    if (result.isSuccess()) {
                        // finish runs before LoginActivity.open, so this form leaves the back
                        // stack when login opens.
                        finish();
                        LoginActivity.open();
                    }
                }
            });
        });
    }
}
