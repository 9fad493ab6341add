package com.vivo.ai.ime.translate.view

import android.content.DialogInterface
import com.vivo.ai.ime.ui.dialog.RealTimePictureTipDialog
import com.vivo.ai.ime.ui.dialog.VoiceLanguageSetting

/**
 * A cancelled dialog (back key) closes its owner the same way as its own buttons: kind 1 the
 * real-time picture tip dialog, any other kind the voice language setting.
 */
class DialogCancelCallback(private val owner: Any, private val kind: Int) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        when (kind) {
            1 -> (owner as RealTimePictureTipDialog).dismissDialog()
            else -> (owner as VoiceLanguageSetting).dismissDialog()
        }
    }
}
