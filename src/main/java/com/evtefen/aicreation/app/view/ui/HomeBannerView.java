/*
 * Nothing happens at init; load sets the pager height and asks ShortcutManager for the home menu.
 * Its callback either hides the whole view, or shows it and gives the pager three things: the
 * image paths in menu order, an image loader, and a tap listener that maps a pager position back
 * to the same menu item. It then starts the pager.
 */
package com.evtefen.aicreation.app.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.evtefen.aicreation.app.view.main.Banner;

import java.util.ArrayList;
import java.util.List;

import account.ShortcutManager;
import app.http.ApiResult;
import app.model.BannerItem;
import callback.ResultCallback;
import max.main.android.widget.InflateLinearLayout;

/**
 * The home banner: one picture per item of the home menu; a tap opens the item's route. The view
 * hides itself while the menu is empty.
 */
public class HomeBannerView extends InflateLinearLayout {

    Element banner;

    public HomeBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int onLayout() {
        return R.layout.view_home_banner;
    }

    @Override
    public void onInit() {
    }

    /** Sets the banner height and shows the menu; the flag is not used. */
    public void load(int heightPx, boolean flag) {
        // Reassigning the edited params is what asks the view to lay out at the new height.
        ViewGroup.LayoutParams params = banner.toView().getLayoutParams();
        params.height = heightPx;
        banner.toView().setLayoutParams(params);
        ShortcutManager shortcutManager = ShortcutManager.create(appContext);
        shortcutManager.loadHomeMenu(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                // A failed request counts as no items and hides the view, just like an empty menu.
                List<BannerItem> items = result.isSuccess() ? result.getData(List.class) : null;
                if (items == null || items.isEmpty()) {
                    setVisibility(View.GONE);
                    return;
                }
                setVisibility(View.VISIBLE);
                // Filled in list order, so pager position 0 is items.get(0), which the tap
                // listener relies on.
                List<String> images = new ArrayList<>();
                for (BannerItem item : items) {
                    images.add(item.getImage());
                }
                Banner pager = banner.toView(Banner.class);
                pager.setImages(images);
                pager.setImageLoader((context, path, imageView) ->
                        appContext.element(imageView).loadImage((String) path));
                pager.setOnBannerListener(position -> shortcutManager.openItem(items.get(position)));
                pager.start();
            }
        });
    }
}
