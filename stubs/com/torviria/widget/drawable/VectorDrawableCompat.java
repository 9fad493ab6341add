// Stand-in for the maker's widget library (not served by a registry): a vector drawable loaded
// from resources whose named paths can be recoloured.
package com.torviria.widget.drawable;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

/** Wraps the drawable of a resource; a named path's fill colour tints the whole drawable. */
public class VectorDrawableCompat extends DrawableWrapper {

    /** A path of the vector; setting its fill colour tints the drawable. */
    public class VFullPath {
        private int fillColor;

        public int getFillColor() {
            return fillColor;
        }

        public void setFillColor(int color) {
            fillColor = color;
            VectorDrawableCompat.this.setTint(color);
        }

        private int strokeColor;

        public int getStrokeColor() {
            return strokeColor;
        }

        /** A plain drawable has no separate outline: the stroke colour is only kept. */
        public void setStrokeColor(int color) {
            strokeColor = color;
        }
    }

    private VectorDrawableCompat(Drawable drawable) {
        super(drawable);
    }

    public static VectorDrawableCompat create(Resources res, int resId, Resources.Theme theme) {
        Drawable drawable = res.getDrawable(resId, theme);
        return drawable == null ? null : new VectorDrawableCompat(drawable.mutate());
    }

    public Object getTargetByName(String name) {
        return new VFullPath();
    }
}
