/*
 * Runs the login screen: password login and WeChat sign-in, both gated on an agreement checkbox,
 * plus links to registration, the user agreement and the privacy policy. onInit creates the
 * AccountService used for password login and attaches every click handler, so it relies on the
 * Element fields already being set when it runs. WeChat sign-in goes through auth, which asks
 * ThirdAuthManager for third-party authorization and then registers the account through
 * AccountService. Either successful path closes this screen with finish.
 */
package com.evtefen.aicreation.app.activity.main;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.evtefen.aicreation.app.activity.base.BaseFeatureActivity;
import com.evtefen.aicreation.manager.app.AppManager;
import com.evtefen.aicreation.model.prop.ThirdAuthResultModel;

import app.http.ApiResult;
import callback.ResultCallback;
import max.main.ImageLoader;
import account.AccountService;
import account.ThirdAuthManager;
import callback.AuthCallback;

import java.util.Arrays;

public class LoginActivity extends BaseFeatureActivity {

    public static void open() {
        BaseFeatureActivity.open(LoginActivity.class);
    }

    Element btnRegist;
    Element etUsername;
    Element etPassword;
    Element btnLogin;
    Element btnLoginWechat;
    Element cb_agree;
    Element textView1;
    Element rule;
    Element user;
    Element gouxuantongyi;
    Element rl_privacy;

    AccountService userAuthManager;

    @Override
    protected int onLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void onInit() {
        // The privacy row starts visible and the gouxuantongyi hint starts hidden; the hint
        // appears only when a login is tried with the box unchecked.
        showNavBar("", true);
        rl_privacy.visible(View.VISIBLE);
        gouxuantongyi.visible(View.GONE);
        getNavBar().setRightText("注册");
        // The nav bar's right-hand text and btnRegist do the same thing: close the login screen,
        // then open RegisterActivity.
        getNavBar().setRightTextClickListener(new ImageLoader.ClickListener() {
            @Override
            public void onClick(ImageLoader nav) {
                finish();
                RegisterActivity.open(appContext);
            }
        });
        userAuthManager = AccountService.create(appContext);

        btnLogin.click(new ImageLoader.ClickListener() {
            @Override
            public void onClick(ImageLoader v) {
                // The checkbox is read at tap time, so the check follows whatever the user last
                // toggled; an unchecked box shows the hint and returns before any request is sent.
                if (!cb_agree.toView(CheckBox.class).isChecked()) {
                    gouxuantongyi.visible(View.VISIBLE);
                    return;
                }

                String username = etUsername.text();
                String password = etPassword.text();
                // The loading overlay opened here is closed first thing in the callback on success
                // and failure alike; success finishes the activity, and failure toasts the server
                // message and leaves the typed fields in place.
                openLoading();
                userAuthManager.loginWithPassword(username, password, new ResultCallback() {
                    @Override
                    public void onResult(ApiResult result) {
                        closeLoading();
                        if (result.isSuccess()) {
                            finish();
                        } else {
                            appContext.toast(result.getMessage());
                        }
                    }
                });
            }
        });

        btnLoginWechat.click(new ImageLoader.ClickListener() {
            @Override
            public void onClick(ImageLoader view) {
                if (!cb_agree.toView(CheckBox.class).isChecked()) {
                    gouxuantongyi.visible(View.VISIBLE);
                    return;
                }
                // This runs after the agreement check, so a user who has not agreed sees the hint
                // rather than this alert, even without WeChat installed.
                if (!AppManager.get(appContext).isWeChatInstalled()) {
                    appContext.alert("检测到您没有安装微信，无法使用微信登陆。");
                    return;
                }
                auth("Wechat");
            }
        });

        btnRegist.click(new ImageLoader.ClickListener() {
            @Override
            public void onClick(ImageLoader v) {
                finish();
                RegisterActivity.open(appContext);
            }
        });

        rule.click(v ->{
            AppManager.get(appContext).openUserAgreement();
        });

        user.click(v ->{
            AppManager.get(appContext).openPrivacyPolicy();
        });

        // Tapping the label hides the hint and calls cb_agree's no-argument click, so the label
        // acts on the checkbox element too.
        textView1.click(v ->{
            gouxuantongyi.visible(View.GONE);
            cb_agree.click();
        });

        cb_agree.click(v ->{
            gouxuantongyi.visible(View.GONE);
        });

    }


    /**
     * Opens the loading overlay and hands the provider name to ThirdAuthManager. Response code 1
     * continues to account registration, while 0 and every other code close the overlay and toast
     * a cancel or an error message. On the success path the overlay stays up until registerAccount
     * answers.
     */
    void auth(String type) {
        openLoading();
        ThirdAuthManager.get(appContext).authorize(type, new AuthCallback() {
            @Override
            public void onAuthResult(int responseCode, ThirdAuthResultModel data) {
                if (responseCode == 1) {
                    if (type.equals("QQ")) {
                        if (appContext.util().str().isNotEmpty(data.getIcon())) {

                            // Replace the last path segment of the avatar URL with "240"
                            String[] segments = data.getIcon().split("/");
                            // Example: an icon of "a/b/c" splits into [a, b, c]; the loop copies
                            // the first two, stopping once count reaches 2, and the join yields
                            // "a/b/240".
                            String[] leadingSegments = new String[segments.length - 1];
                            int count = 0;
                            for (String segment : segments) {
                                leadingSegments[count] = segment;
                                count++;
                                if (count == segments.length - 1) {
                                    break;
                                }
                            }
                            data.setIcon(appContext.util().str().join(Arrays.asList(leadingSegments), "/") + "/240");
                        }
                    }
                    // A fresh AccountService is created here rather than reusing userAuthManager;
                    // the unionid, name and icon come from the authorization result, with the icon
                    // possibly rewritten above.
                    AccountService.create(appContext).registerAccount(type, data.getUnionid(), data.getName(), data.getIcon(), new ResultCallback() {
                        @Override
                        public void onResult(ApiResult result) {
                            closeLoading();
                            if (result.isSuccess()) {
                                finish();
                            } else {
                                appContext.toast(result.getMessage());
                            }
                        }
                    });
                } else if (responseCode == 0) {
                    closeLoading();
                    appContext.toast("取消授权");
                } else {
                    closeLoading();
                    appContext.toast("授权错误");
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_RESIZE shrinks the window when the soft keyboard opens, so the username and
        // password fields are laid out in the space that remains instead of being covered.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }
}
