package com.vivo.ai.ime.ui.panel.view.symbolbar

/** Whether the symbol bars end with the entry that adds a custom symbol: like the other bars, they always do. */
object DeviceStateTask {
    @JvmStatic
    fun isAddSymbolEnabled(): Boolean = true
}
