// Stand-in for the animated vector drawable of the maker's widget library (not served by a
// registry): it wraps a drawable and keeps the animation callbacks (field d) that the program's
// animator listener tells of the animation's end.
package com.torviria.widget.drawable.animated;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import java.util.ArrayList;

public class AnimatedVectorDrawableCompat extends DrawableWrapper {
    /** The registered animation callbacks. */
    public final ArrayList<Object> d = new ArrayList<>();

    public AnimatedVectorDrawableCompat(Drawable drawable) {
        super(drawable);
    }
}
