package com.vivo.ai.ime.voice.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import com.vivo.ai.ime.clipboard.ClickDispatchListener
import com.vivo.ai.ime.ui.panel.view.CommonDeleteBtnView
import com.vivo.ai.ime.voice.R
import com.vivo.ai.ime.ui.skin.view.SoftKeyEnterView
import voice.VoiceKeyboardController

/**
 * The main voice keyboard, driven by its [controller]; its keyboard button quits it, back to the
 * keyboard under it.
 */
class VoiceMainKeyboardContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    VoiceKeyboardBaseContainer(context, attrs) {

    @JvmField
    val controller = VoiceKeyboardController().also { it.mainContainer = this }

    /** Hands the keyboard's keys (its delete key) to the input. */
    lateinit var keyHandler: SoftKeyEnterView.KeyHandler

    /** The delete key's view, while the keyboard shows one. */
    var deleteKeyView: CommonDeleteBtnView? = null

    init {
        panel.addView(TextView(context).apply {
            setText(R.string.voice_back_keyboard)
            setTextColor(0xFF1A73E8.toInt())
            textSize = 16f
            gravity = Gravity.CENTER
            val pad = (12 * resources.displayMetrics.density).toInt()
            setPadding(pad, pad, pad, pad)
            setOnClickListener(ClickDispatchListener(25, controller))
        })
    }
}
