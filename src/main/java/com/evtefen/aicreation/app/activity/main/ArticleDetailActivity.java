/*
 * Shows one article, fetched by the id passed in the launch Intent, with its author, publish time,
 * read count and collect and share actions. onInit creates the CollectionManager, starts an
 * analytics timer, pings the article and calls load. load's callback stores the fetched
 * ArticleModel in model and then calls inView to fill the views and attach the click handlers.
 * model is shared state: inView, updateCollect and both click handlers read it, so none of them
 * may run before load succeeds. A failed fetch shows the server message and finishes the activity.
 */
package com.evtefen.aicreation.app.activity.main;

import android.content.Intent;
import android.view.View;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.evtefen.aicreation.app.activity.base.BaseFeatureActivity;
import com.evtefen.aicreation.app.activity.base.NavBarActivity;
import com.evtefen.aicreation.manager.app.AnalyticsManager;
import com.evtefen.aicreation.manager.app.AppManager;
import com.evtefen.aicreation.manager.app.JavaScriptManager;
import com.evtefen.aicreation.model.response.unmix.ArticleModel;

import account.ArticleApi;
import account.CollectionManager;
import account.AccountService;
import account.ShareManager;
import app.http.ApiResult;
import max.main.AppContext;
import max.main.ImageLoader;
import callback.ResultCallback;

public class ArticleDetailActivity extends BaseFeatureActivity {
    /**
     * Extra key under which each open overload stores the article id and from which getId reads it
     * back.
     */
    private static final String KEY_ID = "KEY_ID";
    Element wvArticleDetail;
    Element tvUpdateTime;
    Element tvTitle;
    Element ivAuthorAvatar;
    Element tvAuthorNickname;
    Element llCollect;
    Element tvCollection;
    Element ivCollection;
    Element tvReadCount;
    Element llShare;
    Element rlMain;
    /**
     * Null until the fetch in load succeeds, and replaced on every successful load.
     */
    ArticleModel model;
    CollectionManager collectionManager;

    /**
     * The three open overloads differ only in where the Context and the starting activity come
     * from: the given NavBarActivity, the static curr_max, or the given AppContext.
     */
    public static void open(NavBarActivity activity, String id) {
        Intent intent = new Intent(activity, ArticleDetailActivity.class);
        intent.putExtra(KEY_ID, id);
        activity.startActivityAnimate(intent);
    }

    public static void open(String id) {
        Intent intent = new Intent(curr_max.getContext(), ArticleDetailActivity.class);
        intent.putExtra(KEY_ID, id);
        curr_max.getActivity(BaseFeatureActivity.class).startActivityAnimate(intent);
    }

    public static void open(AppContext appContext, String id) {
        Intent intent = new Intent(appContext.getContext(), ArticleDetailActivity.class);
        intent.putExtra(KEY_ID, id);
        appContext.getActivity(BaseFeatureActivity.class).startActivityAnimate(intent);
    }

    /**
     * Returns null if the activity was started without this extra, for example by an Intent not
     * built by one of the open methods.
     */
    public String getId() {
        return getIntent().getStringExtra(KEY_ID);
    }

