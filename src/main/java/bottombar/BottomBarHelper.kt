package bottombar

import ime.config.ImeConfig

/** The mode of the bar below the keyboard: 1 on a full screen (gesture navigation), else 0. */
object BottomBarHelper {
    @JvmStatic
    fun getBottomBarMode(config: ImeConfig): Int = if (config.isScreenModeFull()) 1 else 0
}
