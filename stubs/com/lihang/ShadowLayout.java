// Stand-in for ShadowLayout (com.lihang), which is not served: a FrameLayout drawing a rounded
// background with a stroke (no shadow). From XML it reads hl_cornerRadius, hl_layoutBackground,
// hl_strokeColor and hl_strokeWith when the app declares those attributes.
package com.lihang;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {

  private final GradientDrawable background = new GradientDrawable();
  private final int strokeWidth;

  public ShadowLayout(Context context) {
    this(context, null);
  }

  public ShadowLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    float density = getResources().getDisplayMetrics().density;
    background.setCornerRadius(dimension(attrs, "hl_cornerRadius", 0f));
    strokeWidth = Math.round(dimension(attrs, "hl_strokeWith", density));
    background.setColor(color(attrs, "hl_layoutBackground", Color.TRANSPARENT));
    background.setStroke(strokeWidth, color(attrs, "hl_strokeColor", Color.TRANSPARENT));
    setBackground(background);
  }

  public void setLayoutBackground(int color) {
    background.setColor(color);
  }

  public void setStrokeColor(int color) {
    background.setStroke(strokeWidth, color);
  }

  private float dimension(AttributeSet attrs, String name, float fallback) {
    TypedArray array = styled(attrs, name);
    if (array == null) {
      return fallback;
    }
    float value = array.getDimension(0, fallback);
    array.recycle();
    return value;
  }

  private int color(AttributeSet attrs, String name, int fallback) {
    TypedArray array = styled(attrs, name);
    if (array == null) {
      return fallback;
    }
    int value = array.getColor(0, fallback);
    array.recycle();
    return value;
  }

  // The attribute is looked up by name, since a library cannot see the app's R.
  private TypedArray styled(AttributeSet attrs, String name) {
    int attr = getResources().getIdentifier(name, "attr", getContext().getPackageName());
    return attrs == null || attr == 0 ? null : getContext().obtainStyledAttributes(attrs, new int[] {attr});
  }
}
