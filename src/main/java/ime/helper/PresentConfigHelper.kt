package ime.helper

import ime.config.ImeConfig

/** What a present's context takes from the config. */
object PresentConfigHelper {
    /** The extra bar shows when the config's layout asks for it. */
    @JvmStatic
    fun shouldShowExtraBar(config: ImeConfig): Boolean = config.layoutFlags.showExtra
}
