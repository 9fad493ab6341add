/*
 * Asks whether to restore the default symbols, keeping at most one such dialog open through the
 * shared field.
 */
package ime.shared.app.core.widget.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import com.vivo.ai.ime.setting.R

/** The custom symbols' "restore the defaults?" dialog; one at a time. */
object ResetSymbolsDialog {
    interface Callback {
        fun onConfirm()
    }

    private var dialog: Dialog? = null

    fun showDialog(context: Context, callback: Callback) {
        // An earlier dialog is closed first, so two never show at once.
        dismissDialog()
        // The dismiss listener clears the field only while it still holds this dialog, so a newer
        // dialog stays tracked.
        dialog = AlertDialog.Builder(context)
            .setTitle(R.string.custom_symbol_reset_title)
            .setMessage(R.string.custom_symbol_reset_msg)
            .setPositiveButton(R.string.custom_symbol_reset) { _, _ -> callback.onConfirm() }
            .setNegativeButton(R.string.cancel, null)
            .setOnDismissListener { closed -> if (dialog === closed) dialog = null }
            .show()
    }

    fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }
}
