/*
 * Paints the corners of an image view in a solid color so that the view looks rounded. On Android
 * O and later it builds a bitmap the size of the view and fills everything outside a rounded
 * rectangle. It then sets that bitmap as the view's drawable. The radius and color come from the
 * angle_radius and angle_color attributes in init, or from the public initRoundAngle overloads,
 * which all end in the five-argument one. That method waits for layout so the measured size is
 * known, then builds the bitmap through the app's task runner. Before O, every path returns
 * without drawing.
 */
package com.evtefen.aicreation.app.view.main;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatImageView;

import com.evtefen.aicreation.R;

import task.TaskRunner;

import max.main.AppContext;

public class AngleImageView extends AppCompatImageView {
    AppContext appContext;
    int mColor;
    int mRadius;
    ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListene;

    public AngleImageView(Context context) {
        super(context);
        init(context, null);
    }

    public AngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Single-radius form: it returns null before O or when the height, width or radius is not
     * positive, and otherwise gives the same radius to all four corners.
     */
    Bitmap createAngleImage(int height, int width, int color, int radius) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null;
        }
        if (height <= 0 || width <= 0 || radius <= 0) return null;
        return createAngleImage(height, width, color, radius, radius, radius, radius);
    }

    /**
     * Returns a width × height ARGB bitmap that is transparent inside a full-size rounded
     * rectangle and colored outside it. It returns null before O or when the height, width or
     * top-left radius is not positive; the other three radii are not checked.
     */
    @TargetApi(Build.VERSION_CODES.O)
    Bitmap createAngleImage(int height, int width, int color, int top_left, int top_right, int bottom_right, int bottom_left) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null;
        }
        if (height <= 0 || width <= 0 || top_left <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(10f);
        paint.setStyle(Paint.Style.FILL);

        Path path = new Path();
        // Path.addRoundRect takes an x and a y radius for each corner, in the order top-left,
        // top-right, bottom-right, bottom-left. Each value is written twice so the corners are
        // circular; for example, radius 20 gives {20,20,20,20,20,20,20,20}.
        float[] radii = new float[8];
        radii[0] = top_left;
        radii[1] = top_left;

        radii[2] = top_right;
        radii[3] = top_right;

        radii[4] = bottom_right;
        radii[5] = bottom_right;

        radii[6] = bottom_left;
        radii[7] = bottom_left;
        path.addRoundRect(0, 0, width, height, radii, Path.Direction.CW);

        // Fill only the area outside the rounded rectangle with the corner color.
        canvas.clipOutPath(path);
        canvas.drawRect(new Rect(0, 0, width, height), paint);

        canvas.save();
        return bitmap;
    }

    /**
     * Reads the color from angle_color (default transparent) and the radius in pixels from
     * angle_radius (default 0). A radius of 0 leaves the image untouched.
     */
    void init(Context context, AttributeSet attrs) {
        this.appContext = new AppContext(context);
        // Without attributes, as with the one-argument constructor, mColor and mRadius stay 0, so
        // nothing is drawn until initRoundAngle is called.
        if (attrs != null) {
            TypedArray array = appContext.obtainStyledAttr(attrs, R.styleable.AngleImageView);
            if (array != null) {
                mColor = array.getColor(R.styleable.AngleImageView_angle_color, Color.TRANSPARENT);
                mRadius = array.getDimensionPixelOffset(R.styleable.AngleImageView_angle_radius, 0);
                array.recycle();
            }
        }
        if (mRadius > 0) {
            initRoundAngle(mColor, mRadius);
        }
    }

    /**
     * Reapplies the stored color and radius. It does nothing while mRadius is not positive, which
     * includes the case where the corners were set only through the four-radius overload, because
     * that overload never updates mRadius.
     */
    public void initRoundAngle() {
        if (mRadius > 0) {
            initRoundAngle(mColor, mRadius);
        }
    }

    public void initRoundAngle(int color, int radius) {
        this.mRadius = radius;
        initRoundAngle(color, radius, radius, radius, radius);
    }

    public void initRoundAngle(int top_left, int top_right, int bottom_right, int bottom_left) {
        initRoundAngle(mColor, top_left, top_right, bottom_right, bottom_left);
    }

    public void initRoundAngle(final int color, final int top_left_radius, final int top_right_radius, final int bottom_right_radius, final int bottom_left_radius) {
        // The color is stored before the version check, so later calls reuse it even on versions
        // where nothing is drawn.
        mColor = color;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        // The view has no measured size until layout, so the bitmap is built on the first global
        // layout and sized to the measured width and height. A listener of an earlier call that has
        // not run yet is dropped, so only the latest corners are drawn.
        getViewTreeObserver().removeGlobalOnLayoutListener(onGlobalLayoutListene);
        onGlobalLayoutListene = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so each initRoundAngle call builds at most
                // one bitmap, although global layout fires on every later layout pass.
                getViewTreeObserver().removeGlobalOnLayoutListener(onGlobalLayoutListene);
                // onFinish applies data only when it is a BitmapDrawable, so a null result, for
                // example from a zero measured size, leaves the current image unchanged.
                appContext.util()
                        .taskRunner()
                        .runAsync(new TaskRunner.AsyncWork() {
                            @Override
                            public void onFinish(Object data) {
                                if (data instanceof BitmapDrawable) {
                                    setImageDrawable((BitmapDrawable) data);
                                }
                            }

                            @Override
                            public Object run() {
                                Bitmap bitmap = createAngleImage(getMeasuredHeight(), getMeasuredWidth(), color, top_left_radius, top_right_radius, bottom_right_radius, bottom_left_radius);
                                if (bitmap != null) {
                                    return new BitmapDrawable(appContext.getContext().getResources(), bitmap);
                                }
                                return null;
                            }
                        });
            }
        };
        getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListene);
    }
}
