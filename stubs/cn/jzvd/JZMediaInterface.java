// Stand-in for JiaoZi's media interface (cn.jzvd), which is not served: an android.media.MediaPlayer
// playing the player's url onto its TextureView and reporting back to the player.
package cn.jzvd;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

public class JZMediaInterface implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
    MediaPlayer.OnErrorListener, TextureView.SurfaceTextureListener {

  private final Jzvd jzvd;
  private final MediaPlayer mediaPlayer = new MediaPlayer();

  JZMediaInterface(Jzvd jzvd) {
    this.jzvd = jzvd;
    mediaPlayer.setOnPreparedListener(this);
    mediaPlayer.setOnCompletionListener(this);
    mediaPlayer.setOnErrorListener(this);
  }

  /**
   * Prepares at once on the calling thread, whether or not the texture exists yet; JiaoZi's
   * JZMediaSystem instead starts preparing from onSurfaceTextureAvailable, on its own handler
   * thread.
   */
  void prepare(String url) {
    try {
      mediaPlayer.setDataSource(url);
      mediaPlayer.prepareAsync();
    } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
      jzvd.onError();
    }
  }

  /** Playback speed, 1 being normal. */
  public void setSpeed(float speed) {
    mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
  }

  void start() {
    mediaPlayer.start();
  }

  void pause() {
    mediaPlayer.pause();
  }

  void seekTo(long position) {
    mediaPlayer.seekTo((int) position);
  }

  long getCurrentPosition() {
    return mediaPlayer.getCurrentPosition();
  }

  long getDuration() {
    return mediaPlayer.getDuration();
  }

  void release() {
    mediaPlayer.release();
  }

  @Override
  public void onPrepared(MediaPlayer mp) {
    jzvd.onPrepared();
  }

  @Override
  public void onCompletion(MediaPlayer mp) {
    jzvd.onAutoCompletion();
  }

  @Override
  public boolean onError(MediaPlayer mp, int what, int extra) {
    jzvd.onError();
    return true;
  }

  @Override
  public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
    mediaPlayer.setSurface(new Surface(surface));
  }

  @Override
  public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
  }

  @Override
  public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
    return true;
  }

  @Override
  public void onSurfaceTextureUpdated(SurfaceTexture surface) {
  }
}
