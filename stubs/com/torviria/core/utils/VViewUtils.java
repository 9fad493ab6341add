// Stand-in for the system UI kit's core utilities (a library of the device maker that no registry
// serves): only the calls that the program makes, each doing its plain work.
package com.torviria.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public final class VViewUtils {
    private static final float PRESSED_ALPHA = 0.3f;

    private VViewUtils() {
    }

    public static void setTextColor(TextView view, int color) {
        if (view != null) {
            view.setTextColor(color);
        }
    }

    public static void setTextColor(TextView view, ColorStateList colors) {
        if (view != null && colors != null) {
            view.setTextColor(colors);
        }
    }

    /** The colour, dimmed when pressed or disabled. */
    public static ColorStateList generateStateListColorsByColor(int color) {
        int dim = colorPlusAlpha(color, PRESSED_ALPHA);
        return new ColorStateList(new int[][]{
                {android.R.attr.state_pressed}, {-android.R.attr.state_enabled}, {}},
                new int[]{dim, dim, color});
    }

    /** The colour with its alpha multiplied by alpha (0 to 1). */
    public static int colorPlusAlpha(int color, float alpha) {
        int a = Math.round((color >>> 24) * alpha);
        return (a << 24) | (color & 0x00FFFFFF);
    }

    /** Dims the view while it is pressed. */
    public static void setClickAnimByTouchListener(View view) {
        if (view == null) {
            return;
        }
        view.setOnTouchListener((v, event) -> {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                v.setAlpha(PRESSED_ALPHA);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                v.setAlpha(1f);
            }
            return false;
        });
    }

    public static void setPaddingRelative(View view, int start, int top, int end, int bottom) {
        if (view != null) {
            view.setPaddingRelative(start, top, end, bottom);
        }
    }

    /** {width, height}, measured when the view was not laid out yet. */
    public static int[] getViewWidthHeight(View view) {
        if (view.getWidth() == 0 && view.getHeight() == 0) {
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
        }
        return new int[]{view.getWidth(), view.getHeight()};
    }

    public static void setTag(View view, int key, Object tag) {
        if (view != null) {
            view.setTag(key, tag);
        }
    }

    public static Activity getActivityFromContext(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static void tintDrawableColor(Drawable drawable, ColorStateList tint, PorterDuff.Mode mode) {
        if (drawable != null) {
            drawable.setTintList(tint);
            if (mode != null) {
                drawable.setTintMode(mode);
            }
        }
    }
}
