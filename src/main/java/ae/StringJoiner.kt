package ae

/** Joins pieces of an accessibility description: concat gives a builder that more pieces are appended to. */
object StringJoiner {
    @JvmStatic
    fun concat(first: String, second: String): StringBuilder = StringBuilder(first).append(second)
}
