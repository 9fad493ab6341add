package util

import android.content.Context
import android.view.WindowInsets
import android.view.WindowManager

/** The screen around the app's window. */
object ScreenUtil {
    /**
     * Where the navigation bar stands: 0 at the bottom, 1 on the left, 2 on the right, -1 where
     * there is none (gesture navigation or no window).
     */
    @JvmStatic
    fun getNavigationBarPosition(context: Context): Int {
        val windowManager = context.getSystemService(WindowManager::class.java) ?: return -1
        val insets = windowManager.currentWindowMetrics.windowInsets.getInsets(WindowInsets.Type.navigationBars())
        return when {
            insets.bottom > 0 -> 0
            insets.left > 0 -> 1
            insets.right > 0 -> 2
            else -> -1
        }
    }
}
