/*
 * Routes dialog key events, by kind, to one of four targets and casts viewInstance to match. Kind
 * 0 expects a PermissionManager.RequestSource value rather than a dialog. Every branch acts only
 * when repeatCount is 0, so a held key triggers an action once. onKey always returns false, so the
 * event is never consumed and the dialog's default key handling still follows.
 */
package com.vivo.ai.ime.permission.dialog

import android.content.DialogInterface
import android.view.KeyEvent
import com.vivo.ai.ime.permission.PermissionManager
import com.vivo.ai.ime.splitchoice.view.SplitAndChoiceDialog
import com.vivo.ai.ime.ui.panel.view.translate.view.TranslateTypeSwitchDialog
import com.vivo.ai.ime.ui.dialog.RealTimePictureTipDialog
import app.util2.LogUtil2

class DialogKeyListener(val kind: Int, val viewInstance: Any) : DialogInterface.OnKeyListener {

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent): Boolean {
        when(kind){
            0 -> {
                viewInstance as PermissionManager.RequestSource
                // Only the first down event of the back key sends Back, and only for the
                // voice upgrade source.
                if (viewInstance == PermissionManager.RequestSource.VOICE_IDENTIFICATION_UPGRADE &&
                    keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN && event.repeatCount == 0) {
                    // The action goes through the static current PermissionDialog, not the dialog
                    // that was passed in, and nothing happens when that field is null.
                    val currentInstance = PermissionDialog.currentInstance
                    if (currentInstance != null)
                        PermissionDialog.handleAction(currentInstance, PermissionDialog.DialogAction.Back)
                }
            }
            1 -> {
                viewInstance as SplitAndChoiceDialog
                // This dismisses through the wrapped dialog reference; if that is null, the key is
                // ignored.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
                    LogUtil2.logInfo("SplitAndChoiceDialog", "dismissDialog")
                    viewInstance.dialog?.dismiss()
                }
            }
            2 -> {
                viewInstance as TranslateTypeSwitchDialog
                if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
                    viewInstance.dismiss()
                }
            }
            else -> {
                viewInstance as RealTimePictureTipDialog
                // Home as well as Back closes this tip dialog.
                if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)&& event.repeatCount == 0) {
                    viewInstance.dismissDialog()
                }
            }}
        return false
    }
}
