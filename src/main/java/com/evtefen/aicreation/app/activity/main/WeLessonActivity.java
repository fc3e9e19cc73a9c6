package com.evtefen.aicreation.app.activity.main;

import com.evtefen.aicreation.R;

/**
 * A micro-lesson: the lesson player without the 目录 tab. The detail shows the lesson's image, and
 * a tap on it (play) starts the player, which does not start by itself.
 */
public class WeLessonActivity extends LessonPlayerActivity {

    public static void open(String id) {
        open(WeLessonActivity.class, id);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_we_lesson;
    }

    @Override
    void showTabs() {
        detailFragment.showImage();
        appContext.replaceFragment(R.id.fl_detail, detailFragment);
    }

    @Override
    boolean isAutoPlay() {
        return false;
    }

    /** Plays the item the lesson was set up with. */
    public void play() {
        if (historyModel != null) {
            play(historyModel.getSession(), historyModel.getItem());
        }
    }
}
