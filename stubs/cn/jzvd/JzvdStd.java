// Stand-in for JiaoZi's JzvdStd (cn.jzvd), which is not served: the standard controls over Jzvd,
// in the layout the subclass gives. Each state shows its set of controls; while playing, they hide
// after a few seconds and a tap on the video brings them back. Besides Jzvd's ids it looks up back,
// title, poster, loading, bottom_progress, retry_layout and replay_text.
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Sets a fixed group of controls for each state and hides them 2.5 seconds into playback. Unlike
 * JiaoZi's JzvdStd, it has no clarity switch, no battery or time display, and no volume,
 * brightness or seek dialogs.
 */
public abstract class JzvdStd extends Jzvd {

  public ImageView backButton;
  public ImageView posterImageView;
  public ProgressBar loadingProgressBar;
  public ProgressBar bottomProgressBar;
  public ViewGroup mRetryLayout;
  public TextView replayTextView;
  TextView titleTextView;

  private final Runnable dismissControls = new Runnable() {
    @Override
    public void run() {
      if (state == STATE_PLAYING) {
        setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE);
      }
    }
  };

  public JzvdStd(Context context) {
    super(context);
  }

  public JzvdStd(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void init(Context context) {
    super.init(context);
    backButton = find("back");
    titleTextView = find("title");
    posterImageView = find("poster");
    loadingProgressBar = find("loading");
    bottomProgressBar = find("bottom_progress");
    mRetryLayout = find("retry_layout");
    replayTextView = find("replay_text");
    backButton.setOnClickListener(this);
    posterImageView.setOnClickListener(this);
    mRetryLayout.setOnClickListener(this);
    textureViewContainer.setOnClickListener(this);
  }

  @Override
  public void setUp(String url, String title) {
    super.setUp(url, title);
    titleTextView.setText(title);
  }

  @Override
  public void onClick(View v) {
    if (v == backButton) {
      backPress();
    } else if ((v == posterImageView && state == STATE_NORMAL) || v == mRetryLayout) {
      // Starts playback at once. JiaoZi's JzvdStd first checks the URL and may ask before playing
      // over mobile data.
      startVideo();
    } else if (v == textureViewContainer && state == STATE_PLAYING) {
      if (bottomContainer.getVisibility() == VISIBLE) {
        removeCallbacks(dismissControls);
        dismissControls.run();
      } else {
        showPlayingControls();
      }
    } else {
      super.onClick(v);
    }
  }

  @Override
  void onStateNormal() {
    super.onStateNormal();
    cancelDismissControlViewTimer();
    setAllControlsVisiblity(VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
    updateStartImage();
  }

  @Override
  void onStatePreparing() {
    super.onStatePreparing();
    setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
    updateStartImage();
  }

  @Override
  public void onStatePlaying() {
    super.onStatePlaying();
    showPlayingControls();
  }

  @Override
  void onStatePause() {
    super.onStatePause();
    cancelDismissControlViewTimer();
    setAllControlsVisiblity(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
    updateStartImage();
  }

  @Override
  void onStateError() {
    super.onStateError();
    cancelDismissControlViewTimer();
    setAllControlsVisiblity(INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE);
    updateStartImage();
  }

  @Override
  public void onStateAutoComplete() {
    super.onStateAutoComplete();
    cancelDismissControlViewTimer();
    setAllControlsVisiblity(VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
    updateStartImage();
  }

  @Override
  public void onProgress(int progress, long position, long duration) {
    super.onProgress(progress, position, duration);
    bottomProgressBar.setProgress(progress);
  }

  private void showPlayingControls() {
    setAllControlsVisiblity(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
    updateStartImage();
    startDismissControlViewTimer();
  }

  public void setAllControlsVisiblity(int top, int bottom, int start, int loading, int poster, int bottomProgress, int retry) {
    topContainer.setVisibility(top);
    bottomContainer.setVisibility(bottom);
    startButton.setVisibility(start);
    loadingProgressBar.setVisibility(loading);
    posterImageView.setVisibility(poster);
    bottomProgressBar.setVisibility(bottomProgress);
    mRetryLayout.setVisibility(retry);
  }

  /** The start button shows pause while playing (selected state); the replay text after the end. */
  public void updateStartImage() {
    startButton.setSelected(state == STATE_PLAYING);
    replayTextView.setVisibility(state == STATE_AUTO_COMPLETE ? VISIBLE : GONE);
  }

  public void changeStartButtonSize(int size) {
    ViewGroup.LayoutParams params = startButton.getLayoutParams();
    params.width = size;
    params.height = size;
    params = loadingProgressBar.getLayoutParams();
    params.width = size;
    params.height = size;
    startButton.requestLayout();
  }

  @Override
  public void setScreenNormal() {
    super.setScreenNormal();
    changeStartButtonSize(dp(50));
  }

  @Override
  public void setScreenFullscreen() {
    super.setScreenFullscreen();
    changeStartButtonSize(dp(70));
  }

  public void startDismissControlViewTimer() {
    cancelDismissControlViewTimer();
    postDelayed(dismissControls, 2500);
  }

  public void cancelDismissControlViewTimer() {
    removeCallbacks(dismissControls);
  }

  private int dp(int dp) {
    return Math.round(dp * getResources().getDisplayMetrics().density);
  }
}
