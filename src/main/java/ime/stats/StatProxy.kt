package ime.stats

/** Marks that the candidate statistics changed since they were last reported. */
object StatProxy {
    @JvmField
    var updated = false
}
