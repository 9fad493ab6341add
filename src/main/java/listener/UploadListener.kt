package listener

/** Told whether an upload succeeded. */
interface UploadListener {
    fun onFailure()

    fun onSuccess()
}
