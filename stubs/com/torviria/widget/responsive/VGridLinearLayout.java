package com.torviria.widget.responsive;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stand-in for the UI kit's responsive grid layout: a vertical LinearLayout. It has no grid, so
 * b() (grid in use) is false and an indent request only records itself.
 */
public class VGridLinearLayout extends LinearLayout {
    private boolean gridIndent;

    public VGridLinearLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public VGridLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public boolean b() {
        return false;
    }

    public void setGridIndent(boolean indent) {
        gridIndent = indent;
    }
}
