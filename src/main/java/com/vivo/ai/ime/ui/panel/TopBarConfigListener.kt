package com.vivo.ai.ime.ui.panel

import dialog.DialogController
import ime.config.ImeConfig
import ime.config2.ConfigObserver

class TopBarConfigListener(private val widget: TopBarWidget) : ConfigObserver {

    override fun getKey(): String = "TopBarWidget"

    override fun onConfigChanged(config: ImeConfig) {
        val showInfo = config.showInfo
        if (showInfo.skinChanged || showInfo.themeChanged) {
            // A skin or theme change only reapplies the skin.
            widget.candidateBar?.applySkin()
        }
        // Size or layout changes refresh arrows and sizes only while the bar is forced; a mode
        // change always does, and also closes every dialog.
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
