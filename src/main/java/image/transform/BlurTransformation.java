/*
 * Fixed blur settings for BitmapTransformation: radius 25 and sampling 1. equals, hashCode and the
 * disk cache key are all derived from these two values, so Glide can match and cache identical
 * transformations.
 */
package image.transform;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

public final class BlurTransformation extends BitmapTransformation {
    public final int radius;
    public final int sampling;

    /**
     * The argument is not used; every instance gets the same values.
     */
    public BlurTransformation(int ignored) {
        this.radius = 25;
        this.sampling = 1;
    }

    public BlurTransformation() {
        this(0);
    }

    @Override
    public final void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The numbers are appended as text, so radius 25 and sampling 1 append "251" to the fixed
        // prefix.
        messageDigest.update(("jp.wasabeef.glide.transformations.BlurTransformation.1" + radius + sampling).getBytes(Key.CHARSET));
    }


    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof BlurTransformation)) {
            return false;
        }
        BlurTransformation other = (BlurTransformation) obj;
        return other.radius == radius && other.sampling == sampling;
    }

    @Override
    public int hashCode() {
        // With radius 25 and sampling 1, this gives 25000 + 737513610 + 10 = 737538620, the same
        // for all instances, as equals requires.
        return radius * 1000 + 737513610 + sampling * 10;
    }

    @Override
    public String toString() {
        return "BlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
    }
}
