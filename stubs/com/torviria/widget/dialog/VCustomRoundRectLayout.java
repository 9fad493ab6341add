// Stand-in for the rounded panel layout of the maker's widget kit (outside code that can't be had):
// a FrameLayout that keeps its corner radius in the kit's field a and clips its children to the
// outline that its outline provider gives.
package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VCustomRoundRectLayout extends FrameLayout {
    public float a;

    public VCustomRoundRectLayout(Context context) {
        this(context, null);
    }

    public VCustomRoundRectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipToOutline(true);
    }
}
