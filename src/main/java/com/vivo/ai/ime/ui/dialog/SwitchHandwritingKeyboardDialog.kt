/*
 * Shows a one-time notice: a vertical layout with a message and a tinted confirm button, placed
 * inside a system-type dialog. ensureShown shows it only when no instance is open and the stored
 * flag is unset. It writes the flag before showing and keeps the open instance in current. dismiss
 * closes the dialog and clears current only while current still points here.
 */
package com.vivo.ai.ime.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.vivo.ai.ime.commonphrase.bar.DispatchingClickListener
import com.vivo.ai.ime.ui.R
import appcontext.AppContextHolder
import app.storage.MmkvStore
import ui.dialog.DialogWindowHelper
import app.util2.DialogUtils

/**
 * Tells the user once that the handwriting keyboard can be switched to. Its button, in tintColor
 * (which also tints its animation), closes it.
 */
class SwitchHandwritingKeyboardDialog(context: Context) : LinearLayout(context) {

    val tintColor: Int = context.getColor(R.color.switch_handwriting_tint)
    var dialog: Dialog? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        val message = TextView(context)
        message.setText(R.string.switch_handwriting_keyboard_message)
        addView(message)
        val confirm = TextView(context)
        confirm.setText(R.string.dialog_know)
        confirm.setTextColor(tintColor)
        // The confirm click goes through a shared dispatching listener, given code 26 and this
        // view as its target.
        confirm.setOnClickListener(DispatchingClickListener(26, this))
        addView(confirm)
    }

    private fun show() {
        val created = Dialog(context)
        created.setContentView(this)
        DialogWindowHelper.setSystemDialogType(context, created.window)
        dialog = created
        // Set before the dialog shows, so ensureShown sees an open dialog and does not build a
        // second one.
        current = this
        DialogUtils.beforeShow(created)
        created.show()
        DialogUtils.afterShow(created)
    }

    fun dismiss() {
        dialog?.let { if (it.isShowing) it.dismiss() }
        dialog = null
        if (current === this) current = null
    }

    fun close() = dismiss()

    companion object {
        private const val SHOWN_KEY = "switch_handwriting_keyboard_guide"

        /** The dialog while it is open. */
        var current: SwitchHandwritingKeyboardDialog? = null
        val instance: SwitchHandwritingKeyboardDialog? get() = current

        /** Shows the dialog the first time only; later calls leave it as it is. */
        fun ensureShown() {
            val store = MmkvStore.instance
            if (current != null || store.getBoolean(SHOWN_KEY, false)) return
            val context = AppContextHolder.instance ?: return
            // The flag is stored before the dialog is built and shown, so a failure while showing
            // still counts as shown.
            store.putBoolean(SHOWN_KEY, true)
            SwitchHandwritingKeyboardDialog(context).show()
        }
    }
}
