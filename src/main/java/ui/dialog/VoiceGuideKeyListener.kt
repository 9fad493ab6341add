/*
 * On Back, dismisses the VoiceGuideDialog and reports result 2 with its guideType. Clicks report
 * result 0 instead.
 */
package ui.dialog

import android.content.DialogInterface
import android.view.KeyEvent
import com.vivo.ai.ime.ui.dialog.VoiceGuideDialog

class VoiceGuideKeyListener(
    private val dialog: VoiceGuideDialog
) : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        with(this.dialog) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // repeatCount 0 ignores the repeats sent while Back is held; event is assumed
                // non-null.
                if (event!!.repeatCount == 0) {
                    dismissDialog()
                    guideListener?.onResult(guideType, 2)
                }
            }
        }
        // Returns false for every key, so the dialog still runs its own handling after this one.
        return false
    }
}
