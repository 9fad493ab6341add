package app.layout

import ime.config.ImeConfig

/** Layout questions about the keyboard's config. */
object LayoutUtils {
    /** Whether the keyboard is laid out compact (the config's compact flag). */
    @JvmStatic
    fun isCompactLayout(config: ImeConfig): Boolean = config.layoutFlags.isCompact
}
