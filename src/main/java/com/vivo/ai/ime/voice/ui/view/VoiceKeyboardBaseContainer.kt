package com.vivo.ai.ime.voice.ui.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.recording.RecordCallback
import app.speech.SpeechComposeInfo
import com.vivo.ai.ime.voice.R
import com.vivo.ai.ime.voice.core.TaskDispatchRunnable
import com.vivo.ai.ime.voice.core.VoiceEngine
import ime.present.ImeController
import voice.VoiceSymbolSetting

/**
 * The base of the voice keyboards: holds the voice engine and whether a recognition is running.
 * It shows the microphone (a tap starts a recognition, or stops the one that runs) over the line
 * that tells the state; the recognition's results go into the editor, the partial ones as the
 * composing text and the final one committed, with the punctuation that the voice symbol setting
 * asks for.
 */
open class VoiceKeyboardBaseContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), RecordCallback {

    private val voiceEngine = VoiceEngine()

    @JvmField
    var isRecognizing = false

    @JvmField
    val stateView = TextView(context)

    @JvmField
    val iconView = VoiceIconView(context)

    /** The column of the state line and the microphone; subclasses add their buttons to it. */
    @JvmField
    val panel = LinearLayout(context)

    init {
        setBackgroundColor(0xFFF2F3F5.toInt())
        panel.orientation = LinearLayout.VERTICAL
        panel.gravity = Gravity.CENTER
        stateView.textSize = 16f
        stateView.gravity = Gravity.CENTER
        panel.addView(stateView)
        val size = (72 * resources.displayMetrics.density).toInt()
        panel.addView(iconView, LinearLayout.LayoutParams(size, size).apply { topMargin = size / 3 })
        iconView.setOnClickListener { if (isRecognizing) stopRecognize() else startRecognize() }
        addView(panel, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        showState(R.string.voice_tap_to_speak, false)
    }

    fun getVoiceEngine(): VoiceEngine = voiceEngine

    fun startRecognize() {
        if (isRecognizing) return
        isRecognizing = true
        voiceEngine.start(this)
    }

    /**
     * Asks for the stop on the main thread (through its own handler: the view may have left the
     * window); it reaches the recognizer only while one runs.
     */
    fun stopRecognize() {
        MAIN.post(TaskDispatchRunnable(2, this))
    }

    private fun showState(text: Int, listening: Boolean) {
        stateView.setText(text)
        stateView.setTextColor(if (text == R.string.voice_error) 0xFFC62828.toInt() else 0xFF202124.toInt())
        iconView.contentDescription = context.getString(if (listening) R.string.voice_stop else R.string.voice_start)
        iconView.removeCallbacks(iconView.updateTask)
        iconView.isAnimatorCanceled = !listening
        if (listening) iconView.post(iconView.updateTask) else iconView.levelAnimator.cancel()
        iconView.setLevel(0f)
    }

    override fun onRecordStart() = showState(R.string.voice_listening, true)

    override fun onResult(info: SpeechComposeInfo, isFinal: Boolean) {
        // Mode 2 is "no punctuation"; otherwise the final result gets the punctuation it ends with.
        val text = when {
            VoiceSymbolSetting.getVoiceSymbolMode() == 2 -> info.text.replace(PUNCTUATION, "")
            isFinal -> info.text + (info.lastPunct ?: "")
            else -> info.text
        }
        if (isFinal) {
            ImeController.instance.commitText(text, false)
        } else {
            ImeController.instance.setComposingText(text)
        }
    }

    override fun onRecordEnd() {
        isRecognizing = false
        showState(R.string.voice_tap_to_speak, false)
    }

    override fun onError(error: Int) {
        isRecognizing = false
        showState(R.string.voice_error, false)
    }

    override fun onCancel() {
        onRecordEnd()
    }

    override fun onVolume(volume: Int) {
    }

    override fun onPause(composing: Boolean) {
    }

    override fun onStatus(status: Int) {
    }

    override fun onProgress(progress: Int) {
    }

    companion object {
        private val PUNCTUATION = Regex("\\p{P}")
        private val MAIN = Handler(Looper.getMainLooper())
    }
}
