/*
 * Handler on a chosen looper that dismisses the accessibility prompt through the dialog class's
 * static call.
 */
package com.vivo.ai.ime.ui.dialog

import android.os.Handler
import android.os.Looper
import android.os.Message

/** The accessibility prompt's handler; message 10031 closes the prompt. */
class AccessibilityWarnHandler(private val dialog: AccessibilityWarnDialog, looper: Looper) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        // Any other message code does nothing.
        if (msg.what == 10031) {
            AccessibilityWarnDialog.dismissDialog()
        }
    }
}
