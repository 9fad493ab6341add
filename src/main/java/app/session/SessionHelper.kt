package app.session

/**
 * The session that is running, in a [SessionHolder]; a refresh ends it, so that the next session
 * starts afresh.
 */
object SessionHelper {
    @JvmField
    val holder = SessionHolder()

    /** Releases the held session's callback (under the holder's lock) and clears the session. */
    @JvmStatic
    fun refresh() {
        synchronized(holder) {
            holder.state?.callback?.release()
            holder.state = null
        }
    }
}
