package com.vivo.ai.ime.voice.ui.view

import android.content.Context
import android.util.AttributeSet
import com.vivo.ai.ime.ui.panel.view.CommonDeleteBtnView
import com.vivo.ai.ime.ui.skin.view.SoftKeyEnterView
import voice.VoiceKeyboardController

/**
 * The main voice keyboard, driven by its [controller].
 */
class VoiceMainKeyboardContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    VoiceKeyboardBaseContainer(context, attrs) {

    @JvmField
    val controller = VoiceKeyboardController().also { it.mainContainer = this }

    /** Hands the keyboard's keys (its delete key) to the input. */
    lateinit var keyHandler: SoftKeyEnterView.KeyHandler

    /** The delete key's view, while the keyboard shows one. */
    var deleteKeyView: CommonDeleteBtnView? = null
}
