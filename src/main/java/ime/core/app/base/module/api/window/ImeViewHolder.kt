package ime.core.app.base.module.api.window

import android.app.Activity
import android.inputmethodservice.InputMethodService
import android.view.inputmethod.InputMethodManager
import ime.present.ImeController

/** The registered input method controller (input view, window, top bar), under the names that callers use. */
object ImeViewHolder {
    @JvmField
    val instance: ImeController = ImeController.get()

    @JvmField
    val imeService: ImeController = instance

    @JvmField
    val provider: ImeController = instance

    @JvmField
    val imeWindow: ImeController = instance

    @JvmField
    val controller: ImeController = instance

    @JvmField
    val service: ImeController = instance

    @JvmField
    val imeController: ImeController = instance

    @JvmStatic
    fun getInputMethodService(): InputMethodService? = instance.inputMethodService
}

/**
 * Shows the input method over [activity]'s focused editor: with [resetPressState] the delete and
 * enter keys' long-press states are cleared first; with [softInputVisible] the editor asks the
 * system for its soft input, else the service's window is shown as it stands.
 */
fun ImeController.showInput(resetPressState: Boolean, softInputVisible: Boolean, activity: Activity) {
    if (resetPressState) {
        setDeleteKeyPressStatus(false)
        setEnterKeyPressStatus(false)
    }
    val editor = activity.currentFocus
    if (softInputVisible && editor != null) {
        activity.getSystemService(InputMethodManager::class.java)?.showSoftInput(editor, 0)
    } else {
        showIME(0)
    }
}
