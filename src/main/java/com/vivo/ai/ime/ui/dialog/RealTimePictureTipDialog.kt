/*
 * A tip view that inflates its own layout, wires its confirm button through
 * DispatchingClickListener and tints that button. The dialog and the static instance are assigned
 * from outside; dismissDialog closes the dialog if it is showing and clears both.
 */
package com.vivo.ai.ime.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.vivo.ai.ime.commonphrase.bar.DispatchingClickListener
import com.vivo.ai.ime.ui.R
import app.theme.tint.ColorApplier
import app.util2.LogUtil2

class RealTimePictureTipDialog(context: Context) : LinearLayout(context) {

    var dialog: Dialog? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.real_time_picture_tip_dialog, this)
        val confirm = findViewById<TextView>(R.id.dialog_confirm)
        confirm.setOnClickListener(DispatchingClickListener(25, this))
        ColorApplier.applyColorToView(confirm, false, false)
    }

    fun dismissDialog() {
        dialog?.let {
            if (it.isShowing) {
                LogUtil2.logInfo(TAG, "dismissDialog")
                try {
                    it.dismiss()
                } catch (e: Exception) {
                    // ignore: the dialog may already be detached
                }
                dialog = null
            }
        }
        // The static instance is cleared on every call, but the dialog reference is dropped only
        // when the dialog was showing.
        instance = null
    }

    companion object {
        const val TAG = "RealTimePictureTipDialog"
        var instance: RealTimePictureTipDialog? = null
    }

}
