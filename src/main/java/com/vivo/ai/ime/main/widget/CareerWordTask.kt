package com.vivo.ai.ime.main.widget

import analytics.report.CountReport
import app.analytics.GatherItemManager

/** Counts a shown career word (type 2) under its career word file code, on the thread it is posted to. */
class CareerWordTask(private val fileCode: String, private val type: Int) : Runnable {
    override fun run() {
        if (type != 2) return
        val manager = GatherItemManager.instance
        val item = CountReport()
        manager.fetch(item, arrayOf(fileCode))
        item.count++
        manager.store(item, arrayOf(fileCode))
    }
}
