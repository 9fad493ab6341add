package com.vivo.ai.ime.module.api.performance

/** Kind of a performance event, reported under its code as "event_type". */
enum class PerformanceEventType(val code: Int) {
    /** A candidate's commit, timed by the fourth of the trace processors (CandidateViewCommitProcessor). */
    COMMIT(4),
    EXCEPTION_INFINITE_LOOP(5)
}
