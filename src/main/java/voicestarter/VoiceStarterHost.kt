package voicestarter

import app.aiservice.AisTask
import ime.voice.update.VoiceUpdateStarter

/** Hands the silent starter queue its voice step: the voice model's silent update. */
class VoiceStarterHost {
    fun getVoiceStarter(): AisTask = VoiceUpdateStarter()

    companion object {
        @JvmStatic
        val instance: VoiceStarterHost by lazy { VoiceStarterHost() }
    }
}
