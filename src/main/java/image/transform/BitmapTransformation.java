/*
 * Glide bitmap transformation that downsamples the source image and blurs it, taking radius and
 * sampling from the BlurTransformation it must be. The source is drawn scaled into a pooled
 * ARGB_8888 bitmap, which is then blurred in place by RenderScript's intrinsic blur. If
 * RenderScript throws an RSRuntimeException, a two-pass integer stack blur over the pixel array
 * does the job instead. The result is returned as a pooled BitmapResource so Glide can recycle it.
 */
package image.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.util.Util;

import java.lang.reflect.Array;

public abstract class BitmapTransformation implements Transformation<Bitmap> {
    @Override
    @NonNull
    public final Resource<Bitmap> transform(@NonNull Context requestContext, @NonNull Resource<Bitmap> resource, int outWidth, int outHeight) {
        // Glide accepts positive sizes or Target.SIZE_ORIGINAL (Integer.MIN_VALUE); anything else
        // is rejected before any bitmap work.
        if (!Util.isValidDimensions(outWidth, outHeight)) {
            throw new IllegalArgumentException("Cannot apply transformation on width: " + outWidth + " or height: " + outHeight + " less than or equal to zero and not Target.SIZE_ORIGINAL");
        }

        BitmapPool pool = Glide.get(requestContext).getBitmapPool();
        Bitmap toTransform = resource.get();
        if (outWidth == Integer.MIN_VALUE) {
            toTransform.getWidth();
        }
        if (outHeight == Integer.MIN_VALUE) {
            toTransform.getHeight();
        }

        Context context = requestContext.getApplicationContext();
        // Radius and sampling are read from the concrete subclass, so any subclass other than
        // BlurTransformation fails here with ClassCastException.
        BlurTransformation blurTransformation = (BlurTransformation) this;
        int radius = blurTransformation.radius;
        int sampling = blurTransformation.sampling;
        // Target size is the source size divided by sampling, with integer truncation: a 400 by
        // 301 source with sampling 4 gives a 100 by 75 bitmap. With BlurTransformation's sampling
        // of 1, the target matches the source size.
        Bitmap bitmap = pool.get(toTransform.getWidth() / sampling, toTransform.getHeight() / sampling, Bitmap.Config.ARGB_8888);
        bitmap.setDensity(toTransform.getDensity());
        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas by 1/sampling lets the full-size source be drawn at the origin and
        // land exactly in the smaller bitmap.
        canvas.scale(1.0f / sampling, 1.0f / sampling);
        Paint paint = new Paint();
        // The downscale is filtered rather than nearest-neighbour.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0.0f, 0.0f, paint);
        try {
            // Blurs the downsampled bitmap in place. Radius is passed unchanged, so blur strength
            // is measured in downsampled pixels.
            renderScriptBlur(context, bitmap, radius);
        } catch (RSRuntimeException e) {
            // RenderScript failed: blur in software with a stack blur instead. Below radius 1
            // there is nothing to blur, and the downsampled bitmap is kept as it is.
            if (radius >= 1) {
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                // The fallback works on a copy of all pixels as packed ARGB ints. reds, greens and
                // blues hold the horizontal pass result for each pixel, ready for the vertical
                // pass.
                int[] pix = new int[w * h];
                bitmap.getPixels(pix, 0, w, 0, 0, w, h);
                int wm = w - 1;
                int hm = h - 1;
                // div is the window width; with radius 25 it is 51 pixels.
                int div = radius + radius + 1;
                int[] reds = new int[pix.length];
                int[] greens = new int[pix.length];
                int[] blues = new int[pix.length];
                int[] vmin = new int[Math.max(w, h)];
                // The triangle weights r+1-|i| across the window sum to (r+1)^2, and divSum is
                // r+1, so divSumSquared equals that sum: 676 for radius 25. dv maps a weighted
                // channel sum to its average, dv[s] = s / 676. It has 256 * 676 entries because
                // the largest possible sum is 255 * 676.
                int divSum = (div + 1) >> 1;
                int divSumSquared = divSum * divSum;
                int[] dv = new int[256 * divSumSquared];
                for (int i = 0; i < divSumSquared * 256; i++) {
                    dv[i] = i / divSumSquared;
                }
                // Ring buffer holding the r, g and b values of the div pixels currently inside the
                // window.
                int[][] stack = (int[][]) Array.newInstance(Integer.TYPE, div, 3);
                int r1 = radius + 1;
                int yi = 0;
                int yw = 0;
                for (int y = 0; y < h; y++) {
                    int rsum = 0;
                    int gsum = 0;
                    int bsum = 0;
                    int routsum = 0;
                    int goutsum = 0;
                    int boutsum = 0;
                    int rinsum = 0;
                    int ginsum = 0;
                    int binsum = 0;
                    // Fills the window for the row's first output pixel. Positions left of column
                    // 0 reuse column 0, and positions past the right edge reuse column wm. The
                    // left half and the centre go into the out sums, the right half into the in
                    // sums.
                    for (int i = -radius; i <= radius; i++) {
                        int p = pix[Math.min(wm, Math.max(i, 0)) + yi];
                        int[] sir = stack[i + radius];
                        sir[0] = (p & 0xff0000) >> 16;
                        sir[1] = (p & 0xff00) >> 8;
                        sir[2] = p & 0xff;
                        int rbs = r1 - Math.abs(i);
                        rsum += sir[0] * rbs;
                        gsum += sir[1] * rbs;
                        bsum += sir[2] * rbs;
                        if (i > 0) {
                            rinsum += sir[0];
                            ginsum += sir[1];
                            binsum += sir[2];
                        } else {
                            routsum += sir[0];
                            goutsum += sir[1];
                            boutsum += sir[2];
                        }
                    }
                    // stackPointer marks the window centre in the ring buffer.
                    int stackPointer = radius;
                    for (int x = 0; x < w; x++) {
                        reds[yi] = dv[rsum];
                        greens[yi] = dv[gsum];
                        blues[yi] = dv[bsum];
                        // Slides the window one pixel right. Subtracting the out sum lowers every
                        // left-side weight by one, and the oldest entry leaves. The pixel at x +
                        // radius + 1 enters and is added to the in sum, then the new centre moves
                        // from the in side to the out side.
                        int rsumLeft = rsum - routsum;
                        int gsumLeft = gsum - goutsum;
                        int bsumLeft = bsum - boutsum;
                        int[] sir = stack[((stackPointer - radius) + div) % div];
                        routsum -= sir[0];
                        goutsum -= sir[1];
                        boutsum -= sir[2];
                        if (y == 0) {
                            // Clamped source column of the entering pixel, computed during the
                            // first row and reused for every later row; with w 100 and radius 25,
                            // x 80 gives min(106, 99) = 99.
                            vmin[x] = Math.min(x + radius + 1, wm);
                        }
                        int p = pix[yw + vmin[x]];
                        sir[0] = (p & 0xff0000) >> 16;
                        sir[1] = (p & 0xff00) >> 8;
                        sir[2] = p & 0xff;
                        rinsum += sir[0];
                        ginsum += sir[1];
                        binsum += sir[2];
                        rsum = rsumLeft + rinsum;
                        gsum = gsumLeft + ginsum;
                        bsum = bsumLeft + binsum;
                        stackPointer = (stackPointer + 1) % div;
                        int[] next = stack[stackPointer % div];
                        routsum += next[0];
                        goutsum += next[1];
                        boutsum += next[2];
                        rinsum -= next[0];
                        ginsum -= next[1];
                        binsum -= next[2];
                        yi++;
                    }
                    yw += w;
                }
                for (int x = 0; x < w; x++) {
                    int routsum = 0;
                    int goutsum = 0;
                    int boutsum = 0;
                    int rsum = 0;
                    int gsum = 0;
                    int bsum = 0;
                    int rinsum = 0;
                    int ginsum = 0;
                    int binsum = 0;
                    // Vertical pass over the horizontal results, column by column, using the same
                    // sliding scheme.
                    int i = -radius;
                    for (int yp = i * w; i <= radius; i++) {
                        // yp starts radius rows above the image, so rows above the top reuse row
                        // 0.
                        int index = Math.max(0, yp) + x;
                        int[] sir = stack[i + radius];
                        sir[0] = reds[index];
                        sir[1] = greens[index];
                        sir[2] = blues[index];
                        int rbs = r1 - Math.abs(i);
                        rsum += reds[index] * rbs;
                        gsum += greens[index] * rbs;
                        bsum += blues[index] * rbs;
                        if (i > 0) {
                            rinsum += sir[0];
                            ginsum += sir[1];
                            binsum += sir[2];
                        } else {
                            routsum += sir[0];
                            goutsum += sir[1];
                            boutsum += sir[2];
                        }
                        // yp stops advancing at the last row, so rows below the bottom reuse row
                        // hm when the image is shorter than the window.
                        if (i < hm) {
                            yp += w;
                        }
                    }
                    int pixelIndex = x;
                    int stackPointer = radius;
                    for (int y = 0; y < h; y++) {
                        // keep the alpha of the source pixel
                        pix[pixelIndex] = (pix[pixelIndex] & (-16777216)) | (dv[rsum] << 16) | (dv[gsum] << 8) | dv[bsum];
                        int rsumLeft = rsum - routsum;
                        int gsumLeft = gsum - goutsum;
                        int bsumLeft = bsum - boutsum;
                        int[] sir = stack[((stackPointer - radius) + div) % div];
                        routsum -= sir[0];
                        goutsum -= sir[1];
                        boutsum -= sir[2];
                        if (x == 0) {
                            // Row offset of the entering pixel, clamped to the last row, computed
                            // during the first column and reused for all the others. vmin is sized
                            // max(w, h), so both passes fit in it.
                            vmin[y] = Math.min(y + r1, hm) * w;
                        }
                        int p = vmin[y] + x;
                        sir[0] = reds[p];
                        sir[1] = greens[p];
                        sir[2] = blues[p];
                        rinsum += sir[0];
                        ginsum += sir[1];
                        binsum += sir[2];
                        rsum = rsumLeft + rinsum;
                        gsum = gsumLeft + ginsum;
                        bsum = bsumLeft + binsum;
                        stackPointer = (stackPointer + 1) % div;
                        int[] next = stack[stackPointer];
                        routsum += next[0];
                        goutsum += next[1];
                        boutsum += next[2];
                        rinsum -= next[0];
                        ginsum -= next[1];
                        binsum -= next[2];
                        pixelIndex += w;
                    }
                }
                // Writes the blurred pixels back into the downsampled bitmap.
                bitmap.setPixels(pix, 0, w, 0, 0, w, h);
            }
        }
        // If bitmap equals the source, the original resource is returned; otherwise the new bitmap
        // is wrapped with the pool so Glide can recycle it.
        return toTransform.equals(bitmap) ? resource : BitmapResource.obtain(bitmap, pool);
    }

    /** Blurs the bitmap in place with RenderScript's intrinsic blur (radius up to 25). */
    private static void renderScriptBlur(Context context, Bitmap bitmap, int radius) {
        // Each call creates its own RenderScript context, and the finally block destroys it even
        // when the blur throws.
        RenderScript rs = RenderScript.create(context);
        try {
            Allocation input = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE,
                    Allocation.USAGE_SCRIPT);
            Allocation output = Allocation.createTyped(rs, input.getType());
            // U8_4 matches the four bytes per pixel of the ARGB_8888 bitmap.
            ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            blur.setInput(input);
            // RenderScript accepts radii above 0 up to 25. Any other value throws
            // RSIllegalArgumentException, a subclass of RSRuntimeException, so transform falls
            // back to the software blur.
            blur.setRadius(radius);
            blur.forEach(output);
            // Copying the output allocation back into bitmap is what makes the blur happen in
            // place.
            output.copyTo(bitmap);
        } finally {
            rs.destroy();
        }
    }
}
