package app.handwrite2

/**
 * The state of handwriting over the keys that the detector and the handwriting view share: whether
 * the handwriting view shows, whether handwriting is on, and whether a stroke is being written and
 * drawn.
 */
class ExternalPresent {
    @Volatile
    var isHwViewVisible = false

    @Volatile
    var isActive = false

    @Volatile
    var isWriting = false

    @Volatile
    var isDrawing = false

    object InstanceHolder {
        @JvmField
        val instance = ExternalPresent()
    }
}
