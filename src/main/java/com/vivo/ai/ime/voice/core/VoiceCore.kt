package com.vivo.ai.ime.voice.core

/**
 * The voice input's recognition core, one per process. Callers obtain it before they read the
 * speech SDK's offline engine version, so that the SDK is readied first.
 */
class VoiceCore private constructor() {

    companion object {
        private val sInstance: VoiceCore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { VoiceCore() }

        @get:JvmName("instanceValue")
        val instance: VoiceCore
            get() = sInstance

        @JvmStatic
        fun getInstance(): VoiceCore = sInstance
    }
}
