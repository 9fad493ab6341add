package dialog

import android.content.DialogInterface

/** Forgets the agent switch dialog once it is gone, so the next request builds a new one. */
class AgentSwitchDismissListener(private val owner: AgentSwitchDialog) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        AgentSwitchDialog.currentDialog = null
    }
}
