package com.vivo.ai.ime.module.api.performance

/** The short report of an action inside the five minutes after a full one: its timings only. */
data class FallbackEvent(
    val type: ReportType,
    val clientTimeCostTotal: Long,
    val curNativeTimeCostTotal: String,
    val lastNativeTimeCostTotal: String,
)
