/*
 * Keeps per-session stats on one shared StatsHolder, current, plus the class-wide handwriteTime
 * and firstRecord; both reset entry points reach StatsResetter.reset, which zeroes all of them
 * together.
 */
package analytics.report

class StatsHolder {
    var startTime: Long = 0
    var wordCount = 0
    var deleted: Boolean = false

    object StatsResetter {
        @JvmStatic
        fun reset() {
            // Clears both the instance fields and the companion-wide handwriteTime and firstRecord
            // flag in one step.
            val holder = StatsHolder.current
            if (holder != null) {
                holder.startTime = 0
                holder.wordCount = 0
                StatsHolder.handwriteTime = 0
                StatsHolder.firstRecord = false
                holder.deleted = false
            }
        }
    }

    companion object {
        @JvmField
        var handwriteTime: Int = 0
        @JvmField
        var firstRecord: Boolean = false
        @JvmField
        val current = StatsHolder()

        @JvmStatic
        fun reset() = StatsResetter.reset()
    }
}
