package r4

/**
 * Receives the replies of a local language model chat, one JSON message at a time.
 */
fun interface ChatListener {
    fun onMessage(message: String)
}
