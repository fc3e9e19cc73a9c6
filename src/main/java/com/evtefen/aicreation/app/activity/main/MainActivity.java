/*
 * Builds the home screen and keeps its header in step with the account state. onInit fills the tab
 * bar, sizes the banner, and then asks AppManager for the app config, which may lead to an update
 * dialog or, on failure, to an alert that closes the screen. Each onResume calls updateUserInfo,
 * which draws cached user data first and redraws it after the server replies. The header's click
 * handlers are attached again on each of those calls.
 */
package com.evtefen.aicreation.app.activity.main;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.evtefen.aicreation.app.activity.base.BaseFeatureActivity;
import com.evtefen.aicreation.app.dialog.main.UpdateVersionDialog;
import com.evtefen.aicreation.app.fragment.main.HomeTabMainAiCreatorFragment;
import com.evtefen.aicreation.app.fragment.main.HomeTabMainFragment;
import com.evtefen.aicreation.app.fragment.main.HomeTabMyFragment;
import com.evtefen.aicreation.app.fragment.main.TabAIChatFragment;
import com.evtefen.aicreation.app.view.ui.HomeBannerView;
import com.evtefen.aicreation.manager.app.AnalyticsManager;
import com.evtefen.aicreation.manager.app.AppManager;
import com.evtefen.aicreation.model.prop.UserModel;

import dialog.ConfirmDialog;
import app.http.ApiResult;
import callback.ResultCallback;
import account.AccountService;
import tab.TabItem;
import app.model.AppConfig;

import java.util.ArrayList;

import max.main.android.widget.tab.MTabBarLayout;

/**
 * Home screen hosting four tabs, a banner, and a header showing the user's avatar, nickname and
 * VIP badge.
 */
public class MainActivity extends BaseFeatureActivity {

    Element banner;
    Element tab_bar_main;
    Element ll_main_nav_box;

    Element iv_avatar;
    Element tv_user_info;
    Element iv_vip;

    HomeTabMainFragment homeTabMainFragment;

    AccountService userAuthManager;

