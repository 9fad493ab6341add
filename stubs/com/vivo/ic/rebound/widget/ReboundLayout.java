// Stand-in for the maker's rebound (over-scroll bounce) layout (outside code that can't be had): a
// plain FrameLayout; the bounce is not rebuilt, the view and mode that callers give it are kept.
package com.vivo.ic.rebound.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ReboundLayout extends FrameLayout {
    private View reboundView;
    private int reboundMode;

    public ReboundLayout(Context context) {
        this(context, null);
    }

    public ReboundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setReboundView(View view) {
        reboundView = view;
    }

    public void setReboundMode(int mode) {
        reboundMode = mode;
    }
}
