// Stand-in for the maker's spring-scroll layout for pagers (outside code that can't be had): the
// plain NestedScrollLayout stand-in, keeping whether its child moves with the over-scroll and the
// pager's snap helper that callers give it.
package com.vivo.springkit.nestedScroll;

import android.content.Context;
import android.util.AttributeSet;
import androidx.recyclerview.widget.VivoPagerSnapHelper;

public class NestedScrollLayout3 extends NestedScrollLayout {
    private boolean displacement = true;
    private VivoPagerSnapHelper snapHelper;

    public NestedScrollLayout3(Context context) {
        super(context);
    }

    public NestedScrollLayout3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsDisplacement(boolean displacement) {
        this.displacement = displacement;
    }

    public void setVivoPagerSnapHelper(VivoPagerSnapHelper snapHelper) {
        this.snapHelper = snapHelper;
    }
}
