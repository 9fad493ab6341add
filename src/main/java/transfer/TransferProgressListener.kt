package transfer

/**
 * Told how far a backup or restore transfer has got: [progress] of [total].
 */
interface TransferProgressListener {
    fun onProgressChanged(progress: Int, total: Int)
}
