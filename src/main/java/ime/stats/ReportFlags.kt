package ime.stats

/**
 * Marks of the input session: text typed after a candidate, and a candidate recorded. Both start
 * false.
 */
class ReportFlags {
    var typedAfterCandidate = false
    var candidateRecorded = false

    companion object {
        val instance = ReportFlags()
    }
}
