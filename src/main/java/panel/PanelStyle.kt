package panel

import ime.config.ImeConfig

/** How a panel draws itself for the config. */
object PanelStyle {
    /** A floating keyboard's panels draw the float background. */
    @JvmStatic
    fun useFloatBackground(config: ImeConfig): Boolean = config.isFloating
}
