package com.vivo.ai.ime.toolbar

import ime.present.PresentManager
import keyboard.BlueImeSettings
import ui.dialog.ToolEditSaveDialog

/**
 * The tool edit page's save dialog: saving stores the edited lists (and shows the keyboard again);
 * cancelling leaves the page for the keyboard without saving.
 */
class SaveDialogCallback(private val view: CustomToolBarView) : ToolEditSaveDialog.SaveCallback {
    override fun onConfirm() {
        view.saveData()
    }

    override fun onCancel() {
        PresentManager.Companion.Holder.instance.showByReplace(BlueImeSettings.instance.getCurrentKeyboard())
    }
}
