/*
 * Builds the VIP purchase screen and fills it from three requests that run independently: the
 * plans, the recent buyers and the reviews. Only the plan request shows the loading indicator, and
 * only its failure closes the screen. Failed buyer or review loads leave those sections untouched.
 * The plan list is a VipAdapter whose rows select a plan on tap. The buy button passes the
 * adapter's current selection to CoinOrderActivity.buy.
 */
package com.evtefen.aicreation.app.activity.main;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.evtefen.aicreation.app.activity.base.BaseFeatureActivity;
import com.evtefen.aicreation.app.adapter.main.VipAdapter;
import com.evtefen.aicreation.app.adapter.main.VipUserCommentAdapter;
import com.evtefen.aicreation.manager.app.AppManager;

import java.util.List;

import account.OrderApi;
import app.http.ApiResult;
import app.model.CommentModel;
import app.model.RewardItem;
import callback.ResultCallback;

/**
 * Buy VIP: the VIP picture, the plans (a tap selects one), the latest buyers and the user reviews.
 * Buying creates a paid order for the selected plan and opens it.
 */
public class VipActivity extends BaseFeatureActivity {
    //VIP图片
    Element iv_vip_image;
    //套餐列表
    Element rv_vip;
    //最近购买
    Element tv_buyers;
    //用户评价
    Element rv_comment;
    //立即开通
    Element btn_buy;

    /**
     * One instance is shared by the three load calls in onInit.
     */
    OrderApi walletManager;
    /**
     * Kept as a field because the buy click reads its selection after the plans have loaded.
     */
    VipAdapter vipAdapter;

    public static void open() {
        open(VipActivity.class);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_vip;
    }

    @Override
    protected void onInit() {
        showNavBar("开通VIP", true);
        walletManager = OrderApi.newInstance(appContext);
        iv_vip_image.loadImage(AppManager.getInstance(appContext).getConfig().getVipImage());

        // VipAdapter rows have no click view of their own, so the row tap is set here.
        vipAdapter = new VipAdapter(appContext, true) {
            @Override
            public void onBind(VipViewHolder holder, int position, RewardItem model) {
                super.onBind(holder, position, model);
                // The lambda captures the position from bind time and passes it to setSelect.
                holder.itemView.setOnClickListener(v -> setSelect(position));
            }
        };
        rv_vip.toRecycleView().setLayoutManager(new LinearLayoutManager(appContext.getContext()));
        // Same setup as rv_comment below: a vertical LinearLayoutManager with nested scrolling
        // turned off.
        rv_vip.toRecycleView().setNestedScrollingEnabled(false);
        rv_vip.toRecycleView().setAdapter(vipAdapter);

        VipUserCommentAdapter commentAdapter = new VipUserCommentAdapter(appContext);
        rv_comment.toRecycleView().setLayoutManager(new LinearLayoutManager(appContext.getContext()));
        rv_comment.toRecycleView().setNestedScrollingEnabled(false);
        rv_comment.toRecycleView().setAdapter(commentAdapter);

        // Without plans there is nothing to buy, so a failed load closes the screen.
        appContext.openLoading();
        walletManager.loadVipPlans(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                appContext.closeLoading();
                if (result.isSuccess()) {
                    vipAdapter.setDataSource(result.getData(List.class));
                    // The buy click is attached only after the plans arrive, so before that, or
                    // after a failed load, this code sets no handler on the button.
                    btn_buy.click(v -> CoinOrderActivity.buy(appContext, vipAdapter.getSelectModel()));
                } else {
                    appContext.toast(result.getMessage());
                    finish();
                }
            }
        });
        walletManager.loadVipBuyers(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {
                    List<CommentModel> buyers = result.getData(List.class);
                    String text = "";
                    for (CommentModel buyer : buyers) {
                        // Each buyer adds one line: the display user, 开通了 and the title, two
                        // spaces, then the pay time, and a newline. trim then drops the final
                        // newline, so two buyers give two lines with no trailing break.
                        text += buyer.getDisplayUser() + " 开通了" + buyer.getTitle() + "  " + buyer.getPaytime() + "\n";
                    }
                    tv_buyers.text(text.trim());
                }
            }
        });
        walletManager.loadVipReviews(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {
                    commentAdapter.setDataSource(result.getData(List.class));
                }
            }
        });
    }
}
