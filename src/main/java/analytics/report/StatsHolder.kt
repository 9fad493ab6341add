package analytics.report

class StatsHolder {
    var startTime: Long = 0
    var count = 0
    var running: Boolean = false

    object StatsResetter {
        @JvmStatic
        fun reset() {
            // Clears both the instance fields and the companion-wide totalCount and paused flag in
            // one step.
            val holder = StatsHolder.instance
            if (holder != null) {
                holder.startTime = 0
                holder.count = 0
                StatsHolder.totalCount = 0
                StatsHolder.paused = false
                holder.running = false
            }
        }
    }

    companion object {
        @JvmField
        var totalCount: Int = 0
        @JvmField
        var paused: Boolean = false
        @JvmField
        val instance = StatsHolder()
    }
}
