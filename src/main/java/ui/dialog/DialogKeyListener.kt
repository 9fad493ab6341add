/*
 * Key handler for two owners chosen by from: 0 casts the owner to VoiceOfflineDownloadDialog and
 * any other value to SmsSecureDialog. The owner is declared as a LinearLayout, so a mismatched
 * from throws ClassCastException on the cast.
 */
package ui.dialog

import android.content.DialogInterface
import android.view.KeyEvent
import android.widget.LinearLayout
import com.vivo.ai.ime.setting.view.SmsSecureDialog
import com.vivo.ai.ime.ui.dialog.VoiceOfflineDownloadDialog

class DialogKeyListener(
    private val owner: LinearLayout,
    private val from: Int
) : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        return when (from) {
            0 -> {
                // 语音离线下载弹窗的按键处理
                owner as VoiceOfflineDownloadDialog
                if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
                    // 返回键、Home键
                    owner.downloadListener.onCancel(owner.downloadItem)
                }
                // Returning false lets the dialog run its normal handling of the key as well. With
                // no action or repeat check here, onCancel runs for every Back or Home event
                // delivered.
                false
            }
            else -> {
                // 短信保密弹窗的按键处理
                owner as SmsSecureDialog
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // repeatCount 0 skips the auto-repeats sent while the key is held; event is
                    // assumed non-null.
                    if (event!!.repeatCount == 0) {
                        owner.clickListener?.onBackPressed()
                        owner.dismissDialog()
                    }
                }
                // Returning true consumes every key, so the dialog's default Back handling never
                // runs and closing comes only from dismissDialog.
                true
            }
        }
    }
}
