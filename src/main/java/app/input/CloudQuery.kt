package app.input

import android.os.Handler
import android.os.Looper
import app.cloud.CloudRequest
import app.cloudword.CloudWordRequest
import app.engine.vivo.InputSession
import app.service.RecommendWordService
import cloudword.CloudWordQueryHelper
import com.vivo.ai.ime.engine.bean.WordInfo
import com.vivo.ai.ime.ui.panel.view.composing.ComposingController
import com.vivo.ai.ime.voice.core.TaskDispatchRunnable
import request.UpdateCouldWordRequest
import java.util.ArrayList
import java.util.Hashtable

/**
 * The pinyin input's query for cloud words: the request that PinyinDataManager builds from the
 * engine is sent by [queryTask] (posted on [handler], or run at once); the words that come back go
 * into the engine's candidates, and [callback] refreshes the bars.
 */
class CloudQuery {
    interface Callback {
        /** The engine's candidates changed: the candidate and composing bars are rebuilt. */
        fun onRefresh()

        /** The cloud words' observers are told. */
        fun onNotify()
    }

    var callback: Callback? = null
    val handler = Handler(Looper.getMainLooper())

    /** The engine that the request was built from; the answer goes into it. */
    var engine: InputSession? = null

    private val helper = CloudWordQueryHelper()

    var request: CloudRequest? = null
        set(value) {
            field = value
            helper.wordRequest = value?.wordRequest
            requestTime = System.currentTimeMillis()
        }

    /** When the request held was made. */
    private var requestTime = 0L

    /** Sends the request held (the query helper's task: sent only when request and callback are set). */
    val queryTask: Runnable = TaskDispatchRunnable(11, helper)

    private val wordCallback = object : RecommendWordService.CloudWordCallback {
        override fun onCloudWords(words: ArrayList<*>?, filterWords: Hashtable<*, *>?, symbol: String?) {
            handler.post {
                ComposingController.cloudLoadingState.reset()
                val current = engine ?: return@post
                val cloudWords = ArrayList(words.orEmpty().filterIsInstance<WordInfo>())
                if (cloudWords.isNotEmpty() && current.insertCloudWord(cloudWords, requestTime + CLOUD_WORD_TIME_LIMIT)) {
                    callback?.onRefresh()
                }
                callback?.onNotify()
            }
        }

        override fun onCloudVersion(version: Int, md5: String?, version1: String?) {
        }

        override fun onError(s: String?) {
            handler.post { ComposingController.cloudLoadingState.reset() }
        }

        override fun onFailure(code: Int, msg: String?, remainingInput: String?) {
            handler.post { ComposingController.cloudLoadingState.reset() }
        }
    }

    init {
        helper.queryCallback = wordCallback
    }

    /** The request held was built from the engine's present query code and unconverted input. */
    fun isSameQuery(engine: InputSession): Boolean {
        val held = request?.wordRequest ?: return false
        return held.queryCode == engine.cloudQueryCode && held.remainingInput == engine.remainingInput
    }

    companion object {
        /**
         * How long after its request an answer's cloud words may still join the candidates (ms):
         * the engine takes the time by which they must come.
         */
        const val CLOUD_WORD_TIME_LIMIT = 3000L

        /**
         * The request for the engine's present input: the query text of [params] when it has one,
         * else the engine's cloud query code; it may go out when the engine asks for cloud words.
         */
        @JvmStatic
        fun buildRequest(engine: InputSession, params: UpdateCouldWordRequest): CloudRequest {
            val queryCode = params.queryText ?: engine.cloudQueryCode
            val wordRequest = CloudWordRequest(queryCode, engine.remainingInput)
            val status = when {
                queryCode.isNullOrEmpty() -> CloudRequest.Status.EMPTY_QUERY
                !engine.cloudRequestInfo.needQueryCloud -> CloudRequest.Status.NOT_NEEDED
                else -> CloudRequest.Status.SUCCESS
            }
            return CloudRequest(wordRequest, status)
        }
    }
}
