package com.evtefen.aicreation.app.view.widget.header;

import android.content.Context;
import android.util.AttributeSet;

import com.evtefen.aicreation.R;

import max.main.android.widget.tab.MTabBarLayout;

/**
 * A tab bar whose strip can sit above its content, as a header, and take its own background. Its
 * tabs are text only: accent when selected, grey otherwise.
 */
public class HeaderTabLayout extends MTabBarLayout {

    public HeaderTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabLayout.setIconVisible(false);
        tabLayout.setTextSelectColor(getResources().getColor(R.color.colorAccent));
        tabLayout.setTextUnselectColor(getResources().getColor(R.color.text_gray));
        tabLayout.setIndicatorColor(getResources().getColor(R.color.colorAccent));
    }

    public void setBarBackgroundResource(int colorRes) {
        tabLayout.setBackgroundResource(colorRes);
    }

    /**
     * True puts the tab strip first and the content below it; false restores the strip under the
     * content.
     */
    public void setContentBelow(boolean contentBelow) {
        LayoutParams params = (LayoutParams) tabLayout.getLayoutParams();
        removeView(tabLayout);
        addView(tabLayout, contentBelow ? 0 : 1, params);
    }
}
