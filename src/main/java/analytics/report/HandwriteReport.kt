package analytics.report

/** How long the last handwriting lasted, in ms, as the handwriting views report it. */
object HandwriteReport {
    @JvmField
    var lastDuration = 0
}
