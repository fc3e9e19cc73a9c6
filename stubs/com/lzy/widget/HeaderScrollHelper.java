// Stand-in for HeaderScrollHelper (com.lzy.widget, of HeaderViewPager), which is not served: only
// the interface the app's tab fragments implement to hand over their scrolling view.
package com.lzy.widget;

import android.view.View;

public class HeaderScrollHelper {

  public interface ScrollableContainer {
    View getScrollableView();
  }
}
