package choicedialog

import android.content.DialogInterface
import com.vivo.ai.ime.keyboardswitch.KbLayoutChoiceView

/** Hands the layout choice dialog's dismissal to the listener that KbLayoutChoiceView holds. */
class ChoiceDialogDismissListener : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        KbLayoutChoiceView.listener?.onDismiss(dialog)
    }
}
