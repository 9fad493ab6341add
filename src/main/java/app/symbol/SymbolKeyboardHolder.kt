package app.symbol

import com.vivo.ai.ime.symbol.view.SymbolKeyboardContainer

/** Holds the symbol keyboard's container while it is shown; null once it is gone. */
class SymbolKeyboardHolder {
    @JvmField
    var container: SymbolKeyboardContainer? = null
}
