// Stand-in for the maker's component library progress bar (not served by any registry): the
// platform progress bar. Its indeterminate state is kept in `r`; the kit's themed indeterminate
// drawable isn't here, so no new one is ever offered and the current one stays.
package com.torviria.widget.components.progress;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import app.progress.IndeterminateState;

public class VProgressBar extends ProgressBar {
    public final IndeterminateState r = new IndeterminateState();

    public VProgressBar(Context context) {
        super(context);
    }

    public VProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Drawable getNewIndeterminateDrawable() {
        return null;
    }
}
