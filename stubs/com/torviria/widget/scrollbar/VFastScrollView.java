package com.torviria.widget.scrollbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** Stand-in for the UI kit's fast-scroll view: a ScrollView whose scroll bar can be shown. */
public class VFastScrollView extends ScrollView {
    public VFastScrollView(Context context) {
        super(context);
    }

    public VFastScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollBarShow(boolean show) {
        setVerticalScrollBarEnabled(show);
        if (show) awakenScrollBars();
    }
}
