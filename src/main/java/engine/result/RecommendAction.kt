package engine.result

/**
 * What led to a recommendation request: a moved cursor, a typed @ or a chosen candidate.
 */
enum class RecommendAction {
    AT_SYMBOL,
    MOVE_CURSOR,
    SELECT_CANDIDATE
}
