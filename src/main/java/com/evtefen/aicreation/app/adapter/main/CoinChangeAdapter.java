package com.evtefen.aicreation.app.adapter.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.evtefen.aicreation.app.activity.main.CoinChangeActivity;

import account.OrderApi;

import app.http.ApiResult;
import app.model.RewardItem;

import callback.ResultCallback;

import max.main.AppContext;
import max.main.ImageLoader;
import max.main.android.opt.MaxAdapter;

/**
 * Shows RewardItem rows that are bought with coins. A tap on the button asks first, then exchanges
 * the item and has CoinChangeActivity reload the remaining uses and the coin header.
 */
public class CoinChangeAdapter extends MaxAdapter<CoinChangeAdapter.CoinChangeViewHolder, RewardItem> {

    OrderApi walletManager;

    /**
     * isVip tells the VIP list from the use-count list; both rows look and act the same.
     */
    public CoinChangeAdapter(AppContext context, boolean isVip) {
        super(context);

        walletManager = OrderApi.newInstance(maxContext);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_coin_change;
    }

    @Override
    public void onBind(CoinChangeViewHolder holder, int position, RewardItem model) {
        holder.ivChangeImage.loadImageFadeIn(model.getImage());
        holder.tvName.text(model.getName());
        holder.tvDetail.text(model.getDescription());
        holder.tv_coin.text(model.getCoin() + "金币");
        holder.btn_change.click(v -> maxContext.confirm("确定要用" + model.getCoin() + "金币兑换" + model.getName() + "吗？",
                () -> exchange(model), null));
    }

    void exchange(RewardItem model) {
        maxContext.openLoading();
        walletManager.createFreeOrder(model.getAction(), new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                maxContext.closeLoading();
                maxContext.toast(result.getMessage());
                if (result.isSuccess()) {
                    CoinChangeActivity activity = maxContext.getActivity(CoinChangeActivity.class);
                    activity.reloadAiUseCount();
                    activity.reloadGoldInfo();
                }
            }
        });
    }

    public static class CoinChangeViewHolder extends MaxAdapter.BaseViewHolder {

        Element ivChangeImage;

        Element tvName;

        Element tvDetail;

        Element tv_coin;

        Element btn_change;

        public CoinChangeViewHolder(ImageLoader itemElement) {
            super(itemElement);
        }
    }
}
