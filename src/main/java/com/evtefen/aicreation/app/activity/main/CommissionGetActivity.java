/*
 * Shows the commission balance and submits a withdrawal request. onInit loads CommissionInfo once.
 * Only on success does it fill the balance label, prefill the payout and contact fields from
 * appContext properties, and attach both click handlers, which capture that one info object.
 * Submitting validates the amount and requires at least one payout entry and one contact entry. It
 * then saves the filled entries back to the same property keys and sends the amount text with a
 * summary string to withdraw; a successful submission closes the screen after its message is
 * confirmed.
 */
package com.evtefen.aicreation.app.activity.main;

import android.widget.EditText;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.evtefen.aicreation.app.activity.base.BaseFeatureActivity;

import account.AccountService;
import account.CommissionManager;

import callback.ResultCallback;

import dialog.ConfirmDialog;

import app.http.ApiResult;

import model.CommissionInfo;

public class CommissionGetActivity extends BaseFeatureActivity{
    CommissionManager commissionManager;
    AccountService userAuthManager;

    //提现金额
    Element et_get_money;
    //全部提现
    Element tv_get_money_all;
    //提现支付宝
    Element et_get_zhifubao;
    //提现微信
    Element et_get_weixin;
    //联系QQ号
    Element et_conn_qq;
    //联系微信
    Element et_conn_weixin;
    //提交按钮
    Element btn_get_money;
    //账户余额
    Element tv_money;

    public static void open(){
        open(CommissionGetActivity.class);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_commission_get;
    }

    @Override
    protected void onInit() {
        showNavBar("佣金提现",true);

        userAuthManager = AccountService.create(appContext);
        commissionManager = CommissionManager.create(appContext);

        // When loading fails, the fields keep their layout defaults and neither button gets a
        // click handler.
        commissionManager.loadInfo(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {
                    CommissionInfo info = result.getData(CommissionInfo.class);
                    tv_money.text(info.getMoney() + "元");
                    //全部提现
                    tv_get_money_all.click(loader -> {
                        // Fills the amount field with the same getMoney value shown in tv_money,
                        // and the field stays editable.
                        et_get_money.text(info.getMoney());
                    });

                    // The submit handler writes these keys for each non-empty entry, so the fields
                    // show what was entered in the last submission that passed validation.
                    String get_zhifubao = appContext.prop("commission_get_zhifubao",String.class);
                    String get_weixin = appContext.prop("commission_get_weixin",String.class);
                    String conn_qq = appContext.prop("commission_conn_qq",String.class);
                    String conn_weixin = appContext.prop("commission_conn_weixin",String.class);

                    et_get_zhifubao.text(get_zhifubao);
                    et_get_weixin.text(get_weixin);
                    et_conn_qq.text(conn_qq);
                    et_conn_weixin.text(conn_weixin);

                    // The hint uses the same info.getMinWithdraw() that the submit handler checks
                    // as the lower bound, formatted with the pattern "0.##".
                    et_get_money.toView(EditText.class).setHint("最少提现" + appContext.util().string().formatDecimal(info.getMinWithdraw(), "0.##") + "元");

                    //确定提现
                    btn_get_money.click(loader -> {
                        String get_money_s = et_get_money.text();
                        String input_zhifubao = et_get_zhifubao.text();
                        String input_weixin = et_get_weixin.text();
                        String input_qq = et_conn_qq.text();
                        String input_conn_weixin = et_conn_weixin.text();

                        //判断提现金额
                        if (appContext.util().string().isEmpty(get_money_s)) {
                            appContext.alert("请输入提现金额");
                            return;
                        }

                        // Balance is checked before the minimum. With a balance of 50 and a
                        // minimum of 10, "60" gets the insufficient-balance alert and "5" gets the
                        // conditions-not-met alert. "abc" makes parseDouble throw, and the catch
                        // below reports it as an invalid amount.
                        try {
                            double amount = Double.parseDouble(get_money_s);
                            if (amount > info.getBalance()) {
                                appContext.alert("账户余额不足");
                                return;
                            }
                            if (amount < info.getMinWithdraw()) {
                                appContext.alert("提现条件不满足要求");
                                return;
                            }
                        } catch (Exception e) {
                            appContext.alert("请输入正确的提现金额");
                            return;
                        }

                        //判断提现方式
                        if (appContext.util().string().isEmpty(input_zhifubao) && appContext.util().string().isEmpty(input_weixin)) {
                            // This line is reached only when both the Alipay and the WeChat payout
                            // fields are empty, since either one alone is enough. The contact
                            // check below applies the same rule to QQ and WeChat.
                            appContext.alert("必须要输入一项正确的提现方式");
                            return;
                        }

                        //判断联系方式
                        if (appContext.util().string().isEmpty(input_qq) && appContext.util().string().isEmpty(input_conn_weixin)) {
                            appContext.alert("必须要输入一项正确的联系方式");
                            return;
                        }


                        // Only non-empty entries are labelled and added, each ending with "；", so
                        // Alipay "a1" plus QQ "123" gives "提现支付宝：a1；联系QQ：123；". Each entry is
                        // saved to its property key here, before the request, so it is kept even
                        // if the withdrawal fails.
                        String extra = "";
                        if (appContext.util().string().isNotEmpty(input_zhifubao)) {
                            extra += "提现支付宝：" + input_zhifubao + "；";
                            appContext.prop("commission_get_zhifubao",input_zhifubao);
                        }
                        if (appContext.util().string().isNotEmpty(input_weixin)) {
                            extra += "提现微信号：" + input_weixin + "；";
                            appContext.prop("commission_get_weixin",input_weixin);
                        }
                        if (appContext.util().string().isNotEmpty(input_qq)) {
                            extra += "联系QQ：" + input_qq + "；";
                            appContext.prop("commission_conn_qq",input_qq);
                        }
                        if (appContext.util().string().isNotEmpty(input_conn_weixin)) {
                            extra += "联系微信号：" + input_conn_weixin + "；";
                            appContext.prop("commission_conn_weixin",input_conn_weixin);
                        }
                        appContext.openLoading();
                        // The amount is sent as the typed text rather than the parsed double, so
                        // the server receives exactly what the user entered.
                        commissionManager.withdraw(get_money_s, extra, new ResultCallback() {
                            @Override
                            public void onResult(ApiResult submitResult) {
                                appContext.closeLoading();
                                if (submitResult.isSuccess()) {
                                   // On success the screen finishes only after the user confirms
                                   // the message; on failure it stays open with all inputs intact.
                                   appContext.alert(submitResult.getMessage(), new ConfirmDialog.ClickCallback() {
                                       @Override
                                       public void onClick() {
                                           finish();
                                       }
                                   });
                                } else {
                                    appContext.alert(submitResult.getMessage());
                                }
                            }
                        });
                    });
                }
            }
        });
    }
}
