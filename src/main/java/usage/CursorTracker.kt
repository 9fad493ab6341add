package usage

/**
 * The cursor position that handwriting reached and whether handwritten words are being counted;
 * dirty marks a position not yet reported.
 */
class CursorTracker {
    var position = 0
    var counting = false

    companion object {
        @JvmField
        var dirty = false

        @JvmField
        var instance: CursorTracker? = CursorTracker()

        @JvmStatic
        fun reset() {
            dirty = false
            instance?.position = 0
            instance?.counting = false
        }
    }
}