    void inView() {
        // The fetch callback can arrive after the screen has started finishing. Returning here
        // keeps the views of a closing activity from being filled.
        if (isFinishing()) {
            return;
        }
        tvTitle.text(model.getTitle());
        loadAvatar(ivAuthorAvatar, model.getAuthor().getAvatar());
        tvAuthorNickname.text(model.getAuthor().getName());
        tvUpdateTime.text("发布于 " + model.getPublishedTime());
        // replace swaps every {CONTENT} in the template for the article body. If the template has
        // no placeholder, it loads unchanged.
        String template = AppManager.get(appContext).getArticleTemplate();
        String content = model.getContent();
        // For type 5 the title view is hidden and the photos are appended as images after the
        // content. For example, two photos produce two p-wrapped img tags followed by one 10px
        // spacer div.
        if (model.getType() == 5) {
            tvTitle.visible(View.GONE);
            // Both levels are null-checked and at least one photo is required, so an empty photo
            // list leaves the content untouched and adds no spacer.
            if (model.getMore() != null && model.getMore().getPhotos() != null && model.getMore().getPhotos().size() > 0) {
                String images = "";
                for (ArticleModel.ArticleMoreModel.ArticlePhotoModel image : model.getMore().getPhotos()) {
                    images += "<p style='margin-top:10px;'><img src='" + image.getUrl() + "'/></p>";
                }
                content = content + images + "<div style='height:10px;' />";
            }
        } else {
            tvTitle.visible(View.VISIBLE);
        }
        String html = template.replace("{CONTENT}", content);
        wvArticleDetail.webResponsive();
        wvArticleDetail.webJSInterface(JavaScriptManager.instance(appContext), "YP");
        wvArticleDetail.webLoadHtml(html);
        tvReadCount.text(model.getHitsStr() + "人阅读");
        llCollect.visible(View.VISIBLE);
        llCollect.click(new ImageLoader.ClickListener() {
            @Override
            public void onClick(ImageLoader view) {
                // When checkLogin returns false, the handler stops here and sends no request.
                if (!AccountService.create(appContext).checkLogin()) {
                    return;
                }
                // The local model flag picks the request: false sends collect with the whole
                // model, true sends uncollect with only the id.
                if (!model.isCollected()) {
                    appContext.openLoading();
                    AnalyticsManager.getInstance(appContext).logEvent("301", "点击攻略页面收藏");
                    collectionManager.collect(model, new ResultCallback() {
                        @Override
                        public void onResult(ApiResult result) {
                            // The flag flips only on success. updateCollect, closeLoading and the
                            // toast run on every result, so the loading indicator always closes
                            // and a failure redraws the unchanged state.
                            if (result.isSuccess()) {
                                model.setCollected(true);
                            }
                            updateCollect();
                            appContext.closeLoading();
                            appContext.toast(result.getMessage());
                        }
                    });
                } else {
                    AnalyticsManager.getInstance(appContext).logEvent("303", "点击攻略页面移除收藏");
                    appContext.openLoading();
                    collectionManager.uncollect(model.getId(), new ResultCallback() {
                        @Override
                        public void onResult(ApiResult result) {
                            if (result.isSuccess()) {
                                model.setCollected(false);
                            }
                            updateCollect();
                            appContext.closeLoading();
                            appContext.toast(result.getMessage());
                        }
                    });
                }
            }
        });
        llShare.click(new ImageLoader.ClickListener() {
            @Override
            public void onClick(ImageLoader view) {
                AnalyticsManager.getInstance(appContext).logEvent("302", "点击攻略页面分享");
                // The share result message is toasted whether or not the share succeeded.
                ShareManager.create(appContext).shareArticle(model, new ResultCallback() {
                    @Override
                    public void onResult(ApiResult result) {
                        appContext.toast(result.getMessage());
                    }
                });
            }
        });
        // Sets the initial star icon and label from the fetched isCollected value.
        updateCollect();
    }

    /**
     * loading decides whether this call opens and later closes the loading indicator. onInit
     * passes true.
     */
    void load(final boolean loading) {
        if (loading) {
            openLoading();
        }
        ArticleApi.newInstance(appContext).fetchArticleModel(getId(), true, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (loading) {
                    // Closes the indicator only when this call opened it, which keeps open and
                    // close paired.
                    appContext.closeLoading();
                }
                if (result.isSuccess()) {
                    // rlMain is shown before model is assigned and inView fills it.
                    rlMain.visible(View.VISIBLE);
                    model = result.getData(ArticleModel.class);
                    inView();
                } else {
                    appContext.toast(result.getMessage());
                    // With no article there is nothing to show, so the screen closes after the
                    // message.
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the timer that onInit started with logStart under the same event id.
        AnalyticsManager.getInstance(appContext).logEnd("300", "进入攻略页面");
    }

    @Override
    protected void onInit() {
        collectionManager = CollectionManager.create(appContext);
        showNavBar("详情", true);
        AnalyticsManager.getInstance(appContext).logStart("300", "进入攻略页面");
        // A ping with no callback, sent before the fetch in load starts.
        ArticleApi.newInstance(appContext).pingArticle(getId());
        load(true);
        // llShare is shown at once, while llCollect appears only after inView runs.
        llShare.visible(View.VISIBLE);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_article_detail;
    }

    /**
     * Reads model.isCollected, so it needs a non-null model. It then issues another fetch of the
     * same article with a null callback, so that result is not read here.
     */
    void updateCollect() {
        if (model.isCollected()) {
            ivCollection.image(R.mipmap.icon_star_collect_full);
            tvCollection.text("已收藏");
        } else {
            tvCollection.text("收藏");
            ivCollection.image(R.mipmap.icon_star_collect);
        }
        ArticleApi.newInstance(appContext).fetchArticleModel(getId(), true, null);
    }
}
