// Stand-in for the image-carousel library Banner (com.youth.banner) that the app's view/main/Banner
// extends, which is not served: a FrameLayout holding a ViewPager of ImageViews that advances by
// itself every few seconds.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

  /**
   * Only displayImage: the library's loader interface also has createImageView, while this stub
   * always makes plain ImageViews itself.
   */
  public interface ImageLoaderInterface {
    void displayImage(Context context, Object path, ImageView imageView);
  }

  public interface OnBannerListener {
    void OnBannerClick(int position);
  }

  private static final int DELAY_MS = 3000;

  private final Pager pager;
  private final List<Object> images = new ArrayList<>();
  private ImageLoaderInterface imageLoader;
  private OnBannerListener listener;

  private final Runnable advance = new Runnable() {
    @Override
    public void run() {
      if (images.size() > 1) {
        // After the last image it jumps back to the first, e.g. with 3 images item 2 goes to
        // (2+1)%3 = 0; the library loops on without that jump through an extra page at each end.
        pager.setCurrentItem((pager.getCurrentItem() + 1) % images.size());
      }
      postDelayed(this, DELAY_MS);
    }
  };

  public Banner(Context context) {
    this(context, null);
  }

  public Banner(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    pager = new Pager(context);
    addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
  }

  /** false: the pages no longer follow the finger (auto-advance goes on). */
  public void setViewPagerIsScroll(boolean scroll) {
    pager.scroll = scroll;
  }

  public Banner setImages(List<?> paths) {
    images.clear();
    images.addAll(paths);
    return this;
  }

  public Banner setImageLoader(ImageLoaderInterface imageLoader) {
    this.imageLoader = imageLoader;
    return this;
  }

  public Banner setOnBannerListener(OnBannerListener listener) {
    this.listener = listener;
    return this;
  }

  /** Builds one page per image and starts advancing. */
  public Banner start() {
    pager.setAdapter(new PagerAdapter() {
      @Override
      public int getCount() {
        return images.size();
      }

      @Override
      public boolean isViewFromObject(View view, Object object) {
        return view == object;
      }

      @Override
      public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            if (listener != null) {
              listener.OnBannerClick(position);
            }
          }
        });
        if (imageLoader != null) {
          imageLoader.displayImage(getContext(), images.get(position), imageView);
        }
        container.addView(imageView);
        return imageView;
      }

      @Override
      public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
      }
    });
    removeCallbacks(advance);
    postDelayed(advance, DELAY_MS);
    return this;
  }

  private static class Pager extends ViewPager {
    boolean scroll = true;

    Pager(Context context) {
      super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
      return scroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
      return scroll && super.onTouchEvent(ev);
    }
  }
}
