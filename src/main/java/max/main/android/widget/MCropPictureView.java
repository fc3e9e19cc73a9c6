/*
 * Lets the user place a four-cornered crop frame over a bitmap and then produces the cropped
 * image. Each corner is stored as an offset from the matching corner of cropRect, the on-screen
 * area that onDraw fits the bitmap into. Drawing, hit testing, dragging and cropping all turn
 * those offsets back into points through cornerPoint or the same scaling. A touch runs in three
 * steps: ACTION_DOWN picks a handle and snapshots the corners, ACTION_MOVE has dragHandle apply
 * the finger's displacement from that snapshot with clamping and edge checks, and ACTION_UP or
 * ACTION_CANCEL drops the snapshot and the magnifier. cropRect and viewBounds are set only in
 * onDraw, so touches and cropping depend on an earlier draw with a bitmap.
 */
package max.main.android.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import utils.ColorManager;
import utils.PolygonUtils;
import task.TaskRunner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import max.main.ImageLoader;
import max.main.R;

/**
 * 手动裁剪图片的组件。可以配置裁剪类型（矩形、多边形）、裁剪比例和是否显示放大镜等属性。
 */
public class MCropPictureView extends View {

    /**
     * The corner indices used by cornerPoint and offsetCorner, and the handle numbers 1 to 4.
     * Renumbering them changes which rect corner an offset is measured from.
     */
    private static final int TOP_LEFT = 1, TOP_RIGHT = 2, BOTTOM_RIGHT = 3, BOTTOM_LEFT = 4;

    /**
     * 四个角相对于图像显示区域对应角的偏移。
     */
    PointF cornerTopLeft, cornerTopRight, cornerBottomRight, cornerBottomLeft;
    /** 点击时的触摸点，用于确定拖动句柄的范围/距离。 */
    PointF touchDown;
    /** 点击时句柄的二维点，用于确定拖动句柄的范围/距离。 */
    PointF[] cornersAtTouch;
    /** 当前活动手柄。 */
    int activeHandle;
    /** 图像在视图中的显示区域。 */
    RectF cropRect;
    /** 去除内边距后的视图区域。 */
    RectF viewBounds;
    /** 裁剪框线条颜色 */
    int lineColor;
    //放大镜位图
    Bitmap magnifier;
    //手柄大小
    int touchRange;
    /**
     * Where onDraw places the magnifier inside the view. The position is fixed for every drag, so
     * the magnifier does not follow the finger.
     */
    int magnifierLeft, magnifierTop;
    /**
     * Side of the square magnifier bitmap in pixels. updateMagnifier also copies a source square
     * of this many bitmap pixels, so magnifier pixels match bitmap pixels one to one.
     */
    int magnifierSize;
    /**
     * Half the side of each square hit area that hitTestHandle builds. It is separate from
     * touchRange, which only sets the radius of the drawn handle circles.
     */
    int hitRadius;
    /** 下次绘制时是否重新计算裁剪框。 */
    boolean needsLayout, rotating = false;
    /**
     * rectangular alone makes corner drags keep the touch-time width to height ratio. Together
     * with scalable, edge drags are refused and midpoint handles are not drawn. showMagnifier
     * gates updateMagnifier.
     */
    boolean scalable, rectangular, showMagnifier;
    /**
     * 图片的原始和当前旋转位图。
     */
    Bitmap originalBitmap, bitmap;
    AttributeSet attrs;
    /**
     * Crop corners in bitmap pixels, ordered top-left, top-right, bottom-right, bottom-left. When
     * present they override cropWidth and cropHeight at the next layout. initialCropPoints keeps
     * the array last given to setDefaultCropPoints, for reset.
     */
    Point[] defaultCropPoints, initialCropPoints;
    /**
     * Radius given to the CropFrame in dragHandle: the minimum gap a moved corner must keep from
     * the opposite edges and diagonals.
     */
    int cornerSize;
    /** 初始裁剪框的宽和高。 */
    float cropWidth, cropHeight;
    /**
     * Requested frame ratio. The layout in onDraw uses it only when cropWidth or cropHeight is
     * zero, and both values zero mean no ratio.
     */
    int aspectRatioX, aspectRatioY;
    /**
     * Supplies toasts, pixel sizes, color parsing, styled attributes and the task runner that
     * rotate uses.
     */
    ImageLoader helper;

