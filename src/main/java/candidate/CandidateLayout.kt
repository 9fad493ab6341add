package candidate

/**
 * How many candidates the current layout shows: barCount on the candidate bar (its first page) and
 * fullCount in the full candidate view. The statistics read them to place a chosen word; both are
 * 0 until the layout sets them.
 */
class CandidateLayout {
    @JvmField
    var barCount = 0

    @JvmField
    var fullCount = 0

    companion object {
        @JvmField
        val current = CandidateLayout()
    }
}
