package session

/**
 * The ids of the voice input session under way, which its reports carry: the session id and the
 * id of the recognition process.
 */
class SessionInfo {
    var sid: String? = null
    var proId: String? = null

    companion object {
        @JvmField
        val instance = SessionInfo()
    }
}
