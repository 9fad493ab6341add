package com.vivo.ai.ime.operation.business_network.model

import data.model.LexiconLabelItem

/** The server's answer with the lexicon labels: its code (0 for success), message and labels. */
class LabelInfo {
    var code: Int = -1
    var msg: String? = null
    var data: List<LexiconLabelItem>? = null
}
