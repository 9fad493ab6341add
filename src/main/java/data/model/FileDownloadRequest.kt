/*
 * Describes one file download and builds its local file name from the MD5, main type, optional tag
 * and suffix. A listener and a volatile state are attached after construction.
 */
package data.model

import android.os.Handler
import android.text.TextUtils
import app.service.DownloadModule

/**
 * 文件下载
 */
data class FileDownloadRequest(
        val mainType: String,
        val subType: String,
        val url: String,        // 下载的URL
        val fileMd5: String,    // 下载的Md5
        val suffix: String,     // 拼接下载名字的后缀
        val tagId: String = "",    // 标签ID
        val downloadHandler: Handler? = null,
) {
    val priority = 1
    var downloadListener: DownloadModule.DownloadListener? = null
    @Volatile
    var state: Int = 0

    fun getFileName() : String{
        // With the MULTI main type, the suffix alone is the name. Otherwise fileMd5 "ab", mainType
        // "X", tagId "7" and suffix ".zip" give "ab_X_7.zip", or "ab_X.zip" when tagId is empty.
        if(DownloadModule.MainType.MULTI.toString() == mainType) {
            return suffix
        } else {
            return if(!TextUtils.isEmpty(tagId)) {
                "${fileMd5}_${mainType}_${tagId}${suffix}"
            } else {
                "${fileMd5}_${mainType}${suffix}"
            }
        }
    }
}
