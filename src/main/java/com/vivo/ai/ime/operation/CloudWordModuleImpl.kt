/*
 * Implements the recommend-word service by routing cloud-word and chat-recommend requests through
 * CloudWordManager. Each request first asks the manager to ensure a connection and then checks the
 * web socket state. The build-and-send work is posted to the HandlerHub handler only when the
 * socket is connected. When it is not connected, a cloud-word request asks the core engine whether
 * to report a failure or an error, while a chat request gets no callback at all.
 */
package com.vivo.ai.ime.operation

import app.network2.WebSocketNetwork
import app.service.RecommendWordService
import app.threading.HandlerHub
import cloud.CloudWordManager
import app.cloudword.ChatRecommendRequest as ChatSendRequest
import app.cloudword.CloudWordRequest as CloudWordRequestInfo
import com.xiaojinzi.component.anno.ServiceAnno
import engine.result.CoreEngine
import engine.result.EngineCommand
import engine.result.EngineRequest

@ServiceAnno(singleTon = true, value = [RecommendWordService::class])
class CloudWordModuleImpl : RecommendWordService {
    companion object {
        /**
         * Builds the wire request from the info and then sends it with the callback. Both steps
         * use the same manager singleton, and the build must come first because the send takes its
         * result.
         */
        fun runCloudWordRequest(requestInfo: CloudWordRequestInfo, callback: RecommendWordService.CloudWordCallback?) {
            val request = CloudWordManager.getInstance().buildCloudWordRequest(requestInfo)
            CloudWordManager.getInstance().sendCloudWordRequest(request, callback)
        }

        fun runChatRecommendRequest(request: ChatSendRequest, callback: RecommendWordService.ChatRecommendCallback) {
            val chatRequest = CloudWordManager.getInstance().buildChatRecommendRequest(request)
            CloudWordManager.getInstance().sendChatRecommendRequest(chatRequest, callback)
        }
    }

    override fun resetCloudVersion() {
        CloudWordManager.getInstance().resetCloudVersion()
    }

    override fun requestCloudWord(requestInfo: CloudWordRequestInfo, callback: RecommendWordService.CloudWordCallback?) {
        CloudWordManager.getInstance().ensureConnection()
        val manager = WebSocketNetwork.manager
        // state 2: the web socket is connected
        if (manager != null && (manager.connection?.state ?: 0) == 2) {
            // The work is posted rather than run inline, so the callback fires later on that
            // handler's thread. The return keeps the disconnected fallbacks below from also
            // firing.
            HandlerHub.Holder.instance.handler.post {
                runCloudWordRequest(requestInfo, callback)
            }
            return
        }
        val engine = CoreEngine.instance
        // A true cloud-in-down flag is consumed here: it is cleared and control falls through to
        // onError. The next unconnected request then gets the query-code comparison instead.
        val queryCloudInDownResult =
            engine.requestSync(EngineRequest.QUERY_CLOUD_IN_DOWN, null).cloudInDown == true
        if (queryCloudInDownResult) {
            engine.execute(EngineCommand.SET_QUERY_CLOUD_IN_DOWN, false)
        } else {
            val queryCloudCode = engine.requestSync(EngineRequest.GET_CLOUD_QUERY_CODE, null).cloudQueryCode
            val remainingInput = engine.requestSync(EngineRequest.GET_REMAINING_INPUT, null).remainingInput
            // A request that matches both the engine's current cloud query code and its remaining
            // input gets onFailure with code -3. Any mismatch, such as a different query code,
            // falls through to onError.
            if (requestInfo.queryCode == queryCloudCode && requestInfo.remainingInput == remainingInput) {
                callback?.onFailure(-3, "WEB_SOCKET_UNCONNECTED", requestInfo.remainingInput)
                return
            }
        }
        callback?.onError("WEB_SOCKET_UNCONNECTED")
    }

    override fun requestChatSendRecommendWord(request: ChatSendRequest, callback: RecommendWordService.ChatRecommendCallback) {
        CloudWordManager.getInstance().ensureConnection()
        val manager = WebSocketNetwork.manager
        // Nothing is posted or reported when the socket is not connected.
        if (manager != null && (manager.connection?.state ?: 0) == 2) {
            HandlerHub.Holder.instance.handler.post {
                runChatRecommendRequest(request, callback)
            }
        }
    }
}
