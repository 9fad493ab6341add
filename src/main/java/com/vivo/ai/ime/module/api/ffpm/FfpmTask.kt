/*
 * Runnable for statistic counters keyed by a string. Type 0 passes the key to FfpmWorker's work
 * thread. Type 1 increments a cell-click count, and any other type increments a stock-word count.
 */
package com.vivo.ai.ime.module.api.ffpm

import analytics.report.CellClickStats
import analytics.report.StockWordReport
import app.analytics.GatherItemManager
import app.dict.PostedTask

/**
 * 统计埋点
 */
class FfpmTask(
    private val key: String,
    private val type: Int
) : Runnable {
    override fun run() {
        when (type) {
            0 -> FfpmWorker.workHandler.post(PostedTask(14, FfpmWorker, key))

            // Fetch, increment, store. A missing key starts at 0, so the first click stores 1 and
            // a stored 4 becomes 5.
            1 -> {
                val cellClickStats = CellClickStats()
                val itemManager = GatherItemManager.instance
                itemManager.fetch(cellClickStats, null)
                var count = cellClickStats.counts[key] ?: 0
                count += 1
                cellClickStats.counts[key] = count
                itemManager.store(cellClickStats, null)
            }

            else -> {
                // The same fetch, increment and store cycle as type 1, applied to the word counts.
                val stockWordReport = StockWordReport()
                val itemManager = GatherItemManager.instance
                itemManager.fetch(stockWordReport, null)
                val counts = stockWordReport.wordCounts
                val value = counts[key]
                val count = value ?: 0
                val newCount = count + 1
                counts[key] = newCount
                itemManager.store(stockWordReport, null)
            }
        }
    }
}
