/*
 * On click, dismisses the VoiceGuideDialog first, then calls block with false, then reports result
 * 0 with the dialog's guideType.
 */
package ui.dialog

import android.content.DialogInterface
import com.vivo.ai.ime.ui.dialog.VoiceGuideDialog

class VoiceGuideClickListener(
    private val dialog: VoiceGuideDialog,
    private val block: (Boolean) -> Unit
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // this.dialog names the VoiceGuideDialog field, not the DialogInterface parameter of the
        // same name.
        with(this.dialog) {
            dismissDialog()
            block(false)
            guideListener?.onResult(guideType, 0)
        }
    }
}
