package prompt

/** The local model's prompt settings: its ability config and that config's version number. */
object LocalPrompt {
    @JvmStatic
    var abilityConfig: AbilityConfig? = null

    @JvmStatic
    var version: Double? = null
}