    @Override
    protected int onLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void onInit() {
        userAuthManager = AccountService.create(appContext);
        showNavBar(appContext.stringResId(R.string.home_title));
        // The nav bar is given the home title and then hidden at once, so the title is set but the
        // bar is not shown.
        hideNavBar();

        // Top padding equal to the status bar height moves the header content below the status
        // bar.
        ll_main_nav_box.paddingTop(appContext.statusHeight());
        setPressBackTwiceFinishApp(true);

        ArrayList<TabItem> tabItems = new ArrayList<>();

        showBanner();

        // This fragment is kept in a field as well as being placed in the last tab.
        homeTabMainFragment=new HomeTabMainFragment();

        // The order fixes the tab indexes: 0 is the creator home, 1 is AI chat, 2 is the personal
        // tab and 3 is documents. showAiChat relies on chat being index 1.
        tabItems.add(new MTabBarLayout.TabFragmentItem("首页", R.mipmap.tab_icon_home_select, R.mipmap.tab_icon_home_unselect, new HomeTabMainAiCreatorFragment()));
        tabItems.add(new MTabBarLayout.TabFragmentItem("Ai问答", R.mipmap.tab_icon_jiqiao_select, R.mipmap.tab_icon_jiqiao_unselect, new TabAIChatFragment()));
        tabItems.add(new MTabBarLayout.TabFragmentItem("我的", R.mipmap.tab_icon_my_select, R.mipmap.tab_icon_my_unselect, new HomeTabMyFragment()));
        tabItems.add(new MTabBarLayout.TabFragmentItem("文档", R.mipmap.tab_icon_doc_select, R.mipmap.tab_icon_doc_unselect, homeTabMainFragment));

        tab_bar_main.toView(MTabBarLayout.class).setItems(tabItems);

        tab_bar_main.toView(MTabBarLayout.class).getTabLayout().setTextUnselectColor(appContext.colorResId(R.color.colorHomeTabTextUnSelect));
        tab_bar_main.toView(MTabBarLayout.class).getTabLayout().setTextSelectColor(appContext.colorResId(R.color.colorHomeTabTextSelect));
        tab_bar_main.toView(MTabBarLayout.class).getTabLayout().setBackgroundColor(appContext.colorResId(R.color.colorHomeTab));

        AppManager.get(appContext).fetchAppConfig(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()){
                    AppConfig appConfig = result.getData(AppConfig.class);
                    // 1: optional update, 2: forced update (the app closes when the dialog is dismissed)
                    int state = AppManager.get(appContext).checkVersion(appConfig);
                    // Any other state leaves the screen as it is. The dialog cannot be cancelled,
                    // and when it is dismissed under state 2 the activity finishes.
                    if (state == 1 || state == 2){
                        UpdateVersionDialog updateVersionDialog=new UpdateVersionDialog(appContext);
                        updateVersionDialog.setCancelable(false);
                        updateVersionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (state==2){
                                    finish();
                                }
                            }
                        });
                        updateVersionDialog.show();
                    }
                }else {
                    // A failed config request is treated as a network problem, and confirming the
                    // alert finishes the activity.
                    appContext.alert("网络错误，请检查您的网络", new ConfirmDialog.ClickCallback() {
                        @Override
                        public void onClick() {
                            finish();
                        }
                    });
                }
            }
        });

        AnalyticsManager.get(appContext).reportLaunch();
        AnalyticsManager.get(appContext).reportDevice();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Passing null means nothing extra runs after the server refresh.
        updateUserInfo(null);
    }

    /**
     * When logged in, it draws the cached user at once and draws again after fetchUserInfo
     * answers, whatever the result, then runs callback if one was given. When logged out it shows
     * the defaults and never runs callback. The three click handlers are set again on every call.
     */
    public void updateUserInfo(Runnable callback){
        if(userAuthManager.isLoggedIn()){
            userDataInView();
            userAuthManager.fetchUserInfo(new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    userDataInView();
                    if (callback != null) {
                        callback.run();
                    }
                }
            });
        } else {
            iv_avatar.image(R.mipmap.avatar_default);
            tv_user_info.text(R.string.user_info);
            iv_vip.visible(View.GONE);
        }
        tv_user_info.click(view -> {
            // checkLogin gates the settings screen, while the VIP badge below opens the purchase
            // screen without that gate.
            if (userAuthManager.checkLogin()) {
                SettingUserActivity.open();
            }
        });
        iv_avatar.click(view -> {
            if (userAuthManager.checkLogin()) {
                SettingUserActivity.open();
            }
        });
        iv_vip.click(view -> {
            PurchaseVipActivity.open(appContext);
        });
    }

    /**
     * A null user gets the same defaults as the logged-out branch of updateUserInfo, so both paths
     * hide the VIP badge.
     */
    void userDataInView() {
        UserModel userModel = userAuthManager.getUser();

        if (userModel != null) {
            iv_avatar.loadImageFadeIn(userModel.getAvatar(), true);
            tv_user_info.text(userModel.getNickName());
            iv_vip.visible(View.VISIBLE);
            iv_vip.image(userModel.isVip() ? R.mipmap.icon_yes_vip : R.mipmap.icon_no_vip);
        } else {
            iv_avatar.image(R.mipmap.avatar_default);
            tv_user_info.text(R.string.user_info);
            iv_vip.visible(View.GONE);
        }
    }

    public void showJiqaio(){
        JiqiaoListActivity.open("157","Excel小技巧");
    }

    public void showAiChat(){
        tab_bar_main.toView(MTabBarLayout.class).setCurrentItem(1);
    }

    public void showBanner(){
        // The null check makes showBanner and hideBanner do nothing when no banner view is bound.
        if(banner != null) {
            banner.visible(View.VISIBLE);
            int width = appContext.displaySize().width();
            // The height keeps a 1080:160 ratio to the screen width; a 720-pixel width gives 720 /
            // 1080 * 160 = 106.67, truncated to 106.
            int height = (int)((float)width / 1080 * 160);
            banner.toView(HomeBannerView.class).load(height,false);
        }
    }

    public void hideBanner(){
        if(banner != null) {
            banner.visible(View.GONE);
        }
    }

    // Pass an empty bundle so that no view state is saved
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(new Bundle());
    }

    /**
     * This overload does not call super and writes nothing, so no persistable state is saved.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }
}
