package memeimage

/**
 * Told when a meme image has finished loading, so its spinner can go.
 */
fun interface LoadingCallback {
    fun hideLoading()
}
