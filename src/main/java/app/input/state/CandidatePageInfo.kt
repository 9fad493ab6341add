package app.input.state

import candidate.CandidateLayout

/** The candidate counts of the current layout under the names that page statistics read. */
object CandidatePageInfo {
    val firstPageSize: Int
        get() = CandidateLayout.current.barCount

    val visibleCount: Int
        get() = CandidateLayout.current.fullCount
}
