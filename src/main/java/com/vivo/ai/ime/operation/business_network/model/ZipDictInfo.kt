/*
 * Models a dictionary response that lists zip archives, and tracks each archive's local download,
 * unzip and load state, which is kept out of JSON. Both classes compare and hash by requestInfo
 * alone. downloadOk is true only for a non-empty list in which every entry has a download request
 * and an unzip target.
 */
package com.vivo.ai.ime.operation.business_network.model

import app.ime.support.CrashReportConfig
import com.google.gson.annotations.SerializedName
import data.model.FileDownloadRequest
import request.RequestType

class ZipDictInfo(
    override var requestInfo: RequestInfo,
) : DictInfo(requestInfo) {

    @SerializedName("data") var data: List<ZipFileInfo>? = null

    class ZipFileInfo(
        requestInfo: RequestInfo
    ) {
        //如果是 lbs 的 poi、route，location、type 有效。
        @SerializedName("location") private var location: String? = null

        @SerializedName("type") private var type: Int = 0

        @SerializedName("fileTime") var fileTime: Long = 0
            private set

        @SerializedName("fileUrl") var url: String = ""
            private set

        //压缩包名
        @SerializedName(value = "fileMD5", alternate = ["fileMd5"]) var fileMd5: String = ""
            private set

        //文件名
        @SerializedName("fileCode") var fileCode: String = ""
            private set

        @Transient
        var toBeDownload: FileDownloadRequest? = null

        @Transient
        var toBeUnZipped: String? = null

        @Transient
        var toBeLoad: MutableList<String>? = null

        @Transient
        var requestInfo: RequestInfo = requestInfo

        override fun hashCode(): Int {
            return this.requestInfo.hashCode()
        }

        /**
         * Two entries with the same requestInfo are equal even if their URL or MD5 differ, so a
         * hash set keeps only one of them.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ZipFileInfo) return false

            if (this.requestInfo != other.requestInfo) return false

            return true
        }

        override fun toString(): String {
            return "ZipFileInfo(requestInfo=$requestInfo)"
        }

        /**
         * For LBS and LBS_REALTIME the name joins location, type and MD5 with underscores, so "a",
         * 3 and "m" give "a_3_m", and a null location appears as the text null. Every other type
         * uses the MD5 alone.
         */
        fun getUnZipFileName(): String {
            when(this.requestInfo.requestType){
                RequestType.LBS, RequestType.LBS_REALTIME -> {
                    return "${location}_${type}_$fileMd5"
                }
                else -> return fileMd5
            }
        }

        /**
         * toBeLoad plays no part in whether an entry counts as ready.
         */
        fun isValid(): Boolean {
            return toBeDownload != null && !toBeUnZipped.isNullOrEmpty()
        }
    }

    override fun hashCode(): Int {
        return this.requestInfo.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ZipDictInfo) return false

        if (this.requestInfo != other.requestInfo) return false

        return true
    }

    override fun toString(): String {
        return "ZipDictInfo(requestInfo=$requestInfo)"
    }

    /**
     * 检测下载是否完成，
     * true 完成，false 未完成。
     */
    val downloadOk: Boolean
        get() {
            // Null or empty data leaves ret false; otherwise the first entry that fails isValid
            // ends the loop with false. Every read of the property also writes its result to the
            // crash-report log.
            var ret = false
            if (!data.isNullOrEmpty()) {
                ret = true
                for (index in 0 until data!!.size) {
                    if (!data!![index].isValid()) {
                        ret = false
                        break
                    }
                }
            }
            CrashReportConfig.logBooleanWithTag("downloadOk = ", "ZipDictInfo", ret)
            return ret
        }
}
