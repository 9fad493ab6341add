/*
 * Base class for fetchers that ask the server for zip dictionary files. A subclass supplies
 * buildRequest and getRequestInfo. fetch sends the request, parses the body with Gson, and stamps
 * the subclass's RequestInfo on the result. reportAndFilter then reports the outcome together with
 * the session id and the elapsed time. It passes the result on only when code is 0, and in that
 * case attaches a download request to each listed file.
 */
package operation.dict.fetch

import android.os.SystemClock
import com.google.gson.Gson
import com.vivo.ai.ime.operation.business_network.model.RequestInfo
import com.vivo.ai.ime.operation.business_network.model.UpdateTimeHelper
import com.vivo.ai.ime.operation.business_network.model.ZipDictInfo
import data.model.FileDownloadRequest
import fetcher.BaseFetcher
import http.ErrorCallback
import http.OperationHttpClient
import session.SessionUtil
import util.LogUtil
import java.util.HashMap

abstract class ZipDictFetcher(
    info: RequestInfo
) : BaseFetcher<ZipDictInfo?>(0) {
    private val sessionId: String = SessionUtil.getSessionId()
    /**
     * The reported duration runs from construction of the fetcher, not from the call to fetch, and
     * uses the monotonic clock.
     */
    private val startTime = SystemClock.elapsedRealtime()

    override fun fetch(): ZipDictInfo? {
        val request = buildRequest()
        return OperationHttpClient.Holder.instance.request<ZipDictInfo>(request, object : ErrorCallback.Parser {
            override fun parse(source: String?): Any? {
                return try {
                    if (source == null) return null
                    Gson().fromJson(source, ZipDictInfo::class.java)?.apply {
                        // Whatever requestInfo the body may carry is replaced by the subclass's
                        // own.
                        requestInfo = this@ZipDictFetcher.getRequestInfo()
                    }
                } catch (e: Exception) {
                    LogUtil.logException(TAG, "e", e)
                    null
                }
            }
        })?.reportAndFilter()
    }

    abstract fun getRequestInfo(): RequestInfo
    // 上报网络回包结果，失败时返回null
    fun ZipDictInfo.reportAndFilter(): ZipDictInfo? {
        val map = HashMap<String, String?>()
        map["session_id"] = sessionId
        map["dur"] = (SystemClock.elapsedRealtime() - startTime).toString()

        when (code) {
            0 -> {
                map["code"] = "${code}"
                map["msg"] = msg
                // A null list is reported as the text "null".
                map["fileNum"] = "${data?.size}"
                report(map)
                // Only an empty list records the update time here; a non-empty list leaves it
                // unsaved.
                if (data?.isEmpty() == true) {
                    UpdateTimeHelper.saveUpdateTime(this@ZipDictFetcher.getRequestInfo().requestType)
                }
                data?.forEach {
                    it.requestInfo = this@ZipDictFetcher.getRequestInfo()
                    // The unqualified requestInfo is that of the ZipDictInfo receiver, so its main
                    // and sub type names, together with the file's url and MD5, describe each
                    // ".zip" download.
                    it.toBeDownload = FileDownloadRequest(
                        requestInfo.mainType.name,
                        requestInfo.subType.name,
                        it.url,
                        it.fileMd5,
                        ".zip"
                    )
                }
                return this
            }
            else -> {
                map["code"] = "${code}"
                map["msg"] = msg
                report(map)
                return null
            }
        }
    }

    companion object {
        private const val TAG = "ZipDictFetcher"
    }
}
