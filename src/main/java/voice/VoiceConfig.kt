package voice

/** The voice input's fixed choices. */
object VoiceConfig {
    /** The recognition languages, by the index that the language setting stores. */
    enum class Language(val type: Int) {
        DEFAULT(0),
    }
}
