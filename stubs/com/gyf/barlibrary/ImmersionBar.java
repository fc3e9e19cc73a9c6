// Stand-in for ImmersionBar 2.x (com.gyf.barlibrary), which is not served: collects the status
// and navigation bar settings and applies them to the activity's window in init().
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {

  private Activity activity;
  private Integer barColor;
  private boolean transparent;
  private boolean darkFont;
  private boolean keyboardEnable;

  private ImmersionBar(Activity activity) {
    this.activity = activity;
  }

  public static ImmersionBar with(Activity activity) {
    return new ImmersionBar(activity);
  }

  /** Status and navigation bar colour, a colour resource. */
  public ImmersionBar barColor(int colorRes) {
    barColor = activity.getResources().getColor(colorRes, activity.getTheme());
    transparent = false;
    return this;
  }

  /** Transparent status and navigation bars with the content drawn behind them. */
  public ImmersionBar transparentBar() {
    transparent = true;
    return this;
  }

  public ImmersionBar statusBarDarkFont(boolean darkFont) {
    this.darkFont = darkFont;
    return this;
  }

  /** true: the window resizes for the soft keyboard, so inputs stay visible. */
  public ImmersionBar keyboardEnable(boolean enable) {
    keyboardEnable = enable;
    return this;
  }

  public void init() {
    Window window = activity.getWindow();
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    Integer color = transparent ? Integer.valueOf(Color.TRANSPARENT) : barColor;
    if (color != null) {
      window.setStatusBarColor(color);
      window.setNavigationBarColor(color);
    }
    int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
    if (transparent) {
      flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
    }
    if (darkFont) {
      flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
    }
    window.getDecorView().setSystemUiVisibility(flags);
    if (keyboardEnable) {
      window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
  }

  public void destroy() {
    activity = null;
  }
}
