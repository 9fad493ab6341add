package hwinput

/**
 * Told when handwriting composing text starts or ends (the handwriting container listens and
 * switches the enter key's radius display with it).
 */
interface HwInputListener {
    fun setShowRadiusEnabled(enabled: Boolean)
}
