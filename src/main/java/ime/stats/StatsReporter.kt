package ime.stats

import java.util.concurrent.ConcurrentHashMap

/**
 * Counts the panel events that the statistics report (an event id with its action) and remembers
 * the present type that was shown before the panels 7 and 42 opened, for their close buttons to
 * go back to.
 */
class StatsReporter private constructor() {
    private val counts = ConcurrentHashMap<String, Int>()

    @JvmOverloads
    fun report(eventId: Int, action: Int = 0) {
        counts.merge("$eventId:$action", 1, Int::plus)
    }

    companion object {
        @JvmField
        val instance = StatsReporter()

        /** The present type shown before panel 7 opened. */
        @JvmField
        var typeBeforeWubi = 0

        /** The present type shown before panel 42 opened. */
        @JvmField
        var typeBeforeShuangpin = 0

        @JvmStatic
        val firstClearState: Int
            get() = typeBeforeWubi

        @JvmStatic
        val secondClearState: Int
            get() = typeBeforeShuangpin

        @JvmStatic
        fun reportToolBoxShow(source: Int) {
            instance.report(24, source)
        }
    }
}
