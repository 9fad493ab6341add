package com.vivo.ai.ime.voice.offlinevoice.silentupdate

import starter.StarterHandler

/**
 * The answer side of the silent voice model update through the AI service: the starter whose task
 * it ends and the model kind ("voice").
 */
class VoiceModelResponse(val starter: StarterHandler, val name: String)
