/*
 * Wires a web socket manager into the network holder and sends a chat recommendation request
 * through the cloud word manager. A text message carrying the request's id is then fed back
 * through the socket callbacks, and the result list must reach that request's callback. The
 * manager is dropped after each test so no socket carries over.
 */
package cloud

import app.cloudword.ChatRecommendRequest
import app.network2.SocketOptions
import app.network2.WebSocketEngine
import app.network2.WebSocketManager
import app.network2.WebSocketNetwork
import app.service.RecommendWordService
import launcher.ProgramRunner
import message.MessageType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(ProgramRunner::class)
class CloudWordManagerTest {
    @After
    fun dropSocket() {
        WebSocketNetwork.manager = null
    }

    @Test
    fun aChatAnswerReachesTheCallbackOfItsRequest() {
        // The engine's thread is set before the manager is built around the engine.
        val engine = WebSocketEngine().also { it.thread = it.EngineThread() }
        val socket = WebSocketManager(SocketOptions(), engine, null).also { WebSocketNetwork.manager = it }
        val words = CloudWordManager.getInstance()
        words.ensureConnection()
        var answer: List<*>? = null
        val request = words.buildChatRecommendRequest(ChatRecommendRequest("在吗", "pinyin", "com.example.chat", false))
        words.sendChatRecommendRequest(request, object : RecommendWordService.ChatRecommendCallback {
            override fun onChatWords(id: String?, result: List<*>?) { answer = result }
        })
        // The reply is matched to its request by the id taken from the built request, so the
        // answer must reach this request's callback.
        socket.callbacks.received(MessageType().also { it.text = """{"id":"${request.id}","result":["在的"]}""" })
        assertEquals(listOf("在的"), answer)
    }
}
