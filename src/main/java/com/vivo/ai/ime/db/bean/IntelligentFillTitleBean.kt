/*
 * Gson maps a response's data, code and msg keys into these fields; a missing key leaves null.
 */
package com.vivo.ai.ime.db.bean

import com.google.gson.annotations.SerializedName

data class IntelligentFillTitleBean(
    @SerializedName("data")
    val data: List<String>?,
    @SerializedName("code")
    val code: Int?,
    @SerializedName("msg")
    val msg: String?
)
