/*
 * A Glide transformation with no settings, so every instance produces the same output and shares
 * one cache identity.
 */
package max.main.android.opt;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Crops an image to the circle inscribed in the target size.
 */
public class CircleCropTransform extends BitmapTransformation {

    /**
     * These bytes are Glide's disk-cache key, so cached circle crops are kept apart from other
     * transformations of the same source.
     */
    private static final byte[] ID = "max.main.android.opt.CircleCropTransform".getBytes(StandardCharsets.UTF_8);

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID);
    }

    @Override
    public boolean equals(Object other) {
        // There is no state to compare, so any two instances are equal and hash alike, and Glide's
        // memory cache treats them as one transformation.
        return other instanceof CircleCropTransform;
    }

    @Override
    public int hashCode() {
        return CircleCropTransform.class.getName().hashCode();
    }
}
