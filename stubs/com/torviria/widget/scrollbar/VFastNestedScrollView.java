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

    /** Whether a fling may run past the content's edge (kept; this stand-in scrolls plainly). */
    public void setOverflingEnabled(boolean enabled) {
        overflingEnabled = enabled;
    }

    private boolean overflingEnabled;

    /** Shows the scroll bar now (it fades again after the usual delay). */
    public void setScrollBarShow(boolean show) {
        if (show) awakenScrollBars();
    }

    /** The fast scroll bar's settings: header (j) and footer (k) heights it keeps clear of, and
     *  the content's over-scroll offset (m) it follows. */
    public static class ScrollBarHelper {
        public int j;
        public int k;
        public float offset;

        public void m(float offset) {
            this.offset = offset;
        }
    }

    public final ScrollBarHelper a = new ScrollBarHelper();
}
