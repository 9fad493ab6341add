package app.listener

/** Told whether clearing the cloud backup succeeded. */
interface ClearBackupListener {
    fun onSuccess()
    fun onError()
}