    /**
     * With a null AttributeSet, initAttributes falls back to its built-in defaults.
     */
    public MCropPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    /**
     * Rounds half-up to three decimals, starting from the exact binary value of the float, so the
     * aspect checks in dragHandle tolerate small float error. For example, 1.33333 and 1.3334 both
     * become 1.333.
     */
    float round3(float x) {
        return new BigDecimal(x).setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * 重置为原始位图。
     */
    public void reset() {
        // Refused while a rotation runs, because that rotation's onFinish would afterwards
        // overwrite bitmap and defaultCropPoints again.
        if (rotating) {
            helper.toast("正在旋转中...");
            return;
        }
        // Restores the unrotated bitmap and the unturned points. needsLayout makes the next onDraw
        // rebuild the corner offsets from those points, or from cropWidth, cropHeight and the
        // aspect ratio when they are set.
        this.bitmap = originalBitmap;
        this.needsLayout = true;
        this.defaultCropPoints = this.initialCropPoints;
        postInvalidate();
    }

    /**
     * direction 0 turns the image 90 degrees counterclockwise and any other value turns it
     * clockwise. The rotating flag blocks a second rotate or a reset until onFinish clears it, so
     * only one rotated copy is built at a time.
     */
    public void rotate(final int direction) {
        if (rotating) {
            helper.toast("正在旋转中...");
            return;
        }
        rotating = true;
        helper.util().taskRunner().execute(new TaskRunner.AsyncWork() {

            @Override
            public void onFinish(Object object) {
                // The rotated copy replaces bitmap here, on the UI thread that draws it.
                bitmap = (Bitmap) object;
                // The default points are bitmap pixels, so they turn with the image: a turn to the
                // left takes each corner from the next one, a turn to the right from the previous.
                if (defaultCropPoints != null) {
                    // Example, a left turn of a 400×300 image: the old top-right point (380, 20)
                    // becomes the new top-left point (20, 400 − 380) = (20, 20) in the 300×400
                    // result. bitmap already holds the rotated copy, so its height is the old
                    // width.
                    Point[] turned = new Point[4];
                    for (int i = 0; i < 4; i++) {
                        Point p = defaultCropPoints[(i + (direction == 0 ? 1 : 3)) % 4];
                        turned[i] = direction == 0 ? new Point(p.y, bitmap.getHeight() - p.x) : new Point(bitmap.getWidth() - p.y, p.x);
                    }
                    // A new array is assigned rather than writing into the old one, so
                    // initialCropPoints still holds the unrotated points for reset.
                    defaultCropPoints = turned;
                }
                // The offsets are rebuilt at the next onDraw against the new display rect, whose
                // shape changed with the swapped width and height.
                needsLayout = true;
                postInvalidate();
                // Cleared only after the new bitmap and points are in place.
                rotating = false;
            }

            @Override
            public Object run() {
                // Builds a filtered, rotated copy of the current bitmap with width and height
                // swapped, and leaves the bitmap field unchanged. onFinish receives the copy as
                // its argument.
                Matrix matrix = new Matrix();
                matrix.setRotate(direction == 0 ? -90f : 90f);
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
            }
        });
    }

    /**
     * Finds the point on the right edge (top-right to bottom-right) at the same y as point.
     * Returns null when point lies at least radius left of that edge. Otherwise it returns a copy
     * of newPoint whose x is the top-left-based offset exactly radius left of the edge. Every
     * caller in this class treats a non-null result as a veto; the callers pass the top-left point
     * or the bottom-left point.
     */
    PointF constrainRightEdge(CropFrame crop, PointF point, PointF newPoint) {
        PointF currentPoint = new PointF(newPoint.x, newPoint.y);
        PointF thisRight = interpolatePoint(crop.getTopRight(), crop.getBottomRight(), point.y, false);
        boolean notTooLeft = !(point.x > thisRight.x - crop.getRadius());
        if (!notTooLeft) {
            currentPoint.x = (thisRight.x - crop.getRadius()) - cropRect.left;
        } else {
            return null;
        }
        return currentPoint;
    }

    /**
     * Same test as constrainRightEdge, but measured against the diagonal from top-right to
     * bottom-left. Every caller passes the top-left point, so that corner cannot cross the
     * diagonal that does not end at it.
     */
    PointF constrainRightTopEdge(CropFrame crop, PointF point, PointF newPoint) {
        PointF currentPoint = new PointF(newPoint.x, newPoint.y);
        PointF thisRight = interpolatePoint(crop.getTopRight(), crop.getBottomLeft(), point.y, false);
        boolean notTooLeft = !(point.x > thisRight.x - crop.getRadius());
        if (!notTooLeft) {
            currentPoint.x = (thisRight.x - crop.getRadius()) - cropRect.left;
        } else {
            return null;
        }
        return currentPoint;
    }

    /**
     * Finds the point on the bottom edge at point.x. The result is non-null when point is less
     * than radius above that point. The adjusted y is measured from cropRect.top, the reference
     * for top offsets. Callers pass the top-left point.
     */
    PointF constrainBottomEdge(CropFrame crop, PointF point, PointF newPoint) {
        PointF currentPoint = new PointF(newPoint.x, newPoint.y);
        PointF thisBottom = interpolatePoint(crop.getBottomRight(), crop.getBottomLeft(), point.x, true);
        boolean notTooTop = !(point.y > thisBottom.y - crop.getRadius());
        if (!notTooTop) {
            currentPoint.y = (thisBottom.y - crop.getRadius()) - cropRect.top;
        } else {
            return null;
        }
        return currentPoint;
    }

    /**
     * Clamp for top-left offsets. When the screen point falls outside rect, the offset is set to
     * the nearest image side, measured from rect's top-left: a point left of rect gives x = 0, and
     * one right of it gives x = rect width. newPoint is written in place and returned.
     */
    PointF clampPointToRect(RectF rect, PointF point, PointF newPoint) {
        if (point.x < rect.left) {
            newPoint.x = 0;
        }
        if (point.x > rect.right) {
            newPoint.x = rect.right - rect.left;
        }
        if (point.y < rect.top) {
            newPoint.y = 0;
        }
        if (point.y > rect.bottom) {
            newPoint.y = rect.bottom - rect.top;
        }
        return newPoint;
    }

    /**
     * Finds the point on the diagonal from top-left to bottom-right at point.y. The result is
     * non-null when point is less than radius right of it. Every caller passes the top-right
     * point. The adjusted x is cropRect.right minus the limit.
     */
    PointF constrainLeftEdge(CropFrame crop, PointF point, PointF newPoint) {
        PointF currentPoint = new PointF(newPoint.x, newPoint.y);
        PointF thisLeft = interpolatePoint(crop.getTopLeft(), crop.getBottomRight(), point.y, false);
        boolean notTooRight = !(point.x < thisLeft.x + crop.getRadius());
        if (!notTooRight) {
            currentPoint.x = cropRect.right - (thisLeft.x + crop.getRadius());
        } else {
            return null;
        }
        return currentPoint;
    }

    /**
     * Left-edge test (top-left to bottom-left at point.y). The result is non-null when point is
     * less than radius right of that edge. Callers pass the top-right point.
     */
    PointF constrainLeftBottomEdge(CropFrame crop, PointF point, PointF newPoint) {
        PointF currentPoint = new PointF(newPoint.x, newPoint.y);
        PointF thisLeft = interpolatePoint(crop.getTopLeft(), crop.getBottomLeft(), point.y, false);
        boolean notTooRight = !(point.x < thisLeft.x + crop.getRadius());
        if (!notTooRight) {
            currentPoint.x = cropRect.right - (thisLeft.x + crop.getRadius());
        } else {
            return null;
        }
        return currentPoint;
    }

    /**
     * Bottom-edge test like constrainBottomEdge, with the adjusted y written as cropRect.bottom
     * minus the limit. Callers pass the top-right point.
     */
    PointF constrainBottomEdgeAlt(CropFrame crop, PointF point, PointF newPoint) {
        PointF currentPoint = new PointF(newPoint.x, newPoint.y);
        PointF thisBottom = interpolatePoint(crop.getBottomRight(), crop.getBottomLeft(), point.x, true);
        boolean notTooTop = !(point.y > thisBottom.y - crop.getRadius());
        if (!notTooTop) {
            currentPoint.y = cropRect.bottom - (thisBottom.y - crop.getRadius());
        } else {
            return null;
        }
        return currentPoint;
    }

    /**
     * Clamp for top-right offsets, where x is measured from rect.right and y from rect.top. A
     * point left of rect gives x = −width, right of it gives x = 0, above it gives y = 0, and
     * below it gives y = height.
     */
    PointF clampPointHorizontal(RectF rect, PointF point, PointF newPoint) {
        if (point.x < rect.left) {
            newPoint.x = -(rect.right - rect.left);
        }
        if (point.x > rect.right) {
            newPoint.x = 0;
        }
        if (point.y < rect.top) {
            newPoint.y = 0;
        }
        if (point.y > rect.bottom) {
            newPoint.y = rect.bottom - rect.top;
        }
        return newPoint;
    }

    /**
     * Finds the point on the top edge at point.x. The result is non-null when point is less than
     * radius below it. Callers pass the bottom-right point.
     */
    PointF constrainTopEdge(CropFrame crop,
                            PointF point, PointF newPoint) {
        PointF currentPoint = new PointF(newPoint.x, newPoint.y);
        PointF thisTop = interpolatePoint(crop.getTopLeft(), crop.getTopRight(), point.x, true);
        boolean notTooDown = !(point.y < thisTop.y + crop.getRadius());
        if (!notTooDown) {
            currentPoint.y = thisTop.y + crop.getRadius() - cropRect.top;
        } else {
            return null;
        }
        return currentPoint;
    }

    /**
     * Left-edge test for the bottom-right point. The result is non-null when that point is less
     * than radius right of the edge at its y.
     */
    PointF constrainLeftBottomCorner(CropFrame crop, PointF point, PointF newPoint) {
        PointF currentPoint = new PointF(newPoint.x, newPoint.y);
        PointF thisLeft = interpolatePoint(crop.getTopLeft(), crop.getBottomLeft(), point.y, false);
        boolean notTooRight = !(point.x < thisLeft.x + crop.getRadius());
        if (!notTooRight) {
            currentPoint.x = cropRect.right - (thisLeft.x + crop.getRadius());
        } else {
            return null;
        }
        return currentPoint;
    }

    /**
     * Diagonal test from top-right to bottom-left at point.y. The result is non-null when point is
     * less than radius right of the diagonal. Every caller passes the bottom-right point.
     */
    PointF constrainRightBottomCorner(CropFrame crop, PointF point, PointF newPoint) {
        PointF currentPoint = new PointF(newPoint.x, newPoint.y);
        PointF thisLeft = interpolatePoint(crop.getTopRight(), crop.getBottomLeft(), point.y, false);
        boolean notTooRight = !(point.x < thisLeft.x + crop.getRadius());
        if (!notTooRight) {
            currentPoint.x = cropRect.right - (thisLeft.x + crop.getRadius());
        } else {
            return null;
        }
        return currentPoint;
    }

    /**
     * Clamp for bottom-right offsets, with both axes measured back from rect.right and
     * rect.bottom. Outside on the left or top gives −width or −height; outside on the right or
     * bottom gives 0.
     */
    PointF clampPointBothAxes(RectF rect, PointF point, PointF newPoint) {
        if (point.x < rect.left) {
            newPoint.x = -(rect.right - rect.left);
        }
        if (point.x > rect.right) {
            newPoint.x = 0;
        }
        if (point.y < rect.top) {
            newPoint.y = -(rect.bottom - rect.top);
        }
        if (point.y > rect.bottom) {
            newPoint.y = 0;
        }
        return newPoint;
    }

    /**
     * Top-edge test for the bottom-left point. The result is non-null when that point is less than
     * radius below the top edge at its x.
     */
    PointF constrainBottomCorner(CropFrame crop, PointF point, PointF newPoint) {
        PointF currentPoint = new PointF(newPoint.x, newPoint.y);
        PointF thisBottom = interpolatePoint(crop.getTopLeft(), crop.getTopRight(), point.x, true);
        boolean notTooDown = !(point.y < thisBottom.y + crop.getRadius());
        if (!notTooDown) {
            currentPoint.y = cropRect.bottom - (thisBottom.y + crop.getRadius());
        } else {
            return null;
        }
        return currentPoint;
    }

    /**
     * Diagonal test from top-left to bottom-right at point.y. The result is non-null when point is
     * less than radius left of it. Every caller passes the bottom-left point.
     */
    PointF constrainLeftTopCorner(CropFrame crop, PointF point, PointF newPoint) {
        PointF currentPoint = new PointF(newPoint.x, newPoint.y);
        PointF thisTop = interpolatePoint(crop.getTopLeft(), crop.getBottomRight(), point.y, false);
        boolean notTooRight = !(point.x > thisTop.x - crop.getRadius());
        if (!notTooRight) {
            currentPoint.x = (thisTop.x - crop.getRadius()) - cropRect.left;
        } else {
            return null;
        }
        return currentPoint;
    }

    /**
     * Right-edge test, computed like constrainRightEdge; callers pass the bottom-left point.
     */
    PointF constrainRightEdgeAlt(CropFrame crop, PointF point, PointF newPoint) {
        PointF currentPoint = new PointF(newPoint.x, newPoint.y);
        PointF thisRight = interpolatePoint(crop.getTopRight(), crop.getBottomRight(), point.y, false);
        boolean notTooLeft = !(point.x > thisRight.x - crop.getRadius());
        if (!notTooLeft) {
            currentPoint.x = (thisRight.x - crop.getRadius()) - cropRect.left;
        } else {
            return null;
        }
        return currentPoint;
    }

    /**
     * Clamp for bottom-left offsets, with x measured from rect.left and y from rect.bottom. Left
     * of rect gives x = 0, right of it gives x = width, above it gives y = −height, and below it
     * gives y = 0.
     */
    PointF clampPointVerticalFlip(RectF rect, PointF point, PointF newPoint) {
        if (point.x < rect.left) {
            newPoint.x = 0;
        }
        if (point.x > rect.right) {
            newPoint.x = rect.right - rect.left;
        }
        if (point.y < rect.top) {
            newPoint.y = -(rect.bottom - rect.top);
        }
        if (point.y > rect.bottom) {
            newPoint.y = 0;
        }
        return newPoint;
    }

    /**
     * 移动裁切框和手柄
     */
    boolean dragHandle(int activeHandle, float diffX, float diffY) {
        // 按当前角点生成裁剪框
        CropFrame thisCrop = buildHandleRects(cropRect, cornerSize);

        //计算旧的比率长度/宽度
        float oldHeight = heightBetween(cropRect, cornersAtTouch[1], cornersAtTouch[2]);
        // The height is the right edge and the width the bottom edge, both taken from the
        // touch-time snapshot, so the ratio stays fixed for the whole drag. A 300×200 frame gives
        // 1.5. thisCrop, built above from the current corners with cornerSize as radius, is what
        // every edge check below measures against.
        float oldWidth = spanBottomX(cropRect, cornersAtTouch[2], cornersAtTouch[3]);
        float oldWRatio = oldWidth / oldHeight;

        //1：左上角
        if (activeHandle == 1) {
            // Only the vertical finger movement counts here: the horizontal shift is oldWRatio
            // times diffY. Example: ratio 1.5 and a finger 20 px down give diffY = −20, so the
            // corner moves 30 right and 20 down, and 300×200 becomes 270×180.
            if (rectangular) {
                PointF offsetTouch = moveTopLeftCorner(thisCrop, TOP_LEFT, offsetCorner(TOP_LEFT, oldWRatio * diffY, diffY), true);
                // null means the corner came within cornerSize of the right edge, the bottom edge
                // or the top-right to bottom-left diagonal. The step is dropped, and onTouchEvent
                // does not redraw.
                if (offsetTouch == null) {
                    return false;
                }
                //矩形内限制运动，按比率操作
                //如果两个计算的“分量”（x或y）均为0，则没有运动
                if (offsetTouch.x == 0 && offsetTouch.y == 0) {
                    return false;
                }
                // Clamped at the image's left side, the y is rebuilt from the touch-time corner so
                // the step stays on the ratio line. Example: a corner at (30, 50) with ratio 1.5
                // gives y = 50 − 30 / 1.5 = 30.
                if (offsetTouch.x == 0) {
                    offsetTouch.y = cornersAtTouch[0].y - (cornersAtTouch[0].x / oldWRatio);
                }
                if (offsetTouch.y == 0) {
                    offsetTouch.x = cornersAtTouch[0].x - (cornersAtTouch[0].y * oldWRatio);
                }
                // 贴边时检查宽高比是否保持
                if (offsetTouch.x == 0 || offsetTouch.y == 0) {
                    // The first value is the left edge height down to the new top. The second is
                    // the bottom width, with the new left x, divided by that height. The move is
                    // dropped if the rounded result differs from the rounded touch-time ratio.
                    float wr = computeVerticalSpan(cropRect, new PointF(offsetTouch.x, cornerBottomLeft.y), offsetTouch);
                    float hr =  spanBottomX(cropRect, cornerBottomRight, new PointF(offsetTouch.x, cornerBottomLeft.x)) / wr;
                    if (round3(oldWRatio) != round3(hr)) {
                        return false;
                    }
                }
                // The top-right y and bottom-left x follow the moved corner so the top and left
                // edges stay straight.
                cornerTopLeft.x = offsetTouch.x;
                cornerTopLeft.y = offsetTouch.y;
                cornerTopRight.y = offsetTouch.y;
                cornerBottomLeft.x = offsetTouch.x;
            } else {
                //计算触摸点在剪切矩形中的位置
                //并在边界内移动角落
                PointF offsetTouch = offsetCorner(TOP_LEFT, diffX, diffY);
                // With check set, a move that is vetoed keeps the old corner. dragHandle still
                // returns true and the view still redraws.
                offsetTouch = moveTopLeftCorner(thisCrop, activeHandle, offsetTouch, true);
                if (offsetTouch != null) {
                    cornerTopLeft.x = offsetTouch.x;
                    cornerTopLeft.y = offsetTouch.y;
                }
            }
            // The magnifier follows the corner's clamped screen position, not the raw finger
            // position.
            PointF cornerOnScreen = cornerPoint(cropRect, activeHandle, cornerTopLeft.x, cornerTopLeft.y);
            updateMagnifier(cropRect, cornerOnScreen.x, cornerOnScreen.y);
        }

        //2：右上角
        if (activeHandle == 2) {
            //矩形边界内约束移动
            if (rectangular) {
                //按宽高比由纵向位移计算横向位移
                float gap = oldWRatio * diffY;
                // Example: ratio 2 and a finger 10 px up give diffY = 10 and gap = 20. The corner
                // offset becomes touch-time x + 20 and y − 10, so width grows 20 while height
                // grows 10.
                PointF offsetTouch = moveTopRightCorner(thisCrop, TOP_RIGHT,
                        offsetCorner(TOP_RIGHT, diffY > 0 ? -gap : Math.abs(gap), diffY), true);
                if (offsetTouch == null) {
                    return false;
                }
                if (offsetTouch.x == 0 && offsetTouch.y == 0) {
                    return false;
                }
                // At the image's right side (x = 0), the y is rebuilt from the touch-time corner:
                // (−40, 30) with ratio 2 gives y = 30 + (−40) / 2 = 10.
                if (offsetTouch.x == 0) {
                    offsetTouch.y = cornersAtTouch[1].y + (cornersAtTouch[1].x / oldWRatio);
                }
                if (offsetTouch.y == 0) {
                    offsetTouch.x = cornersAtTouch[1].x + (cornersAtTouch[1].y * oldWRatio);
                }
                // 贴边时检查宽高比是否保持
                if (offsetTouch.x == 0 || offsetTouch.y == 0) {
                    // The right edge height with the new top, and the top width from the top-left
                    // x to the new right, must still give the rounded touch-time ratio.
                    float hr = heightBetween(cropRect, offsetTouch, new PointF(offsetTouch.x, cornerBottomRight.y));
                    float wr = widthBetween(cropRect, new PointF(cornerTopLeft.x, offsetTouch.y), offsetTouch);
                    float ratio = wr / hr;
                    if (round3(oldWRatio) != round3(ratio)) {
                        return false;
                    }
                }
                // The top-left y and bottom-right x follow so the top and right edges stay
                // straight.
                cornerTopRight.x = offsetTouch.x;
                cornerTopRight.y = offsetTouch.y;
                cornerTopLeft.y = offsetTouch.y;
                cornerBottomRight.x = offsetTouch.x;
                PointF movedCorner = cornerPoint(cropRect, activeHandle, offsetTouch.x, offsetTouch.y);
                updateMagnifier(cropRect, movedCorner.x, movedCorner.y);
            } else {
                //计算触摸点在剪切矩形中的位置并在边界内移动角落点
                PointF offsetTouch = offsetCorner(TOP_RIGHT, diffX, diffY);
                offsetTouch = moveTopRightCorner(thisCrop, activeHandle, offsetTouch, true);
                if (offsetTouch != null) {
                    cornerTopRight.x = offsetTouch.x;
                    cornerTopRight.y = offsetTouch.y;
                }
            }
            PointF cornerOnScreen = cornerPoint(cropRect, activeHandle, cornerTopRight.x, cornerTopRight.y);
            updateMagnifier(cropRect, cornerOnScreen.x, cornerOnScreen.y);
        }
        //3：右下角
        if (activeHandle == 3) {
            //矩形边界内约束移动
            if (rectangular) {
                // A finger moving down gives a negative diffY, so both offsets grow. With ratio 2,
                // moving 10 px down moves the corner 20 right and 10 down.
                PointF offsetTouch = moveBottomRightCorner(thisCrop, BOTTOM_RIGHT, offsetCorner(BOTTOM_RIGHT, oldWRatio * diffY, diffY), true);
                if (offsetTouch == null) {
                    return false;
                }
                if (offsetTouch.x == 0 && offsetTouch.y == 0) {
                    return false;
                }
                // At the image's right side (x = 0): (−40, −30) with ratio 2 gives y = −30 − (−40)
                // / 2 = −10, so 40 px right means 20 px down.
                if (offsetTouch.x == 0) {
                    offsetTouch.y = cornersAtTouch[2].y - (cornersAtTouch[2].x / oldWRatio);
                }
                if (offsetTouch.y == 0) {
                    offsetTouch.x = cornersAtTouch[2].x - (cornersAtTouch[2].y * oldWRatio);
                }
                // 贴边时检查宽高比是否保持
                if (offsetTouch.x == 0 || offsetTouch.y == 0) {
                    // The right edge height with the new bottom, and the bottom width from the
                    // bottom-left x to the new right, must keep the rounded touch-time ratio.
                    float h = heightBetween(cropRect, new PointF(offsetTouch.x, cornerTopRight.y), offsetTouch);
                    float wr = spanBottomX(cropRect, offsetTouch, new PointF(cornerBottomLeft.x, offsetTouch.y));
                    float newRatio = wr / h;
                    if (round3(oldWRatio) != round3(newRatio)) {
                        return false;
                    }
                }
                // The top-right x and bottom-left y follow so the right and bottom edges stay
                // straight.
                cornerTopRight.x = offsetTouch.x;
                cornerBottomRight.y = offsetTouch.y;
                cornerBottomRight.x = offsetTouch.x;
                cornerBottomLeft.y = offsetTouch.y;
                PointF movedCorner = cornerPoint(cropRect, activeHandle, offsetTouch.x, offsetTouch.y);
                updateMagnifier(cropRect, movedCorner.x, movedCorner.y);
            } else {
                //计算触摸点在剪切矩形中的位置并在边界内移动角落点
                PointF offsetTouch = offsetCorner(BOTTOM_RIGHT, diffX, diffY);
                offsetTouch = moveBottomRightCorner(thisCrop, activeHandle, offsetTouch, true);
                if (offsetTouch != null) {
                    cornerBottomRight.x = offsetTouch.x;
                    cornerBottomRight.y = offsetTouch.y;
                }
            }
            PointF cornerOnScreen = cornerPoint(cropRect, activeHandle, cornerBottomRight.x, cornerBottomRight.y);
            updateMagnifier(cropRect, cornerOnScreen.x, cornerOnScreen.y);
        }
        //4：左下角
        if (activeHandle == 4) {
            //矩形边界内约束移动
            if (rectangular) {
                //按宽高比由纵向位移计算横向位移
                float gap = oldWRatio * diffY;
                // Mirrors the top-right case. With ratio 2, a finger 10 px down gives diffY = −10
                // and an x shift of 20, moving the corner 20 left and 10 down.
                PointF offsetTouch = moveBottomLeftCorner(thisCrop, BOTTOM_LEFT,
                        offsetCorner(BOTTOM_LEFT, diffY > 0 ? -gap : Math.abs(gap), diffY), true);
                if (offsetTouch == null) {
                    return false;
                }
                if (offsetTouch.x == 0 && offsetTouch.y == 0) {
                    return false;
                }
                // At the image's left side (x = 0): (40, −30) with ratio 2 gives y = −30 + 40 / 2
                // = −10.
                if (offsetTouch.x == 0) {
                    offsetTouch.y = cornersAtTouch[3].y + (cornersAtTouch[3].x / oldWRatio);
                }
                if (offsetTouch.y == 0) {
                    offsetTouch.x = cornersAtTouch[3].x + (cornersAtTouch[3].y * oldWRatio);
                }
                // 贴边时检查宽高比是否保持
                if (offsetTouch.x == 0 || offsetTouch.y == 0) {
                    // The left edge height with the new bottom, and the bottom width from the new
                    // left to the bottom-right x, must keep the rounded touch-time ratio.
                    float h = computeVerticalSpan(cropRect, offsetTouch, new PointF(offsetTouch.x, cornerTopLeft.y));
                    float wr = spanBottomX(cropRect, new PointF(cornerBottomRight.x, offsetTouch.y), offsetTouch);
                    float newRatio = wr / h;
                    if (round3(oldWRatio) != round3(newRatio)) {
                        return false;
                    }
                }
                // The top-left x and bottom-right y follow so the left and bottom edges stay
                // straight.
                cornerBottomLeft.x = offsetTouch.x;
                cornerBottomLeft.y = offsetTouch.y;
                cornerTopLeft.x = offsetTouch.x;
                cornerBottomRight.y = offsetTouch.y;
                PointF movedCorner = cornerPoint(cropRect, activeHandle, offsetTouch.x, offsetTouch.y);
                updateMagnifier(cropRect, movedCorner.x, movedCorner.y);
            } else {
                //计算触摸点在剪切矩形中的位置并在边界内移动角落点
                PointF offsetTouch = offsetCorner(BOTTOM_LEFT, diffX, diffY);
                offsetTouch = moveBottomLeftCorner(thisCrop, activeHandle, offsetTouch, true);
                if (offsetTouch != null) {
                    cornerBottomLeft.x = offsetTouch.x;
                    cornerBottomLeft.y = offsetTouch.y;
                }
            }
            PointF cornerOnScreen = cornerPoint(cropRect, activeHandle, cornerBottomLeft.x, cornerBottomLeft.y);
            updateMagnifier(cropRect, cornerOnScreen.x, cornerOnScreen.y);
        }
        //5：拖动上边
        if (activeHandle == 5) {
            // hitTestHandle can still return 5 to 8 in this mode, even though drawCropFrame shows
            // no midpoint handles; such drags end here.
            if (rectangular && scalable) {
                return false;
            }
            // offsetTouch packs two values: x holds the new top-left y and y holds the new
            // top-right y. Each is the touch-time value moved with the finger.
            PointF offsetTouch = new PointF(cornersAtTouch[0].y - diffY, cornersAtTouch[1].y - diffY);
            PointF LT = cornerPoint(cropRect, TOP_LEFT, cornerTopLeft.x, offsetTouch.x);
            PointF RT = cornerPoint(cropRect, TOP_RIGHT, cornerTopRight.x, offsetTouch.y);
            // A corner above the image snaps its offset to 0, the image top.
            if (LT.y < cropRect.top) {
                offsetTouch.x = 0;
            }
            if (RT.y < cropRect.top) {
                offsetTouch.y = 0;
            }
            // The checks use the screen points computed before snapping. Any hit cancels the whole
            // step, which keeps the top corners cornerSize above the bottom edge and away from the
            // diagonal that does not end at them.
            if (constrainBottomEdge(thisCrop, LT, offsetTouch) != null) {
                return false;
            }
            if (constrainBottomEdgeAlt(thisCrop, RT, offsetTouch) != null) {
                return false;
            }
            if (constrainRightTopEdge(thisCrop, LT, offsetTouch) != null) {
                return false;
            }
            if (constrainLeftEdge(thisCrop, RT, offsetTouch) != null) {
                return false;
            }
            cornerTopLeft.y = offsetTouch.x;
            cornerTopRight.y = offsetTouch.y;
        }
        //7：拖动下边
        if (activeHandle == 7) {
            if (rectangular && scalable) {
                return false;
            }
            // x holds the new bottom-right y and y the new bottom-left y, both measured from
            // cropRect.bottom.
            PointF offsetTouch = new PointF(cornersAtTouch[2].y - diffY, cornersAtTouch[3].y - diffY);
            PointF RB = cornerPoint(cropRect, BOTTOM_RIGHT, cornerBottomRight.x, offsetTouch.x);
            PointF LB = cornerPoint(cropRect, BOTTOM_LEFT, cornerBottomLeft.x, offsetTouch.y);
            // A corner below the image snaps its offset to 0, the image bottom.
            if (RB.y > cropRect.bottom) {
                offsetTouch.x = 0;
            }
            if (LB.y > cropRect.bottom) {
                offsetTouch.y = 0;
            }
            // Keeps both bottom corners at least cornerSize below the top edge and on their side
            // of the diagonal that does not end at them.
            if (constrainTopEdge(thisCrop, RB, offsetTouch) != null) {
                return false;
            }
            if (constrainBottomCorner(thisCrop, LB, offsetTouch) != null) {
                return false;
            }
            if (constrainLeftTopCorner(thisCrop, LB, offsetTouch) != null) {
                return false;
            }
            if (constrainRightBottomCorner(thisCrop, RB, offsetTouch) != null) {
                return false;
            }
            cornerBottomRight.y = offsetTouch.x;
            cornerBottomLeft.y = offsetTouch.y;
        }
        //6：拖动右边
        if (activeHandle == 6) {
            if (rectangular && scalable) {
                return false;
            }
            // x holds the new top-right x and y the new bottom-right x. A corner past the image's
            // right side snaps to 0.
            PointF offsetTouch = new PointF(cornersAtTouch[1].x - diffX, cornersAtTouch[2].x - diffX);
            PointF RT = cornerPoint(cropRect, TOP_RIGHT, offsetTouch.x, cornerTopRight.y);
            PointF RB = cornerPoint(cropRect, BOTTOM_RIGHT, offsetTouch.y, cornerBottomRight.y);
            if (RT.x > cropRect.right) {
                offsetTouch.x = 0;
            }
            if (RB.x > cropRect.right) {
                offsetTouch.y = 0;
            }
            // The right corners must stay cornerSize right of the left edge and of the diagonal
            // that does not end at them.
            if (constrainLeftBottomEdge(thisCrop, RT, offsetTouch) != null) {
                return false;
            }
            if (constrainLeftEdge(thisCrop, RT, offsetTouch) != null) {
                return false;
            }
            if (constrainLeftBottomCorner(thisCrop, RB, offsetTouch) != null) {
                return false;
            }
            if (constrainRightBottomCorner(thisCrop, RB, offsetTouch) != null) {
                return false;
            }
            cornerTopRight.x = offsetTouch.x;
            cornerBottomRight.x = offsetTouch.y;
        }
        //8：拖动左边
        if (activeHandle == 8) {
            if (rectangular && scalable) {
                return false;
            }
            // x holds the new bottom-left x and y the new top-left x. A corner past the image's
            // left side snaps to 0.
            PointF offsetTouch = new PointF(cornersAtTouch[3].x - diffX, cornersAtTouch[0].x - diffX);
            PointF LB = cornerPoint(cropRect, BOTTOM_LEFT, offsetTouch.x, cornerBottomLeft.y);
            PointF LT = cornerPoint(cropRect, TOP_LEFT, offsetTouch.y, cornerTopLeft.y);
            if (LB.x < cropRect.left) {
                offsetTouch.x = 0;
            }
            if (LT.x < cropRect.left) {
                offsetTouch.y = 0;
            }
            // The left corners must stay cornerSize left of the right edge and of the diagonal
            // that does not end at them.
            if (constrainRightTopEdge(thisCrop, LT, offsetTouch) != null) {
                return false;
            }
            if (constrainRightEdge(thisCrop, LT, offsetTouch) != null) {
                return false;
            }
            if (constrainLeftTopCorner(thisCrop, LB, offsetTouch) != null) {
                return false;
            }
            if (constrainRightEdgeAlt(thisCrop, LB, offsetTouch) != null) {
                return false;
            }
            cornerBottomLeft.x = offsetTouch.x;
            cornerTopLeft.x = offsetTouch.y;
        }
        //9：整体移动
        if (activeHandle == 9) {
            // Each corner is shifted by the full displacement and only clamped to the image,
            // because check is false. An offset of exactly 0 then marks a corner lying on an image
            // side.
            PointF LT = moveTopLeftCorner(thisCrop, TOP_LEFT, offsetCorner(TOP_LEFT, diffX, diffY), false);
            if (LT == null) {
                return false;
            }
            PointF RT = moveTopRightCorner(thisCrop, TOP_RIGHT, offsetCorner(TOP_RIGHT, diffX, diffY), false);
            if (RT == null) {
                return false;
            }
            PointF RB = moveBottomRightCorner(thisCrop, BOTTOM_RIGHT, offsetCorner(BOTTOM_RIGHT, diffX, diffY), false);
            if (RB == null) {
                return false;
            }
            PointF LB = moveBottomLeftCorner(thisCrop, BOTTOM_LEFT, offsetCorner(BOTTOM_LEFT, diffX, diffY), false);
            if (LB == null) {
                return false;
            }
            //根据偏移量，计算线长和框架
            float buttom_vDiff = cornersAtTouch[2].y - cornersAtTouch[3].y;
            // These are touch-time differences between corners on the same side, which describe
            // the frame's shape. The result is applied only if the candidate corners still
            // reproduce them.
            float top_vDiff = cornersAtTouch[1].y - cornersAtTouch[0].y;
            float left_wDiff = cornersAtTouch[0].x - cornersAtTouch[1].x;
            float right_wDiff = cornersAtTouch[2].x - cornersAtTouch[3].x;

            //垂直跟踪
            if (LT.y == 0 || LT.y == 0) {
                // A pinned top corner shifts the frame so that corner sits at the top, and the
                // bottom offsets become their touch-time values minus its touch-time y. Example:
                // top-left y 15 and bottom-right y −40 at touch give bottom-right −55 once the
                // top-left sits at 0.
                RT.y = Math.abs(top_vDiff);
                RB.y = cornersAtTouch[2].y - cornersAtTouch[0].y;
                LB.y = cornersAtTouch[3].y - cornersAtTouch[0].y;
            }
            if (RT.y == 0 || RT.y == 0) {
                LT.y = Math.abs(top_vDiff);
                RB.y = cornersAtTouch[2].y - cornersAtTouch[1].y;
                LB.y = cornersAtTouch[3].y - cornersAtTouch[1].y;
            }
            if (RB.y == 0 || RB.y == 0) {
                LB.y = -Math.abs(buttom_vDiff);
                LT.y = cornersAtTouch[0].y - cornersAtTouch[2].y;
                RT.y = cornersAtTouch[1].y - cornersAtTouch[2].y;
            }
            if (LB.y == 0 || LB.y == 0) {
                RB.y = -Math.abs(buttom_vDiff);
                LT.y = cornersAtTouch[0].y - cornersAtTouch[3].y;
                RT.y = cornersAtTouch[1].y - cornersAtTouch[3].y;
            }
            //横向追踪
            if (LB.x == 0) {
                LT.x = cornersAtTouch[0].x - cornersAtTouch[3].x;
                RB.x = cornersAtTouch[2].x - cornersAtTouch[3].x;
                RT.x = cornersAtTouch[1].x - cornersAtTouch[3].x;
            }
            // Horizontal tracking pins to a left or right corner with x offset 0 in the same way.
            // The checks run in order, so a later pinned corner overwrites values an earlier one
            // set.
            if (LT.x == 0) {
                RT.x = cornersAtTouch[1].x - cornersAtTouch[0].x;
                RB.x = cornersAtTouch[2].x - cornersAtTouch[0].x;
                LB.x = cornersAtTouch[3].x - cornersAtTouch[0].x;
            }
            if (RT.x == 0) {
                LT.x = cornersAtTouch[0].x - cornersAtTouch[1].x;
                RB.x = cornersAtTouch[2].x - cornersAtTouch[1].x;
                LB.x = cornersAtTouch[3].x - cornersAtTouch[1].x;
            }
            if (RB.x == 0) {
                RT.x = cornersAtTouch[1].x - cornersAtTouch[2].x;
                LT.x = cornersAtTouch[0].x - cornersAtTouch[2].x;
                LB.x = cornersAtTouch[3].x - cornersAtTouch[2].x;
            }
            float vL, vT;
            float hL, hR;
            // Recomputes the top and bottom vertical differences and the horizontal ones from the
            // candidate corners.
            vL = RT.y - LT.y;
            vT = RB.y - LB.y;
            hL = LT.x - RT.x;
            hR = RB.x - LB.x;
            // The y and x parts are applied separately, so a frame blocked on one axis can still
            // slide along the other. Each part needs the shape unchanged, by exact float equality,
            // and every offset on the inner side of its reference corner.
            if (vL == top_vDiff && vT == buttom_vDiff && LT.y >= 0 && LB.y <= 0 && RB.y <= 0 && RT.y >= 0) {
                cornerTopLeft.y = LT.y;
                cornerTopRight.y = RT.y;
                cornerBottomRight.y = RB.y;
                cornerBottomLeft.y = LB.y;
            }
            if (hL == left_wDiff && hR == right_wDiff && LT.x >= 0 && LB.x >= 0 && RB.x <= 0 && RT.x <= 0) {
                cornerTopLeft.x = LT.x;
                cornerBottomLeft.x = LB.x;
                cornerTopRight.x = RT.x;
                cornerBottomRight.x = RB.x;
            }
        }
        // Reached for any handle not rejected above, including 0, so onTouchEvent redraws even
        // when nothing moved.
        return true;
    }

    /**
     * 辅助方法：将RectF转换为Rect
     */
    Rect toRect(RectF r) {
        // The casts drop fractions toward zero, so 10.9 becomes 10 and −0.5 becomes 0.
        return new Rect((int) r.left, (int) r.top, (int) r.right, (int) r.bottom);
    }

    /**
     * 向上取整为int的辅助方法。
     */
    int roundUpInt(float f) {
        // ROUND_UP rounds away from zero, not toward positive infinity: 12.2 gives 13 and −12.2
        // gives −13. It rounds the left and top of the unwarped crop source, moving them inward
        // for positive values.
        BigDecimal bd = new BigDecimal(f);
        bd = bd.setScale(0, BigDecimal.ROUND_UP);
        return bd.intValue();
    }

    /**      * 在给定的画布上绘制覆盖在图像上方。     */
    void drawDimmedOverlay(Canvas canvas, RectF drawRect) {
        //绘制我们的调暗背景覆盖物。关键是，我们使用DIFFERENCE
        //剪切正方形，以便裁切框内的场景视图不暗。
        canvas.save();
        // save and restore remove this clip again, so the frame lines and handles drawn next are
        // not cut off at the quadrilateral.
        canvas.clipPath(buildClipPath(drawRect), Region.Op.DIFFERENCE);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(helper.util().colors().parseColor("#BB000000"));
        paint.setStyle(Paint.Style.FILL);
        // Only drawRect is filled, so padding and any empty space around the fitted image stay
        // undimmed.
        canvas.drawRect(drawRect, paint);
        canvas.restore();
        //绘制裁剪框
        drawCropFrame(canvas, drawRect);
    }

    /**
     * 向下取整为int的辅助方法。
     */
    int truncateInt(float f) {
        // ROUND_DOWN truncates toward zero: 12.8 gives 12 and −12.8 gives −12. It rounds the right
        // and bottom of the unwarped crop source.
        BigDecimal bd = new BigDecimal(f);
        bd = bd.setScale(0, BigDecimal.ROUND_DOWN);
        return bd.intValue();
    }

    /**
     * Fills a circle of radius touchRange, then strokes its outline with the same paint. The paint
     * is left in stroke style with lineColor.
     */
    void drawHandle(Canvas canvas, Paint paint, PointF point) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(helper.util().colors().parseColor("#ddffffff"));
        canvas.drawCircle(point.x, point.y, touchRange, paint);
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(point.x, point.y, touchRange, paint);
    }

