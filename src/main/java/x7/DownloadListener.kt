package x7

/**
 * Events of the local model download as the model update service reports them: a change of the
 * download's state, its progress in percent, and its start and pause.
 */
interface DownloadListener {
    fun onDownloadChanged()

    fun onDownloadProgress(progress: Int)

    fun onStart()

    fun onPause()
}
