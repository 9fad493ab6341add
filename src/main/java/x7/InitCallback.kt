package x7

/**
 * Whether the device supports the local AI writing model.
 */
fun interface InitCallback {
    fun onInit(llmSupport: Boolean)
}
