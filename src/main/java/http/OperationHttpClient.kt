/*
 * Turns an HttpRequest into an okhttp call and hands the answer body to a parser. This happens
 * either on the caller's thread (request, Executor.execute) or on a two-thread pool, with the
 * outcome posted to the main looper (enqueue). Every path goes through send, which builds a query
 * string for GET and a JSON or form body otherwise, and throws for an answer outside 2xx. The
 * three public enqueue overloads only adapt their callback types into the private enqueue's parse,
 * result and error functions. Success reaches a callback with code 0, failure with an ErrorCode
 * value.
 */
package http

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * Sends [HttpRequest]s to the operation servers over okhttp, and hands each answer's body to the
 * caller's parser. The error codes tell a request that never got an answer (LOCAL) from one whose
 * answer was refused (RESPONSE).
 */
class OperationHttpClient {
    /**
     * Negative, so they never clash with the success code 0 that enqueue passes. LOCAL covers I/O
     * and parser failures, RESPONSE an answer with a non-2xx status.
     */
    enum class ErrorCode(val code: Int) {
        LOCAL(-2),
        RESPONSE(-3)
    }

    object Holder {
        @JvmField
        val instance = OperationHttpClient()
    }

    /** The synchronous side, for tasks that already run off the main thread. */
    class Executor {
        /**
         * HttpError is an IOException too, so a non-2xx answer gives null here just as a failed
         * connection does; exceptions thrown by the parser are not caught.
         */
        fun <T> execute(request: HttpRequest, parser: net.ErrorCallback.ResponseParser<T>): T? =
            try {
                parser.parse(send(request))
            } catch (e: IOException) {
                null
            }

        companion object {
            @JvmField
            val instance = Executor()
        }
    }

    /** Sends [request] now and gives what [parser] makes of the answer, or null without one. */
    @Suppress("UNCHECKED_CAST")
    fun <T> request(request: HttpRequest, parser: ErrorCallback.Parser): T? =
        try {
            // The cast is unchecked: a parser result of another type than T only fails where the
            // caller uses it.
            parser.parse(send(request)) as T?
        } catch (e: IOException) {
            null
        }

    fun enqueue(request: HttpRequest, callback: callback.ErrorCallback) {
        enqueue(request, { callback.parser.parse(it) }, callback::onResult, callback::onError)
    }

    fun enqueue(request: HttpRequest, callback: request.ErrorCallback) {
        enqueue(request, { callback.getParser().parse(it) }, callback::onSuccess, callback::onFailure)
    }

    fun enqueue(request: HttpRequest, callback: ErrorCallback) {
        enqueue(request, { callback.getParser().parse(it) }, callback::onSuccess, callback::onError)
    }

    private fun enqueue(
        request: HttpRequest,
        parse: (String?) -> Any?,
        onResult: (Int, Any?) -> Unit,
        onError: (Int, String) -> Unit
    ) {
        // send and parse both run on a WORKERS thread; only the chosen callback runs on the main
        // thread.
        WORKERS.execute {
            // The try only chooses which callback to post, so an exception thrown later by
            // onResult or onError is not caught here. HttpError must be caught before IOException,
            // its supertype, or a refused answer would be reported as LOCAL.
            val answer: () -> Unit = try {
                val data = parse(send(request))
                ({ onResult(0, data) })
            } catch (e: HttpError) {
                ({ onError(ErrorCode.RESPONSE.code, e.message.orEmpty()) })
            } catch (e: IOException) {
                ({ onError(ErrorCode.LOCAL.code, e.toString()) })
            } catch (e: Exception) {
                ({ onError(ErrorCode.LOCAL.code, e.toString()) })
            }
            // For example, a 404 answer posts onError(-3, "http 404"), while a connect timeout
            // posts onError(-2) with the exception's toString().
            MAIN.post(answer)
        }
    }

    private class HttpError(message: String) : IOException(message)

    companion object {
        /** The application, set at its start. */
        @JvmField
        var appRef: WeakReference<Context>? = null

        private val MAIN = Handler(Looper.getMainLooper())
        /**
         * With two threads, at most two enqueued requests are sent at once; the rest wait in the
         * pool's queue.
         */
        private val WORKERS: ExecutorService = Executors.newFixedThreadPool(2)
        /**
         * Shared by every call, so connections are pooled. A connect over 10 s, or 15 s with no
         * data while reading, fails with an IOException.
         */
        private val CLIENT = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build()
        private val JSON = "application/json; charset=utf-8".toMediaType()

        /** The body of the answer to [request]; an answer outside 2xx throws. */
        @JvmStatic
        @Throws(IOException::class)
        fun send(request: HttpRequest): String {
            val builder = Request.Builder()
            request.headers.forEach { (k, v) -> builder.header(k, v) }
            // GET sends params only as query parameters, added after any query the url already
            // has.
            if (request.method == HttpRequest.Method.GET) {
                val url = request.url.toHttpUrl().newBuilder()
                request.params.forEach { (k, v) -> url.addQueryParameter(k, v) }
                builder.url(url.build()).get()
            } else {
                builder.url(request.url)
                // Every request other than GET is sent as a POST.
                when (request.dataType) {
                    HttpRequest.DataType.JSON_OBJ_ONE, HttpRequest.DataType.JSON_OBJ_ALL, HttpRequest.DataType.JSON_ARRAY -> {
                        val json: Any = JSONObject(request.params).let {
                            if (request.dataType == HttpRequest.DataType.JSON_ARRAY) JSONArray().put(it) else it
                        }
                        // For example, params a to "1" with JSON_ARRAY and paramsKey "data" give
                        // {"data":[{"a":"1"}]}; with no paramsKey the body is [{"a":"1"}].
                        val body = request.paramsKey?.let { JSONObject().put(it, json) } ?: json
                        builder.post(body.toString().toRequestBody(JSON))
                    }
                    else -> builder.post(FormBody.Builder().apply {
                        request.params.forEach { (k, v) -> add(k, v) }
                    }.build())
                }
            }
            // use closes the response on both the return and the throw; a missing body gives the
            // empty string.
            CLIENT.newCall(builder.build()).execute().use { response ->
                if (!response.isSuccessful) throw HttpError("http ${response.code}")
                return response.body?.string().orEmpty()
            }
        }
    }
}
