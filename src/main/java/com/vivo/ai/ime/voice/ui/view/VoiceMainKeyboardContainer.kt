package com.vivo.ai.ime.voice.ui.view

import android.content.Context
import android.util.AttributeSet
import com.vivo.ai.ime.ui.skin.view.SoftKeyEnterView
import keyboard.render.SoftKeyHost
import voice.VoiceKeyboardController

/**
 * The main voice keyboard, driven by its [controller]; its delete key hands the key to
 * [keyHandler].
 */
class VoiceMainKeyboardContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    VoiceKeyboardBaseContainer(context, attrs) {

    @JvmField
    val controller = VoiceKeyboardController().also { it.mainContainer = this }

    /** Takes the keys pressed on this keyboard, set by whoever shows it. */
    lateinit var keyHandler: SoftKeyEnterView.KeyHandler

    /** The delete key, once it is shown. */
    @JvmField
    var deleteKeyView: SoftKeyHost? = null
}
