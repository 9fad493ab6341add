/*
 * Declares AI writing's engine contract: switching between online and local modes, setup and
 * teardown, word limits per function, the local model's download state and sending a request whose
 * answer goes to an AiResponseCallback. Callback parameters are nullable, and sendCreation returns
 * a String that may be null.
 */
package creation

import android.content.Context
import com.vivo.ai.ime.module.api.aicreate.bean.AiFunction
import com.vivo.ai.ime.module.api.aicreate.bean.AiRequest
import com.vivo.ai.ime.module.api.aicreate.bean.AisTaskInfo

/** AI writing: the local or online engine, its requests, and the local model's download state. */
interface AiCreationService {
    fun putResultMap(requestId: String, newRequestId: String)
    fun setOnline(online: Boolean)
    fun isOnline(): Boolean
    /**
     * init and configSupportOfflineModel report through InitCallback with a Boolean result.
     */
    fun init(back: InitCallback?)
    fun unInit()
    fun load()
    fun getMaxWordSize(func: AiFunction): Int
    fun getDownloadInfo(): AisTaskInfo?
    fun resetDownloadInfo()
    fun cancelAllCreation()
    fun configOfflineStatus(context: Context, callback: DownloadStatusCallback?)
    fun configSupportOfflineModel(back: InitCallback?)
    fun useLocalModel(context: Context, callback: ModelCallback?)
    fun showSysLLMSwitchDialog(context: Context, callback: ModelCallback?, type: Int)
    fun switchOnlineModel(context: Context, callback: ModelCallback?)
    fun sendCreation(request: AiRequest, resultCallback: AiResponseCallback?): String?
}
