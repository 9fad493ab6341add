/*
 * Stores the model info result as the manager's downloadInfo, logging whether its resource version
 * code is above zero, then passes it on to the optional callback.
 */
package com.vivo.ai.ime.aicreate

import com.vivo.ai.ime.module.api.aicreate.bean.AisTaskInfo
import creation.DownloadStatusCallback
import app.util2.LogUtil2

class DownloadStatusForwarder(
    private val manager: AiCreationManager,
    private val callback: DownloadStatusCallback?
) : DownloadStatusCallback {
    override fun updateDownloadState(result: AisTaskInfo?) {
        val hasMode = (result?.getAlgorithmResVerCode() ?: 0L) > 0L
        LogUtil2.info(AiCreationManager.TAG, "configOfflineStatus hasModel=$hasMode")
        manager.downloadInfo = result
        callback?.updateDownloadState(result)
    }
}
