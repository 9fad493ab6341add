package com.vivo.ai.ime.operation.business_network.model

import com.google.gson.annotations.SerializedName

/**
 * The server's answer to one dictionary request: its code (0 for success) and message; the
 * subclasses add the files that it lists.
 */
open class DictInfo(@Transient open var requestInfo: RequestInfo) {
    @SerializedName("code") var code: Int = -1
    @SerializedName("msg") var msg: String? = null
}
