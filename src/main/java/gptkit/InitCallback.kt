package gptkit

/**
 * Result of setting up the local GPT kit.
 */
fun interface InitCallback {
    fun onInitResult(success: Boolean)
}
