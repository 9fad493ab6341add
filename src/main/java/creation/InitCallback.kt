package creation

/**
 * Result of setting up AI creation or of checking that the device supports its local model.
 */
fun interface InitCallback {
    fun onResult(result: Boolean)
}