    /**      * 在给定的画布上绘制裁切框。     */
    void drawCropFrame(Canvas canvas, RectF cropRect) {
        Paint linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(helper.px(1));
        // Radius 0 is enough here because only corner and midpoint positions are read, not handle
        // rects.
        CropFrame crop = buildHandleRects(cropRect, 0);
        PointF cropTopLeft = crop.getTopLeft();
        PointF cropTopRight = crop.getTopRight();
        PointF cropBottomRight = crop.getBottomRight();
        PointF cropBottomLeft = crop.getBottomLeft();
        //始终绘制边框和四角手柄
        //画框
        canvas.drawLine(cropTopLeft.x, cropTopLeft.y, cropTopRight.x, cropTopRight.y, linePaint);
        canvas.drawLine(cropTopRight.x, cropTopRight.y, cropBottomRight.x, cropBottomRight.y, linePaint);
        canvas.drawLine(cropBottomRight.x, cropBottomRight.y, cropBottomLeft.x, cropBottomLeft.y, linePaint);
        canvas.drawLine(cropBottomLeft.x, cropBottomLeft.y, cropTopLeft.x, cropTopLeft.y, linePaint);
        // draw handles
        drawHandle(canvas, linePaint, cropTopLeft);
        drawHandle(canvas, linePaint, cropTopRight);
        drawHandle(canvas, linePaint, cropBottomRight);
        drawHandle(canvas, linePaint, cropBottomLeft);
        // Midpoint handles are omitted in this mode because dragHandle refuses edge drags.
        if (rectangular && scalable) {
            return;
        }
        //绘制中点
        drawHandle(canvas, linePaint, crop.getTopMidpoint());
        drawHandle(canvas, linePaint, crop.getRightMidpoint());
        drawHandle(canvas, linePaint, crop.getBottomMidpoint());
        drawHandle(canvas, linePaint, crop.getLeftMidpoint());
        
    }

