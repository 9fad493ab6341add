/*
 * A view that shows a message from the dialog_loading layout. Callers assign its hosting
 * AlertDialog and the static instance, and dismissDialog clears both.
 */
package com.vivo.ai.ime.ui.dialog

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.vivo.ai.ime.ui.R

/**
 * 通用loading对话框
 */
class LoadingDialog(context: Context, msg: String) : LinearLayout(context) {
    var msg = ""
    var dialog: AlertDialog? = null


    companion object {
        var instance: LoadingDialog? = null

        /**
         * Callable from Java as LoadingDialog.dismissDialog(); instance is cleared even if the
         * dialog was not showing.
         */
        @JvmStatic
        fun dismissDialog() {
            instance?.run {
                if (dialog?.isShowing == true) {
                    dialog?.dismiss()
                    dialog = null
                }
                LoadingDialog.instance = null
            }
        }
    }

    init {
        this.msg = msg
        val view =
            LayoutInflater.from(context).inflate(R.layout.dialog_loading, this)

        view.findViewById<TextView>(R.id.textMsg).text = this.msg
    }
}
