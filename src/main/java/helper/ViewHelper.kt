package helper

import android.view.View
import com.torviria.core.utils.VReflectionUtils

/** Views that draw in the skin's own colours: the system night mode is turned off for them. */
object ViewHelper {
    @JvmStatic
    fun applyDefaults(view: View) {
        VReflectionUtils.setNightMode(view, 0)
    }
}
