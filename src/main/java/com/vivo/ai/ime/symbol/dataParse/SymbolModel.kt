package com.vivo.ai.ime.symbol.dataParse

/**
 * One symbol of the symbol keyboard, whether it is an English (half-width) one, and how many
 * columns of its page's grid it takes.
 */
data class SymbolModel(@get:JvmName("symbolText") var symbol: String, var isEnglish: Boolean) {
    private var spanCount = 1

    /** The English flag under the name that the recent-symbol list reads. */
    val isEn: Boolean
        get() = isEnglish

    fun getSymbol(): String = symbol

    fun getSpanCount(): Int = spanCount

    fun setSpanCount(count: Int) {
        spanCount = count
    }

    companion object {
        /** The symbols of one page, all of the same kind. */
        @JvmStatic
        fun fromStrings(symbols: List<String>, isEnglish: Boolean): List<SymbolModel> =
            symbols.map { SymbolModel(it, isEnglish) }
    }
}
