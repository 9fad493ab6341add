package dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import com.torviria.widget.dialog.a_2
import com.torviria.widget.dialog.k_2

/** The dialog that asks the user to turn on the system's AI agent switch; one is shown at a time. */
class AgentSwitchDialog(context: Context, theme: Int) {
    /** The user's answer: go and turn the switch on, or not. */
    interface Callback {
        fun onPositive()
        fun onNegative()
    }

    val builder: a_2 = k_2(context, theme)

    fun setTitleRes(res: Int) {
        builder.u(res)
    }

    fun setMessageRes(res: Int) {
        builder.f(res)
    }

    fun setPositive(res: Int, listener: DialogInterface.OnClickListener) {
        builder.q(res, listener)
    }

    fun setNegative(res: Int, listener: DialogInterface.OnClickListener) {
        builder.j(res, listener)
    }

    fun build(): Dialog = builder.a()

    companion object {
        @JvmField
        var currentDialog: Dialog? = null

        /** Closes the held dialog, if it shows, and forgets it. */
        fun dismissCurrent() {
            try {
                currentDialog?.takeIf { it.isShowing }?.dismiss()
            } catch (e: Exception) {
            }
            currentDialog = null
        }
    }
}
