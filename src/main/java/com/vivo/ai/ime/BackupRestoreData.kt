package com.vivo.ai.ime

import com.vivo.easytransfer.chunk.ProgressCallBack
import java.io.File

/**
 * The input method's data in a phone-to-phone transfer: the files under [dataDir] are copied to
 * [backupDir] on backup and back on restore, each file reported to [progressCallBack].
 */
class BackupRestoreData(
    val dataDir: File,
    val backupDir: File,
    val progressCallBack: ProgressCallBack?,
) {

    companion object {
        @JvmStatic
        fun notifyProgress(callBack: ProgressCallBack, progress: Int, total: Int) {
            callBack.onProgressChanged(progress, total)
        }

        /** Copies the data files into the backup folder, in the background's turn. */
        @JvmStatic
        fun backup2Backending(data: BackupRestoreData) {
            copyAll(data.dataDir, data.backupDir, data.progressCallBack)
        }

        /** Copies the backed-up files back into the data folder. */
        @JvmStatic
        fun runRestore(data: BackupRestoreData) {
            copyAll(data.backupDir, data.dataDir, data.progressCallBack)
        }

        private fun copyAll(from: File, to: File, callBack: ProgressCallBack?) {
            val files = from.listFiles()?.filter { it.isFile } ?: emptyList()
            to.mkdirs()
            files.forEachIndexed { index, file ->
                file.copyTo(File(to, file.name), overwrite = true)
                callBack?.let { notifyProgress(it, index + 1, files.size) }
            }
        }
    }
}
