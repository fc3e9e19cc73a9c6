/*
 * Loads one video article by the id passed to open and, once it arrives, fills the player, the
 * title and the share button. A failed load toasts its message and closes the screen. The article
 * is kept in a field so the share click can use it later. All Jzvd players are released when the
 * screen pauses and again when it is destroyed.
 */
package com.evtefen.aicreation.app.activity.main;

import android.content.Intent;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.evtefen.aicreation.app.activity.base.BaseFeatureActivity;
import com.evtefen.aicreation.app.view.main.MVideoPlayer;

import account.ArticleApi;
import account.ShareManager;
import app.http.ApiResult;
import app.model.VideoArticle;
import callback.ResultCallback;
import cn.jzvd.Jzvd;

/**
 * One video article: the player with the video's poster, its title, and a share button.
 */
public class VideoActivity extends BaseFeatureActivity {
    static final String KEY_ID = "id";

    Element vp_player;
    Element tv_title;
    Element iv_share;

    /**
     * Null until the fetch succeeds; showVideo and the share click both dereference it.
     */
    VideoArticle article;

    public static void open(String id) {
        Intent intent = new Intent(curr_max.getContext(), VideoActivity.class);
        intent.putExtra(KEY_ID, id);
        curr_max.getActivity(BaseFeatureActivity.class).startActivityAnimate(intent);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_video;
    }

    @Override
    protected void onInit() {
        openLoading();
        ArticleApi.newInstance(appContext).fetchTypedArticle(getIntent().getStringExtra(KEY_ID), false, VideoArticle.class, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                closeLoading();
                if (result.isSuccess()) {
                    article = result.getData(VideoArticle.class);
                    showVideo();
                } else {
                    appContext.toast(result.getMessage());
                    finish();
                }
            }
        });
    }

    void showVideo() {
        MVideoPlayer player = vp_player.toView(MVideoPlayer.class);
        // If the file is not usable, the player gets no source, but the poster and title are still
        // shown.
        if (article.isFileUsable()) {
            player.setUp(article.getFileUrl(), article.getTitle());
        }
        player.getPosterImageView().loadImage(article.getVideoImage());
        tv_title.text(article.getTitle());
        // The share handler is attached here rather than in onInit, so it exists only once an
        // article has loaded.
        iv_share.click(view -> ShareManager.create(appContext).shareTip(article, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                appContext.toast(result.getMessage());
            }
        }));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every Jzvd player as soon as the screen leaves the foreground, not only when it
        // is destroyed.
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Jzvd.releaseAllVideos();
    }
}
