/*
 * Hides the function tips on the top bar view, if one is registered, then reports stats event (3,
 * 3).
 */
package com.vivo.ai.ime.main

import com.vivo.ai.ime.ui.panel.view.toolbar.ToolbarRegistry
import ime.stats.StatsReporter

object ClearTopBarAndPanelFive : () -> Unit {
    override fun invoke() {
        ToolbarRegistry.instance.topBarView?.hideFuncTips()
        StatsReporter.instance.report(3, 3)
    }

}
