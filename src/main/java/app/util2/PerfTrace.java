package app.util2;

import android.os.SystemClock;
import android.os.Trace;

import java.util.HashMap;

/**
 * Times named sections of work: a begin call marks the start (and opens a systrace section), an
 * end call logs the section's time when it reached the threshold in milliseconds (0 logs always).
 */
public class PerfTrace {
    private static final String TAG = "PerfTrace";
    private static final ThreadLocal<HashMap<String, Long>> STARTS = ThreadLocal.withInitial(HashMap::new);

    /** Told of sections that a trace filter lets through. */
    public interface Callback {
    }

    /** Decides which sections are traced; null traces all. */
    public static Object filter;

    protected PerfTrace() {
    }

    public static boolean isEnabled() {
        return Trace.isEnabled();
    }

    public static void begin(String name) {
        STARTS.get().put(name, SystemClock.elapsedRealtime());
        if (Trace.isEnabled()) {
            Trace.beginSection(name.length() > 127 ? name.substring(0, 127) : name);
        }
    }

    /** Ends the section; returns its time in milliseconds, -1 when it was not begun. */
    public static long end(String name, long thresholdMs) {
        Long start = STARTS.get().remove(name);
        if (start == null) {
            return -1L;
        }
        if (Trace.isEnabled()) {
            Trace.endSection();
        }
        long cost = SystemClock.elapsedRealtime() - start;
        if (cost >= thresholdMs) {
            LogUtil2.logInfo(TAG, name + " cost " + cost + " ms");
        }
        return cost;
    }

    public static long end(String name) {
        return end(name, 0L);
    }

    public static void start(String name) {
        begin(name);
    }

    public static void beginTrace(String name) {
        begin(name);
    }

    public static void startTrace(String name) {
        begin(name);
    }

    public static void beginSection(String name) {
        begin(name);
    }

    public static long stop(String name, long thresholdMs) {
        return end(name, thresholdMs);
    }

    public static long endTrace(String name, long thresholdMs) {
        return end(name, thresholdMs);
    }

    public static long endWithThreshold(String name, long thresholdMs) {
        return end(name, thresholdMs);
    }

    public static long endSection(String name, long thresholdMs) {
        return end(name, thresholdMs);
    }

    public static long finish(String name) {
        return end(name, 0L);
    }
}
