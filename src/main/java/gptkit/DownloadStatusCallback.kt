package gptkit

import com.vivo.ai.ime.module.api.aicreate.bean.AisTaskInfo

/**
 * Updates of the local model download task.
 */
fun interface DownloadStatusCallback {
    fun onTaskInfoUpdate(info: AisTaskInfo?)
}
