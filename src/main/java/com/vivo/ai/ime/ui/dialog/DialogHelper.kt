package com.vivo.ai.ime.ui.dialog

import android.content.Context
import com.vivo.ai.ime.ui.R
import ui.dialog.BaseDialog
import ui.dialog.DialogWindowHelper
import app.util2.DialogUtils

/**
 * Shows the offline voice package's notices by type: 2 the package was never downloaded, 3 a
 * newer version is out. Other types show nothing.
 */
class DialogHelper {

    fun showByType(type: Int, context: Context?) {
        if (context == null) return
        val message = when (type) {
            2 -> R.string.voice_offline_pkg_not_download
            3 -> R.string.voice_offline_pkg_new_version
            else -> return
        }
        val dialog = BaseDialog(context)
            .setTitle(R.string.voice_offline_title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ -> false }
            .create()
        DialogWindowHelper.setSystemDialogType(context, dialog.window)
        DialogUtils.beforeShow(dialog)
        dialog.show()
        DialogUtils.afterShow(dialog)
    }

    object Holder {
        @JvmField
        val instance = DialogHelper()
    }
}
