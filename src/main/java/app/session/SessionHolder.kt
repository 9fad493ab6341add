package app.session

/**
 * Holds the state of a running session; a LexiconTask of any type above 6 ends it, releasing the
 * state's callback under the holder's lock.
 */
class SessionHolder {
    @JvmField
    var state: State? = null

    class State(@JvmField val callback: Callback?)

    fun interface Callback {
        fun release()
    }
}
