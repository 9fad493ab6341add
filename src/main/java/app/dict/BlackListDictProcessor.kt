/*
 * Requests dictionary file info through FileDictRequest, downloads each listed file with
 * DictDownloader, and loads the result with JaBlacklistDictLoader. DictProcessor.handleRequest
 * runs these steps in a fixed order: fetch, then download, then applyResult, and it reaches
 * applyResult only when download reports success.
 */
package app.dict

import app.util2.LogUtil2
import com.vivo.ai.ime.operation.business_network.model.DictInfo
import com.vivo.ai.ime.operation.business_network.model.FileDictInfo
import com.vivo.ai.ime.operation.business_network.model.RequestInfo
import dict.loader.JaBlacklistDictLoader
import request.FileDictRequest

class BlackListDictProcessor : DictProcessor<DictInfo>() {
    override val tag: String = "JaBlackListProcessor"

    @JvmField
    val helper = JaBlacklistDictLoader()
    override fun fetch(info: RequestInfo): DictInfo? {
        return FileDictRequest(info).execute()
    }

    override fun download(info: DictInfo): Boolean {
        // The cast assumes fetch produced a FileDictInfo; any other DictInfo subtype throws
        // ClassCastException here.
        val result = info as FileDictInfo
        // Items whose toBeDownload is null keep their current toBeLoad. The mapped pairs are used
        // only for the log, and a null data list logs null.
        val downloadList = result.data?.map {
            if (it.toBeDownload != null) {
                it.toBeLoad = lexicon.value.downloadDict(it.toBeDownload!!)
            }
            Pair(it.toBeDownload?.url, it.toBeLoad)
        }
        LogUtil2.log(
            "JaBlackListProcessor",
            "download ${result.requestInfo.requestType}, [toBeDownload <-> toBeLoad] = $downloadList"
        )
        // Success comes from downloadOk, not from the per-item paths collected above.
        return result.downloadOk
    }

    override fun applyResult(info: DictInfo) {
        helper.load(info as FileDictInfo)
    }
}
