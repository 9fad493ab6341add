/*
 * Turns ErrorCallback events into FaceSearchModel results for a MemeResultCallback. The parser
 * reads the JSON with Gson and returns null on failure without logging. onResult then substitutes
 * an empty model, and onError sends an empty model, dropping the code and trace.
 */
package app.meme2

import app.meme.MemeResultCallback
import callback.ErrorCallback
import com.google.gson.Gson
import facemodel.FaceSearchModel

class MemeResultLogger(private val resultSink: MemeResultCallback) : ErrorCallback {
    override val parser: ErrorCallback.Parser = MemeResultParser()

    override fun onError(code: Int, trace: String) {
        resultSink.onSearchResult(FaceSearchModel())
    }

    override fun onResult(code: Int, data: Any?) {
        resultSink.onSearchResult((data as FaceSearchModel?) ?: FaceSearchModel())
    }

    class MemeResultParser : ErrorCallback.Parser {
        override fun parse(payload: String?): Any? = payload?.let { plain ->
            try {
                Gson().fromJson(plain, FaceSearchModel::class.java)
            } catch (err: Exception) {
                null
            }
        }
    }
}
