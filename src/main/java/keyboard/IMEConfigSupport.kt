package keyboard

import setting.KeyboardState

/** Gives the saved keyboard choices (the registered KeyboardState) to the present manager. */
object IMEConfigSupport {
    @JvmStatic
    val keyboardState: KeyboardState
        get() = BlueImeSettings.instance
}
