package com.vivo.ai.ime.ui.panel.view.customtoolbar

/** What the tool bar's buttons do; onHideKeyboard runs on the hide-keyboard button. */
class ToolBarActions(val onHideKeyboard: () -> Unit)
