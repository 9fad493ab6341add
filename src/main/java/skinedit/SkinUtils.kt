package skinedit

import android.graphics.Color

/**
 * The colours of the skin editor's font colour bar: a gradient from white through the hues to
 * black, and the colour at a point along it.
 */
object SkinUtils {
    @JvmField
    val gradientColors = intArrayOf(
        Color.WHITE, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.BLACK
    )

    @JvmField
    val gradientPositions = FloatArray(gradientColors.size) { it / (gradientColors.size - 1f) }

    /** The colour at [fraction] (0 to 1, clamped) of the gradient, blended between its two stops. */
    @JvmStatic
    fun colorAt(fraction: Float): Int {
        val clamped = fraction.coerceIn(0f, 1f)
        val last = gradientColors.size - 1
        val index = (clamped * last).toInt().coerceAtMost(last - 1)
        val t = (clamped - gradientPositions[index]) / (gradientPositions[index + 1] - gradientPositions[index])
        val from = gradientColors[index]
        val to = gradientColors[index + 1]
        return Color.argb(
            blend(Color.alpha(from), Color.alpha(to), t),
            blend(Color.red(from), Color.red(to), t),
            blend(Color.green(from), Color.green(to), t),
            blend(Color.blue(from), Color.blue(to), t),
        )
    }

    private fun blend(from: Int, to: Int, t: Float): Int = (from + (to - from) * t + 0.5f).toInt()
}
