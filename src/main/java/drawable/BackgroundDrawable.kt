/*
 * Fills its whole bounds with one colour, chosen from the theme once in the constructor; a
 * transparent result draws nothing.
 */
package drawable

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.util.TypedValue

/**
 * A preference row's background: its bounds filled with the colour that the theme attribute
 * [backgroundAttr] gives; where the theme has none, the theme's window background colour when
 * [defaultColor] is set, else nothing.
 */
class BackgroundDrawable(context: Context, backgroundAttr: Int, defaultColor: Boolean) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // Fallback order: the attribute's colour, then colorBackground if defaultColor is set,
        // then transparent; an unresolvable colorBackground also ends in transparent.
        color = resolveColor(context, backgroundAttr)
            ?: if (defaultColor) resolveColor(context, android.R.attr.colorBackground) ?: Color.TRANSPARENT
            else Color.TRANSPARENT
    }

    override fun draw(canvas: Canvas) {
        // Only a colour of exactly 0 (transparent black) skips the draw; other fully transparent
        // colours still draw.
        if (paint.color != Color.TRANSPARENT) canvas.drawRect(bounds, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    /**
     * Reported as translucent whatever the colour, so the view does not treat it as covering what
     * lies behind.
     */
    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    private companion object {
        fun resolveColor(context: Context, attr: Int): Int? {
            val value = TypedValue()
            // An attr of 0 means none; passing true follows references to the final value.
            if (attr == 0 || !context.theme.resolveAttribute(attr, value, true)) return null
            // A colour literal comes in data; a colour resource is loaded by its id instead.
            return if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                value.data
            } else if (value.resourceId != 0) {
                try {
                    context.getColor(value.resourceId)
                } catch (e: Exception) {
                    null
                }
            } else {
                null
            }
        }
    }
}
