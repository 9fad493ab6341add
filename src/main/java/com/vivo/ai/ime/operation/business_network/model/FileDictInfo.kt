package com.vivo.ai.ime.operation.business_network.model

import com.google.gson.annotations.SerializedName
import data.model.FileDownloadRequest

/** A file dictionary answer: whether it is a full update, its version and its files. */
class FileDictInfo(requestInfo: RequestInfo) : DictInfo(requestInfo) {
    @SerializedName("fullAmount") var fullAmount: Int = 0
    @SerializedName("versionCode") var versionCode: Long = 0
    @SerializedName("data") var data: List<FileInfo>? = null

    class FileInfo {
        @SerializedName("fileUrl") var url: String = ""
        @SerializedName(value = "fileMD5", alternate = ["fileMd5"]) var fileMd5: String = ""
        @SerializedName("encryption") var encryption: Int = -1
        @Transient var toBeDownload: FileDownloadRequest? = null
        /** The downloaded file, once there. */
        @Transient var toBeLoad: String? = null
    }

    /** Every listed file is downloaded; an empty or missing list is not. */
    val downloadOk: Boolean
        get() = !data.isNullOrEmpty() && data!!.all { !it.toBeLoad.isNullOrEmpty() }
}
