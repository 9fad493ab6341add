/*
 * Gson model binding the JSON keys scene, subScene, engine_name, nlp and engine_back. The nlp key
 * nests an Nlp object that holds a verificationCode string.
 */
package com.vivo.ai.ime.module.api.sms

import com.google.gson.annotations.SerializedName

data class BJAISmsNlp(@SerializedName("scene") val scene: Int,
                      @SerializedName("subScene") val subScene: Int,
                      @SerializedName("engine_name") val engineName: String,
                      @SerializedName("nlp") val nlp: Nlp,
                      @SerializedName("engine_back") val engineBack: String)
