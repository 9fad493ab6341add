package voice

import app.storage.MmkvStore

/** The recognition language that the voice language setting picks, stored by its type index. */
object VoiceLanguageConfig {
    enum class LanguageType(val type: Int) {
        /** Mandarin. */
        DEFAULT(0),

        /** Cantonese. */
        YUE(1),

        /** A regional dialect. */
        FANGYAN(2),
    }

    /** Read back by VoiceSettings.getLanguageIndex. */
    @JvmStatic
    fun saveLanguageType(type: Int) = MmkvStore.instance.putInt(type, "voice_language_index")
}
