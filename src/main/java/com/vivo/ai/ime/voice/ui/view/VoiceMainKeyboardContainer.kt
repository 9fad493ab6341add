package com.vivo.ai.ime.voice.ui.view

import android.content.Context
import android.util.AttributeSet
import voice.VoiceKeyboardController

/**
 * The main voice keyboard, driven by its [controller].
 */
class VoiceMainKeyboardContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    VoiceKeyboardBaseContainer(context, attrs) {

    @JvmField
    val controller = VoiceKeyboardController().also { it.mainContainer = this }
}
