package ui.task

import android.graphics.Rect
import android.graphics.RectF
import android.view.inputmethod.TextBoundsInfo
import app.handwriting.HwPoint

/** Rect helpers of the stylus gestures: bound strings and the character box under a stroke end. */
object StylusRectUtils {

    /** A rect from its Rect.flattenToString form; empty when the string is null or malformed. */
    @JvmStatic
    fun parseRect(text: String?): Rect = text?.let { Rect.unflattenFromString(it) } ?: Rect()

    /**
     * The box of the character in [startIndex, endIndex) nearest to the stroke's first point (start)
     * or last point, moved by the editor matrix's translation; null without points or characters.
     */
    @JvmStatic
    fun computeCharRect(
        info: TextBoundsInfo, points: List<HwPoint>, startIndex: Int, endIndex: Int,
        start: Boolean, translateX: Float, translateY: Float,
    ): RectF? {
        val point = (if (start) points.firstOrNull() else points.lastOrNull()) ?: return null
        var best: RectF? = null
        var bestDistance = Float.MAX_VALUE
        for (i in startIndex until endIndex) {
            val bound = RectF()
            info.getCharacterBounds(i, bound)
            bound.offset(translateX, translateY)
            val dx = maxOf(bound.left - point.pointX, 0f, point.pointX - bound.right)
            val dy = maxOf(bound.top - point.pointY, 0f, point.pointY - bound.bottom)
            val distance = dx * dx + dy * dy
            if (distance < bestDistance) {
                bestDistance = distance
                best = bound
            }
        }
        return best
    }
}
