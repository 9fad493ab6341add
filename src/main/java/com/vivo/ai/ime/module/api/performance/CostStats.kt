package com.vivo.ai.ime.module.api.performance

/** The time costs alone of a slow step (client total, engine totals of this and the last query). */
class CostStats(
    val type: PerformanceEventType,
    val clientTimeCostTotal: Long,
    val curNativeTimeCostTotal: String,
    val lastNativeTimeCostTotal: String
)
