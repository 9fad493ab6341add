package com.vivo.ai.ime.ui.dialog

import android.content.Context
import android.widget.LinearLayout
import com.vivo.ai.ime.ui.R
import ui.dialog.BaseDialog
import ui.dialog.DialogKeyListener
import ui.dialog.DialogWindowHelper
import app.util2.DialogUtils

/**
 * Offers the offline voice model when voice input fails: type 7 when no model is installed, type
 * 8 after a network error. Download and cancel (also back and home) go to downloadListener with
 * the dialog's type.
 */
class VoiceOfflineDownloadDialog(
    context: Context,
    val downloadItem: Int,
    val downloadListener: DownloadListener
) : LinearLayout(context) {

    interface DownloadListener {
        fun onDownload(item: Int)
        fun onCancel(item: Int)
    }

    fun showDialog() {
        val message = if (downloadItem == 7) R.string.voice_offline_download_message else R.string.voice_offline_error_message
        val dialog = BaseDialog(context)
            .setMessage(message)
            .setPositiveButton(R.string.download) { _, _ -> downloadListener.onDownload(downloadItem); false }
            .setNegativeButton(R.string.cancel) { _, _ -> downloadListener.onCancel(downloadItem); false }
            .create()
        dialog.setOnKeyListener(DialogKeyListener(this, 0))
        DialogWindowHelper.setSystemDialogType(context, dialog.window)
        DialogUtils.beforeShow(dialog)
        dialog.show()
        DialogUtils.afterShow(dialog)
    }
}
