package util

import android.content.Context

/** The system status bar as the screens lay out below it. */
object StatusBarUtils {
    /** The status bar's height in pixels, 0 where the system gives none. */
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
