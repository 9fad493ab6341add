package stats

/** Key presses counted since the last finished key action. */
class KeyPressStats {
    var pressCount = 0
    var flushedCount = 0

    fun flush() {
        flushedCount += pressCount
        pressCount = 0
    }

    companion object {
        @JvmField
        val instance = KeyPressStats()
    }
}
