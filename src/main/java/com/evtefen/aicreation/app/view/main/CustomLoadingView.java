/*
 * Loading overlay that can only be built from code. Its constructor wraps the view in an
 * ImageLoader, inflates view_custom_loading into it, runs binder on it, and makes its background
 * transparent.
 */
package com.evtefen.aicreation.app.view.main;

import android.content.Context;
import android.widget.RelativeLayout;

import com.evtefen.aicreation.R;

import max.main.ImageLoader;

public class CustomLoadingView extends RelativeLayout {
    ImageLoader pb_loading;
    ImageLoader imageLoader;
    public CustomLoadingView(Context context) {
        super(context);
        this.imageLoader = new ImageLoader(this);
        this.imageLoader.layoutInflateResId(R.layout.view_custom_loading, this.imageLoader);
        this.imageLoader.binder(this);
        this.imageLoader.toView(RelativeLayout.class).setBackgroundColor(android.graphics.Color.TRANSPARENT);
    }
}
