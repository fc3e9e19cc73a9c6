/*
 * Extends the JZ standard player view with a custom layout that adds previous/next buttons, a
 * playback-speed picker, a background box and hooks for the host screen. init binds the extra
 * views and wires their clicks. The chosen speed lives in mCurrSpeeds: it is saved through
 * appContext, shown on tv_speed, applied at once if the video is already playing, and applied
 * again each time playback enters STATE_PLAYING. Progress, playing and switch events go to
 * optional listeners, and auto-complete restarts the video when recycle play is on. The host must
 * set hasNext/hasPrevious before a video completes, because updateStartImage reads them at that
 * point.
 */
package com.evtefen.aicreation.app.view.main;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.activity.base.BaseFeatureActivity;

public class MVideoPlayer extends JzvdStd {

    /**
     * Selected speed as text, such as "1.5". It is parsed to a float when applied, and "X" is
     * added only for display.
     */
    String mCurrSpeeds;
    /**
     * Order matters: each popup item's tag is its index here, and the item click maps the tag back
     * through this array.
     */
    String[] mSpeeds = {"0.7", "1.0", "1.2", "1.5", "2.0"};
    RelativeLayout rl_fullscreen;
    RelativeLayout layout_top_box;
    LinearLayout ll_play_previous, ll_play_next, ll_center_action_box;
    OnProgressListener onProgressListener;
    OnStatePlayingListener onStatePlayingListener;
    OnSwitchPlayListener onSwitchPlayListener;
    RelativeLayout rl_bg_main_box;
    TextView tv_speed;
    /**
     * Rebuilt on every tap of tv_speed; the field holds the latest one so the item click can
     * dismiss it.
     */
    PopupWindow speedPopWindow;
    /**
     * Created in init and used later by onStatePlaying and the speed popup, so init must have run
     * before playback starts.
     */
    max.main.AppContext appContext;

    /**
     * Set by the host; read only in updateStartImage while in STATE_AUTO_COMPLETE.
     */
    boolean hasPrevious = false;
    boolean hasNext = false;
    /**
     * Read in onStateAutoComplete to decide whether a finished video starts again.
     */
    boolean isRecyclePlay = false;

    public MVideoPlayer(Context context) {
        super(context);
    }

    public MVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void changeStartButtonSize(int size) {
        super.changeStartButtonSize(size);
        // play_pre and play_next get the same square size the base class gives the start button,
        // so the three centre controls match.
        ViewGroup.LayoutParams lp = findViewById(R.id.play_pre).getLayoutParams();
        lp.height = size;
        lp.width = size;
        lp = findViewById(R.id.play_next).getLayoutParams();
        lp.height = size;
        lp.width = size;
    }

    @Override
    public int getLayoutId() {
        // The layout must contain every id looked up in init, changeStartButtonSize and
        // getPosterImageView.
        return R.layout.view_mvideo_player;
    }

    public max.main.ImageLoader getPosterImageView() {
        // Each call wraps the poster view in a new ImageLoader; nothing is cached.
        return new max.main.ImageLoader(findViewById(R.id.poster));
    }

    public void hideFullscreenButton() {
        if (null != rl_fullscreen) {
            rl_fullscreen.setVisibility(GONE);
        }
    }

    public void hideTopLayout() {
        if (null != layout_top_box) {
            layout_top_box.setVisibility(GONE);
        }
    }

