package request

/**
 * Why a candidate is committed (CommitCandidateRequest): the engine service picks the commit path by it.
 */
enum class CommitReason {
    BY_CLICK_CANDIDATE,
    BY_CLICK_SPACE,
    BY_CLICK_ENTER,
    BY_AUTO_HIGHLIGHT,
    BY_AUTO_FIRST
}
