package app.text

/**
 * The text of a key as the engine takes it.
 */
object KeyTextUtils {
    /** A key without text adds the empty string. */
    @JvmStatic
    fun normalizeCommitText(text: String?): String = text ?: ""
}
