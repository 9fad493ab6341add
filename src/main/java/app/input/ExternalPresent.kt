package app.input

import android.os.Handler
import android.os.Looper
import app.cloudword.ChatRecommendRequest
import app.service.RecommendWordService
import app.service.RecommendWordServiceHolder
import expression.ExpressionHolder

/**
 * Sends the chat message that went out for the words to recommend after it ("guess what you want
 * to say"); the words go to the engine's recommends, and [listener] hears that they came.
 */
class ExternalPresent {
    interface Listener {
        fun onChange()
    }

    /** The request being sent: its input session, the text sent and when. */
    class RequestInfo {
        @JvmField var sessionId = 0
        @JvmField var query: String? = null
        @JvmField var requestTime = 0L
    }

    var listener: Listener? = null
    val requestInfo = RequestInfo()
    private val mainHandler = Handler(Looper.getMainLooper())

    private val chatCallback = object : RecommendWordService.ChatRecommendCallback {
        override fun onChatWords(id: String?, result: List<*>?) {
            mainHandler.post {
                val engine = ExpressionHolder.getInstance().state ?: return@post
                engine.recommendCallback.onChatWords(id, result)
                listener?.onChange()
            }
        }
    }

    fun sendRequest(request: ChatRecommendRequest) {
        RecommendWordServiceHolder.recommendWordService.requestChatSendRecommendWord(request, chatCallback)
    }
}
