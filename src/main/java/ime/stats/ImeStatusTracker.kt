package ime.stats

/** Two cached values of the editor status, dropped when a delete key is reported. */
object ImeStatusTracker {
    @JvmField
    var cachedFirst: String? = null

    @JvmField
    var cachedSecond: String? = null
}
