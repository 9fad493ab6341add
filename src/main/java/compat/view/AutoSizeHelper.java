/*
 * Keeps measurement state for an auto-sized text view and uses -9999 everywhere as the marker for
 * an unset value. Four two-element size pairs are each written once by their IfUnset setters. The
 * start and end widths feed computeScale, while previousValue and currentValue feed a rounded
 * difference. computeAnchorPosition derives a point on the view from its padding or first text
 * line.
 */
package compat.view;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.text.Layout;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.AutoSizeableTextView;

import com.torviria.core.utils.VAnimationUtils;
import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VViewUtils;

public final class AutoSizeHelper {
    public View targetView;
    public CharSequence text;
    public CharSequence hint;
    public int anchorMode = 2;
    public boolean autoSizing = false;
    public boolean showing = true;
    public int anchorSide = 0;
    /**
     * In each size pair, index 0 is the value computeScale reads as the width; a pair with both
     * entries at -9999 counts as unset.
     */
    public final float[] originSizes = {-9999.0f, -9999.0f};
    public final float[] targetSizes = {-9999.0f, -9999.0f};
    public final float[] startSizes = {-9999.0f, -9999.0f};
    public final float[] endSizes = {-9999.0f, -9999.0f};
    public int pendingCount = 0;
    public float previousValue = -9999.0f;
    public float currentValue = -9999.0f;
    /**
     * Per-preset values, indexed like getAutoSizeTextAvailableSizes(); applyPresetSizes does
     * nothing while either array is empty.
     */
    public float[] widthsByIndex = new float[0];
    public float[] heightsByIndex = new float[0];

    public static void touchSentinel() {
        Float.isNaN(-9999.0f);
    }

    /**
     * Element-wise sizes[i] - values[i], with -9999 wherever either side is -9999, and null when
     * the lengths differ. Example: {10, -9999} and {4, 2} give {6, -9999}.
     */
    public static float[] buildSentinelArray(float[] sizes, float[] values) {
        if (VCollectionUtils.size(sizes) != VCollectionUtils.size(values)) {
            return null;
        }
        float[] result = new float[sizes.length];
        touchSentinel();
        for (int i = 0; i < sizes.length; ++i) {
            if (sizes[i] != -9999.0f) {
                float value = values[i];
                if (value != -9999.0f) {
                    result[i] = sizes[i] - value;
                    continue;
                }
            }
            result[i] = -9999.0f;
        }
        return result;
    }

    /**
     * Returns 1 unless both the start and end widths are set; otherwise the ratio start/end goes
     * to VAnimationUtils.lerp, so start 50 and end 100 pass 0.5.
     */
    public final float computeScale() {
        float startW = this.startSizes[0];
        float endW = this.endSizes[0];
        float scale = 1.0f;
        if (endW != -9999.0f && startW != -9999.0f) {
            touchSentinel();
            scale = VAnimationUtils.lerp(1.0f, startW / endW, 0.0f, -1.0f, -9999.0f, false);
        }
        return scale;
    }

    /**
     * Returns 0 when the values are equal, which includes both unset. Otherwise it returns current
     * minus previous, rounded through "%.0f", so 12.6 against 10 gives 3. If only one value is
     * unset, the difference comes back as the -9999 marker.
     */
    public final float computeRoundedDelta() {
        float cur = this.currentValue;
        float prev = this.previousValue;
        if (cur == prev) {
            return 0.0f;
        }
        return VStringUtils.parseFloat(VStringUtils.format("%.0f", buildSentinelArray(new float[]{cur}, new float[]{prev})[0]));
    }

    @SuppressLint({"RestrictedApi"})
    public final void applyPresetSizes() {
        if (this.targetView instanceof AutoSizeableTextView && this.targetView instanceof TextView && VCollectionUtils.size(this.widthsByIndex) > 0 && VCollectionUtils.size(this.heightsByIndex) > 0) {
            AutoSizeableTextView autoView = (AutoSizeableTextView) this.targetView;
            TextView textView = (TextView) this.targetView;
            int[] sizes = autoView.getAutoSizeTextAvailableSizes();
            // The paint size is truncated to int before matching, so 15.7 is matched as 15; if
            // nothing matches, the index stays 0.
            int targetTextSize = (int) textView.getPaint().getTextSize();
            int closestIndex = 0;
            for (int i = 0; i < sizes.length; ++i) {
                float size = sizes[i];
                boolean enabled = AutoSizeSwitch.enabled;
                if (Math.abs(targetTextSize - size) < 0.001f) {
                    closestIndex = i;
                    break;
                }
            }
            float[] displayWidths = this.widthsByIndex;
            VCollectionUtils.getItem(displayWidths, closestIndex, VCollectionUtils.getItem(displayWidths, 0, -9999.0f));
            float[] displayHeights = this.heightsByIndex;
            VCollectionUtils.getItem(displayHeights, closestIndex, VCollectionUtils.getItem(displayHeights, 0, -9999.0f));
        }
    }

