package stats

import ime.stats.DeleteReporter

/**
 * Key counts of one keyboard session: deletes in a row while counting is active (count), keys
 * typed less deletes (pendingCount), and the last key code (-1 for none).
 */
class KeyCounter {
    var active = false
    var count = 0
    var pendingCount = 0
    var lastKeyCode = -1

    /** Reports the deletes counted so far and starts a new run. */
    fun flush() {
        DeleteReporter.reportDelete(count)
        count = 0
    }

    /** Starts counting for a new keyboard session. */
    fun reset() {
        active = true
        count = 0
        pendingCount = 0
        lastKeyCode = -1
    }

    companion object {
        @JvmField
        val instance = KeyCounter()
    }
}
