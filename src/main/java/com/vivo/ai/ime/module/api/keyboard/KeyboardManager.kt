package com.vivo.ai.ime.module.api.keyboard

import keyboard.BlueImeSettings

/** The keyboard module as its callers read it: the current keyboard and whether it is handwriting, from the saved keyboard state. */
class KeyboardManager private constructor() {
    val currentKeyboard: Int
        get() = BlueImeSettings.instance.getCurrentKeyboard()

    fun isKeyboardHandwriting(): Boolean = BlueImeSettings.instance.isKeyboardHandwriting()

    companion object {
        @JvmStatic
        val instance = KeyboardManager()
    }
}
