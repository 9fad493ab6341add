/*
 * Keeps a list of ShowableDialogs. add and onShow append to it, while remove and onDismiss take an
 * entry out. When the landscape state changes, the listener dismisses and shows again each dialog
 * in the list that is showing, so it is rebuilt for the new orientation. The listener has effect
 * only once it is registered with the device state manager. InstanceHolder, Holder and the
 * companion all return the same single instance.
 */
package ui.dialog

import com.vivo.ai.ime.framework.JoviDeviceStateManager
import dialogapi.ShowableDialog
import java.util.ArrayList

class DialogStateTracker {
    /**
     * Adding the same dialog twice keeps two entries, and one remove drops only the first.
     */
    private val dialogs = ArrayList<ShowableDialog>()

    val listener = object : JoviDeviceStateManager.EmptyDeviceStateListener() {
        override fun onLandscapeChanged(landscape: Boolean) {
            dialogs.forEach {
                if (it.isShowing) {
                    it.dismissDialog()
                    it.show()
                }
            }
        }
    }

    fun addDialog(dialog: ShowableDialog) {
        dialogs.add(dialog)
    }

    fun removeDialog(dialog: ShowableDialog) {
        dialogs.remove(dialog)
    }

    fun add(dialog: ShowableDialog) = addDialog(dialog)

    fun remove(dialog: ShowableDialog) = removeDialog(dialog)

    fun onShow(dialog: ShowableDialog) = addDialog(dialog)

    fun onDismiss(dialog: ShowableDialog) = removeDialog(dialog)

    object InstanceHolder {
        @JvmField
        val instance = DialogStateTracker()
    }

    /** The callers' other holders of the one instance. */
    object Holder {
        @JvmField
        val instance = InstanceHolder.instance
    }

    companion object {
        @JvmStatic
        val instance: DialogStateTracker get() = InstanceHolder.instance
    }
}
