/*
 * Gets the platform window manager from any context through the window system service.
 */
package app.util2

import android.content.Context
import android.view.WindowManager

object WindowManagerUtils {
    @JvmStatic
    fun getWindowManager(context: Context): WindowManager =
        context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
}