    /**
     * Screen distance from the first point, read as a top-left offset, to the second, read as a
     * top-right offset. On a rect 500 wide, (20, 0) and (−30, 0) give 500 − 30 − 20 = 450.
     */
    float widthBetween(RectF rect, PointF leftPoint, PointF rightPoint) {
        PointF left_corner = cornerPoint(rect, TOP_LEFT, leftPoint.x, leftPoint.y);
        PointF right_corner = cornerPoint(rect, TOP_RIGHT, rightPoint.x, rightPoint.y);
        return right_corner.x - left_corner.x;
    }

    /**
     * Screen height from the first point, read as a top-right offset, down to the second, read as
     * a bottom-right offset.
     */
    float heightBetween(RectF rect, PointF topPoint, PointF buttomPoint) {
        PointF top_corner = cornerPoint(rect, TOP_RIGHT, topPoint.x, topPoint.y);
        PointF buttom_corner = cornerPoint(rect, BOTTOM_RIGHT, buttomPoint.x, buttomPoint.y);
        return buttom_corner.y - top_corner.y;
    }

    /**
     * Screen width from the second point, read as a bottom-left offset, to the first, read as a
     * bottom-right offset; only the x values matter.
     */
    float spanBottomX(RectF rect, PointF rightButtomPoint, PointF leftButtomPoint) {
        PointF right_buttom = cornerPoint(rect, BOTTOM_RIGHT, rightButtomPoint.x, rightButtomPoint.y);
        PointF left_buttom = cornerPoint(rect, BOTTOM_LEFT, leftButtomPoint.x, leftButtomPoint.y);
        return right_buttom.x - left_buttom.x;
    }

