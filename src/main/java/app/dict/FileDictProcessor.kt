/*
 * Fetches dictionary file info with FileDictRequest, downloads each item that has a toBeDownload
 * through DictDownloader, and loads the finished FileDictInfo with FileDictLoader. The inherited
 * handleRequest runs fetch, download and applyResult in that order and stops before loading when
 * download fails.
 */
package app.dict

import app.util2.LogUtil2
import com.vivo.ai.ime.operation.business_network.model.DictInfo
import com.vivo.ai.ime.operation.business_network.model.FileDictInfo
import com.vivo.ai.ime.operation.business_network.model.RequestInfo
import dict.loader.FileDictLoader
import request.FileDictRequest

class FileDictProcessor : DictProcessor<DictInfo>() {
    override val tag: String = "FileDictProcessor"

    @JvmField
    val helper = FileDictLoader()
    override fun fetch(info: RequestInfo): DictInfo? {
        return FileDictRequest(info).execute()
    }

    override fun download(info: DictInfo): Boolean {
        // The cast assumes a FileDictInfo; any other DictInfo throws ClassCastException.
        val result = info as FileDictInfo
        // Each downloaded path replaces toBeLoad on its item. A null data list skips downloading
        // and logs null.
        val downloadList = result.data?.map {
            if (it.toBeDownload != null) {
                it.toBeLoad = lexicon.value.downloadDict(it.toBeDownload!!)
            }
            Pair(it.toBeDownload?.url, it.toBeLoad)
        }
        LogUtil2.log(
            "FileDictProcessor",
            "download ${result.requestInfo.requestType}, [toBeDownload <-> toBeLoad] = $downloadList"
        )
        // downloadOk, not the logged pairs, decides whether applyResult runs.
        return result.downloadOk
    }

    override fun applyResult(info: DictInfo) {
        helper.load(info as FileDictInfo)
    }
}
