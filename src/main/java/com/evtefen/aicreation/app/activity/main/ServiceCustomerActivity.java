/*
 * Reads the app config from AppManager, shows the service QQ and e-mail, and wires three rows: two
 * copy their value to the clipboard and one opens the WeChat link. The manager and config read in
 * onInit are captured by the click handlers, so each tap uses them rather than fetching again.
 */
package com.evtefen.aicreation.app.activity.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.evtefen.aicreation.app.activity.base.BaseFeatureActivity;
import com.evtefen.aicreation.manager.app.AppManager;

import app.model.AppConfig;

/**
 * Customer service: the service QQ and e-mail, copied to the clipboard when tapped, and the WeChat
 * customer service link, opened when tapped.
 */
public class ServiceCustomerActivity extends BaseFeatureActivity {
    Element rl_qq;
    Element tv_qq;
    Element rl_email;
    Element tv_email;
    //微信客服
    Element rl_wechat;

    public static void open() {
        open(ServiceCustomerActivity.class);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_service_customer;
    }

    @Override
    protected void onInit() {
        showNavBar("联系客服", true);
        AppManager appManager = AppManager.getInstance(appContext);
        // Read once, so the text shown and the text copied come from the same config values.
        AppConfig config = appManager.getConfig();
        tv_qq.text(config.getServiceQq());
        tv_email.text(config.getServiceEmail());
        rl_qq.click(v -> {
            appContext.clipboardText(config.getServiceQq());
            appContext.toast("客服QQ已复制！");
        });
        rl_email.click(v -> {
            appContext.clipboardText(config.getServiceEmail());
            appContext.toast("客服邮箱已复制！");
        });
        // Unlike the other two rows, nothing is copied here; the url goes to AppManager.openUrl.
        rl_wechat.click(v -> appManager.openUrl(config.getCompanyWechatCustomerUrl()));
    }
}
