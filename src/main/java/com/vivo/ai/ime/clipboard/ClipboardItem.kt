package com.vivo.ai.ime.clipboard

/**
 * One clipboard entry: its text, whether it is locked (kept when the history is trimmed or
 * cleared), its named-entity result, and whether it is selected in manage mode.
 */
class ClipboardItem(var content: String? = null, var isLock: Boolean = false, var ner: String = "") {
    var isSelect = false
}
