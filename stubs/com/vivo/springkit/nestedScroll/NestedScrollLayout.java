// Stand-in for the maker's spring-scroll layout (outside code that can't be had): a plain FrameLayout
// that holds one scrolling child. The over-scroll spring is not rebuilt; the settings that callers
// give it are kept, and its listener is held but never told of an over-scroll.
package com.vivo.springkit.nestedScroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NestedScrollLayout extends FrameLayout {
    /** The over-scroll spring's settings. */
    public static class Spring {
        public double tension;
        public double friction;

        /** Sets tension and friction. */
        public void h(double tension, double friction) {
            this.tension = tension;
            this.friction = friction;
        }
    }

    public final Spring m = new Spring();
    private Object nestedListener;
    private boolean topOverScrollEnable = true;
    private boolean bottomOverScrollEnable = true;
    private boolean viewPager;

    public NestedScrollLayout(Context context) {
        this(context, null);
    }

    public NestedScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNestedListener(Object listener) {
        nestedListener = listener;
    }

    public void setTopOverScrollEnable(boolean enable) {
        topOverScrollEnable = enable;
    }

    public void setBottomOverScrollEnable(boolean enable) {
        bottomOverScrollEnable = enable;
    }

    /** Marks the child as a pager, whose horizontal drags the layout leaves alone. */
    public void setIsViewPager(boolean isViewPager) {
        viewPager = isViewPager;
    }

    public int getChildTopPadding() {
        return getChildCount() > 0 ? getChildAt(0).getPaddingTop() : 0;
    }

    public int getChildBottomPadding() {
        return getChildCount() > 0 ? getChildAt(0).getPaddingBottom() : 0;
    }
}
