/*
 * Serves zip dictionary requests. fetch picks a fetcher by request type, download fetches each
 * listed entry and stores what it returns in toBeUnZipped, and applyResult hands the info to the
 * shared ZipDictLoader as a background task. download and applyResult both cast their argument to
 * ZipDictInfo, so any other DictInfo passed to them throws.
 */
package app.dict

import app.dispatch.DispatchRunnable
import executor.TaskExecutor
import app.util2.LogUtil2
import com.vivo.ai.ime.operation.business_network.model.DictInfo
import com.vivo.ai.ime.operation.business_network.model.RequestInfo
import com.vivo.ai.ime.operation.business_network.model.ZipDictInfo
import dict.loader.ZipDictLoader
import dictionary.DictDownloader
import operation.dict.fetch.CareerDictFetcher
import operation.dict.fetch.LbsDictFetcher
import request.RequestType

class ZipDictProcessor : DictProcessor<DictInfo>() {

    override val tag: String = "ZipDictProcessor"

    val loader = ZipDictLoader()

    override fun download(info: DictInfo): Boolean {
        info as ZipDictInfo
        // Entries without toBeDownload keep their current toBeUnZipped. The url and result pairs
        // are built only for the log line, and a null data list logs null.
        val zipDownloadInfo = info.data?.map {
            if (it.toBeDownload != null) {
                it.toBeUnZipped = DictDownloader.downloadDict(it.toBeDownload!!)
            }
            Pair(it.toBeDownload?.url, it.toBeUnZipped)
        }
        LogUtil2.logInfo(
            tag,
            "download " + info.requestInfo.requestType + ", [toBeDownload <-> toBeUnZipped] = "
                    + zipDownloadInfo
        )
        // Success comes from info.downloadOk, not from the per-entry results above.
        return info.downloadOk
    }

    override fun fetch(info: RequestInfo): DictInfo? {
        return when (info.requestType) {
            // Career words and both location request types produce a ZipDictInfo, and every other
            // type yields null.
            RequestType.CAREER_WORD -> CareerDictFetcher(info).fetch() as ZipDictInfo?
            RequestType.LBS_REALTIME, RequestType.LBS -> LbsDictFetcher(info).fetch() as ZipDictInfo?

            else -> null
        }
    }

    override fun applyResult(info: DictInfo) {
        info as ZipDictInfo
        loader.apply {
            TaskExecutor.instance.execute(DispatchRunnable(28, info, this), "ServerDictLoader")
        }
    }
}
