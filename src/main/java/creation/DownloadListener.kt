package creation

/** A model download's progress. */
interface DownloadListener {
    fun onStart()
    fun onPause()
    fun onFinish()
    fun onError(code: Int)
}
