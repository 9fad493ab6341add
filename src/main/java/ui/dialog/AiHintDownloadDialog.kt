/*
 * The companion's currentDialog is a single shared slot, which DialogClickListener and
 * DismissCancelListener dismiss and clear.
 */
package ui.dialog

import android.app.Dialog
import android.content.Context
import com.vivo.ai.ime.vcodeless.PluginAgent

/**
 * 显示Ai提示的下载提示
 */
class AiHintDownloadDialog(context: Context, themeResId: Int) : BaseDialog(context, themeResId) {
    fun reportClick(btnId: Int, triggerButton: Int) {
        // Only button id 1 is reported; any other value does nothing. Both listeners pass
        // triggerButton 3.
        if (btnId == 1) {
            PluginAgent.aop(
                "AiHintDownloadModelDialog", "10318",
                null, this, arrayOf<Any>(triggerButton)
            )
        }
    }

    interface AiHintCallback {
        fun onPositive()

        fun onNegative()

        fun onDismiss()
    }

    companion object {
        @JvmField
        var currentDialog: Dialog? = null
    }
}
