/*
 * Sends ErrorCallback events to a TextSink: error traces are appended, and string results are
 * written together with their code.
 */
package app.meme2

import callback.ErrorCallback
import sink.TextSink

class TextLogger(private val writer: TextSink) : ErrorCallback {
    override val parser: ErrorCallback.Parser = ErrorCallback.StringParser()

    override fun onError(code: Int, trace: String) {
        writer.append(trace)
    }

    override fun onResult(code: Int, data: Any?) {
        writer.write(code, data as String?)
    }
}
