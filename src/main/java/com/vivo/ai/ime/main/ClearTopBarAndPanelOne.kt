/*
 * Hides the top bar's function tips, reports stats event (1, 2), then asks the present manager to
 * show by clear using StatsReporter.firstClearState.
 */
package com.vivo.ai.ime.main

import com.vivo.ai.ime.ui.panel.view.toolbar.ToolbarRegistry
import ime.present.PresentManager
import ime.stats.StatsReporter

object ClearTopBarAndPanelOne : () -> Unit {
    override fun invoke() {
        ToolbarRegistry.instance.topBarView?.hideFuncTips()
        StatsReporter.instance.report(1, 2)
        PresentManager.Companion.Holder.instance.showByClear(StatsReporter.firstClearState)
    }

}
