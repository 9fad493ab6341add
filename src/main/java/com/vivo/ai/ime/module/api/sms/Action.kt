/*
 * Gson model that binds the JSON key verification_code to a string.
 */
package com.vivo.ai.ime.module.api.sms

import com.google.gson.annotations.SerializedName

data class Action(@SerializedName("verification_code")
                  var verificationCode: String)
