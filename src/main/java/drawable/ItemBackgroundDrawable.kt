/*
 * Draws a press highlight: onStateChange tracks whether the state set holds state_pressed and
 * redraws only when that flips.
 */
package drawable

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/** A list item's background: filled with color while the item is pressed, empty otherwise. */
class ItemBackgroundDrawable @JvmOverloads constructor(
    context: Context,
    color: Int = 0x1A000000
) : Drawable() {

    /**
     * The default colour is black at alpha 0x1A, about 10% opacity.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }
    private var pressed = false

    override fun draw(canvas: Canvas) {
        if (pressed) canvas.drawRect(bounds, paint)
    }

    /**
     * Without true, the view does not pass its states on, and the highlight never shows.
     */
    override fun isStateful(): Boolean = true

    override fun onStateChange(state: IntArray): Boolean {
        val nowPressed = state.contains(android.R.attr.state_pressed)
        // A false return spares a redraw when only other flags, such as focused, change.
        if (nowPressed == pressed) return false
        pressed = nowPressed
        invalidateSelf()
        return true
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
