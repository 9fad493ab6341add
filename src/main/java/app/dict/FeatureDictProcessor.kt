/*
 * Requests feature dictionary info through FeatureDictRequest, downloads each listed file with
 * DictDownloader into its toBeLoad path, and passes the whole FeatureDictInfo to
 * FeatureDictLoader. The base handleRequest calls load only when downloadOk is true.
 */
package app.dict

import app.util2.LogUtil2
import com.vivo.ai.ime.operation.business_network.model.DictInfo
import com.vivo.ai.ime.operation.business_network.model.FeatureDictInfo
import com.vivo.ai.ime.operation.business_network.model.RequestInfo
import dict.loader.FeatureDictLoader
import request.FeatureDictRequest

class FeatureDictProcessor : DictProcessor<DictInfo>() {
    override val tag: String = "FeatureDictProcessor"

    @JvmField
    val helper = FeatureDictLoader()

    override fun fetch(info: RequestInfo): DictInfo? {
        return FeatureDictRequest(info).execute()
    }

    override fun download(info: DictInfo): Boolean {
        // The cast fails with ClassCastException if fetch produced anything other than a
        // FeatureDictInfo.
        val result = info as FeatureDictInfo
        // Entries without a toBeDownload are left as they are. The pairs of url and local path are
        // built only for logging.
        val downloadList = result.data?.map {
            if (it.toBeDownload != null) {
                it.toBeLoad = lexicon.value.downloadDict(it.toBeDownload!!)
            }
            Pair(it.toBeDownload?.url, it.toBeLoad)
        }
        LogUtil2.log(
            "FeatureDictProcessor",
            "download ${result.requestInfo.requestType}, [toBeDownload <-> toBeLoad] = $downloadList"
        )
        // The overall result is read from downloadOk, not from the mapped list.
        return result.downloadOk
    }

    override fun applyResult(info: DictInfo) {
        helper.load(info as FeatureDictInfo)
    }
}
