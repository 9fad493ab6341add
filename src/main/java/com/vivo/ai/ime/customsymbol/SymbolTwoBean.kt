package com.vivo.ai.ime.customsymbol

/**
 * One row of the custom symbol page: the name shown on the key and the text it commits.
 */
class SymbolTwoBean(
    var showName: String,
    var commitName: String,
    val textSize: Int,
    var checked: Boolean
)

/**
 * The adapter's rows; items is the list itself.
 */
class SymbolTwoList(val items: MutableList<SymbolTwoBean> = ArrayList()) : MutableList<SymbolTwoBean> by items
