package com.vivo.ai.ime.voice.core

/** The stages of a voice session in the order they are reached; value is what the trace reports. */
enum class VoiceStage(val value: Int) {
    SESSION_START(0),
    ENGINE_START(1),
    RESULT_FALLBACK(2)
}
