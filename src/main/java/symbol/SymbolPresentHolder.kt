package symbol

import ime.present.Present
import symbol.panel.SymbolKeyboardPresent
import symbol.panel.SymbolPyJapanPanel
import symbol.panel.SymbolPyPanel

/** The symbol keyboards, each made once: the symbol panel, and the 26-key pinyin, English and Japanese ones. */
object SymbolPresentHolder {
    @JvmField
    val instance = this

    private val symbolPresent by lazy { SymbolKeyboardPresent() }
    private val pinyin26 by lazy { SymbolPyPanel() }
    private val japan26 by lazy { SymbolPyJapanPanel() }

    fun getSymbolPresent(): Present = symbolPresent

    fun getEn26SymbolPresent(): Present = symbolPresent

    fun get26SymbolPresent(): Present = pinyin26

    fun getJapan26SymbolPresent(): Present = japan26
}
