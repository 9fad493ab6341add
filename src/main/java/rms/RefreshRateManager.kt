package rms

/** The raised refresh-rate request that is held: its handle, or -1 when none is held. */
object RefreshRateManager {
    @JvmField
    var handle: Long = -1L
}
