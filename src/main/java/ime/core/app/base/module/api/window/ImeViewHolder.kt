package ime.core.app.base.module.api.window

import android.inputmethodservice.InputMethodService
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
