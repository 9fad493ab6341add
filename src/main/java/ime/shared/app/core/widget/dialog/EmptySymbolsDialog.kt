package ime.shared.app.core.widget.dialog

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import com.vivo.ai.ime.setting.R

/**
 * The custom symbols' dialog shown when no symbol is left: confirming puts the defaults back,
 * dismissing leaves the list as it is. One at a time; type and source say which page asks.
 */
object EmptySymbolsDialog {
    interface Callback {
        fun onConfirm()

        fun dismiss()
    }

    private var dialog: Dialog? = null

    fun showDialog(activity: Activity, callback: Callback, type: Int, source: Int) {
        dismissDialog()
        dialog = AlertDialog.Builder(activity)
            .setMessage(R.string.custom_symbol_empty_message)
            .setPositiveButton(R.string.custom_symbol_reset) { _, _ -> callback.onConfirm() }
            .setNegativeButton(R.string.cancel) { _, _ -> callback.dismiss() }
            .setOnDismissListener { d -> if (dialog === d) dialog = null }
            .show()
    }

    fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }
}
