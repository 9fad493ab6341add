/*
 * Turns ErrorCallback events into AiMemeInfo objects for a MemeCallback. The parser reads a JSON
 * payload into AiMemeInfo with Gson. onResult passes the parsed object on, or an empty AiMemeInfo
 * if parsing gave null. onError passes an AiMemeInfo built from the error code.
 */
package app.meme2

import app.meme.MemeCallback
import app.util2.AppLogger
import callback.ErrorCallback
import com.google.gson.Gson
import com.vivo.ai.ime.module.api.operation.meme.aibean.AiMemeInfo

class MemeLogger(private val memeSink: MemeCallback) : ErrorCallback {
    override val parser: ErrorCallback.Parser = MemeInfoParser()

    override fun onError(code: Int, trace: String) {
        memeSink.onMemeInfo(AiMemeInfo(code))
    }

    override fun onResult(code: Int, data: Any?) {
        memeSink.onMemeInfo((data as AiMemeInfo?) ?: AiMemeInfo())
    }

    class MemeInfoParser : ErrorCallback.Parser {
        /**
         * A null payload gives null, and malformed JSON is logged under the "AiMemeManage" tag and
         * also gives null.
         */
        override fun parse(payload: String?): Any? {
            return payload?.let { plain ->
                try {
                    Gson().fromJson(plain, AiMemeInfo::class.java)
                } catch (err: Exception) {
                    AppLogger.logError("AiMemeManage", err.toString())
                    null
                }
            }
        }
    }
}
