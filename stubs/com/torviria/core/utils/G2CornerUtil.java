// Stand-in for the system UI kit's core utilities (a library of the device maker that no registry
// serves): only the calls that the program makes, each doing its plain work.
package com.torviria.core.utils;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/** Rounded corners (the kit's smooth corners, drawn here as plain round rectangles). */
public final class G2CornerUtil {
    private G2CornerUtil() {
    }

    public static void setViewG2Corner(View view, float radius) {
        setViewG2Corner(view, radius, true, true, true, true);
    }

    /** Rounds the chosen corners: top-left, top-right, bottom-left, bottom-right. */
    public static void setViewG2Corner(View view, float radius, boolean topLeft, boolean topRight,
            boolean bottomLeft, boolean bottomRight) {
        if (view == null) {
            return;
        }
        boolean top = topLeft || topRight;
        boolean bottom = bottomLeft || bottomRight;
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                int r = Math.round(radius);
                // a corner that stays square is moved out of the view
                int t = top ? 0 : -r;
                int b = bottom ? v.getHeight() : v.getHeight() + r;
                outline.setRoundRect(0, t, v.getWidth(), b, radius);
            }
        });
        view.setClipToOutline(true);
    }

    /** Sets the rounded outline; true when it was applied. */
    public static boolean setOutLineG2RoundRect(Outline outline, int left, int top, int right, int bottom, float radius, View view) {
        outline.setRoundRect(left, top, right, bottom, radius);
        return true;
    }
}
