package com.evtefen.aicreation.app.activity.main;

import android.content.Intent;
import android.widget.SeekBar;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.evtefen.aicreation.app.activity.base.BaseFeatureActivity;
import com.evtefen.aicreation.app.fragment.main.LessonDetailFragment;
import com.evtefen.aicreation.app.fragment.main.LessonOutlineFragment;
import com.evtefen.aicreation.app.view.main.MVideoPlayer;
import com.evtefen.aicreation.app.view.widget.header.HeaderTabLayout;
import com.evtefen.aicreation.model.realm.LessonPlayHistoryModel;
import com.evtefen.aicreation.model.response.unmix.LessonModel;

import java.util.ArrayList;
import java.util.List;

import account.ArticleApi;
import app.http.ApiResult;
import app.model.LessonItem;
import app.model.LessonSession;
import callback.ResultCallback;
import cn.jzvd.Jzvd;
import max.main.AppEnvironment;
import max.main.android.widget.tab.MTabBarLayout;
import tab.TabItem;

/**
 * Plays a lesson: the player on top, and under it the tabs 详情 and 目录. It starts at the item
 * last played, or at the lesson's first playable item, and keeps the played [session, item] and
 * position in the lesson's LessonPlayHistoryModel. Positions are 1-based, as in getDefaultPlay.
 */
public class LessonPlayerActivity extends BaseFeatureActivity {
    static final String KEY_ID = "id";

    Element vp_player;
    Element tab_bar;

    LessonModel lessonModel;
    LessonPlayHistoryModel historyModel;
    LessonDetailFragment detailFragment = new LessonDetailFragment();
    LessonOutlineFragment outlineFragment;
    /** Milliseconds into the item playing; saved as the history's currTime on pause. */
    long playPosition;

    public static void open(String id) {
        open(LessonPlayerActivity.class, id);
    }

    static void open(Class<?> screen, String id) {
        Intent intent = new Intent(curr_max.getContext(), screen);
        intent.putExtra(KEY_ID, id);
        curr_max.getActivity(BaseFeatureActivity.class).startActivityAnimate(intent);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_lesson_player;
    }

    @Override
    protected void onInit() {
        player().setOnProgressListener(new MVideoPlayer.OnProgressListener() {
            @Override
            public void onProgress(int progress, long position, long duration) {
                playPosition = position;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
        showTabs();
        load();
    }

    MVideoPlayer player() {
        return vp_player.toView(MVideoPlayer.class);
    }

    void showTabs() {
        outlineFragment = new LessonOutlineFragment();
        HeaderTabLayout tabs = tab_bar.toView(HeaderTabLayout.class);
        tabs.setContentBelow(true);
        tabs.setBarBackgroundResource(R.color.white);
        ArrayList<TabItem> list = new ArrayList<>();
        list.add(new MTabBarLayout.FragmentTab("详情", 0, 0, detailFragment));
        list.add(new MTabBarLayout.FragmentTab("目录", 0, 0, outlineFragment));
        tabs.setupTabs(getSupportFragmentManager(), list);
    }

    void load() {
        openLoading();
        ArticleApi.newInstance(appContext).fetchTypedArticle(getIntent().getStringExtra(KEY_ID), false, LessonModel.class, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                closeLoading();
                if (result.isSuccess()) {
                    lessonModel = result.getData(LessonModel.class);
                    showLesson();
                } else {
                    appContext.toast(result.getMessage());
                    finish();
                }
            }
        });
    }

    void showLesson() {
        detailFragment.setLesson(lessonModel);
        if (outlineFragment != null) {
            outlineFragment.setLesson(lessonModel);
        }
        player().getPosterImageView().loadImage(lessonModel.getImage());

        historyModel = lessonModel.getPlayHistoryModel();
        historyModel.saveTitle(lessonModel.getTitle());
        historyModel.saveImage(lessonModel.getImage());
        historyModel.saveIsWeLesson(lessonModel.isWeLesson());
        historyModel.savePlayTime(AppEnvironment.getInstance().time().now());

        int[] position = lessonModel.getDefaultPlay();
        long resumeAt = 0;
        if (isPlayable(historyModel.getSession(), historyModel.getItem())) {
            position = new int[]{historyModel.getSession(), historyModel.getItem()};
            resumeAt = historyModel.getCurrTime();
        }
        if (setUp(position[0], position[1])) {
            // The saved item resumes at the saved time.
            playPosition = resumeAt;
            historyModel.saveCurrTime(resumeAt);
            player().seekToInAdvance = resumeAt;
            if (isAutoPlay()) {
                player().startVideo();
            }
        }
    }

    /** Whether the lesson starts playing as soon as it is loaded. */
    boolean isAutoPlay() {
        return true;
    }

    /**
     * Plays the [session, item] of the lesson, as the 目录 tab asks. An item without a url is not
     * bought yet and does not play.
     */
    public void play(int session, int item) {
        if (setUp(session, item)) {
            player().startVideo();
        } else {
            appContext.toast("购买课程后才可以观看");
        }
    }

    /** Gives the item to the player and records it in the history; false when it cannot play. */
    boolean setUp(int session, int item) {
        if (!isPlayable(session, item)) {
            return false;
        }
        LessonItem lessonItem = itemAt(session, item);
        player().setUp(lessonItem.getUrl(), lessonItem.getTitle());
        playPosition = 0;
        historyModel.saveSession(session);
        historyModel.saveItem(item);
        historyModel.saveItemTitle(lessonItem.getTitle());
        historyModel.saveCurrTime(0);
        historyModel.savePlayTime(AppEnvironment.getInstance().time().now());
        return true;
    }

    boolean isPlayable(int session, int item) {
        LessonItem lessonItem = itemAt(session, item);
        return lessonItem != null && appContext.util().str().isNotEmpty(lessonItem.getUrl());
    }

    /** The item at the 1-based position, or null when the lesson has none there. */
    LessonItem itemAt(int session, int item) {
        if (lessonModel == null) {
            return null;
        }
        List<LessonSession> sessions = lessonModel.getSessions();
        if (sessions == null || session < 1 || session > sessions.size()) {
            return null;
        }
        List<LessonItem> items = sessions.get(session - 1).getItems();
        if (items == null || item < 1 || item > items.size()) {
            return null;
        }
        return items.get(item - 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
        if (historyModel != null) {
            historyModel.saveCurrTime(playPosition);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Jzvd.releaseAllVideos();
    }
}
