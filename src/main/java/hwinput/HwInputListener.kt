package hwinput

/** Told when handwriting composing text starts or ends (the handwriting container listens). */
interface HwInputListener {
    fun onComposingChanged(hasComposing: Boolean) {}
}
