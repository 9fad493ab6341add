/*
 * Reacts to input-view configuration changes for the top bar. Each change sets the tool bar shown
 * or hidden from the layout flags. A skin or theme change reapplies the candidate bar's skin. A
 * mode change, or a size or layout change while the bar is forced, redoes its arrows and sizes; a
 * mode change also dismisses every open dialog.
 */
package com.vivo.ai.ime.ui.panel

import com.vivo.ai.ime.ui.panel.view.toolbar.ToolbarRegistry
import dialog.DialogController
import ime.config.ImeConfig
import ime.config2.ConfigObserver

class TopBarConfigListener(private val widget: TopBarWidget) : ConfigObserver {

    override fun getKey(): String = "TopBarWidget"

    override fun onConfigChanged(config: ImeConfig) {
        val showInfo = config.showInfo
        // The tool bar shows in the top bar while no candidates do (see setCandidateBarVisibility).
        ToolbarRegistry.instance.setShown(config.layoutFlags.showTopToolbar)
        if (showInfo.skinChanged || showInfo.themeChanged) {
            widget.candidateBar?.applySkin()
        }
        if ((showInfo.sizeChanged || showInfo.layoutChanged) && config.layoutFlags.candidateBarForced) {
            widget.candidateBar?.updateArrowVisibility()
            widget.candidateBar?.updateLayoutSizes()
        }
        if (showInfo.modeChanged) {
            widget.candidateBar?.updateArrowVisibility()
            widget.candidateBar?.updateLayoutSizes()
            DialogController.dismissAll()
        }
    }
}