    /**      * 当前位图的完整矩形。     */
    RectF getImageRect() {
        // The whole current bitmap in pixels at the origin. Its shape changes after rotate.
        return new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    /** 获取裁剪后的位图。 */
    public Bitmap cropBitmap(boolean useOriginalSize, boolean transform) {
        // Zero output sizes keep the bounding-rect size when transform is on.
        return cropBitmapSized(useOriginalSize, transform, 0, 0);
    }

    /**      * 生成裁剪位图。     */
    public Bitmap cropBitmapSized(boolean useOriginalSize, boolean transform, int outputWidth, int outputHeight) {
        // Needs an earlier onDraw: viewBounds is read here, and again in computeCornerCoords and
        // boundingRect, even when useOriginalSize is true. Without useOriginalSize the output is
        // based on the padded view area.
        RectF imageRect;
        if (useOriginalSize) {
            imageRect = getImageRect();
        } else {
            imageRect = new RectF(0, 0, viewBounds.width(), viewBounds.height());
        }
        
        //创建以图像为输出的位图
        Bitmap resultOutput = Bitmap.createBitmap((int) imageRect.width(), (int) imageRect.height(),
                Bitmap.Config.ARGB_8888);
        Canvas resultOutputCanvas = new Canvas(resultOutput);
        Paint resultOutputPaint = new Paint();
        resultOutputPaint.setAntiAlias(true);
        resultOutputCanvas.save();
        // With centerRect false the bitmap ratio is fitted at the origin, and with useOriginalSize
        // this is exactly the bitmap size. Example: a 1000×500 bitmap shown at 500×250 gives scale
        // 2, so a top-left offset of (50, 20) lands at (100, 40).
        final RectF newImageRect = fitRectToImage(new RectF(0, 0, imageRect.width(), imageRect.height()), false);
        // Pixels outside the crop quadrilateral stay transparent because the bitmap is drawn only
        // through this clip.
        resultOutputCanvas.clipPath(buildClipPath(newImageRect), Region.Op.INTERSECT);
        //在剪切路径内绘制当前位图
        resultOutputCanvas.drawBitmap(bitmap, toRect(getImageRect()), newImageRect, resultOutputPaint);
        resultOutputCanvas.restore();
        Paint resultPaint = new Paint();
        resultPaint.setAntiAlias(true);
        //定义成品大小
        RectF boundingRect = boundingRect(newImageRect);
        //按裁剪框的外接矩形创建结果位图
        Bitmap result = Bitmap.createBitmap((int) boundingRect.width(), (int) boundingRect.height(), Bitmap.Config.ARGB_8888);
        Canvas resultCanvas = new Canvas(result);
        // With transform, a perspective matrix maps the quadrilateral's corners onto the corners
        // of the output rectangle, straightening a skewed frame. Without it, the bounding area is
        // copied as it is, transparent outside the frame.
        if (transform) {
            float[] points = computeCornerCoords(newImageRect);
            float[] pointsD = new float[]{points[0], points[1], points[2], points[3], points[4], points[5], points[6],
                    points[7]};
            float[] pointsE = new float[]{0, 0, boundingRect.width(), 0, boundingRect.width(), boundingRect.height(),
                    0, boundingRect.height()};
            //指定了输出尺寸时按该尺寸输出
            if (outputWidth > 0 && outputHeight > 0) {
                // The explicit output size is used only on this transform path; it replaces both
                // the result bitmap and the target corners.
                result = Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.ARGB_8888);
                resultCanvas = new Canvas(result);
                pointsE = new float[]{0, 0, outputWidth, 0, outputWidth, outputHeight, 0, outputHeight};
            }
            Matrix m = new Matrix();
            // Four point pairs are matched in the order computeCornerCoords returns them:
            // top-left, top-right, bottom-right, bottom-left.
            m.setPolyToPoly(pointsD, 0, pointsE, 0, 4);
            resultCanvas.drawBitmap(resultOutput, m, resultPaint);
        } else {
            // The rounded integer source is stretched onto the float bounding size, so it may
            // scale by less than a pixel.
            resultCanvas.drawBitmap(resultOutput, new Rect(roundUpInt(boundingRect.left),
                    roundUpInt(boundingRect.top), truncateInt(boundingRect.right), truncateInt(boundingRect.bottom)),
                    new RectF(0, 0, boundingRect.width(), boundingRect.height()), resultPaint);
        }
        // The full-size intermediate bitmap is freed before returning; only result goes to the
        // caller.
        resultOutput.recycle();
        return result;
    }

