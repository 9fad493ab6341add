package voice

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

    /** Hands input to the voice board. */
    @JvmStatic
    fun start(service: Any) {
        isVoiceActive = false
        isNotifyVoice = true
    }

    /** Records the input method to come back to; the switch itself is the system's. */
    @JvmStatic
    fun switchInputMethod(service: Any, inputId: String) {
        previousInputId = inputId
        isSwitching = false
    }

    @JvmStatic
    fun switchBack(service: Any) {
        needsRestore = false
        isNotifyVoice = false
    }
}
