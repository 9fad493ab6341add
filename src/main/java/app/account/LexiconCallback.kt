/*
 * Fetches lexicon details for a LexiconUrlListener from a JSON envelope. LexiconParser reads the
 * top-level code and logs it, and only when it is 0 decodes the nested data field into
 * LexiconInfo. onSuccess forwards a non-null LexiconInfo and turns null into onFailure, the same
 * call a transport failure gets.
 */
package app.account

import com.google.gson.Gson
import com.vivo.ai.ime.module.api.operation.account.bean.LexiconInfo
import listener.LexiconUrlListener
import app.request.ErrorCallback
import app.util2.AppLogger
import org.json.JSONObject

class LexiconCallback(private val callback: LexiconUrlListener) : ErrorCallback {

    override val parser: ErrorCallback.Parser<*> = LexiconParser()

    override fun onFailure(code: Int, message: String) {
        callback.onFailure()
    }

    override fun onSuccess(status: Int, data: Any?) {
        val info = data as LexiconInfo?
        if (info != null) {
            callback.onSuccess(info)
        } else {
            callback.onFailure()
        }
    }

    class LexiconParser : ErrorCallback.Parser<LexiconInfo> {

        override fun parse(json: String?): LexiconInfo? {
            var info: LexiconInfo? = null
            if (json != null) {
                try {
                    // Malformed JSON throws here and is swallowed by the empty catch, so info
                    // stays null.
                    val jsonObject = JSONObject(json)
                    // A missing code defaults to -1, so the body counts as failed and parse
                    // returns null.
                    val code = jsonObject.optInt("code", -1)
                    AppLogger.logWarning(TAG, "getMemoryLexiconUrlAndVaid code = $code")
                    if (code == 0) {
                        val data = jsonObject.optString("data")
                        info = Gson().fromJson(data, LexiconInfo::class.java)
                    }
                } catch (e: Exception) {
                }
            }

            return info
        }
    }

    companion object {
        private val TAG = "AccountManager"
    }
}
