/*
 * Gson model of the phrases for one game scene: its categories, each with an id, name, order,
 * modification time and phrases.
 */
package com.vivo.ai.ime.operation.business_network.model

import com.google.gson.annotations.SerializedName

/** The server's phrase categories for one game scene: code 0 for success. */
class GameScenePhrase {
    @SerializedName("code") var code: Int = -1
    @SerializedName("msg") var msg: String? = null
    @SerializedName("data") var data: List<Category>? = null

    class Category {
        @SerializedName("categoryId") var categoryId: Int = 0
        @SerializedName("name") var name: String = ""
        /**
         * The sort position as the server sends it; this class sorts nothing itself.
         */
        @SerializedName("order") var order: Int = 0
        @SerializedName("modifyTime") var modifyTime: Long = 0
        @SerializedName("phrases") var phrases: List<Item>? = null
    }

    class Item {
        @SerializedName("id") var id: Int = 0
        @SerializedName("phrase") var phrase: String = ""
    }

    /**
     * Prints only the code and the category count, null when the list is missing.
     */
    override fun toString(): String = "GameScenePhrase(code=$code, categories=${data?.size})"
}
