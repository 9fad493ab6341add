package dialog

import android.content.DialogInterface

/** The agent switch dialog's cancel button: closes the dialog, then tells the callback. */
class AgentSwitchCancelListener(
    private val which: Int,
    private val callback: AgentSwitchDialog.Callback?,
    private val owner: AgentSwitchDialog
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        AgentSwitchDialog.dismissCurrent()
        callback?.onNegative()
    }
}
