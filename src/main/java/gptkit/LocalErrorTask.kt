package gptkit

import com.vivo.ai.ime.aicreate.AiCreationManager
import com.vivo.ai.ime.module.api.aicreate.bean.AiResponse
import app.util2.LogUtil2

/** Hands a local engine's error to its request's callback, on the thread that runs it. */
class LocalErrorTask(
    private val requestId: String,
    private val errorCode: Int,
    private val message: String,
    private val response: AiResponse,
    private val manager: AiCreationManager
) : Runnable {
    override fun run() {
        LogUtil2.error(AiCreationManager.TAG, "LOCAL-onError: requestId=$requestId, code=$errorCode, message=$message")
        manager.handleResult(requestId, response)
    }
}
