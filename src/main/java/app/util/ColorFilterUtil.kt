package app.util

import android.graphics.ColorFilter
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter

/** The brightness that the skin maker sets on the chosen background picture. */
object ColorFilterUtil {
    /** Scales the colours to [fraction] of their brightness (1 keeps them, 0 makes them black); alpha stays. */
    @JvmStatic
    fun brightnessFilter(fraction: Float): ColorFilter =
        ColorMatrixColorFilter(ColorMatrix().apply { setScale(fraction, fraction, fraction, 1f) })

    @JvmStatic
    fun createColorFilter(fraction: Float): ColorFilter = brightnessFilter(fraction)
}
