package request

import com.vivo.ai.ime.operation.business_network.model.FeatureDictInfo
import com.vivo.ai.ime.operation.business_network.model.RequestInfo

/** Asks the server for the feature-word files, one for each tag. */
class FeatureDictRequest(private val info: RequestInfo) {
    fun execute(): FeatureDictInfo? = requestDict(info, "file/getFeatureFile", FeatureDictInfo::class.java)?.apply {
        data?.forEach { it.toBeDownload = downloadOf(info, it.url, it.fileMd5, ".aiq", it.tagId) }
    }
}
