/*
 * Sends the typed feedback and contact text exactly as entered, with no check for empty text in
 * this class; the server's message is toasted whether the request succeeds or fails.
 */
package com.evtefen.aicreation.app.activity.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.evtefen.aicreation.app.activity.base.BaseFeatureActivity;

import account.ProfileService;
import app.http.ApiResult;
import callback.ResultCallback;

/**
 * Feedback and complaints: a text and a contact, sent to the server; the screen closes once the
 * server accepts them.
 */
public class FeedbackActivity extends BaseFeatureActivity {
    //反馈内容
    Element et_content;
    //联系方式
    Element et_contact;
    //提交
    Element btn_submit;

    public static void open() {
        open(FeedbackActivity.class);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void onInit() {
        showNavBar("意见反馈", true);
        // Each tap sends a new request; the loading dialog opened here is closed in the callback
        // before the toast.
        btn_submit.click(v -> {
            appContext.openLoading();
            ProfileService.create(appContext).sendFeedback(et_content.text(), et_contact.text(), new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    appContext.closeLoading();
                    appContext.toast(result.getMessage());
                    if (result.isSuccess()) {
                        // Closes only on success; after a failure the typed text stays for another
                        // try.
                        finish();
                    }
                }
            });
        });
    }
}
