/*
 * Shows one lesson's detail page: title, learner and lesson counts, author, cover image, HTML body
 * in a web element, collect and share buttons, a VIP banner and a two-column grid of recommended
 * lessons. The lesson arrives through setLesson, and the views arrive through binding. setLesson
 * and onInit both call dataInViews, which does nothing until tvTitle is bound and lessonModel is
 * set, so whichever comes last fills the page. onInit also loads a banner list to offer a VIP
 * entry, and dataInViews hides that entry for lessons that need no purchase. The fragment also
 * hands a scroll container its scrollable view.
 */
package com.evtefen.aicreation.app.fragment.main;

import android.view.View;
import android.widget.ScrollView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.evtefen.aicreation.app.activity.main.CoinChangeActivity;
import com.evtefen.aicreation.app.activity.main.WeLessonActivity;
import com.evtefen.aicreation.app.adapter.main.RecomendAdapter;
import com.evtefen.aicreation.app.fragment.base.AppBaseFragment;
import com.evtefen.aicreation.manager.app.AnalyticsManager;
import com.evtefen.aicreation.manager.app.AppManager;
import com.evtefen.aicreation.manager.app.JavaScriptManager;
import com.evtefen.aicreation.model.response.unmix.LessonModel;
import com.lzy.widget.HeaderScrollHelper;

import account.AccountService;
import account.CollectionManager;
import account.ShareManager;
import account.ShortcutManager;

import app.http.ApiResult;
import app.model.BannerItem;

import java.util.List;

import callback.ResultCallback;

import max.main.ImageLoader;

public class LessonDetailFragment extends AppBaseFragment implements HeaderScrollHelper.ScrollableContainer {

    Element svMain;
    Element llRecommends;
    Element rvRecommends;
    Element tvTitle;
    Element tvCount;
    Element tvClick;
    Element ivCollect;
    Element ivShare;
    Element vip_image;
    Element tvLessonDetailAuthor;
    Element iv_image;
    Element rl_image;
    Element wvContent;
    /**
     * Remembers a showImage() call made before rl_image was bound, so a later dataInViews can
     * reveal the image.
     */
    boolean isShowImage = false;

    LessonModel lessonModel;
    RecomendAdapter recomendAdapter;
    ShortcutManager sliderManager;
    AccountService userAuthManager;
    CollectionManager collectionManager;
    ScrollView scrollView;


    /**
     * Returns the bound scroll view when there is one. Before binding, or after unbinding, it
     * creates an empty ScrollView once and returns that same instance on every later call, so the
     * caller never receives null.
     */
    @Override
    public View getScrollableView() {
        if (svMain != null) {
            return svMain.toView();
        }
        if (scrollView == null) {
            scrollView = new ScrollView(appContext.getContext());
        }
        return scrollView;
    }

    @Override
    public void onInit(ImageLoader view) {
        sliderManager = ShortcutManager.create(appContext);
        userAuthManager = AccountService.create(appContext);
        collectionManager = CollectionManager.create(appContext);
        dataInViews();
        // The banner result may come back before or after setLesson. A still-null lessonModel
        // counts as needing purchase, and if the lesson later turns out not to need one,
        // dataInViews hides vip_image again.
        sliderManager.loadListMenu(new ResultCallback() {
            @Override
            public void onResult(ApiResult apiResult) {
                if (apiResult.isSuccess()) {
                    List<BannerItem> listBanners = apiResult.getData(List.class);
                    if (lessonModel == null || lessonModel.isNeedBuy()) {
                        // Only the first banner is used. A null or empty list leaves vip_image
                        // untouched.
                        if (listBanners != null && listBanners.size() > 0) {
                            vip_image.loadImage(listBanners.get(0).getImage());
                            vip_image.visible(View.VISIBLE);
                            vip_image.click(v -> {
                                CoinChangeActivity.openVip();
                            });
                        }
                    }
                }
            }
        });
        ivShare.visible(View.VISIBLE);
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_lesson_detail;
    }

    /**
     * Stores the lesson and repaints at once if the views are bound. Otherwise the dataInViews
     * call in onInit paints it later.
     */
    public void setLesson(LessonModel lessonModel) {
        this.lessonModel = lessonModel;
        dataInViews();
    }

    /**
     * Requires a non-null lessonModel. It is called only from dataInViews and from the collect
     * callbacks, both of which run after a lesson is set.
     */
    void updateCollect() {
        ivCollect.image(lessonModel.isCollected() ? R.mipmap.icon_star_collect_full : R.mipmap.icon_star_collect);
    }

