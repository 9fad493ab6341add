package app.handwrite.halfkey

/** The handwriting surface's status for statistics: its state, and counters by kind. */
class HwStatus {
    @JvmField
    var state = 0

    @JvmField
    val counts = IntArray(5)
}
