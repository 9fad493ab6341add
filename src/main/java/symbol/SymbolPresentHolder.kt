package symbol

import ime.present.Present
import symbol.panel.SymbolKeyboardPresent
import symbol.panel.SymbolPyJapanPanel
import symbol.panel.SymbolPyPanel
import symbolpanel.SymbolKeyboardPresent as SymbolPagePresent

/** The symbol keyboards, each made once: the symbol page (type 10), and the 26-key pinyin, English and Japanese ones. */
object SymbolPresentHolder {
    @JvmField
    val instance = this

    private val symbolPage by lazy { SymbolPagePresent() }
    private val en26 by lazy { SymbolKeyboardPresent() }
    private val pinyin26 by lazy { SymbolPyPanel() }
    private val japan26 by lazy { SymbolPyJapanPanel() }

    fun getSymbolPresent(): Present = symbolPage

    fun getEn26SymbolPresent(): Present = en26

    fun get26SymbolPresent(): Present = pinyin26

    fun getJapan26SymbolPresent(): Present = japan26
}
