package com.vivo.ai.ime.voice.core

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
}
