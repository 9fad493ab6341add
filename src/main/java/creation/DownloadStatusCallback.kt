package creation

import com.vivo.ai.ime.module.api.aicreate.bean.AisTaskInfo

/**
 * State of the local model download, or null when it is not known.
 */
fun interface DownloadStatusCallback {
    fun updateDownloadState(result: AisTaskInfo?)
}
