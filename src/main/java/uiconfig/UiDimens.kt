package uiconfig

import android.content.res.Resources

/** Sizes of the float keyboard's frame, in pixels of this display. */
object UiDimens {
    private fun dp(value: Float): Int = (value * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    /** Height of the float keyboard's title (drag) bar. */
    @JvmStatic
    val floatTitleHeight: Int
        get() = dp(24f)

    /** Gap between the float keyboard's bottom and a view placed above it. */
    @JvmStatic
    val floatBottomMargin: Int
        get() = dp(8f)
}
