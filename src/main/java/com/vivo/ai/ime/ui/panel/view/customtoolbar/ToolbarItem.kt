package com.vivo.ai.ime.ui.panel.view.customtoolbar

import skincore.SkinStyle

/** A tool bar button's skin style: its style id, when the skin has one for the button. */
class ToolbarItem(override val styleId: String?) : SkinStyle {
    val hasSkinStyle: Boolean
        get() = !styleId.isNullOrEmpty()
}
