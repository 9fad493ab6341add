package com.torviria.core.blur;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stand-in for the UI kit's blurring linear layout: a plain LinearLayout that keeps the alpha of
 * its blurred background (d) and is told whether blurring worked (a).
 */
public class VBlurLinearLayout extends LinearLayout {
    /** The blurred background's alpha, 0 to 1. */
    public float d = 1f;
    /** Whether the last blur of the background worked. */
    public boolean blurSuccess;
    /** Whether the layout shows its bottom divider. */
    public boolean u;

    public VBlurLinearLayout(Context context) {
        super(context);
    }

    public VBlurLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the blurred background's alpha (and its material's), 0 to 1. */
    public void setBlurAlphaAndMaterialAlpha(float alpha) {
        d = alpha;
        invalidate();
    }

    /** Takes the blur's result: without blur the background shows at full alpha. */
    public static void a(VBlurLinearLayout layout, boolean success) {
        layout.blurSuccess = success;
        if (!success) layout.d = 1f;
        layout.invalidate();
    }
}
