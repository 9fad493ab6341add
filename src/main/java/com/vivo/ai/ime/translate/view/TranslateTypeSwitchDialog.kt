package com.vivo.ai.ime.translate.view

/** The translate language dialog, under the name the task dispatcher imports. */
typealias TranslateTypeSwitchDialog = com.vivo.ai.ime.ui.panel.view.translate.view.TranslateTypeSwitchDialog
