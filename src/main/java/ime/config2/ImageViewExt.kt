/*
 * Shows a mutated, fully opaque, tinted copy of the drawable, so the original's shared state is
 * not tinted; a null drawable, a recycled bitmap or a missing constant state leaves the image
 * unchanged.
 */
package ime.config2

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.core.graphics.drawable.DrawableCompat

/**
 * 设置 ImageView 的着色 Drawable
 */
 fun ImageView.setTintedDrawable(drawable: Drawable?, color: Int?) {
    if (drawable == null) return
    if (drawable is BitmapDrawable && drawable.bitmap.isRecycled) return
    val newDrawable = drawable.constantState?.newDrawable()?.mutate() ?: return
    val wrappedDrawable = DrawableCompat.wrap(newDrawable)
    wrappedDrawable.alpha = 0xFF
    DrawableCompat.setTint(wrappedDrawable, color!!)
    setImageDrawable(wrappedDrawable)
}
