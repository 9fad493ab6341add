package com.vivo.ai.ime.ui.panel.view.toolbar

import android.content.Context
import com.vivo.ai.ime.ui.panel.view.customtoolbar.ToolbarItem

/**
 * The bottom tool bar's two buttons as the touch listener restyles them: their items by key (7 the
 * left bottom layout, 8 the right one) and the tool bar's context.
 */
class ToolbarPanelHelper(val context: Context?) {
    val itemMap = HashMap<Int, ToolbarItem>()
}
