package shared.ime.core.base.util

import android.content.Context
import android.content.res.Configuration
import android.view.View
import appcontext.AppContextHolder

/** Night mode of a context (the application's by default) and the views that follow it. */
object DarkModeUtils {
    @JvmStatic
    fun isDarkMode(context: Context?): Boolean =
        context != null && context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    @JvmStatic
    fun isDarkMode(): Boolean = isDarkMode(AppContextHolder.instance)

    @JvmStatic
    fun isDark(): Boolean = isDarkMode()

    /**
     * Whether the system may recolour the view for night mode: 0 forbids it (the view has its own
     * night colours), any other value allows it.
     */
    @JvmStatic
    fun setOverlay(view: View?, mode: Int) {
        view?.isForceDarkAllowed = mode != 0
    }

    @JvmStatic
    fun applyNightMode(view: View?, mode: Int) = setOverlay(view, mode)
}
