package remote

import android.os.Handler
import android.os.Looper
import app.meme.MemeCallback
import app.util2.LogUtil2
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.vivo.ai.ime.module.api.operation.meme.aibean.AiMemeInfo
import http.HttpRequest
import http.OperationHttpClient
import java.util.concurrent.Executors

/**
 * The AI meme service client: asks the meme server (under the operation server's address, the
 * "ime.server.url" setting) about a creation task and answers on the main thread. A failed request
 * answers with code -1.
 */
object AiMemeServiceHolder {
    @JvmStatic
    val service = AiMemeService()

    class AiMemeService {
        private val executor = Executors.newSingleThreadExecutor()
        private val mainHandler = Handler(Looper.getMainLooper())

        /** The state of task [taskId]: its status, progress estimate and, once done, its images. */
        fun aiMemesTaskQuery(taskId: String, callback: MemeCallback) = post("aimeme/task/query", "task_id" to taskId, callback)

        /** Cancels task [taskId]. */
        fun aiMemesTaskCancel(taskId: String, callback: MemeCallback) = post("aimeme/task/cancel", "task_id" to taskId, callback)

        /** The subjects and styles that a creation may pick. */
        fun aiMemesConfig(callback: MemeCallback) = post("aimeme/config", "task_id" to null, callback)

        /** The AI memes for [word] that the search page shows beside its results. */
        fun aiMemesQuery(word: String, callback: MemeCallback) = post("aimeme/query", "query" to word, callback)

        /** Starts a creation task of a subject and a style (their keys); the answer names the task and its expected time. */
        fun aiMemesTaskCreate(subject: String, style: String?, callback: MemeCallback) =
            post("aimeme/task/create", "subject_key" to subject, callback, "style_key" to style)

        private fun post(path: String, param: Pair<String, String?>, callback: MemeCallback, vararg more: Pair<String, String?>) {
            executor.execute {
                val info = try {
                    val request = HttpRequest.Builder()
                        .setUrl(null, path)
                        .method(HttpRequest.Method.POST)
                        .body(HttpRequest.DataType.JSON_OBJ_ONE)
                        .addParam(param.first, param.second)
                        .apply { more.forEach { addParam(it.first, it.second) } }
                        .build()
                    parse(OperationHttpClient.send(request))
                } catch (e: Exception) {
                    LogUtil2.logError("AiMemeService", "$path failed", e)
                    AiMemeInfo(code = -1)
                }
                mainHandler.post { callback.onMemeInfo(info) }
            }
        }

        /** The server's answer, either the reply itself or wrapped under "data". */
        private fun parse(body: String): AiMemeInfo {
            val json = JsonParser.parseString(body).asJsonObject
            val reply = if (json.has("result")) json else json.getAsJsonObject("data") ?: json
            return Gson().fromJson(reply, AiMemeInfo::class.java)
        }
    }
}
