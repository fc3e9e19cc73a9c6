package max.main.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MWebView extends WebView{

    public interface ScrollChangeListener{

    }
    public MWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }
    public void setOnScrollChangeListener(ScrollChangeListener listener){

    }
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * @return 是否滑到WebView的最顶部
     */
    public boolean isScrolledToTop() {
        return getScrollY() == 0;
    }

    /**
     * @return 是否滑到WebView的最底部
     */
    public boolean isScrolledToBottom() {
        // Content height is in CSS pixels, so it is scaled before comparing with view pixels.
        // Content 1000 at scale 2.0 with height 800 is at the bottom when scrollY is 1200. At a
        // fractional scale the scaled height is not a whole pixel, so within one pixel counts.
        return Math.abs(getScrollY() + getHeight() - getContentHeight() * getScale()) < 1;
    }
}
