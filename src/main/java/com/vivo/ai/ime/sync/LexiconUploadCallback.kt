/*
 * Reports the outcome of uploading local memorized words with type 1 and state 1 or 0, then
 * forwards the result to the callback. totalNum is the item count computed before the upload and
 * is reported in both outcomes. A null url is reported as an empty string.
 */
package com.vivo.ai.ime.sync

import listener.UploadListener

class LexiconUploadCallback(
    private val url: String?,
    private val totalNum: Int,
    private val callback: SyncController.SyncCallback?
) : UploadListener {

    override fun onFailure() {
        val time = System.currentTimeMillis()
        SyncController.instance.reportSyncResult(url ?: "",
            time,
            0,
            "\u4e0a\u4f20\u5931\u8d25",
            totalNum,
            if (SyncController.isClearLocalFirstSyn()) 1 else 0,
            1)
        callback?.onSyncFinished(false)
    }

    override fun onSuccess() {
        val time = System.currentTimeMillis()
        SyncController.instance.reportSyncResult(url ?: "",
            time,
            1,
            "\u4e0a\u4f20\u6210\u529f",
            totalNum,
            if (SyncController.isClearLocalFirstSyn()) 1 else 0,
            1)
        callback?.onSyncFinished(true)
    }
}
