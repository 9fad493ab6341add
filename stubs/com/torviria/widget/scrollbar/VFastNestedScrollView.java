// Stand-in for the maker's widget library (not served by a registry): a nested scroll view whose
// scroll bar can be switched on and off.
package com.torviria.widget.scrollbar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class VFastNestedScrollView extends NestedScrollView {
    public VFastNestedScrollView(Context context) {
        super(context);
    }

    public VFastNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VFastNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollBarEnabled(boolean enabled) {
        setVerticalScrollBarEnabled(enabled);
    }
}
