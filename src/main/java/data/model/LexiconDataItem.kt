/*
 * Holds one lexicon entry read by Gson, where the JSON keys labelId and labelName fill lexiconId
 * and lexiconName. Fields marked @Transient are skipped by Gson in both directions and carry local
 * state such as the file path, the order and the download request.
 */
package data.model

import android.os.Handler
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so the JVM class gets a no-argument constructor. Gson then keeps
 * defaults such as -1 for wordsNum, fileSize and encryption when a key is missing.
 */
data class LexiconDataItem (
    @SerializedName("labelId")
    val lexiconId: String = "",
    @SerializedName("labelName")
    val lexiconName: String = "",
    @Transient
    var labelId: String = "",
    @SerializedName("fileMd5")
    val fileMd5: String = "",
    @SerializedName("fileUrl")
    val fileUrl: String = "",
    @SerializedName("wordsNum")
    val wordsNum: Int = -1,
    @SerializedName("hotWords")
    val hotWords: String = "",
    @Transient
    var filePath: String = "", // 下载存放的文件路径
    @SerializedName("fileSize")
    val fileSize: Int = -1,
    @SerializedName("fileTime")
    val fileTime: String = "",
    @SerializedName("encryption")
    var encryption: Int = -1,
    @Transient
    var orderNum: Int = 0, // 词库的排序
    @Transient
    var lexiconState: Int = 0,
    @Transient
    val delTag: Int = 0,
    @Transient
    val downloadTime: String = "",
) {
    @Transient
    var localPath: String? = null
    @Transient
    var downloadRequest: FileDownloadRequest? = null // 下载的请求
    @Transient
    var handler: Handler? = null

    /**
     * Prints only the constructor properties, so localPath, downloadRequest and handler are left
     * out, just as the generated equals and hashCode leave them out.
     */
    override fun toString(): String {
        return "LexiconDataItem(lexiconId=$lexiconId, lexiconName=$lexiconName, labelId=$labelId, fileMd5=$fileMd5, " +
                "fileUrl=$fileUrl, wordsNum=$wordsNum, hotWords=$hotWords, filePath=$filePath, " +
                "fileSize=$fileSize, fileTime=$fileTime, encryption=$encryption, orderNum=$orderNum, " +
                "lexiconState=$lexiconState, delTag=$delTag, downloadTime=$downloadTime)"
    }
}
