/*
 * Receives the result of asking for the lexicon URL. On success it runs a SyncRunnable on the task
 * executor with the lexicon info and the completion listener. On failure it reports state 0 with
 * an empty URL and type 2, then tells the listener false.
 */
package com.vivo.ai.ime.sync

import com.vivo.ai.ime.module.api.operation.account.bean.LexiconInfo
import executor.TaskExecutor
import listener.LexiconUrlListener
import app.sync.SyncRunnable

class LexiconUrlCallback(
    private val callback: SyncController.SyncCompletionListener?
) : LexiconUrlListener {

    override fun onSuccess(lexiconInfo: LexiconInfo) {
        TaskExecutor.execute(SyncRunnable(0, lexiconInfo, callback))
    }

    override fun onFailure() {
        SyncController.instance.reportSyncResult("", System.currentTimeMillis(),
            0,
            "\u83b7\u53d6\u4e91\u7aef\u6587\u4ef6URL\u548cVaid\u5931\u8d25",
            0,
            if (SyncController.isClearLocalFirstSyn()) 1 else 0,
            2)
        callback?.onSyncFinished(false)
    }
}
