package request

import com.vivo.ai.ime.operation.business_network.model.CellDictInfo
import com.vivo.ai.ime.operation.business_network.model.RequestInfo

/** Asks the server which cell lexicons have updates to download. */
class CellDictRequest(private val info: RequestInfo) {
    fun execute(): CellDictInfo? = requestDict(info, "file/getCellFile", CellDictInfo::class.java)?.apply {
        data?.forEach { it.downloadRequest = downloadOf(info, it.fileUrl, it.fileMd5, ".aiq", it.lexiconId) }
    }
}
