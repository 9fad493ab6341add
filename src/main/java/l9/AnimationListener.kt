package l9

/** Told how a skin animation goes: started, paused, ended, or failed with a message. */
interface AnimationListener {
    fun onStart()
    fun onPause()
    fun onEnd()
    fun onError(message: String)
}
