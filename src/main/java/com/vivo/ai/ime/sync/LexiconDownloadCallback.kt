/*
 * Handles the result of downloading the memorized-word lexicon for one URL and reports it through
 * SyncController.reportSyncResult with type 2. On HTTP 200 it counts the JSON items and reports
 * success. It then hands the response to the engine on the task executor and calls the callback
 * with true only after that engine call. Any other code, or onFailure, reports state 0 with zero
 * items and calls the callback with false. Each branch calls the callback at most once.
 */
package com.vivo.ai.ime.sync

import download.DownloadListener
import engine.result.CoreEngine
import engine.result.EngineCommand
import executor.TaskExecutor
import app.util2.AppLogger

class LexiconDownloadCallback(
    private val url: String,
    private val callback: SyncController.SyncCallback?
) : DownloadListener {

    override fun onResponse(responseCode: Int, response: String) {
        if (responseCode == 200) {
            // Gives 0 when the body is not a JSON array.
            val count = SyncController.countJsonItems(response)
            AppLogger.logInfo("SyncManager", "downloadMemoryLexicon: count=$count")
            val time = System.currentTimeMillis()
            SyncController.instance.reportSyncResult(url,
                time,
                1,
                "\u4e0b\u8f7d\u6210\u529f",
                count,
                if (SyncController.isClearLocalFirstSyn()) 1 else 0,
                2)

            // The callback runs after the engine has consumed the downloaded data, on the executor
            // thread.
            TaskExecutor.execute {
                val engine = CoreEngine.getInstance()
                engine.execute(EngineCommand.MEMORIZED_WORD_DOWNLOAD_FILE, url, response)
                callback?.onSyncFinished(true)
            }
        } else {
            val time = System.currentTimeMillis()
            // This shadows the parameter and holds the fixed reason text followed by the numeric
            // code.
            var responseCode: String =
                "\u4e0b\u8f7d\u5931\u8d25" + responseCode
            SyncController.instance.reportSyncResult(url,
                time,
                0,
                responseCode,
                0,
                if (SyncController.isClearLocalFirstSyn()) 1 else 0,
                2)
            callback?.onSyncFinished(false)
        }
    }

    /**
     * The code argument is not used, and the report carries the fixed reason text only.
     */
    override fun onFailure(code: String) {
        val time = System.currentTimeMillis()
        SyncController.instance.reportSyncResult(url,
            time,
            0,
            "\u4e0b\u8f7d\u5931\u8d25",
            0,
            if (SyncController.isClearLocalFirstSyn()) 1 else 0,
            2)
        callback?.onSyncFinished(false)
    }
}
