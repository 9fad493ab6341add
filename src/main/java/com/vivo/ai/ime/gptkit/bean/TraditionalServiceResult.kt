package com.vivo.ai.ime.gptkit.bean

import com.google.gson.annotations.SerializedName

/**
 * 传统业务执行结果
 *
 */
data class TraditionalServiceResult(
    @SerializedName("content_list")
    val content: List<String> = listOf(),
    @SerializedName("display_rate")
    val displayRate: Int = -1
)
