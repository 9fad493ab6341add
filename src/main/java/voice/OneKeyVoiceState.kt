package voice

import android.content.Context
import android.provider.Settings
import app.util2.InputMethodUtils
import ime.present.ImeController
import ime.present.PresentManager

/**
 * The one-key voice switch: a key outside the keyboard asks for voice input, which the keyboard
 * hands to the voice board and, when asked to, back to the input method used before.
 */
object OneKeyVoiceState {
    @JvmStatic
    var isNotifyVoice = false

    @JvmStatic
    var isSwitching = false

    @JvmStatic
    var lastSwitchTime = 0L

    @JvmStatic
    var needsRestore = false

    /** The input method that the switch came from. */
    @JvmStatic
    var previousInputId = ""

    /** True while voice input was asked for and hasn't been handed on yet. */
    @JvmStatic
    var isVoiceActive = false

    /** Hands input to the voice board: while the keyboard runs, the voice panel shows over its keyboard. */
    @JvmStatic
    fun start(service: Context) {
        isVoiceActive = false
        isNotifyVoice = true
        if (ImeController.instance.isRunning()) {
            PresentManager.getInstance().showByPush(3)
        }
    }

    /**
     * Makes this keyboard the system's input method (the system then binds it to the editor) and
     * starts voice input; [inputId], the input method that the request came from, is kept for
     * switchBack.
     */
    @JvmStatic
    fun switchInputMethod(service: Context, inputId: String) {
        previousInputId = inputId
        Settings.Secure.putString(service.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, InputMethodUtils.imeServiceName)
        isSwitching = false
        start(service)
    }

    /** Leaves the voice panel and gives the input back to the input method that the switch came from. */
    @JvmStatic
    fun switchBack(service: Context) {
        needsRestore = false
        isNotifyVoice = false
        if (PresentManager.getInstance().getCurrentPresentType() == 3) {
            PresentManager.getInstance().back()
        }
        Settings.Secure.putString(service.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, previousInputId)
        previousInputId = ""
    }
}
