package imestate

import ime.config.ImeConfig

/** What the input view's current mode shows, read from the config's layout flags. */
object ImeModeUtils {
    /** The space bar's bottom bar is shown below the keyboard. */
    @JvmStatic
    fun hasBottomBar(config: ImeConfig): Boolean = config.layoutFlags.showSpaceBottomBar
}
