package app.util2

/**
 * The input window's float-window rules: a float window may be a sub-window of the input view
 * (the input view's token is given), and the window's scale (1: unscaled).
 */
object ImeWindowUtils {
    @JvmStatic
    var scale: Float = 1f

    @JvmStatic
    fun canUseSubWindow(): Boolean = true
}
