package app.service

import app.memory.AccountInfoCallback
import app.memory.ClearBackupCallback
import app.memory.LexiconUrlCallback
import app.memory.UploadCallback
import app.request.RequestCallback

/**
 * 记忆词库服务控制接口
 */
interface MemoryLexiconService {

    /**
     * Every operation returns Unit and reports its outcome only through the non-null callback.
     */
    fun downloadMemoryLexicon(name: String, url: String, resId: Int, callback: RequestCallback)

    fun uploadMemoryLexicon(userId: String, callback: UploadCallback)

    fun clearCloudBackup(callback: ClearBackupCallback)

    fun requestAccountInfo(callback: AccountInfoCallback)

    fun getMemoryLexiconUrlAndVaid(callback: LexiconUrlCallback)
}
