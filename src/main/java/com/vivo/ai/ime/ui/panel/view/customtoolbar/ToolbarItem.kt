package com.vivo.ai.ime.ui.panel.view.customtoolbar

import skincore.SkinStyle

/** An item of the toolbar under its skin style id; it has a style of its own when the id is set. */
class ToolbarItem(override val styleId: String?) : SkinStyle {
    val hasSkinStyle: Boolean
        get() = styleId != null
}
