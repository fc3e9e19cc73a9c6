/*
 * Loads the user's promotion link from CommissionInfo and shows it in tv_link. A tap on ll_link
 * copies the link to the clipboard and shows a toast. If the load fails, the screen closes instead
 * of showing an empty link.
 */
package com.evtefen.aicreation.app.activity.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.evtefen.aicreation.app.activity.base.BaseFeatureActivity;

import account.CommissionManager;

import callback.ResultCallback;

import app.http.ApiResult;

import model.CommissionInfo;

public class CommissionLinkActivity extends BaseFeatureActivity{
   CommissionManager commissionManager;

   //推广链接文本
    Element tv_link;
    //复制链接
    Element ll_link;

    public static void open(){
        open(CommissionLinkActivity.class);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_commission_link;
    }

    @Override
    protected void onInit() {
        showNavBar("链接推广",true);

        commissionManager = CommissionManager.create(appContext);

        commissionManager.loadInfo(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {
                    CommissionInfo model = result.getData(CommissionInfo.class);
                    tv_link.text(model.getLink());
                    // The handler captures the loaded model, so each tap copies the link from that
                    // one load rather than the current text of tv_link.
                    ll_link.click(loader -> {
                        appContext.clipboardText(model.getLink());
                        appContext.toast("推广链接复制成功！");
                    });
                }else{
                    finish();
                }
            }
        });

    }
}
