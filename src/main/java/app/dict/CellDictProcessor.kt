/*
 * Downloads and loads cell lexicons, either for a single LexiconDataItem given at construction or
 * for the list that CellDictRequest returns. fetch builds a CellDictInfo, download stores each
 * item's localPath from DictDownloader, and applyResult loads the items with CellDictLoader and
 * then saves them through LexiconManager. The base handleRequest runs these three steps in that
 * order and skips applyResult when downloadOk is false.
 */
package app.dict

import app.util2.LogUtil2
import com.vivo.ai.ime.operation.business_network.model.CellDictInfo
import com.vivo.ai.ime.operation.business_network.model.DictInfo
import com.vivo.ai.ime.operation.business_network.model.RequestInfo
import data.model.FileDownloadRequest
import data.model.LexiconDataItem
import dict.loader.CellDictLoader
import request.CellDictRequest
import request.RequestType
import app.lexicon.LexiconManager

class CellDictProcessor(
    @JvmField val cellEntry: LexiconDataItem?
) : DictProcessor<DictInfo>() {
    @JvmField
    val cellHelper: CellDictLoader = CellDictLoader()

    override val tag: String = "CellDictProcessor"

    override fun download(info: DictInfo): Boolean {
        val result = info as CellDictInfo
        val dataList = result.data
        val downloadList = dataList?.map {
            if (it.downloadRequest != null) {
                it.localPath = lexicon.value.downloadDict(it.downloadRequest!!)
            }
            Pair(it.downloadRequest?.url, it.localPath)
        }
        LogUtil2.log(
            "CellDictProcessor",
            "download ${result.requestInfo.requestType}, [toBeDownload <-> toBeLoad] = $downloadList"
        )
        return result.downloadOk
    }

    override fun fetch(info: RequestInfo): DictInfo? {
        // When cellEntry is set, no request is made; a single-item CellDictInfo is built locally
        // from the entry's own url, md5, lexicon id and handler.
        return if (cellEntry != null) {
            val entry = cellEntry
            val result = CellDictInfo(info)

            val mainType = result.requestInfo.mainType.name
            val subType = result.requestInfo.subType.name

            val handler = entry.handler
            val fileMd5 = entry.fileMd5
            val lexiconId = entry.lexiconId
            val fileUrl = entry.fileUrl
            // The download request takes its main and sub type names from the RequestInfo and
            // fixes the suffix to .aiq. It is stored on the entry so that download finds it
            // through data.
            entry.downloadRequest = FileDownloadRequest(
                mainType,
                subType,
                fileUrl,
                fileMd5,
                ".aiq",
                lexiconId,
                handler
            )
            result.data = listOf(entry)
            result
        } else {
            CellDictRequest(info).execute()
        }
    }

    override fun applyResult(info: DictInfo) {
        val dictInfo = info as CellDictInfo
        val loadResult = cellHelper.load(dictInfo)
        if (dictInfo.requestInfo.requestType == RequestType.CELL_WORD_DOWNLOAD) {
            // The download case handles only the first item, and !! throws if data is null or
            // empty.
            val lexiconDataItem = dictInfo.data?.get(0)!!
            if (loadResult) {
                // A successful load clears filePath before the item is saved. A failed load still
                // saves the item, with its filePath unchanged.
                lexiconDataItem.filePath = ""
            }
            // The item's handler receives message 1 only when updateLexiconData returns true.
            if (LexiconManager.instance.updateLexiconData(lexiconDataItem)) {
                lexiconDataItem.handler?.sendEmptyMessage(1)
            }
        } else if (loadResult && dictInfo.requestInfo.requestType == RequestType.CELL_WORD_UPDATE) {
            LexiconManager.instance.batchUpdateLexiconData(dictInfo.data)
        }
    }

}
