package dialog

import android.text.style.ClickableSpan
import android.view.View
import ui.dialog.AiHintDownloadDialog

/** The link in the download dialog's message: shows the services that use the local model. */
class DownloadSpanListener(private val callback: AiHintDownloadDialog.AiHintCallback) : ClickableSpan() {
    override fun onClick(widget: View) {
        callback.onNegative()
    }
}
