package com.vivo.ai.ime.operation.business_network.model

import com.google.gson.annotations.SerializedName
import data.model.LexiconDataItem

/** A cell-dictionary answer: the lexicons to download or update. */
class CellDictInfo(requestInfo: RequestInfo) : DictInfo(requestInfo) {
    @SerializedName("data") var data: List<LexiconDataItem>? = null

    val downloadOk: Boolean
        get() = !data.isNullOrEmpty() && data!!.all { !it.localPath.isNullOrEmpty() }
}
