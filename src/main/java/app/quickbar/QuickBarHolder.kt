package app.quickbar

import keyboard.ButtonTooltipConfig

/** The quick bar's button configs by item id, emptied when the skin cache is released. */
class QuickBarHolder {
    val itemConfigs = LinkedHashMap<Int, ButtonTooltipConfig>()

    companion object {
        @JvmField
        val instance = QuickBarHolder()
    }
}
