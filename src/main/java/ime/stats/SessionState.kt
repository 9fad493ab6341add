package ime.stats

import android.os.SystemClock
import java.util.Locale

/**
 * One input session's counters (keyboard shows, commits, time shown), kept until the daily
 * settings report resets them, and the formatting helpers of those reports.
 */
class SessionState {
    var showCount = 0
    var commitCount = 0
    var shownAt = 0L
    var shownMillis = 0L

    /** Keyboard shows by screen type ("0" not foldable, "1" other modes, "2" mode 0 on a foldable). */
    val screenTypeCounts = hashMapOf("0" to 0, "1" to 0, "2" to 0)

    /** Counters of the picture-in-picture voice mode, reported and zeroed together. */
    var inCount = 0
    var count = 0
    var outCount = 0

    /** The current session's number: the keyboard shows counted so far. */
    val sessionId: Int
        get() = showCount

    fun onShowKeyboard() {
        showCount++
        shownAt = SystemClock.elapsedRealtime()
    }

    fun onHideKeyboard() {
        if (shownAt > 0) {
            shownMillis += SystemClock.elapsedRealtime() - shownAt
            shownAt = 0
        }
    }

    fun onCommitText() {
        commitCount++
    }

    companion object {
        @JvmField
        val instance = SessionState()

        @JvmStatic
        fun reset() {
            instance.showCount = 0
            instance.commitCount = 0
            instance.shownAt = 0
            instance.shownMillis = 0
        }

        @JvmStatic
        fun toFlag(value: Boolean, whenTrue: String, whenFalse: String): String = if (value) whenTrue else whenFalse

        @JvmStatic
        fun boolToFlag(value: Boolean, whenTrue: String, whenFalse: String): String = toFlag(value, whenTrue, whenFalse)

        /** One '1' or '0' per switch, in the order given: (true, false, true) gives "101". */
        @JvmStatic
        fun toSwitchStat(vararg switches: Boolean): String = switches.joinToString("") { if (it) "1" else "0" }

        /** A size in bytes as megabytes with two decimals: 1572864 gives "1.50". */
        @JvmStatic
        fun formatSize(bytes: Long): String = String.format(Locale.US, "%.2f", bytes / 1048576.0)
    }
}
