package com.vivo.ai.ime.operation.business_network.model

import data.model.LexiconDataItem

/** The server's answer with the lexicons of a label: its code (0 for success), message and lexicons. */
class LexiconDataInfo {
    var code: Int = -1
    var msg: String? = null
    var data: List<LexiconDataItem>? = null
}
