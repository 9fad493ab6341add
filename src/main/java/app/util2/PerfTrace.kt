package app.util2

import android.os.SystemClock
import android.os.Trace

/**
 * Times named sections of work: a begin call marks the start (and opens a systrace section), an
 * end call logs the section's time when it reached the threshold in milliseconds (0 logs always).
 */
object PerfTrace {
    private const val TAG = "PerfTrace"
    private val starts = ThreadLocal.withInitial { HashMap<String, Long>() }

    /** Told of sections that a trace filter lets through. */
    interface Callback

    /** Decides which sections are traced; null traces all. */
    @JvmField
    var filter: Any? = null

    @JvmStatic
    fun isEnabled(): Boolean = Trace.isEnabled()

    @JvmStatic
    fun begin(name: String) {
        starts.get()!![name] = SystemClock.elapsedRealtime()
        if (Trace.isEnabled()) Trace.beginSection(name.take(127))
    }

    /** Ends the section; returns its time in milliseconds, -1 when it was not begun. */
    @JvmStatic
    @JvmOverloads
    fun end(name: String, thresholdMs: Long = 0L): Long {
        val start = starts.get()!!.remove(name) ?: return -1L
        if (Trace.isEnabled()) Trace.endSection()
        val cost = SystemClock.elapsedRealtime() - start
        if (cost >= thresholdMs) {
            LogUtil2.logInfo(TAG, "$name cost $cost ms")
        }
        return cost
    }

    @JvmStatic
    fun start(name: String) = begin(name)

    @JvmStatic
    fun beginTrace(name: String) = begin(name)

    @JvmStatic
    fun startTrace(name: String) = begin(name)

    @JvmStatic
    fun beginSection(name: String) = begin(name)

    @JvmStatic
    fun d(name: String) = begin(name)

    @JvmStatic
    fun stop(name: String, thresholdMs: Long) = end(name, thresholdMs)

    @JvmStatic
    fun endTrace(name: String, thresholdMs: Long) = end(name, thresholdMs)

    @JvmStatic
    fun endWithThreshold(name: String, thresholdMs: Long) = end(name, thresholdMs)

    @JvmStatic
    fun endSection(name: String, thresholdMs: Long) = end(name, thresholdMs)

    @JvmStatic
    fun c(name: String, thresholdMs: Long) = end(name, thresholdMs)

    @JvmStatic
    fun finish(name: String) = end(name, 0L)
}
