package dialog

import android.text.style.ClickableSpan
import android.view.View

/** The link in the switch dialog's message: shows the services that use the local model. */
class LLMSwitchSpanListener(private val callback: LLMSwitchDialog.LLMSwitchCallback) : ClickableSpan() {
    override fun onClick(widget: View) {
        callback.onNegative()
    }
}