    void dataInViews() {
        if (tvTitle != null && lessonModel != null) {
            tvTitle.text(lessonModel.getTitle());
            // Builds the page by replacing every {CONTENT} placeholder in the app's HTML template
            // with the lesson body.
            String content = AppManager.getInstance(appContext).getHtmlTemplate().replace("{CONTENT}", lessonModel.getContent());
            wvContent.webResponsive();
            // The JavaScript bridge is registered before the HTML is loaded, so scripts in the
            // page can reach it under that name from the first load.
            wvContent.webJSInterface(JavaScriptManager.instance(appContext), "YP");
            wvContent.webLoadHtml(content);
            updateCollect();
            tvClick.text(lessonModel.getHitsStr() + "人已学习");
            tvCount.text("共" + 12 + "节课");
            // Shown only if showImage() ran earlier; showImage covers the case where it runs after
            // binding. The tap is wired either way, so an image shown later still plays.
            if (isShowImage) {
                rl_image.visible(View.VISIBLE);
            }
            // Playback is forwarded only when the host activity is a WeLessonActivity. In any
            // other host the tap does nothing.
            rl_image.click(v -> {
                if (appContext.getActivity() instanceof WeLessonActivity) {
                    appContext.getActivity(WeLessonActivity.class).play();
                }
            });
            iv_image.loadImage(lessonModel.getImage());
            if (lessonModel.getAuthor() != null) {
                tvLessonDetailAuthor.text(lessonModel.getAuthor().getName());
            }

            ivCollect.click(new ImageLoader.OnClickListener() {
                @Override
                public void onClick(ImageLoader element) {
                    // Branches on the model's current flag, so taps alternate between collect and
                    // uncollect, as long as each request succeeds and flips the flag.
                    if (!lessonModel.isCollected()) {
                        //收藏
                        AnalyticsManager.getInstance(appContext).trackEvent("104", "点击视频页面收藏");
                        appContext.openLoading();
                        collectionManager.collect(lessonModel, new ResultCallback() {
                            @Override
                            public void onResult(ApiResult apiResult) {
                                if (apiResult.isSuccess()) {
                                    lessonModel.setCollected(true);
                                }
                                // Runs whether or not the request succeeded, so the star always
                                // matches the model, which keeps its old value on failure. The
                                // loading indicator opened before the request is closed on both
                                // outcomes.
                                updateCollect();
                                appContext.closeLoading();
                                appContext.toast(apiResult.getMessage());
                            }
                        });
                    } else {
                        //取消收藏
                        AnalyticsManager.getInstance(appContext).trackEvent("109", "点击视频页面移除收藏");
                        appContext.openLoading();
                        collectionManager.uncollect(lessonModel.getId(), new ResultCallback() {
                            @Override
                            public void onResult(ApiResult apiResult) {
                                if (apiResult.isSuccess()) {
                                    lessonModel.setCollected(false);
                                }
                                updateCollect();
                                appContext.closeLoading();
                                appContext.toast(apiResult.getMessage());
                            }
                        });
                    }
                }
            });

            ivShare.click(new ImageLoader.OnClickListener() {
                @Override
                public void onClick(ImageLoader element) {
                    AnalyticsManager.getInstance(appContext).trackEvent("105", "点击视频页面分享");
                    //分享
                    ShareManager.create(appContext).shareArticle(lessonModel, new ResultCallback() {
                        @Override
                        public void onResult(ApiResult apiResult) {
                            appContext.toast(apiResult.getMessage());
                        }
                    });
                }
            });

            //加载推荐课程
            tvCount.text("共" + lessonModel.getLessonItemCount() + "节课");
            // A null or empty recommendation list hides the whole block. Otherwise a fresh adapter
            // is built on every dataInViews run.
            if (lessonModel.getRecommends() == null || lessonModel.getRecommends().size() == 0) {
                llRecommends.visible(View.GONE);
            } else {
                llRecommends.visible(View.VISIBLE);
                recomendAdapter = new RecomendAdapter(appContext);
                recomendAdapter.setShowTag(true);
                recomendAdapter.setDataSource(lessonModel.getRecommends());
                // Turning nested scrolling off lets the outer scroll view scroll the grid with the
                // page, and a span of 2 lays the items out in two columns.
                rvRecommends.toView(RecyclerView.class).setNestedScrollingEnabled(false);
                rvRecommends.toRecycleView().setLayoutManager(new GridLayoutManager(getContext(), 2));
                rvRecommends.toRecycleView().setAdapter(recomendAdapter);
            }
            // Clears the banner that onInit may have shown when no lesson had arrived yet.
            if (!lessonModel.isNeedBuy()) {
                vip_image.visible(View.GONE);
            }
        }
    }

    /**
     * Safe to call before binding: the flag is kept for dataInViews, and the image is shown at
     * once only if rl_image is already bound.
     */
    public void showImage() {
        isShowImage = true;
        if (rl_image != null) {
            rl_image.visible(View.VISIBLE);
        }
    }
}
