package com.evtefen.aicreation.app.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.evtefen.aicreation.app.activity.main.CoinChangeActivity;
import com.evtefen.aicreation.model.prop.AuthResultModel;
import com.evtefen.aicreation.model.prop.UserModel;

import account.AccountService;
import app.http.ApiResult;
import callback.ResultCallback;
import max.main.android.widget.InflateLinearLayout;

/**
 * Header of the coin screens: the saved user's avatar, nickname and coins, and a button to the coin
 * exchange. Fields have no initialisers, because the superclass binds them before this class's
 * initialisers would run.
 */
public class GoldInfoView extends InflateLinearLayout {

    Element iv_avatar;
    Element tv_nickname;
    Element tv_gold;
    Element btn_change;

    OnLoadListener onLoadListener;

    public interface OnLoadListener {
        void onLoad(AuthResultModel resultModel);
    }

    public GoldInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int onLayout() {
        return R.layout.view_gold_info;
    }

    @Override
    public void onInit() {
        btn_change.click(v -> CoinChangeActivity.openChange());
    }

    /** Shows the saved user at once, then reloads it from the server. */
    public void showUserInfo() {
        showUser();
        reload();
    }

    public void hideButtonChange() {
        btn_change.visible(View.GONE);
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    /** Fetches the user, shows it and hands the saved login (null when logged out) to the listener. */
    public void reload() {
        AccountService accountService = AccountService.create(appContext);
        accountService.fetchUserInfo(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                showUser();
                if (onLoadListener != null) {
                    onLoadListener.onLoad(accountService.getAuthResult());
                }
            }
        });
    }

    void showUser() {
        UserModel user = AccountService.create(appContext).getUser();
        if (user == null) {
            return;
        }
        iv_avatar.loadImageFadeIn(user.getAvatar(), true);
        tv_nickname.text(user.getNickName());
        tv_gold.text("金币：" + user.getCoin());
    }
}
