package com.vivo.ai.ime.ui.panel.view.toolbar

import android.content.Context
import com.vivo.ai.ime.ui.panel.view.customtoolbar.ToolbarItem

/**
 * The toolbar panel's two bottom layouts as the touch listener restyles them: their items by key
 * (7 the left, 8 the right bottom layout) and the panel's context.
 */
class ToolbarPanelHelper(val context: Context?) {
    val itemMap = HashMap<Int, ToolbarItem>()
}
