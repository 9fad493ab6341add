package ime.chat

import app.util2.LogUtil2

/**
 * Watches a chat editor while its input view is up: a message counts as sent when the editor's
 * text goes from something to nothing. sendCount counts the cursor moves since the last selection.
 */
object ChatSendActionMonitor {
    @JvmStatic
    var active = false

    @JvmStatic
    var sendCount = 999

    @JvmStatic
    var lastText: String? = null

    /** Messages seen sent since the start. */
    @JvmStatic
    var sentMessages = 0

    @JvmStatic
    fun onTextChanged(text: String?) {
        if (!lastText.isNullOrEmpty() && text.isNullOrEmpty()) {
            sentMessages++
            LogUtil2.logInfo("ChatSendActionMonitor", "message sent, count=$sentMessages")
        }
        lastText = text
    }
}
