/*
 * Shows one goods article, identified by the id passed to open, and offers to buy it. onInit
 * starts two requests at once. A failed article load closes the screen. A failed address load is
 * silent and adds no rows. The article body is put into the app's HTML template at {CONTENT}
 * before the web view loads it. Buying checks the login, posts the id, and toasts the server's
 * message whether or not the order went through.
 */
package com.evtefen.aicreation.app.activity.main;

import android.content.Intent;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.evtefen.aicreation.app.activity.base.BaseFeatureActivity;
import com.evtefen.aicreation.manager.app.AppManager;
import com.evtefen.aicreation.model.response.unmix.ArticleModel;

import java.util.List;

import account.AccountService;
import account.ArticleApi;
import account.OrderApi;
import app.http.ApiResult;
import app.model.AddressModel;
import callback.ResultCallback;
import max.main.ImageLoader;

/**
 * A goods article: its title and page, the delivery addresses, and a buy button.
 */
public class TaoDetailActivity extends BaseFeatureActivity {
    /**
     * open writes this Intent extra and getId reads it, so both must use this key.
     */
    static final String KEY_ID = "id";

    Element tv_title;
    Element wv_content;
    Element ll_address;
    Element btn_buy;

    public static void open(String id) {
        Intent intent = new Intent(curr_max.getContext(), TaoDetailActivity.class);
        intent.putExtra(KEY_ID, id);
        curr_max.getActivity(BaseFeatureActivity.class).startActivityAnimate(intent);
    }

    String getId() {
        // Reads the id from the launching Intent on each call; it returns null if the screen was
        // started without open(String).
        return getIntent().getStringExtra(KEY_ID);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_tao_detail;
    }

    @Override
    protected void onInit() {
        showNavBar("商品详情", true);
        btn_buy.click(view -> buy());

        openLoading();
        ArticleApi.newInstance(appContext).fetchArticleModel(getId(), false, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                closeLoading();
                if (!result.isSuccess()) {
                    appContext.toast(result.getMessage());
                    finish();
                    return;
                }
                ArticleModel article = result.getData(ArticleModel.class);
                tv_title.text(article.getTitle());
                // A null body is swapped for an empty string, because String.replace throws on a
                // null replacement.
                String content = article.getContent() == null ? "" : article.getContent();
                wv_content.webResponsive();
                wv_content.webLoadHtml(AppManager.getInstance(appContext).getHtmlTemplate().replace("{CONTENT}", content));
            }
        });

        OrderApi.newInstance(appContext).loadAddresses(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (!result.isSuccess()) {
                    return;
                }
                List<AddressModel> addresses = result.getData(List.class);
                for (AddressModel address : addresses) {
                    // Each address inflates one view_tao_address row into ll_address, showing the
                    // name and mobile separated by two spaces, with the address below.
                    ImageLoader row = appContext.layoutInflateResId(R.layout.view_tao_address, ll_address);
                    row.find(R.id.tv_name).text(address.getName() + "  " + address.getMobile());
                    row.find(R.id.tv_address).text(address.getAddress());
                }
            }
        });
    }

    void buy() {
        // Without a login nothing is sent and no loading indicator is opened.
        if (!AccountService.create(appContext).checkLogin()) {
            return;
        }
        openLoading();
        OrderApi.newInstance(appContext).sendPostAction(getId(), new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                closeLoading();
                appContext.toast(result.getMessage());
            }
        });
    }
}
