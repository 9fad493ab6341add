/*
 * Builds the guide as a BaseDialog with a system window type, and hands this instance to the
 * helper listeners for its button, dismiss action and keys. For a context that is not an activity,
 * a receiver for the close-system-dialogs broadcast is registered and dismisses the guide.
 * dismissDialog closes the dialog only if it is showing, and drops the reference either way.
 */
package com.vivo.ai.ime.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.vivo.ai.ime.commonphrase.DismissHandler
import com.vivo.ai.ime.ui.R
import ui.dialog.BaseDialog
import ui.dialog.DialogWindowHelper
import ui.dialog.VoiceGuideClickListener
import ui.dialog.VoiceGuideKeyListener
import app.util2.DialogUtils

/**
 * The voice input guide. Its button reports 0 and the back key 2 to guideListener with
 * guideType; onConfirm runs when the button is pressed. Outside an activity the guide closes
 * with the system dialogs (home, recent apps).
 */
class VoiceGuideDialog(
    val context: Context,
    val guideType: Int,
    val guideListener: GuideListener?,
    private val onConfirm: (Boolean) -> Unit
) {
    interface GuideListener {
        fun onResult(type: Int, result: Int)
    }

    var dialog: Dialog? = null
    var receiverRegistered = false

    val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            dismissDialog()
        }
    }

    fun showDialog() {
        val created = BaseDialog(context)
            .setMessage(R.string.voice_guide_message)
            .setPositiveButton(R.string.dialog_know, VoiceGuideClickListener(this, onConfirm))
            .setDismissAction(DismissHandler(2, this))
            .create()
        created.setOnKeyListener(VoiceGuideKeyListener(this))
        DialogWindowHelper.setSystemDialogType(context, created.window)
        if (context !is Activity) {
            // Registration happens only for non-activity contexts; receiverRegistered marks that
            // it took place.
            context.registerReceiver(receiver, IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
            receiverRegistered = true
        }
        dialog = created
        DialogUtils.beforeShow(created)
        created.show()
        DialogUtils.afterShow(created)
    }

    /**
     * Can be called more than once: a null or hidden dialog is skipped, and the reference is
     * cleared each time.
     */
    fun dismissDialog() {
        dialog?.let { if (it.isShowing) it.dismiss() }
        dialog = null
    }
}
