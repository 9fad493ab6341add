/*
 * Gson model that reads a verificationCode string from the nested nlp object.
 */
package com.vivo.ai.ime.module.api.sms

import com.google.gson.annotations.SerializedName

data class Nlp(@SerializedName("verificationCode") val verificationCode: String)
