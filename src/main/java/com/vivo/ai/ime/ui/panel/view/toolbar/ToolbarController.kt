package com.vivo.ai.ime.ui.panel.view.toolbar

import android.view.View

/** Holds the tool bar's icon container that the speech candidates are laid into. */
class ToolbarController private constructor() {

    var icon: View? = null

    /** Forgets the icon container (after the panel's animation ends). */
    fun reset() {
        icon = null
    }

    companion object {
        @JvmField
        val instance = ToolbarController()

        @JvmStatic
        fun getInstance(): ToolbarController = instance
    }
}
