package http

import app.util2.LogUtil2
import request.ErrorCallback

/** The answer to a request that OperationHttpClient sends in the background. */
interface HttpCallback : ErrorCallback {
    /** For a request whose answer nobody reads (a report): the answer is dropped, a failure logged. */
    class Default : HttpCallback {
        override fun getParser(): ErrorCallback.Parser = ErrorCallback.ParserImpl()

        override fun onFailure(code: Int, trace: String) {
            LogUtil2.logError("HttpCallback", "request failed $code: $trace")
        }

        override fun onSuccess(code: Int, result: Any?) {}
    }
}
