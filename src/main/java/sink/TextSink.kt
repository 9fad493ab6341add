package sink

/**
 * Receiver of a text reply: [write] gets the result code and the text, [append] the trace of a
 * failure.
 */
interface TextSink {
    fun write(code: Int, text: String?)
    fun append(text: String)
}
