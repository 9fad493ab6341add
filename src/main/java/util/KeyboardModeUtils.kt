package util

import ime.present.PresentManager

/** The keyboard mode in use: the type of the current present. */
object KeyboardModeUtils {
    @JvmStatic
    fun getCurrentMode(): Int = PresentManager.getInstance().currentPresentType
}
