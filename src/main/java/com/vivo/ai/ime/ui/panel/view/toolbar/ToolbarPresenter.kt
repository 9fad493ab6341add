package com.vivo.ai.ime.ui.panel.view.toolbar

/** Hides the top tool bar while a panel with its own title bar shows (hide mode), and shows it again. */
class ToolbarPresenter private constructor() {
    fun setHideMode(hide: Boolean) {
        ToolbarRegistry.instance.setShown(!hide)
    }

    companion object {
        @JvmField
        val instance = ToolbarPresenter()

        @JvmStatic
        fun getInstance(): ToolbarPresenter = instance
    }
}

/** Hides the tool bars at the keyboard's sides in hide mode, and shows them again. */
class ToolbarLayoutPresenter private constructor() {
    fun setHideMode(hide: Boolean) {
        LeftToolbarManager.instance.setShown(!hide)
        RightToolbarManager.instance.setShown(!hide)
    }

    companion object {
        @JvmField
        val instance = ToolbarLayoutPresenter()

        @JvmStatic
        fun getInstance(): ToolbarLayoutPresenter = instance
    }
}
