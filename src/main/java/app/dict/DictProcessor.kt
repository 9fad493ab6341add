/*
 * Base class for dictionary updaters that split an update into three subclass steps. handleRequest
 * is final and fixes their order: fetch gets the dictionary info, download retrieves the files,
 * and applyResult loads them. Elapsed time is logged for fetch and download.
 */
package app.dict

import android.os.SystemClock
import app.util2.LogUtil2
import com.vivo.ai.ime.operation.business_network.model.DictInfo
import com.vivo.ai.ime.operation.business_network.model.RequestInfo
import dictionary.DictDownloader

/**
 * 更新词库的Processor
 */
abstract class DictProcessor<T : DictInfo> : BaseItemHandler(0) {
    /**
     * Subclasses reach the DictDownloader object through lexicon.value, and the lazy wrapper
     * defers that reference until the first download.
     */
    @JvmField
    val lexicon: Lazy<DictDownloader> = lazy { DictDownloader }

    /**
     * Because this method is final, every subclass keeps the fetch, download, apply sequence.
     */
    final override fun handleRequest(info: RequestInfo) {
        val fetchStart = SystemClock.elapsedRealtime()

        LogUtil2.log("DictProcessor", "fetch start = ${info.requestType}")
        val result = fetch(info)
        val fetchEnd = SystemClock.elapsedRealtime()

        LogUtil2.log(
            "DictProcessor",
            "fetch end = ${info.requestType}, cost = ${fetchEnd - fetchStart}"
        )

        // A null fetch result ends the request after the fetch logs, with no download or apply.
        if (result != null) {
            LogUtil2.log("DictProcessor", "download start = ${info.requestType}")
            val downloadResult = download(result)
            val downloadEnd = SystemClock.elapsedRealtime()

            // Download cost is measured from fetchEnd. For example, fetchEnd 1000 ms and
            // downloadEnd 1350 ms logs cost = 350.
            LogUtil2.log(
                "DictProcessor",
                "download ${info.requestType} end = $downloadResult, cost = ${downloadEnd - fetchEnd}"
            )
            // When download returns false, applyResult is skipped, so loaders are never handed a
            // failed download.
            if (downloadResult) {
                applyResult(result)
            }
        }
    }

    /**
     * Returning null signals that there is nothing to update.
     */
    abstract fun fetch(info: RequestInfo): T?

    abstract fun download(info: T): Boolean

    abstract fun applyResult(info: T)

}
