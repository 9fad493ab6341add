package ime.stats

/** Voice text recorded for the editor and the text that was sent from it in one go. */
class CommitTracker {
    var recordedText = ""
    var sentText = ""
    var sendCount = 0

    fun recordText(text: String) {
        recordedText = text
    }

    fun sendAll(text: String) {
        sentText = text
        sendCount++
        recordedText = ""
    }

    companion object {
        @JvmField
        val instance = CommitTracker()
    }
}
