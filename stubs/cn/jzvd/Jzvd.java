// Stand-in for JiaoZi's Jzvd (cn.jzvd), which is not served: the player core. It inflates the
// subclass's layout, plays a url through JZMediaInterface, keeps the state, the seek bar and the
// times, and moves itself into the activity's content view for fullscreen. Its views are looked up
// by id name (start, fullscreen, bottom_seek_progress, current, total, layout_top, layout_bottom,
// surface_container), since a library cannot see the app's R.
package cn.jzvd;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

public abstract class Jzvd extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

  /**
   * The values match JiaoZi's, but JiaoZi's STATE_PREPARED and its change-url preparing states (2
   * to 4) are not defined here, so this player goes straight from preparing to playing.
   */
  public static final int STATE_NORMAL = 0;
  public static final int STATE_PREPARING = 1;
  public static final int STATE_PLAYING = 5;
  public static final int STATE_PAUSE = 6;
  public static final int STATE_AUTO_COMPLETE = 7;
  public static final int STATE_ERROR = 8;
  public static final int SCREEN_NORMAL = 0;
  public static final int SCREEN_FULLSCREEN = 1;

  // the player that plays now, or played last
  static Jzvd current;

  public int state = STATE_NORMAL;
  public int screen = SCREEN_NORMAL;
  public JZMediaInterface mediaInterface;
  public ImageView startButton;
  ImageView fullscreenButton;
  SeekBar progressBar;
  TextView currentTimeTextView;
  TextView totalTimeTextView;
  public ViewGroup topContainer;
  public ViewGroup bottomContainer;
  ViewGroup textureViewContainer;
  String url;
  // As in JiaoZi: a position (ms) to seek to once the next video is prepared; 0 plays from the start.
  public long seekToInAdvance;
  private ViewGroup normalParent;
  private int normalIndex;
  private ViewGroup.LayoutParams normalParams;

  private final Runnable progressTimer = new Runnable() {
    @Override
    public void run() {
      if (state == STATE_PLAYING) {
        long position = mediaInterface.getCurrentPosition();
        long duration = mediaInterface.getDuration();
        onProgress(duration > 0 ? (int) (position * 100 / duration) : 0, position, duration);
        postDelayed(this, 300);
      }
    }
  };

  public Jzvd(Context context) {
    super(context);
    init(context);
  }

  public Jzvd(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public abstract int getLayoutId();

  public void init(Context context) {
    View.inflate(context, getLayoutId(), this);
    startButton = find("start");
    fullscreenButton = find("fullscreen");
    progressBar = find("bottom_seek_progress");
    currentTimeTextView = find("current");
    totalTimeTextView = find("total");
    topContainer = find("layout_top");
    bottomContainer = find("layout_bottom");
    textureViewContainer = find("surface_container");
    startButton.setOnClickListener(this);
    fullscreenButton.setOnClickListener(this);
    progressBar.setOnSeekBarChangeListener(this);
  }

  @SuppressWarnings("unchecked")
  <T extends View> T find(String idName) {
    return (T) findViewById(getResources().getIdentifier(idName, "id", getContext().getPackageName()));
  }

  /** Sets the video to play (a url or path) and shows it ready to start. */
  public void setUp(String url, String title) {
    this.url = url;
    if (screen == SCREEN_NORMAL) {
      setScreenNormal();
    }
    onStateNormal();
  }

  public void startVideo() {
    if (current != null && current != this) {
      current.reset();
    }
    current = this;
    if (mediaInterface != null) {
      mediaInterface.release();
    }
    mediaInterface = new JZMediaInterface(this);
    TextureView textureView = new TextureView(getContext());
    textureView.setSurfaceTextureListener(mediaInterface);
    textureViewContainer.removeAllViews();
    textureViewContainer.addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    onStatePreparing();
    mediaInterface.prepare(url);
  }

  /** Stops the current player and frees its media player. */
  public static void releaseAllVideos() {
    if (current != null) {
      current.reset();
      current = null;
    }
  }

  /** Leaves fullscreen if the current player is in it; true when it did. */
  public static boolean backPress() {
    if (current != null && current.screen == SCREEN_FULLSCREEN) {
      current.gotoNormalScreen();
      return true;
    }
    return false;
  }

  void reset() {
    if (mediaInterface != null) {
      mediaInterface.release();
      mediaInterface = null;
    }
    textureViewContainer.removeAllViews();
    onStateNormal();
  }

  void onPrepared() {
    if (seekToInAdvance != 0) {
      mediaInterface.seekTo(seekToInAdvance);
      seekToInAdvance = 0;
    }
    mediaInterface.start();
    onStatePlaying();
  }

  void onAutoCompletion() {
    long duration = mediaInterface.getDuration();
    onProgress(100, duration, duration);
    onStateAutoComplete();
  }

  void onError() {
    if (mediaInterface != null) {
      mediaInterface.release();
      mediaInterface = null;
    }
    onStateError();
  }

  void onStateNormal() {
    state = STATE_NORMAL;
    removeCallbacks(progressTimer);
  }

  void onStatePreparing() {
    state = STATE_PREPARING;
  }

  public void onStatePlaying() {
    state = STATE_PLAYING;
    removeCallbacks(progressTimer);
    post(progressTimer);
  }

  void onStatePause() {
    state = STATE_PAUSE;
    removeCallbacks(progressTimer);
  }

  void onStateError() {
    state = STATE_ERROR;
    removeCallbacks(progressTimer);
  }

  public void onStateAutoComplete() {
    state = STATE_AUTO_COMPLETE;
    removeCallbacks(progressTimer);
  }

  public void onProgress(int progress, long position, long duration) {
    progressBar.setProgress(progress);
    currentTimeTextView.setText(time(position));
    totalTimeTextView.setText(time(duration));
  }

  @Override
  public void onClick(View v) {
    if (v == startButton) {
      if (state == STATE_PLAYING) {
        mediaInterface.pause();
        onStatePause();
      } else if (state == STATE_PAUSE) {
        mediaInterface.start();
        onStatePlaying();
      } else if (state != STATE_PREPARING) {
        startVideo();
      }
    } else if (v == fullscreenButton) {
      if (screen == SCREEN_FULLSCREEN) {
        backPress();
      } else {
        gotoFullscreen();
      }
    }
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    if (fromUser && mediaInterface != null) {
      currentTimeTextView.setText(time(progress * mediaInterface.getDuration() / 100));
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
    removeCallbacks(progressTimer);
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    if (state == STATE_PLAYING || state == STATE_PAUSE) {
      mediaInterface.seekTo(seekBar.getProgress() * mediaInterface.getDuration() / 100);
      if (state == STATE_PLAYING) {
        post(progressTimer);
      }
    }
  }

  public void setScreenNormal() {
    screen = SCREEN_NORMAL;
  }

  public void setScreenFullscreen() {
    screen = SCREEN_FULLSCREEN;
  }

  // Moves the player from its place into the activity's content view, in landscape.
  void gotoFullscreen() {
    Activity activity = activity();
    normalParent = (ViewGroup) getParent();
    normalIndex = normalParent.indexOfChild(this);
    normalParams = getLayoutParams();
    normalParent.removeView(this);
    // JiaoZi's gotoFullscreen adds the player to the window's decor view, leaves a clone in its
    // old place and hides the status bar and system UI; this one only moves it into the content
    // view and sets the orientation.
    ViewGroup content = activity.findViewById(android.R.id.content);
    content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    setScreenFullscreen();
  }

  void gotoNormalScreen() {
    ((ViewGroup) getParent()).removeView(this);
    normalParent.addView(this, normalIndex, normalParams);
    activity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    setScreenNormal();
  }

  private Activity activity() {
    Context context = getContext();
    while (!(context instanceof Activity)) {
      context = ((ContextWrapper) context).getBaseContext();
    }
    return (Activity) context;
  }

  private static String time(long ms) {
    long seconds = ms / 1000;
    return seconds >= 3600
        ? String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
        : String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
  }
}
