package cloud

import app.cloudword.ChatRecommendRequest
import app.cloudword.CloudWordRequest
import app.network2.SocketEventListener
import app.network2.WebSocketNetwork
import app.response.ErrorResponse
import app.service.RecommendWordService
import app.util2.LogUtil2
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.vivo.ai.ime.engine.bean.WordInfo
import message.MessageType
import websocket.WebSocketBootstrap
import java.nio.ByteBuffer
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Sends the cloud-word and chat-recommend requests over the operation web socket as text frames,
 * and keeps each request's callback under its query code or id until the answer comes; each
 * answer is handed to its callback.
 */
class CloudWordManager private constructor() {

    /** A cloud-word request as it goes out (plain holder in place of the protobuf message). */
    class CloudRequest(
        val queryCode: String?,
        val remainingInput: String?,
        val cloudVersion: Int,
    )

    /** A chat-recommend request as it goes out (plain holder in place of the protobuf message). */
    class SentSentenceRecommendRequest(
        val id: String,
        val sentence: String,
        val boardType: String,
        val pkg: String,
        val traditional: Boolean,
    )

    /**
     * The server's answer to a cloud-word request, or by id to a chat-recommend request (plain
     * holder in place of the protobuf message).
     */
    class CloudReply(val queryCode: String?, val words: ArrayList<WordInfo>?, val id: String?, val result: List<String>?)

    /**
     * Takes the server's texts: a cloud-word answer goes to the callback of its query code, a chat
     * answer to the callback of its request's id.
     */
    private val replies = object : SocketEventListener {
        override fun onTextMessage(message: MessageType) {
            val reply = try { Gson().fromJson(message.text, CloudReply::class.java) } catch (e: JsonParseException) { null }
            reply?.id?.let { id -> chatCallbacks.remove(id)?.onChatWords(id, reply.result ?: emptyList<String>()) }
            cloudCallbacks.remove(reply?.queryCode ?: return)?.onCloudWords(reply.words ?: ArrayList<WordInfo>(), null, null)
        }

        override fun onConnected() {}
        override fun onClosed() {}
        override fun onFailure(throwable: Throwable) {}
        override fun onMessageReceived(message: MessageType) {}
        override fun onFrame(errorResponse: ErrorResponse) {}
        override fun <T> onBinaryMessage(byteBuffer: ByteBuffer, extra: T) {}
        override fun onSent(payload: Any, text: String) {}
    }

    /** The cloud dictionary version that the server last gave; 0 asks for all again. */
    @Volatile
    private var cloudVersion = 0

    private val cloudCallbacks = ConcurrentHashMap<String, RecommendWordService.CloudWordCallback>()
    private val chatCallbacks = ConcurrentHashMap<String, RecommendWordService.ChatRecommendCallback>()

    fun buildCloudWordRequest(info: CloudWordRequest): CloudRequest =
        CloudRequest(info.queryCode, info.remainingInput, cloudVersion)

    fun buildChatRecommendRequest(request: ChatRecommendRequest): SentSentenceRecommendRequest =
        SentSentenceRecommendRequest(
            UUID.randomUUID().toString(), request.text, request.keyboardType,
            request.packageName, request.traditionalInput
        )

    fun sendCloudWordRequest(request: CloudRequest, callback: RecommendWordService.CloudWordCallback?) {
        if (callback != null) {
            cloudCallbacks[request.queryCode.orEmpty()] = callback
        }
        if (!send(request)) {
            cloudCallbacks.remove(request.queryCode.orEmpty())
            callback?.onError("WEB_SOCKET_UNCONNECTED")
        }
    }

    fun sendChatRecommendRequest(request: SentSentenceRecommendRequest, callback: RecommendWordService.ChatRecommendCallback) {
        chatCallbacks[request.id] = callback
        if (!send(request)) {
            chatCallbacks.remove(request.id)
        }
    }

    fun resetCloudVersion() {
        cloudVersion = 0
    }

    /**
     * Starts the socket when there is none, and reconnects one that has dropped (state 0); the
     * socket's answers are read for the requests' callbacks.
     */
    fun ensureConnection() {
        val manager = WebSocketNetwork.manager
        if (manager == null) {
            WebSocketBootstrap.Holder.INSTANCE
        } else if ((manager.connection?.state ?: 0) == 0) {
            manager.reconnect()
        }
        WebSocketNetwork.manager?.addListener(replies)
    }

    private fun send(request: Any): Boolean {
        val manager = WebSocketNetwork.manager ?: return false
        val message = MessageType()
        message.text = Gson().toJson(request)
        LogUtil2.logInfo(TAG, "send $message")
        manager.send(message)
        return true
    }

    companion object {
        private const val TAG = "CloudWordManager"

        private val instance = CloudWordManager()

        @JvmStatic
        fun getInstance(): CloudWordManager = instance
    }
}
