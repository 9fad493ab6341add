package symbol

import com.vivo.ai.ime.kb.symbol.R

/**
 * The spoken names of the punctuation that a keyboard commits beside a candidate, read out by
 * accessibility services after the commit. A symbol without a name gives null.
 */
object SymbolDescriptions {
    private val names = mapOf(
        "，" to R.string.desc_symbol_comma,
        "。" to R.string.desc_symbol_period,
        "？" to R.string.desc_symbol_question,
        "！" to R.string.desc_symbol_exclamation,
        "、" to R.string.desc_symbol_enumeration_comma,
        "：" to R.string.desc_symbol_colon,
        "；" to R.string.desc_symbol_semicolon,
        "…" to R.string.desc_symbol_ellipsis
    )

    @JvmStatic
    fun getResId(symbol: String?): Int? = names[symbol]
}
