package report

/** Recommendation clicks and their word length not yet folded into a report. */
object RecommendStats {
    @JvmField
    var pendingCount = 0

    @JvmField
    var pendingLength = 0
}
