/*
 * Fetches one page of picture results with a blocking OkHttp GET, so it must run off the main
 * thread.
 */
package rtpquery

import com.google.gson.Gson
import com.google.gson.JsonParser
import http.HttpRequest
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import picture.PictureResult

/**
 * Asks the picture server (path rtp/query under the operation server) for one page of images. The
 * answer is {"code":0,"data":<PictureResult>}; any failure gives null.
 */
object LorlaLioRequest {
    /**
     * One client for all queries, so connections are pooled and reused.
     */
    private val client = OkHttpClient()

    @JvmStatic
    fun query(query: LorlaLioQuery): PictureResult? {
        return try {
            // The builder URL-encodes the parameters. A malformed server URL makes toHttpUrl
            // throw, which the catch turns into null.
            val url = (HttpRequest.serverUrl() + "rtp/query").toHttpUrl().newBuilder()
                .addQueryParameter("text", query.text)
                .addQueryParameter("index", query.index.toString())
                .addQueryParameter("count", query.count.toString())
                .addQueryParameter("sid", query.sid)
                .build()
            // use closes the response on every path, including the early returns.
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                val body = response.body?.string()
                // An HTTP error status or a missing body ends with null.
                if (!response.isSuccessful || body == null) return null
                val json = JsonParser.parseString(body).asJsonObject
                // A missing or non-zero code, or no data field, gives null. For example,
                // {"code":1} and {"code":0} without data both fail.
                if (json.get("code")?.asInt != 0 || !json.has("data")) return null
                Gson().fromJson(json.get("data"), PictureResult::class.java)
            }
        } catch (e: Exception) {
            // Network, JSON and type errors all end here as null, the same as a refused answer.
            null
        }
    }
}
