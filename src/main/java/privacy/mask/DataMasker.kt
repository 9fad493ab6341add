package privacy.mask

/**
 * Masks what may identify a person before text goes into a report: every digit (phone numbers,
 * ids, codes) becomes '*', and an e-mail address keeps only its domain.
 */
object DataMasker {
    private val EMAIL = Regex("[A-Za-z0-9._%+-]+@([A-Za-z0-9.-]+\\.[A-Za-z]{2,})")

    @JvmStatic
    fun maskSensitive(text: String): String =
        EMAIL.replace(text) { "***@" + it.groupValues[1] }.replace(Regex("[0-9]"), "*")

    /** The masked [text]; empty for none. */
    @JvmStatic
    fun process(text: String?): String = if (text.isNullOrEmpty()) "" else maskSensitive(text)
}