    @Override
    public void init(final Context context) {
        // The base init runs before the lookups below, and backButton, used further down, is a
        // base-class field.
        super.init(context);
        appContext = new max.main.AppContext(context);
        tv_speed = findViewById(R.id.tv_speed);
        ll_play_previous = findViewById(R.id.ll_play_previous);
        ll_play_next = findViewById(R.id.ll_play_next);
        ll_center_action_box = findViewById(R.id.ll_center_action_box);
        rl_fullscreen = findViewById(R.id.rl_fullscreen);
        rl_bg_main_box = findViewById(R.id.rl_bg_main_box);
        layout_top_box = findViewById(R.id.layout_top_box);

        // Reads the value the speed item click stores under the same key; it may be empty on first
        // run.
        mCurrSpeeds = appContext.prop("mq_video_player_speed", String.class);

        // The speed control exists only on API 23 and up; below that tv_speed is hidden, gets no
        // click handler, and mCurrSpeeds keeps whatever was stored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // With nothing stored, the speed defaults to "1.0", so the first label reads "1.0X".
            if (appContext.util().strings().isEmpty(mCurrSpeeds)) {
                mCurrSpeeds = "1.0";
            }
            tv_speed.setText(mCurrSpeeds + "X");
            tv_speed.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops auto-hiding the controls while the popup is open; picking an item
                    // starts the timer again.
                    cancelDismissControlViewTimer();
                    View.OnClickListener speedItemClickListener = item -> {
                        startDismissControlViewTimer();
                        // The tag holds the boxed index set by setTag(i). For example, tapping
                        // "1.5X" has tag 2, which gives "1.5".
                        mCurrSpeeds = mSpeeds[(int) item.getTag()];

                        tv_speed.setText(mCurrSpeeds + "X");
                        // Saving it here lets the next init restore the same speed.
                        appContext.prop("mq_video_player_speed", mCurrSpeeds);
                        if (speedPopWindow != null) {
                            speedPopWindow.dismiss();
                        }
                        // apply the new speed right away only while playing
                        if (state == STATE_PLAYING) {
                            mediaInterface.setSpeed(Float.parseFloat(mCurrSpeeds));
                        }
                    };
                    // A fresh list is inflated for each tap, and items are added in mSpeeds order.
                    LinearLayout linearLayout = (LinearLayout) ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_mvideo_player_speed, null);
                    for (int i = 0; i < mSpeeds.length; i++) {
                        TextView itemText = (TextView) View.inflate(getContext(), R.layout.view_mvideo_player_speed_item, null);
                        itemText.setText(mSpeeds[i] + "X");
                        itemText.setTag(i);
                        linearLayout.addView(itemText, i);
                        itemText.setOnClickListener(speedItemClickListener);
                        // Exact string match, so only a current value equal to an mSpeeds entry is
                        // highlighted.
                        if (mSpeeds[i].equals(mCurrSpeeds)) {
                            itemText.setTextColor(Color.parseColor("#fff85959"));
                        }
                    }
                    speedPopWindow = new PopupWindow(linearLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    speedPopWindow.setContentView(linearLayout);
                    speedPopWindow.showAsDropDown(tv_speed);
                    // The popup is shown first, then measured with UNSPECIFIED specs to get
                    // its natural size, and update() then moves and resizes it.
                    linearLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

                    // Example: button 90x60 px, list 120x300 px. xoff is 30 and yoff 20, so the
                    // popup shifts 30 left and 20 up over the button. In SCREEN_NORMAL, yoff
                    // becomes 300 + 60 + px(5), which puts the list above the button. The width is
                    // set to 240.
                    int xoff = (tv_speed.getMeasuredWidth() / 3);
                    int yoff = tv_speed.getMeasuredHeight() / 3;
                    // in normal screen mode the popup is shown above the speed button
                    if (screen == SCREEN_NORMAL) {
                        yoff = linearLayout.getMeasuredHeight()
                                + tv_speed.getMeasuredHeight()
                                + appContext.px(5.0F);
                    }
                    speedPopWindow.update(tv_speed, -xoff, -yoff, Math.round(linearLayout.getMeasuredWidth() * 2), linearLayout.getMeasuredHeight());
                }
            });
            // Shown only in the API 23+ branch, after the click handler is attached.
            tv_speed.setVisibility(View.VISIBLE);
        } else {
            tv_speed.setVisibility(View.GONE);
        }
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In SCREEN_FULLSCREEN the back button calls Jzvd.backPress. Otherwise it closes
                // the host only if that is a BaseFeatureActivity, and does nothing for any other
                // context.
                if (screen == SCREEN_FULLSCREEN) {
                    Jzvd.backPress();
                } else if (context instanceof BaseFeatureActivity) {
                    ((BaseFeatureActivity) context).finish();
                }

            }
        });
        ll_play_previous.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing until a switch listener is set, and the host does the actual
                // switching.
                if (null != onSwitchPlayListener) {
                    onSwitchPlayListener.onPlayPrevious();
                }
            }
        });

        ll_play_next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onSwitchPlayListener) {
                    onSwitchPlayListener.onPlayNext();
                }
            }
        });
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public boolean isHasPrevious() {
        return hasPrevious;
    }

    @Override
    public void onProgress(int progress, long position, long duration) {
        // Forwarded after the base class has handled the progress update.
        super.onProgress(progress, position, duration);
        if (null != onProgressListener) {
            onProgressListener.onProgress(progress, position, duration);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        super.onProgressChanged(seekBar, progress, fromUser);
        if (null != onProgressListener) {
            onProgressListener.onProgressChanged(seekBar, progress, fromUser);
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        // super runs its completion handling first; then, with recycle play on, the same video
        // starts again.
        if (isRecyclePlay) {
            startVideo();
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        // Playback started by any route, including a recycle restart, gets the chosen speed.
        // Values of zero or below are skipped, and an exception from setSpeed is caught and
        // printed.
        if (appContext.util().strings().isNotEmpty(mCurrSpeeds)) {
            float newspeed = Float.parseFloat(mCurrSpeeds);
            if (newspeed > 0) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        mediaInterface.setSpeed(newspeed);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        // Previous/next stay hidden during playback. Only updateStartImage in STATE_AUTO_COMPLETE
        // shows them again, according to hasNext/hasPrevious.
        ll_play_previous.setVisibility(GONE);
        ll_play_next.setVisibility(GONE);

        // The host is notified after the speed and button visibility have been updated.
        if (null != onStatePlayingListener) {
            onStatePlayingListener.onStatePlaying();
        }
    }

    @Override
    public void setAllControlsVisiblity(int top, int bottom, int start, int loading, int poster, int bottomProgress, int retry) {
        // Replaces the base version without calling super, and gives ll_center_action_box the same
        // visibility as the start button so the previous/next box shows and hides with it.
        topContainer.setVisibility(top);
        bottomContainer.setVisibility(bottom);
        startButton.setVisibility(start);
        ll_center_action_box.setVisibility(start);
        loadingProgressBar.setVisibility(loading);
        posterImageView.setVisibility(poster);
        bottomProgressBar.setVisibility(bottomProgress);
        mRetryLayout.setVisibility(retry);
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public void setHasPrevious(boolean hasPrevious) {
        this.hasPrevious = hasPrevious;
    }

    public void setMainBoxBackgroundColor(int color) {
        if (rl_bg_main_box != null) {
            rl_bg_main_box.setBackgroundColor(color);
        }
    }

    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }

    public void setOnStatePlayingListener(OnStatePlayingListener onStatePlayingListener) {
        this.onStatePlayingListener = onStatePlayingListener;
    }

    public void setOnSwitchPlayListener(OnSwitchPlayListener onSwitchPlayListener) {
        this.onSwitchPlayListener = onSwitchPlayListener;
    }

    /**
     * Takes effect the next time a video completes.
     */
    public void setRecyclePlay(boolean recyclePlay) {
        isRecyclePlay = recyclePlay;
    }

    @Override
    public void setScreenFullscreen() {
        // Only delegates to the base class.
        super.setScreenFullscreen();
    }

    @Override
    public void setScreenNormal() {
        super.setScreenNormal();
        // Keeps the back button visible in normal mode, where its click closes a
        // BaseFeatureActivity host.
        backButton.setVisibility(VISIBLE);
    }

    public void showFullscreenButton() {
        if (null != rl_fullscreen) {
            rl_fullscreen.setVisibility(VISIBLE);
        }
    }

    public void showTopLayout() {
        if (null != layout_top_box) {
            layout_top_box.setVisibility(VISIBLE);
        }
    }

    @Override
    public void updateStartImage() {
        // Start button by state: STATE_PLAYING shows pause, STATE_ERROR hides it but keeps its
        // space, and STATE_AUTO_COMPLETE shows replay plus previous/next per the flags. Any other
        // state shows play and leaves visibility unchanged. The replay text is hidden in every
        // branch.
        if (state == STATE_PLAYING) {
            startButton.setVisibility(VISIBLE);
            startButton.setImageResource(R.drawable.mq_video_player_click_pause_selector);
            replayTextView.setVisibility(GONE);
        } else if (state == STATE_ERROR) {
            startButton.setVisibility(INVISIBLE);
            replayTextView.setVisibility(GONE);
        } else if (state == STATE_AUTO_COMPLETE) {
            startButton.setVisibility(VISIBLE);
            startButton.setImageResource(R.drawable.jz_click_replay_selector);
            replayTextView.setVisibility(GONE);
            if (isHasNext()) {
                ll_play_next.setVisibility(VISIBLE);
            } else {
                ll_play_next.setVisibility(GONE);
            }
            if (isHasPrevious()) {
                ll_play_previous.setVisibility(VISIBLE);
            } else {
                ll_play_previous.setVisibility(GONE);
            }
        } else {
            // This branch changes only the icon, not the start button's visibility.
            startButton.setImageResource(R.drawable.mq_video_player_click_play_selector);
            replayTextView.setVisibility(GONE);
        }
    }

    /**
     * Receives both the base class's periodic playback progress and seek bar changes, each after
     * the base class has handled them.
     */
    public interface OnProgressListener {
        void onProgress(int progress, long position, long duration);

        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);
    }

    public interface OnStatePlayingListener {
        void onStatePlaying();
    }

    /**
     * Called from the previous/next clicks; those buttons become visible only in
     * STATE_AUTO_COMPLETE, and only per the flags.
     */
    public interface OnSwitchPlayListener {
        void onPlayNext();

        void onPlayPrevious();
    }
}