    /**
     * Returns {x, y} in the view's own coordinates, or {0, 0} when there is no view. Example: a
     * 200 by 40 view with 10 padding on each side, no text, anchorSide 2 and left-to-right layout
     * gives {190, 20}.
     */
    public final float[] computeAnchorPosition() {
        float lineOrigin;
        float anchorY;
        float[] anchorPoint = new float[2];
        if (this.targetView == null) {
            return anchorPoint;
        }
        int anchor = this.anchorSide;
        int[] measured = VViewUtils.getViewWidthHeight(this.targetView);
        float contentLeft = this.targetView.getPaddingLeft();
        float contentRight = measured[0] - this.targetView.getPaddingRight();
        // When the text is non-empty and laid out, the horizontal bounds come from the first line.
        // In that case y is half the font's top-to-bottom span, computed with int division, so an
        // odd span rounds down.
        if ((this.targetView instanceof TextView) && VStringUtils.isNotEmpty("" + ((TextView) this.targetView).getText()) && ((TextView) this.targetView).getLayout() != null) {
            TextView tv = (TextView) this.targetView;
            Layout layout = tv.getLayout();
            contentLeft = layout.getLineLeft(0);
            contentRight = layout.getLineRight(0);
            Paint.FontMetricsInt fm = tv.getPaint().getFontMetricsInt();
            anchorY = fm != null ? (fm.bottom - fm.top) / 2 : (1.0f * measured[1]) / 2.0f;
        } else {
            anchorY = (1.0f * measured[1]) / 2.0f;
        }
        if (anchor == 0) {
            // Layout direction 0 is left-to-right, so anchor 0 takes the start edge and anchor 2
            // the end edge. Any anchorSide other than 0, 1 or 2 leaves x at 0.
            if (this.targetView.getLayoutDirection() == 0) {
                lineOrigin = contentLeft;
            } else {
                lineOrigin = contentRight;
            }
            anchorPoint[0] = lineOrigin;
        } else if (anchor == 1) {
            anchorPoint[0] = (1.0f * measured[0]) / 2.0f;
        } else if (anchor == 2) {
            if (this.targetView.getLayoutDirection() == 0) {
                lineOrigin = contentRight;
            } else {
                lineOrigin = contentLeft;
            }
            anchorPoint[0] = lineOrigin;
        }
        anchorPoint[1] = anchorY;
        return anchorPoint;
    }

    public final CharSequence getText2() {
        return this.text;
    }

    public final boolean isActive() {
        return this.autoSizing && this.showing;
    }

    public final boolean isAutoSizing() {
        return this.autoSizing;
    }

    public final void setStartSizesIfUnset(float[] sizes) {
        // A pair is written only while both its entries are unset, so once it is set, later calls
        // here leave it unchanged.
        if (this.startSizes[0] == -9999.0f && this.startSizes[1] == -9999.0f) {
            this.startSizes[0] = sizes[0];
            this.startSizes[1] = sizes[1];
        }
    }

    public final void setOriginSizesIfUnset(float[] sizes) {
        if (this.originSizes[0] == -9999.0f && this.originSizes[1] == -9999.0f) {
            this.originSizes[0] = sizes[0];
            this.originSizes[1] = sizes[1];
        }
    }

    public final void setEndSizesIfUnset(float[] sizes) {
        if (this.endSizes[0] == -9999.0f && this.endSizes[1] == -9999.0f) {
            this.endSizes[0] = sizes[0];
            this.endSizes[1] = sizes[1];
        }
    }

    public final void setTargetSizesIfUnset(float[] sizes) {
        if (this.targetSizes[0] == -9999.0f && this.targetSizes[1] == -9999.0f) {
            this.targetSizes[0] = sizes[0];
            this.targetSizes[1] = sizes[1];
        }
    }
}
