package util

import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat

object DrawableTintUtils {
    /** A mutable copy of [drawable] tinted with [color]; null stays null. */
    @JvmStatic
    fun tint(drawable: Drawable?, color: Int): Drawable? {
        drawable ?: return null
        return DrawableCompat.wrap(drawable.mutate()).also { DrawableCompat.setTint(it, color) }
    }
}
