package ime.stats

/** The cloud source of the last composing that had one (-1 before any). */
class ComposingStats {
    var cloudSource = -1

    companion object {
        @JvmField
        val instance = ComposingStats()
    }
}