    /** 创建一个路径，以便画布进行剪裁。 */
    Path buildClipPath(RectF containerRect) {
        final Path path = new Path();
        float[] c = computeCornerCoords(containerRect);
        // The corners are joined in top-left, top-right, bottom-right, bottom-left order and the
        // path is closed.
        path.moveTo(c[0], c[1]);
        path.lineTo(c[2], c[3]);
        path.lineTo(c[4], c[5]);
        path.lineTo(c[6], c[7]);
        path.close();
        return path;
    }

    /** 将四个角的偏移按给定矩形换算为坐标。 */
    float[] computeCornerCoords(RectF containerRect) {
        Path path = new Path();
        // Recomputes the display rect from viewBounds the same way onDraw builds cropRect. Scaling
        // by containerRect over it lets the same offsets serve the screen at scale 1 and the
        // output bitmap at a larger scale.
        RectF imgRect = fitRectToImage(viewBounds, true);
        //计算给定矩形相对于显示区域的缩放比例
        float scaleX = containerRect.width() / imgRect.width();
        float scaleY = containerRect.height() / imgRect.height();
        // Each offset is added to its matching container corner: right-side x values start from
        // containerRect.right and bottom y values from containerRect.bottom.
        float topLeftX = containerRect.left + (cornerTopLeft.x) * scaleX;
        float topLeftY = containerRect.top + (cornerTopLeft.y) * scaleY;
        float topRightX = containerRect.right + (cornerTopRight.x) * scaleX;
        float topRightY = containerRect.top + (cornerTopRight.y) * scaleY;
        float buttomRightX = containerRect.right + (cornerBottomRight.x) * scaleX;
        float buttomRightY = containerRect.bottom + (cornerBottomRight.y) * scaleY;
        float buttomLeftX = containerRect.left + (cornerBottomLeft.x) * scaleX;
        float buttomLeftY = containerRect.bottom + (cornerBottomLeft.y) * scaleY;
        return new float[]{topLeftX, topLeftY, topRightX, topRightY, buttomRightX, buttomRightY, buttomLeftX, buttomLeftY};
    }

    /** 创建裁剪框架 */
    CropFrame buildHandleRects(RectF containerRect, int radius) {
        // Turns the stored offsets into screen points on containerRect. radius becomes the
        // CropFrame radius: the hit half-size in hitTestHandle, and the minimum edge gap in
        // dragHandle.
        PointF buttomLeft = cornerPoint(containerRect, BOTTOM_LEFT, cornerBottomLeft.x, cornerBottomLeft.y);
        PointF buttomRight = cornerPoint(containerRect, BOTTOM_RIGHT, cornerBottomRight.x, cornerBottomRight.y);
        PointF topRight = cornerPoint(containerRect, TOP_RIGHT, cornerTopRight.x, cornerTopRight.y);
        PointF topLeft = cornerPoint(containerRect, TOP_LEFT, cornerTopLeft.x, cornerTopLeft.y);
        return new CropFrame(topLeft, topRight, buttomRight, buttomLeft, radius);
    }

    /** 计算裁剪四边形的外接矩形 */
    RectF boundingRect(RectF cropRect) {
        // Maps the corners the same way computeCornerCoords does. It starts from the top-left x
        // and y, the top-right x and the bottom-right y, then widens each side against the other
        // mapped corners it is compared with below.
        RectF imgRect = fitRectToImage(viewBounds, true);
        //计算给定矩形相对于显示区域的缩放比例
        float scaleX = cropRect.width() / imgRect.width();
        float scaleY = cropRect.height() / imgRect.height();
        PointF left_top = new PointF(cropRect.left+(cornerTopLeft.x) * scaleX, cropRect.top + (cornerTopLeft.y) * scaleY);
        PointF right_top = new PointF(cropRect.right + (cornerTopRight.x) * scaleX, cropRect.top + (cornerTopRight.y) * scaleY);
        PointF right_buttom = new PointF(cropRect.right + (cornerBottomRight.x) * scaleX, cropRect.bottom + (cornerBottomRight.y) * scaleY);
        PointF left_buttom = new PointF(cropRect.left + (cornerBottomLeft.x) * scaleX, cropRect.bottom + (cornerBottomLeft.y) * scaleY);
        float left = left_top.x, top = left_top.y, right = right_top.x, buttom = right_buttom.y;
        if (left > right_top.x) {
            left = right_top.x;
        }
        if (left > right_buttom.x) {
            left = right_buttom.x;
        }
        if (left > left_buttom.x) {
            left = left_buttom.x;
        }
        if (right < right_buttom.x) {
            right = right_buttom.x;
        }
        if (right < left_buttom.x) {
            right = left_buttom.x;
        }
        if (top > right_top.y) {
            top = right_top.y;
        }
        if (top > right_buttom.y) {
            top = right_buttom.y;
        }
        if (top > left_buttom.y) {
            top = left_buttom.y;
        }
        if (buttom < right_top.y) {
            buttom = right_top.y;
        }
        if (buttom < right_buttom.y) {
            buttom = right_buttom.y;
        }
        if (buttom < left_buttom.y) {
            buttom = left_buttom.y;
        }
        return new RectF(left, top, right, buttom);
    }

    /**
     * Reads the first point as a bottom-left offset and the second as a top-left offset, and
     * returns the first screen y minus the second, which is the left edge height.
     */
    float computeVerticalSpan(RectF rect, PointF topPoint, PointF buttomPoint) {
        PointF left_buttom = cornerPoint(rect, BOTTOM_LEFT, topPoint.x, topPoint.y);
        PointF left_top = cornerPoint(rect, TOP_LEFT, buttomPoint.x, buttomPoint.y);
        return left_buttom.y - left_top.y;
    }

    /** 按位图宽高比调整指定的矩形。 */
    RectF fitRectToImage(RectF rectToResize, boolean centerRect) {
        // Shrinks one side so the rect takes the bitmap's width to height ratio. For a 1000×500
        // bitmap, 600×400 compares ratio 2 with 1.5, so the height becomes 300.
        float rectH = rectToResize.height(), rectW = rectToResize.width();
        final float imageRatio = (float) bitmap.getWidth() / bitmap.getHeight();
        //调整图像矩形
        final float newImageRatio = rectW / rectH;
        //图像比框架更宽？则调整高度
        if (imageRatio > newImageRatio) {
            rectH = rectW / imageRatio;
        } else {
            //否则调整宽度
            rectW = imageRatio * rectH;
        }
        // Centering uses the whole view size from getWidth and getHeight, not the position of
        // rectToResize.
        if (centerRect) {
            //居中放置矩形
            float xShift = (getWidth() - rectW) / 2.0f, yShift = (getHeight() - rectH) / 2f;
            return new RectF(xShift, yShift, rectW + xShift, rectH + yShift);
        } else {
            return new RectF(0, 0, rectW, rectH);
        }
    }

