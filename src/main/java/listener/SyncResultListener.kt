package listener

/** Told how a sync ended. */
interface SyncResultListener {
    fun onSuccess()

    fun onFailure()
}
