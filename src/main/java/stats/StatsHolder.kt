package stats

/**
 * The keyboard session's statistics as one: clear drops the soft keys counted so far (what typing
 * in the face search bar added).
 */
class StatsHolder private constructor() {
    fun clear() {
        SoftKeyTracker.instance.reset()
    }

    companion object {
        private val INSTANCE = StatsHolder()

        @JvmStatic
        fun getInstance(): StatsHolder = INSTANCE
    }
}
