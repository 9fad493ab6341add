package com.vivo.ai.ime.operation.business_network.model

import com.google.gson.annotations.SerializedName

/** The packages on which the game keyboard is kept off (black) or offered (white). */
class GameBWList {
    @SerializedName("blackList") var blackList: List<String>? = null
    @SerializedName("whiteList") var whiteList: List<String>? = null

    override fun toString(): String = "GameBWList(black=${blackList?.size}, white=${whiteList?.size})"
}
