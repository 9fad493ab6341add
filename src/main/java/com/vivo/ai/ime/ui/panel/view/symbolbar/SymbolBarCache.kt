package com.vivo.ai.ime.ui.panel.view.symbolbar

/**
 * What the symbol bars keep across shows: the symbol types flagged as used since the last usage
 * report, and how often the bar of each keyboard type was shown.
 */
object SymbolBarCache {
    @JvmField
    val states = HashMap<Int, Boolean>()

    @JvmField
    val typeShowTimes = HashMap<Int, Int>()
}
