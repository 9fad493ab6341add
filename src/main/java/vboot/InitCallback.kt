package vboot

/**
 * Result code of an engine's start-up.
 */
fun interface InitCallback {
    fun onInitResult(code: Int)
}
