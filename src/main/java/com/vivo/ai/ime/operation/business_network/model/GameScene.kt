/*
 * Gson model of the server's game list, each game with its id, name, package and modification
 * time.
 */
package com.vivo.ai.ime.operation.business_network.model

import com.google.gson.annotations.SerializedName

/** The server's list of games that have game scenes: code 0 for success. */
class GameScene {
    @SerializedName("code") var code: Int = -1
    @SerializedName("msg") var msg: String? = null
    @SerializedName("data") var data: List<Game>? = null

    class Game {
        @SerializedName("id") var id: Int = 0
        @SerializedName("gameName") var gameName: String = ""
        @SerializedName("packageName") var packageName: String = ""
        @SerializedName("modifyTime") var modifyTime: Long = 0
    }

    /**
     * Logs only the code and the game count; a missing list prints null.
     */
    override fun toString(): String = "GameScene(code=$code, games=${data?.size})"
}
