/*
 * Runs one of two jobs chosen by type when executed. Type 0 expects a LexiconInfo as target and an
 * optional SyncController.SyncCallback as argument, and decides whether to download the remote
 * memory lexicon or upload the local one. Any other type expects an AnimationDispatcher as target
 * and an AnimationGroup as argument, and removes that group. The download decision checks, in
 * order, the last uploading device id, the first-sync flags in MMKV, and the compressed local
 * memory size against the remote file size.
 */
package app.sync

import animation.AnimationDispatcher
import animation.AnimationGroup
import com.vivo.ai.ime.module.api.operation.account.bean.LexiconInfo
import com.vivo.ai.ime.sync.LexiconDownloadCallback
import com.vivo.ai.ime.sync.SyncController
import engine.result.CoreEngine
import engine.result.EngineCommand
import engine.result.asString
import app.service.MemoryLexiconServiceHolder
import app.storage.MmkvStore
import app.ime.support.CrashReportConfig
import app.util2.LogUtil2
import app.util2.SystemUtils

class SyncRunnable(
    @JvmField val type: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                val lexiconInfo = target as LexiconInfo
                var needDownload = false
                // An invalid info leaves needDownload false, so control falls through to
                // uploading.
                if (lexiconInfo.isValid()) {
                    // A different device made the last upload, so remote data is pulled first.
                    if (lexiconInfo.getLastUploadVaid() != SystemUtils.getVaid()) {
                        needDownload = true
                    } else if (MmkvStore.instance.mmkv.getBoolean("is_first_syn", true) || MmkvStore.instance.mmkv.getBoolean("clear_local_first_syn", false)) {
                        needDownload = true
                    } else {
                        val localMemory = CoreEngine.instance.execute(EngineCommand.GET_MEMORY_JSON, 0, 0, "").asString()
                        var localZipData: String? = null
                        // An empty result or the literal "null" leaves localZipData null, counted
                        // as size 0 below.
                        if (localMemory.isEmpty() || localMemory == "null") {
                            LogUtil2.logInfo("SyncManager", "getMemoryJsonZip data is null")
                        } else {
                            localZipData = kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools.compressToBase64(localMemory)
                            LogUtil2.logInfo("SyncManager", "getMemoryJsonZip: zipDataSize=${localZipData.length}")
                        }
                        // Example: a remote size of 1000 and a local zip length of 600 give 600 >
                        // 500, so upload instead. A local size of 0 always downloads, and a null
                        // remote size counts as 0.
                        val localZipDataSize = localZipData?.length ?: 0
                        // Download only when the local memory is not larger than half of the remote file
                        if (localZipDataSize <= (lexiconInfo.getFileSize() ?: 0) / 2) {
                            needDownload = true
                        }
                    }
                }
                CrashReportConfig.logBooleanWithTag("syncMemoryLexicon: needDownload=", "SyncManager", needDownload)
                val callback = argument as SyncController.SyncCallback?
                if (needDownload) {
                    // These assertions throw on a null field before the emptiness check runs.
                    val fileUrl = lexiconInfo.getFileUrl()!!
                    val fileMd5 = lexiconInfo.getFileMd5()!!
                    val encryption = lexiconInfo.getEncryption()!!
                    // Failure is reported and the callback gets false; no upload follows.
                    if (fileUrl.isEmpty() || fileMd5.isEmpty()) {
                        SyncController.instance.reportSyncResult(
                            fileUrl, 
                            System.currentTimeMillis(), 
                            0, 
                            "URL或MD5为空", 
                            0, 
                            if (SyncController.isClearLocalFirstSyn()) 1 else 0, 
                            2
                        )
                        if (callback != null) {
                            callback.onSyncFinished(false)
                        }
                        return
                    }
                    MemoryLexiconServiceHolder.memoryLexiconService
                        .downloadMemoryLexicon(fileUrl, fileMd5, encryption, LexiconDownloadCallback(fileUrl, callback))
                } else {
                    // The remote file URL, possibly null, is passed to the upload.
                    SyncController.uploadLocalLexicon(lexiconInfo.getFileUrl(), null, callback)
                }
            }
            else -> {
                val group = argument as AnimationGroup?
                val animator = target as AnimationDispatcher
                try {
                    // Every entry equal to group is removed; any exception is only logged.
                    animator.animationGroups.removeIf { it == group }
                } catch (e: Exception) {
                    kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools.logError("AnimationDispatcher", "removeAnimationGroup exception: $e")
                }
            }
        }
    }
}
