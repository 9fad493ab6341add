package creation

/** Where choosing the local model ends: the model is ready, or the online model is taken. */
interface ModelCallback {
    fun onOnline()
    fun onModelReady()
}
