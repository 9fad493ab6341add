package x7

import com.vivo.ai.ime.module.api.aicreate.bean.AisTaskInfo

/**
 * State of the local model download as the model update service reports it.
 */
fun interface DownloadStatusCallback {
    fun onDownloadStatus(aisTaskInfo: AisTaskInfo?)
}
