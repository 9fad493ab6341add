package com.vivo.ai.ime.ui.panel.view.toolbar

import android.view.View

/** A tool bar at one side of the keyboard: the view that holds it and whether it shows. */
open class SideToolbarManager internal constructor() {
    /** The view that holds the tool bar. */
    var contentView: View? = null
    var isShown = false
        private set

    fun setShown(shown: Boolean) {
        isShown = shown
        contentView?.visibility = if (shown) View.VISIBLE else View.GONE
    }
}

/** The tool bar at the left side of the keyboard. */
class LeftToolbarManager private constructor() : SideToolbarManager() {
    companion object {
        @JvmField
        val instance = LeftToolbarManager()

        @JvmStatic
        fun getInstance(): LeftToolbarManager = instance
    }
}

/** The tool bar at the right side of the keyboard. */
class RightToolbarManager private constructor() : SideToolbarManager() {
    companion object {
        @JvmField
        val instance = RightToolbarManager()

        @JvmStatic
        fun getInstance(): RightToolbarManager = instance
    }
}
