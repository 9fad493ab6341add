package com.vivo.ai.ime.symbol.dataParse

/** One symbol of the symbol keyboard, and whether it is an English (half-width) one. */
data class SymbolModel(var symbol: String, var isEnglish: Boolean) {
    companion object {
        /** The symbols of one page, all of the same kind. */
        @JvmStatic
        fun fromStrings(symbols: List<String>, isEnglish: Boolean): List<SymbolModel> =
            symbols.map { SymbolModel(it, isEnglish) }
    }
}
