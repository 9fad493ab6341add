package app.cloudword

/**
 * A request for the words to recommend after a chat message: the text sent, the keyboard it was
 * typed on ("09", "26" or ""), the editor's package and whether traditional Chinese input is on.
 */
class ChatRecommendRequest(
    @JvmField val text: String,
    @JvmField val keyboardType: String,
    @JvmField val packageName: String,
    @JvmField val traditionalInput: Boolean
)
