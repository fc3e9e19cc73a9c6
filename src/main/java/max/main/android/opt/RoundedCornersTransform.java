/*
 * A Glide transformation whose only setting is the radius, so the cache identity and equality all
 * turn on that one int.
 */
package max.main.android.opt;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Rounds the corners of an image with the given radius in pixels.
 */
public class RoundedCornersTransform extends BitmapTransformation {

    /**
     * These are fixed bytes for the disk-cache key; the radius is appended to them per instance in
     * updateDiskCacheKey.
     */
    private static final byte[] ID = "max.main.android.opt.RoundedCornersTransform".getBytes(StandardCharsets.UTF_8);

    private final int radius;

    public RoundedCornersTransform(Context context, int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The target size is not used; the bitmap is rounded at the size it arrives in.
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID);
        // The radius is added as 4 big-endian bytes, so radius 8 and radius 16 produce different
        // disk-cache keys.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }

    @Override
    public boolean equals(Object other) {
        // Equality follows the radius alone, so two instances with radius 8 share cached results.
        return other instanceof RoundedCornersTransform && ((RoundedCornersTransform) other).radius == radius;
    }

    @Override
    public int hashCode() {
        // The hash agrees with equals: the class-name hash times 31, plus the radius.
        return RoundedCornersTransform.class.getName().hashCode() * 31 + radius;
    }
}
