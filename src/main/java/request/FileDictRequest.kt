package request

import app.util2.LogUtil2
import com.google.gson.Gson
import com.vivo.ai.ime.operation.business_network.model.DictInfo
import com.vivo.ai.ime.operation.business_network.model.FileDictInfo
import com.vivo.ai.ime.operation.business_network.model.RequestInfo
import data.model.FileDownloadRequest
import http.ErrorCallback
import http.HttpRequest
import http.OperationHttpClient

/** Asks the server for the files of a file dictionary (black and white lists, new and hot words...). */
class FileDictRequest(private val info: RequestInfo) {
    fun execute(): FileDictInfo? = requestDict(info, "file/getFileDict", FileDictInfo::class.java)?.apply {
        data?.forEach { it.toBeDownload = downloadOf(info, it.url, it.fileMd5, ".aiq") }
    }
}

internal fun downloadOf(info: RequestInfo, url: String, md5: String, suffix: String, tagId: String = "") =
    FileDownloadRequest(info.mainType.name, info.subType.name, url, md5, suffix, tagId)

/**
 * Posts the request type to path and parses the answer into type; null without an answer or when
 * the server's code is not 0.
 */
internal fun <T : DictInfo> requestDict(info: RequestInfo, path: String, type: Class<T>): T? {
    val request = HttpRequest.Builder()
        .setUrl(null, path)
        .method(HttpRequest.Method.POST)
        .body(HttpRequest.DataType.JSON_OBJ_ONE)
        .addParam("type", info.subType.source.toString())
        .build()
    val result = OperationHttpClient.Holder.instance.request<T>(request, ErrorCallback.Parser { body ->
        try {
            Gson().fromJson(body, type)?.apply { requestInfo = info }
        } catch (e: Exception) {
            LogUtil2.logError("DictRequest", "parse ${info.requestType}", e)
            null
        }
    })
    return result?.takeIf { it.code == 0 }
}
