// Stand-in for the page indicator widget of the maker's widget library, which no registry serves:
// the dots of VPageIndicatorImp with the calls that the help and guide pagers make.
package com.torviria.widget.pageindicator;

import android.content.Context;
import android.util.AttributeSet;

public class VPageIndicator extends VPageIndicatorImp {
    /** The widget's c(...) switch (whether the dots follow the system colour); kept, not drawn. */
    public boolean followSystemColor = true;

    public VPageIndicator(Context context) {
        super(context);
    }

    public VPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Marks dot [position] as the selected one. */
    public void setSelection(int position) {
        a(this, position);
    }

    public void c(boolean follow) {
        followSystemColor = follow;
    }
}