    /**
     * cropRect is recomputed on every frame, so after a resize the offsets keep following the
     * image corners. The frame is rebuilt only while needsLayout is set.
     */
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        viewBounds = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        //按位图比例计算图像在屏幕上的显示区域
        cropRect = fitRectToImage(viewBounds, true);
        // 重新计算图形的比例
        if (needsLayout) {
            // 检查是否超出比例
            if (cropWidth >= cropRect.width()) {
                // A preset size at or above the display size is dropped, so the aspect ratio, or
                // else the existing offsets, decide instead.
                cropWidth = 0;
            }
            if (cropHeight >= cropRect.height()) {
                cropHeight = 0;
            }
            // 计算比率并调整
            if (cropWidth == 0 || cropHeight == 0) {
                // Example on a 600×400 display: ratio 1 gives a 400×400 frame, and 16:9 gives 600
                // wide by 600 / (16/9) = 337.5 high.
                if (aspectRatioX != 0 || aspectRatioY != 0) {
                    float ratio = (float) aspectRatioX / (float) aspectRatioY;
                    if (ratio > 1) {
                        cropWidth = cropRect.width();
                        cropHeight = cropWidth / ratio;
                    } else if (ratio < 1) {
                        cropHeight = cropRect.height();
                        cropWidth = (cropHeight * ratio);
                    } else {
                        cropWidth = cropRect.width() > cropRect.height() ? cropRect.height() : cropRect.width();
                        cropHeight = cropWidth;
                    }
                }
            }
            PointF cropCenter = new PointF(cropRect.left + (cropRect.width() / 2), cropRect.top + (cropRect.height() / 2));
            // 根据中心点定位四个角落
            if (cropWidth != 0 && cropHeight != 0) {
                // Offsets of a frame centered in cropRect. A 600×400 display with a 400×400 frame
                // gives top-left (100, 0) and top-right (−100, 0). Without a size, the corners
                // keep their previous offsets, all zero at first, which frames the whole image.
                cornerTopLeft = new PointF((cropCenter.x - cropWidth / 2) - cropRect.left, cropCenter.y - cropHeight / 2 - cropRect.top);
                cornerTopRight = new PointF((cropCenter.x + cropWidth / 2) - cropRect.right, cropCenter.y - cropHeight / 2 - cropRect.top);
                cornerBottomRight = new PointF((cropCenter.x + cropWidth / 2) - cropRect.right, (cropCenter.y + cropHeight / 2) - cropRect.bottom);
                cornerBottomLeft = new PointF((cropCenter.x - cropWidth / 2) - cropRect.left, (cropCenter.y + cropHeight / 2) - cropRect.bottom);
            }
            // 设置裁剪框
            if (defaultCropPoints != null) {
                //根据当前图像填充比率计算新点
                float xRatio = cropRect.width() / bitmap.getWidth();
                // The points are bitmap pixels scaled to display units; corners measured from the
                // right or bottom then subtract the display width or height. Example: a 1000×500
                // bitmap shown at 500×250 turns the top-right point (900, 50) into (450 − 500, 25)
                // = (−50, 25).
                float yRatio = cropRect.height() / bitmap.getHeight();
                cornerTopLeft = new PointF(defaultCropPoints[0].x * xRatio, defaultCropPoints[0].y * yRatio);
                cornerTopRight = new PointF((defaultCropPoints[1].x * xRatio)-cropRect.width(), defaultCropPoints[1].y * (float) yRatio);
                cornerBottomRight = new PointF((defaultCropPoints[2].x * xRatio)-cropRect.width(), (defaultCropPoints[2].y * yRatio)-cropRect.height());
                cornerBottomLeft = new PointF((defaultCropPoints[3].x * xRatio), (defaultCropPoints[3].y * yRatio)-cropRect.height());
            }
        }
        // 绘制位图
        canvas.drawBitmap(bitmap, toRect(getImageRect()), cropRect, paint);
        // 覆盖并绘制裁剪框框架
        drawDimmedOverlay(canvas, cropRect);
        // 放大镜
        if (magnifier != null) {
            // Drawn only while a corner drag has built a magnifier; onTouchEvent frees it on
            // release.
            canvas.drawBitmap(magnifier, new Rect(0, 0, magnifierSize, magnifierSize),
                    new Rect(magnifierLeft, magnifierTop, magnifierLeft + magnifierSize, magnifierTop + magnifierSize), paint);
        }
        // Cleared after the layout pass, so later frames keep the user's edits.
        needsLayout = false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // cropRect is assigned only in onDraw, so a touch before the first draw with a bitmap is
        // left to super.
        if (event.getAction() == MotionEvent.ACTION_DOWN && cropRect != null) {
            //触摸开始，存储初始坐标
            touchDown = new PointF(event.getX(), event.getY());
            // The hit test uses the current corners. A miss gives handle 0, which still records a
            // snapshot, and dragHandle then moves nothing.
            activeHandle = hitTestHandle(cropRect, touchDown);
            //存储裁剪点的副本
            cornersAtTouch = new PointF[]{new PointF(cornerTopLeft.x, cornerTopLeft.y), new PointF(cornerTopRight.x, cornerTopRight.y),
                    new PointF(cornerBottomRight.x, cornerBottomRight.y), new PointF(cornerBottomLeft.x, cornerBottomLeft.y)};
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE && touchDown != null && cornersAtTouch != null) {
            //计算相对按下位置的位移
            float diffX = touchDown.x - event.getX();
            // diff is the down position minus the current one, so positive means left or up, and
            // offsetCorner subtracts it to move corners with the finger. Each move is measured
            // from the ACTION_DOWN snapshot, not from the previous event.
            float diffY = touchDown.y - event.getY();
            if (dragHandle(activeHandle, diffX, diffY)) {
                postInvalidate();
            }
            return true;
        }
        //触摸结束或被父视图取消？;清理和重置
        if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                && touchDown != null && cornersAtTouch != null) {
            // Clearing the snapshot ignores further MOVE events until the next ACTION_DOWN. The
            // magnifier bitmap is recycled and dropped from the next frame.
            touchDown = null;
            if (magnifier != null) {
                magnifier.recycle();
            }
            magnifier = null;
            cornersAtTouch = null;
            postInvalidate();
            return true;
        }
        // ACTION_DOWN also ends here. Because initAttributes calls setClickable(true),
        // View.onTouchEvent claims the gesture, which lets the later MOVE and UP events reach this
        // view.
        return super.onTouchEvent(event);
    }

    /** 求两点连线上给定坐标处的点（vertical为true时给定x，否则给定y）。 */
    PointF interpolatePoint(PointF startPt, PointF endPt, float ratio, boolean vertical) {
        // ratio is a coordinate on the line, not a fraction: with vertical true it is the x and y
        // is computed, otherwise it is the y and x is computed. Example: the line (0, 0) to (100,
        // 50) with vertical true and ratio 40 gives (40, 20).
        PointF point = new PointF();
        if (vertical) {
            point.x = ratio;
            float factor = (ratio - startPt.x) / (endPt.x - startPt.x);
            point.y = factor * (endPt.y - startPt.y) + startPt.y;
        } else {
            point.y = ratio;
            float factor = (ratio - startPt.y) / (endPt.y - startPt.y);
            point.x = factor * (endPt.x - startPt.x) + startPt.x;
        }
        return point;
    }

    /**
     * 按位移偏移按下时的角点（序号1~4）。
     */
    PointF offsetCorner(int cornerIndex, float x, float y) {
        // Needs cornersAtTouch from ACTION_DOWN and an index from 1 to 4. It returns a new point
        // and leaves the snapshot unchanged.
        PointF point = cornersAtTouch[cornerIndex - 1];
        return new PointF(point.x - x, point.y - y);
    }

    /**
     * 把相对于矩形对应角的偏移换算为坐标（1左上，2右上，3右下，4左下）。
     */
    PointF cornerPoint(RectF rect, int cornerIndex, float x, float y) {
        // Any index outside 1 to 4 falls back to the top-left reference. Example: left 100, right
        // 600, index 2 and x −50 give screen x 550.
        if (cornerIndex == TOP_LEFT) {
            return new PointF(rect.left + x, rect.top + y);
        } else if (cornerIndex == TOP_RIGHT) {
            return new PointF(rect.right + x, rect.top + y);
        } else if (cornerIndex == BOTTOM_RIGHT) {
            return new PointF(rect.right + x, rect.bottom + y);
        } else if (cornerIndex == BOTTOM_LEFT) {
            return new PointF(rect.left + x, rect.bottom + y);
        } else {
            return new PointF(rect.left + x, rect.top + y);
        }
    }

    /**
     * 触摸测试，返回被按下的手柄编号。
     */
    int hitTestHandle(RectF rect, PointF point) {
        // Corner squares are tested before edge midpoints and the interior, so a corner wins where
        // their squares overlap on a small frame. Each square has a side of twice hitRadius; the
        // interior test uses getCorners order.
        CropFrame crop = buildHandleRects(rect, hitRadius);
        if (crop.getTopLeftHandle().contains(point.x, point.y)) {
            return 1; //左上
        } else if (crop.getTopRightHandle().contains(point.x, point.y)) {
            return 2; //右上
        } else if (crop.getBottomRightHandle().contains(point.x, point.y)) {
            return 3; //右下
        } else if (crop.getBottomLeftHandle().contains(point.x, point.y)) {
            return 4; //左下
        } else if (crop.getTopHandle().contains(point.x, point.y)) {
            return 5; //上
        } else if (crop.getRightHandle().contains(point.x, point.y)) {
            return 6; //右
        } else if (crop.getBottomHandle().contains(point.x, point.y)) {
            return 7; //下
        } else if (crop.getLeftHandle().contains(point.x, point.y)) {
            return 8; //左
        } else if (PolygonUtils.contains(crop.getCorners(), point)) {
            return 9; //内部
        }
        //未选择手柄
        return 0;
    }

    /**
     * Read only in a layout pass, so a new ratio shows after the next setBitmap, reset or rotate.
     */
    public void setAspectRatioX(int aspectRatioX) {
        this.aspectRatioX = aspectRatioX;
    }

    public void setAspectRatioY(int aspectRatioY) {
        this.aspectRatioY = aspectRatioY;
    }

    /**
     * Sets both the working and the original bitmap, so reset returns to this one. It also
     * requests a new layout for the next draw.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.originalBitmap = bitmap;
        needsLayout = true;
        postInvalidate();
    }

    /**
     * Takes effect at the next layout pass; there, a value at or above the display height is
     * ignored.
     */
    public void setCropHeight(float cropHeight) {
        this.cropHeight = cropHeight;
    }

    public void setCropWidth(float cropWidth) {
        this.cropWidth = cropWidth;
    }

    /**
     * The points are bitmap pixels in top-left, top-right, bottom-right, bottom-left order. They
     * apply at the next layout pass, such as the first draw or one after setBitmap, reset or
     * rotate.
     */
    public void setDefaultCropPoints(Point[] points) {
        //设置裁剪点并保留原始裁剪点
        this.defaultCropPoints = points;
        initialCropPoints = points;
    }

    /**
     * Sets only the drawn handle radius; hit areas use hitRadius.
     */
    public void setPointTouchRangeSize(int pointTouchRangeSize) {
        this.touchRange = pointTouchRangeSize;
    }

    public void setRectangle(boolean rectangle) {
        this.rectangular = rectangle;
    }

    /**
     * Together with setRectangle(true), true removes edge dragging and the midpoint handles.
     */
    public void setScale(boolean free) {
        this.scalable = free;
    }

    public void setShowMagnifyingGlass(boolean show) {
        this.showMagnifier = show;
    }

    /**
     * 移动左上角，返回限制在图像区域内的偏移；check为true且越过对边时返回null
     */
    PointF moveTopLeftCorner(CropFrame crop, int index, PointF newPoint, boolean check) {
        // The checks use offsetPoint, the screen point before clamping, and check false skips them
        // for the whole-frame drag. The top-left corner is kept off the right edge, the bottom
        // edge and the top-right to bottom-left diagonal.
        PointF offsetPoint = cornerPoint(cropRect, index, newPoint.x, newPoint.y);
        PointF currentPoint = clampPointToRect(cropRect, offsetPoint, newPoint);
        if (check) {
            //不允许越过对边
            if (constrainRightEdge(crop, offsetPoint, currentPoint) != null) {
                return null;
            }
            if (constrainBottomEdge(crop, offsetPoint, currentPoint) != null) {
                return null;
            }
            if (constrainRightTopEdge(crop, offsetPoint, currentPoint) != null) {
                return null;
            }
        }
        return new PointF(currentPoint.x, currentPoint.y);
    }

    /**
     * 移动右上角，返回限制在图像区域内的偏移；check为true且越过对边时返回null
     */
    PointF moveTopRightCorner(CropFrame crop, int index, PointF newPoint, boolean check) {
        // The top-right corner is kept off the top-left to bottom-right diagonal, the left edge
        // and the bottom edge.
        PointF offsetPoint = cornerPoint(cropRect, index, newPoint.x, newPoint.y);
        PointF currentPoint = clampPointHorizontal(cropRect, offsetPoint, newPoint);
        if (check) {
            //不允许越过对边
            if (constrainLeftEdge(crop, offsetPoint, currentPoint) != null) {
                return null;
            }
            if (constrainLeftBottomEdge(crop, offsetPoint, currentPoint) != null) {
                return null;
            }
            if (constrainBottomEdgeAlt(crop, offsetPoint, currentPoint) != null) {
                return null;
            }
        }
        return new PointF(currentPoint.x, currentPoint.y);
    }

    /**
     * 移动右下角，返回限制在图像区域内的偏移；check为true且越过对边时返回null
     */
    PointF moveBottomRightCorner(CropFrame crop, int index, PointF newPoint, boolean check) {
        // The bottom-right corner is kept off the left edge, the top-right to bottom-left diagonal
        // and the top edge.
        PointF offsetPoint = cornerPoint(cropRect, index, newPoint.x, newPoint.y);
        PointF currentPoint = clampPointBothAxes(cropRect, offsetPoint, newPoint);
        if (check) {
            //不允许越过对边
            if (constrainLeftBottomCorner(crop, offsetPoint, currentPoint) != null) {
                return null;
            }
            if (constrainRightBottomCorner(crop, offsetPoint, currentPoint) != null) {
                return null;
            }
            if (constrainTopEdge(crop, offsetPoint, currentPoint) != null) {
                return null;
            }
        }
        return new PointF(currentPoint.x, currentPoint.y);
    }

    /**
     * 移动左下角，返回限制在图像区域内的偏移；check为true且越过对边时返回null
     */
    PointF moveBottomLeftCorner(CropFrame crop, int index, PointF newPoint, boolean check) {
        // The bottom-left corner is kept off the top edge, the top-left to bottom-right diagonal
        // and the right edge.
        PointF offsetPoint = cornerPoint(cropRect, index, newPoint.x, newPoint.y);
        PointF currentPoint = clampPointVerticalFlip(cropRect, offsetPoint, newPoint);
        if (check) {
            //不允许越过对边
            if (constrainBottomCorner(crop, offsetPoint, currentPoint) != null) {
                return null;
            }
            if (constrainLeftTopCorner(crop, offsetPoint, currentPoint) != null) {
                return null;
            }
            if (constrainRightEdgeAlt(crop, offsetPoint, currentPoint) != null) {
                return null;
            }
        }
        return new PointF(currentPoint.x, currentPoint.y);
    }

    void initAttributes(AttributeSet attributeSet) {
        // needsLayout starts true so the first draw with a bitmap lays out the frame.
        needsLayout = true;
        setClickable(true);
        attrs = attributeSet;
        helper = new ImageLoader(this);
        int handleSize, aspectX, aspectY;
        boolean free, rectangle, magnifyingGlass;
        float crop_width, crop_height;
        // Without an AttributeSet, the same values as the styled-attribute fallbacks apply: scale
        // and rectangle on, magnifier off, no preset size or ratio, and a handle size of px(8).
        if (attrs != null) {
            TypedArray styleArr = helper.obtainStyledAttr(attrs, R.styleable.VCropPictureView);
            free = styleArr.getBoolean(R.styleable.VCropPictureView_scale, true);
            rectangle = styleArr.getBoolean(R.styleable.VCropPictureView_rectangle, true);
            // Read as integers and stored as floats; onDraw compares them with the display rect in
            // view pixels.
            crop_width = styleArr.getInteger(R.styleable.VCropPictureView_crop_width, 0);
            crop_height = styleArr.getInteger(R.styleable.VCropPictureView_crop_height, 0);
            magnifyingGlass = styleArr.getBoolean(R.styleable.VCropPictureView_magnifying_glass, false);
            aspectX = styleArr.getInteger(R.styleable.VCropPictureView_aspect_Ratio_x, 0);
            aspectY = styleArr.getInteger(R.styleable.VCropPictureView_aspect_Ratio_y, 0);
            handleSize = styleArr.getInteger(R.styleable.VCropPictureView_point_handle_size, helper.px(8));
        } else {
            free = true;
            rectangle = true;
            crop_width = 0;
            crop_height = 0;
            magnifyingGlass = false;
            aspectX = 0;
            aspectY = 0;
            handleSize = helper.px(8);
        }
        // 设置变量
        scalable = free;
        rectangular = rectangle;
        cropWidth = crop_width;
        cropHeight = crop_height;
        showMagnifier = magnifyingGlass;
        aspectRatioX = aspectX;
        aspectRatioY = aspectY;
        touchRange = handleSize;
        // 放大镜
        magnifierLeft = helper.px(10);
        magnifierTop = helper.px(0);
        magnifierSize = helper.px(100);
        lineColor = ColorManager.getInstance().parseColor("#0085fd");
        cornerSize = helper.px(48);
        hitRadius = helper.px(14);
        // All-zero offsets put the frame on the image's sides until a layout gives it another
        // size.
        cornerTopLeft = new PointF(0, 0);
        cornerTopRight = new PointF(0, 0);
        cornerBottomRight = new PointF(0, 0);
        cornerBottomLeft = new PointF(0, 0);
    }

    public boolean isRectangular() {
        return rectangular;
    }

    /**
     * 移动或更新放大镜。
     */
    void updateMagnifier(RectF cropRect, float touchX, float touchY) {
        // The previous magnifier bitmap is recycled on every call, so each drag step builds a new
        // one.
        if (magnifier != null) {
            magnifier.recycle();
        }
        if (!showMagnifier) {
            magnifier = null;
            return;
        }
        float x = touchX - cropRect.left, y = touchY - cropRect.top;
        RectF imageRect = getImageRect();
        // Maps the display point to a bitmap pixel, x times bitmap width over display width. A
        // display 500 wide with a bitmap 1000 wide turns x 100 into pixel 200, and a 100 px
        // magnifier copies 150 to 250. An x of 0 divides by zero in float and still gives pixel 0.
        int xScale = (int) (imageRect.width() / (cropRect.width() / x));
        int yScale = (int) (imageRect.height() / (cropRect.height() / y));
        int halfsize = magnifierSize / 2;
        magnifier = Bitmap.createBitmap(magnifierSize, magnifierSize, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Canvas canvas = new Canvas(magnifier);
        paint.setColor(ColorManager.getInstance().parseColor("#000000"));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(halfsize, halfsize, halfsize, paint);
        
        paint.reset();
        canvas.save();
        Path path = new Path();
        path.addCircle(halfsize, halfsize, halfsize, Path.Direction.CCW);
        // The circular clip gives the magnifier its round shape; restore removes the clip before
        // the crosshair is drawn.
        canvas.clipPath(path, Region.Op.INTERSECT);
        Rect rect = new Rect(xScale - halfsize, yScale - halfsize, xScale + halfsize, yScale + halfsize);
        canvas.drawBitmap(bitmap, rect, new Rect(0, 0, magnifierSize, magnifierSize), paint);
        canvas.restore();

        // The crosshair arms reach px(8) from the center, which marks the pixel under the dragged
        // corner.
        float crossSize = helper.px(8);
        int crossColor = helper.util().colors().parseColor("#dd0808");
        paint.reset();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(crossColor);
        paint.setStrokeWidth(helper.px(1));
        //横线
        float startX = halfsize - crossSize;
        float startY = halfsize;
        float stopX = halfsize + crossSize;
        float stopY = halfsize;
        canvas.drawLine(startX, startY, stopX, stopY, paint);
        // 竖线
        startX = halfsize;
        startY = halfsize - crossSize;
        stopX = halfsize;
        stopY = halfsize + crossSize;
        canvas.drawLine(startX, startY, stopX, stopY, paint);

    }

    /**
     * Screen-space snapshot of the four corners plus a radius. Midpoints are averages of
     * neighbouring corners, and each handle is a square of side 2 × radius centered on a corner or
     * midpoint.
     */
    public static class CropFrame {

        /**
         * 四个角点位置
         */
        PointF topLeft, topRight, bottomRight, bottomLeft;
        int radius;

        public CropFrame(PointF tl, PointF tr, PointF br, PointF bl, int radius) {
            this.topLeft = tl;
            this.topRight = tr;
            this.bottomRight = br;
            this.bottomLeft = bl;
            this.radius = radius;
        }

        public PointF getTopLeft() {
            return topLeft;
        }

        public PointF getTopMidpoint() {
            PointF topLeft = this.topLeft;
            PointF topRight = this.topRight;
            return new PointF((topLeft.x + topRight.x) / 2, (topLeft.y + topRight.y) / 2);
        }

        public PointF getTopRight() {
            return topRight;
        }

        public PointF getRightMidpoint() {
            PointF topRight = this.topRight;
            PointF botttomRight = this.bottomRight;
            return new PointF((topRight.x + botttomRight.x) / 2, (topRight.y + botttomRight.y) / 2);
        }

        public PointF getBottomRight() {
            return bottomRight;
        }

        public PointF getBottomMidpoint() {
            PointF pointR = this.bottomRight;
            PointF pointL = this.bottomLeft;
            return new PointF((pointR.x + pointL.x) / 2, (pointR.y + pointL.y) / 2);
        }

        public PointF getBottomLeft() {
            return bottomLeft;
        }

        public PointF getLeftMidpoint() {
            PointF pointL = this.bottomLeft;
            PointF pointTL = topLeft;
            return new PointF((pointL.x + pointTL.x) / 2, (pointL.y + pointTL.y) / 2);
        }

        /**
         * 按左上、右上、右下、左下的顺序返回四个角点。
         */
        public List<PointF> getCorners() {
            List<PointF> corners = new ArrayList<>();
            corners.add(getTopLeft());
            corners.add(getTopRight());
            corners.add(getBottomRight());
            corners.add(getBottomLeft());
            return corners;
        }

        /**
         * 0 when drawing, hitRadius in hit tests, and cornerSize in dragHandle's edge checks.
         */
        public int getRadius() {
            return radius;
        }



        //生成四个角和四个边中点的RectFs。

        public RectF getTopLeftHandle() {
            // Example: radius 14 at (100, 100) gives a square from 86 to 114 on each axis.
            PointF anchor = topLeft;
            return new RectF(anchor.x - radius, anchor.y - radius, anchor.x + radius, anchor.y + radius);
        }


        public RectF getTopHandle() {
            PointF anchor = getTopMidpoint();
            return new RectF(anchor.x - radius, anchor.y - radius, anchor.x + radius, anchor.y + radius);
        }


        public RectF getTopRightHandle() {
            PointF anchor = topRight;
            return new RectF(anchor.x - radius, anchor.y - radius, anchor.x + radius, anchor.y + radius);
        }

        public RectF getRightHandle() {
            final PointF center = getRightMidpoint();
            return new RectF(center.x - radius, center.y - radius, center.x + radius, center.y + radius);
        }


        public RectF getBottomRightHandle() {
            PointF anchor = bottomRight;
            return new RectF(anchor.x - radius, anchor.y - radius, anchor.x + radius, anchor.y + radius);
        }

        public RectF getBottomHandle() {
            final PointF center = getBottomMidpoint();
            return new RectF(center.x - radius, center.y - radius, center.x + radius, center.y + radius);
        }


        public RectF getBottomLeftHandle() {
            PointF anchor = bottomLeft;
            return new RectF(anchor.x - radius, anchor.y - radius, anchor.x + radius, anchor.y + radius);
        }


        public RectF getLeftHandle() {
            final PointF center = getLeftMidpoint();
            return new RectF(center.x - radius, center.y - radius, center.x + radius, center.y + radius);
        }

    }

}
