package stats

/** The last commit and its composing text, kept only across an enter key. */
class CommitSession {
    var lastCommit: String? = null
    var lastComposing: String? = null

    companion object {
        @JvmField
        val instance = CommitSession()
    }
}
