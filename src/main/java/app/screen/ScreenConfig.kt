package app.screen

import android.content.res.Resources

/** The screen's size in pixels as the system reports it; screenWidth is the short side. */
object ScreenConfig {
    @JvmStatic
    val screenWidth: Int
        get() = Resources.getSystem().displayMetrics.let { minOf(it.widthPixels, it.heightPixels) }
}
