// Stand-in for the divider line of the maker's widget kit (outside code that can't be had): a thin
// grey line.
package com.torviria.widget.dividerline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class VDivider extends View {
    public VDivider(Context context) {
        this(context, null);
    }

    public VDivider(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0x1F000000);
        setMinimumHeight(1);
    }
}
