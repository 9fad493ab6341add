/*
 * Contract for cloud memory lexicon work: downloading by name, url and resId, uploading for a
 * user, clearing the cloud backup, and fetching account info and the lexicon url. Each method
 * returns nothing and takes a callback.
 */
package app.service

import app.account.ClearBackupCallback
import app.account.UserInfoCallback
import download.DownloadListener
import listener.LexiconUrlListener
import listener.UploadListener

/**
 * 记忆词库服务控制接口
 */
interface MemoryLexiconService {

    fun downloadMemoryLexicon(name: String, url: String, resId: Int, callback: DownloadListener)

    fun uploadMemoryLexicon(userId: String, callback: UploadListener)

    fun clearCloudBackup(callback: ClearBackupCallback)

    fun requestAccountInfo(callback: UserInfoCallback)

    fun getMemoryLexiconUrlAndVaid(callback: LexiconUrlListener)
}
