/*
 * Fills the about screen's text from the app version and the app_name and company_name string
 * resources, then wires each action row to a handler. AppManager opens the third-party list,
 * user-info inventory, user agreement, privacy policy and web record page; KefuManager,
 * ShareManager and FeedbackActivity handle the other rows.
 */
package com.evtefen.aicreation.app.activity.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.evtefen.aicreation.app.activity.base.BaseFeatureActivity;
import com.evtefen.aicreation.manager.app.AppManager;

import callback.ResultCallback;
import app.http.ApiResult;
import account.KefuManager;
import account.ShareManager;
import constants.ApiPaths;

public class AboutActivity extends BaseFeatureActivity{

    Element tv_version;

    Element tv_banquan;

    Element rl_action_connect_kefu;

    Element rl_action_zhuce;

    Element rl_action_yinsi;

    Element tv_desp;

    Element rl_action_fankui;

    Element rl_action_share;

    Element tv_beian;

    Element rl_action_information_with_third_partie;

    Element rl_action_userInfo_inventory;

    AppManager appManager;

    public static void open(){
        BaseFeatureActivity.open(AboutActivity.class);
    }

    @Override
    protected void onInit() {
        appManager = AppManager.create(appContext);
        showNavBar("关于我们", true);
        // The version gets a V prefix; for example 1.2.0 shows as V1.2.0.
        tv_version.text("V" + appContext.appVersion());
        // Only the leading app name comes from a resource; the rest of the description is fixed
        // text.
        tv_desp.text(appContext.stringResId(R.string.app_name) + "是一款智能写作应用，通过人工智能技术帮助用户快速、高效地生成各类文本内容，可以自动生成文章等多种文体内容以及周报和宣传文案，还可以协助创作，帮助你高效捕捉思路和灵感，让你的创作随心所欲！");
        tv_banquan.text(appContext.stringResId(R.string.company_name) + " 版权所有");
        // Each handler creates its own AppManager, KefuManager or ShareManager when clicked rather
        // than going through the appManager field.
        rl_action_information_with_third_partie.click((v)->{
            AppManager.create(appContext).openThirdPartyInfoList();
        });
        rl_action_userInfo_inventory.click((v)->{
            AppManager.create(appContext).openUserInfoInventory();
        });
        rl_action_connect_kefu.click((v)->{
            KefuManager.create(appContext).openKefu();
        });
        rl_action_zhuce.click((v)->{
            // false is passed to both openUserAgreement and openPrivacyPolicy; its effect is
            // decided inside AppManager.
            AppManager.create(appContext).openUserAgreement(false);
        });
        rl_action_yinsi.click((v)->{
            AppManager.create(appContext).openPrivacyPolicy(false);
        });
        rl_action_share.click((v)->{
            ShareManager.create(appContext).shareApp(new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {

                }
            });
        });
        rl_action_fankui.click((v)->{
            FeedbackActivity.open();
        });
        tv_beian.click((v)->{
            // Opens the record-filing page through AppManager.openUrl.
            AppManager.create(appContext).openUrl(ApiPaths.WEB_RECORD);
        });
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_about;
    }
}
