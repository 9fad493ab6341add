package com.vivo.ai.ime.voice.core

import app.recording.RecordCallback
import app.speech.SpeechComposeInfo
import com.google.gson.Gson
import com.vivo.speechsdk.api.RecognizerListener
import com.vivo.speechsdk.api.SpeechError
import com.vivo.speechsdk.api.SpeechRecognizer

/**
 * The voice keyboard's engine: the speech SDK's recognizer, and whether the SDK is still to be told
 * of a stop.
 */
class VoiceEngine {
    private val recognizer = SpeechRecognizer()

    @JvmField
    var isNotifySdkStop = false

    fun getRecognizer(): SpeechRecognizer = recognizer

    /** Starts a recognition with the SDK's parameters; what it reports goes to [callback]. */
    fun start(callback: RecordCallback) {
        isNotifySdkStop = true
        recognizer.start(VoiceEngineHelper().buildBundle(), ResultListener(callback))
    }

    /** Hands the SDK's reports on as the recording's: its results parsed into SpeechComposeInfo. */
    private class ResultListener(private val callback: RecordCallback) : RecognizerListener {
        override fun onStart() = callback.onRecordStart()

        override fun onPartialResult(json: String) = callback.onResult(parse(json), false)

        override fun onResult(json: String) = callback.onResult(parse(json), true)

        override fun onEnd() = callback.onRecordEnd()

        override fun onError(error: SpeechError) = callback.onError(error.code)

        private fun parse(json: String): SpeechComposeInfo = Gson().fromJson(json, SpeechComposeInfo::class.java)
    }
}
