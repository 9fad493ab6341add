package app.listener

/** Told whether the user-vocabulary request succeeded. */
interface UserVocalListener {
    fun onSuccess()
    fun onError()
}
