/*
 * Adapts a request callback to a TranslateCallback. It logs each outcome with the source text and
 * forwards the code and result. getParser returns one ErrorCallback.ParserImpl made per request.
 */
package translate

import app.util2.LogUtil2
import request.ErrorCallback
import translate.callback.TranslateCallback

class TranslateRequest(private val content: String ,private val callBack: TranslateCallback) : ErrorCallback {
    private val parser = ErrorCallback.ParserImpl()

    override fun onFailure(code: Int, trace: String) {
        LogUtil2.logInfo("TranslateManager", "requestTranslate failed: code=$code, content=$content, callBack=$callBack")
        callBack.onFailure(code,trace)

    }

    override fun onSuccess(code: Int, result: Any?) {
        // The result must be a String or null; any other type makes the cast throw before the
        // callback runs.
        var realResult = result as String?
        LogUtil2.logInfo("TranslateManager", "requestTranslate success: code=$code, content=$content, callBack=$callBack")
        callBack.onSuccess(code,realResult)
    }

    override fun getParser(): ErrorCallback.Parser {
        return parser
    }
}
