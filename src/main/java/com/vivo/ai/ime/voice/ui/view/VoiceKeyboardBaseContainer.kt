package com.vivo.ai.ime.voice.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.vivo.ai.ime.voice.core.VoiceEngine

/**
 * The base of the voice keyboards: holds the voice engine and whether a recognition is running.
 */
open class VoiceKeyboardBaseContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val voiceEngine = VoiceEngine()

    @JvmField
    var isRecognizing = false

    fun getVoiceEngine(): VoiceEngine = voiceEngine
}
