/*
 * Bridges the save dialog's two outcomes to the toolbar. Confirming saves the toolbar view's data,
 * and cancelling shows the current keyboard again and then pushes another panel.
 */
package com.vivo.ai.ime.toolbar

import ui.dialog.ToolEditSaveDialog
import ime.present.PresentManager
import keyboard.BlueImeSettings

class CustomToolBarCallback(val toolBarView: CustomToolBarView) : ToolEditSaveDialog.SaveCallback {
    override fun onConfirm() {
        toolBarView.saveData()
    }

    override fun onCancel() {
        var currentKeyboard = BlueImeSettings.getCurrentKeyboard()
        var presentManager = PresentManager.getInstance()
        presentManager.showByReplace(currentKeyboard)
        presentManager.showByPush(24, 2)
    }
}
