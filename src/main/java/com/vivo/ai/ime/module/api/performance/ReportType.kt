package com.vivo.ai.ime.module.api.performance

/** The moment that a performance report was taken at. */
enum class ReportType {
    /** A candidate went on screen. */
    COMMIT,
}
