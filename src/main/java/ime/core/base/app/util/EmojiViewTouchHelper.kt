package ime.core.base.app.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * The picture of a face keyboard emoji. Its code is the emoji's code points in hex joined by "_"
 * ("1f600", "263a_fe0f"); parsing stops at the first part that isn't hex, as when it is committed.
 */
object EmojiViewTouchHelper {

    @JvmStatic
    fun loadDrawable(context: Context, code: String): Drawable {
        val text = StringBuilder()
        for (part in code.split("_")) {
            val codePoint = part.toIntOrNull(16) ?: break
            text.appendCodePoint(codePoint)
        }
        return EmojiDrawable(text.toString())
    }

    /** Draws the emoji's text centred in its bounds, sized to fill their height. */
    private class EmojiDrawable(private val text: String) : Drawable() {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }

        override fun draw(canvas: Canvas) {
            val area = bounds
            paint.textSize = area.height() * 0.8f
            val baseline = area.exactCenterY() - (paint.descent() + paint.ascent()) / 2
            canvas.drawText(text, area.exactCenterX(), baseline, paint)
        }

        override fun setAlpha(alpha: Int) {
            paint.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            paint.colorFilter = colorFilter
        }

        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }
}
