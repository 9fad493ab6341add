/*
 * Gson fills this from a feature-word answer, and each tag's file is then tracked through download
 * and load. downloadOk is false for an empty or missing list, and true only once every listed file
 * has a path to load.
 */
package com.vivo.ai.ime.operation.business_network.model

import com.google.gson.annotations.SerializedName
import data.model.FileDownloadRequest

/** A feature-word answer: one file per tag. */
class FeatureDictInfo(requestInfo: RequestInfo) : DictInfo(requestInfo) {
    @SerializedName("data") var data: List<FeatureFileInfo>? = null

    class FeatureFileInfo {
        @SerializedName("tagId") var tagId: String = ""
        @SerializedName("fileUrl") var url: String = ""
        /**
         * Either spelling of the checksum key is accepted.
         */
        @SerializedName(value = "fileMD5", alternate = ["fileMd5"]) var fileMd5: String = ""
        @SerializedName("encryption") var encryption: Int = -1
        @Transient var toBeDownload: FileDownloadRequest? = null
        @Transient var toBeLoad: String? = null
    }

    val downloadOk: Boolean
        get() = !data.isNullOrEmpty() && data!!.all { !it.toBeLoad.isNullOrEmpty() }
}
