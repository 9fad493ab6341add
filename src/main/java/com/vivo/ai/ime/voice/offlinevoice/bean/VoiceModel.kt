/*
 * Records the package name and version of a voice model for Gson.
 */
package com.vivo.ai.ime.voice.offlinevoice.bean

import com.google.gson.annotations.SerializedName
import app.util3.ImeUtils

data class VoiceModel(
    @SerializedName("package")
    val packageName: String = "",
    @SerializedName("versionName")
    val versionName: String = "",
    @SerializedName("versionCode")
    val versionCode: Int = 0,
) {
    /**
     * A plain VoiceModel() call resolves here rather than to the parameter defaults, so
     * packageName comes from ImeUtils and versionCode is -1 instead of 0.
     */
    constructor() : this(ImeUtils.packageName, "", -1)
}
