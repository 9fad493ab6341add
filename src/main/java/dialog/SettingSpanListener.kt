package dialog

import android.text.style.ClickableSpan
import android.view.View

/** The settings link under the switch dialog's message: closes it and opens the model page. */
class SettingSpanListener(private val callback: LLMSwitchDialog.LLMSwitchCallback) : ClickableSpan() {
    override fun onClick(widget: View) {
        LLMSwitchDialog.dismissCurrent()
        callback.onDownloadPage()
    }
}
