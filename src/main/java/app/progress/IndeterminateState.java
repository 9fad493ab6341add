/*
 * Plain mutable holder with no logic: an indeterminate drawable, two ints and an AutoSizeHelper.
 */
package app.progress;

import android.graphics.drawable.Drawable;

import compat.view.AutoSizeHelper;

public final class IndeterminateState {
    public Drawable indeterminateDrawable;
    public int lastWidth;
    public int lastHeight;
    public AutoSizeHelper labelHelper;
}
