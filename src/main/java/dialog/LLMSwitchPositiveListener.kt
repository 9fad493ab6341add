package dialog

import android.content.DialogInterface

/** The switch dialog's positive button: closes it and turns the switch on for the given action. */
class LLMSwitchPositiveListener(
    private val callback: LLMSwitchDialog.LLMSwitchCallback,
    private val action: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        LLMSwitchDialog.dismissCurrent()
        callback.onSwitch(action)
    }
}
